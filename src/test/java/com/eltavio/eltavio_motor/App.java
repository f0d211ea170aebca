package com.eltavio.eltavio_motor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eltavio.eltavio_motor.ui.activity.LoginActivity;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import fleetapi.FleetApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as it starts on a device, against the fleet API replacement of stubs/ on loopback. */
public abstract class App {
    private static int port;
    protected static FleetApiServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void installKeyStore() {
        FakeAndroidKeyStore.install();
    }

    @Before
    public void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new FleetApiServer("stubs/fleet-data.json");
        port = server.start(port);
        System.setProperty("fleet.api.url", "http://127.0.0.1:" + port + "/Api/");
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The activity that {@code from} started, started in turn as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** Lets the main looper run until the condition holds (server answers arrive on their own thread). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            sleep(10);
        }
    }

    /** What the fleet API replacement answers to GET {@code path}, as a client other than the app. */
    protected static String serverGet(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty("fleet.api.url") + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The latest toast, once one has been shown. */
    protected static String toast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Splash with permissions granted and no saved login: the login screen. */
    protected LoginActivity splashToLogin() {
        grantPermissions();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        idle(3);
        return next(splash, LoginActivity.class);
    }

    /** From the app's start through the login screen to the main screen of the first group's user. */
    protected MainActivity login() {
        final LoginActivity login = splashToLogin();
        type(login, R.id.ed_user_name, "anphat");
        type(login, R.id.ed_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        await(() -> new File(main.getCacheDir(), "listmotorplate.cache").exists());
        return main;
    }
}
