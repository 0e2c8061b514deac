/*
 * Fragment that inflates the fragmentlicense layout and returns it as its view, with no further
 * setup.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import vasco.papeldeparede.vikkynsnorth.R;

public class LicenseFragment
  extends Fragment
{
  private View rootView;
  
  public LicenseFragment() {}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = 
      inflater.inflate(R.layout.fragmentlicense, container, 
      false);
    
    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

      return rootView;
  }
}
