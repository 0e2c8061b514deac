/*
 * Runs a photo-editing screen built on the PhotoEditor library. It loads a base image from a
 * static gallery category or the launching intent, then lets the user add brush strokes, text,
 * emoji, stickers, camera shots and gallery pictures, and save, share or set the result as
 * wallpaper. Most toolbar actions pass through one gate: when AppPrefs reports ad status "SIM", a
 * fresh InterstitialAd is loaded whose listener either runs the action after a one-second progress
 * delay, or stores a numeric code in pendingAction, blocks touches and starts Splash_Pausa_PR.
 * onResume then calls handlePendingAction, which lifts the touch block and replays the stored code
 * once. savedUri is set only by a successful save and is read by share and wallpaper, so those two
 * show a message until an image has been saved.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.Splash_Pausa_PR;
import vasco.papeldeparede.vikkynsnorth.editarimagem.base.EditorBaseActivity;
import vasco.papeldeparede.vikkynsnorth.editarimagem.tools.ToolAdapter;
import vasco.papeldeparede.vikkynsnorth.editarimagem.tools.ToolType;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;

/**
 * The activity implements the touch, editor, click, brush, emoji, sticker and tool-strip listener
 * interfaces, so each of those components calls back into this one object. All state those
 * callbacks share lives in the fields below, and every callback runs on the main thread, so the
 * fields are read and written without locking.
 */
public class EditImageActivity extends EditorBaseActivity implements View.OnTouchListener, OnPhotoEditorListener, View.OnClickListener, BrushFragment.BrushListener, EmojiFragment.EmojiListener, StickerFragment.StickerListener, ToolAdapter.ToolListener {

    /**
     * Current transform for the drag and pinch handler in onTouch. Each move rebuilds it from
     * savedMatrix plus the offset or scale since the gesture began, so small per-event steps do
     * not add up over a long drag.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken at ACTION_DOWN or at a pointer-down that starts a pinch.
     * ACTION_MOVE copies it back before applying the new translation or scale, which makes every
     * move relative to the gesture's start.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Gesture state for onTouch: 0 means no gesture, 1 a one-finger drag, 2 a two-finger zoom.
     * ACTION_MOVE changes the matrix only in modes 1 and 2.
     */
    int touchMode = 0;
    /**
     * Where the first finger touched down; drag offsets are measured from this point, not from the
     * previous move event.
     */
    PointF startPoint = new PointF();
    /**
     * Zoom pivot, fixed at the midpoint of the first two pointers when the second finger lands, so
     * the image scales around that spot for the whole pinch.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing at the start of a pinch; the zoom factor is the current spacing divided by
     * this. It starts at 1 and is replaced only on ACTION_POINTER_DOWN.
     */
    float oldDist = 1f;
    /**
     * Created with this activity as its ToolListener, so a tap in the tool strip lands in
     * onToolSelected. onCreate attaches it to toolsList.
     */
    private ToolAdapter toolAdapter = new ToolAdapter(this);
    private static final String TAG = EditImageActivity.class.getSimpleName();
    private PhotoEditorView photoEditorView;
    /**
     * Built in onCreate over photoEditorView. Every drawing, undo, redo, add, text edit and save
     * goes through this object, so it has to exist before any click or tool handler can run.
     */
    PhotoEditor photoEditor;
    private TextView toolNameView;
    private RecyclerView toolsList;
    /**
     * Read by onBackPressed: when true, Back resets the tool label to the app name instead of
     * closing the screen or showing the exit dialog.
     */
    private boolean toolNameShown;
    private ProgressBar progressBar;
    /**
     * The three bottom sheets are created once in onCreate and reused. showBottomSheet skips a
     * sheet that is already added, so a quick second tap does not show the same instance twice.
     */
    private StickerFragment stickerFragment;
    private EmojiFragment emojiFragment;
    private BrushFragment brushFragment;
    /**
     * Holds the last gallery pick after onActivityResult has decoded it and shrunk it to 300
     * pixels on its longer side. This is the bitmap handed to photoEditor.addImage.
     */
    public Bitmap originalBitmap;
    private ImageView galleryButton;
    /**
     * File URI of the last successful save, set in the saveAsFile success callbacks through
     * Uri.fromFile. It stays null until a save succeeds, and shareImage and setAsWallpaper refuse
     * to proceed while it is null. Sharing converts it with toContentUri; the wallpaper code
     * decodes it directly.
     */
    Uri savedUri;
    private AdRequest adRequest;
    /**
     * Code of the action to replay after Splash_Pausa_PR returns. Codes 1 to 8 are the toolbar
     * buttons (undo, redo, save, close, set wallpaper, share, camera, gallery). Codes 9, 10 and 11
     * are the inner share, wallpaper and save steps, and 12 and 14 are the brush and emoji tools.
     * It is null before the first gated action, and the empty string means nothing is pending.
     */
    private String pendingAction;
    /**
     * The banner view is created in code in onCreate and inserted into adContainer; loadBanner
     * sets its size and loads it.
     */
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Each gated action overwrites it, which means only the listener of the most recent action
     * stays attached.
     */
    private InterstitialAd interstitialAd;

    /**
     * Network extras shared by the banner request and every interstitial request. onCreate puts
     * the max_ad_content_rating entry in before the first request is built, and every builder here
     * adds this same bundle.
     */
    Bundle adRequestExtras = new Bundle();

    public EditImageActivity() {
        new androidx.constraintlayout.widget.ConstraintSet();
    }

    /**
     * Turns a file URI into a content URI through the app's FileProvider, under the authority
     * string written here, so a receiving app can open the file. It reads uri.getPath(), so the
     * input has to be a file URI such as the one Uri.fromFile produces in the save callbacks.
     * FileProvider.getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private Uri toContentUri(Uri uri) {
        return FileProvider.getUriForFile(this, "vasco.papeldeparede.vikkynsnorth.editarimagem.fileprovider", new File(uri.getPath()));
    }

    /**
     * Makes the bar INVISIBLE, which keeps its layout space, unlike GONE. Calling it while the bar
     * is already hidden changes nothing.
     */
    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called at the start of every one-second delay, and the delayed runnable hides the bar again,
     * so the spinner covers the wait before an action runs.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume. It first lifts FLAG_NOT_TOUCHABLE, which is set just before
     * Splash_Pausa_PR starts, and hides any progress. This leaves the screen usable again even
     * when no code is pending, and it runs on every resume, including the first.
     */
    private void handlePendingAction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideProgress();
        // pendingAction is null until a gated action stores a code, so this check guards all the
        // equals calls below against a NullPointerException.
        if (pendingAction != null) {
            // Each branch sets pendingAction to the empty string before scheduling its work, so
            // every later equals check fails and at most one branch runs per resume. A second
            // resume before the delay fires finds nothing to replay.
            if (pendingAction.equals("1")) {
                pendingAction = "";
                showProgress();
                // The Handler is created on the main thread, so the runnable runs there after 1000
                // ms. Meanwhile the progress bar stays visible, matching the delay used when no ad
                // is involved.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                // Code 1 replays Undo on the editor.
                                photoEditor.undo();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 2 replays Redo on the editor.
            if (pendingAction.equals("2")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                photoEditor.redo();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 3 replays the Save button. saveImage runs its own ad gate, so with ads on, this
            // can start a second interstitial cycle that ends with code 11.
            if (pendingAction.equals("3")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                saveImage();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 4 replays Close through onBackPressed. That call can show the exit dialog
            // instead of closing when photoEditor.isCacheEmpty() is false.
            if (pendingAction.equals("4")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                EditImageActivity.this.onBackPressed();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 5 replays the Set-wallpaper button. setAsWallpaper checks savedUri and gates
            // again, so with ads on it can come back here with code 10.
            if (pendingAction.equals("5")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                setAsWallpaper();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 6 replays Share. shareImage checks savedUri and gates again, possibly storing
            // code 9.
            if (pendingAction.equals("6")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                shareImage();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 7 opens the camera; the result comes back to onActivityResult under request
            // code 52.
            if (pendingAction.equals("7")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                Intent k = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(k, 52);
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            if (pendingAction.equals("8")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                Intent photoPickerIntent = new Intent();
                                photoPickerIntent.setType("image/*");
                                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.selectimage)), 53);
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 9 is the inner step of shareImage and sends the saved file without a further
            // gate. shareImage checked savedUri for null before storing this code.
            if (pendingAction.equals("9")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(savedUri));
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 10 is the inner step of setAsWallpaper: it shows a dialog with the
            // R.string.infoativada text, and only the OK button goes on to set the wallpaper from
            // savedUri.
            if (pendingAction.equals("10")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        EditImageActivity.this);

                                alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // If getBitmap throws, the error toast shows and no
                                        // wallpaper is set.
                                        Bitmap bmp = null;
                                        try {
                                            // Decodes the saved file at full size through the
                                            // content resolver; savedUri is the file URI written
                                            // by the last successful save.
                                            bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), savedUri );
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getApplicationContext(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // setBitmap replaces the system wallpaper with the decoded
                                        // bitmap. An IOException from it shows the error toast
                                        // instead of the success toast.
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                                        try {
                                            wallpaperManager.setBitmap(bmp);
                                            Toast.makeText(getApplicationContext(),getText(R.string.wp_final),
                                                    Toast.LENGTH_LONG).show();
                                        } catch (IOException e) {
                                            Toast.makeText(getApplicationContext(),getText(R.string.wp_erro),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        // About 10 ms later, this clears the pending action stored
                                        // through AppPrefs. That value is separate from this
                                        // activity's pendingAction field, which was already
                                        // cleared above.
                                        new android.os.Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        AppPrefs.getInstance(getApplicationContext()).setPendingAction("");
                                                    }
                                                },
                                                10);



                                    }
                                });
                                adRequest = new AdRequest.Builder().build();
                                alertDialogBuilder.show();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 11 is the inner step of saveImage: after the user taps OK in the dialog, the
            // edited image is written as a PNG.
            if (pendingAction.equals("11")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        EditImageActivity.this);

                                alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                    @Override
                                    @SuppressLint("MissingPermission")
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // The save continues only when requestPermission, from the
                                        // base activity, returns true for the storage permission;
                                        // otherwise this tap ends here.
                                        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            // showLoading and hideLoading come from the base
                                            // activity. Every way out of the save below, whether
                                            // success, failure or IOException, calls hideLoading,
                                            // so the loading indicator does not stay up.
                                            showLoading(getString(R.string.saving));
                                            // The file name is the current time in milliseconds
                                            // plus .png, placed directly in the external storage
                                            // root, so each save normally gets a new file rather
                                            // than overwriting the last one.
                                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
                                            try {
                                                // createNewFile is the call here that can throw
                                                // IOException. The catch shows the exception's
                                                // message and never reaches saveAsFile.
                                                file.createNewFile();
                                                SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                                saveSettings.setClearViewsEnabled(true);
                                                saveSettings.setTransparencyEnabled(true);
                                                SaveSettings s = saveSettings.build();
                                                // saveAsFile reports through the listener. Only
                                                // onSuccess sets savedUri, which is what unlocks
                                                // Share and Set-wallpaper afterwards.
                                                photoEditor.saveAsFile(file.getAbsolutePath(), s, new PhotoEditor.OnSaveListener() {
                                                    @Override
                                                    public void onSuccess(final String imagePath) {
                                                        hideLoading();
                                                        showMessage(getString(R.string.imagesaved));
                                                        // Points savedUri at the written file and reloads
                                                        // the editor's source image from it, so the screen
                                                        // now shows the saved result.
                                                        savedUri = Uri.fromFile(new File(imagePath));
                                                        photoEditorView.getSource().setImageURI(savedUri);
                                                    }

                                                    @Override
                                                    public void onFailure(final Exception exception) {
                                                        hideLoading();
                                                        showMessage(getString(R.string.imagefailed));
                                                    }
                                                });
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                hideLoading();
                                                showMessage(e.getMessage());
                                            }
                                        }
                                    }
                                });
                                adRequest = new AdRequest.Builder().build();
                                alertDialogBuilder.show();
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 12 replays the brush tool: drawing mode on, label set, brush sheet shown.
            if (pendingAction.equals("12")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                photoEditor.setBrushDrawingMode(true);
                                toolNameView.setText(R.string.label_brush);
                                showBottomSheet(brushFragment);
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
            // Code 14 replays the emoji tool by showing its bottom sheet.
            if (pendingAction.equals("14")) {
                pendingAction = "";
                showProgress();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                hideProgress();
                                showBottomSheet(emojiFragment);
                                adRequest = new AdRequest.Builder().build();
                            }
                        },
                        1000);
            }
        }
    }

    /**
     * Computes the banner width in density-independent pixels from the default display's metrics.
     * The width goes to AdSize.a together with this context, and loadBanner applies the returned
     * size to adView.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing by density converts pixels to dp, and the int cast drops the fraction: for
        // example, 1080 pixels at density 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Return the ad size.
        return AdSize.a(this, adWidth);
    }

    /**
     * Builds the banner request with the shared adRequestExtras, so it has to run after onCreate
     * adds the rating entry. The size is applied to adView before loadAd, because an AdView needs
     * its size set before it loads.
     */
    private void loadBanner() {
        AdRequest.Builder builder;

        builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras);

        builder.i(true);
        AdRequest bannerRequest = builder.build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // Load the banner ad.
        adView.loadAd(bannerRequest);
    }

    /**
     * Shows the image the activity was launched with, but only when the intent's MIME type, which
     * is what getType returns, starts with image/ and the intent carries a data URI. A missing
     * type or URI leaves the view unchanged. onCreate may still replace this image with a category
     * drawable afterwards.
     */
    private void loadImageFromIntent(ImageView mainImageView) {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getType();
            if (action==null) return;
            if (action.startsWith("image/")) {
                Uri imageUri = intent.getData();
                if (imageUri == null) {
                    return;
                }
                mainImageView.setImageURI(imageUri);
            }
        }
    }

    /**
     * Looks up the editor view, tool label and tool list into fields, and points the eight toolbar
     * buttons at this activity's onClick. Only the gallery button is kept in a field; the others
     * can be locals because onClick tells the buttons apart by view id.
     */
    private void findViews() {
        photoEditorView = findViewById(R.id.photoEditorView);
        toolNameView = findViewById(R.id.txtCurrentTool);
        toolsList = findViewById(R.id.rvConstraintTools);
        ConstraintLayout rootView = findViewById(R.id.rootViewConstraintLayout);
        ImageView imgUndo;
        ImageView imgRedo;
        ImageView imgCamera;
        ImageView imgClose;
        ImageView imgSave;
        ImageView imgShare;
        ImageView imgSetWP;
        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);
        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);
        imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);
        galleryButton = findViewById(R.id.imgGallery);
        galleryButton.setOnClickListener(this);
        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);
        imgSetWP = findViewById(R.id.imgSet);
        imgSetWP.setOnClickListener(this);
    }

    /**
     * Writes the average of pointers 0 and 1 into point. For example, fingers at (100, 200) and
     * (300, 400) give (200, 300). It needs at least two pointers, which holds at its one call site
     * on ACTION_POINTER_DOWN.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Entry point for saving, reached from the Save button, the exit dialog, onPermissionResult
     * and replay code 3. With ad status SIM it loads a fresh interstitial whose listener either
     * shows the save dialog after the delay or defers with code 11. Without ads it goes straight
     * to the delayed dialog.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() {
        // The ad status is read from AppPrefs on each call, so a change there applies to the next
        // action without restarting the screen.
        if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

            // Replaces the interstitial created in onCreate with one that uses the id_splash unit
            // id; the listener is attached before loadInterstitial reads the field.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Clearing pendingAction here makes sure a later resume does not replay an
                    // older stored code.
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            EditImageActivity.this);

                                    alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                    // The image is written only when the user confirms with OK.
                                    // Closing the dialog any other way saves nothing.
                                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                showLoading(getString(R.string.saving));
                                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
                                                try {
                                                    file.createNewFile();
                                                    SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                                    saveSettings.setClearViewsEnabled(true);
                                                    saveSettings.setTransparencyEnabled(true);
                                                    SaveSettings s = saveSettings.build();
                                                    photoEditor.saveAsFile(file.getAbsolutePath(), s, new PhotoEditor.OnSaveListener() {
                                                        @Override
                                                        public void onSuccess(final String imagePath) {
                                                            hideLoading();
                                                            showMessage(getString(R.string.imagesaved));
                                                            savedUri = Uri.fromFile(new File(imagePath));
                                                            photoEditorView.getSource().setImageURI(savedUri);
                                                        }

                                                        @Override
                                                        public void onFailure(final Exception exception) {
                                                            hideLoading();
                                                            showMessage(getString(R.string.imagefailed));
                                                        }
                                                    });
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    hideLoading();
                                                    showMessage(e.getMessage());
                                                }
                                            }
                                        }
                                    });
                                    adRequest = new AdRequest.Builder().build();
                                    alertDialogBuilder.show();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void M() {
                    super.M();
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            EditImageActivity.this);

                                    alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                showLoading(getString(R.string.saving));
                                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
                                                try {
                                                    file.createNewFile();
                                                    SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                                    saveSettings.setClearViewsEnabled(true);
                                                    saveSettings.setTransparencyEnabled(true);
                                                    SaveSettings s = saveSettings.build();
                                                    photoEditor.saveAsFile(file.getAbsolutePath(), s, new PhotoEditor.OnSaveListener() {
                                                        @Override
                                                        public void onSuccess(final String imagePath) {
                                                            hideLoading();
                                                            showMessage(getString(R.string.imagesaved));
                                                            savedUri = Uri.fromFile(new File(imagePath));
                                                            photoEditorView.getSource().setImageURI(savedUri);
                                                        }

                                                        @Override
                                                        public void onFailure(final Exception exception) {
                                                            hideLoading();
                                                            showMessage(getString(R.string.imagefailed));
                                                        }
                                                    });
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    hideLoading();
                                                    showMessage(e.getMessage());
                                                }
                                            }
                                        }
                                    });
                                    adRequest = new AdRequest.Builder().build();
                                    alertDialogBuilder.show();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void T() {
                    pendingAction = "11";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    // Blocks all touches on this window so nothing else can be
                                    // triggered before the activity resumes. handlePendingAction
                                    // clears the same flag.
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);

                                }
                            },
                            1000);
                }

                @Override
                public void V() {
                    super.V();
                }
            });
            // The listener has to be attached before this call, because loadInterstitial() loads
            // whatever object the field holds at that moment.
            loadInterstitial();

        } else {
            // Without ads, this runs the same one-second delay, confirmation dialog and PNG save
            // with no gate.
            pendingAction = "";
            showProgress();
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            hideProgress();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    EditImageActivity.this);

                            alertDialogBuilder.setMessage(getString(R.string.infoativada));

                            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showLoading(getString(R.string.saving));
                                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png");
                                        try {
                                            file.createNewFile();
                                            SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                            saveSettings.setClearViewsEnabled(true);
                                            saveSettings.setTransparencyEnabled(true);
                                            SaveSettings s = saveSettings.build();
                                            photoEditor.saveAsFile(file.getAbsolutePath(), s, new PhotoEditor.OnSaveListener() {
                                                @Override
                                                public void onSuccess(final String imagePath) {
                                                    hideLoading();
                                                    showMessage(getString(R.string.imagesaved));
                                                    savedUri = Uri.fromFile(new File(imagePath));
                                                    photoEditorView.getSource().setImageURI(savedUri);
                                                }

                                                @Override
                                                public void onFailure(final Exception exception) {
                                                    hideLoading();
                                                    showMessage(getString(R.string.imagefailed));
                                                }
                                            });
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            hideLoading();
                                            showMessage(e.getMessage());
                                        }
                                    }
                                }
                            });
                            adRequest = new AdRequest.Builder().build();
                            alertDialogBuilder.show();
                            adRequest = new AdRequest.Builder().build();
                        }
                    },
                    1000);

        }
    }

    /**
     * Needs a saved image. While savedUri is null it only shows a message, before any ad is
     * created. Otherwise it gates like saveImage, using code 10 for the deferred case, and the
     * work itself is a confirmation dialog followed by WallpaperManager.setBitmap on the decoded
     * file.
     */
    private void setAsWallpaper() {
        if (savedUri == null) {
            showMessage(getString(R.string.msg_save_image_to_set));
            return;
        }

        if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // When the ad fails to load, the user still gets the wallpaper dialog after
                    // the delay.
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            EditImageActivity.this);

                                    alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Bitmap bmp = null;
                                            try {
                                                // getBitmap decodes the entire saved file. An
                                                // IOException here ends the tap with the error
                                                // toast, before the WallpaperManager is touched.
                                                bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), savedUri );
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(getApplicationContext(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                                            try {
                                                wallpaperManager.setBitmap(bmp);
                                                Toast.makeText(getApplicationContext(),getText(R.string.wp_final),
                                                        Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getApplicationContext(),getText(R.string.wp_erro),
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            // Clears the AppPrefs-stored pending action about 10
                                            // ms later, as replay code 10 does.
                                            new android.os.Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            AppPrefs.getInstance(getApplicationContext()).setPendingAction("");
                                                        }
                                                    },
                                                    10);



                                        }
                                    });
                                    adRequest = new AdRequest.Builder().build();
                                    alertDialogBuilder.show();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void M() {
                    super.M();
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            EditImageActivity.this);

                                    alertDialogBuilder.setMessage(getString(R.string.infoativada));

                                    alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Bitmap bmp = null;
                                            try {
                                                bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), savedUri );
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(getApplicationContext(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                                            try {
                                                wallpaperManager.setBitmap(bmp);
                                                Toast.makeText(getApplicationContext(),getText(R.string.wp_final),
                                                        Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getApplicationContext(),getText(R.string.wp_erro),
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                            new android.os.Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            AppPrefs.getInstance(getApplicationContext()).setPendingAction("");
                                                        }
                                                    },
                                                    10);



                                        }
                                    });
                                    adRequest = new AdRequest.Builder().build();
                                    alertDialogBuilder.show();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void T() {
                    pendingAction = "10";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);

                                }
                            },
                            1000);
                }

                @Override
                public void V() {
                    super.V();
                }
            });
            loadInterstitial();
        }else {

            // Without ads, the user goes straight to the delayed wallpaper confirmation.
            pendingAction = "";
            showProgress();
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            hideProgress();

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    EditImageActivity.this);

                            alertDialogBuilder.setMessage(getString(R.string.infoativada));

                            alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Bitmap bmp = null;
                                    try {
                                        bmp = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), savedUri );
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                                    try {
                                        wallpaperManager.setBitmap(bmp);
                                        Toast.makeText(getApplicationContext(),getText(R.string.wp_final),
                                                Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(getApplicationContext(),getText(R.string.wp_erro),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    AppPrefs.getInstance(getApplicationContext()).setPendingAction("");
                                                }
                                            },
                                            10);



                                }
                            });
                            adRequest = new AdRequest.Builder().build();
                            alertDialogBuilder.show();
                            adRequest = new AdRequest.Builder().build();
                        }
                    },
                    1000);
        }
    }

    /**
     * Needs savedUri, just like setAsWallpaper; the deferred code is 9. The share is an
     * ACTION_SEND chooser that carries the saved file as a content URI from toContentUri, so the
     * receiving app reads it through the FileProvider rather than by path.
     */
    private void shareImage() {
        if (savedUri == null) {
            showMessage(getString(R.string.msg_save_image_to_share));
            return;
        }

        if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // When the ad fails to load, the share chooser still opens after the delay.
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(savedUri));
                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void M() {
                    super.M();
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(savedUri));
                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }

                @Override
                public void T() {
                    pendingAction = "9";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);

                                }
                            },
                            1000);
                }

                @Override
                public void V() {
                    super.V();
                }
            });
            loadInterstitial();

        }else {

            // Without ads, the share chooser opens after the one-second progress delay.
            pendingAction = "";
            showProgress();
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            hideProgress();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, toContentUri(savedUri));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                            adRequest = new AdRequest.Builder().build();
                        }
                    },
                    1000);
        }
    }

    /**
     * Shows the sheet under its own tag through the support fragment manager, unless that instance
     * is already added. A null argument is ignored.
     */
    private void showBottomSheet(BottomSheetDialogFragment dialogFragment) {
        if (dialogFragment != null) {
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
            }
        }
    }


    /**
     * This reads interstitialAd, so the field must be assigned first. Every gated
     * action assigns a fresh one with its listener just before calling this. The request carries
     * the rating extras that onCreate puts in adRequestExtras.
     */
    public void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras).i(true).build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; prepareWindow, from the base activity, is called before the
        // layout is inflated.
        super.onCreate(savedInstanceState);

        prepareWindow();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_edit_image);

        // findViewById only works after setContentView, so every lookup in this method comes after
        // that call.
        adContainer = findViewById(R.id.ad_view_container);

        // Has to be added before loadBanner and before any loadInterstitial, since both copy this
        // bundle into their requests.
        adRequestExtras.putString("max_ad_content_rating", "T");

        // The banner is created in code with the id_bandeira01 unit id and placed in the
        // container; loadBanner then sizes and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_bandeira01));
        adContainer.addView(adView);

        loadBanner();

        // Initial interstitial with the id_editar unit id. Every gated action replaces it with an
        // id_splash interstitial before calling loadInterstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_editar));

        AdRequest.Builder builder;

        builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras);

        builder.i(true);
        builder.build();

        progressBar = findViewById(R.id.progressBar);

        findViews();

        // The intent's image is shown first, so a matching gallery category below overrides it.
        loadImageFromIntent(photoEditorView.getSource());

        // Maps the static GalleryFragment.selectedCategory, which must not be null here because
        // equals is called on it, to a built-in background: category n selects drawable z(54 + n).
        // For example, "7" gives z61 and "45" gives z99.
        if (GalleryFragment.selectedCategory.equals("0")){
            photoEditorView.getSource().setImageResource(R.drawable.z54);
        }
        // These are separate if statements rather than else-if chains, but the compared values all
        // differ, so at most one of them sets the image.
        if (GalleryFragment.selectedCategory.equals("1")){
            photoEditorView.getSource().setImageResource(R.drawable.z55);
        }
        if (GalleryFragment.selectedCategory.equals("2")){
            photoEditorView.getSource().setImageResource(R.drawable.z56);
        }
        if (GalleryFragment.selectedCategory.equals("3")){
            photoEditorView.getSource().setImageResource(R.drawable.z57);
        }
        if (GalleryFragment.selectedCategory.equals("4")){
            photoEditorView.getSource().setImageResource(R.drawable.z58);
        }
        if (GalleryFragment.selectedCategory.equals("5")){
            photoEditorView.getSource().setImageResource(R.drawable.z59);
        }
        if (GalleryFragment.selectedCategory.equals("6")){
            photoEditorView.getSource().setImageResource(R.drawable.z60);
        }
        if (GalleryFragment.selectedCategory.equals("7")){
            photoEditorView.getSource().setImageResource(R.drawable.z61);
        }
        if (GalleryFragment.selectedCategory.equals("8")){
            photoEditorView.getSource().setImageResource(R.drawable.z62);
        }
        if (GalleryFragment.selectedCategory.equals("9")){
            photoEditorView.getSource().setImageResource(R.drawable.z63);
        }
        if (GalleryFragment.selectedCategory.equals("10")){
            photoEditorView.getSource().setImageResource(R.drawable.z64);
        }
        if (GalleryFragment.selectedCategory.equals("11")){
            photoEditorView.getSource().setImageResource(R.drawable.z65);
        }
        if (GalleryFragment.selectedCategory.equals("12")){
            photoEditorView.getSource().setImageResource(R.drawable.z66);
        }
        if (GalleryFragment.selectedCategory.equals("13")){
            photoEditorView.getSource().setImageResource(R.drawable.z67);
        }
        if (GalleryFragment.selectedCategory.equals("14")){
            photoEditorView.getSource().setImageResource(R.drawable.z68);
        }
        if (GalleryFragment.selectedCategory.equals("15")){
            photoEditorView.getSource().setImageResource(R.drawable.z69);
        }
        if (GalleryFragment.selectedCategory.equals("16")){
            photoEditorView.getSource().setImageResource(R.drawable.z70);
        }
        if (GalleryFragment.selectedCategory.equals("17")){
            photoEditorView.getSource().setImageResource(R.drawable.z71);
        }
        if (GalleryFragment.selectedCategory.equals("18")){
            photoEditorView.getSource().setImageResource(R.drawable.z72);
        }
        if (GalleryFragment.selectedCategory.equals("19")){
            photoEditorView.getSource().setImageResource(R.drawable.z73);
        }
        if (GalleryFragment.selectedCategory.equals("20")){
            photoEditorView.getSource().setImageResource(R.drawable.z74);
        }
        if (GalleryFragment.selectedCategory.equals("21")){
            photoEditorView.getSource().setImageResource(R.drawable.z75);
        }
        if (GalleryFragment.selectedCategory.equals("22")){
            photoEditorView.getSource().setImageResource(R.drawable.z76);
        }
        if (GalleryFragment.selectedCategory.equals("23")){
            photoEditorView.getSource().setImageResource(R.drawable.z77);
        }
        if (GalleryFragment.selectedCategory.equals("24")){
            photoEditorView.getSource().setImageResource(R.drawable.z78);
        }
        if (GalleryFragment.selectedCategory.equals("25")){
            photoEditorView.getSource().setImageResource(R.drawable.z79);
        }
        if (GalleryFragment.selectedCategory.equals("26")){
            photoEditorView.getSource().setImageResource(R.drawable.z80);
        }
        if (GalleryFragment.selectedCategory.equals("27")){
            photoEditorView.getSource().setImageResource(R.drawable.z81);
        }
        if (GalleryFragment.selectedCategory.equals("28")){
            photoEditorView.getSource().setImageResource(R.drawable.z82);
        }
        if (GalleryFragment.selectedCategory.equals("29")){
            photoEditorView.getSource().setImageResource(R.drawable.z83);
        }
        if (GalleryFragment.selectedCategory.equals("30")){
            photoEditorView.getSource().setImageResource(R.drawable.z84);
        }
        if (GalleryFragment.selectedCategory.equals("31")){
            photoEditorView.getSource().setImageResource(R.drawable.z85);
        }
        if (GalleryFragment.selectedCategory.equals("32")){
            photoEditorView.getSource().setImageResource(R.drawable.z86);
        }
        if (GalleryFragment.selectedCategory.equals("33")){
            photoEditorView.getSource().setImageResource(R.drawable.z87);
        }
        if (GalleryFragment.selectedCategory.equals("34")){
            photoEditorView.getSource().setImageResource(R.drawable.z88);
        }
        if (GalleryFragment.selectedCategory.equals("35")){
            photoEditorView.getSource().setImageResource(R.drawable.z89);
        }
        if (GalleryFragment.selectedCategory.equals("36")){
            photoEditorView.getSource().setImageResource(R.drawable.z90);
        }
        if (GalleryFragment.selectedCategory.equals("37")){
            photoEditorView.getSource().setImageResource(R.drawable.z91);
        }
        if (GalleryFragment.selectedCategory.equals("38")){
            photoEditorView.getSource().setImageResource(R.drawable.z92);
        }
        if (GalleryFragment.selectedCategory.equals("39")){
            photoEditorView.getSource().setImageResource(R.drawable.z93);
        }
        if (GalleryFragment.selectedCategory.equals("40")){
            photoEditorView.getSource().setImageResource(R.drawable.z94);
        }
        if (GalleryFragment.selectedCategory.equals("41")){
            photoEditorView.getSource().setImageResource(R.drawable.z95);
        }
        if (GalleryFragment.selectedCategory.equals("42")){
            photoEditorView.getSource().setImageResource(R.drawable.z96);
        }
        if (GalleryFragment.selectedCategory.equals("43")){
            photoEditorView.getSource().setImageResource(R.drawable.z97);
        }
        if (GalleryFragment.selectedCategory.equals("44")){
            photoEditorView.getSource().setImageResource(R.drawable.z98);
        }
        if (GalleryFragment.selectedCategory.equals("45")){
            // "45" is the highest value handled. Any other value, such as "46" or an empty string,
            // leaves the source image as loadImageFromIntent or the layout left it.
            photoEditorView.getSource().setImageResource(R.drawable.z99);
        }

        Typeface.createFromAsset(getAssets(), "beyond_wonderland.ttf");

        // Each sheet gets this activity as its listener, so choices come back through the onBrush
        // callbacks, onEmojiSelected and onStickerSelected.
        brushFragment = new BrushFragment();
        emojiFragment = new EmojiFragment();

        stickerFragment = new StickerFragment();
        stickerFragment.setListener(this);
        emojiFragment.setListener(this);

        brushFragment.setListener(this);

        // A horizontal, non-reversed list holds the tool strip, which toolAdapter fills.
        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsList.setLayoutManager(llmTools);
        getString(R.string.label_eraser);

        toolsList.setAdapter(toolAdapter);

        // The editor is built last, after every view exists. Click and tool handlers that call
        // photoEditor are dispatched on the main thread only after onCreate returns, so the field
        // is set by the time they run.
        PhotoEditor.Builder photoEditorBuilder = new PhotoEditor.Builder(this, photoEditorView);
        photoEditorBuilder.setPinchTextScalable(true);

        photoEditor = photoEditorBuilder.build();

        // Registers this activity for the editor's callbacks, such as onEditTextChangeListener,
        // the add, remove and change logs, and onTouchSourceImage.
        photoEditor.setOnPhotoEditorListener(this);

    }
    /**
     * This callback and the two brush callbacks below each forward one value from the brush sheet
     * to photoEditor and reset the label to the brush name, so the label reflects the tool that
     * was last adjusted.
     */
    @Override
    public void onBrushSizeChanged(int brushSize) {
        photoEditor.setBrushSize(brushSize);
        toolNameView.setText(R.string.label_brush);
    }

    @Override
    public void onBrushOpacityChanged(int opacity) {
        // The opacity value goes to photoEditor.setOpacity exactly as the brush sheet sends it; no
        // range check is done here.
        photoEditor.setOpacity(opacity);
        toolNameView.setText(R.string.label_brush);

    }

    @Override
    public void onBrushColorChanged(int color) {
        // The chosen color goes to photoEditor.setBrushColor, and the label is set the same way as
        // for size and opacity.
        photoEditor.setBrushColor(color);
        toolNameView.setText(R.string.label_brush);
    }

    /**
     * Scales the bitmap so its longer side equals maxSize, keeping the aspect ratio and truncating
     * the shorter side to an int. It enlarges as well as shrinks: a 160 by 120 input with maxSize
     * 300 becomes 300 by 225. The camera result, the gallery pick and originalBitmap all pass
     * through here with maxSize 300.
     */
    public Bitmap resizeBitmap(Bitmap originalBitmap, int maxSize) {
        int targetWidth, targetHeight;
        // Worked cases with maxSize 300: a 4000 by 3000 bitmap gives a ratio of 1.333, so width
        // 300 and height 300 / 1.333 = 225. A 3000 by 4000 bitmap gives 0.75, so height 300 and
        // width 225. A square has a ratio of exactly 1 and takes the else branch, ending at 300 by
        // 300.
        float aspectRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();

        if (aspectRatio > 1) {
            // A largura é maior que a altura
            targetWidth = maxSize;
            targetHeight = (int) (maxSize / aspectRatio);
        } else {
            // A altura é maior ou igual à largura
            targetHeight = maxSize;
            targetWidth = (int) (maxSize * aspectRatio);
        }


        // The filter flag true makes createScaledBitmap filter while scaling, which smooths the
        // result.
        return Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
    }


    /**
     * Handles the two requests started by the camera (52) and gallery (53) actions. Any result
     * other than RESULT_OK, such as a cancel, is ignored. In both cases the picture is shrunk to
     * 300 pixels on its longer side and added to the edit through photoEditor.addImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {

            if (requestCode == 52) {
                // When no EXTRA_OUTPUT is given, ACTION_IMAGE_CAPTURE returns a small thumbnail
                // bitmap in the data extra, and that thumbnail is what is read here.
                Bitmap photo = (Bitmap) intent.getExtras().get("data");
                Bitmap resizedBitmap = resizeBitmap(photo, 300); // Redimensiona o Bitmap original
                photoEditor.addImage(resizedBitmap);
            }

            else if (requestCode == 53) {
                try {
                    Uri targetUri = intent.getData();
                    // try-with-resources closes the input stream as soon as decoding returns,
                    // before the resize and add steps.
                    try (InputStream picked = getContentResolver().openInputStream(targetUri)) {
                        originalBitmap = BitmapFactory.decodeStream(picked);
                    }
                    // The downscaled copy replaces the full-size decode in originalBitmap before
                    // it is added to the editor.
                    originalBitmap = resizeBitmap(originalBitmap, 300);

                    photoEditor.addImage(originalBitmap);

                } catch (IOException e) {
                    // An IOException from opening or closing the stream only prints a stack trace;
                    // nothing is added and the user sees no message.
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onEmojiSelected(String emoji) {
        // The emoji arrives as a string and is added as a new item through the editor, then the
        // label names the emoji tool.
        photoEditor.addEmoji(emoji);
        toolNameView.setText(R.string.label_emoji);
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {
        // Stickers arrive as bitmaps and go through addImage, the same call used for camera and
        // gallery pictures, but without any resizing.
        photoEditor.addImage(bitmap);
        toolNameView.setText(R.string.label_sticker);
    }

    /**
     * Three cases, checked in order. With toolNameShown true, only the label resets to the app
     * name. Otherwise, if photoEditor.isCacheEmpty() is false, the exit dialog asks first. Only
     * when the cache is empty does the activity close through the normal Back handling.
     */
    @Override
    public void onBackPressed() {
        if (toolNameShown) {
            toolNameView.setText(R.string.app_name);
        } else if (!photoEditor.isCacheEmpty()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Save calls saveImage, which may go through the ad gate and its own OK dialog before writing;
     * the activity stays open after that. Cancel just dismisses. Discard finishes the activity
     * without saving anything.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_save_image));
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                saveImage();
            }
        });
        builder.setNegativeButton(getString(R.string.cancela), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.msg_discard), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This callback and the three below it only log the view type and count at error level; none
     * of them changes any state.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.e(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        Log.e(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.e(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        Log.e(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    /**
     * Only logs the raw touch on the source image; drag and pinch of an ImageView happen
     * separately in onTouch.
     */
    @Override
    public void onTouchSourceImage(MotionEvent event) {
        Log.e(TAG, "onTouchSourceImage() called with: event = [" + event + "]");
    }

    /**
     * When the flag is true, saveImage restarts the whole save flow, ad gate and OK dialog
     * included. When it is false, nothing happens.
     */
    @Override
    public void onPermissionResult(boolean isEdited, String result) {
        if (isEdited) {
            saveImage();
        }
    }

    /**
     * Builds the text dialog with the item's current text and color. When it confirms, editText
     * updates that same rootView with the new text and a style that sets only the text color, so
     * any other styling falls back to the style builder's defaults.
     */
    @Override
    public void onEditTextChangeListener(final View rootView, String text, final int colorCode) {
        TextDialogFragment textDialogFragment = TextDialogFragment.newInstance(this, text, colorCode);
        textDialogFragment.setListener(new TextDialogFragment.TextListener() {
            @Override
            public void onTextAdded(String inputText, int color) {
                TextStyleBuilder styleBuilder = new TextStyleBuilder();
                styleBuilder.withTextColor(color);
                photoEditor.editText(rootView, inputText, styleBuilder);
                toolNameView.setText(R.string.label_text);
            }
        });
    }

    /**
     * Drags and pinches the touched ImageView by editing imageMatrix and applying it after every
     * event. It returns true so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The cast requires the touched view to be an ImageView.
        ImageView targetImageView = (ImageView) view;

        // Configure the scale type for the ImageView
        targetImageView.setScaleType(ImageView.ScaleType.MATRIX);

        // Handle touch events
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // On touch down, save the current matrix
                savedMatrix.set(imageMatrix);
                // Record the start point of the touch
                startPoint.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG");
                touchMode = 1;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. Moves are then ignored until the next
            // ACTION_DOWN, even if one finger is still on the screen.
            case MotionEvent.ACTION_POINTER_UP:
                // Reset touch mode on touch up
                touchMode = 0;
                Log.d(TAG, "mode=NONE");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // On multitouch, save the current matrix and record the distance between fingers
                oldDist = spacing(event);
                Log.d(TAG, "oldDist=" + oldDist);
                // A pinch starts only when the fingers are more than 5 pixels apart, which keeps
                // the later newDist / oldDist ratio from dividing by a tiny spacing.
                if (oldDist > 5f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // On touch move, translate the image based on the distance from the start point
                    imageMatrix.set(savedMatrix);
                    // The offset is measured from the touch-down point and applied to the
                    // snapshot. For example, a finger moved from (100, 100) to (160, 80)
                    // translates the image by (60, -20).
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    // On multitouch move, scale the image based on the distance between fingers
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    // The same 5 pixel floor applies here. When the fingers come closer than that,
                    // the matrix keeps its value from the last valid move.
                    if (newDist > 5f) {
                        imageMatrix.set(savedMatrix);
                        // For example, fingers 100 apart at the start and 150 apart now give a
                        // scale of 1.5 about midPoint. Because it is applied to savedMatrix, the
                        // zoom does not compound from one move to the next.
                        float scale = newDist / oldDist;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }

        // Set the image matrix to the ImageView
        targetImageView.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, (0, 0) and (30, 40) give 50.
     * It needs two pointers, which holds on ACTION_POINTER_DOWN and in zoom mode, since lifting a
     * finger resets the mode.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every resume, including the first one after onCreate, runs handlePendingAction. On the first
     * start pendingAction is still null, so the call only clears the touch flag and hides
     * progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        handlePendingAction();
    }
    @Override
    public void onToolSelected(ToolType toolType) {
        // Brush and emoji go through the ad gate with codes 12 and 14; text, eraser and sticker
        // take effect at once.
        switch (toolType) {
            case BRUSH:
                // Same gate as the toolbar buttons. Brush drawing mode is switched on only when
                // the action finally runs, not when the tool is tapped.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // When the ad fails to load, the brush still opens after the delay.
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.setBrushDrawingMode(true);
                                            toolNameView.setText(R.string.label_brush);
                                            showBottomSheet(brushFragment);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            // M clears pendingAction and opens the brush after the delay, just
                            // like the failure path.
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.setBrushDrawingMode(true);
                                            toolNameView.setText(R.string.label_brush);
                                            showBottomSheet(brushFragment);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 12, so the brush opens from handlePendingAction once
                            // Splash_Pausa_PR returns.
                            pendingAction = "12";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    // Without ads, the brush opens after the one-second progress delay.
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    photoEditor.setBrushDrawingMode(true);
                                    toolNameView.setText(R.string.label_brush);
                                    showBottomSheet(brushFragment);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case TEXT:
                // The dialog's listener adds a new text item styled only by the color it returns.
                // Unlike onEditTextChangeListener, it starts from no existing view.
                TextDialogFragment textDialogFragment = TextDialogFragment.newInstance(this);
                textDialogFragment.setListener(new TextDialogFragment.TextListener() {
                    @Override
                    public void onTextAdded(String inputText, int color) {
                        TextStyleBuilder styleBuilder = new TextStyleBuilder();
                        styleBuilder.withTextColor(color);
                        photoEditor.addText(inputText, styleBuilder);
                        toolNameView.setText(R.string.label_text);
                    }
                });
                break;
            case ERASER:
                // Switches the brush to eraser mode straight away, with no ad gate or delay.
                photoEditor.brushEraser();
                toolNameView.setText(R.string.label_eraser_mode);
                break;
            case EMOJI:
                // Emoji uses the same gate as the brush, with code 14 for the deferred case.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // When the ad fails to load, the emoji sheet still opens after the
                            // delay.
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            showBottomSheet(emojiFragment);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            showBottomSheet(emojiFragment);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 14, so the emoji sheet opens on resume.
                            pendingAction = "14";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    // Without ads, the emoji sheet opens after the one-second progress delay.
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    showBottomSheet(emojiFragment);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case STICKER:
                // Stickers open at once, without the ad gate.
                showBottomSheet(stickerFragment);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Handles the eight toolbar buttons by view id. Every case follows the same gate and
        // differs only in its action and pendingAction code: undo 1, redo 2, save 3, close 4, set
        // wallpaper 5, share 6, camera 7, gallery 8.
        switch (v.getId()) {
            case R.id.imgUndo:
                // With ads on, undo waits for the interstitial listener; without ads it runs after
                // the one-second delay.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // When the ad fails to load, the undo still happens after the delay.
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.undo();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.undo();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 1, then blocks touches and starts Splash_Pausa_PR; the
                            // undo itself happens in handlePendingAction on resume.
                            pendingAction = "1";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    photoEditor.undo();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgRedo:
                // Redo mirrors undo, with code 2 for the deferred case.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.redo();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            photoEditor.redo();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 2 for the redo replay.
                            pendingAction = "2";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    photoEditor.redo();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgSave:
                // Save is gated here and then again inside saveImage, so with ads on two
                // interstitials can be loaded before the file is written.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            saveImage();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            saveImage();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 3; on resume, replay code 3 calls saveImage, which
                            // gates once more.
                            pendingAction = "3";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    saveImage();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgClose:
                // Close runs onBackPressed after the gate, so a non-empty editor cache still
                // brings up the exit dialog rather than closing at once.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            onBackPressed();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            onBackPressed();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 4 for the Close replay.
                            pendingAction = "4";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    onBackPressed();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgShare:
                // Share is gated here and again in shareImage. savedUri is checked only inside
                // shareImage, after this first delay, so an unsaved image still costs one gate
                // before the message appears.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            shareImage();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            shareImage();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 6; on resume, replay code 6 calls shareImage.
                            pendingAction = "6";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    shareImage();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgSet:
                // Set-wallpaper follows the same two-stage path as Share: this gate with code 5,
                // then setAsWallpaper's own check and gate with code 10.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            setAsWallpaper();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            setAsWallpaper();
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 5 for the wallpaper replay.
                            pendingAction = "5";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    setAsWallpaper();
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgGallery:
                // The picker's result arrives in onActivityResult under request code 53, where it
                // is decoded, resized and added.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            Intent photoPickerIntent = new Intent();
                                            photoPickerIntent.setType("image/*");
                                            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                                            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.selectimage)), 53);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            Intent photoPickerIntent = new Intent();
                                            photoPickerIntent.setType("image/*");
                                            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                                            startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.selectimage)), 53);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 8; on resume, handlePendingAction opens the same
                            // picker.
                            pendingAction = "8";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    Intent photoPickerIntent = new Intent();
                                    photoPickerIntent.setType("image/*");
                                    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.selectimage)), 53);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
            case R.id.imgCamera:
                // The capture result arrives under request code 52 as a thumbnail in the data
                // extra.
                if (AppPrefs.getInstance(this).getAdStatus().equals("SIM")) {

                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            Intent k = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(k, 52);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            Intent k = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(k, 52);
                                            adRequest = new AdRequest.Builder().build();
                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void T() {
                            // T stores code 7; on resume, handlePendingAction launches the camera
                            // intent.
                            pendingAction = "7";
                            showProgress();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            hideProgress();
                                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                            startActivity(intent);

                                        }
                                    },
                                    1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });
                    loadInterstitial();

                }else {
                    pendingAction = "";
                    showProgress();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    hideProgress();
                                    Intent k = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(k, 52);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            },
                            1000);
                }
                break;
        }
    }

}
