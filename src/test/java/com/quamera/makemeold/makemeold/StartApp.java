/*
 * Starts whichever activity the manifest names as launcher, answers its picker request with a
 * local image file, builds the activity it starts next and renders that window's decor view into
 * target/screen.png. Activity classes are looked up by name from the intents, so the run follows
 * the manifest rather than fixed classes. The picker answer can only be given after setup(), once
 * the picker intent exists, and the looper is idled before drawing so that work posted during
 * start-up has run.
 */
package com.quamera.makemeold.makemeold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app as a device would, with Robolectric as the host, and writes the
 * screen to a PNG. Run it with: mvn test -Dtest=StartApp -Dpicture=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest has no launcher activity, in which case the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The system picker's part: answer with the given file.
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Without -Dpicture the bundled default.jpg is used; getAbsoluteFile makes the file uri
        // carry a full path.
        Uri picture = Uri.fromFile(new File(System.getProperty("picture", "src/main/assets/default.jpg")).getAbsoluteFile());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        Intent next = shadowOf(main).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs posted work, such as layout and the loading of thumbnails, before the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = shown.getWindow().getDecorView();
        // The size is that of the laid-out window; createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
