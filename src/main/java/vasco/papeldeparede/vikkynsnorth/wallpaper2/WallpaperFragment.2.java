package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.google.android.gms.ads.l;

import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;

public class WallpaperFragment extends Fragment implements Principal.ExitGuard {

    private View rootView;
    RelativeLayout backgroundLayout;
    private ProgressBar progressBar;
    /**
     * Static, so every instance of this fragment shares one ad object.
     */
    private static l interstitialAd;

    @Override
    public void J0() {
        super.J0();
        runPendingAction();
    }

    @Override
    public void E0() {
        super.E0();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's layout space reserved, so surrounding views do not shift,
        // unlike GONE.
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * interstitialAd must already be assigned, since it is dereferenced without a check.
     */
    public static void loadInterstitialAd() {

        interstitialAd.c(new com.google.android.gms.ads.e_2.a_2().d());
    }

    // Picks the background drawable matching the selected wallpaper index.
    private void applyBackground() {

        // rootView must be set before this runs, or the lookup fails.
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.rLayoutDefinir);

        // Each check is a separate if, so exactly one matches; "0" to "15" map to pr_84 to pr_99
        // at an offset of 84 ("3" gives pr_87). Any other value keeps the current background, and
        // wallpaperIndex must be non-null.
        if (HomeFragment.wallpaperIndex.equals("0")) {backgroundLayout.setBackgroundResource(R.drawable.pr_84);
        }
        if (HomeFragment.wallpaperIndex.equals("1")) {backgroundLayout.setBackgroundResource(R.drawable.pr_85);
        }
        if (HomeFragment.wallpaperIndex.equals("2")) {backgroundLayout.setBackgroundResource(R.drawable.pr_86);            }
        if (HomeFragment.wallpaperIndex.equals("3")) {backgroundLayout.setBackgroundResource(R.drawable.pr_87);            }
        if (HomeFragment.wallpaperIndex.equals("4")) {backgroundLayout.setBackgroundResource(R.drawable.pr_88);            }
        if (HomeFragment.wallpaperIndex.equals("5")) {backgroundLayout.setBackgroundResource(R.drawable.pr_89);            }
        if (HomeFragment.wallpaperIndex.equals("6")) {backgroundLayout.setBackgroundResource(R.drawable.pr_90);            }
        if (HomeFragment.wallpaperIndex.equals("7")) {backgroundLayout.setBackgroundResource(R.drawable.pr_91);            }
        if (HomeFragment.wallpaperIndex.equals("8")) {backgroundLayout.setBackgroundResource(R.drawable.pr_92);            }
        if (HomeFragment.wallpaperIndex.equals("9")) {backgroundLayout.setBackgroundResource(R.drawable.pr_93);            }
        if (HomeFragment.wallpaperIndex.equals("10")) {backgroundLayout.setBackgroundResource(R.drawable.pr_94);            }
        if (HomeFragment.wallpaperIndex.equals("11")) {backgroundLayout.setBackgroundResource(R.drawable.pr_95);            }
        if (HomeFragment.wallpaperIndex.equals("12")) {backgroundLayout.setBackgroundResource(R.drawable.pr_96);            }
        if (HomeFragment.wallpaperIndex.equals("13")) {backgroundLayout.setBackgroundResource(R.drawable.pr_97);            }
        if (HomeFragment.wallpaperIndex.equals("14")) {backgroundLayout.setBackgroundResource(R.drawable.pr_98);            }
        if (HomeFragment.wallpaperIndex.equals("15")) {backgroundLayout.setBackgroundResource(R.drawable.pr_99);            }

        new com.google.android.gms.ads.e_2.a_2().d();

    }

    @Override
    public boolean T0() {
        return true;
    }
}
