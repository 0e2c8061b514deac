/*
 * Shows a static layout that has no behaviour of its own.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import vasco.papeldeparede.vikkynsnorth.R;

/** The screen about the maker's other apps. */
public class AppsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragmentapps, container, false);
    }
}
