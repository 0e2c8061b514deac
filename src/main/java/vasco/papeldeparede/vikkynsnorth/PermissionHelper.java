/*
 * Checks for the external-storage write permission and asks for it on behalf of a screen's
 * fragment.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** The storage permission that the live wallpaper screen asks for. */
public class PermissionHelper {
    /**
     * Asks only when the permission is missing. The request goes through the fragment, so the
     * answer reaches that fragment's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, Fragment fragment, int requestCode) {
        if (!hasPermission(activity)) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
