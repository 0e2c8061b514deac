/*
 * Robolectric tests that open each image editor the way a user does, from the gallery (z) or Home
 * (pr) screen's edit button, and then drive its tools, buttons, sheets and dialogs. Almost every
 * test loops over BOTH, so each check runs once per editor. Helpers find views by walking the
 * PhotoEditorView tree and find sheets among the editor's support fragments. Launcher.idle runs
 * after each action, so delayed work and dialogs are in place before the assertions. Native
 * graphics mode gives bitmaps real pixels and sizes, which the colour and width checks rely on.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ja.burhanrashid52.photoeditor.DrawingView;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;
import vasco.papeldeparede.vikkynsnorth.editarimagem.EmojiFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * true opens the gallery editor, false the Home editor.
     */
    private static final boolean[] BOTH = {true, false};

    /** Opens the editor from a wallpaper screen's edit button: gallery (z) or Home (pr). */
    static AppCompatActivity openEditor(boolean gallery, int position) throws Exception {
        Principal principal = Launcher.launch();
        // The gallery grid is reached through the menu's itemWall and the Home grid through
        // itemDownload; position indexes into that grid.
        View screen = GalleryTest.tapGrid(principal, gallery ? MenuFragment.binding.itemWall : MenuFragment.binding.itemDownload, position);
        screen.findViewById(R.id.botao_edit).performClick();
        // Lets the edit button's work finish before the started intent is read.
        Launcher.idle(2000);
        Intent edit = Launcher.nextStarted(principal);
        // The editor class is taken from the intent, so the test follows whichever editor each
        // screen starts.
        Class<? extends AppCompatActivity> editor = Class.forName(edit.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        // Built with that intent so the editor receives its extras; setup takes it through create,
        // start and resume.
        AppCompatActivity activity = Robolectric.buildActivity(editor, edit).setup().get();
        Launcher.idle(0);
        return activity;
    }

    private static PhotoEditorView editorView(Activity editor) {
        return editor.findViewById(R.id.photoEditorView);
    }

    /** Taps a button of the editor and waits out its progress (two one-second steps at most). */
    private static void tap(Activity editor, int button) {
        editor.findViewById(button).performClick();
        Launcher.idle(3000);
    }

    private static void tool(Activity editor, int position) {
        RecyclerView tools = editor.findViewById(R.id.rvConstraintTools);
        // The holder must already be laid out, or findViewHolderForAdapterPosition returns null.
        // Positions follow ToolType: 0 brush, 1 text, 2 eraser, 3 emoji, 4 sticker.
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        Launcher.idle(3000);
    }

    /** Answers the dialog that the last action shows, once it is up. */
    private static void confirm(int button) {
        // The latest dialog is read only after this wait, so a dialog shown after a delay is the
        // one found.
        Launcher.idle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Launcher.idle(0);
    }

    /** Every view of the editor's picture of the given type, the source image first. */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // A pre-order walk: each group is added before its children, which is why the source image
        // comes first.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static List<TextView> texts(Activity editor) {
        return views(editorView(editor), TextView.class, new ArrayList<>());
    }

    private static List<Integer> imageWidths(Activity editor) {
        List<Integer> widths = new ArrayList<>();
        for (ImageView image : views(editorView(editor), ImageView.class, new ArrayList<>())) {
            // Only bitmap-backed images count; their widths are how added stickers and photos are
            // told apart.
            if (image.getDrawable() instanceof BitmapDrawable) {
                widths.add(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            }
        }
        return widths;
    }

    private static Fragment sheet(AppCompatActivity editor, Class<? extends Fragment> type) {
        // Lets pending fragment transactions commit, since show does not add a sheet at once.
        Launcher.idle(0);
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static View sheetView(AppCompatActivity editor, String type) throws Exception {
        // Looks the class up by its simple name in the editor package; if no such sheet is up,
        // getView throws a NullPointerException.
        Fragment fragment = sheet(editor, Class.forName("vasco.papeldeparede.vikkynsnorth.editarimagem." + type).asSubclass(Fragment.class));
        return fragment.getView();
    }

    /** Types into the text dialog on screen, picks its third colour and taps done. */
    private static void typeText(AppCompatActivity editor, String text) throws Exception {
        View dialog = sheetView(editor, "TextDialogFragment");
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        ((LinearLayout) dialog.findViewById(R.id.cores)).getChildAt(2).performClick();
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        Launcher.idle(0);
    }

    private static TextView textShowing(AppCompatActivity editor, String text) {
        // Returns the first match in tree order, or null when no TextView shows that text.
        for (TextView view : texts(editor)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the save, which runs off the main thread, to write its PNG and say so. */
    private static void waitForSave(Activity editor) throws InterruptedException {
        String saved = editor.getString(R.string.imagesaved);
        // Runs up to 200 rounds, stopping once a non-empty PNG exists and the latest toast says
        // the image was saved. The sleep gives the saving thread real time to work.
        for (int i = 0; i < 200 && (savedPng() == null || !saved.equals(ShadowToast.getTextOfLatestToast())); i++) {
            Launcher.idle(50);
            Thread.sleep(20);
        }
        // If 200 rounds pass without both conditions, this fails and shows the last toast.
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }

    private static File savedPng() {
        for (File file : Environment.getExternalStorageDirectory().listFiles()) {
            // An empty file counts as not yet written.
            if (file.getName().endsWith(".png") && file.length() > 0) {
                return file;
            }
        }
        return null;
    }

    /** Saves through the save button, its notice and the storage permission. */
    private static void save(AppCompatActivity editor) throws Exception {
        // Clears old toasts so an earlier saved message cannot end the wait early.
        ShadowToast.reset();
        tap(editor, R.id.imgSave);
        // Accepts the notice the save button shows. The permission must already be granted, or the
        // save stops at a permission request.
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitForSave(editor);
    }

    @Test
    public void eachEditorOpensOnTheChosenWallpaper() throws Exception {
        // Each row is {gallery, position, expected drawable}. Gallery position 2 is z56 (54 + 2),
        // and Home position 5 is pr_89 (84 + 5).
        for (Object[] c : new Object[][]{{true, 2, R.drawable.z56}, {true, 6, R.drawable.z60},
                {false, 5, R.drawable.pr_89}, {false, 1, R.drawable.pr_85}}) {
            AppCompatActivity editor = openEditor((Boolean) c[0], (Integer) c[1]);
            // Pixel (0, 0) of the source bitmap must equal that drawable's colour as given by
            // GalleryTest.colorOf.
            assertEquals(GalleryTest.colorOf((Integer) c[2]),
                    ((BitmapDrawable) editorView(editor).getSource().getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void theToolsReachThePicture() throws Exception {
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 0);
            // The first DrawingView in the picture holds the brush state checked below.
            DrawingView drawing = views(editorView(editor), DrawingView.class, new ArrayList<>()).get(0);
            tool(editor, 0);
            assertTrue(drawing.isDrawingEnabled());
            View brush = sheetView(editor, "BrushFragment");
            ((SeekBar) brush.findViewById(R.id.sbSize)).setProgress(40);
            ((SeekBar) brush.findViewById(R.id.sbOpacity)).setProgress(60);
            ((LinearLayout) brush.findViewById(R.id.cores)).getChildAt(5).performClick();
            ShapeBuilder shape = drawing.getCurrentShapeBuilder();
            assertEquals(40f, shape.getShapeSize(), 0f);
            // Opacity 60 is expected as 60 * 255 / 100 = 153, in integer arithmetic.
            assertEquals(Integer.valueOf(60 * 255 / 100), shape.getShapeOpacity());
            // Child 5 of the swatch row is expected to carry this colour.
            assertEquals(0xFF1E88E5, shape.getShapeColor());

            tool(editor, 1);
            typeText(editor, "Olá");
            // The text takes the colour of the third swatch, which typeText picks.
            assertEquals(0xFFE53935, textShowing(editor, "Olá").getCurrentTextColor());

            tool(editor, 2);
            assertEquals(editor.getString(R.string.label_eraser_mode), ((TextView) editor.findViewById(R.id.txtCurrentTool)).getText().toString());

            tool(editor, 3);
            GridView emojis = (GridView) sheetView(editor, "EmojiFragment");
            emojis.performItemClick(null, 0, 0);
            Launcher.idle(0);
            // The emoji is added as text, so it is found among the TextViews.
            assertNotNull(textShowing(editor, editor.getResources().getStringArray(R.array.emojis)[0]));

            int sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_02).getWidth();
            // Checked for absence first, so the later match can only come from the tapped sticker.
            assertFalse(imageWidths(editor).contains(sticker));
            tool(editor, 4);
            ((ViewGroup) sheetView(editor, "StickerFragment")).getChildAt(1).performClick();
            Launcher.idle(0);
            assertTrue(imageWidths(editor).contains(sticker));
        }
    }

    @Test
    public void pressingAddedTextEditsItAndUndoRedoTakeItAwayAndBack() throws Exception {
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 1);
            tool(editor, 1);
            typeText(editor, "Primeiro");
            View added = textShowing(editor, "Primeiro");
            // Climbs to the direct child of PhotoEditorView, which is the view the touches are
            // sent to.
            while (added.getParent() != editorView(editor)) {
                added = (View) added.getParent();
            }
            long now = SystemClock.uptimeMillis();
            float x = added.getWidth() / 2f;
            float y = added.getHeight() / 2f;
            // A press at the centre, held for 1000 ms with an idle between down and up, opens the
            // text dialog for that text; typing Segundo then replaces Primeiro.
            added.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            Launcher.idle(1000);
            added.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
            typeText(editor, "Segundo");
            assertNull(textShowing(editor, "Primeiro"));
            assertNotNull(textShowing(editor, "Segundo"));

            tap(editor, R.id.imgUndo);
            assertNull(textShowing(editor, "Segundo"));
            tap(editor, R.id.imgRedo);
            assertNotNull(textShowing(editor, "Segundo"));
        }
    }

    @Test
    public void savingWritesAPngThatCanThenBeSharedAndSet() throws Exception {
        // Granted once for all loops; the grant is application-wide, so it covers both editors.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 3);
            tap(editor, R.id.imgShare);
            // Before any save, share and set only show these toasts.
            assertEquals(editor.getString(R.string.msg_save_image_to_share), ShadowToast.getTextOfLatestToast());
            tap(editor, R.id.imgSet);
            assertEquals(editor.getString(R.string.msg_save_image_to_set), ShadowToast.getTextOfLatestToast());

            save(editor);
            File png = savedPng();
            byte[] header = new byte[4];
            try (FileInputStream in = new FileInputStream(png)) {
                assertEquals(4, in.read(header));
            }
            // Every PNG file starts with one signature byte followed by the ASCII letters PNG, so
            // bytes 1 to 3 are checked.
            assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));

            tap(editor, R.id.imgShare);
            // The started intent is a chooser; the share intent itself is its EXTRA_INTENT.
            Intent share = Launcher.nextStarted(editor).getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("vasco.papeldeparede.vikkynsnorth.editarimagem.fileprovider", stream.getAuthority());
            // startActivity gives the receiving app read access to the picture.
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

            WallpaperManager wallpapers = WallpaperManager.getInstance(editor);
            // Cleared so a bitmap set in an earlier loop cannot pass the null check.
            ShadowWallpaperManager.reset();
            assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            tap(editor, R.id.imgSet);
            confirm(DialogInterface.BUTTON_POSITIVE);
            assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            assertEquals(editor.getString(R.string.wp_final), ShadowToast.getTextOfLatestToast());
            // Deleted so that in the next loop savedPng finds that loop's file, not this one.
            png.delete();
        }
    }

    @Test
    public void savingWithoutThePermissionAsksForItAndSavesOnceGranted() throws Exception {
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 4);
            // No permission is granted at this point, so the save asks for it and writes nothing.
            tap(editor, R.id.imgSave);
            confirm(DialogInterface.BUTTON_POSITIVE);
            String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
            assertNull(savedPng());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowToast.reset();
            // Delivers the grant by hand, with the request code the editor used, as the system
            // would.
            editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode, asked,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            Launcher.idle(2000);
            // Answers the next dialog, which the save needs before it writes.
            confirm(DialogInterface.BUTTON_POSITIVE);
            waitForSave(editor);
            savedPng().delete();
            // Denied again so the next loop starts without the permission.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Test
    public void closingWithChangesAsksFirstAndDiscardCloses() throws Exception {
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 2);
            tool(editor, 1);
            // Adding text gives the editor unsaved changes, so closing must ask first.
            typeText(editor, "Mudança");
            tap(editor, R.id.imgClose);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(editor.getString(R.string.msg_save_image), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertFalse(editor.isFinishing());
            // The neutral button is the one that discards and closes.
            confirm(DialogInterface.BUTTON_NEUTRAL);
            assertTrue(editor.isFinishing());
        }
    }

    /** A 400 x 800 picture for the gallery picker to hand back. */
    private static Uri pickedImage() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "escolhida.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 400 x 800 ARGB bitmap; only its size matters.
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picked);
    }

    @Test
    public void photosFromTheCameraAndTheGalleryAreAddedAt300Pixels() throws Exception {
        Uri picked = pickedImage();
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 0);
            tap(editor, R.id.imgCamera);
            Intent camera = Launcher.nextStarted(editor);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The camera returns its picture as the "data" extra, as ACTION_IMAGE_CAPTURE does
            // when no output Uri is given.
            shadowOf(editor).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
            // The 600 x 400 photo is expected at width 300 and the picked 400 x 800 image at width
            // 150; both match the longer side scaled to 300.
            assertTrue(imageWidths(editor).contains(300));

            tap(editor, R.id.imgGallery);
            Intent pick = Launcher.nextStarted(editor);
            // The gallery button starts a chooser around an ACTION_GET_CONTENT intent, and the
            // result is delivered for the chooser.
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            assertTrue(imageWidths(editor).contains(150));
        }
    }

    @Test
    public void theGalleryButtonOpensThePickerForEveryPick() throws Exception {
        Uri picked = pickedImage();
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 1);
            for (int pick = 1; pick <= 2; pick++) {
                View button = editor.findViewById(R.id.imgGallery);
                long now = SystemClock.uptimeMillis();
                // Sends a real down and up 50 ms apart instead of performClick, and repeats it, so
                // the second tap must still reach the picker.
                button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                Launcher.idle(3000);
                Intent chooser = Launcher.nextStarted(editor);
                assertNotNull("pick " + pick, chooser);
                shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
                // Each pick adds one more image 150 wide, so the count equals the pick number.
                assertEquals(pick, Collections.frequency(imageWidths(editor), 150));
            }
        }
    }

    @Test
    public void theGalleryEditorOpensTheEmojiSheetAfterTheInterstitialIsShown() throws Exception {
        AppCompatActivity editor = openEditor(true, 2);
        Field pendingAction = editor.getClass().getDeclaredField("pendingAction");
        pendingAction.setAccessible(true);
        // Sets the private pendingAction field by reflection to "14", the value this test expects
        // to open the emoji sheet.
        pendingAction.set(editor, "14");
        // Pausing and resuming plays the return from the interstitial, which is when a pending
        // action runs; the sheet must appear within the following second.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        Launcher.idle(1000);
        assertNotNull(sheet(editor, EmojiFragment.class));
    }

    @Test
    public void withAdsTheButtonsAndToolsActAfterTheInterstitialFailsToFill() throws Exception {
        // "SIM" turns ads on, so every action below first goes through the interstitial, which
        // fails to fill here.
        AppPrefs.getInstance(Launcher.context()).setAdStatus("SIM");
        for (boolean gallery : BOTH) {
            AppCompatActivity editor = openEditor(gallery, 5);
            tool(editor, 0);
            assertTrue(views(editorView(editor), DrawingView.class, new ArrayList<>()).get(0).isDrawingEnabled());
            tool(editor, 1);
            typeText(editor, "Anúncio");
            tap(editor, R.id.imgUndo);
            assertNull(textShowing(editor, "Anúncio"));
            tap(editor, R.id.imgRedo);
            assertNotNull(textShowing(editor, "Anúncio"));
            tap(editor, R.id.imgCamera);
            // Even the camera intent is still started after the failed interstitial.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Launcher.nextStarted(editor).getAction());
        }
    }
}
