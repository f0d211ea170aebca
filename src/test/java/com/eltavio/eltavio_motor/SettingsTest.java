/*
 * Robolectric tests of the settings screen at drawer position 6, and of two activities started
 * directly: one lists the user's functions and one loads a single motor's detail. changePassword
 * drives the change-password dialog and returns the toast it ends in. serverLogin asks the server
 * whether a password is accepted, so a change is checked on the server as well as in the UI. The
 * last two tests also stop the server and expect a toast when the activity starts again.
 */
package com.eltavio.eltavio_motor;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.activity.MapsActivity;
import com.eltavio.eltavio_motor.ui.activity.Test1Activity;
import com.eltavio.eltavio_motor.ui.activity.TestActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends App {
    private MainActivity main;
    private View screen;

    private void open() {
        main = login();
        screen = MainTest.openRow(main, 6).getView();
    }

    /** Fills the change-password dialog and confirms; returns the toast it leads to. */
    private String changePassword(String old, String new1, String new2) {
        // Clearing earlier toasts means a path that shows no toast returns null.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_change_pass).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.ed_put_new_password)).setText(new1);
        ((EditText) dialog.findViewById(R.id.ed_put_new_password2)).setText(new2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // When the two new entries match, toast() reads the toast this path raises. When they
        // differ, the test waits half a second and reads the latest toast, which may be none.
        if (new1.equals(new2)) {
            return toast();
        }
        sleep(500);
        idle(1);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean serverLogin(String password) throws Exception {
        // The server answers the literal text null for a refused login.
        return !serverGet("Users/Login?UserName=anphat&Password=" + password).equals("null");
    }

    @Test
    public void changePasswordChecksTheOldOneAndCanBeOpenedAgain() throws Exception {
        open();
        assertEquals("2131165261. 2131165270", changePassword("", "", ""));
        assertEquals(main.getString(R.string.error_put_text), changePassword("wrong", "777777", "777777"));
        // Mismatched new passwords show no toast, and the old password still works on the server.
        assertEquals(null, changePassword("123456", "777777", "888888"));
        assertTrue(serverLogin("123456"));

        assertEquals(main.getString(R.string.change_password_success), changePassword("123456", "777777", "777777"));
        assertTrue(serverLogin("777777"));
        // After a successful change, only the new password logs in.
        assertFalse(serverLogin("123456"));

        screen.findViewById(R.id.tv_change_pass).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel closes a freshly reopened dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactDialogsShowOneRegionEach() {
        open();
        // North is opened twice with south in between, so each dialog is checked after the other
        // region's dialog has been shown.
        int[] rows = {R.id.tv_info_north, R.id.tv_info_south, R.id.tv_info_north};
        for (int row : rows) {
            screen.findViewById(row).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Each dialog shows one region's address and hotline views and hides the other
            // region's.
            boolean north = row == R.id.tv_info_north;
            assertEquals(north, dialog.findViewById(R.id.tv_address).getVisibility() == View.VISIBLE);
            assertEquals(north, dialog.findViewById(R.id.tv_mobile_hotline).getVisibility() == View.VISIBLE);
            assertEquals(!north, dialog.findViewById(R.id.tv_address_south).getVisibility() == View.VISIBLE);
            assertEquals(!north, dialog.findViewById(R.id.tv_mobile_hotline_south).getVisibility() == View.VISIBLE);
            // The north dialog is closed by its positive button and the south dialog by back.
            if (north) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else {
                dialog.onBackPressed();
            }
            idle(1);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void functionsScreenLogsTheUsersFunctions() {
        final Test1Activity screen = start(Test1Activity.class, new Intent());
        // Reads the private list field by reflection; three entries means the functions have
        // loaded.
        await(() -> ReflectionHelpers.<List<?>>getField(screen, "mFunctionModelList").size() == 3);
        screen.findViewById(R.id.button_test).performClick();
        int logged = 0;
        // Counts the log lines under that exact tag whose message is the one expected group name.
        // It must appear exactly once after the button press.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("group name:  : ")) {
            logged += item.msg.equals("Điều khiển") ? 1 : 0;
        }
        assertEquals(1, logged);

        server.stop();
        start(Test1Activity.class, new Intent());
        // Starting again with the server down must end in a toast; its text is not checked.
        toast();
    }

    @Test
    public void motorDetailScreenOpensTheMapOnItsCar() {
        final TestActivity screen = start(TestActivity.class, new Intent());
        // Polls the private detail field by reflection until the motor detail has loaded.
        await(() -> ReflectionHelpers.getField(screen, "mMotorDetail") != null);
        screen.findViewById(R.id.button_test).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(292661, ((MotorInfo) intent.getSerializableExtra("motor info")).getMotorID());
        MapsActivity maps = start(MapsActivity.class, intent);
        final GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        sleep(1000);
        await(() -> map.getMarkers().size() == 1);
        assertEquals("29B1-123.45", map.getMarkers().get(0).getTitle());

        server.stop();
        TestActivity failed = start(TestActivity.class, new Intent());
        toast();
        // When the detail failed to load, the button starts no activity.
        failed.findViewById(R.id.button_test).performClick();
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
