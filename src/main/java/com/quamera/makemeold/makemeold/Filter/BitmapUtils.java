/*
 * Loads a bundled asset as a bitmap of an exact size; both a missing asset and bytes that
 * BitmapFactory cannot decode give null instead of an exception.
 */
package com.quamera.makemeold.makemeold.Filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /** The asset decoded and scaled to width x height, or null when it cannot be read. */
    public static Bitmap getBitmapFromAssets(Context context, String fileName, int width, int height) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Aspect ratio is not kept: a 400x300 asset asked for at 100x100 is squeezed to
            // 100x100.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            return null;
        }
    }
}
