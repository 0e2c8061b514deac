/*
 * Hosts a portrait photo editor built on the PhotoEditor library. It shows a bundled wallpaper or
 * an incoming image as the source, lets the user draw, erase, add text, emoji, stickers and camera
 * or gallery pictures, and then save, share or set the result as wallpaper. Every button and the
 * brush and emoji tools pass through one gate: when the stored ad status is "SIM", an interstitial
 * request is made, and its listener either runs the action after a one-second progress pause or
 * stores a numeric pendingAction code and opens Splash_Pausa_PR. On return, onResume calls
 * handlePendingAction, which re-enables touch and runs the action matching the stored code. In
 * this file imageUri is set only by a successful save, and share and wallpaper both depend on it.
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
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
import vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment;

public class EditImageActivity2 extends EditorBaseActivity
        implements View.OnTouchListener, OnPhotoEditorListener, View.OnClickListener
        , BrushFragment.BrushListener
        , EmojiFragment.EmojiListener
        , StickerFragment.StickerListener
        , ToolAdapter.ToolListener {
    /**
     * Log tag for every Log call in this class, taken from the class's simple name.
     */
    private static final String TAG = EditImageActivity2.class.getSimpleName();
    /**
     * Set by the gallery branch of onActivityResult to the decoded picture after scaleBitmap has
     * shrunk it, just before it is added to the canvas.
     */
    public Bitmap originalBitmap;
    /**
     * Built at the end of onCreate from photoEditorView. Undo, redo, drawing, text, emoji,
     * stickers and saving all go through it, so no code path may touch it before onCreate has
     * finished.
     */
    ja.burhanrashid52.photoeditor.PhotoEditor photoEditor;
    /**
     * The editor view found in initViews; its getSource() ImageView holds the base picture, which
     * the intent, the wallpaperIndex lines and a successful save each replace.
     */
    private PhotoEditorView photoEditorView;
    /**
     * Created once in onCreate and reused for every brush pick; showBottomSheet refuses to show it
     * again while it is still added.
     */
    private BrushFragment brushSheet;
    /**
     * Created once in onCreate; opened by the EMOJI tool directly or through code "14" after the
     * ad detour.
     */
    private EmojiFragment emojiSheet;
    /**
     * Created once in onCreate; the STICKER tool shows it with no ad gate.
     */
    private StickerFragment stickerSheet;
    /**
     * Label naming the current tool; each tool callback writes its own string resource into it,
     * and onBackPressed resets it to the app name.
     */
    private TextView currentToolText;
    /**
     * Horizontal strip of editing tools; onCreate gives it a LinearLayoutManager and toolAdapter.
     */
    private RecyclerView toolsRecycler;
    /**
     * Read only by onBackPressed, where true makes back reset the tool label instead of leaving or
     * asking to save.
     */
    private boolean isAppNameShown;
    private ImageView galleryImage;
    /**
     * File URI of the most recent successful save, set in the saveAsFile success callbacks. While
     * it is null, shareImage and setAsWallpaper show a message and stop.
     */
    Uri imageUri;
    // AdMob
    private FrameLayout adContainer;
    /**
     * Banner created in onCreate, placed inside adContainer and loaded once by loadBanner with an
     * adaptive size.
     */
    private AdView adView;
    /**
     * Reassigned with a plain request at the end of each action runnable; the banner and
     * interstitial loads build their own requests instead.
     */
    private AdRequest adRequest;
    /**
     * This is what showInterstitial acts on. Every ad path replaces it with a fresh id_splash
     * instance before calling showInterstitial.
     */
    private InterstitialAd interstitialAd;
    /**
     * Network extras sent with the banner request and every request made by showInterstitial.
     * onCreate puts the content-rating entry into it before the first load.
     */
    Bundle adExtras;
    // Progress Bar
    private ProgressBar progressBar;
    /**
     * Action code carried across the Splash_Pausa_PR detour. It is null until an ad path first
     * runs, "" means nothing to do, and "1" to "12" or "14" name the action that
     * handlePendingAction replays on return; no branch uses "13".
     */
    private String pendingAction;
    /**
     * Current transform of the touched ImageView; onTouch rebuilds it on every move and applies it
     * at the end of every event.
     */
    Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at the start of a drag or zoom. Each move starts again from this
     * snapshot, so offsets and scale factors are measured from the gesture start and do not pile
     * up from one event to the next.
     */
    Matrix savedMatrix = new Matrix();

    /**
     * 0 means no gesture, 1 drag and 2 zoom; ACTION_MOVE uses it to choose between translate and
     * scale.
     */
    int touchMode = 0;

    /**
     * First finger position at ACTION_DOWN; drag offsets are measured from here.
     */
    android.graphics.PointF startPoint = new android.graphics.PointF();
    /**
     * Zoom pivot, the middle of the two fingers when the second finger lands; it stays fixed for
     * the rest of that zoom.
     */
    android.graphics.PointF midPoint = new android.graphics.PointF();
    /**
     * Finger spacing when the zoom starts, used as the divisor of the scale factor. It is replaced
     * before any zoom can run, because zoom mode is entered only after this is set to a value
     * above 5.
     */
    float oldDistance = 1f;

    /**
     * Constructed at field initialisation with this activity, which implements
     * ToolAdapter.ToolListener; onCreate attaches it to toolsRecycler, and tool picks are handled
     * in onToolSelected.
     */
    private ToolAdapter toolAdapter = new ToolAdapter(this);

    /**
     * Runs before onCreate, so adExtras exists when onCreate adds the rating entry and loadBanner
     * attaches the bundle.
     */
    public EditImageActivity2() {
        new androidx.constraintlayout.widget.ConstraintSet();
        adExtras = new Bundle();
    }

    /**
     * Turns a file URI, such as the one a save stores in imageUri, into a content URI from the
     * app's FileProvider so that a receiving app can read the file. The authority string has to
     * match the provider declared for the app, and getUriForFile throws IllegalArgumentException
     * for a file outside the provider's configured paths.
     */
    private Uri getFileUri(Uri imageUri) {

        File imagePath = new File(imageUri.getPath());
        Uri uri = FileProvider.getUriForFile(this, "vasco.papeldeparede.vikkynsnorth.editarimagem.fileprovider",imagePath);

        return uri;
    }

    /**
     * Handles the camera (request 52) and gallery (request 53) results started from onClick and
     * handlePendingAction. Both branches shrink the picture with scaleBitmap to 300 pixels on its
     * longer side and add it through photoEditor.addImage as an extra movable image over the
     * source; the source itself is left as it was. Any resultCode other than RESULT_OK, such as a
     * cancelled picker, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 52) {

                // ACTION_IMAGE_CAPTURE with no output URI returns a small bitmap in the "data"
                // extra, and that thumbnail is the picture used here.
                Bitmap originalBitmap = (Bitmap) data.getExtras().get("data");
                // For example, a 320x240 thumbnail has a ratio of about 1.33 and comes out as
                // 300x225.
                originalBitmap = scaleBitmap(originalBitmap,300);
                photoEditor.addImage(originalBitmap);
            }

            if (requestCode == 53) {
                try {
                    Uri uri = data.getData();
                    // try-with-resources closes the stream as soon as decoding ends, also when
                    // decodeStream throws.
                    try (InputStream picked = getContentResolver().openInputStream(uri)) {
                        originalBitmap = BitmapFactory.decodeStream(picked);
                    }
                    originalBitmap = scaleBitmap(originalBitmap,300);

                    photoEditor.addImage(originalBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
        // Log-only callback from the editor for each added view; it changes no state.
        Log.e(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    /**
     * Sets point to the average of the first two pointers. For example, fingers at (100,200) and
     * (300,400) give (200,300). It reads pointer index 1, so it is only called from
     * ACTION_POINTER_DOWN, where a second pointer exists.
     */
    private void midPoint(android.graphics.PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers; fingers at (0,0) and (3,4) give 5.
     * Like midPoint, it needs a second pointer in the event.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * There are three outcomes. While isAppNameShown is true, back only resets the label and
     * stays. When photoEditor.isCacheEmpty() is false, the exit dialog asks first. Otherwise the default
     * handling finishes the activity. imgClose and pending code "4" also come through here.
     */
    @Override
    public void onBackPressed() {
        if (isAppNameShown) {
            currentToolText.setText(R.string.app_name);
        } else if (!photoEditor.isCacheEmpty()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prepareWindow();
        // Portrait is fixed, so turning the device does not recreate the activity and reset the
        // editor or pendingAction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_edit_image);

        // Google Mobile Ads Init
        adContainer = findViewById(R.id.ad_view_container);

        // loadBanner and showInterstitial both attach adExtras, so this entry has to be in the
        // bundle before the banner load a few lines down.
        adExtras.putString("max_ad_content_rating", "T");

        // The banner view is created in code rather than in the layout and takes its unit id from
        // the id_bandeira01 string resource.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_bandeira01));

        adContainer.addView(adView);
        // Runs after adView is in its container and adExtras holds the rating entry; loadBanner
        // sets the adaptive size before loading.
        loadBanner();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.id_editar));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adExtras);
        builder.i(true);
        builder.build();

        // Progress Bar
        progressBar = findViewById(R.id.progressBar);


        initViews();

        // The incoming image goes into the source first; any matching wallpaperIndex line below
        // then overwrites it.
        loadImageFromIntent(photoEditorView.getSource());
        // HomeFragment.wallpaperIndex picks a bundled drawable: "0" to "15" map in order to pr_84
        // to pr_99, the index plus 84, so "3" gives pr_87. Any other value leaves the source as
        // the intent or the layout set it. Each line is checked independently, but at most one can
        // match a given string.
        if(HomeFragment.wallpaperIndex.equals("0")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_84); }
        if(HomeFragment.wallpaperIndex.equals("1")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_85); }
        if(HomeFragment.wallpaperIndex.equals("2")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_86); }
        if(HomeFragment.wallpaperIndex.equals("3")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_87); }
        if(HomeFragment.wallpaperIndex.equals("4")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_88); }
        if(HomeFragment.wallpaperIndex.equals("5")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_89); }
        if(HomeFragment.wallpaperIndex.equals("6")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_90); }
        if(HomeFragment.wallpaperIndex.equals("7")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_91); }
        if(HomeFragment.wallpaperIndex.equals("8")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_92); }
        if(HomeFragment.wallpaperIndex.equals("9")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_93); }
        if(HomeFragment.wallpaperIndex.equals("10")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_94); }
        if(HomeFragment.wallpaperIndex.equals("11")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_95); }
        if(HomeFragment.wallpaperIndex.equals("12")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_96); }
        if(HomeFragment.wallpaperIndex.equals("13")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_97); }
        if(HomeFragment.wallpaperIndex.equals("14")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_98); }
        if(HomeFragment.wallpaperIndex.equals("15")){ photoEditorView.getSource().setImageResource(vasco.papeldeparede.vikkynsnorth.R.drawable.pr_99); }

        final Typeface beyondWonderlandTypeface = Typeface.createFromAsset(getAssets(), "beyond_wonderland.ttf");

        // The three sheets are built once and each gets this activity as its listener, so brush,
        // emoji and sticker picks come back to the onBrush methods, onEmojiSelected and
        // onStickerSelected.
        brushSheet = new BrushFragment();
        emojiSheet = new EmojiFragment();
        stickerSheet = new StickerFragment();
        stickerSheet.setListener(this);
        emojiSheet.setListener(this);
        brushSheet.setListener(this);

        // Horizontal, not reversed, so tools run left to right in adapter order.
        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(llmTools);
        // Eraser
        String eraser = getString(R.string.label_eraser);
        toolsRecycler.setAdapter(toolAdapter);
        // The editor wraps the already found photoEditorView; pinch-scalable text lets added text
        // be resized with two fingers.
        ja.burhanrashid52.photoeditor.PhotoEditor.Builder photoEditorBuilder = new ja.burhanrashid52.photoeditor.PhotoEditor.Builder(this, photoEditorView);
        photoEditorBuilder.setPinchTextScalable(true);
        photoEditor = photoEditorBuilder.build();
        // Registers this activity for the editor's callbacks, including onEditTextChangeListener
        // and the log-only view callbacks.
        photoEditor.setOnPhotoEditorListener(this);

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        // Log-only; marks the start of a change to an added view.
        Log.e(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        // Log-only; reports a removed view and the count the editor passes.
        Log.e(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        // Log-only; marks the end of a change to an added view.
        Log.e(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
        // Log-only, and called for each touch on the source image, so it can be noisy in logcat.
        Log.e(TAG, "onTouchSourceImage() called with: event = [" + event + "]");
    }

    /**
     * Every button follows one pattern. If the ads flag is "SIM", a new interstitial is created,
     * its callbacks are set and showInterstitial is called. Otherwise the action runs after a
     * one-second progress pause. In the ad path, T stores a pending code and, after a second,
     * detours through Splash_Pausa_PR, and handlePendingAction runs the action on return. M and
     * onAdFailedToLoad clear the code and run the action themselves. Changing an action means
     * changing every copy of it: the direct branch, M, onAdFailedToLoad and the matching code in
     * handlePendingAction.
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id over the eight buttons that initViews wires to this listener; any
        // other id falls through with no effect.
        switch (v.getId()) {
            case R.id.imgUndo: {
                // The check is an exact, case-sensitive match on "SIM"; any other status takes the
                // direct else branch.
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    // A new instance is made per tap. showInterstitial reads the field, so
                    // the field has to be assigned before the call at the end of this branch.
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    // The listener is set before showInterstitial starts the load, so every
                    // callback of this request reaches these overrides.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // This override stores code "1", which handlePendingAction maps to
                            // undo once the activity resumes after Splash_Pausa_PR.
                            pendingAction = "1";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    // Touch is blocked until the detour returns, so another tap
                                    // cannot start a second flow; handlePendingAction clears this
                                    // flag on resume.
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Opening Splash_Pausa_PR puts this activity in the
                                    // background; coming back to it runs onResume and with it
                                    // handlePendingAction.
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            // Only delegates to the base listener; no state here depends on it.
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            // This override runs the undo itself after the one-second pause and
                            // clears pendingAction, so the next onResume has nothing to replay.
                            super.M();
                            // start to undo
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    photoEditor.undo();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load runs the same undo as M, so the action still happens,
                            // one second later, when no ad can be loaded.
                            super.onAdFailedToLoad(errorCode);
                            // start to undo
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    photoEditor.undo();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    // Only starts the load; the undo happens later, in whichever listener callback
                    // runs.
                    showInterstitial();
                }
                else
                {
                    // With ads off, the code is cleared and undo runs after the same one-second
                    // pause the ad paths use, so the timing matches either way.
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            photoEditor.undo();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // This is the same ad flow as imgUndo, with pending code "2" and photoEditor.redo() as
            // the action.
            case R.id.imgRedo:{
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "2" maps to redo in handlePendingAction.
                            pendingAction = "2";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            // start to redo
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    photoEditor.redo();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // start redo
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    photoEditor.redo();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            photoEditor.redo();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // Opens the camera through the same ad gate; the picture comes back as request 52 in
            // onActivityResult.
            case R.id.imgCamera: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "7" maps to the camera launch in handlePendingAction.
                            pendingAction = "7";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();

                            // start to Camera
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Request code 52 must match the camera branch in
                                    // onActivityResult, or the result is ignored.
                                    startActivityForResult(intent, 52);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // start to Camera
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, 52);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 52);
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);

                }
                break;
            }
            // Opens a picker for any image type through the same ad gate; the choice comes back as
            // request 53.
            case R.id.imgGallery: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "8" maps to the gallery picker in handlePendingAction.
                            pendingAction = "8";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            // start to Gallery
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), 53);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // start to gallery
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), 53);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), 53);
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // Save goes through this ad gate and then calls saveImage, which checks the ad status
            // again. With ads on, one tap can therefore lead to a second interstitial request,
            // carrying code "11", before the save dialog appears.
            case R.id.imgSave: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "3" maps to saveImage in handlePendingAction.
                            pendingAction = "3";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            // start to save the image
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    // Calls saveImage rather than saving directly, so the
                                    // confirmation dialog and permission check inside it still
                                    // apply.
                                    saveImage();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // start to save the image
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    saveImage();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    // start to save the image
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            saveImage();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // Close ends in onBackPressed after the pause, so it obeys the same three outcomes:
            // label reset, exit dialog when the editor cache is not empty, or finishing.
            case R.id.imgClose: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "4" maps to onBackPressed in handlePendingAction.
                            pendingAction = "4";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    onBackPressed();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    onBackPressed();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            onBackPressed();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // Share goes through this gate and then through shareImage, which stops early when
            // nothing has been saved and otherwise runs its own ad check with code "9".
            case R.id.imgShare: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "6" maps to shareImage in handlePendingAction.
                            pendingAction = "6";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            // prepare to share the image
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    shareImage();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // prepare to share the image
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    shareImage();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            shareImage();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;
            }
            // Set-as-wallpaper goes through this gate and then through setAsWallpaper, which needs
            // a prior save and runs its own ad check with code "10".
            case R.id.imgSet: {
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "5" maps to setAsWallpaper in handlePendingAction.
                            pendingAction = "5";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            // prepare to set as wallpaper
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    setAsWallpaper();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // prepare to set as wallpaper
                            pendingAction = "";

                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    setAsWallpaper();
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            setAsWallpaper();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);

                }

                break;
            }
        }
    }

    @Override
    public void onEmojiSelected(String emojiUnicode) {
        // Each pick adds a new emoji view to the canvas rather than replacing an earlier one.
        photoEditor.addEmoji(emojiUnicode);
        currentToolText.setText(R.string.label_emoji);
    }

    @Override
    public void onBrushColorChanged(int colorCode) {
        // Brush colour, opacity and size go straight to the editor and take effect on the next
        // stroke; each change also sets the label to brush.
        photoEditor.setBrushColor(colorCode);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void onBrushOpacityChanged(int opacity) {
        // The opacity value is passed on unchanged; any range check is left to the editor.
        photoEditor.setOpacity(opacity);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        // The size value is passed on unchanged, as with colour and opacity.
        photoEditor.setBrushSize(brushSize);
        currentToolText.setText(R.string.label_brush);
    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        TextDialogFragment textDialogFragment = TextDialogFragment.newInstance(this,text, colorCode);
        textDialogFragment.setListener(new TextDialogFragment.TextListener() {
            @Override
            public void onTextAdded(String inputText, int colorCode) {
                TextStyleBuilder styleBuilder = new TextStyleBuilder();
                styleBuilder.withTextColor(colorCode);
                // editText changes rootView in place instead of adding a new text view; only the
                // colour is carried into the style.
                photoEditor.editText(rootView, inputText, styleBuilder);
                currentToolText.setText(R.string.label_text);
            }
        });
    }

    @Override
    public void onStickerSelected(Bitmap bitmap) {

        photoEditor.addImage(bitmap);
        currentToolText.setText(R.string.label_sticker);
    }

    @Override
    public void onPermissionResult(boolean saveRequested, String gt)
    {
        // Only a result with saveRequested true does anything, and it restarts saveImage from the
        // top, ad check and confirmation dialog included; the second argument is not read.
        if(saveRequested)
        {
            saveImage();
        }
    }

    // Runs the action that was postponed while the ad screen was shown
    private void handlePendingAction() {
        // Runs on every onResume, including the first one after onCreate, and clears the touch
        // block that the detour set. A null code skips the whole block, and "" matches no branch.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The progress bar can still be showing if the activity went to the background mid-pause,
        // so it is hidden before any branch shows it again.
        hideProgress();
        if (pendingAction != null) {
            // Each branch clears pendingAction before posting its work, so every later equals
            // check in this chain fails and at most one action runs per resume.
            if (pendingAction.equals("1")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        photoEditor.undo();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // Redo, replayed after the detour started from imgRedo.
            if (pendingAction.equals("2")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        photoEditor.redo();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "3" calls saveImage, which checks ads again; with ads on this can start a second
            // detour that ends in code "11".
            if (pendingAction.equals("3")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        saveImage();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "4" replays close, so the activity may show the exit dialog or finish a second after
            // returning.
            if (pendingAction.equals("4")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        onBackPressed();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "5" calls setAsWallpaper, which rechecks imageUri and ads; with ads on it can lead
            // to a second detour ending in "10".
            if (pendingAction.equals("5")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        setAsWallpaper();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "6" calls shareImage, which rechecks imageUri and ads; with ads on it can lead to a
            // second detour ending in "9".
            if (pendingAction.equals("6")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        shareImage();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "7" launches the camera with request 52, as the imgCamera button does.
            if (pendingAction.equals("7")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 52);
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "8" opens the image picker with request 53, as the imgGallery button does.
            if (pendingAction.equals("8")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.selectimage)), 53);
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "9" is the end of shareImage's ad path and sends the share intent directly, without
            // shareImage's null check; imageUri was non-null when shareImage stored this code.
            if (pendingAction.equals("9")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // getFileUri turns the saved file URI into a FileProvider content URI for
                        // the receiving app.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(imageUri));
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "10" is the end of setAsWallpaper's ad path and shows its confirmation dialog; the
            // wallpaper is set only after the user presses OK.
            if (pendingAction.equals("10")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                        builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Bitmap mBitmap = null;
                                try {
                                    // Reads the saved file as a full-size bitmap; on failure a
                                    // toast is shown and the dialog handler returns before
                                    // anything is set.
                                    mBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                                try {
                                    // setBitmap replaces the system wallpaper; an IOException
                                    // there only shows the error toast.
                                    wpManager.setBitmap(mBitmap);
                                    Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_final), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                }
                                // The wallpaper name preference is cleared 10 ms later whether
                                // setBitmap succeeded or failed, but not when loading the bitmap
                                // failed, because that path returned earlier.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppPrefs.getInstance(getApplicationContext()).setWallpaperName("");
                                    }
                                }, 10);
                            }
                        });
                        adRequest = new AdRequest.Builder().build();
                        builder.show();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "11" is the end of saveImage's ad path; the file is written only after OK and a
            // positive permission check.
            if (pendingAction.equals("11")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    @SuppressLint("MissingPermission")
                    public void run() {
                        hideProgress();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                        builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // When requestPermission returns false, nothing is written on this
                                // tap; a save can then start again only through onPermissionResult
                                // or a new tap.
                                if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showLoading(getString(R.string.saving));
                                    // The PNG goes in the external storage root and is named by
                                    // the current epoch milliseconds, so each save makes a new
                                    // file.
                                    File file = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + System.currentTimeMillis() + ".png");
                                    try {
                                        // The empty file is created first; if that throws, the
                                        // catch below hides the loading state and shows the
                                        // exception message.
                                        file.createNewFile();
                                        SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                        // The save settings turn on the library's clear-views and
                                        // transparency options before the build.
                                        saveSettings.setClearViewsEnabled(true);
                                        saveSettings.setTransparencyEnabled(true);
                                        SaveSettings saveSettings1 = saveSettings.build();
                                        photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings1, new ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener() {
                                            @Override
                                            public void onSuccess(final String imagePath) {
                                                hideLoading();
                                                showMessage(getString(R.string.imagesaved));
                                                // On success, imageUri points at the new file, which
                                                // unlocks share and set-as-wallpaper, and the saved
                                                // image becomes the new source.
                                                imageUri = Uri.fromFile(new File(imagePath));
                                                photoEditorView.getSource().setImageURI(imageUri);
                                            }

                                            @Override
                                            public void onFailure(Exception exception) {
                                                hideLoading();
                                                // A failed save leaves imageUri as it was, so share
                                                // and wallpaper keep using any earlier save.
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
                        builder.show();
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "12" turns on brush drawing and opens the brush sheet, as the BRUSH tool does.
            if (pendingAction.equals("12")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        photoEditor.setBrushDrawingMode(true);
                        currentToolText.setText(R.string.label_brush);
                        showBottomSheet(brushSheet);
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
            // "14" opens the emoji sheet, as the EMOJI tool does; no branch handles "13".
            if (pendingAction.equals("14")) {
                pendingAction = "";
                showProgress();
                int delay = 1000; // delay for 1 second.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        hideProgress();
                        showBottomSheet(emojiSheet);
                        adRequest = new AdRequest.Builder().build();
                    }

                }, delay);
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates rather than rounds, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.a(this, adWidth);
    }

    @Override
    public void onResume() {
        super.onResume();
        handlePendingAction();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadBanner() {
        // This request carries adExtras, like the interstitial requests from showInterstitial.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adExtras);
        builder.i(true);
        AdRequest adRequest = builder.build();
        // The size has to be set before loadAd; the width comes from getAdSize.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * For Google Mobile Ads
     **/
    public void showInterstitial() {
        // This acts on whichever instance the last caller stored in interstitialAd, with a freshly
        // built request each time that carries the rating extras of onCreate.
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).i(true).build());
    }

    /**
     * Shares the last saved image. imageUri must be set by an earlier successful save, otherwise a
     * message asks the user to save first. The send intent is otherwise built the same way in
     * every path: ad callbacks, the direct branch and pending code "9".
     */
    private void shareImage() {
        // imageUri is null until a save succeeds, so opening an image from the intent alone does
        // not enable sharing.
        if (imageUri == null) {
            showMessage(getString(R.string.msg_save_image_to_share));
            return;
        }
        if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
        {
            interstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void T() {
                    // Code "9" sends the share intent straight from handlePendingAction, without
                    // repeating the null check above.
                    pendingAction = "9";

                    // pause and prepare to start Splash_Pausa
                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                            startActivity(intent);
                        }

                    }, delay);
                }

                @Override
                public void V() {
                    super.V();
                }

                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void M() {
                    super.M();
                    // prepare to share the image
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // The content URI comes from getFileUri, which throws if the saved
                            // file lies outside the provider's configured paths.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(imageUri));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // prepare to share the image
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(imageUri));
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }
            });
            showInterstitial();
        }
        else
        {
            // prepare to share the image
            pendingAction = "";

            showProgress();
            int delay = 1000; // delay for 1 second.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    hideProgress();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(imageUri));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_share_image)));
                    adRequest = new AdRequest.Builder().build();
                }

            }, delay);
        }
    }

    /**
     * Saves the edited image to external storage as a PNG file.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() {
        // Every path ends in the same dialog: the user must press OK, and requestPermission must
        // return true, before anything is written. The same save body appears in each listener
        // callback, in the direct branch and in code "11" of handlePendingAction, so a change must
        // be made in each copy.
        if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
        {
            interstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void T() {
                    // Code "11" replays the save dialog in handlePendingAction after the detour.
                    pendingAction = "11";

                    // pause and prepare to start Splash_Pausa
                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                            startActivity(intent);
                        }

                    }, delay);
                }

                @Override
                public void V() {
                    super.V();
                }

                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void M() {
                    super.M();

                    // start to save the image
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("MissingPermission")
                        public void run() {
                            hideProgress();
                            // The dialog has only an OK button; closing it any other way saves
                            // nothing.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                            builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // A false result means no file is created on this tap.
                                    if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showLoading(getString(R.string.saving));
                                        File file = new File(Environment.getExternalStorageDirectory()
                                                + File.separator + System.currentTimeMillis() + ".png");
                                        try {
                                            // An IOException here is caught below and shown as the
                                            // exception message.
                                            file.createNewFile();
                                            SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                            saveSettings.setClearViewsEnabled(true);
                                            saveSettings.setTransparencyEnabled(true);
                                            SaveSettings saveSettings1 = saveSettings.build();
                                            // The editor writes the PNG and reports back through
                                            // this listener.
                                            photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings1, new ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener() {
                                                @Override
                                                public void onSuccess(final String imagePath) {
                                                    hideLoading();

                                                    showMessage(getString(R.string.imagesaved));
                                                    // Only a successful save sets imageUri, which share
                                                    // and set-as-wallpaper read.
                                                    imageUri = Uri.fromFile(new File(imagePath));
                                                    photoEditorView.getSource().setImageURI(imageUri);
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    hideLoading();
                                                    // imageUri keeps its previous value when the save
                                                    // fails.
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
                            builder.show();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // start to save the image
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("MissingPermission")
                        public void run() {
                            hideProgress();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                            builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        showLoading(getString(R.string.saving));
                                        // Same file naming and save settings as every other save
                                        // path.
                                        File file = new File(Environment.getExternalStorageDirectory()
                                                + File.separator + System.currentTimeMillis() + ".png");
                                        try {
                                            file.createNewFile();
                                            SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                            saveSettings.setClearViewsEnabled(true);
                                            saveSettings.setTransparencyEnabled(true);
                                            SaveSettings saveSettings1 = saveSettings.build();
                                            photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings1, new ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener() {
                                                @Override
                                                public void onSuccess(final String imagePath) {
                                                    hideLoading();
                                                    showMessage(getString(R.string.imagesaved));
                                                    // Same success handling as in M: imageUri and the
                                                    // source image point at the new file.
                                                    imageUri = Uri.fromFile(new File(imagePath));
                                                    photoEditorView.getSource().setImageURI(imageUri);
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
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
                            builder.show();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }
            });
            showInterstitial();
        }
        else
        {
            // start to save the image
            pendingAction = "";

            // With ads off, the dialog appears after the one-second pause with no code stored.
            showProgress();
            int delay = 1000; // delay for 1 second.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("MissingPermission")
                public void run() {
                    hideProgress();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                    builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showLoading(getString(R.string.saving));
                                File file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + System.currentTimeMillis() + ".png");
                                try {
                                    file.createNewFile();
                                    SaveSettings.Builder saveSettings = new SaveSettings.Builder();
                                    saveSettings.setClearViewsEnabled(true);
                                    saveSettings.setTransparencyEnabled(true);
                                    SaveSettings saveSettings1 = saveSettings.build();
                                    photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings1, new ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener() {
                                        @Override
                                        public void onSuccess(final String imagePath) {
                                            hideLoading();
                                            showMessage(getString(R.string.imagesaved));
                                            // The editor source switches to the saved file, and
                                            // later share and wallpaper calls use this URI.
                                            imageUri = Uri.fromFile(new File(imagePath));
                                            photoEditorView.getSource().setImageURI(imageUri);
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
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
                    builder.show();
                    adRequest = new AdRequest.Builder().build();
                }

            }, delay);
        }
    }


    /**
     * Sets the last saved image as the device wallpaper.
     */
    private void setAsWallpaper() {
        // Sets the last saved image as the wallpaper once the user confirms. Without a prior
        // successful save, the message asks the user to save first, and no ad flow or dialog
        // starts.
        if (imageUri == null) {
            showMessage(getString(R.string.msg_save_image_to_set));
            return;
        }

        if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
        {
            interstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void T() {
                    // Code "10" replays the wallpaper dialog in handlePendingAction after the
                    // detour.
                    pendingAction = "10";

                    // pause and prepare to start Splash_Pausa
                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                            startActivity(intent);
                        }

                    }, delay);
                }

                @Override
                public void V() {
                    super.V();
                }

                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void M() {
                    super.M();
                    // prepare to set as wallpaper
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            // The wallpaper changes only after OK is pressed in this dialog.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                            builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Bitmap mBitmap = null;
                                    try {
                                        // The saved PNG is read back through the content resolver
                                        // at full size.
                                        mBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                                    try {
                                        // An IOException here shows the error toast, but the
                                        // preference is still cleared below.
                                        wpManager.setBitmap(mBitmap);
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_final), Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 10 ms later on the main thread, after either
                                            // toast.
                                            AppPrefs.getInstance(getApplicationContext()).setWallpaperName("");
                                        }
                                    }, 10);
                                }
                            });
                            adRequest = new AdRequest.Builder().build();
                            builder.show();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // prepare to set as wallpaper
                    pendingAction = "";

                    showProgress();
                    int delay = 1000; // delay for 1 second.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                            builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Bitmap mBitmap = null;
                                    try {
                                        // Same loading, setting and preference clearing as the M
                                        // path.
                                        mBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                                    try {
                                        wpManager.setBitmap(mBitmap);
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_final), Toast.LENGTH_LONG).show();
                                    } catch (IOException e) {
                                        Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppPrefs.getInstance(getApplicationContext()).setWallpaperName("");
                                        }
                                    }, 10);
                                }
                            });
                            adRequest = new AdRequest.Builder().build();
                            builder.show();
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }
            });
            showInterstitial();
        }
        else
        {
            // prepare to set as wallpaper
            pendingAction = "";

            showProgress();
            int delay = 1000; // delay for 1 second.
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    hideProgress();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity2.this);
                    builder.setMessage(getString(vasco.papeldeparede.vikkynsnorth.R.string.infoativada));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Bitmap mBitmap = null;
                            try {
                                // With ads off, the same confirmation and steps run after the
                                // one-second pause.
                                mBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
                            try {
                                wpManager.setBitmap(mBitmap);
                                Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_final), Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                Toast.makeText(getApplicationContext(), getText(vasco.papeldeparede.vikkynsnorth.R.string.wp_erro), Toast.LENGTH_SHORT).show();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared whether or not setBitmap succeeded, as in the other
                                    // paths.
                                    AppPrefs.getInstance(getApplicationContext()).setWallpaperName("");
                                }
                            }, 10);
                        }
                    });
                    adRequest = new AdRequest.Builder().build();
                    builder.show();
                    adRequest = new AdRequest.Builder().build();
                }

            }, delay);
        }
    }

    /**
     * Shown by onBackPressed when the editor cache is not empty. It offers three buttons: save,
     * cancel and discard.
     */
    private void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_save_image));
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Save runs saveImage with its full ad gate and dialog, and the activity stays
                // open afterwards.
                saveImage();
            }
        });
        builder.setNegativeButton(getString(R.string.cancela), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog, and editing continues.
                dialogInterface.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.msg_discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discard finishes the activity without saving, even though the cache is not
                // empty.
                finish();
            }
        });
        builder.create().show();
    }

    public Bitmap scaleBitmap(Bitmap bm, int desiredSize)
    {
        // Width divided by height as a float, so 600x400 gives 1.5 and not the integer 1.
        final float scale = (float) bm.getWidth() / (float) bm.getHeight();

        // Landscape (ratio above 1) fixes the width and divides the height by the ratio; square
        // and portrait fix the height and multiply the width by the ratio.
        int b_h=(scale>1)?(int)(desiredSize/scale):desiredSize;
        int b_w=(scale>1)?desiredSize:(int)(desiredSize*scale);

        // The true argument turns on filtering, giving smoother results when shrinking.
        return Bitmap.createScaledBitmap(bm,b_w,b_h,true);
    }

    /**
     * Pan and pinch zoom for the view this listener is attached to. touchMode is 0 for none, 1
     * for drag and 2 for zoom. Every event returns true, so this listener consumes all touches on
     * that view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The cast means the view this listener is attached to must be an ImageView, or a
        // ClassCastException is thrown on the first touch.
        ImageView imgView = (ImageView) view;
        // The image matrix set at the end only takes effect with ScaleType.MATRIX, so it is set on
        // every event.
        imgView.setScaleType(ImageView.ScaleType.MATRIX);

        // ACTION_MASK removes the pointer index bits, so a second finger's down matches
        // ACTION_POINTER_DOWN whichever index it has.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The gesture starts from the current transform, so a new drag continues from
                // where the last one left the image.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());

                Log.d(TAG, "mode=DRAG");
                touchMode = 1;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                Log.d(TAG, "oldDist=" + oldDistance);
                // Two fingers 5 pixels apart or closer do not start a zoom, and touchMode stays at
                // drag, which keeps following the first finger.
                if (oldDistance > 5f) {
                    savedMatrix.set(matrix);
                    // The pivot is fixed when the zoom starts and does not follow the fingers as
                    // they move.
                    midPoint(midPoint, event);
                    touchMode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }
                break;

            // Lifting any finger ends the gesture; the finger left on screen does not resume
            // dragging until a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                Log.d(TAG, "mode=NONE");

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Each move starts again from the snapshot. For example, a start of (100,100)
                    // and a finger now at (130,90) gives a translation of (30,-10) in total, not
                    // an extra (30,-10) per event.
                    matrix.set(savedMatrix);

                    matrix.postTranslate(event.getX() - startPoint.x,
                            event.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    float newDist = spacing(event);
                    Log.d(TAG, "newDist=" + newDist);
                    // Spacing of 5 or less during a zoom is skipped, which keeps the scale away
                    // from values near zero.
                    if (newDist > 5f) {
                        matrix.set(savedMatrix);
                        // For example, a start spacing of 100 and a current spacing of 150 scale
                        // the snapshot by 1.5 around midPoint; closing to 50 gives 0.5.
                        float scale = newDist / oldDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }


                break;
        }

        // The matrix is applied on every event, including down and up, where it is unchanged.
        imgView.setImageMatrix(matrix);

        // Returning true consumes every touch on this view, so later listeners or the view's own
        // handling never see them.
        return true;
    }

    @Override
    public void onToolSelected(ToolType toolType)
    {

        switch (toolType) {
            case BRUSH:
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "12" replays brush mode and the brush sheet in
                            // handlePendingAction.
                            pendingAction = "12";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            int delay = 1000; // 1s.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    // Brush drawing is turned on before the sheet opens, so
                                    // strokes are already possible while the sheet is up.
                                    photoEditor.setBrushDrawingMode(true);
                                    currentToolText.setText(R.string.label_brush);
                                    showBottomSheet(brushSheet);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            int delay = 1000; // 1s.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    photoEditor.setBrushDrawingMode(true);
                                    currentToolText.setText(R.string.label_brush);
                                    showBottomSheet(brushSheet);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";
                    showProgress();
                    int delay = 1000; // 1s.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            photoEditor.setBrushDrawingMode(true);
                            currentToolText.setText(R.string.label_brush);
                            showBottomSheet(brushSheet);
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;

            case TEXT:
                // The dialog fragment is built without initial text; its listener adds a new text
                // view, with only the chosen colour in its style.
                TextDialogFragment textDialogFragment = TextDialogFragment.newInstance(this);
                textDialogFragment.setListener(new TextDialogFragment.TextListener() {
                    @Override
                    public void onTextAdded(String inputText, int colorCode) {
                        TextStyleBuilder styleBuilder = new TextStyleBuilder();
                        styleBuilder.withTextColor(colorCode);
                        // addText creates a new view; editing an existing one goes through
                        // onEditTextChangeListener instead.
                        photoEditor.addText(inputText, styleBuilder);
                        currentToolText.setText(R.string.label_text);
                    }
                });
                break;
            case ERASER:
                // The editor switches to erasing; picking BRUSH later turns drawing mode back on
                // through setBrushDrawingMode.
                photoEditor.brushEraser();
                currentToolText.setText(R.string.label_eraser_mode);

                break;

            case EMOJI:
                if(AppPrefs.getInstance(this).getAdStatus().equals("SIM"))
                {
                    interstitialAd = new InterstitialAd(this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(vasco.papeldeparede.vikkynsnorth.R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void T() {
                            // Code "14" replays the emoji sheet in handlePendingAction.
                            pendingAction = "14";

                            // pause and prepare to start Splash_Pausa
                            showProgress();
                            int delay = 1000; // delay for 1 second.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getApplicationContext(), Splash_Pausa_PR.class);
                                    startActivity(intent);
                                }

                            }, delay);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void M() {
                            super.M();
                            pendingAction = "";
                            showProgress();
                            int delay = 1000; // 1s.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    showBottomSheet(emojiSheet);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            pendingAction = "";
                            showProgress();
                            int delay = 1000; // 1s.
                            new Handler().postDelayed(new Runnable() {

                                public void run() {
                                    hideProgress();
                                    showBottomSheet(emojiSheet);
                                    adRequest = new AdRequest.Builder().build();
                                }

                            }, delay);
                        }
                    });
                    showInterstitial();
                }
                else
                {
                    pendingAction = "";
                    showProgress();
                    int delay = 1000; // 1s.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            hideProgress();
                            showBottomSheet(emojiSheet);
                            adRequest = new AdRequest.Builder().build();
                        }

                    }, delay);
                }

                break;

            case STICKER:
                // The sticker sheet opens at once; picks arrive in onStickerSelected.
                showBottomSheet(stickerSheet);

                break;
        }
    }

    private void showBottomSheet(com.google.android.material.bottomsheet.BottomSheetDialogFragment dialogFragment) {
        // The null check and the isAdded check let a sheet be requested twice, for example by a
        // quick second tap, without showing the same fragment twice.
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            // The fragment's current tag is passed as its tag.
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
        }
    }

    private void initViews() {
        // Fills the view fields that onCreate, onBackPressed and the tool callbacks use, so it
        // must run right after setContentView.
        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolText = findViewById(R.id.txtCurrentTool);
        toolsRecycler = findViewById(R.id.rvConstraintTools);
        ConstraintLayout RootViewConstraintLayout = findViewById(R.id.rootViewConstraintLayout);
        ImageView undoButton = findViewById(R.id.imgUndo);
        ImageView redoButton = findViewById(R.id.imgRedo);
        ImageView cameraButton = findViewById(R.id.imgCamera);
        galleryImage = findViewById(R.id.imgGallery);
        ImageView saveButton = findViewById(R.id.imgSave);
        ImageView CloseButton = findViewById(R.id.imgClose);
        ImageView ShareButton = findViewById(R.id.imgShare);
        ImageView SetButton = findViewById(R.id.imgSet);
        // === onClick ===
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        CloseButton.setOnClickListener(this);
        ShareButton.setOnClickListener(this);
        SetButton.setOnClickListener(this);
    }

    private void loadImageFromIntent(ImageView mainImage) {
        // Loads an image handed in by the launching intent. Only an intent whose MIME type starts
        // with "image/" and that carries a data URI changes the view, so "image/png" passes, while
        // "text/plain" or a null type leaves it as it is.
        Intent intent = getIntent();
        if (intent != null) {
            String intentType = intent.getType();
            if (intentType != null && intentType.startsWith("image/")) {
                // The URI lives in a local variable, so the imageUri field stays null and share or
                // wallpaper still ask for a save first.
                Uri imageUri = intent.getData();
                if (imageUri != null) {
                    mainImage.setImageURI(imageUri);
                }
            }
        }
    }

    private void hideProgress() {
        // Only a visible bar is changed; INVISIBLE keeps its layout space, so nothing around it
        // shifts.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // Show ProgressBar
    private void showProgress() {
        // Each action path calls this before its one-second pause, and the posted runnable hides
        // the bar again.
        progressBar.setVisibility(View.VISIBLE);
    }
}
