/*
 * Robolectric tests of StickerActivity, the editor, driven through its views as a user would: each
 * test starts it with a solid-colour photo encoded as JPEG, taps buttons, fills dialogs and
 * touches text labels, then reads back the view tree, toasts, dialogs, written files and started
 * intents. Every click and touch is followed by idling the main looper, so that work posted to it,
 * such as dialogs and listeners, has run before anything is asserted. The latest dialog and toast
 * are static Robolectric state, so helpers read them right after the step that should have
 * produced them.
 */
package com.quamera.makemeold.makemeold.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quamera.makemeold.makemeold.R;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    /**
     * A strong, non-grey colour, so that filters visibly change it; JPEG is lossy, so comparisons
     * against it use a tolerance.
     */
    private static final int PHOTO_COLOR = Color.rgb(200, 60, 40);

    /** Starts the editor as MainActivity does, with a picked photo's bytes as "picture". */
    private StickerActivity start() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the decoded colour close to PHOTO_COLOR.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
                .putExtra("picture", out.toByteArray());
        return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs every task posted to the main looper, so that dialogs and listeners set off by a
        // click take effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(StickerActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static TextView addText(StickerActivity activity, String text) {
        click(activity, R.id.add_text_btn);
        // Relies on the add-text dialog being the newest dialog; et_add_text is its field and
        // add_btn its confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_text)).setText(text);
        dialog.findViewById(R.id.add_btn).performClick();
        idle();
        RelativeLayout layout = activity.findViewById(R.id.image_layout);
        // Relies on each new label being appended as the last child of image_layout.
        return (TextView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Coordinates are relative to the view, and the event time is what gesture timing is
        // measured on; down time and meta state are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        idle();
    }

    private static int centerPixel(StickerActivity activity) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
        // Samples the middle pixel of the shown bitmap; since the photo is one solid colour, that
        // pixel stands for the whole image.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void assertTextDialogAfterToast(String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // The toast must come together with the add-text dialog, which is how the user is sent to
        // add a label first.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_add_text));
    }

    @Test
    public void addTextPutsEachTextOnTheImage() {
        StickerActivity activity = start();
        RelativeLayout layout = activity.findViewById(R.id.image_layout);
        int before = layout.getChildCount();
        assertEquals("Hello", addText(activity, "Hello").getText().toString());
        assertEquals("World", addText(activity, "World").getText().toString());
        // Each confirmed dialog adds exactly one child to the layout.
        assertEquals(before + 2, layout.getChildCount());
    }

    @Test
    public void dragMovesTheText() {
        StickerActivity activity = start();
        TextView text = addText(activity, "Drag");
        float x = text.getX();
        float y = text.getY();
        // Down at (20,20), then a move to (50,60): the label must shift by the finger's movement,
        // 30 to the right and 40 down.
        touch(text, MotionEvent.ACTION_DOWN, 0, 20, 20);
        touch(text, MotionEvent.ACTION_MOVE, 500, 50, 60);
        assertEquals(x + 30, text.getX(), 0.01);
        assertEquals(y + 40, text.getY(), 0.01);
    }

    @Test
    public void doubleTapAsksBeforeDeleting() {
        StickerActivity activity = start();
        RelativeLayout layout = activity.findViewById(R.id.image_layout);
        TextView text = addText(activity, "Gone");
        // The first round answers No, which must keep the label; the second answers Yes, which
        // must remove it, and the same double tap must reopen the dialog each time.
        for (int answer : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            touch(text, MotionEvent.ACTION_DOWN, 0, 5, 5);
            touch(text, MotionEvent.ACTION_UP, 50, 5, 5);
            // The first up at 50 ms and the second down at 150 ms leave a 100 ms gap, inside the
            // platform's double-tap window of 40 to 300 ms; all four events hit the same point.
            touch(text, MotionEvent.ACTION_DOWN, 150, 5, 5);
            touch(text, MotionEvent.ACTION_UP, 200, 5, 5);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Delete", shadowOf(dialog).getTitle().toString());
            // The label is still in place while the dialog is open, including after the No of the
            // first round.
            assertSame(text, layout.getChildAt(layout.getChildCount() - 1));
            dialog.getButton(answer).performClick();
            idle();
        }
        // -1 from indexOfChild means the Yes removed the label from the layout.
        assertEquals(-1, layout.indexOfChild(text));
    }

    @Test
    public void sizeAndRotateBarsChangeTheText() {
        StickerActivity activity = start();
        TextView text = addText(activity, "Big");
        click(activity, R.id.text_size_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar_layout).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sizee)).setProgress(40);
        // The bar's value is taken in sp: progress 40 must give 40 sp in pixels, which is 40 px at
        // density 1 and font scale 1.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, activity.getResources().getDisplayMetrics());
        assertEquals(expected, text.getTextSize(), 0.01);

        click(activity, R.id.rotate_btn);
        ((SeekBar) activity.findViewById(R.id.rotatee)).setProgress(90);
        // Rotation progress maps one to one onto degrees, so 90 gives 90.
        assertEquals(90f, text.getRotation(), 0.01);
    }

    @Test
    public void barsWithoutTextAskForText() {
        StickerActivity activity = start();
        click(activity, R.id.rotate_btn);
        // Touching the rotate bar while no label exists must bring up the toast and then the
        // add-text dialog.
        touch(activity.findViewById(R.id.rotatee), MotionEvent.ACTION_DOWN, 0, 10, 5);
        assertTextDialogAfterToast("Add Text First!!");
    }

    @Test
    public void fontRowSetsTheTextTypeface() {
        StickerActivity activity = start();
        TextView text = addText(activity, "Fonts");
        click(activity, R.id.font_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listview_fonts);
        // The list must have one row for each entry of FontFamily, and each entry is loaded as an
        // asset path by createFromAsset.
        String[] fonts = activity.getResources().getStringArray(R.array.FontFamily);
        assertEquals(fonts.length, list.getAdapter().getCount());
        // Picking row 1 must close the dialog and apply fonts[1] to the label.
        list.performItemClick(null, 1, 0);
        assertFalse(dialog.isShowing());

        Paint expected = new Paint(text.getPaint());
        expected.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[1]));
        Paint other = new Paint(text.getPaint());
        other.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[0]));
        // Typefaces are compared through measured widths: fonts 0 and 1 must measure differently
        // for the check to mean anything, and the label must then measure like fonts[1].
        assertNotEquals(other.measureText("Fonts"), expected.measureText("Fonts"), 0.01);
        assertEquals(expected.measureText("Fonts"), text.getPaint().measureText("Fonts"), 0.01);
    }

    @Test
    public void fontWithoutTextAsksForText() {
        StickerActivity activity = start();
        click(activity, R.id.font_btn);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_fonts)).performItemClick(null, 0, 0);
        assertTextDialogAfterToast("Add Text First");
    }

    private static void pickColor(StickerActivity activity, int color) throws Exception {
        click(activity, R.id.color_btn);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // alertTitle is appcompat's title view, since this is an androidx AlertDialog, and the
        // title confirms that the colour dialog opened.
        assertEquals("ColorPicker Dialog", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((ColorPickerView) dialog.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView)).selectByHsvColor(color);
        // The positive button reaches the activity's ColorListener through the
        // colorpickerpreference builder, which forwards the colourpickerview callback.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void confirmColoursTheText() throws Exception {
        StickerActivity activity = start();
        TextView text = addText(activity, "Colour");
        int black = text.getCurrentTextColor();
        pickColor(activity, Color.BLUE);
        assertNotEquals(black, text.getCurrentTextColor());
        // Checking inequality first shows that the label's starting colour was not already blue.
        assertEquals(Color.BLUE, text.getCurrentTextColor());
    }

    @Test
    public void confirmWithoutTextAsksForText() throws Exception {
        StickerActivity activity = start();
        pickColor(activity, Color.RED);
        // With no label, confirming a colour must open the add-text dialog; no toast is checked
        // here.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_add_text));
    }

    @Test
    public void filtersShowThePhotoFromTheOriginal() throws Exception {
        StickerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rvFilterView);
        // The thumbnail list fills asynchronously: this polls up to 500 times at 10 ms (about 5 s)
        // until it holds at least two rows, idling so that posted updates reach the adapter.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        click(activity, R.id.color_filter_btn);
        assertEquals(View.VISIBLE, list.getVisibility());
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.filter_name)).getText().toString();
        }
        // Normal comes first, then Grey, Sepia and Faded in the order FilterPack gives them; only
        // attached children are read, so all four rows must fit on screen.
        assertEquals("[Normal, Grey, Sepia, Faded]", java.util.Arrays.toString(names));

        int original = centerPixel(activity);
        // Row 2 is Sepia: PHOTO_COLOR (200,60,40) turns grey at about 0.213*200+0.715*60+0.072*40
        // ≈ 88, then is scaled by 1, 0.85 and 0.65 to about (88,75,57).
        list.getChildAt(2).performClick();
        int sepia = centerPixel(activity);
        assertNotEquals(original, sepia);
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        // Grey followed by Sepia must equal Sepia alone, so each filter is applied to the original
        // photo, not to the last result.
        assertEquals(sepia, centerPixel(activity));
        list.getChildAt(0).performClick();
        // Normal must bring back the untouched centre pixel.
        assertEquals(original, centerPixel(activity));
    }

    @Test
    public void saveWritesNumberedJpegsOfTheImage() {
        // With storage mounted, saves go to a folder named after app_name in external storage; the
        // unmounted case is tested separately.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StickerActivity activity = start();
        View image = activity.findViewById(R.id.image_layout);
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // Two saves check the numbering: makemeold1.JPEG and then makemeold2.JPEG, each with its
        // path in a toast.
        for (int n = 1; n <= 2; n++) {
            click(activity, R.id.save_btn);
            File saved = new File(folder, "makemeold" + n + ".JPEG");
            assertEquals("Save to : " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
            Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(image.getWidth(), jpeg.getWidth());
            // The saved JPEG is a snapshot of image_layout at its on-screen size, not of the
            // 200x150 photo.
            assertEquals(image.getHeight(), jpeg.getHeight());
            int pixel = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
            // A tolerance of 12 per channel allows for two lossy encodings, the input photo and
            // the saved file.
            assertEquals(Color.red(PHOTO_COLOR), Color.red(pixel), 12);
            assertEquals(Color.green(PHOTO_COLOR), Color.green(pixel), 12);
            assertEquals(Color.blue(PHOTO_COLOR), Color.blue(pixel), 12);
        }
        // The interstitial that each save loads and shows is the ad stand-in's: no ad window.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void snapshotThatCannotBeWrittenIsReportedAndNotShared() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StickerActivity activity = start();
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // A folder in the temp snapshot's place keeps its file from being opened.
        assertTrue(new File(folder, "temp/makemeold.jpg").mkdirs());
        click(activity, R.id.save_btn);
        // The failure is reported, no numbered file is written, and sharing afterwards starts no
        // chooser.
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, "makemeold1.JPEG").exists());
        click(activity, R.id.share_btn);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unmountedSaveGoesToTheFilesFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        StickerActivity activity = start();
        click(activity, R.id.save_btn);
        // With storage unmounted, the save must land in a decodable file named makemeold, with no
        // number or extension, in the app's files folder.
        assertNotNull(BitmapFactory.decodeFile(new File(activity.getFilesDir(), "makemeold").getPath()));
    }

    @Test
    public void shareOffersTheSavedImage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StickerActivity activity = start();
        click(activity, R.id.share_btn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send your image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // Sharing saves first, so on fresh storage the shared file is makemeold1.JPEG, and it must
        // not be empty.
        assertEquals("makemeold1.JPEG", shared.getName());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void backEndsTheEditor() {
        StickerActivity activity = start();
        click(activity, R.id.back);
        // The back view must finish the editor.
        assertTrue(activity.isFinishing());
    }
}
