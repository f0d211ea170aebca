/*
 * Robolectric tests of the login screen and of what a login saves. A successful login passes the
 * user model to the main screen as a serializable extra. It also stores the user name and an
 * encrypted password in the default shared preferences, and Helper decrypts that password back. A
 * wrong password, a blank field, a stopped server or a server error each end in a toast while the
 * login screen stays open. The contact rows place phone calls.
 */
package com.eltavio.eltavio_motor;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.activity.LoginActivity;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.util.Helper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends App {

    @Test
    public void loginOpensMainWithTheUserAndSavesIt() {
        MainActivity main = login();
        UserModel user = (UserModel) main.getIntent().getSerializableExtra("user");
        assertEquals(5373, user.getID());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("anphat", prefs.getString("user id", null));
        // The stored value must differ from the plain password yet decrypt back to it with a new
        // Helper, so encryptPassword and decryptPassword must stay a matching pair.
        assertNotEquals("123456", prefs.getString("user password", null));
        assertEquals("123456", new Helper(app()).decryptPassword(prefs.getString("user password", null)));
        assertEquals("anphat", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Công ty Vận tải An Phát", ((TextView) main.findViewById(R.id.tv_company_user)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        final LoginActivity login = splashToLogin();
        type(login, R.id.ed_user_name, "anphat");
        type(login, R.id.ed_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.error_info_login), toast());
        assertFalse(login.isFinishing());
        // A refused login saves no user id.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app()).getString("user id", null));
    }

    @Test
    public void blankFieldShowsToastWithoutRequest() {
        LoginActivity login = splashToLogin();
        type(login, R.id.ed_user_name, "anphat");
        // Only the name is typed, so the blank password must be caught locally: a toast shows and
        // no dialog ever opens.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Nhập thiếu ID hoặc Password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedRequestShowsNoInternet() {
        final LoginActivity login = splashToLogin();
        server.stop();
        type(login, R.id.ed_user_name, "anphat");
        type(login, R.id.ed_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.no_internet), toast());
    }

    @Test
    public void serverErrorShowsNoInternet() throws Exception {
        final LoginActivity login = splashToLogin();
        // The normal server is stopped to free its port. Then a server on the same loopback port,
        // taken from the fleet.api.url property, answers every path with status 500 and no body
        // (length -1).
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                new URL(System.getProperty("fleet.api.url")).getPort()), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            type(login, R.id.ed_user_name, "anphat");
            type(login, R.id.ed_password, "123456");
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(login.getString(R.string.no_internet), toast());
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void contactRowsPlaceCalls() {
        LoginActivity login = splashToLogin();
        // Rows and number strings are paired by index. Each row must start an ACTION_CALL intent
        // with a tel: URI of its number.
        int[] rows = {R.id.layout_hotline, R.id.layout_phonenum_north, R.id.layout_phonenum_south};
        int[] numbers = {R.string.hot_line, R.string.phone_number_north, R.string.phone_number_south};
        for (int i = 0; i < rows.length; i++) {
            login.findViewById(rows[i]).performClick();
            Intent call = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + login.getString(numbers[i]), call.getDataString());
        }
    }
}
