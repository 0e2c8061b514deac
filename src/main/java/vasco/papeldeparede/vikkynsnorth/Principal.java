/*
 * Runs the app's main screen. On launch it compares the installed version name with the string
 * from VersionCheckTask and may offer an update dialog, uses a stored launch counter to pick the
 * first fragment, and loads an adaptive banner. After that, navigation and outside actions (share,
 * store page, email) arrive as Message codes on the static handler. For most codes a fresh
 * interstitial is requested and the destination runs from its listener, either in M or in
 * onAdFailedToLoad. The fields fragmentClass, currentFragment, pendingNavigation and pendingAction
 * carry a destination across pause and resume. Work that comes in while isResumed is false is
 * parked there, and navigateToPendingAction replays it from onResume.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vasco.papeldeparede.vikkynsnorth.wallpaper2.AppsFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.LicenseFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.PrivacyPolicyFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.WallpaperAlarmFragment;

/** A classe {@link Principal} é a principal  */
public class Principal extends AppCompatActivity {
    /**
     * This is replaced with a new instance for every ad-gated message. showInterstitial always
     * loads whichever instance was assigned last.
     */
    private InterstitialAd interstitialAd;
    /**
     * Filled once when the class loads, from MAplication.getAppContext(), before any Principal
     * exists. onResume reads AppPrefs through it for the stored time, while every other AppPrefs
     * call in this class uses getApplicationContext().
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext = MAplication.getAppContext();
    /**
     * Looked up in onCreate, but every transaction here targets R.id.flContent by id rather than
     * through this reference.
     */
    FrameLayout contentFrame;
    /**
     * Static destination written by onCreate, by every handler case and by
     * navigateToPendingAction. While pendingNavigation is true it holds the class to instantiate
     * on the next resume, so anything that sets pendingNavigation must set this first.
     */
    public static Class fragmentClass;
    /**
     * Static instance last built from fragmentClass by newInstance. If newInstance throws, the
     * trace is printed and this keeps its previous value, so the replace that follows commits that
     * earlier instance.
     */
    public static Fragment currentFragment = null;
    /**
     * Assigned as the last step of onCreate and null before that, so a message can only be sent
     * once the activity has been created. Because it is static, each new Principal replaces it
     * with a handler bound to itself.
     */
    public static Handler handler;
    /**
     * True only from onPostResume until onPause. Handler cases and ad listeners commit a fragment
     * transaction only while it holds, and otherwise park the destination.
     */
    private boolean isResumed;
    /**
     * Set when a destination was chosen while the activity was not resumed.
     * navigateToPendingAction consumes it on the next onResume and resets it to false, so the
     * parked screen opens once.
     */
    private boolean pendingNavigation;
    /**
     * Code stored by a T listener before Splash_Pausa starts: "1" Gallery, "2" WallpaperAlarm, "3"
     * share, "4" store page, "5" Apps, "6" email, "8" ResetWallpaper, "12" Home. The empty string
     * means nothing is pending, and the field stays null until a handler path first assigns it.
     */
    private String pendingAction;
    /**
     * Made visible by every T listener and hidden by each completion path and by
     * navigateToPendingAction. Both helpers dereference it, so it must be found in onCreate before
     * either is called.
     */
    private ProgressBar progressBar;
    static String TAG = "Principal";
    /**
     * Its slider fade color is set to transparent in onCreate, so the panel it slides over is not
     * tinted while the pane moves.
     */
    SlidingPaneLayout slidingPane;
    /**
     * Banner view created in code and added to ad_view_container; loadBannerAd uses it, so it must
     * be assigned before that call.
     */
    private AdView adView;
    /**
     * Overwritten at the end of every handler case with a request built without the rating extras.
     */
    private AdRequest adRequest;
    /**
     * versionName of the installed package, written by getCurrentVersionName.
     */
    private String currentVersion;
    /**
     * String from VersionCheckTask, or null when the timed wait fails. Null skips both the update
     * dialog and the launch counter, and opens Gallery.
     */
    private String latestVersion;
    /**
     * Holds max_ad_content_rating. onCreate fills it before loadBannerAd, and the banner request,
     * the onCreate interstitial builder and showInterstitial all attach it under AdMobAdapter.
     */
    Bundle extras = new Bundle();
    private FrameLayout adContainer;


    /**
     * Implemented by a fragment that wants Back to close the whole activity instead of popping the
     * fragment back stack. onBackPressed asks it on every press.
     */
    public interface ExitGuard {
        boolean shouldFinishOnBack();
    }

    /**
     * Looks the fragment up in R.id.fragment_master, not in flContent where navigation swaps
     * fragments, and the local variable shadows the static currentFragment field. If that fragment
     * is an ExitGuard answering true, finish() ends the activity. Otherwise the default handling
     * pops the last addToBackStack entry pushed by a navigation.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_master);

        if (currentFragment instanceof ExitGuard && ((ExitGuard) currentFragment).shouldFinishOnBack()) {
            // Returning right after finish() keeps super.onBackPressed from also popping a
            // back-stack entry.
            finish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Order matters here. requestWindowFeature must come before setContentView, view lookups must
     * come after it, and the handler is assigned last, so a message sent before onCreate finishes
     * finds handler null.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting the same value as flag and mask turns FLAG_FULLSCREEN on without changing other
        // window flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestPermissions is asynchronous: onCreate continues at once with the permission still
        // ungranted, and the answer arrives later under request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);

        }

        // Portrait is locked before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.principal);

        // The completion callback is empty, and the banner load below is issued without waiting
        // for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // extras is filled right after this lookup and before loadBannerAd, so the banner request
        // carries the rating key.
        adContainer = findViewById(R.id.ad_view_container);
        //Set to T for Teen
        extras.putString("max_ad_content_rating", "T");
        adView = new AdView(this);
        // The banner unit id comes from the id_bandeira01 string resource. The ad size is set
        // later by loadBannerAd, before it calls loadAd.
        adView.setAdUnitId(getString(R.string.id_bandeira01));
        adContainer.addView(adView);
        loadBannerAd();
        //Done Ad

        latestVersion = "";
        // Also stored in the currentVersion field by getCurrentVersionName itself.
        currentVersion = getCurrentVersionName();
        Log.e(TAG, "=====>>>> Current version = " + currentVersion);

        try {
            // get() waits at most 3 seconds for VersionCheckTask, so a slow network cannot hold the
            // main thread. If it times out or throws, latestVersion is null, as when the store
            // can't be reached: no update dialog, and the launch opens Gallery.
            latestVersion =  new VersionCheckTask().execute().get(3, TimeUnit.SECONDS);
            Log.e(TAG, "=====>>>> Latest version = " + latestVersion);

        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            // Null here sends the launch to the Gallery branch below and leaves the launch counter
            // untouched.
            latestVersion = null;
        }

        // A null latestVersion (timeout or failure) never shows the dialog.
        if (latestVersion != null) {
            // This is plain string inequality, not version ordering. Any difference shows the
            // dialog, whether the store string is newer, older or formatted differently, such as
            // 1.2 against 1.10.
            if (!currentVersion.equals(latestVersion)) {
                // Create a new AlertDialog Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // Set the AlertDialog's title and message
                builder.setTitle(getString(R.string.app_name));
                // The message is msg_update followed by a blank line and the current and new
                // version strings, each on its own line.
                builder.setMessage(getString(R.string.msg_update) +
                        "\n\nVersão Atual: "+currentVersion+"\n" +
                        "Nova Versão: "+latestVersion);

                // Set a positive button
                builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Open the Google Play Store to the app's listing
                        final String appPackageName = getApplicationContext().getPackageName();
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen out of the history once it is left,
                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task rather
                        // than on top of this activity.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // When no app handles the market scheme, startActivity throws
                        // ActivityNotFoundException, and the same listing is opened as a web URL
                        // instead.
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                        // Dismiss the AlertDialog
                        dialog.dismiss();
                    }
                });
                // Set a negative button
                builder.setNegativeButton(getString(R.string.cancela), new DialogInterface.OnClickListener() {
                    // The empty listener still makes the cancel button appear, and a click closes
                    // the dialog through AlertDialog's default dismissal on button press.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Create the AlertDialog
                AlertDialog dialog = builder.create();
                // Disable the Back key, otherwise the
                // dialog will unintentionaly close if the
                // user presses the Back button
                dialog.setCancelable(false);
                // Show the AlertDialog
                dialog.show();

                // getButton returns the buttons only after the dialog has been shown, so this runs
                // after show(). The null checks cover a missing button.
                Button btneg = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button btnpos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btneg != null) {
                    btneg.setTextColor(Color.BLACK);
                }
                if (btnpos != null) {
                    btnpos.setTextColor(Color.BLACK);
                }
            }
        }

        //Anúncio
        interstitialAd = new InterstitialAd(this);
        // The unit id comes from id_splash, the same resource every handler case uses for its own
        // interstitial.
        interstitialAd.setAdUnitId(getString(R.string.id_splash));
        AdRequest.Builder adInterstitial = new AdRequest.Builder();
        adInterstitial.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adInterstitial.i(true);
        adInterstitial.build();
        //Done ads
        progressBar = findViewById(R.id.progressBar);

        // flContent is the container that every fragment transaction in this class replaces into.
        contentFrame = findViewById(R.id.flContent);
        slidingPane = findViewById(R.id.sliding_pane);
        // Transparent fade means the covered panel keeps its normal colors while the pane slides.
        slidingPane.setSliderFadeColor(getResources().getColor(android.R.color.transparent));

        // The launch counter is only touched when a version result arrived. Without one, the else
        // branch opens Gallery and the counter keeps its value.
        if (latestVersion != null) {
            // Adds 10 on each such launch, then reads the count back to choose the first screen.
            // From a stored 0, counts 10 and 20 open Home, 30 and 40 open ResetWallpaper, and 50
            // and 60 open Gallery. At 70 the count resets to 0 and Gallery opens, so seven
            // launches make one cycle.
            AppPrefs.getInstance(getApplicationContext()).setCount(AppPrefs.getInstance(getApplicationContext()).getCount() + 10);
            if (AppPrefs.getInstance(getApplicationContext()).getCount() < 30) {
                fragmentClass = HomeFragment.class;
                try {
                    // newInstance needs a public no-argument constructor. Any failure is printed
                    // and currentFragment keeps its earlier value, which is null on a first
                    // launch.
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // MenuFragment.binding is static. When it is set, itemDownload is clicked
                // programmatically and fires whatever listener that item has; when it is null, the
                // click is skipped.
                if (MenuFragment.binding != null)
                    MenuFragment.binding.itemDownload.performClick();
            } else if (AppPrefs.getInstance(getApplicationContext()).getCount() < 50) {
                fragmentClass = ResetWallpaperFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same pattern with itemLive for the ResetWallpaper branch.
                if (MenuFragment.binding != null)
                    MenuFragment.binding.itemLive.performClick();
            } else {
                // The check runs after the +10, so the launch that brings the count to 70 still
                // opens Gallery and the next launch starts again at 10, opening Home.
                if (AppPrefs.getInstance(getApplicationContext()).getCount() >= 70) {
                    AppPrefs.getInstance(getApplicationContext()).setCount(0);
                }
                fragmentClass = GalleryFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same menu sync with itemWall for Gallery.
                if (MenuFragment.binding != null)
                    MenuFragment.binding.itemWall.performClick();
            }
        } else {
            // The no-version launch always opens Gallery and never changes the counter.
            fragmentClass = GalleryFragment.class;
            try {
                currentFragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same itemWall click as in the counter's Gallery branch, skipped when the binding is
            // null.
            if (MenuFragment.binding != null)
                MenuFragment.binding.itemWall.performClick();
        }

        // Every navigation in this class repeats this pattern: replace the fragment in flContent
        // with the enter_from_left and exit_to_right animations and push the transaction onto the
        // back stack, so Back steps to the previous screen.
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();

        // The no-argument Handler constructor binds to the current thread's looper, here the main
        // thread, so handleMessage can touch views and fragments. msg.what selects the
        // destination. Codes 8, 9 and unknown codes skip ads, and every other code goes through an
        // interstitial when the stored ad status equals "SIM".
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Mapping of what: 0 Gallery, 1 ResetWallpaper, 2 Home, 3 WallpaperAlarm, 4 share
                // link, 5 store page, 6 Apps, 7 email, 8 PrivacyPolicy, 9 License; anything else
                // opens Gallery.
                switch (msg.what) {
                    // Gallery. The same destination is reached from M, from onAdFailedToLoad or
                    // from the no-ad branch. T parks code "1" so that a resume replays it.
                    case 0:
                        // The comparison is exact and case-sensitive, so any other stored value,
                        // "NAO" included, takes the direct path in the else branch.
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            // Built with the application context rather than the activity. The
                            // listener must be set before showInterstitial, which only calls
                            // loadAd on this field.
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    // Clearing the code here stops a later onResume from repeating
                                    // the navigation this callback is already doing.
                                    pendingAction = "";
                                    // Hides the bar a preceding T may have shown; it is a no-op
                                    // when the bar is already hidden.
                                    hideProgress();
                                    // isResumed is true only between onPostResume and onPause.
                                    // When the activity is not in that window, no fragment
                                    // transaction is committed here: the screen is kept in
                                    // fragmentClass and navigateToPendingAction opens it on the
                                    // next resume.
                                    if (isResumed) {
                                        fragmentClass = GalleryFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        // Parked: navigateToPendingAction opens Gallery on the
                                        // next onResume because pendingNavigation is true.
                                        fragmentClass = GalleryFragment.class;
                                        pendingNavigation = true;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // Ends the same way as M, so a failed load still reaches
                                    // Gallery. The error code i is not inspected.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = GalleryFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        fragmentClass = GalleryFragment.class;
                                        pendingNavigation = true;
                                    }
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
                                public void T() {
                                    // Stores "1" and then blocks touches on the window. Because
                                    // starting Splash_Pausa pauses this activity, a later M or
                                    // onAdFailedToLoad parks Gallery through pendingNavigation and
                                    // clears this code. If neither runs, onResume replays "1", and
                                    // either route opens Gallery once.
                                    pendingAction = "1";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    // The bar stays visible until a completion callback or
                                    // navigateToPendingAction hides it.
                                    showProgress();
                                }
                            });
                            // Must come after setAdListener, otherwise the load result reaches no
                            // listener.
                            showInterstitial();
                        } else {

                            // Direct path for a non-"SIM" status: same navigation with no ad
                            // request.
                            pendingAction = "";
                            hideProgress();
                            if (isResumed) {
                                fragmentClass = GalleryFragment.class;
                                try {
                                    currentFragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                            } else {
                                fragmentClass = GalleryFragment.class;
                                pendingNavigation = true;
                            }
                        }
                        // Runs after whichever branch was taken. The listener paths have only
                        // started loading at this point.
                        adRequest = new AdRequest.Builder().build();
                        break;

                    case 1:
                        // Touches are blocked before the status check, so every route in this case
                        // has to lift FLAG_NOT_TOUCHABLE. The resumed branches clear it just
                        // before their transaction, and the parked branches rely on
                        // navigateToPendingAction clearing it in onResume.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // ResetWallpaper, with the same ad-gated structure as case 0.
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = ResetWallpaperFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Lifted before the commit so the new fragment can be
                                        // touched; in the parked else branch the flag stays until
                                        // onResume.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        // Parked: pendingNavigation makes onResume open
                                        // ResetWallpaper and clear the touch block.
                                        fragmentClass = ResetWallpaperFragment.class;
                                        pendingNavigation = true;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // Same outcome as M for ResetWallpaper, including lifting the
                                    // touch block when resumed.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = ResetWallpaperFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        fragmentClass = ResetWallpaperFragment.class;
                                        pendingNavigation = true;
                                    }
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
                                public void T() {
                                    // Code "8" is what navigateToPendingAction maps back to
                                    // ResetWallpaper.
                                    pendingAction = "8";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct path: the flag set at the top of this case is cleared below
                            // when resumed, or on the next onResume when parked.
                            pendingAction = "";
                            hideProgress();
                            if (isResumed) {
                                fragmentClass = ResetWallpaperFragment.class;
                                try {
                                    currentFragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                            } else {
                                fragmentClass = ResetWallpaperFragment.class;
                                pendingNavigation = true;
                            }
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // WallpaperAlarm, with the same ad-gated structure; unlike case 1 it does not
                    // block touches up front.
                    case 3:
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = WallpaperAlarmFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        // Parked WallpaperAlarm for the next onResume.
                                        fragmentClass = WallpaperAlarmFragment.class;
                                        pendingNavigation = true;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens WallpaperAlarm.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = WallpaperAlarmFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        fragmentClass = WallpaperAlarmFragment.class;
                                        pendingNavigation = true;
                                    }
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
                                public void T() {
                                    // Code "2" maps back to WallpaperAlarm in
                                    // navigateToPendingAction.
                                    pendingAction = "2";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct WallpaperAlarm path with no ad request.
                            pendingAction = "";
                            hideProgress();
                            if (isResumed) {
                                fragmentClass = WallpaperAlarmFragment.class;
                                try {
                                    currentFragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                            } else {
                                fragmentClass = WallpaperAlarmFragment.class;
                                pendingNavigation = true;
                            }
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Starting an activity is not a fragment transaction, so the share, store and
                    // email cases never consult isResumed and start their activity from whichever
                    // path runs.
                    case 4://Share link
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    // The text is link_texto directly followed by linkshared with
                                    // no separator, and app_name is the subject. The chooser is
                                    // titled with link_via.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    String texto = getString(R.string.link_texto) + getString(R.string.linkshared);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, texto);

                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.link_via)));
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens the share chooser.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    String texto = getString(R.string.link_texto) + getString(R.string.linkshared);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, texto);

                                    startActivity(Intent.createChooser(shareIntent, getString(R.string.link_via)));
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
                                public void T() {
                                    // Code "3" makes onResume open the same share chooser.
                                    pendingAction = "3";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct share path when the status is not "SIM".
                            pendingAction = "";
                            hideProgress();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            String texto = getString(R.string.link_texto) + getString(R.string.linkshared);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, texto);

                            startActivity(Intent.createChooser(shareIntent, getString(R.string.link_via)));
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Store page, through the same market-scheme-then-web fallback used by the
                    // update dialog.
                    case 5://GoToStore
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    final String appPackageName = getApplicationContext().getPackageName();
                                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    // Falls back to the web listing when no app resolves the
                                    // market URI.
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens the store page.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    final String appPackageName = getApplicationContext().getPackageName();
                                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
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
                                public void T() {
                                    // Code "4" makes onResume open the store page.
                                    pendingAction = "4";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct store path with no ad request.
                            pendingAction = "";
                            hideProgress();
                            final String appPackageName = getApplicationContext().getPackageName();
                            Uri uri = Uri.parse("market://details?id=" + appPackageName);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Apps screen, with the same ad-gated fragment pattern as case 0.
                    case 6://Apps Fragment

                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = AppsFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        // Parked Apps screen for the next onResume.
                                        fragmentClass = AppsFragment.class;
                                        pendingNavigation = true;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens the Apps screen.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = AppsFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        fragmentClass = AppsFragment.class;
                                        pendingNavigation = true;
                                    }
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
                                public void T() {
                                    // Code "5" maps back to AppsFragment.
                                    pendingAction = "5";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct Apps path with no ad request.
                            pendingAction = "";
                            hideProgress();
                            if (isResumed) {
                                fragmentClass = AppsFragment.class;
                                try {
                                    currentFragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                            } else {
                                fragmentClass = AppsFragment.class;
                                pendingNavigation = true;
                            }
                        }

                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Email chooser with a single recipient taken from the email string resource
                    // and the chooser title from send_email_com.
                    case 7://Enviar Email
                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("plain/text");
                                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                            new String[]{getString(R.string.email)});
                                    startActivity(Intent.createChooser(emailIntent, getText(R.string.send_email_com)));
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens the email chooser.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("plain/text");
                                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                            new String[]{getString(R.string.email)});
                                    startActivity(Intent.createChooser(emailIntent, getText(R.string.send_email_com)));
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
                                public void T() {
                                    // Code "6" makes onResume open the email chooser.
                                    pendingAction = "6";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct email path with no ad request.
                            pendingAction = "";
                            hideProgress();
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                    new String[]{getString(R.string.email)});
                            startActivity(Intent.createChooser(emailIntent, getText(R.string.send_email_com)));
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // PrivacyPolicy never requests an ad. It still clears pendingAction and hides
                    // the bar, so a code parked earlier is dropped.
                    case 8:
                        pendingAction = "";
                        hideProgress();
                        if (isResumed) {
                            fragmentClass = PrivacyPolicyFragment.class;
                            try {
                                currentFragment = (Fragment) fragmentClass.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                            tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                        } else {
                            // Parked PrivacyPolicy for the next onResume.
                            fragmentClass = PrivacyPolicyFragment.class;
                            pendingNavigation = true;
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // License opens without an ad, in the same way as case 8.
                    case 9:
                        pendingAction = "";
                        hideProgress();
                        if (isResumed) {
                            fragmentClass = LicenseFragment.class;
                            try {
                                currentFragment = (Fragment) fragmentClass.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                            tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                        } else {
                            // Parked License for the next onResume.
                            fragmentClass = LicenseFragment.class;
                            pendingNavigation = true;
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Home, with the same ad-gated structure; its T code is "12".
                    case 2://Set Home

                        if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("SIM")) {
                            interstitialAd = new InterstitialAd(getApplicationContext());
                            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.id_splash));

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void M() {
                                    super.M();
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = HomeFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        // Parked Home for the next onResume.
                                        fragmentClass = HomeFragment.class;
                                        pendingNavigation = true;
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    // A failed load still opens Home.
                                    super.onAdFailedToLoad(i);
                                    pendingAction = "";
                                    hideProgress();
                                    if (isResumed) {
                                        fragmentClass = HomeFragment.class;
                                        try {
                                            currentFragment = (Fragment) fragmentClass.newInstance();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                        tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                                    } else {
                                        fragmentClass = HomeFragment.class;
                                        pendingNavigation = true;
                                    }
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
                                public void T() {
                                    // Code "12" maps back to HomeFragment in
                                    // navigateToPendingAction.
                                    pendingAction = "12";
                                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(Principal.this, Splash_Pausa.class);
                                    startActivity(i);
                                    showProgress();
                                }
                            });
                            showInterstitial();
                        } else {
                            // Direct Home path with no ad request.
                            pendingAction = "";
                            hideProgress();
                            if (isResumed) {
                                fragmentClass = HomeFragment.class;
                                try {
                                    currentFragment = (Fragment) fragmentClass.newInstance();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                            } else {
                                fragmentClass = HomeFragment.class;
                                pendingNavigation = true;
                            }
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;

                    // Unknown codes open Gallery without an ad and leave pendingAction and the
                    // progress bar as they are.
                    default:
                        if (isResumed) {
                            fragmentClass = GalleryFragment.class;
                            try {
                                currentFragment = (Fragment) fragmentClass.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                            tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                        } else {
                            fragmentClass = GalleryFragment.class;
                            pendingNavigation = true;
                        }
                        adRequest = new AdRequest.Builder().build();
                        break;
                }
            }
        };
    }

    /** Obtenha o nome da versão: por exemplo, 1.0.0. */
    private String getCurrentVersionName() {
        // Flag 0 asks for the basic PackageInfo of this app's own package. The result is also
        // written to the currentVersion field, so a call updates the field as well as returning
        // it.
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        currentVersion = pInfo.versionName;
        return currentVersion;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * From here until onPostResume, handler cases and ad listeners park their destination instead
     * of committing.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * isResumed turns true only here, after onResume has already run navigateToPendingAction.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        isResumed = true;
    }

    /**
     * navigateToPendingAction runs first, so touches are restored and parked work is replayed
     * before the ad countdown logic.
     */
    @Override
    public void onResume() {
        super.onResume();
        navigateToPendingAction();

        // Only when AdState.active is false and the stored status is exactly "NAO" is
        // AdState.elapsed reloaded from the stored milliseconds and passed to
        // AdState.startCountdown. The log shows that value divided by 1000.
        if(!AdState.active){
            if (AppPrefs.getInstance(getApplicationContext()).getAdStatus().equals("NAO")) {
                AdState.elapsed = AppPrefs.getInstance(appContext).getTimeMillis();
                Log.e(TAG, "*** C O M E Ç A N D O *** C O M = " + AdState.elapsed/1000);
                AdState.startCountdown(AdState.elapsed);//Starting adsCounter
                AppPrefs.getInstance(getApplicationContext()).setAdStatus("NAO");
            }
            new AdRequest.Builder().build();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on every onResume. It first lifts any touch block and hides the bar a T listener may
     * have left. It then opens a fragment parked through pendingNavigation, and finally performs
     * the action coded in pendingAction. Each marker is reset before acting, so a second resume
     * with nothing new parked does nothing.
     */
    private void navigateToPendingAction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideProgress();
        // A handler step or ad callback that ran while the activity was paused left its screen in
        // fragmentClass; it opens now.
        if (pendingNavigation) {
            // Reset before the transaction, so a second resume does not reopen the same screen.
            pendingNavigation = false;
            try {
                // fragmentClass still holds the class set by the path that parked it.
                currentFragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            tx.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
        }
        // Null until a handler path first assigns the field, so a first launch skips every code
        // check.
        if (pendingAction != null) {
            // The checks are separate ifs rather than else-ifs, but each matching branch sets
            // pendingAction to "" first, so no later check can also match.
            if (pendingAction.equals("1")) {
                pendingAction = "";
                isResumed = true;
                fragmentClass = GalleryFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FragmentTransaction tx2 = getSupportFragmentManager().beginTransaction();
                tx2.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                tx2.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                new AdRequest.Builder().build();
            }
            // "2" replays WallpaperAlarm from case 3's T listener.
            if (pendingAction.equals("2")) {
                pendingAction = "";
                isResumed = true;
                fragmentClass = WallpaperAlarmFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FragmentTransaction tx3 = getSupportFragmentManager().beginTransaction();
                tx3.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                tx3.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                new AdRequest.Builder().build();
            }
            // "3" replays case 4's share chooser with the same subject, text and title.
            if (pendingAction.equals("3")) {//Set Share Link
                pendingAction = "";
                isResumed = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String texto = getString(R.string.link_texto) + getString(R.string.linkshared);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, texto);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.link_via)));
                new AdRequest.Builder().build();
            }
            // "4" replays case 5's store page, with the same market-scheme-then-web fallback.
            if (pendingAction.equals("4")) {//Go Store
                pendingAction = "";
                isResumed = true;
                final String appPackageName = getApplicationContext().getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                new AdRequest.Builder().build();
            }
            // "5" replays case 6's Apps screen.
            if (pendingAction.equals("5")) {//Apps Fragment
                pendingAction = "";
                isResumed = true;
                fragmentClass = AppsFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FragmentTransaction tx4 = getSupportFragmentManager().beginTransaction();
                tx4.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                tx4.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                new AdRequest.Builder().build();
            }
            // "6" replays case 7's email chooser.
            if (pendingAction.equals("6")) {//Send Email
                pendingAction = "";
                isResumed = true;
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{getString(R.string.email)});
                startActivity(Intent.createChooser(emailIntent, getText(R.string.send_email_com)));
            }

            // Like the other branches, this one sets isResumed itself, since onPostResume has not
            // run yet. The touch flag is cleared again just before the transaction.
            if (pendingAction.equals("8")) {
                pendingAction = "";
                isResumed = true;
                hideProgress();
                if (isResumed) {
                    fragmentClass = ResetWallpaperFragment.class;
                    try {
                        currentFragment = (Fragment) fragmentClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    FragmentTransaction tx2 = getSupportFragmentManager().beginTransaction();
                    tx2.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    tx2.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                }
                new AdRequest.Builder().build();
            }

            // "12" replays case 2's Home screen.
            if (pendingAction.equals("12")) {//Set Home
                pendingAction = "";
                isResumed = true;
                fragmentClass = HomeFragment.class;
                try {
                    currentFragment = (Fragment) fragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FragmentTransaction tx3 = getSupportFragmentManager().beginTransaction();
                tx3.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                tx3.replace(R.id.flContent, currentFragment).addToBackStack(null).commit();
                new AdRequest.Builder().build();
            }
            new AdRequest.Builder().build();
        }
    }

    /**
     * Changes visibility only when the bar is VISIBLE. INVISIBLE keeps its layout space, so
     * nothing around it shifts.
     */
    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called only by T listeners, after startActivity; navigateToPendingAction hides the bar again
     * on resume.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This uses the interstitialAd field, so a handler case must assign it and set its
     * listener before calling it. Calling it before any assignment dereferences null.
     */
    public void showInterstitial() {
        // Starts loading the interstitial with the rating extras of onCreate; the listener set
        // beforehand reacts to the result
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).i(true).build());
    }

    /**
     * Converts the full display width to dp by dividing pixels by density. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392. That width is passed to
     * AdSize.a.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    /**
     * Builds the banner request with the rating extras and the same i(true) call used for
     * interstitials, then sets the size from getAdSize before loadAd, because an AdView needs its
     * size before it loads. It reads adView and extras, so onCreate calls it only after both are
     * set.
     */
    private void loadBannerAd() {

        // Request for Ads
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest.i(true);
        AdRequest adRequeste = adRequest.build();

        // Calculate ad size
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequeste);
    }
}
