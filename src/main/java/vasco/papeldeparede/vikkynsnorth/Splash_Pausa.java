/*
 * Shows a spinner for one second and then finishes itself, so the activity beneath it resumes.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/** A short pause over the caller, which runs its pending action when it resumes. */
public class Splash_Pausa extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        // The delay runs on the main looper, so finish is called on the UI thread 1000 ms after
        // creation.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 1000);
    }
}
