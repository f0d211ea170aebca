/*
 * Robolectric tests of the per-motor function screen. Each test logs in through App, loads the
 * location list with LocationTest, taps a row's settings button and then drives the
 * FunctionFragment's switches and dialogs. Toggling a switch opens a CustomDialog that either
 * sends an SMS, checked through the SmsManager shadow, or sends a command to the local fleet API,
 * checked through toasts and switch state. Stopping the server mid-test covers the failure paths.
 */
package com.eltavio.eltavio_motor;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.fragment.FunctionFragment;
import com.eltavio.eltavio_motor.ui.fragment.LocationFragment;
import com.eltavio.eltavio_motor.util.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest extends App {
    /**
     * Set by open or by the test itself, and used to read strings and the fragment stack.
     */
    private MainActivity main;

    /** The second row's settings button (29B1-234.56, locked), then the screen once the motor detail is in. */
    private View open() {
        main = LocationTest.loaded(this);
        LocationTest.row(main, 1).findViewById(R.id.btn_settings).performClick();
        idle(1);
        // The settings tap replaces the container's fragment; the assertion fails early if any
        // other screen is showing.
        Fragment function = main.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(function instanceof FunctionFragment);
        final View screen = function.getView();
        // Waits until the detail response has ticked the lock switch, so the tests start from
        // loaded state rather than the bare layout.
        await(() -> sw(screen, R.id.sw_lock).isChecked());
        return screen;
    }

    private static Switch sw(View screen, int id) {
        return (Switch) screen.findViewById(id);
    }

    /** Turns the switch as a finger would and returns the command dialog that opens. */
    private static Dialog turn(View screen, int id) {
        // The previous latest dialog is kept so the assertion can prove that a new CustomDialog
        // opened, not an older one still on screen.
        Dialog before = ShadowDialog.getLatestDialog();
        // toggle flips the checked state through setChecked, which fires the switch's change
        // listener that the screen reacts to.
        sw(screen, id).toggle();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog != before && dialog.isShowing());
        return dialog;
    }

    private static void send(Dialog dialog, String password, int button) {
        ((EditText) dialog.findViewById(R.id.ed_dialog_password)).setText(password);
        dialog.findViewById(button).performClick();
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        // The shadow records sent texts instead of sending them, and returns null before any text
        // has been sent.
        return shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void switchesFollowTheSensorAndSmsGoesToTheTrackerSim() {
        final View screen = open();
        assertFalse(sw(screen, R.id.sw_buzz).isChecked());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        Dialog dialog = turn(screen, R.id.sw_buzz);
        assertEquals(main.getString(R.string.title_buzz), ((TextView) dialog.findViewById(R.id.tv_title_dialog)).getText().toString());
        assertEquals("29B1-234.56", ((TextView) dialog.findViewById(R.id.tv_dialog_motor_plate)).getText().toString());
        // An empty password is rejected in place: the field gets an error and the dialog stays
        // open.
        send(dialog, "", R.id.btn_sms);
        assertNotNull(((EditText) dialog.findViewById(R.id.ed_dialog_password)).getError());
        assertTrue(dialog.isShowing());

        // With a password the text goes out, formed as the command word, a comma and the password,
        // and the switch stays on.
        send(dialog, "1234", R.id.btn_sms);
        assertEquals("0912000662", lastSms().getDestinationAddress());
        assertEquals("buzz on,1234", lastSms().getText());
        assertTrue(sw(screen, R.id.sw_buzz).isChecked());
        assertEquals(main.getString(R.string.buzz_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockByCommandNeedsNoPasswordAndReachesTheServer() {
        final View screen = open();
        Dialog dialog = turn(screen, R.id.sw_lock);
        // Unlocking hides the password field, so the command button is pressed without one.
        assertEquals(View.GONE, dialog.findViewById(R.id.ed_dialog_password).getVisibility());
        dialog.findViewById(R.id.btn_command).performClick();
        assertEquals(main.getString(R.string.lock_off), toast());
        assertFalse(sw(screen, R.id.sw_lock).isChecked());

        // Going back and waiting for row 1's lock icon to show off proves the unlock reached the
        // server and appears in the reloaded list.
        main.onBackPressed();
        idle(1);
        await(() -> LocationTest.list(main) != null && LocationTest.list(main).getAdapter() != null
                && LocationTest.image(LocationTest.row(main, 1), R.id.img_auto_lock) == R.drawable.ic_magnetic_lock_off);
    }

    @Test
    public void wrongPasswordOrFailedRequestPutsTheSwitchBack() {
        final View screen = open();
        // Here 0000 is a wrong password, so the toggle is undone and the dialog closes.
        send(turn(screen, R.id.sw_buzz), "0000", R.id.btn_command);
        assertEquals(main.getString(R.string.wrong_password), toast());
        assertFalse(sw(screen, R.id.sw_buzz).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The reset makes toast() wait for the new toast, because it otherwise returns the last
        // toast already shown.
        ShadowToast.reset();
        // With the server stopped the command request fails, and that too must undo the toggle and
        // close the dialog.
        server.stop();
        send(turn(screen, R.id.sw_auto_lock), "1234", R.id.btn_command);
        assertEquals(main.getString(R.string.no_internet), toast());
        assertFalse(sw(screen, R.id.sw_auto_lock).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closePutsTheSwitchBackAndFindMotorReturnsToOff() {
        final View screen = open();
        // Snapshot of the last SMS; assertSame later proves that closing the dialog sent nothing.
        ShadowSmsManager.TextSmsParams before = lastSms();
        Dialog dialog = turn(screen, R.id.sw_emergency);
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(sw(screen, R.id.sw_emergency).isChecked());
        assertSame(before, lastSms());

        // Find-motor springs back: after the SMS is sent its switch reads off again.
        send(turn(screen, R.id.sw_find_motor), "1234", R.id.btn_sms);
        assertEquals("tim xe,1234", lastSms().getText());
        assertFalse(sw(screen, R.id.sw_find_motor).isChecked());
    }

    @Test
    public void changeDevicePasswordByCommandThenBySms() throws Exception {
        View screen = open();
        // Three tries: all fields empty, rejected with a validation toast; 1234 to 9999 by command
        // with the positive button; then 9999 to 1111 by SMS with the negative button. Each later
        // try uses the previous new password as the old one.
        String[][] tries = {{"", "", ""}, {"1234", "9999", "9999"}, {"9999", "1111", "1111"}};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < tries.length; i++) {
            // Reset each round so toast() waits for this round's message.
            ShadowToast.reset();
            screen.findViewById(R.id.layout_change_pass_device).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.ed_old_password)).setText(tries[i][0]);
            ((EditText) dialog.findViewById(R.id.ed_put_new_password)).setText(tries[i][1]);
            ((EditText) dialog.findViewById(R.id.ed_put_new_password2)).setText(tries[i][2]);
            dialog.getButton(buttons[i]).performClick();
            idle(1);
            // The first try expects the exact validation toast text given here, and the later
            // tries expect the success string.
            String expected = i == 0 ? "2131165261. 2131165270" : main.getString(R.string.change_password_success);
            assertEquals(expected, toast());
        }
        // The server still holds 9999, the value set by command, so the SMS change to 1111 did not
        // reach it.
        assertEquals("\"9999\"", serverGet("cars/getdevicepassword?CarID=292662"));
        assertEquals("0912000662", lastSms().getDestinationAddress());
        // The SMS carries the old and then the new password after the command word.
        assertEquals("doi mk,9999,1111", lastSms().getText());
    }

    @Test
    public void detailFailureOffersTheWayBack() {
        main = LocationTest.loaded(this);
        // Stopping the server before the tap makes the detail request fail; the error dialog's
        // positive button must lead back to the location list.
        server.stop();
        LocationTest.row(main, 0).findViewById(R.id.btn_settings).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LocationFragment);
    }
}
