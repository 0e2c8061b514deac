/*
 * Sets a gallery drawable, chosen at random, as the system wallpaper each time its broadcast
 * arrives; each choice is independent, so the same wallpaper can come up twice in a row.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.Random;

/** The timed wallpaper change: each alarm sets a wallpaper of the gallery set z54 .. z99, at random. */
public class AlarmReceiver extends BroadcastReceiver {
    private static final Random random = new Random();

    @Override
    public void onReceive(Context context, Intent intent) {
        // nextInt(46) gives 0..45, so the name runs from z54 (for 0) to z99 (for 45), and the id
        // is looked up by that name at run time.
        int id = context.getResources().getIdentifier("z" + (54 + random.nextInt(46)), "drawable", context.getPackageName());
        try {
            WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeResource(context.getResources(), id));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
