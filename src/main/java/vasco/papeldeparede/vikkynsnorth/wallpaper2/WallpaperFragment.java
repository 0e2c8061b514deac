package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.google.android.gms.ads.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity2;

/**
 * Shares, edits or sets as wallpaper the image picked by HomeFragment.wallpaperIndex, one of 16
 * drawables, pr_84 to pr_99.
 */
public class WallpaperFragment extends Fragment implements Principal.ExitGuard {
    private View rootView;
    RelativeLayout backgroundLayout;
    private ImageButton setButton;
    private ImageButton editButton;
    private ImageButton shareButton;

    /**
     * Static, so one instance is shared by every WallpaperFragment.
     */
    private static l interstitialAd;
    /**
     * The delay is static, so every instance shares it. It is 10 ms unless changed elsewhere.
     */
    private static int delayMillis = 10;
    private com.google.android.gms.ads.e_2 adRequest;
    /**
     * "999" selects sharing, "888" opens the editor, and any other non-empty value sets the
     * wallpaper for HomeFragment.wallpaperIndex. Null or empty means no action.
     */
    private String pendingAction;

    Bundle adExtras = new Bundle();

    private ProgressBar progressBar;

    /** Executa a ação pendente (pendingAction). */
    private void runPendingAction() {
        // Touch is restored first, ahead of the early return, so the window accepts input again
        // whichever branch follows.
        j().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        hideProgress();
        // A null or empty action does nothing further, but touch input has already been restored
        // and the progress bar hidden, so this path still unblocks the screen.
        if ((pendingAction == null) || (pendingAction.length() <= 0)) {
            return;
        }

        // The share branch reads HomeFragment.wallpaperIndex when the delayed runnable runs, not
        // now, so a change during the 1000 ms wait changes which image is sent.
        if (pendingAction.equals("999")) {
            // Partilhar o papel de parede selecionado
            pendingAction = "";
            showProgress();
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one. The runnable runs on that same thread.
            final Handler handle = new Handler();
            // The progress bar stays visible for the 1000 ms wait and is hidden as the runnable
            // starts, before the decode and share.
            handle.postDelayed(new Runnable() {
                @Override public void run() {
                    hideProgress();
                    // pr_84 is decoded up front as the default, so an index outside "0" to "15"
                    // still shares the first image. Indexes map in order to pr_84..pr_99; for
                    // example "10" gives pr_94.
                    Bitmap bitmap = BitmapFactory.decodeResource(j().getResources(),
                            R.drawable.pr_84);
                    // Obter imagem a enviar a partir do índice
                    if (HomeFragment.wallpaperIndex.equals("0")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_84);
                    }
                    if (HomeFragment.wallpaperIndex.equals("1")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_85);
                    }
                    if (HomeFragment.wallpaperIndex.equals("2")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_86);
                    }
                    if (HomeFragment.wallpaperIndex.equals("3")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_87);
                    }
                    if (HomeFragment.wallpaperIndex.equals("4")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_88);
                    }
                    if (HomeFragment.wallpaperIndex.equals("5")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_89);
                    }
                    if (HomeFragment.wallpaperIndex.equals("6")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_90);
                    }
                    if (HomeFragment.wallpaperIndex.equals("7")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_91);
                    }
                    if (HomeFragment.wallpaperIndex.equals("8")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_92);
                    }
                    if (HomeFragment.wallpaperIndex.equals("9")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_93);
                    }
                    if (HomeFragment.wallpaperIndex.equals("10")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_94);
                    }
                    if (HomeFragment.wallpaperIndex.equals("11")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_95);
                    }
                    if (HomeFragment.wallpaperIndex.equals("12")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_96);
                    }
                    if (HomeFragment.wallpaperIndex.equals("13")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_97);
                    }
                    if (HomeFragment.wallpaperIndex.equals("14")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_98);
                    }
                    if (HomeFragment.wallpaperIndex.equals("15")) {
                        bitmap = BitmapFactory.decodeResource(j().getResources(), R.drawable.pr_99);
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The two strings are concatenated with no separator, so any spacing must come
                    // from the resources themselves.
                    String shareBody = Q(R.string.link_texto) + Q(R.string.linkshared);
                    // The type stays image/png to match the image in EXTRA_STREAM. The text body
                    // travels alongside it in EXTRA_TEXT.
                    shareIntent.setType("image/png");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The PNG is encoded at quality 100, which PNG treats as lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // insertImage stores the bitmap in the shared MediaStore with app_name as its
                    // title and no description, and its returned content URI string is what the
                    // receiving app reads. Each share adds a new entry.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media
                            .insertImage(j().getContentResolver(), bitmap, Q(R.string.app_name),
                                    null)));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // The chooser title comes from msg_enviar. After it starts, a new adRequest is
                    // built for later use.
                    F1(Intent.createChooser(shareIntent, Q(R.string.msg_enviar)));
                    // Criar novo pedido de anúncio
                    adRequest = new com.google.android.gms.ads.e_2.a_2().d();
                }
            }, 1000);
        } else {
            // The code is read into isEditAction before pendingAction is cleared. Clearing it
            // first would make every non-share action fall through to setting the wallpaper.
            boolean isEditAction = (pendingAction.equals("888"));
            pendingAction = "";
            if (isEditAction) {
                // Abrir o editor de imagem
                showProgress();
                final Handler handle = new Handler();
                // Same 1000 ms wait as sharing. The progress bar shows until the editor is
                // launched.
                handle.postDelayed(new Runnable() {
                    @Override public void run() {
                        hideProgress();
                        // The editor gets no extras here. It receives no index or bitmap from this
                        // intent.
                        Intent intent = new Intent(j(), EditImageActivity2.class);
                        F1(intent);
                        // Criar novo pedido de anúncio
                        adRequest = new com.google.android.gms.ads.e_2.a_2().d();
                    }
                }, 1000);
            } else {
                // Definir o papel de parede conforme o índice (0 a 15)
                if (HomeFragment.wallpaperIndex.equals("0")) {
                    // For an index outside "0" to "15" none of these blocks run. No wallpaper is
                    // set, no toast is shown and AppPrefs is not cleared.
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_84);
                    // The wallpaper branch runs at once, with no progress bar or delay, unlike the
                    // share and edit branches.
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        // setBitmap runs on the calling thread. A failure surfaces as IOException
                        // and shows only the short error toast. Success shows the long toast.
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    // AppPrefs is cleared delayMillis (10 ms) later, whether setBitmap succeeded
                    // or failed.
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("1")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_85);
                    // Each index block repeats the same steps as the "0" block, differing only in
                    // the drawable decoded.
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("2")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_86);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("3")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_87);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("4")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_88);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("5")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_89);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("6")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_90);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("7")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_91);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("8")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_92);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("9")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_93);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("10")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_94);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("11")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_95);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("12")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_96);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("13")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_97);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("14")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_98);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
                if (HomeFragment.wallpaperIndex.equals("15")) {
                    Bitmap bitmap = BitmapFactory.decodeResource(K(), R.drawable.pr_99);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(j());
                    try {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(j(), T(R.string.wp_final), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(j(), T(R.string.wp_erro), Toast.LENGTH_SHORT).show();
                    }
                    final Handler handle = new Handler();
                    handle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.getInstance(j()).setValue("");
                        }
                    }, delayMillis);
                }
            }
        }
    }
}
