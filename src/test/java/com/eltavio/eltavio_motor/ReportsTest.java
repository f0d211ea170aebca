/*
 * Robolectric tests of the four report screens at drawer positions 2 to 5. open logs in and keeps
 * the screen's root view in a field that the other helpers read, so open must run before text,
 * choose, pickDate or load. Date-range reports follow one sequence. choose ticks motors in a
 * multi-choice picker, pickDate sets each end of the range, and load presses Load and waits until
 * the latest dialog closes before it returns the list. Row 0 of each list is a header, so data
 * starts at position 1.
 */
package com.eltavio.eltavio_motor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltavio.eltavio_motor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends App {
    private MainActivity main;
    private View screen;

    private void open(int row) {
        main = login();
        screen = MainTest.openRow(main, row).getView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a new row view instead of reading the list's children, so rows that
     * were never laid out can still be read.
     */
    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Ticks the given rows of the motor picker and closes it with OK. */
    private void choose(int... rows) {
        screen.findViewById(R.id.spinner).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            // Passing the row as both position and id ticks that motor; each listed row is clicked
            // once.
            picker.getListView().performItemClick(null, row, row);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    private void pickDate(int layout, int day) {
        screen.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 7 is August. The screen then shows the date
        // without zero padding, for example 2026/8/1.
        picker.updateDate(2026, 7, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    /** Dates 2026/8/{from} to 2026/8/{to}, then Load; the list once the answer is in. */
    private ListView load(int listId, int from, int to) {
        pickDate(R.id.layout_from_date, from);
        pickDate(R.id.layout_to_date, to);
        screen.findViewById(R.id.btn_load_data).performClick();
        // Relies on Load showing a dialog during the request and closing it once the answer is in.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return (ListView) screen.findViewById(listId);
    }

    @Test
    public void motorServiceInfoListsTheGroupsMotors() {
        open(2);
        final ListView list = (ListView) screen.findViewById(R.id.list_motor);
        await(() -> list.getAdapter() != null);
        // Eight rows: the header plus the seven motors. Row 7 carries the expired warning.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Biển số", cell(list, 0, R.id.txtCarPlate));
        assertEquals("Công ty Vận tải An Phát", cell(list, 1, R.id.txtGruopName));
        assertEquals("29B1-123.45", cell(list, 1, R.id.txtCarPlate));
        assertEquals("292661", cell(list, 1, R.id.txtVinNumber));
        assertEquals("1292661", cell(list, 1, R.id.txtThietBi));
        assertEquals("0912000661", cell(list, 1, R.id.txtSimTel));
        assertEquals("09:00:00 05/01/2026", cell(list, 1, R.id.txtPayDate));
        assertEquals("00:00:00 05/01/2027", cell(list, 1, R.id.txtExpDate));
        assertEquals("Hết hạn", cell(list, 7, R.id.txtCanhBao));
    }

    @Test
    public void stopsAndParkingOfTheChosenMotorsInTheRange() {
        open(3);
        // Both dates default to today in yyyy/MM/dd form, and the spinner shows a placeholder
        // until motors are chosen.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals(today, text(R.id.tv_from_date));
        assertEquals(today, text(R.id.tv_to_date));
        assertEquals(main.getString(R.string.multi_spinner), ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItem());
        choose(0, 1);
        // After the choice, the spinner's single item lists the chosen plates joined by a comma
        // and a space.
        assertEquals("29B1-123.45, 29B1-234.56", ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItem());
        ListView list = load(R.id.list_report_stop_parking, 1, 2);
        assertEquals("2026/8/1", text(R.id.tv_from_date));
        // Four rows: the header, a stop lasting 5 minutes, a park lasting 1 hour 30 minutes, and a
        // last row for the second plate.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Trạng thái", cell(list, 0, R.id.txtStatus5));
        assertEquals("Dừng", cell(list, 1, R.id.txtStatus5));
        assertEquals("5'", cell(list, 1, R.id.txtSumTime5));
        assertEquals("08:15:00 01/08/2026", cell(list, 1, R.id.txtTime5));
        assertEquals("Đỗ", cell(list, 2, R.id.txtStatus5));
        assertEquals("1h30'", cell(list, 2, R.id.txtSumTime5));
        assertEquals("29B1-234.56", cell(list, 3, R.id.txtCarNumber5));
    }

    @Test
    public void noChoiceAlertsEmptyRangeShowsNoDataFailureShowsNoInternet() {
        open(3);
        // Pressing Load with no motor chosen shows an alert instead of loading.
        screen.findViewById(R.id.btn_load_data).performClick();
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Chưa chọn xe cần kiểm tra", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        choose(0);
        // Days 3 to 4 return no records, so the list is hidden and the no-data text is shown.
        ListView list = load(R.id.list_report_stop_parking, 3, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // With the server down, another Load ends in the no-internet toast.
        server.stop();
        screen.findViewById(R.id.btn_load_data).performClick();
        assertEquals(main.getString(R.string.no_internet), toast());
    }

    @Test
    public void runningTimeOfTheChosenMotors() {
        open(4);
        choose(0, 1);
        ListView list = load(R.id.list_report_running_time, 1, 1);
        assertEquals(2, list.getAdapter().getCount());
        // The position cell shows latitude and longitude separated by a space.
        assertEquals("21.02 105.84", cell(list, 1, R.id.txtLatLng4));
        assertEquals("Điểm 1, Hà Nội", cell(list, 1, R.id.txtAdd4));
        assertEquals("08:00:00 01/08/2026", cell(list, 1, R.id.txtTime4));
        assertEquals("35'", cell(list, 1, R.id.txtDriverTime4));
    }

    @Test
    public void checkPointsOfTheChosenMotors() {
        open(5);
        // Only picker row 1, the second motor, is ticked.
        choose(1);
        ListView list = load(R.id.list_checkpoint, 1, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cửa hàng Cầu Giấy", cell(list, 1, R.id.textCheckPoint));
        assertEquals("10:00:00 02/08/2026", cell(list, 1, R.id.textStartTime));
        assertEquals("10:45:00 02/08/2026", cell(list, 1, R.id.textEndTime));
        assertEquals("45'", cell(list, 1, R.id.textSumTime));
    }
}
