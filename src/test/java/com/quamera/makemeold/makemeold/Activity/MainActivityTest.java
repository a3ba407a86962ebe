/*
 * Robolectric tests of the launch flow: the picker intent that MainActivity starts, what happens
 * when a result is fed back, and that StickerActivity accepts the bytes it is handed. The first
 * test writes a real JPEG to a temp file so that the content resolver can open its file uri; the
 * second follows the cancel path.
 */
package com.quamera.makemeold.makemeold.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.quamera.makemeold.makemeold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void pickedImageOpensTheEditor() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Width and height differ, so a swapped or rescaled image fails the size checks below;
            // the pixel colour plays no part.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() has run onCreate, so the picker launch is already queued; this pops it.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Feeds the file uri back as the picker's answer, which runs onActivityResult right away.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
        // finish() runs on success too, not only on cancel.
        assertTrue(main.isFinishing());

        // Builds the editor from the exact intent MainActivity made, so the "picture" extra
        // reaches it unchanged.
        StickerActivity editor = Robolectric.buildActivity(StickerActivity.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
        // The editor shows the picture at its picked size of 120x80.
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        // Checks that the editor's layout inflates an AdView under adView.
        assertTrue(editor.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void cancelStartsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This pops the picker launch from onCreate; receiveResult needs that intent to route the
        // cancel to its request code.
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Nothing was started after the cancel, yet the activity still finishes.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
