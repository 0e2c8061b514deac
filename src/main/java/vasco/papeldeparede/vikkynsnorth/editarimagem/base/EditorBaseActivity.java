/*
 * Gives both image editors a full-screen window, one blocking progress dialog, short toasts and a
 * permission request. Subclasses call prepareWindow before setting their content, call
 * requestPermission when they need access, and implement onPermissionResult to carry on once the
 * user has answered.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** What both image editors share: the full-screen window, the loading dialog, messages and permissions. */
public abstract class EditorBaseActivity extends AppCompatActivity {
    /**
     * Every request uses this one code, so the result handler can tell its own requests apart from
     * others.
     */
    private static final int PERMISSION_REQUEST = 1;
    private ProgressDialog progressDialog;

    /** Full screen with no title; call it before setContentView. */
    protected void prepareWindow() {
        // requestWindowFeature must come before any content is set; after that the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Whether the permission is held; when it is not, asks for it and answers in onPermissionResult. */
    public boolean requestPermission(String permission) {
        boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
        }
        // A result of false only means the answer is still pending; the action has to continue in
        // onPermissionResult.
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, as happens when the request is interrupted, produces no
        // callback; only the first permission's result is passed on.
        if (requestCode == PERMISSION_REQUEST && permissions.length > 0) {
            onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    public abstract void onPermissionResult(boolean isGranted, String permission);

    protected void showLoading(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // Not cancelable, so the dialog stays until hideLoading is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        // Does nothing if showLoading has never run; otherwise it dismisses the dialog from the
        // latest showLoading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
