/*
 * Robolectric tests of the journey review screen and the playback activity it launches. Each test
 * logs in, opens the second drawer row through MainTest, picks a date and a time window with the
 * screen's own pickers and presses Load. The tests then check the list of points from the local
 * fleet API, the empty and failure cases, and how JourneyActivity draws and animates the route on
 * the map. The fields main and screen must be set by openReview, or directly, before any helper
 * reads them.
 */
package com.eltavio.eltavio_motor;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltavio.eltavio_motor.ui.activity.JourneyActivity;
import com.eltavio.eltavio_motor.ui.activity.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest extends App {
    private MainActivity main;
    /**
     * Root view of the review fragment; text and load look up views in it.
     */
    private View screen;

    private void openReview() {
        main = login();
        Fragment review = MainTest.openRow(main, 1);
        screen = review.getView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks 2026/8/1 from {@code from} to {@code to} (hour, minute) through the screen's pickers, then Load. */
    private ListView load(int fromHour, int fromMinute, int toHour, int toMinute) {
        // The date is picked first and then the two times. Each picker is read as the latest
        // dialog right after its layout is tapped.
        screen.findViewById(R.id.layout_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 7 is August, and the screen then shows 2026/8/1.
        date.updateDate(2026, 7, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Each row is {layout to tap, hour, minute}; for example, load(8, 0, 8, 40) picks 08:00 to
        // 08:40.
        int[][] times = {{R.id.layout_from_date, fromHour, fromMinute}, {R.id.layout_to_date, toHour, toMinute}};
        for (int[] time : times) {
            screen.findViewById(time[0]).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[1], time[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(1);
        }
        screen.findViewById(R.id.btn_load_data).performClick();
        final ListView list = (ListView) screen.findViewById(R.id.list_review_journey);
        // Waits for the dialog opened by Load to close, which these tests take as the sign that
        // the answer has been applied.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private String rowText(ListView list, int position, int id) {
        // Builds the row at position from the adapter with no recycled view, so it works whether
        // or not the list has laid out its children.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheDayOfThePickedPlateWithStatuses() {
        openReview();
        Spinner plates = (Spinner) screen.findViewById(R.id.spinner);
        // The spinner lists seven cached plates with the first one selected, and Review stays
        // disabled until points are loaded.
        assertEquals(7, plates.getCount());
        assertEquals("29B1-123.45", plates.getSelectedItem());
        assertFalse(screen.findViewById(R.id.btn_review).isEnabled());

        ListView list = load(8, 0, 8, 40);
        assertEquals("2026/8/1", text(R.id.tv_date));
        assertEquals("08:00", text(R.id.tv_from_date));
        // Nine adapter rows: a header at position 0 and eight points, so status[i] is checked at
        // row i + 1.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("STT", rowText(list, 0, R.id.txtSTT));
        String[] status = {"Mất GPRS", "35km/h", "42km/h", "Dừng 5'", "SOS Đỗ 10'", "Mất GPS 25km/h", "38km/h", "Mất GPRS"};
        for (int i = 0; i < status.length; i++) {
            assertEquals(status[i], rowText(list, i + 1, R.id.txtSpeed));
        }
        // Row 4 is the fourth point, expected at 08:15:00.
        assertEquals("08:15:00", rowText(list, 4, R.id.txtTime));
        assertTrue(screen.findViewById(R.id.btn_review).isEnabled());
    }

    @Test
    public void noPointsShowNoDataAndFailureShowsNoInternet() {
        openReview();
        // The window 10:05 to 11:00 has no points, so the no-data text replaces the list and
        // Review stays disabled.
        ListView list = load(10, 5, 11, 0);
        assertEquals("10:05", text(R.id.tv_from_date));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(screen.findViewById(R.id.btn_review).isEnabled());

        server.stop();
        screen.findViewById(R.id.btn_load_data).performClick();
        assertEquals(main.getString(R.string.no_internet), toast());
    }

    @Test
    public void loadWithNoCachedMotorAlertsInstead() {
        main = login();
        // Deleting both cache files leaves the screen with no plates; Load then shows an alert and
        // sends no request.
        new File(main.getCacheDir(), "listmotorid.cache").delete();
        new File(main.getCacheDir(), "listmotorplate.cache").delete();
        screen = MainTest.openRow(main, 1).getView();
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinner)).getCount());
        screen.findViewById(R.id.btn_load_data).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reviewPlaysTheJourneyOnTheMap() {
        openReview();
        load(8, 0, 8, 40);
        screen.findViewById(R.id.btn_review).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Review passes -1 as the position, whereas a row tap passes that point's index.
        assertEquals(-1, intent.getIntExtra("moto position", 0));
        final JourneyActivity journey = start(JourneyActivity.class, intent);
        final GoogleMap map = ((MapFragment) journey.getFragmentManager().findFragmentById(R.id.map_journey)).getMap();
        // The eight points make one polyline, and only the start and end markers exist before
        // playback.
        assertEquals(8, map.getPolylines().get(0).getPoints().size());
        assertEquals(R.drawable.targetb, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.targeta, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(2, map.getMarkers().size());
        idle(1);
        // After idle the camera has moved; its visible latitudes are checked against the bounds
        // expected for this route.
        LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
        assertEquals(21.02, shown.southwest.latitude, 1e-9);
        assertEquals(21.034, shown.northeast.latitude, 1e-9);

        final Button watch = (Button) journey.findViewById(R.id.btn_watch);
        // Watch turns the label to Stop and adds a third, moving marker. When playback ends the
        // label returns to Watch and that marker is gone.
        watch.performClick();
        assertEquals(journey.getString(R.string.stop), watch.getText().toString());
        await(() -> map.getMarkers().size() == 3);
        assertEquals(R.drawable.nosign_right_up, map.getMarkers().get(2).getIcon().getResourceId());
        await(() -> watch.getText().toString().equals(journey.getString(R.string.watch)));
        assertEquals(2, map.getMarkers().size());

        // Starting again and then choosing spinner entry 7 leaves the label at Watch.
        watch.performClick();
        ((Spinner) journey.findViewById(R.id.spinner_toolbar)).setSelection(7);
        idle(1);
        assertEquals(journey.getString(R.string.watch), watch.getText().toString());
        // Two taps in a row start and then stop playback, ending at Watch.
        watch.performClick();
        watch.performClick();
        assertEquals(journey.getString(R.string.watch), watch.getText().toString());

        journey.findViewById(R.id.tvMapSatelliteJourney).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        journey.findViewById(R.id.tvMapNormalJourney).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        // The left menu button closes the activity.
        journey.findViewById(R.id.btn_menu_left).performClick();
        assertTrue(journey.isFinishing());
    }

    @Test
    public void listRowOpensPlaybackAtItsPoint() {
        openReview();
        ListView list = load(8, 0, 8, 40);
        // Position 3 is the third point, since row 0 is the header, so the intent carries index 2
        // and all eight points. Playback then opens with a third marker on that point.
        list.performItemClick(null, 3, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("moto position", 0));
        assertEquals(8, ((ArrayList<?>) intent.getSerializableExtra("moto signal")).size());
        JourneyActivity journey = start(JourneyActivity.class, intent);
        GoogleMap map = ((MapFragment) journey.getFragmentManager().findFragmentById(R.id.map_journey)).getMap();
        assertEquals(3, map.getMarkers().size());
        assertEquals(21.024, map.getMarkers().get(2).getPosition().latitude, 1e-9);
    }
}
