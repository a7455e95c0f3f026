package com.pingan.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pingan.admin.server.FleetServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: the fleet server stand-in (port from cheoa.server.port, default 8765), then the
 * launcher screen under Robolectric; saves a PNG of the screen under target/screens/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // This starts without a port argument, unlike the tests' base class, which ask for a free
        // port.
        FleetServer server = FleetServer.start();
        // Set before the login screen launches, so the app is already pointed at this server when
        // it starts.
        System.setProperty("cheoa.server", server.getBaseUrl());
        try {
            Activity login = AppTestBase.launch().get();
            // Runs what the launch posted, so the screen is complete before it is drawn to the
            // file.
            shadowOf(Looper.getMainLooper()).idle();
            save(login, "login");
        } finally {
            // Stopped in finally, so a failed launch or save still frees the server for the next
            // run.
            FleetServer.stop();
        }
    }

    /** Draws the screen's window on a bitmap and writes it as target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing. Any existing file of that name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
        return file;
    }
}
