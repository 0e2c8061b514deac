/*
 * Runs the ad-free period. startCountdown raises active and starts a timer whose ticks keep
 * elapsed current. When the timer ends it clears both and stores "SIM", so interstitials show
 * again.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.os.CountDownTimer;

/** The ad-free countdown: active while it runs; when it ends the ads come back. */
public class AdState {
    public static boolean active;
    /** Milliseconds left. */
    public static long elapsed;

    public static void startCountdown(long millis) {
        active = true;
        // Ticks every 1000 ms. As a CountDownTimer it needs a thread with a Looper, such as the
        // main thread.
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsed = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                active = false;
                elapsed = 0;
                AppPrefs.getInstance(MAplication.getAppContext()).setAdStatus("SIM");
            }
        }.start();
    }
}
