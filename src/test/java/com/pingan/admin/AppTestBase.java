package com.pingan.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pingan.admin.activity.LoginActivity;
import com.pingan.admin.activity.MainActivity;
import com.pingan.admin.server.FleetServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Starts the fleet server stand-in on a free port for each test and points the app at it; helpers
 * wait for replies by idling the main looper, and sign in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** The demo company's manager, from the server's seed data. */
    public static final String DEMO_PHONE = "13800138000";

    protected FleetServer server;

    @Before
    public void startServer() throws Exception {
        server = FleetServer.start(0);
        System.setProperty("cheoa.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        FleetServer.stop();
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Starts the launcher activity as the launcher intent would. */
    public static ActivityController<LoginActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pingan.admin", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Signs in as the given phone on the login screen with the code the server made; returns the main screen. */
    public MainActivity signIn(String phone) {
        LoginActivity login = launch().get();
        EditText phoneField = login.findViewById(R.id.phone);
        phoneField.setText(phone);
        login.findViewById(R.id.send).performClick();
        waitFor(() -> server.getLastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.sms_code)).setText(server.getLastSmsCode(phone));
        View submit = login.findViewById(R.id.submit);
        waitFor(submit::isEnabled);
        submit.performClick();
        Intent next = waitForStarted(login, MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Waits until the activity starts the given screen, and returns the intent it started. */
    public static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Starts a screen from the intent another screen started. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
