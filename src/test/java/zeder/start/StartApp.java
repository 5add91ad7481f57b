/*
 * Starts from the package's launch intent and follows every screen the app opens by itself: each
 * launched screen gets three seconds, then the next intent it started is launched, until none is
 * left. The last screen launched is drawn into a bitmap the size of its window and written out as
 * a PNG, and its class name is printed.
 */
package zeder.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import es.lorroto.android.zederapp.ui.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zeder.backend.BackendRule;

/**
 * The start: runs the app in Robolectric against the replacement backend, as the launcher would
 * start it, and saves a PNG of the screen it settles on to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Screens.launch(launcher);
        Screens.pass(Duration.ofSeconds(3));
        Intent next;
        // Only the newest launched screen is kept, so the picture shows where the chain of started
        // screens ends.
        while ((next = Screens.nextStarted()) != null) {
            screen = Screens.launch(next);
            Screens.pass(Duration.ofSeconds(3));
        }

        View root = screen.getWindow().getDecorView();
        // NATIVE graphics mode makes Robolectric draw real pixels, so the bitmap holds the
        // rendered screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder doesn't exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app settled on " + screen.getClass().getSimpleName() + ": " + png.getAbsolutePath());
    }
}
