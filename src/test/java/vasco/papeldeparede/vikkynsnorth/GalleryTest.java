package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.WallpaperApplyFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    static int colorOf(int drawable) {
        return BitmapFactory.decodeResource(Launcher.context().getResources(), drawable).getPixel(0, 0);
    }

    /** Opens a grid screen from the menu and taps a position: the wallpaper screen opens after the progress. */
    static View tapGrid(Principal principal, View menuEntry, int position) {
        menuEntry.performClick();
        Launcher.idle(0);
        RecyclerView grid = Launcher.screen(principal).getView().findViewById(R.id.recy);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Launcher.idle(2000);
        return Launcher.screen(principal).getView();
    }

    static int wallpaperColor() {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(Launcher.context())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper.getPixel(0, 0);
    }

    private void tapSetsShareAndEdit(int position, int drawable) throws Exception {
        Principal principal = Launcher.launch();
        View screen = tapGrid(principal, MenuFragment.binding.itemWall, position);
        assertEquals(String.valueOf(position), GalleryFragment.selectedCategory);
        assertEquals(WallpaperApplyFragment.class, Launcher.screen(principal).getClass());
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.rLayoutDefinir).getBackground();
        assertEquals(colorOf(drawable), background.getBitmap().getPixel(0, 0));

        screen.findViewById(R.id.botao_definir).performClick();
        Launcher.idle(0);
        assertEquals(colorOf(drawable), wallpaperColor());
        assertEquals(principal.getString(R.string.wp_final), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.botao_compartilhar).performClick();
        Launcher.idle(2000);
        Intent chooser = Launcher.nextStarted(principal);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.botao_edit).performClick();
        Launcher.idle(2000);
        assertEquals(EditImageActivity.class.getName(), Launcher.nextStarted(principal).getComponent().getClassName());
    }

    @Test
    public void aTappedWallpaperIsShownSetSharedAndEdited() throws Exception {
        tapSetsShareAndEdit(0, R.drawable.z54);
        tapSetsShareAndEdit(5, R.drawable.z59);
    }

    @Test
    public void withAdsTheTapAndTheButtonsActAfterTheInterstitialFailsToFill() throws Exception {
        AppPrefs.getInstance(Launcher.context()).setAdStatus("SIM");
        tapSetsShareAndEdit(3, R.drawable.z57);
    }
}
