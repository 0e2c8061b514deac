/*
 * Shows one wallpaper, picked by the string HomeFragment.wallpaperIndex ("0" to "15", drawn from
 * pr_84 to pr_99), and lets the user set it as the system wallpaper, share it as a PNG, or open
 * EditImageActivity2. Each button reads the ad status from AppPrefs. With "SIM" it builds a new
 * InterstitialAd, attaches a listener and loads it. The listener either runs the action itself or,
 * in T(), stores a code in pendingAction, blocks touches and starts Splash_Pausa. On the next
 * onResume, runPendingAction restores touches and replays that code: "999" shares, "888" edits,
 * and any other value sets the wallpaper.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import static vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment.wallpaperIndex;

import android.app.WallpaperManager;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;
import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.Splash_Pausa;
import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity2;
import android.widget.RelativeLayout;

/**
 * Takes the selection from HomeFragment's static field wallpaperIndex rather than from an argument
 * bundle, and implements Principal.ExitGuard through shouldFinishOnBack. Every index ladder reads
 * that field when it executes. For the 1000 ms runnables and the dialog OK handlers, that is after
 * the click, so a change in between changes which image they use. A null index throws at the first
 * equals. Any other string outside "0" to "15" matches no ladder branch.
 */
public class WallpaperFragment extends Fragment implements Principal.ExitGuard {
    /**
     * Holds the layout inflated in onCreateView. applyBackground looks up rLayoutDefinir inside
     * it, so this must be assigned first, which the order of steps in onCreateView ensures.
     */
    private View rootView;
    /**
     * Filled by applyBackground each time the view is created. It is package-private, like
     * adExtras, so other classes in this package can read or replace it.
     */
    RelativeLayout backgroundLayout;
    /**
     * The click only opens a confirmation. The wallpaper is written later, from that dialog's
     * positive button, from an ad listener callback, or from runPendingAction, never from the
     * click itself.
     */
    private ImageButton setButton;
    /**
     * Leads to EditImageActivity2. It gets there either after a 1000 ms spinner or, on the
     * deferred ad route, through the "888" code that onResume replays.
     */
    private ImageButton editButton;
    /**
     * Leads to the system share chooser with a PNG copy of the selected drawable. The deferred ad
     * route stores "999" so that runPendingAction performs the share after the return.
     */
    private ImageButton shareButton;

    /**
     * Each button's ad path replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds (10) before each AppPrefs write that follows a wallpaper change. It is
     * static and not final, so every instance of this fragment shares one value, and a change made
     * through any instance affects them all.
     */
    private static int delayMillis = 10;
    private com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Action to replay on the next onResume. Both null (before anything is stored) and "" (after a
     * path consumes or skips it) mean nothing to do. "999" means share and "888" means edit. Any
     * other non-empty value means set the wallpaper; the set button's T() stores the index there,
     * for example "7". Every path clears it to "" before doing its own work.
     */
    private String pendingAction;

    /**
     * Network extras sent with each interstitial load through the AdMobAdapter key. onCreateView
     * fills it with a single entry. putString replaces an existing key, so recreating the view
     * keeps one entry instead of adding a duplicate.
     */
    Bundle adExtras = new Bundle();
    private View contentView;

    /**
     * Spinner shown around every delayed action. showProgress and hideProgress keep no count, so a
     * single hide undoes any number of earlier shows.
     */
    private ProgressBar progressBar;

    /** Executa a ação pendente (pendingAction). */
    private void runPendingAction() {
        // Lifts the touch block that the T() callbacks set before starting Splash_Pausa. It runs
        // before the empty check, so every onResume restores touch input even when nothing is
        // pending. Without it, the window would keep ignoring taps after the user comes back.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Takes down the spinner that the set button's T() leaves visible. That callback calls
        // showProgress after starting Splash_Pausa and never hides it itself.
        hideProgress();
        // null covers the first resume after creation, because the field starts out null. Length 0
        // covers the "" that every path writes after use. In both cases the method stops here,
        // with touches and spinner already reset.
        if ((pendingAction == null) || (pendingAction.length() <= 0)) {
            return;
        }

        // Only the share button's T() writes "999". Calling equals on pendingAction is safe at
        // this point because the null case has already returned above.
        if (pendingAction.equals("999")) {
            // Partilhar o papel de parede selecionado
            pendingAction = "";
            // pendingAction is cleared on the line above before this delay starts. The onResume
            // that follows the chooser's return therefore finds "" and stops early instead of
            // sharing a second time. The spinner stays up through the 1000 ms wait.
            showProgress();
            // A Handler built with no Looper argument posts to the looper of the thread that
            // creates it. onResume runs on the main thread, so the runnable runs there too, where
            // views, toasts and startActivity can be used.
            final Handler handle = new Handler();
            handle.postDelayed(new Runnable() {
                @Override public void run() {
                    // The fragment can be detached during the 1000 ms wait. On a detached
                    // fragment, getString and getResources throw IllegalStateException and
                    // getActivity returns null, so the runnable returns here without sharing.
                    if (!isAdded()) return;
                    hideProgress();
                    // pr_84 is the fallback. For an index outside "0" to "15", such as "16", no
                    // branch below matches and pr_84 is shared. The click-path share runnables
                    // start from z54 instead, so the same out-of-range index shares a different
                    // image depending on the route.
                    Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(),
                            R.drawable.pr_84);
                    // Obter imagem a enviar a partir do índice
                    if (HomeFragment.wallpaperIndex.equals("0")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                    }
                    // Each check is its own if, not else-if. The index strings are distinct, so at
                    // most one branch matches, but every later equals still runs. The drawable
                    // number is the index plus 84: "1" decodes pr_85.
                    if (HomeFragment.wallpaperIndex.equals("1")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                    }
                    // When a branch matches, the pr_84 fallback decoded above is replaced by a
                    // second full decode. A matching index therefore means two decodes on the main
                    // thread before the share starts.
                    if (HomeFragment.wallpaperIndex.equals("2")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                    }
                    // The index is compared as a string, so "3" decodes pr_87, while " 3" or "03"
                    // matches nothing and the fallback pr_84 is shared.
                    if (HomeFragment.wallpaperIndex.equals("3")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                    }
                    if (HomeFragment.wallpaperIndex.equals("4")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                    }
                    if (HomeFragment.wallpaperIndex.equals("5")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                    }
                    if (HomeFragment.wallpaperIndex.equals("6")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                    }
                    if (HomeFragment.wallpaperIndex.equals("7")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                    }
                    if (HomeFragment.wallpaperIndex.equals("8")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                    }
                    if (HomeFragment.wallpaperIndex.equals("9")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                    }
                    // equals is exact, so "10" matches only this branch and never the "1" branch
                    // above. Index "10" plus 84 gives pr_94.
                    if (HomeFragment.wallpaperIndex.equals("10")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                    }
                    if (HomeFragment.wallpaperIndex.equals("11")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                    }
                    if (HomeFragment.wallpaperIndex.equals("12")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                    }
                    if (HomeFragment.wallpaperIndex.equals("13")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                    }
                    if (HomeFragment.wallpaperIndex.equals("14")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                    }
                    // The last index, "15", gives pr_99. pr_84 to pr_99 are sixteen drawables, one
                    // for each index from "0" to "15".
                    if (HomeFragment.wallpaperIndex.equals("15")) {
                        bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);
                    }

                    // ACTION_SEND carrying an image stream is the platform's share action. The
                    // chooser built below asks the user for a receiving app each time.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The two string resources are joined with nothing between them, so any space
                    // or line break has to be inside the resource text.
                    String shareBody = getString(R.string.link_texto) + getString(R.string.linkshared);
                    shareIntent.setType("image/png");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // insertImage writes a copy of the bitmap into the shared image collection,
                    // titled with app_name, and returns its content URI as a string, or null on
                    // failure. Each call adds a new entry, so sharing the same wallpaper twice
                    // stores it twice.
                    String stored = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, getString(R.string.app_name), null);
                    // On failure the user sees imagefailed and no chooser opens. pendingAction is
                    // already "", so nothing retries on the next resume.
                    if (stored == null) {
                        Toast.makeText(getActivity(), getText(R.string.imagefailed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // EXTRA_STREAM expects a Uri, so the returned string is parsed back. The
                    // receiving app reads the image through that content URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // Starting the chooser pauses this fragment. When the user comes back,
                    // onResume calls runPendingAction again, which finds "" and only resets the
                    // window flag and the spinner.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.msg_enviar)));
                    // Criar novo pedido de anúncio
                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }
            }, 1000);
        } else {
            // isEditAction is read before the next line clears pendingAction. Swapping the two
            // would always test "" and send every edit request to the wallpaper branch.
            boolean isEditAction = (pendingAction.equals("888"));
            pendingAction = "";
            // Only the edit button's T() writes "888". Every other non-empty code reaching this
            // else is a wallpaper index stored by the set button's T().
            if (isEditAction) {
                // Abrir o editor de imagem
                showProgress();
                final Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override public void run() {
                        // Same detach guard as in the share runnable. Without it, getActivity()
                        // would be null when the Intent is built.
                        if (!isAdded()) return;
                        hideProgress();
                        // The editor opens after the 1000 ms delay. pendingAction is already "",
                        // so coming back from the editor does not open it again.
                        Intent intent = new Intent(getActivity(), EditImageActivity2.class);
                        startActivity(intent);
                        // Criar novo pedido de anúncio
                        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    }
                }, 1000);
            } else {
                // Definir o papel de parede conforme o índice (0 a 15)
                if (HomeFragment.wallpaperIndex.equals("0")) {
                    // Reached when pendingAction holds a wallpaper index, for example "0" stored
                    // by the set button's T(). The ladder reads HomeFragment.wallpaperIndex again
                    // instead of pendingAction, so if the selection changed while Splash_Pausa was
                    // showing, the newer index is applied. This branch does not read
                    // getAllWallpapers, so the infoativada dialog never appears on this route.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                    // getInstance returns the WallpaperManager for the host activity's context.
                    // setBitmap then replaces the system wallpaper, which needs the SET_WALLPAPER
                    // permission.
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        // setBitmap declares IOException. A failed write shows wp_erro for the
                        // short duration instead of the long wp_final toast, and execution
                        // continues to the AppPrefs write below.
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    // The AppPrefs write is posted delayMillis (10 ms) later instead of running
                    // inline. It sits after the try/catch, so it is scheduled whether setBitmap
                    // succeeded or threw.
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Writes "" through AppPrefs.setValue. Every click-path ladder writes
                            // "" through setWallpaperState instead, so changing one of those
                            // AppPrefs methods affects only its own route.
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                // Each index block is complete on its own: it decodes, sets, shows a toast and
                // schedules its own AppPrefs write. For "1" that means pr_85.
                if (HomeFragment.wallpaperIndex.equals("1")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("2")) {
                    // decodeResource runs on the main thread here, so a large drawable delays the
                    // toast and holds up input until it finishes. "2" decodes pr_86.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("3")) {
                    // Each block creates its own Handler and posts exactly one runnable. Only one
                    // block can match, so each resume schedules at most one AppPrefs write. "3"
                    // decodes pr_87.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("4")) {
                    // getText returns a CharSequence and so keeps any styling in wp_final and
                    // wp_erro, which getString would drop. "4" decodes pr_88.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("5")) {
                    // When the index is "5", this is the only block whose condition holds (pr_89).
                    // The ten checks after it still evaluate equals but do nothing.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("6")) {
                    // The locals bitmap, wallpaperManager and handle are declared inside each if
                    // body, so every block can reuse the same names without a clash. "6" decodes
                    // pr_90.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("7")) {
                    // Worked trace: set is tapped with index "7". T() stores "7" and starts
                    // Splash_Pausa. On return, onResume finds "7" is neither "999" nor "888", and
                    // this block decodes pr_91 and sets it.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("8")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("9")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("10")) {
                    // The match is on whole strings, so "10" runs only this block (pr_94) and does
                    // not also trigger the "1" block above.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("11")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("12")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("13")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("14")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("15")) {
                    // "15" is the last index handled (pr_99). A value such as "16" reaches the end
                    // of the ladder with no block run: no wallpaper change, no toast and no
                    // AppPrefs write.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(getActivity()).setValue("");
                        }
                    }, delayMillis);
                }
            }
        }
    }


    /**
     * Builds the view and wires the three buttons. Each listener reads the ad status when it is
     * clicked, not here, so a change in AppPrefs takes effect on the next tap without recreating
     * the view. applyBackground runs last and reads the index only once, so the background shows
     * the selection as it was at creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_pr, container, false);
        contentView = rootView;
        // Written on every onCreateView, and replacing the same key each time. loadInterstitialAd
        // passes this bundle with each load, so every button's ad request carries the entry.
        adExtras.putString("max_ad_content_rating", "T");
        // Created with the id_editar unit and no listener, and not loaded here. The ad branch of
        // each button assigns its own instance before it calls loadInterstitialAd.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.id_editar));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, adExtras);
        builder.i(true);
        builder.build();
        // Must be found before any listener can run, because every path calls showProgress or
        // hideProgress on it.
        progressBar = rootView.findViewById(R.id.progressBar);
        // If any of these three IDs is missing from fragment_pr, findViewById returns null and the
        // matching setOnClickListener call below throws.
        setButton = rootView.findViewById(R.id.botao_definir);
        shareButton = rootView.findViewById(R.id.botao_compartilhar);
        editButton = rootView.findViewById(R.id.botao_edit);
        // Each tap builds and shows a new confirmation. Nothing reuses a dialog from an earlier
        // tap.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The question and both button labels come from string resources, so they follow
                // the device locale.
                builder.setMessage(getString(R.string.msg_pergunta_definicao));
                // Back or a tap outside dismisses the confirmation without running either button.
                // Nothing is applied and no ad is loaded.
                builder.setCancelable(true);
                builder.setPositiveButton(
                        getString(R.string.msg_pergunta_definicao_sim),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // cancel() closes the confirmation before the ad load or the
                                // wallpaper write starts, so it is not left on top of the result
                                // toast or the follow-up dialog.
                                dialog.cancel();
                                // Stays up while an ad loads. On the non-ad branch it is hidden
                                // again later in this same callback, before a frame can draw it.
                                showProgress();
                                // Only the exact string "SIM" goes through the interstitial. Any
                                // other value, including "", skips the ad and applies the
                                // wallpaper in the else branch. getAdStatus must not return
                                // null, or equals throws.
                                String isAdEnabled = AppPrefs.getInstance(getActivity()).getAdStatus();
                                if(isAdEnabled.equals("SIM")) {
                                    // This replaces the instance
                                    // created in onCreateView and any instance left by the share
                                    // or edit button. Only the listener set here applies to the
                                    // new instance.
                                    interstitialAd = new InterstitialAd(getActivity());
                                    // The set route uses the id_editar unit, as the instance from
                                    // onCreateView does. The share and edit routes use id_splash,
                                    // so changing either resource affects only its own buttons.
                                    interstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.id_editar));
                                    // Four of the overrides here have their own bodies.
                                    // onAdFailedToLoad and M both finish the set flow with the "*"
                                    // dialog or a direct write. T defers the flow to onResume
                                    // through pendingAction. E and V only call super.
                                    interstitialAd.setAdListener(new AdListener() {

                                        @Override
                                        public void E() {
                                            super.E();
                                        }

                                        // The ads library calls onAdFailedToLoad when a request
                                        // fails. errorCode is only passed on to super and is not
                                        // shown to the user. The rest matches the non-ad branch at
                                        // the end of this click handler step for step.
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                            super.onAdFailedToLoad(errorCode);
                                            // Clearing pendingAction keeps a code left by an
                                            // earlier T() from replaying on the next onResume
                                            // after this callback has already applied the
                                            // wallpaper.
                                            pendingAction = "";
                                            // Takes down the spinner from the positive button
                                            // before any dialog or toast appears.
                                            hideProgress();
                                            // getAllWallpapers is read when the failure arrives,
                                            // not at click time, so a key written by other code
                                            // while the ad was loading is honoured.
                                            String ativada = AppPrefs.getInstance(getActivity()).getAllWallpapers();
                                            // An activation key of exactly "*" delays the
                                            // wallpaper until the user taps OK in an infoativada
                                            // dialog. Dismissing that dialog any other way applies
                                            // nothing. Any other key applies the wallpaper at once
                                            // in the else branch. getAllWallpapers must not return
                                            // null, or equals throws.
                                            if(ativada.equals("*"))
                                            {
                                                // A second dialog, shown after the confirmation has
                                                // closed. It has no negative button, and the
                                                // builder's default leaves it cancelable.
                                                AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
                                                dialogo.setMessage(getString(R.string.infoativada));
                                                // "OK" is a string literal, not a resource, so this
                                                // label stays the same in every locale while the
                                                // message text is translated.
                                                dialogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // dismiss() closes the info dialog before the slower
                                                        // decode and wallpaper write, so the toast appears
                                                        // over the plain screen.
                                                        dialog.dismiss();
                                                        // The index is read when OK is tapped, not when the
                                                        // dialog was built. If the selection changed while
                                                        // the dialog was open, the newer image is applied.
                                                        // "0" decodes pr_84.
                                                        if (wallpaperIndex.equals("0")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                // Runs inside the OK click handler on the main
                                                                // thread. Any IOException is caught just below, and
                                                                // the user sees wp_erro instead of wp_final.
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            // The 10 ms AppPrefs write is scheduled after the
                                                            // try/catch, so it runs whether the write succeeded
                                                            // or failed.
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Writes "" through setWallpaperState, as every
                                                                    // click-path block does. runPendingAction writes
                                                                    // through setValue instead.
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "1" plus 84 gives pr_85. Every block in this OK
                                                        // handler is checked, but the index strings are
                                                        // distinct, so at most one runs.
                                                        if (wallpaperIndex.equals("1")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("2")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "3" decodes pr_87. An index with spaces or leading
                                                        // zeros, such as "03", runs no block, and tapping OK
                                                        // then only closes the dialog.
                                                        if (wallpaperIndex.equals("3")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("4")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "5" decodes pr_89. Each block builds its own
                                                        // WallpaperManager reference through getInstance,
                                                        // using the activity as context.
                                                        if (wallpaperIndex.equals("5")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("6")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "7" decodes pr_91. The success toast uses
                                                        // LENGTH_LONG and the failure toast LENGTH_SHORT.
                                                        if (wallpaperIndex.equals("7")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("8")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "9" decodes pr_93. The decode happens on the main
                                                        // thread inside the OK handler, so the dialog is
                                                        // already gone while it runs.
                                                        if (wallpaperIndex.equals("9")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("10")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "11" is matched by this branch only. The exact
                                                        // string comparison keeps "1" from catching it. It
                                                        // decodes pr_95.
                                                        if (wallpaperIndex.equals("11")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("12")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "13" decodes pr_97. Its AppPrefs write waits
                                                        // delayMillis, which is shared static state across
                                                        // all instances of this fragment.
                                                        if (wallpaperIndex.equals("13")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("14")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "15" decodes pr_99, the last drawable. Tapping OK
                                                        // with any index past "15" closes the dialog with no
                                                        // write, no toast and no AppPrefs change.
                                                        if (wallpaperIndex.equals("15")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                    }
                                                });

                                                adRequest = new AdRequest.Builder().build();
                                                // show() returns at once. The wallpaper is applied
                                                // later from OK, so when this callback ends nothing
                                                // has been written yet.
                                                dialogo.show();
                                            }
                                            else
                                            {
                                                // Without the "*" key, the wallpaper is written
                                                // inside this failure callback itself, with no
                                                // dialog in between. "0" decodes pr_84.
                                                if (wallpaperIndex.equals("0")) {
                                                    // getResources() on the fragment goes through its
                                                    // host context. getActivity().getResources() in the
                                                    // share runnables reaches the same resources.
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        // setBitmap replaces the whole system wallpaper with
                                                        // this decoded bitmap in one call. No cropping or
                                                        // scaling is done in this class.
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    // No Looper argument, so the runnable is queued on
                                                    // the looper of the thread running this callback and
                                                    // fires 10 ms later.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "1" decodes pr_85. Blocks are plain ifs, so after
                                                // a match the remaining fourteen checks still run
                                                // and do nothing.
                                                if (wallpaperIndex.equals("1")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("2")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "3" decodes pr_87. The toast context is the
                                                // activity returned by getActivity.
                                                if (wallpaperIndex.equals("3")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("4")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "5" decodes pr_89. The locals image,
                                                // myWallpaperManager and handler are scoped to this
                                                // if body and disappear after it.
                                                if (wallpaperIndex.equals("5")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("6")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "7" decodes pr_91. The runnable below differs from
                                                // the others only by a blank line, so it writes the
                                                // same "" through setWallpaperState.
                                                if (wallpaperIndex.equals("7")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("8")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "9" decodes pr_93. A wallpaperIndex of null would
                                                // have thrown at the "0" check, before reaching this
                                                // one.
                                                if (wallpaperIndex.equals("9")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("10")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "11" decodes pr_95. The IOException handler shows
                                                // wp_erro but does not return, so the AppPrefs write
                                                // is still scheduled.
                                                if (wallpaperIndex.equals("11")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("12")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "13" decodes pr_97. This else-branch block is
                                                // identical to the OK-handler block for "13", except
                                                // that it runs immediately, with no dialog.
                                                if (wallpaperIndex.equals("13")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("14")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "15" decodes pr_99. Past this block, an
                                                // out-of-range index has changed nothing here, and
                                                // the callback ends without a toast.
                                                if (wallpaperIndex.equals("15")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                            }
                                            adRequest = new AdRequest.Builder().build();
                                        }

                                        // Its body matches onAdFailedToLoad above: clear
                                        // pendingAction, hide the spinner, then either show the
                                        // infoativada dialog or write the wallpaper directly,
                                        // depending on getAllWallpapers.
                                        @Override
                                        public void M() {
                                            super.M();
                                            // Discards any code left from an earlier T(), so this
                                            // route's write is not repeated by runPendingAction on
                                            // the next resume.
                                            pendingAction = "";
                                            // Removes the spinner from the positive button before
                                            // the follow-up dialog or toast.
                                            hideProgress();
                                            // Read again here and not shared with
                                            // onAdFailedToLoad, so each callback sees the value
                                            // current when it runs.
                                            String ativada = AppPrefs.getInstance(getActivity()).getAllWallpapers();
                                            if(ativada.equals("*"))
                                            {
                                                // Same info dialog as in the failure callback, built
                                                // fresh with the activity as context, with a single
                                                // OK button.
                                                AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
                                                dialogo.setMessage(getString(R.string.infoativada));
                                                dialogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Closing the dialog first keeps it from staying
                                                        // over the toast raised by the block below.
                                                        dialog.dismiss();
                                                        // The index is read at OK time. "0" decodes pr_84,
                                                        // the fallback-free start of the ladder.
                                                        if (wallpaperIndex.equals("0")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                // The IOException from setBitmap is the only failure
                                                                // caught here. The user sees wp_erro, and the block
                                                                // still schedules its AppPrefs write.
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "1" decodes pr_85. Only the block whose string
                                                        // equals the index does any work.
                                                        if (wallpaperIndex.equals("1")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("2")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "3" decodes pr_87. Each block decodes its own
                                                        // bitmap, so no image is kept between blocks or
                                                        // between taps.
                                                        if (wallpaperIndex.equals("3")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("4")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "5" decodes pr_89. The success message wp_final
                                                        // stays on screen for the long toast duration.
                                                        if (wallpaperIndex.equals("5")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("6")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "7" decodes pr_91. The Handler created in this
                                                        // block posts a single runnable and is not kept
                                                        // afterwards.
                                                        if (wallpaperIndex.equals("7")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("8")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "9" decodes pr_93. The AppPrefs write waits the
                                                        // shared static delayMillis of 10 ms.
                                                        if (wallpaperIndex.equals("9")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("10")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "11" decodes pr_95. The two-character string is
                                                        // matched whole, so the "1" block above skipped it.
                                                        if (wallpaperIndex.equals("11")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("12")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "13" decodes pr_97. The work happens on the main
                                                        // thread after OK is tapped.
                                                        if (wallpaperIndex.equals("13")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        if (wallpaperIndex.equals("14")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                        // "15" decodes pr_99. Any index beyond it leaves OK
                                                        // with nothing to do except close the dialog.
                                                        if (wallpaperIndex.equals("15")) {
                                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                            try {
                                                                myWallpaperManager.setBitmap(image);
                                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                            } catch (IOException e) {
                                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                            }
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                                }
                                                            }, delayMillis);
                                                        }
                                                    }
                                                });

                                                adRequest = new AdRequest.Builder().build();
                                                // Returns right away. The write happens only if the
                                                // user taps OK; dismissing the dialog another way
                                                // leaves the wallpaper unchanged.
                                                dialogo.show();
                                            }
                                            else
                                            {
                                                // Direct route when the key is not "*". "0" decodes
                                                // pr_84 and is written with no dialog.
                                                if (wallpaperIndex.equals("0")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        // On success the long wp_final toast appears. If
                                                        // setBitmap throws, the catch below shows the short
                                                        // wp_erro toast instead.
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "1" decodes pr_85. Later ifs still compare, but
                                                // none can match once "1" has.
                                                if (wallpaperIndex.equals("1")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("2")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "3" decodes pr_87. The decode and the write both
                                                // run inside this callback, before it returns.
                                                if (wallpaperIndex.equals("3")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("4")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "5" decodes pr_89. getInstance is called again per
                                                // block rather than once for the ladder; it takes
                                                // the activity as context.
                                                if (wallpaperIndex.equals("5")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("6")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "7" decodes pr_91. The 10 ms post after the
                                                // try/catch runs regardless of the outcome.
                                                if (wallpaperIndex.equals("7")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("8")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "9" decodes pr_93. The index comparison is case-
                                                // and space-sensitive, like every equals in this
                                                // class.
                                                if (wallpaperIndex.equals("9")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("10")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "11" decodes pr_95. setWallpaperState("") is the
                                                // value written on this route.
                                                if (wallpaperIndex.equals("11")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("12")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "13" decodes pr_97. Each block repeats the same
                                                // four steps with only the drawable changed.
                                                if (wallpaperIndex.equals("13")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("14")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "15" decodes pr_99. This ends the direct route; an
                                                // index with no match leaves the wallpaper and
                                                // AppPrefs unchanged.
                                                if (wallpaperIndex.equals("15")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                adRequest = new AdRequest.Builder().build();
                                            }
                                            adRequest = new AdRequest.Builder().build();
                                        }

                                        // Does not load or apply anything itself. It stores the
                                        // current index, for example "12", as pendingAction,
                                        // blocks touches, starts Splash_Pausa and shows the
                                        // spinner. On return, runPendingAction clears the flag
                                        // and, because "12" is neither "999" nor "888", sets
                                        // pr_96.
                                        @Override
                                        public void T() {
                                            // The stored string doubles as the action code.
                                            // runPendingAction routes any value other than "999"
                                            // and "888" to its wallpaper ladder.
                                            pendingAction = HomeFragment.wallpaperIndex;
                                            // setFlags with the same value as mask sets only
                                            // FLAG_NOT_TOUCHABLE, so the window ignores touches
                                            // until runPendingAction clears the flag on the next
                                            // resume.
                                            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            // Unlike the share and edit T() callbacks, this one
                                            // starts Splash_Pausa at once, with no 1000 ms delay
                                            // and no isAdded check.
                                            Intent intent = new Intent(getActivity(), Splash_Pausa.class);
                                            startActivity(intent);
                                            // The spinner is shown after Splash_Pausa starts. It
                                            // stays up until runPendingAction hides it on resume.
                                            showProgress();
                                        }

                                        // Only forwards to the superclass; it changes no
                                        // pendingAction, spinner or touch state.
                                        @Override
                                        public void V() {
                                            super.V();
                                        }
                                    });


                                    // Runs after setAdListener, so the listener is attached before
                                    // the load begins and receives whatever outcome this load
                                    // produces.
                                    loadInterstitialAd();
                                }
                                else
                                {
                                    // The non-ad route also clears pendingAction, so a code left
                                    // from an earlier deferred action does not replay after this
                                    // direct write.
                                    pendingAction = "";
                                    // Hides the spinner shown a few lines earlier in the same
                                    // callback, so it never appears on this route.
                                    hideProgress();
                                    // Read at click time on this route, because no ad wait comes
                                    // between the tap and the check.
                                    String ativada = AppPrefs.getInstance(getActivity()).getAllWallpapers();
                                    if(ativada.equals("*"))
                                    {
                                        // Same info dialog as the ad routes use. The wallpaper is
                                        // only written from its OK button.
                                        AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
                                        dialogo.setMessage(getString(R.string.infoativada));
                                        // The OK listener is the only path to a write here. The
                                        // dialog has no negative button.
                                        dialogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // dismiss() closes the info dialog before decoding,
                                                // so the toast appears over the screen and not under
                                                // the dialog.
                                                dialog.dismiss();
                                                // "0" decodes pr_84. The index is read when OK is
                                                // tapped.
                                                if (wallpaperIndex.equals("0")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        // setBitmap runs on the main thread inside the OK
                                                        // click. An IOException leads to the short wp_erro
                                                        // toast.
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    // Queues the AppPrefs write for delayMillis later on
                                                    // the current thread's looper.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "1" decodes pr_85. The remaining checks run but
                                                // cannot match.
                                                if (wallpaperIndex.equals("1")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("2")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "3" decodes pr_87. A spaced or zero-padded index
                                                // matches no block, and OK then only closes the
                                                // dialog.
                                                if (wallpaperIndex.equals("3")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("4")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "5" decodes pr_89. The success toast is long, the
                                                // failure toast short.
                                                if (wallpaperIndex.equals("5")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("6")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "7" decodes pr_91. The block-scoped locals do not
                                                // outlive this if body.
                                                if (wallpaperIndex.equals("7")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("8")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "9" decodes pr_93. The AppPrefs write happens 10
                                                // ms after the write attempt, whatever its result.
                                                if (wallpaperIndex.equals("9")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("10")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "11" decodes pr_95. Whole-string matching keeps
                                                // "1" from claiming it.
                                                if (wallpaperIndex.equals("11")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("12")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "13" decodes pr_97. setWallpaperState("") is
                                                // written, as on every click route.
                                                if (wallpaperIndex.equals("13")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                if (wallpaperIndex.equals("14")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                                // "15" decodes pr_99, the end of this OK ladder.
                                                if (wallpaperIndex.equals("15")) {
                                                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                                    try {
                                                        myWallpaperManager.setBitmap(image);
                                                        Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                                    } catch (IOException e) {
                                                        Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                                    }
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                        }
                                                    }, delayMillis);
                                                }
                                            }
                                        });
                                        adRequest = new AdRequest.Builder().build();
                                        // Returns at once. This click handler finishes with
                                        // nothing written until OK is tapped.
                                        dialogo.show();
                                    }
                                    else
                                    {
                                        // Direct write when the key is not "*". "0" decodes pr_84,
                                        // with no dialog and no ad.
                                        if (wallpaperIndex.equals("0")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_84);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                // The only checked failure is IOException. Any other
                                                // exception from setBitmap is not caught in this
                                                // block.
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            // The runnable below fires 10 ms later. Its
                                            // getActivity call is made at that time, not now.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "1" decodes pr_85, the index plus 84.
                                        if (wallpaperIndex.equals("1")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_85);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("2")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_86);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "3" decodes pr_87. Each block repeats the decode, write,
                                        // toast and delayed AppPrefs write.
                                        if (wallpaperIndex.equals("3")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_87);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("4")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_88);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "5" decodes pr_89. The decode happens synchronously in
                                        // the click callback.
                                        if (wallpaperIndex.equals("5")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_89);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("6")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_90);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "7" decodes pr_91. Only this block runs for "7"; the
                                        // others compare and skip.
                                        if (wallpaperIndex.equals("7")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_91);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("8")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_92);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "9" decodes pr_93. The toast shows wp_final on success
                                        // and wp_erro if IOException is thrown.
                                        if (wallpaperIndex.equals("9")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_93);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("10")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_94);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "11" decodes pr_95. The exact match keeps "1" from also
                                        // firing.
                                        if (wallpaperIndex.equals("11")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_95);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("12")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_96);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "13" decodes pr_97. The AppPrefs write follows
                                        // delayMillis, which every instance shares.
                                        if (wallpaperIndex.equals("13")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_97);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        if (wallpaperIndex.equals("14")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_98);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        // "15" decodes pr_99. An index outside "0" to "15" runs
                                        // none of these blocks and leaves the screen as it was.
                                        if (wallpaperIndex.equals("15")) {
                                            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pr_99);
                                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                                            try {
                                                myWallpaperManager.setBitmap(image);
                                                Toast.makeText(getActivity(), getText(R.string.wp_final), Toast.LENGTH_LONG).show();
                                            } catch (IOException e) {
                                                Toast.makeText(getActivity(), getText(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                                            }
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppPrefs.getInstance(getActivity()).setWallpaperState("");
                                                }
                                            }, delayMillis);
                                        }
                                        adRequest = new AdRequest.Builder().build();
                                    }
                                }
                            }
                        });
                // Declining only closes the dialog. No pendingAction, ad or spinner change
                // happens, so the screen stays as it was before the tap.
                builder.setNegativeButton(
                        getString(R.string.msg_pergunta_definicao_nao),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
        // Share runs on three routes that all reach the same chooser: the failure callback, M, and
        // the non-ad branch after a 1000 ms spinner. The fourth route, T(), stores "999" so that
        // runPendingAction shares after Splash_Pausa.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at every tap. Only the exact value "SIM" takes the ad route, and a null
                // value throws on equals.
                String isAdEnabled = AppPrefs.getInstance(getActivity()).getAdStatus();
                if(isAdEnabled.equals("SIM")) {
                    // Objects.requireNonNull fails immediately with a NullPointerException if the
                    // fragment has no activity, instead of passing null into the ad constructor.
                    interstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
                    // Share uses the id_splash unit, the same as edit. The set route uses
                    // id_editar.
                    interstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The ads library calls this when the request fails. errorCode is only
                            // handed to super, and the share proceeds as if no ad was involved.
                            super.onAdFailedToLoad(errorCode);
                            // Clears any code left from an earlier T(), so onResume after the
                            // chooser does not share again.
                            pendingAction = "";
                            // Shown for the fixed 1000 ms wait below; the runnable hides it before
                            // decoding.
                            showProgress();
                            Handler handler = new Handler();
                            // This runs 1000 ms later, and does nothing once the fragment has left
                            // its activity.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    hideProgress();
                                    // z54 is the starting image, kept only if the index matches
                                    // none of the sixteen checks below.
                                    Bitmap imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                                    if (wallpaperIndex.equals("0"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                                    // Each check is a separate if. "1" replaces the z54 bitmap
                                    // with pr_85; the fallback decode has already run by then.
                                    if (wallpaperIndex.equals("1"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                                    if (wallpaperIndex.equals("2"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                                    if (wallpaperIndex.equals("3"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                                    if (wallpaperIndex.equals("4"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                                    if (wallpaperIndex.equals("5"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                                    if (wallpaperIndex.equals("6"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                                    if (wallpaperIndex.equals("7"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                                    if (wallpaperIndex.equals("8"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                                    if (wallpaperIndex.equals("9"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                                    // "10" matches only here, not at "1", because equals compares
                                    // the whole string. It decodes pr_94.
                                    if (wallpaperIndex.equals("10"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                                    if (wallpaperIndex.equals("11"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                                    if (wallpaperIndex.equals("12"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                                    if (wallpaperIndex.equals("13"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                                    if (wallpaperIndex.equals("14"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                                    // "15" is the last mapping (pr_99). "16" or "" keeps z54.
                                    if (wallpaperIndex.equals("15"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);

                                    // Builds an ACTION_SEND for one image. The chooser below wraps
                                    // it, so the user picks the receiving app.
                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setType("image/png");
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value 100 has no effect on
                                    // the encoded bytes.
                                    imageUri.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                    // Each share adds a new entry to the shared image collection,
                                    // titled app_name. A null return means the insert failed.
                                    String stored = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageUri, getString(R.string.app_name), null);
                                    // On failure the short imagefailed toast appears and the
                                    // runnable returns before any intent is started.
                                    if (stored == null) {
                                        Toast.makeText(getActivity(), getText(R.string.imagefailed), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                                    // The share text joins link_texto and linkshared with no
                                    // separator.
                                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_texto) + getString(R.string.linkshared));
                                    // Starting the chooser pauses the fragment. The onResume that
                                    // follows finds pendingAction "" and only resets the window
                                    // flag and spinner.
                                    startActivity(Intent.createChooser(i, getString(R.string.msg_enviar)));
                                    adRequest = new AdRequest.Builder().build();
                                }
                            }, 1000);
                        }

                        // Same steps as the failure callback above: clear the code, show the
                        // spinner, wait 1000 ms, then build and start the share.
                        @Override
                        public void M() {
                            super.M();
                            // Clearing here keeps a stored "999" from triggering a second share
                            // when the fragment next resumes.
                            pendingAction = "";
                            showProgress();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Guards the 1000 ms gap. After a detach, getActivity() is
                                    // null and getString throws, so the share is skipped.
                                    if (!isAdded()) return;
                                    hideProgress();
                                    // z54 is kept for an index outside "0" to "15"; a matching
                                    // index replaces it with pr_84 to pr_99.
                                    Bitmap imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                                    if (wallpaperIndex.equals("0"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                                    // "1" decodes pr_85. The ifs are independent, so every one is
                                    // evaluated.
                                    if (wallpaperIndex.equals("1"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                                    if (wallpaperIndex.equals("2"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                                    if (wallpaperIndex.equals("3"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                                    if (wallpaperIndex.equals("4"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                                    if (wallpaperIndex.equals("5"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                                    if (wallpaperIndex.equals("6"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                                    if (wallpaperIndex.equals("7"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                                    if (wallpaperIndex.equals("8"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                                    if (wallpaperIndex.equals("9"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                                    if (wallpaperIndex.equals("10"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                                    if (wallpaperIndex.equals("11"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                                    if (wallpaperIndex.equals("12"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                                    if (wallpaperIndex.equals("13"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                                    if (wallpaperIndex.equals("14"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                                    if (wallpaperIndex.equals("15"))
                                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);

                                    Intent i = new Intent(Intent.ACTION_SEND);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setType("image/png");
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    imageUri.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                    // insertImage returns the stored image's content URI as a
                                    // string, or null if the store failed.
                                    String stored = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageUri, getString(R.string.app_name), null);
                                    if (stored == null) {
                                        Toast.makeText(getActivity(), getText(R.string.imagefailed), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_texto) + getString(R.string.linkshared));
                                    // The chooser title comes from msg_enviar; the inner intent
                                    // carries the stream and text extras.
                                    startActivity(Intent.createChooser(i, getString(R.string.msg_enviar)));
                                    adRequest = new AdRequest.Builder().build();
                                }
                            }, 1000);
                        }

                        // Defers the share. It stores "999" now and, after 1000 ms, blocks touches
                        // and starts Splash_Pausa. On return, runPendingAction lifts the block and
                        // performs the share. If the fragment is detached during the wait, "999"
                        // stays stored for this instance's next onResume.
                        @Override
                        public void T() {
                            // Stored before the delay, so the code is already in place even if the
                            // runnable never reaches startActivity.
                            pendingAction = "999";
                            // Visible during the 1000 ms wait; the runnable hides it just before
                            // Splash_Pausa starts.
                            showProgress();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    hideProgress();
                                    // Touches stay blocked until runPendingAction clears
                                    // FLAG_NOT_TOUCHABLE on the next resume.
                                    Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getActivity(), Splash_Pausa.class);
                                    // Starting Splash_Pausa pauses this fragment, and its onResume
                                    // afterwards runs the "999" branch of runPendingAction.
                                    startActivity(intent);
                                }
                            }, 1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });


                    // Called after the listener is set, so every outcome of this load reaches the
                    // callbacks above.
                    loadInterstitialAd();
                }
                else
                {
                        // The non-ad route clears the code too, so a leftover "999" or "888" is
                        // not replayed after this direct share.
                        pendingAction = "";
                        // The spinner covers the fixed 1000 ms delay; nothing else is waited on
                        // here.
                        showProgress();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same detach guard as on the ad routes. The runnable must not
                                // touch getActivity() or getString after a detach.
                                if (!isAdded()) return;
                                hideProgress();
                    // The fallback is z54, as on the ad routes. Only the runPendingAction share
                    // falls back to pr_84.
                    Bitmap imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                    // "0" replaces the fallback with pr_84. Each later check runs even after a
                    // match.
                    if (wallpaperIndex.equals("0"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                    if (wallpaperIndex.equals("1"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                    if (wallpaperIndex.equals("2"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                    if (wallpaperIndex.equals("3"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                    if (wallpaperIndex.equals("4"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                    if (wallpaperIndex.equals("5"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                    if (wallpaperIndex.equals("6"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                    if (wallpaperIndex.equals("7"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                    if (wallpaperIndex.equals("8"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                    if (wallpaperIndex.equals("9"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                    if (wallpaperIndex.equals("10"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                    if (wallpaperIndex.equals("11"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                    if (wallpaperIndex.equals("12"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                    if (wallpaperIndex.equals("13"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                    if (wallpaperIndex.equals("14"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                    if (wallpaperIndex.equals("15"))
                        imageUri = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setType("image/png");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    imageUri.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    // The stored copy's URI, or null if the insert failed, in which case the share
                    // stops with imagefailed.
                    String stored = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), imageUri, getString(R.string.app_name), null);
                    if (stored == null) {
                        Toast.makeText(getActivity(), getText(R.string.imagefailed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_texto) + getString(R.string.linkshared));
                    // Opens the chooser. pendingAction is already "", so returning from it replays
                    // nothing.
                    startActivity(Intent.createChooser(i, getString(R.string.msg_enviar)));
                    adRequest = new AdRequest.Builder().build();
                            }
                        }, 1000);
                }

            }
        });
        // Edit has the same four routes as share: the failure callback, M, the non-ad branch after
        // 1000 ms, and T(), which stores "888" for runPendingAction.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at every tap. Only "SIM" takes the ad route, and any other value opens the
                // editor after the 1000 ms spinner.
                String isAdEnabled = AppPrefs.getInstance(getActivity()).getAdStatus();
                if(isAdEnabled.equals("SIM")) {
                    // This replaces interstitialAd, discarding whatever instance
                    // the set or share button left there.
                    interstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
                    // Edit uses the id_splash unit, the same as share.
                    interstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.id_splash));
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void E() {
                            super.E();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // errorCode is only passed on to super. The editor then opens after
                            // the 1000 ms delay.
                            super.onAdFailedToLoad(errorCode);
                            // Clears any stored code, so coming back from the editor does not
                            // trigger a replay.
                            pendingAction = "";
                            showProgress();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After a detach, getActivity() is null and the Intent below
                                    // could not be built, so the runnable stops here.
                                    if (!isAdded()) return;
                                    hideProgress();
                                    Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                                    if (wallpaperIndex.equals("0"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                                    if (wallpaperIndex.equals("1"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                                    if (wallpaperIndex.equals("2"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                                    if (wallpaperIndex.equals("3"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                                    if (wallpaperIndex.equals("4"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                                    if (wallpaperIndex.equals("5"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                                    if (wallpaperIndex.equals("6"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                                    if (wallpaperIndex.equals("7"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                                    if (wallpaperIndex.equals("8"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                                    if (wallpaperIndex.equals("9"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                                    if (wallpaperIndex.equals("10"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                                    if (wallpaperIndex.equals("11"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                                    if (wallpaperIndex.equals("12"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                                    if (wallpaperIndex.equals("13"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                                    if (wallpaperIndex.equals("14"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                                    if (wallpaperIndex.equals("15"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);

                                    hideProgress();
                                    // The editor is started with no extras on the intent.
                                    Intent intent = new Intent(getActivity(), EditImageActivity2.class);
                                    startActivity(intent);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            }, 1000);
                        }

                        // Same steps as the failure callback above: clear the code, show the
                        // spinner, wait 1000 ms, open the editor.
                        @Override
                        public void M() {
                            super.M();
                            // Clearing here keeps a leftover "888" from reopening the editor on
                            // the next resume.
                            pendingAction = "";
                            showProgress();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Guards the same 1000 ms gap as the other edit runnables.
                                    if (!isAdded()) return;
                                    hideProgress();
                                    Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.z54);
                                    if (wallpaperIndex.equals("0"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                                    if (wallpaperIndex.equals("1"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                                    if (wallpaperIndex.equals("2"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                                    if (wallpaperIndex.equals("3"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                                    if (wallpaperIndex.equals("4"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                                    if (wallpaperIndex.equals("5"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                                    if (wallpaperIndex.equals("6"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                                    if (wallpaperIndex.equals("7"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                                    if (wallpaperIndex.equals("8"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                                    if (wallpaperIndex.equals("9"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                                    if (wallpaperIndex.equals("10"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                                    if (wallpaperIndex.equals("11"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                                    if (wallpaperIndex.equals("12"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                                    if (wallpaperIndex.equals("13"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                                    if (wallpaperIndex.equals("14"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                                    if (wallpaperIndex.equals("15"))
                                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);
                                    hideProgress();
                                    Intent intent = new Intent(getActivity(), EditImageActivity2.class);
                                    // Starting the editor pauses this fragment. The onResume that
                                    // follows finds pendingAction "" and only resets touch and
                                    // spinner state.
                                    startActivity(intent);
                                    adRequest = new AdRequest.Builder().build();
                                }
                            }, 1000);
                        }

                        // Defers the edit. It stores "888" now and, after 1000 ms, blocks touches
                        // and starts Splash_Pausa. On return, runPendingAction lifts the block,
                        // waits another 1000 ms with the spinner and opens EditImageActivity2.
                        @Override
                        public void T() {
                            // Stored before the delay, so it stays set even if the runnable
                            // returns early on a detached fragment.
                            pendingAction = "888";
                            showProgress();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After a detach the runnable stops, and Splash_Pausa is not
                                    // started.
                                    if (!isAdded()) return;
                                    hideProgress();
                                    // Touches stay off until the next onResume clears
                                    // FLAG_NOT_TOUCHABLE in runPendingAction.
                                    Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(getActivity(), Splash_Pausa.class);
                                    startActivity(intent);
                                }
                            }, 1000);
                        }

                        @Override
                        public void V() {
                            super.V();
                        }
                    });


                    // Called after setAdListener, so the listener is attached before this load
                    // starts.
                    loadInterstitialAd();
                }
                else
                {
                        // The non-ad route clears any stored code before opening the editor
                        // directly.
                        pendingAction = "";
                        showProgress();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Guards the 1000 ms gap before getActivity() and startActivity
                                // are used.
                                if (!isAdded()) return;
                                hideProgress();
                    // This route starts from pr_84, while the ad-route edit runnables start from
                    // z54.
                    Bitmap image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                    if (wallpaperIndex.equals("0"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_84);
                    if (wallpaperIndex.equals("1"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_85);
                    if (wallpaperIndex.equals("2"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_86);
                    if (wallpaperIndex.equals("3"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_87);
                    if (wallpaperIndex.equals("4"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_88);
                    if (wallpaperIndex.equals("5"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_89);
                    if (wallpaperIndex.equals("6"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_90);
                    if (wallpaperIndex.equals("7"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_91);
                    if (wallpaperIndex.equals("8"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_92);
                    if (wallpaperIndex.equals("9"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_93);
                    if (wallpaperIndex.equals("10"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_94);
                    if (wallpaperIndex.equals("11"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_95);
                    if (wallpaperIndex.equals("12"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_96);
                    if (wallpaperIndex.equals("13"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_97);
                    if (wallpaperIndex.equals("14"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_98);
                    if (wallpaperIndex.equals("15"))
                        image = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.pr_99);

                    hideProgress();
                    // Started without extras after the spinner has been hidden. pendingAction is
                    // "", so the return replays nothing.
                    Intent intent = new Intent(getActivity(), EditImageActivity2.class);
                    startActivity(intent);
                    adRequest = new AdRequest.Builder().build();
                            }
                        }, 1000);
                }

            }
        });
        // Runs after all listeners are wired and just before the view is returned. rootView is
        // already set, so rLayoutDefinir can be found.
        applyBackground();
        return rootView;
    }
    /**
     * Only calls super. The pending-action replay is tied to onResume, not onStart.
     */
    @Override

    public void onStart() {
        super.onStart();

    }


    /**
     * Every resume, including the first after creation, calls runPendingAction. On the first one
     * pendingAction is still null, so only the touch flag and spinner are reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same method also runs after Splash_Pausa, the share chooser and the editor return,
        // so it must find "" after each consumed action to avoid repeating it.
        runPendingAction();
    }

    /**
     * Saves nothing. pendingAction is a plain field, so it is not kept across a new fragment
     * instance or process death.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    private void showProgress() {
        // Sets VISIBLE whatever the current state, so calling it twice is harmless, and one
        // hideProgress clears both.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // Acts only on a VISIBLE bar and switches it to INVISIBLE, which keeps its layout space. A
        // bar set to GONE elsewhere stays GONE.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * interstitialAd must already be assigned, since it is dereferenced without a check. The
     * request carries the rating extras that onCreateView puts in adExtras.
     */
    public void loadInterstitialAd() {

        // Builds a new request with adExtras on every call. The listener that the calling button
        // just attached receives the result.
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).i(true).build());
    }

    // Picks the background drawable matching the selected wallpaper index.
    private void applyBackground() {

        // Looked up again on each call and kept in backgroundLayout. rLayoutDefinir must exist in
        // fragment_pr, or the first setBackgroundResource throws.
        backgroundLayout = rootView.findViewById(R.id.rLayoutDefinir);

        // Uses the same index-plus-84 mapping as the action ladders, so the screen shows the image
        // that set, share and edit would use: "0" gives pr_84.
        if (HomeFragment.wallpaperIndex.equals("0")) {backgroundLayout.setBackgroundResource(R.drawable.pr_84);
        }
        if (HomeFragment.wallpaperIndex.equals("1")) {backgroundLayout.setBackgroundResource(R.drawable.pr_85);
        }
        // "2" gives pr_86. The ifs are independent, but only one can match a given index.
        if (HomeFragment.wallpaperIndex.equals("2")) {backgroundLayout.setBackgroundResource(R.drawable.pr_86);            }
        if (HomeFragment.wallpaperIndex.equals("3")) {backgroundLayout.setBackgroundResource(R.drawable.pr_87);            }
        if (HomeFragment.wallpaperIndex.equals("4")) {backgroundLayout.setBackgroundResource(R.drawable.pr_88);            }
        if (HomeFragment.wallpaperIndex.equals("5")) {backgroundLayout.setBackgroundResource(R.drawable.pr_89);            }
        if (HomeFragment.wallpaperIndex.equals("6")) {backgroundLayout.setBackgroundResource(R.drawable.pr_90);            }
        if (HomeFragment.wallpaperIndex.equals("7")) {backgroundLayout.setBackgroundResource(R.drawable.pr_91);            }
        if (HomeFragment.wallpaperIndex.equals("8")) {backgroundLayout.setBackgroundResource(R.drawable.pr_92);            }
        if (HomeFragment.wallpaperIndex.equals("9")) {backgroundLayout.setBackgroundResource(R.drawable.pr_93);            }
        // "10" to "15" give pr_94 to pr_99, and "10" matches only here because the comparison is
        // exact.
        if (HomeFragment.wallpaperIndex.equals("10")) {backgroundLayout.setBackgroundResource(R.drawable.pr_94);            }
        if (HomeFragment.wallpaperIndex.equals("11")) {backgroundLayout.setBackgroundResource(R.drawable.pr_95);            }
        if (HomeFragment.wallpaperIndex.equals("12")) {backgroundLayout.setBackgroundResource(R.drawable.pr_96);            }
        if (HomeFragment.wallpaperIndex.equals("13")) {backgroundLayout.setBackgroundResource(R.drawable.pr_97);            }
        if (HomeFragment.wallpaperIndex.equals("14")) {backgroundLayout.setBackgroundResource(R.drawable.pr_98);            }
        // With an index outside "0" to "15", no branch runs and the layout keeps the background
        // from its XML.
        if (HomeFragment.wallpaperIndex.equals("15")) {backgroundLayout.setBackgroundResource(R.drawable.pr_99);            }

        new com.google.android.gms.ads.AdRequest.Builder().build();

    }

    /**
     * Returns the constant true in every state of this fragment, including while a code waits in
     * pendingAction or touches are blocked.
     */
    @Override
    public boolean shouldFinishOnBack() {
        return true;
    }
}
