/*
 * Robolectric tests of the main screen's navigation drawer, its back handling and logout. openRow
 * clicks a drawer row and returns the fragment then in the container, so each screen is checked by
 * its type and toolbar title; the other test classes reuse it to reach their screens. Drawer
 * positions 0 to 7 open screens and position 8 asks to log out, and positions 0, 2 and 6 start a
 * section with a header. Logging in also writes motor ids and plates to cache files, which logout
 * must delete.
 */
package com.eltavio.eltavio_motor;

import android.app.Fragment;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.eltavio.eltavio_motor.ui.activity.LoginActivity;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.fragment.GuideFragment;
import com.eltavio.eltavio_motor.ui.fragment.LocationFragment;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorCheckPoint;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorInfo;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorRunningTime;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorStopParking;
import com.eltavio.eltavio_motor.ui.fragment.ReviewJourneyFragment;
import com.eltavio.eltavio_motor.ui.fragment.SettingsFragment;
import com.eltavio.eltavio_motor.util.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends App {

    /** Taps drawer row {@code position}, as a finger would, and returns the screen it opens. */
    static Fragment openRow(MainActivity main, int position) {
        // Uses the same scroll-then-idle step as the location list, so rows below the visible area
        // are bound before they are clicked.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recycle_menu_left);
        menu.scrollToPosition(position);
        idle(1);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_menu_left).performClick();
        // The second idle lets the fragment transaction commit; read earlier, the container could
        // still hold the previous fragment.
        idle(1);
        return main.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_title_toolbar)).getText().toString();
    }

    @Test
    public void drawerRowsOpenTheirScreensWithTitles() {
        MainActivity main = login();
        // Login lands on the location screen.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LocationFragment);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.btn_menu_left).performClick();
        idle(1);
        // computeScroll followed by idle drives the drawer's slide to its end, so isDrawerOpen
        // reports the settled state.
        drawer.computeScroll();
        idle(1);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it and must not finish the activity.
        main.onBackPressed();
        idle(1);
        drawer.computeScroll();
        idle(1);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // Screens and titles are paired by index with drawer positions 0 to 7.
        Class<?>[] screens = {LocationFragment.class, ReviewJourneyFragment.class, ReportMotorInfo.class,
                ReportMotorStopParking.class, ReportMotorRunningTime.class, ReportMotorCheckPoint.class,
                SettingsFragment.class, GuideFragment.class};
        int[] titles = {R.string.location_fragment, R.string.motor_signal_by_plate_fragment, R.string.report_motor_info,
                R.string.report_motor_stop, R.string.report_driving_time, R.string.report_check_point,
                R.string.settings_fragment, R.string.guide_fragment};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], openRow(main, i).getClass());
            assertEquals(main.getString(titles[i]), title(main));
        }
        // Picking a row also closes the drawer.
        drawer.computeScroll();
        idle(1);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerHeadersAndMotorCache() {
        MainActivity main = login();
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recycle_menu_left);
        // Zero marks a row with no header; any other value is the header string expected on that
        // row.
        int[] headers = {R.string.journey, 0, R.string.report, 0, 0, 0, R.string.util};
        for (int i = 0; i < headers.length; i++) {
            menu.scrollToPosition(i);
            idle(1);
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            boolean shown = row.findViewById(R.id.layout_header).getVisibility() == View.VISIBLE;
            assertEquals(headers[i] != 0, shown);
            if (shown) {
                assertEquals(main.getString(headers[i]), ((TextView) row.findViewById(R.id.tv_header)).getText().toString());
            }
        }
        Helper helper = new Helper(main);
        // The id cache holds the seven motor ids, each followed by a semicolon, and ends with a
        // newline. The plate cache is checked only for its first two plates.
        assertEquals("292661;292662;292663;292664;292665;292666;292667;\n", helper.readCache("listmotorid.cache"));
        assertTrue(helper.readCache("listmotorplate.cache").startsWith("29B1-123.45;29B1-234.56;"));
    }

    @Test
    public void backGoesHomeThenExitsOnASecondPress() {
        MainActivity main = login();
        // Position 7 opens the guide screen, and the first back press returns to the location
        // screen instead of leaving.
        openRow(main, 7);
        main.onBackPressed();
        idle(1);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LocationFragment);
        assertEquals(main.getString(R.string.location_fragment), title(main));

        // On the location screen, the first back press only shows a warning toast, and a second
        // press finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.double_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheLogin() {
        MainActivity main = login();
        openRow(main, 8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the user logged in with the saved id unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals("anphat", PreferenceManager.getDefaultSharedPreferences(app()).getString("user id", null));

        openRow(main, 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(main.isFinishing());
        assertEquals("default value", PreferenceManager.getDefaultSharedPreferences(app()).getString("user id", null));
        assertEquals("default value", PreferenceManager.getDefaultSharedPreferences(app()).getString("user password", null));
        assertFalse(new File(main.getCacheDir(), "listmotorid.cache").exists());
        next(main, LoginActivity.class);
        splashToLogin();
    }
}
