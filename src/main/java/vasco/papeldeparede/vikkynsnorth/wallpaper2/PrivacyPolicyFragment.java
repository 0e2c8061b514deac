/*
 * Fragment that inflates fragment7 and fills its tvclick01 and tvclick02 text views from HTML
 * string resources. Html.fromHtml turns anchor tags into link spans. LinkMovementMethod makes
 * those spans answer taps, so without it the links would show but not open.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import vasco.papeldeparede.vikkynsnorth.R;

public class PrivacyPolicyFragment
  extends Fragment
{
  private View rootView;
  
  public PrivacyPolicyFragment() {}
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = 
      inflater.inflate(R.layout.fragment7, container, 
      false);
    
    ((TextView)rootView.findViewById(R.id.tvclick01))
      .setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView)rootView.findViewById(R.id.tvclick01))
      .setText(Html.fromHtml(getResources().getString(
      R.string.polpriv_link_01)));
    

    ((TextView)rootView.findViewById(R.id.tvclick02))
      .setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView)rootView.findViewById(R.id.tvclick02))
      .setText(Html.fromHtml(getResources().getString(
      R.string.polpriv_link_02)));
    
    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

    return rootView;
  }
}
