/*
 * Reads the whole picked image into memory and forwards it as a byte array, so StickerActivity
 * receives the photo itself rather than a uri it would have to open. onCreate launches the picker
 * each time it runs, and onActivityResult calls finish() after any result, whether or not the read
 * succeeded, so the user is left in the editor or leaves the app.
 */
package com.quamera.makemeold.makemeold.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: asks the system for a photo, hands its bytes to StickerActivity as the
 * "picture" extra, then finishes, on a cancel too.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult; a result carrying another code skips the copy but still reaches
     * finish().
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel arrives as RESULT_CANCELED with null data, skips the copy and goes straight to
        // finish(), starting nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                Intent sticker = new Intent(this, StickerActivity.class);
                sticker.putExtra("picture", out.toByteArray());
                startActivity(sticker);
            } catch (IOException e) {
                // A failed read is only logged: no editor starts, and the activity still finishes
                // below.
                Log.e("MainActivity", "Cannot read the picked image", e);
            }
        }
        finish();
    }
}
