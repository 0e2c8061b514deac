/*
 * Lets the user switch on a repeating alarm that sends broadcasts to AlarmReceiver, with the
 * choice kept in AppPrefs as "*" for on and "" for off. onCreateView builds the PendingIntent and,
 * only when NetworkUtils reports a connection, wires the checkbox through setupCheckBox. Turning
 * the box on asks for confirmation, sets the z83 drawable as the wallpaper and calls startAlarm.
 * Turning it off goes through toggleWallpaperAlarm, which cancels the PendingIntent.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.Objects;

import vasco.papeldeparede.vikkynsnorth.AlarmReceiver;
import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.NetworkUtils;
import vasco.papeldeparede.vikkynsnorth.R;

public class WallpaperAlarmFragment
  extends Fragment
{
  /**
   * The swTodas box, kept in step with the stored flag by every path that changes either one.
   */
  private CheckBox allCheckBox;
  /**
   * A broadcast to AlarmReceiver with request code 0. getBroadcast with flag 0 returns an existing
   * matching PendingIntent, so onCreateView and startAlarm refer to the same alarm target.
   */
  private PendingIntent alarmIntent;
  /**
   * Null until startAlarm runs.
   */
  private AlarmManager alarmManager = null;
  private View rootView;
  
  public WallpaperAlarmFragment() {}
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  public void setupCheckBox() {
    allCheckBox = rootView.findViewById(R.id.swTodas);
    // "*" marks the repeating wallpaper alarm as enabled
    if (AppPrefs.getInstance(getActivity()).getAllWallpapers().equals("*")) {
      allCheckBox.setChecked(true);
      AppPrefs.getInstance(getActivity()).setAllWallpapers("*");
    }
    else {
      // Any stored value other than "*" is normalised to "".
      AppPrefs.getInstance(getActivity()).setAllWallpapers("");
      allCheckBox.setChecked(false);
    }
    allCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // By the time onClick runs the box already shows its new state, so checked means the user
        // has just turned it on.
        if (allCheckBox.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.ativartodas));
            builder.setTitle("ATEN\u00c7\u00c3O:");
            builder.setMessage(getString(R.string.ativartodas));
            // The dialog cannot be dismissed by back or outside taps, so one of the two buttons
            // always settles the box and the flag.
            builder.setCancelable(false);
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                  getResources(), 
                  R.drawable.z83);
                WallpaperManager instance = 
                  WallpaperManager.getInstance(getActivity());
                try {
                  // A failed setBitmap is swallowed, so the alarm still starts and the flag is
                  // still set to "*".
                  instance.setBitmap(bitmap);
                }
                catch (IOException e) {}
                
                startAlarm();
                AppPrefs.getInstance(getActivity()).setAllWallpapers("*");
                Toast.makeText(getActivity(), 
                  getString(R.string.wwwativar), Toast.LENGTH_SHORT).show();
              }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
            {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Undoes the check the click already made, so the box matches the "" flag.
                allCheckBox.setChecked(false);
                AppPrefs.getInstance(getActivity()).setAllWallpapers("");
              }
            });
              AlertDialog dialog = builder.create();
            dialog.setTitle("ATEN\u00c7\u00c3O:");
          dialog.show();
        }
        else
        {
          toggleWallpaperAlarm();
        } }
    });
  }
  
  /**
   * Called when the box is unchecked. alarmIntent is assigned in onCreateView and startAlarm, so
   * the else branch runs only if that lookup returned null. In that case the box and the flag are
   * put back to on.
   */
  public void toggleWallpaperAlarm() {
    if (alarmIntent != null) {
      // A cancelled PendingIntent can no longer be sent, so the alarm registered with it stops
      // reaching AlarmReceiver.
      alarmIntent.cancel();
      AppPrefs.getInstance(getActivity()).setAllWallpapers("");
      allCheckBox.setChecked(false);
      Toast.makeText(getActivity(), 
        getString(R.string.wwwdesativar), Toast.LENGTH_SHORT).show();
    }
    else {
      AppPrefs.getInstance(getActivity()).setAllWallpapers("*");
      allCheckBox.setChecked(true);
      Toast.makeText(getActivity(), 
        getString(R.string.wwwerro), Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = 
      inflater.inflate(R.layout.fragment3, container, 
      false);
    
    Intent intent = new Intent(getActivity(), AlarmReceiver.class);
    alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, 
      intent, 0);
    // With no connection only the notice dialog appears. allCheckBox stays null and the switch
    // keeps its layout state with no click listener.
    if (NetworkUtils.isConnected(getActivity())) {
      setupCheckBox();
    }
    else
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(getString(R.string.no_conexao_int));
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.show();
    }
    
    return rootView;
  }
  
  public void startAlarm() {
    alarmManager = ((AlarmManager) Objects.requireNonNull(getActivity()).getSystemService(
      Context.ALARM_SERVICE));
    // A switch-off in this visit cancelled alarmIntent, so it is made anew as in onCreateView.
    alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, 
      new Intent(getActivity(), AlarmReceiver.class), 0);
    
    // The alarm first fires now, then every 500000 ms (8 min 20 s).
    // requireNonNull throws if the fragment is detached.
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 500000L, 
      alarmIntent);
  }
}
