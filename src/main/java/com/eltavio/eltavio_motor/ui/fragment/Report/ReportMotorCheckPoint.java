/*
 * Shows checkpoints for the motors picked in a multi-select spinner, over a chosen date range. On
 * creation it reads cached motor IDs and plates, fills the spinner with the plates, and sets both
 * date fields to today. Each change in the spinner's selection rebuilds a semicolon-separated ID
 * string in mMotorID. Tapping the load button sends that string and the two dates to
 * CustomHttpRequest and shows a blocking progress dialog. The result then either fills the list
 * through ReportCheckPointAdapter or shows the no-data text.
 */
package com.eltavio.eltavio_motor.ui.fragment.Report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.adapter.ReportCheckPointAdapter;
import com.eltavio.eltavio_motor.model.CheckPoint;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Helper;
import com.eltavio.eltavio_motor.util.MultiSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportMotorCheckPoint extends BaseFragment implements MultiSpinner.MultiSpinnerListener {

    private TextView mTextFromDate, mTextToDate, mButtonLoadData, mTextNoData;
    private RelativeLayout mLayoutFromDate, mLayoutToDate;
    private ListView mListMotorCheckPoint;
    ReportCheckPointAdapter adapter;
    private ProgressDialog mProgressDialog;
    private MultiSpinner mSpinner;
    private Helper helper;

    /**
     * Each successful load replaces this list whole, and the adapter shows its items.
     */
    ArrayList<CheckPoint> listCheckPoint = new ArrayList<CheckPoint>();
    /**
     * processCache fills listMotorID and listMotorPlate together, so one index names the same
     * motor in both. onItemsSelected relies on this to turn a spinner position back into an ID.
     */
    ArrayList<String> listMotorID = new ArrayList<>();
    ArrayList<String> listMotorPlate = new ArrayList<>();
    /**
     * Holds the selected IDs, each followed by ';'. It is null before any selection and empty when
     * nothing is selected; in both cases the load button refuses to send a request.
     */
    private String mMotorID;
    /**
     * Today's date, used as the starting date of both date pickers.
     */
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;

    @Override
    protected void onCreateContentView(View rootView) {
        // Helper must exist before init runs, because processCache reads its cache files and the
        // load button uses it for the alert.
        helper = new Helper(getActivity());
        findViews(rootView);
        init();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_report_checkpoint;
    }


    private void findViews(View rootView) {
        mTextFromDate = (TextView) rootView.findViewById(R.id.tv_from_date);
        mTextToDate = (TextView) rootView.findViewById(R.id.tv_to_date);
        mButtonLoadData = (TextView) rootView.findViewById(R.id.btn_load_data);
        mSpinner = (MultiSpinner) rootView.findViewById(R.id.spinner);
        mTextNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        mListMotorCheckPoint = (ListView) rootView.findViewById(R.id.list_checkpoint);
        mLayoutFromDate = (RelativeLayout) rootView.findViewById(R.id.layout_from_date);
        mLayoutToDate = (RelativeLayout) rootView.findViewById(R.id.layout_to_date);
    }

    private void init() {
        // The cache is read first so the spinner has its items before the user can touch it;
        // dateTime then fills in the default dates.
        processCache();
        dateTime();
        mButtonLoadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no motor selected there is nothing to ask for, so an alert is shown instead
                // of a request.
                if(mMotorID != null && !mMotorID.equals("")) {
                    showProgressbar();
                    CustomHttpRequest.getInstance().init();
                    // Times are appended so the range covers whole days: the from text X becomes
                    // XT00:00:00 and the to text Y becomes YT23:59:59.
                    CustomHttpRequest.getInstance().getListMotorCheckPoint(mTextFromDate.getText().toString() + "T00:00:00", mTextToDate.getText().toString() + "T23:59:59", mMotorID);
                    CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                        @Override
                        public void onLoadDataSuccess(Object object) {
                            if(mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // After the dialog closes, a null result leaves the views as they
                            // were. An empty list swaps the list view for the no-data text.
                            listCheckPoint = (ArrayList<CheckPoint>) object;
                            if(listCheckPoint != null) {
                                if(listCheckPoint.size() == 0) {
                                    mTextNoData.setVisibility(View.VISIBLE);
                                    mListMotorCheckPoint.setVisibility(View.GONE);
                                }else {
                                    mTextNoData.setVisibility(View.GONE);
                                    mListMotorCheckPoint.setVisibility(View.VISIBLE);
                                    // A new adapter is built on each load rather than updating the
                                    // old one, so the list shows only the latest result.
                                    adapter = new ReportCheckPointAdapter(getActivity(), listCheckPoint);
                                    mListMotorCheckPoint.setAdapter(adapter);
                                }
                            }
                        }

                        @Override
                        public void onLoadDataFailure(String message) {
                            // The no-internet toast is shown only while the progress dialog is
                            // still up.
                            if(mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else {
                    helper.showAlertDialog();
                }

            }
        });

    }


    /**
     * A fresh dialog is built on each call. It cannot be cancelled by back or outside taps, so
     * only the load callbacks close it.
     */
    private void showProgressbar() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.load_data));
        mProgressDialog.setMessage(getString(R.string.loading_data));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void dateTime() {
        // Date and time are formatted together and split on '-'. The part before the dash is the
        // yyyy/MM/dd date, used as both default dates.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR);
        mMinute = cal.get(Calendar.MINUTE);
        String currentDateTimeString = dateFormat.format(cal.getTime());
        String[] currentDateTime = currentDateTimeString.split("-");
        mTextFromDate.setText(currentDateTime[0]);
        mTextToDate.setText(currentDateTime[0]);

        mLayoutFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open on today's date (mYear, mMonth, mDay), not on the date
                // currently shown in the field.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1: month index 0 is written
                        // as 1. Day and month are written without zero padding.
                        mTextFromDate.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });
        mLayoutToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mTextToDate.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

    }

    /**
     * Each cache file holds values joined by ';'. The two files are read side by side, so position
     * i in the ID array pairs with position i in the plate array. The loop stops one short of the
     * ID array's length.
     */
    private void processCache() {
        String listIDCache = helper.readCache("listmotorid.cache");
        String listMotoPlate = helper.readCache("listmotorplate.cache");
        String[] arrMotorID = listIDCache.split(";");
        String[] arrMotorPlate = listMotoPlate.split(";");
        for(int i = 0; i < arrMotorID.length - 1; i++) {
            listMotorID.add(arrMotorID[i]);
            listMotorPlate.add(arrMotorPlate[i]);
        }
        // This fragment is passed as the listener, so spinner selections arrive in
        // onItemsSelected.
        mSpinner.setItems(listMotorPlate, getString(R.string.multi_spinner), this);
    }

    @Override
    public void onItemsSelected(boolean[] selected) {
        // Rebuilt from scratch on every selection change. For example, selecting positions 0 and 2
        // gives listMotorID[0] + ";" + listMotorID[2] + ";", and selecting nothing leaves an empty
        // string.
        mMotorID = "";
        for(int i = 0; i < selected.length; i++) {

            if(selected[i]) {
                mMotorID = mMotorID + listMotorID.get(i).toString() + ";";
                Log.e("Motor Checkpoint", listMotorPlate.get(i));
            }
        }
    }
}
