/*
 * Robolectric tests of the motor list shown after login and of the map screen that a row opens,
 * run against the server the App base class provides. The static helpers read one list row at a
 * time. row scrolls the RecyclerView so the holder for a position gets bound. text and image then
 * read a TextView's string or the drawable resource an ImageView was built from. Every test starts
 * from loaded, which waits until the adapter holds seven motors, so no assertion runs on an empty
 * or half-filled list.
 */
package com.eltavio.eltavio_motor;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.eltavio.eltavio_motor.ui.activity.MapsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends App {

    /**
     * Looked up from the activity on every call rather than kept in a field.
     */
    static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycle_location);
    }

    /**
     * Scrolling and then idling lets the RecyclerView lay out and bind the row. For a row that has
     * not been laid out, findViewHolderForAdapterPosition returns null, and reading itemView would
     * throw a NullPointerException.
     */
    static View row(MainActivity main, int position) {
        RecyclerView list = list(main);
        list.scrollToPosition(position);
        idle(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts without checking: an id that is not a TextView fails with ClassCastException, and an
     * id not found fails with NullPointerException.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Compares by resource id. Robolectric's drawable shadow records which resource the drawable
     * was created from, so tests can assert on R.drawable constants instead of comparing bitmaps.
     */
    static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Takes the test instance because login is an instance method while this helper is static. The
     * condition checks the adapter for null first, because the list has no adapter until the first
     * load returns.
     */
    static MainActivity loaded(App test) {
        final MainActivity main = test.login();
        await(() -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 7);
        return main;
    }

    /**
     * Row 0 is the running motor and is checked field by field. Rows 1 to 6 each carry one other
     * state, paired by index with the status strings and icons below.
     */
    @Test
    public void listShowsEveryMotorOfTheGroupWithItsState() {
        MainActivity main = loaded(this);
        assertEquals("Số xe: 7", text(main.getWindow().getDecorView(), R.id.tv_total_motor));
        View running = row(main, 0);
        assertEquals("29B1-123.45", text(running, R.id.tv_motor_plate));
        assertEquals("40", text(running, R.id.tv_speed));
        assertEquals("12.5km", text(running, R.id.tv_total_distance));
        assertEquals("1h", text(running, R.id.tv_total_time));
        assertEquals("12 Láng Hạ, Đống Đa, Hà Nội", text(running, R.id.tv_location));
        assertEquals("40" + main.getString(R.string.running), text(running, R.id.tv_status));
        assertEquals(R.drawable.dangdi_icon, image(running, R.id.img_motor));
        assertEquals(R.drawable.ic_using_battery, image(running, R.id.img_energy));
        assertEquals(R.drawable.ic_magnetic_lock_off, image(running, R.id.img_auto_lock));

        // Index i here belongs to row i + 1, so status[0] and icons[0] are for row 1. The last two
        // entries share one icon, so only the status text tells those rows apart.
        String[] status = {main.getString(R.string.over_speed), main.getString(R.string.stop) + " 10'",
                main.getString(R.string.park) + " 2h", main.getString(R.string.gps), main.getString(R.string.gprs),
                main.getString(R.string.expired_service)};
        int[] icons = {R.drawable.overspeed_icon, R.drawable.doxe_icon, R.drawable.dangdo_icon, R.drawable.nogps_icon,
                R.drawable.quahan_icon, R.drawable.quahan_icon};
        for (int i = 0; i < status.length; i++) {
            View row = row(main, i + 1);
            assertEquals(status[i], text(row, R.id.tv_status));
            assertEquals(icons[i], image(row, R.id.img_motor));
        }
        // Only row 6, the expired-service row, has its status colour checked.
        assertEquals(main.getResources().getColor(R.color.red), ((TextView) row(main, 6).findViewById(R.id.tv_status)).getCurrentTextColor());
        // Row 1 has different lock and energy icons from row 0, which shows these icons follow
        // each motor's data.
        assertEquals(R.drawable.ic_magnetic_lock, image(row(main, 1), R.id.img_auto_lock));
        assertEquals(R.drawable.ic_using_electric, image(row(main, 1), R.id.img_energy));
    }

    @Test
    public void reloadEveryTenSecondsShowsServerChanges() throws Exception {
        MainActivity main = loaded(this);
        // Sends a device update for car 292661 straight to the server without going through the
        // app, so only the list's periodic reload can show the change.
        serverGet("cars/updatedeviceinfo?CarID=292661&Password=&CommandType=1&Value=1&NewPassword=&UserID=5373");
        // Advances ten seconds, the reload period this test relies on, before polling row 0's lock
        // icon.
        idle(10);
        final MainActivity m = main;
        await(() -> image(row(m, 0), R.id.img_auto_lock) == R.drawable.ic_magnetic_lock);
    }

    @Test
    public void searchKeepsMatchingPlatesAndClearingBringsAllBack() {
        MainActivity main = loaded(this);
        SearchView search = (SearchView) main.findViewById(R.id.search_view);
        // The query "b1-1" matches only 29B1-123.45, so matching ignores case and works on part of
        // a plate.
        search.setQuery("b1-1", false);
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("29B1-123.45", text(row(main, 0), R.id.tv_motor_plate));
        // Counts the entries under the "location" log tag and then waits for a new one. This makes
        // the next query run after a reload has replaced the data, so the filter is also checked
        // on reloaded rows.
        int loads = ShadowLog.getLogsForTag("location").size();
        idle(10);
        await(() -> ShadowLog.getLogsForTag("location").size() > loads);
        search.setQuery("b1-2", false);
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("29B1-234.56", text(row(main, 0), R.id.tv_motor_plate));
        // An empty query brings back all seven rows.
        search.setQuery("", false);
        assertEquals(7, list(main).getAdapter().getItemCount());
    }

    @Test
    public void callRowsAndFailedLoad() {
        MainActivity main = loaded(this);
        // Each call row starts an activity whose data is a tel: URI built from that region's
        // number string.
        main.findViewById(R.id.tv_call_north).performClick();
        assertEquals("tel:" + main.getString(R.string.phone_number_north), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tv_call_south).performClick();
        assertEquals("tel:" + main.getString(R.string.phone_number_south), shadowOf(main).getNextStartedActivity().getDataString());

        // With the server stopped, opening drawer row 0 makes the location screen's fresh load
        // fail, and that failure must show the no-internet toast.
        server.stop();
        MainTest.openRow(main, 0);
        assertEquals(main.getString(R.string.no_internet), toast());
    }

    @Test
    public void rowOpensTheMotorOnTheMap() {
        MainActivity main = loaded(this);
        // The click goes to the info layout inside the row, not to the row view itself.
        row(main, 0).findViewById(R.id.layout_motor_info).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tapped motor reaches the map as a serializable extra under the key "motor info".
        assertEquals("29B1-123.45", ((MotorInfo) intent.getSerializableExtra("motor info")).getMotorPlate());
        final MapsActivity maps = start(MapsActivity.class, intent);
        final GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Pressing the info button before any marker exists must open no dialog, so the latest
        // dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.btn_info_map).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // A real one-second pause gives the map's background load time to run before the test
        // polls for the single marker.
        sleep(1000);
        await(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        // The marker sits at the motor's latitude and carries the no-signal icon. It also lies
        // inside the visible region, so the camera was moved to it.
        assertEquals(21.0285, marker.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.nosign_up, marker.getIcon().getResourceId());
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition()));

        // Once the marker exists, the same button opens the info dialog filled from the motor's
        // data.
        maps.findViewById(R.id.btn_info_map).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Nguyễn Văn An", text(info.getWindow().getDecorView(), R.id.textDriverName));
        assertEquals("00:00:00 01/05/2030", text(info.getWindow().getDecorView(), R.id.textHanGPLX));
        assertEquals("Đang chạy", text(info.getWindow().getDecorView(), R.id.textStatusInfo));
        assertEquals("15'", text(info.getWindow().getDecorView(), R.id.textStopTime));
        info.findViewById(R.id.btnClose).performClick();
        assertFalse(info.isShowing());

        // Tapping the marker also opens a dialog.
        map.tapMarker(marker);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The two map-type buttons switch between satellite and normal, and the left menu button
        // finishes the map screen.
        maps.findViewById(R.id.tvMapSatellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        maps.findViewById(R.id.tvMapNormal).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        maps.findViewById(R.id.btn_menu_left).performClick();
        assertTrue(maps.isFinishing());
    }
}
