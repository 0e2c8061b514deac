/*
 * Shows one preview wallpaper, picked by the static GalleryFragment.selectedCategory, and lets the
 * user set it as the device wallpaper, share it, or open EditImageActivity. The category is a
 * string "0" to "45" that maps to drawables z54 to z99. onCreateView wires three buttons to
 * runAction, which stores a code in pendingAction ("999" share, "888" edit, or the category string
 * for set). It then runs applyPendingAction at once or from an interstitial's listener callbacks,
 * depending on the AppPrefs ad status. applyPendingAction clears the code before doing the work,
 * so each stored code runs at most once, and onResume repaints the preview background through
 * applyWallpaper. selectedCategory is read again at each step rather than captured, so the image
 * used is whatever it holds when the work runs, including after the one-second share and edit
 * delays.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity;

/**
 * Fragment that also answers Principal.ExitGuard through shouldFinishOnBack. Every view field
 * below is filled in onCreateView, so a method that touches them (showProgress, hideProgress,
 * applyWallpaper) may only run after the view exists. Fragment lifecycle guarantees this for
 * onResume, and the click and ad callbacks cannot fire before the buttons are wired.
 */
public class WallpaperApplyFragment extends Fragment implements Principal.ExitGuard {

    /**
     * Inflated layout root, set once per onCreateView. applyWallpaper searches inside it on every
     * resume to find the preview container.
     */
    private View rootView;
    /**
     * Toggled only between VISIBLE and INVISIBLE by showProgress and hideProgress. INVISIBLE keeps
     * the bar's layout space, so the surrounding layout does not shift when it appears.
     */
    private ProgressBar progressBar;
    /**
     * The three action buttons are looked up once in onCreateView. Each click listener calls
     * runAction with a different code; the set button passes the category string itself.
     */
    private ImageButton shareButton;
    private ImageButton setWallpaperButton;
    private ImageButton editButton;
    /**
     * Code of the action waiting to run: "999", "888", or a category string. It is null until the
     * first click, and applyPendingAction resets it to "" when it consumes it. A second call with
     * nothing new queued then does nothing beyond clearing the window flag and hiding the progress
     * bar.
     */
    private String pendingAction;
    /**
     * Created anew by runAction on each click while ads are on; null until the first such click.
     * loadInterstitial dereferences it, so it must be assigned first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds before the AppPrefs value is cleared after a set-wallpaper attempt. It
     * is static, so every instance of this fragment shares it, and it is 10 unless something
     * reassigns it.
     */
    private static int delayMillis = 10;
    private com.google.android.gms.ads.AdRequest adRequest;
    /**
     * The container whose background shows the current preview. applyWallpaper reassigns it from
     * rootView on each call, so it always refers to the view of the current layout.
     */
    RelativeLayout bannerContainer;

    // "999" shares the selected wallpaper, "888" opens the editor, any other value sets it as wallpaper
    private void applyPendingAction() {

        // Removes FLAG_NOT_TOUCHABLE from the hosting window so touches reach it again. Clearing a
        // flag that is not set leaves the window unchanged. getActivity() is used without a check,
        // so this call assumes the fragment is still attached when the ad callback or direct call
        // arrives.
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Hides any progress bar left visible by an earlier action before deciding what to do
        // next. Each delayed branch below shows it again itself.
        hideProgress();

        // A null code (no click yet) and the empty code left after consumption both skip all work.
        // For example, a set click while selectedCategory is "" stores "" and ends here.
        if (pendingAction != null && pendingAction.length() > 0) {
            // Share path. This is checked before the generic else, so "999" can never be treated
            // as a category; the valid categories are "0" to "45", which cannot equal it.
            if (pendingAction.equals("999")) {
                // Cleared before the delayed work is scheduled. A second callback arriving during
                // the one-second wait then finds "" and does not schedule a second share.
                pendingAction = "";
                // The bar stays visible for the whole delay and is hidden at the start of the
                // posted runnable.
                showProgress();

                // A Handler made with the no-argument constructor posts to the calling thread's
                // Looper. The share work therefore runs on that same thread one second (1000 ms)
                // later. That gives the progress bar time to be drawn before the bitmap decode and
                // the MediaStore insert occupy that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached during the one-second wait, for example
                        // when the user leaves the screen. getActivity() would then return null
                        // and getString would throw, so the runnable stops here without doing
                        // anything.
                        if (!isAdded()) return;
                        // Hidden before the decode, so the bar is already gone when the chooser
                        // opens.
                        hideProgress();

                        // Default image for a category outside "0" to "45": such a value, say
                        // "46", shares z54. Category "0" decodes z54 a second time in the first if
                        // below.
                        Bitmap img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);

                        // Category n selects drawable z(54 + n). For example, "0" gives z54, "7"
                        // gives z61 and "45" gives z99. The checks are separate ifs, not else-if,
                        // so every comparison runs; since the keys are distinct strings, at most
                        // one of them replaces the default.
                        if (GalleryFragment.selectedCategory.equals("0")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                        }

                        // equals compares the whole string, so "1" matches only "1" and never the
                        // two-digit keys "10" to "19". A value with spaces or leading zeros, such
                        // as "01", matches nothing and keeps z54.
                        if (GalleryFragment.selectedCategory.equals("1")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z55);
                        }

                        if (GalleryFragment.selectedCategory.equals("2")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z56);
                        }

                        if (GalleryFragment.selectedCategory.equals("3")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z57);
                        }

                        if (GalleryFragment.selectedCategory.equals("4")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z58);
                        }

                        if (GalleryFragment.selectedCategory.equals("5")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z59);
                        }

                        if (GalleryFragment.selectedCategory.equals("6")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z60);
                        }

                        if (GalleryFragment.selectedCategory.equals("7")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z61);
                        }

                        if (GalleryFragment.selectedCategory.equals("8")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z62);
                        }

                        if (GalleryFragment.selectedCategory.equals("9")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z63);
                        }

                        // First two-digit key: "10" gives z64, which is 54 + 10.
                        if (GalleryFragment.selectedCategory.equals("10")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z64);
                        }

                        if (GalleryFragment.selectedCategory.equals("11")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z65);
                        }

                        if (GalleryFragment.selectedCategory.equals("12")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z66);
                        }

                        if (GalleryFragment.selectedCategory.equals("13")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z67);
                        }

                        if (GalleryFragment.selectedCategory.equals("14")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z68);
                        }

                        if (GalleryFragment.selectedCategory.equals("15")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z69);
                        }

                        if (GalleryFragment.selectedCategory.equals("16")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z70);
                        }

                        if (GalleryFragment.selectedCategory.equals("17")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z71);
                        }

                        if (GalleryFragment.selectedCategory.equals("18")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z72);
                        }

                        if (GalleryFragment.selectedCategory.equals("19")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z73);
                        }

                        // "20" gives z74, following the same 54 + n rule.
                        if (GalleryFragment.selectedCategory.equals("20")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z74);
                        }

                        if (GalleryFragment.selectedCategory.equals("21")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z75);
                        }

                        if (GalleryFragment.selectedCategory.equals("22")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z76);
                        }

                        if (GalleryFragment.selectedCategory.equals("23")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z77);
                        }

                        if (GalleryFragment.selectedCategory.equals("24")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z78);
                        }

                        if (GalleryFragment.selectedCategory.equals("25")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z79);
                        }

                        if (GalleryFragment.selectedCategory.equals("26")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z80);
                        }

                        if (GalleryFragment.selectedCategory.equals("27")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z81);
                        }

                        if (GalleryFragment.selectedCategory.equals("28")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z82);
                        }

                        if (GalleryFragment.selectedCategory.equals("29")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z83);
                        }

                        // "30" gives z84.
                        if (GalleryFragment.selectedCategory.equals("30")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z84);
                        }

                        if (GalleryFragment.selectedCategory.equals("31")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z85);
                        }

                        if (GalleryFragment.selectedCategory.equals("32")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z86);
                        }

                        if (GalleryFragment.selectedCategory.equals("33")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z87);
                        }

                        if (GalleryFragment.selectedCategory.equals("34")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z88);
                        }

                        if (GalleryFragment.selectedCategory.equals("35")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z89);
                        }

                        if (GalleryFragment.selectedCategory.equals("36")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z90);
                        }

                        if (GalleryFragment.selectedCategory.equals("37")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z91);
                        }

                        if (GalleryFragment.selectedCategory.equals("38")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z92);
                        }

                        if (GalleryFragment.selectedCategory.equals("39")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z93);
                        }

                        // "40" gives z94.
                        if (GalleryFragment.selectedCategory.equals("40")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z94);
                        }

                        if (GalleryFragment.selectedCategory.equals("41")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z95);
                        }

                        if (GalleryFragment.selectedCategory.equals("42")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z96);
                        }

                        if (GalleryFragment.selectedCategory.equals("43")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z97);
                        }

                        if (GalleryFragment.selectedCategory.equals("44")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z98);
                        }

                        // Highest key: "45" gives z99. Keys above 45 have no drawable here and
                        // fall back to the z54 default.
                        if (GalleryFragment.selectedCategory.equals("45")) {
                            img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z99);
                        }

                        // Generic send intent. Receivers are picked by the MIME type set below and
                        // by the chooser.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // FLAG_ACTIVITY_NEW_TASK is set on the inner send intent. The chooser
                        // created below wraps this intent, so the flag travels with it as the
                        // target intent.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Declares PNG content so that apps accepting image/png, or broader image
                        // types, appear in the chooser.
                        shareIntent.setType("image/png");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        img.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        // insertImage adds a new entry to the device's shared image store on every
                        // share, and nothing here removes it. If the insert fails, insertImage
                        // returns null: a failure toast shows and no chooser opens.
                        String stored = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), img, getString(R.string.app_name), null);
                        if (stored == null) {
                            Toast.makeText(getActivity(), getText(R.string.imagefailed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // insertImage returns the new entry's content URI as a string. It is
                        // parsed back into a Uri, because EXTRA_STREAM expects a Uri.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                        // The share text is the two string resources joined directly, with no
                        // separator between them.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_texto) + getString(R.string.linkshared));
                        // Wraps the send intent in a system chooser titled with the msg_enviar
                        // string. The user picks a target app each time, even if one was chosen
                        // before.
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.msg_enviar));
                        // Starts the chooser from the fragment. This is reached only after the
                        // isAdded check, so the fragment still has a host to launch from.
                        startActivity(shareIntent);

                        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                    }

                }, 1000);

            } else {
                // doShare is true only for "888", which takes the else branch below and opens
                // EditImageActivity. Every other non-empty code, in practice the category string
                // stored by the set button, leads to the set-wallpaper blocks.
                boolean doShare = pendingAction.equals("888");
                // Cleared before any work, as in the share path, so a repeated callback does not
                // set the wallpaper twice.
                pendingAction = "";
                // Set-wallpaper path. The work runs immediately on the current thread, with no
                // progress bar and no delay.
                if (!doShare) {
                    // Each block handles one category and does the same steps with its own
                    // drawable: "0" uses z54. A category matching none of "0" to "45" runs no
                    // block, so no toast is shown and no AppPrefs reset is scheduled.
                    if (GalleryFragment.selectedCategory.equals("0")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z54);
                        // WallpaperManager.getInstance returns the manager for the activity's
                        // context. getActivity() must be non-null here.
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            // setBitmap replaces the system wallpaper with the decoded bitmap and
                            // throws IOException on failure. The success toast runs only if it
                            // returns normally.
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            // On IOException the short error toast shows instead of the long
                            // success toast, and the exception is not rethrown.
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        // Posted in both the success and failure cases, because it follows the
                        // try/catch. AppPrefs is written 10 ms (delayMillis) after the wallpaper
                        // attempt.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Writes an empty string through AppPrefs.setValue. getActivity()
                                // is read when this runs, 10 ms later, not when it was posted.
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Same steps for "1" with z55, 54 + 1. This block and the other 45 are
                    // independent ifs, so only the one whose key equals the category runs.
                    if (GalleryFragment.selectedCategory.equals("1")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z55);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("2")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z56);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("3")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z57);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("4")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z58);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("5")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z59);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("6")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z60);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }

                    // Category "7" applies z61.
                    if (GalleryFragment.selectedCategory.equals("7")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z61);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("8")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z62);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("9")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z63);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Category "10" applies z64. The earlier "1" block did not run for "10",
                    // because equals needs the whole string to match.
                    if (GalleryFragment.selectedCategory.equals("10")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z64);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }

                    if (GalleryFragment.selectedCategory.equals("11")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z65);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("12")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z66);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("13")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z67);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("14")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z68);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("15")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z69);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("16")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z70);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("17")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z71);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("18")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z72);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("19")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z73);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Category "20" applies z74.
                    if (GalleryFragment.selectedCategory.equals("20")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z74);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("21")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z75);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("22")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z76);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("23")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z77);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("24")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z78);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("25")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z79);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("26")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z80);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("27")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z81);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("28")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z82);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("29")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z83);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Category "30" applies z84.
                    if (GalleryFragment.selectedCategory.equals("30")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z84);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("31")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z85);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("32")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z86);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("33")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z87);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("34")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z88);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("35")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z89);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("36")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z90);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("37")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z91);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("38")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z92);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("39")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z93);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Category "40" applies z94.
                    if (GalleryFragment.selectedCategory.equals("40")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z94);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("41")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z95);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("42")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z96);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("43")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z97);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    if (GalleryFragment.selectedCategory.equals("44")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z98);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }
                    // Last key: "45" applies z99. Any later value reaches the end of the chain
                    // having run no block.
                    if (GalleryFragment.selectedCategory.equals("45")) {
                        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.z99);
                        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                        try {
                            myWallpaperManager.setBitmap(img);
                            Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AppPrefs.getInstance(getActivity()).setValue("");
                            }
                        }, delayMillis);
                    }

                } else {
                    // Edit path ("888"). Like sharing, it shows the bar, then does its work after
                    // a one-second delay on the Looper of the thread that called this method.
                    showProgress();

                    // The 1000 ms delay matches the share path and lets the progress bar be drawn
                    // before the work in the runnable starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops if the fragment was detached during the delay; starting an
                            // activity from a detached fragment would throw.
                            if (!isAdded()) return;
                            hideProgress();

                            Bitmap img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);

                            if (GalleryFragment.selectedCategory.equals("0")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                            }

                            if (GalleryFragment.selectedCategory.equals("1")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z55);
                            }

                            if (GalleryFragment.selectedCategory.equals("2")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z56);
                            }

                            if (GalleryFragment.selectedCategory.equals("3")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z57);
                            }

                            if (GalleryFragment.selectedCategory.equals("4")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z58);
                            }

                            if (GalleryFragment.selectedCategory.equals("5")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z59);
                            }

                            if (GalleryFragment.selectedCategory.equals("6")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z60);
                            }

                            if (GalleryFragment.selectedCategory.equals("7")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z61);
                            }

                            if (GalleryFragment.selectedCategory.equals("8")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z62);
                            }

                            if (GalleryFragment.selectedCategory.equals("9")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z63);
                            }

                            if (GalleryFragment.selectedCategory.equals("10")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z64);
                            }

                            if (GalleryFragment.selectedCategory.equals("11")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z65);
                            }

                            if (GalleryFragment.selectedCategory.equals("12")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z66);
                            }

                            if (GalleryFragment.selectedCategory.equals("13")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z67);
                            }

                            if (GalleryFragment.selectedCategory.equals("14")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z68);
                            }

                            if (GalleryFragment.selectedCategory.equals("15")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z69);
                            }

                            if (GalleryFragment.selectedCategory.equals("16")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z70);
                            }

                            if (GalleryFragment.selectedCategory.equals("17")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z71);
                            }

                            if (GalleryFragment.selectedCategory.equals("18")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z72);
                            }

                            if (GalleryFragment.selectedCategory.equals("19")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z73);
                            }

                            if (GalleryFragment.selectedCategory.equals("20")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z74);
                            }

                            if (GalleryFragment.selectedCategory.equals("21")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z75);
                            }

                            if (GalleryFragment.selectedCategory.equals("22")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z76);
                            }

                            if (GalleryFragment.selectedCategory.equals("23")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z77);
                            }

                            if (GalleryFragment.selectedCategory.equals("24")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z78);
                            }

                            if (GalleryFragment.selectedCategory.equals("25")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z79);
                            }

                            if (GalleryFragment.selectedCategory.equals("26")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z80);
                            }

                            if (GalleryFragment.selectedCategory.equals("27")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z81);
                            }

                            if (GalleryFragment.selectedCategory.equals("28")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z82);
                            }

                            if (GalleryFragment.selectedCategory.equals("29")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z83);
                            }

                            if (GalleryFragment.selectedCategory.equals("30")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z84);
                            }

                            if (GalleryFragment.selectedCategory.equals("31")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z85);
                            }

                            if (GalleryFragment.selectedCategory.equals("32")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z86);
                            }

                            if (GalleryFragment.selectedCategory.equals("33")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z87);
                            }

                            if (GalleryFragment.selectedCategory.equals("34")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z88);
                            }

                            if (GalleryFragment.selectedCategory.equals("35")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z89);
                            }

                            if (GalleryFragment.selectedCategory.equals("36")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z90);
                            }

                            if (GalleryFragment.selectedCategory.equals("37")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z91);
                            }

                            if (GalleryFragment.selectedCategory.equals("38")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z92);
                            }

                            if (GalleryFragment.selectedCategory.equals("39")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z93);
                            }

                            if (GalleryFragment.selectedCategory.equals("40")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z94);
                            }

                            if (GalleryFragment.selectedCategory.equals("41")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z95);
                            }

                            if (GalleryFragment.selectedCategory.equals("42")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z96);
                            }

                            if (GalleryFragment.selectedCategory.equals("43")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z97);
                            }

                            if (GalleryFragment.selectedCategory.equals("44")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z98);
                            }

                            if (GalleryFragment.selectedCategory.equals("45")) {
                                img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z99);
                            }

                            hideProgress();

                            // Explicit intent naming EditImageActivity directly, so no chooser is
                            // involved, unlike the share path.
                            Intent edit = new Intent(getActivity(), EditImageActivity.class);
                            // Launched from the fragment, so no activity result is requested and
                            // nothing comes back to this class.
                            startActivity(edit);

                            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        }
                    }, 1000);
                }
            }

        }
    }


/**
 * Principal.ExitGuard hook. It returns true unconditionally, whatever pendingAction, the ad state
 * or the progress bar holds.
 */
@Override
public boolean shouldFinishOnBack() { return true; }



    /**
     * Runs each time the fragment becomes active again, including on return from the share
     * chooser, the editor or the wallpaper change. The preview therefore follows any category
     * change made while this screen was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Safe to call here because fragment lifecycle runs onCreateView, which sets rootView,
        // before onResume.
        applyWallpaper();
    }

    /** Oculta a ProgressBar */
    private void hideProgress() {
        // Changes visibility only when the bar is VISIBLE. A bar that is already INVISIBLE or GONE
        // keeps its state, so calling this twice in a row has no further effect.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** Carrega o próximo anúncio */
    public void loadInterstitial() {
        // The field must be assigned before this call, or it throws NullPointerException.
        interstitialAd.loadAd(
                new AdRequest.Builder().build()
        );
    }


    /**
     * Define o fundo do layout conforme a categoria escolhida.
     */
    private void applyWallpaper() {

        // Looked up anew on every call rather than cached once; this is the same container whose
        // background previews the wallpaper.
        bannerContainer  = rootView.findViewById(R.id.rLayoutDefinir);

        // The category-to-drawable rule matches applyPendingAction: "0" gives z54, and in general
        // "n" gives z(54 + n). A category outside "0" to "45" leaves the current background as it
        // is, so a stale preview can remain.
        if (GalleryFragment.selectedCategory.equals("0")) {
            bannerContainer .setBackgroundResource(R.drawable.z54);
        } if (GalleryFragment.selectedCategory.equals("1")) {
            bannerContainer .setBackgroundResource(R.drawable.z55);

        } if (GalleryFragment.selectedCategory.equals("2")) {
            bannerContainer .setBackgroundResource(R.drawable.z56);

        } if (GalleryFragment.selectedCategory.equals("3")) {
            bannerContainer .setBackgroundResource(R.drawable.z57);

        } if (GalleryFragment.selectedCategory.equals("4")) {
            bannerContainer .setBackgroundResource(R.drawable.z58);

        } if (GalleryFragment.selectedCategory.equals("5")) {
            bannerContainer .setBackgroundResource(R.drawable.z59);

        } if (GalleryFragment.selectedCategory.equals("6")) {
            bannerContainer .setBackgroundResource(R.drawable.z60);

        } if (GalleryFragment.selectedCategory.equals("7")) {
            bannerContainer .setBackgroundResource(R.drawable.z61);

        } if (GalleryFragment.selectedCategory.equals("8")) {
            bannerContainer .setBackgroundResource(R.drawable.z62);

        } if (GalleryFragment.selectedCategory.equals("9")) {
            bannerContainer .setBackgroundResource(R.drawable.z63);

        } if (GalleryFragment.selectedCategory.equals("10")) {
            // "10" gives z64. The "1" check above did not match it, because equals compares whole
            // strings.
            bannerContainer .setBackgroundResource(R.drawable.z64);

        } if (GalleryFragment.selectedCategory.equals("11")) {
            bannerContainer .setBackgroundResource(R.drawable.z65);

        } if (GalleryFragment.selectedCategory.equals("12")) {
            bannerContainer .setBackgroundResource(R.drawable.z66);

        } if (GalleryFragment.selectedCategory.equals("13")) {
            bannerContainer .setBackgroundResource(R.drawable.z67);

        }  if (GalleryFragment.selectedCategory.equals("14")) {
            bannerContainer .setBackgroundResource(R.drawable.z68);

        } if (GalleryFragment.selectedCategory.equals("15")) {
            bannerContainer .setBackgroundResource(R.drawable.z69);

        } if (GalleryFragment.selectedCategory.equals("16")) {
            bannerContainer .setBackgroundResource(R.drawable.z70);

        } if (GalleryFragment.selectedCategory.equals("17")) {
            bannerContainer .setBackgroundResource(R.drawable.z71);

        } if (GalleryFragment.selectedCategory.equals("18")) {
            bannerContainer .setBackgroundResource(R.drawable.z72);

        } if (GalleryFragment.selectedCategory.equals("19")) {
            bannerContainer .setBackgroundResource(R.drawable.z73);

        } if (GalleryFragment.selectedCategory.equals("20")) {
            // "20" gives z74.
            bannerContainer .setBackgroundResource(R.drawable.z74);

        } if (GalleryFragment.selectedCategory.equals("21")) {
            bannerContainer .setBackgroundResource(R.drawable.z75);

        } if (GalleryFragment.selectedCategory.equals("22")) {
            bannerContainer .setBackgroundResource(R.drawable.z76);

        } if (GalleryFragment.selectedCategory.equals("23")) {
            bannerContainer .setBackgroundResource(R.drawable.z77);

        } if (GalleryFragment.selectedCategory.equals("24")) {
            bannerContainer .setBackgroundResource(R.drawable.z78);

        } if (GalleryFragment.selectedCategory.equals("25")) {
            bannerContainer .setBackgroundResource(R.drawable.z79);

        } if (GalleryFragment.selectedCategory.equals("26")) {
            bannerContainer .setBackgroundResource(R.drawable.z80);

        } if (GalleryFragment.selectedCategory.equals("27")) {
            bannerContainer .setBackgroundResource(R.drawable.z81);

        } if (GalleryFragment.selectedCategory.equals("28")) {
            bannerContainer .setBackgroundResource(R.drawable.z82);

        } if (GalleryFragment.selectedCategory.equals("29")) {
            bannerContainer .setBackgroundResource(R.drawable.z83);

        } if (GalleryFragment.selectedCategory.equals("30")) {
            // "30" gives z84.
            bannerContainer .setBackgroundResource(R.drawable.z84);

        } if (GalleryFragment.selectedCategory.equals("31")) {
            bannerContainer .setBackgroundResource(R.drawable.z85);

        } if (GalleryFragment.selectedCategory.equals("32")) {
            bannerContainer .setBackgroundResource(R.drawable.z86);

        } if (GalleryFragment.selectedCategory.equals("33")) {
            bannerContainer .setBackgroundResource(R.drawable.z87);

        } if (GalleryFragment.selectedCategory.equals("34")) {
            bannerContainer .setBackgroundResource(R.drawable.z88);

        } if (GalleryFragment.selectedCategory.equals("35")) {
            bannerContainer .setBackgroundResource(R.drawable.z89);

        } if (GalleryFragment.selectedCategory.equals("36")) {
            bannerContainer .setBackgroundResource(R.drawable.z90);

        } if (GalleryFragment.selectedCategory.equals("37")) {
            bannerContainer .setBackgroundResource(R.drawable.z91);

        } if (GalleryFragment.selectedCategory.equals("38")) {
            bannerContainer .setBackgroundResource(R.drawable.z92);

        } if (GalleryFragment.selectedCategory.equals("39")) {
            bannerContainer .setBackgroundResource(R.drawable.z93);

        } if (GalleryFragment.selectedCategory.equals("40")) {
            // "40" gives z94.
            bannerContainer .setBackgroundResource(R.drawable.z94);

        } if (GalleryFragment.selectedCategory.equals("41")) {
            bannerContainer .setBackgroundResource(R.drawable.z95);

        } if (GalleryFragment.selectedCategory.equals("42")) {
            bannerContainer .setBackgroundResource(R.drawable.z96);

        } if (GalleryFragment.selectedCategory.equals("43")) {
            bannerContainer .setBackgroundResource(R.drawable.z97);

        } if (GalleryFragment.selectedCategory.equals("44")) {
            bannerContainer.setBackgroundResource(R.drawable.z98);

        } if (GalleryFragment.selectedCategory.equals("45")) {
            // "45" gives z99, the last drawable in the range.
            bannerContainer .setBackgroundResource(R.drawable.z99);

        }

        // Monta uma requisição de anúncio; o resultado não é usado
        new AdRequest.Builder().build();
    }


    /** Mostra a ProgressBar */
    private void showProgress() {
        // Sets VISIBLE unconditionally, unlike hideProgress, which checks the current state first;
        // repeated calls leave it VISIBLE.
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the screen and wires the buttons. It does not set the preview background itself;
     * applyWallpaper does that in onResume, which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself. Passing container still gives the root its layout parameters.
        rootView = inflater.inflate(R.layout.fragment_pr, container, false);
        // Must be assigned before any click can reach showProgress or hideProgress, which
        // dereference it without a check.
        progressBar = rootView.findViewById(R.id.progressBar);
        // View ids from the fragment_pr layout. findViewById returns null for an id missing from
        // that layout, and the setOnClickListener calls below would then throw.
        setWallpaperButton = rootView.findViewById(R.id.botao_definir);
        shareButton = rootView.findViewById(R.id.botao_compartilhar);
        editButton = rootView.findViewById(R.id.botao_edit);
        // selectedCategory is read when the button is clicked, not when the listener is created.
        // The current category string becomes the pending code, for example "12", which sets z66.
        setWallpaperButton.setOnClickListener(view -> runAction(GalleryFragment.selectedCategory));
        // "999" sends the share path of applyPendingAction through runAction, including the ad
        // step when ads are on.
        shareButton.setOnClickListener(view -> runAction("999"));
        // "888" selects the edit path.
        editButton.setOnClickListener(view -> runAction("888"));
        // Returned to the fragment manager, which attaches it to the container.
        return rootView;
    }

    /** Queues the action and runs it, after the interstitial when the ads switch is "SIM". */
    private void runAction(String action) {
        // Stored before any ad work begins, because the listener callbacks read pendingAction
        // later instead of receiving the code. A second click before a callback fires overwrites
        // it, so only the latest code runs.
        pendingAction = action;
        // A case-sensitive exact match: only "SIM" turns the ad step on, and any other value such
        // as "sim" or "" runs the action directly.
        if (AppPrefs.getInstance(getActivity()).getAdStatus().equals("SIM")) {
            // A new ad object is created per click, replacing the previous one. requireActivity()
            // throws IllegalStateException if the fragment is not attached.
            interstitialAd = new InterstitialAd(requireActivity());
            // The ad unit id comes from the id_splash string resource.
            interstitialAd.setAdUnitId(getString(R.string.id_splash));
            // The listener is attached before the load starts, so the load's callbacks are
            // delivered to it.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    applyPendingAction();
                }

                @Override
                public void M() {
                    applyPendingAction();
                }
            });
            // The load starts after the listener is set; the action runs only when one of the two
            // callbacks above fires.
            loadInterstitial();
        } else {
            // Ads off: the action runs synchronously inside the click. For the set path that means
            // the wallpaper change completes before the click handler returns.
            applyPendingAction();
        }
    }
}
