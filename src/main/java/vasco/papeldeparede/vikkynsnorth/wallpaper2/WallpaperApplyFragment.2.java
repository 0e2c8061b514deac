package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;

import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;

/**
 * Tela com ProgressBar e fundo conforme a categoria escolhida.
 */
public class WallpaperApplyFragment extends Fragment implements Principal.ExitGuard {
/**
 * Always returns true, whatever the fragment's state, so Principal gets the same answer on every
 * back press.
 */
@Override
public boolean onBackPressed() { return true; }


    /**
     * Static, so it outlives a single fragment and is shared by all of them.
     */
    private static l mInterstitialAd;

    private View rootView;

    RelativeLayout bannerContainer;

    private ProgressBar progressBar;

    /**
     * Calls the superclass first, then refreshes the view.
     */
    @Override
    public void J0() {
        super.J0();
        refreshView();
    }

    /** Oculta a ProgressBar */
    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE, so the views around it don't
        // shift. The bar only changes if it is currently VISIBLE; a GONE bar stays GONE.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** Carrega o próximo anúncio */
    public static void loadInterstitial() {
        // The field is static, so this uses the one instance shared by every fragment. It must be
        // assigned before this call, or it throws NullPointerException.
        mInterstitialAd.c(
                new AdRequest.Builder().build()
        );
    }


    /**
     * Define o fundo do layout conforme a categoria escolhida.
     */
    private void applyWallpaper() {

        // rootView must already be set before this runs, otherwise the lookup throws
        // NullPointerException. The field is looked up again on every call.
        bannerContainer  = (RelativeLayout) rootView.findViewById(R.id.rLayoutDefinir);

        // Category "n" maps to drawable z(54 + n), e.g. "0" gives z54, "10" gives z64 and "45"
        // gives z99. The checks are separate ifs rather than else-if, but the strings are all
        // different, so at most one matches. Any other value, including a number with a leading
        // zero such as "07", leaves the current background in place. selectedCategory must be
        // non-null, or equals throws NullPointerException.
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
            bannerContainer .setBackgroundResource(R.drawable.z99);

        }

        // Monta uma requisição de anúncio; o resultado não é usado
        new AdRequest.Builder().build();
    }


    /** Mostra a ProgressBar */
    private void showProgress() {
        // Sets the bar to VISIBLE whatever its current state, including a bar that was GONE.
        // progressBar must be assigned first.
        progressBar.setVisibility(View.VISIBLE);

    }


}
