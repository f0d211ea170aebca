/*
 * Robolectric tests of the splash screen. It asks for missing permissions and checks the network.
 * It then opens login, or goes straight to main when a saved login is accepted by the server.
 * saveLogin stores credentials under the same keys login uses, with the password encrypted by
 * Helper, so splash reads them as a previous login. splash() starts the activity and idles three
 * seconds, and each test then checks which activity came next.
 */
package com.eltavio.eltavio_motor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.activity.LoginActivity;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.activity.SplashActivity;
import com.eltavio.eltavio_motor.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends App {
    /**
     * The four permissions in the order the splash screen must request them, under request code 1.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE};

    /**
     * commit writes synchronously, so the values are stored before the splash screen starts and
     * reads them.
     */
    private static void saveLogin(String name, String password) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("user id", name).putString("user password", new Helper(app()).encryptPassword(password)).commit();
    }

    private SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        idle(3);
        return splash;
    }

    @Test
    public void missingPermissionsAreAskedThenGrantedOrRefused() {
        SplashActivity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        splash.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        next(splash, LoginActivity.class);

        SplashActivity refused = splash();
        // Denying only the first permission is enough to finish the splash screen with a
        // Permission Denied toast.
        refused.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertTrue(refused.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
    }

    @Test
    public void deviceWithoutMobileNetworkGoesOnOverWifi() {
        grantPermissions();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info (null) but Wi-Fi connected, the app must still go on to
        // login.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        next(splash(), LoginActivity.class);
    }

    @Test
    public void savedLoginThatTheServerAcceptsOpensMain() {
        grantPermissions();
        saveLogin("anphat", "123456");
        final SplashActivity splash = splash();
        // The saved-login check is asynchronous, so the test waits for splash to finish before it
        // reads the next activity.
        await(splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("anphat", ((UserModel) main.getIntent().getSerializableExtra("user")).getUserName());
    }

    @Test
    public void savedLoginThatTheServerRefusesGoesToLogin() {
        grantPermissions();
        // A saved password the server rejects leads to the login screen.
        saveLogin("anphat", "changed");
        final SplashActivity splash = splash();
        await(splash::isFinishing);
        next(splash, LoginActivity.class);
    }

    @Test
    public void failedRequestShowsNoInternetAndReloadRetries() throws Exception {
        grantPermissions();
        saveLogin("anphat", "123456");
        // With the server down, splash shows the no-internet text and a reload button. After the
        // server restarts, reload retries the saved login and reaches main.
        server.stop();
        final SplashActivity splash = splash();
        await(() -> splash.findViewById(R.id.btn_reload).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_no_internet).getVisibility());

        startServer();
        splash.findViewById(R.id.btn_reload).performClick();
        idle(3);
        await(splash::isFinishing);
        next(splash, MainActivity.class);
    }
}
