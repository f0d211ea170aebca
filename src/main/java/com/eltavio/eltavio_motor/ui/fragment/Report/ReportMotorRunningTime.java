/*
 * Shows a report of stops and parking for motors the user picks over a date range.
 * onCreateContentView binds the views and then calls init(). init() fills the motor picker from
 * two cache files, sets both date labels to today and wires the load button. Picking motors in the
 * MultiSpinner calls onItemsSelected, which builds the ID list that the load button sends through
 * the CustomHttpRequest singleton. A blocking progress dialog stays up until the success or
 * failure callback closes it. The result then fills the list, or the no-data text is shown
 * instead.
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
import com.eltavio.eltavio_motor.adapter.CustomSpinnerAdapter;
import com.eltavio.eltavio_motor.adapter.ReportRunningTimeAdapter;
import com.eltavio.eltavio_motor.model.RunningTime;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Helper;
import com.eltavio.eltavio_motor.util.MultiSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportMotorRunningTime extends BaseFragment implements MultiSpinner.MultiSpinnerListener {

    private TextView mTextFromDate, mTextToDate;
    private RelativeLayout mLayoutFromDate, mLayoutToDate;
    private TextView mButtonLoadData;
    private ListView mListMotorRunningTime;
    private ProgressDialog mProgressDialog;
    private TextView mTextNoData;

    /**
     * mYear, mMonth and mDay hold today's date, read once in dateTime(). Both pickers always open
     * on this date, not on the date last picked.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private Helper helper;
    private MultiSpinner mSpinner;
    /**
     * This is null until onItemsSelected first runs. After that it holds the selected IDs, each
     * followed by ';', or "" when nothing is selected.
     */
    private String mMotorID;

    ReportRunningTimeAdapter adapter;
    CustomSpinnerAdapter customSpinnerAdapter;

    ArrayList<RunningTime> listRunningTime = new ArrayList<RunningTime>();
    /**
     * listMotorID and listMotorPlate are parallel lists: index i in both, and spinner position i,
     * all refer to the same motor.
     */
    ArrayList<String> listMotorID = new ArrayList<String>();
    ArrayList<String> listMotorPlate = new ArrayList<String>();

    @Override
    protected void onCreateContentView(View rootView) {
        // helper must exist before init(), because processCache reads the caches through it and
        // the load button uses it for the alert.
        helper = new Helper(getActivity());
        // findViews must run before init(), because every step of init() dereferences these view
        // fields.
        findViews(rootView);
        init();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_report_motor_running_time;
    }

    private void findViews(View rootView) {
        mTextFromDate = (TextView) rootView.findViewById(R.id.tv_from_date);
        mTextToDate = (TextView) rootView.findViewById(R.id.tv_to_date);
        mButtonLoadData = (TextView) rootView.findViewById(R.id.btn_load_data);
        mSpinner = (MultiSpinner) rootView.findViewById(R.id.spinner);
        mTextNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        mListMotorRunningTime = (ListView) rootView.findViewById(R.id.list_report_running_time);
        mLayoutFromDate = (RelativeLayout) rootView.findViewById(R.id.layout_from_date);
        mLayoutToDate = (RelativeLayout) rootView.findViewById(R.id.layout_to_date);
    }

    private void init() {
        processCache();
        dateTime();
        mButtonLoadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null value (no selection yet) and an empty one (everything deselected) both
                // get the helper's alert, and no request is sent.
                if (mMotorID != null && !mMotorID.equals("")) {
                    // The dialog is created before the request, because both callbacks read
                    // mProgressDialog to dismiss it.
                    showProgressbar();
                    CustomHttpRequest.getInstance().init();
                    // Adding T00:00:00 to the start date and T23:59:59 to the end date makes the
                    // range cover both days in full. When both labels show the same day, the
                    // request covers only that day.
                    CustomHttpRequest.getInstance().getListMotorRunningTime(mTextFromDate.getText().toString() + "T00:00:00",
                            mTextToDate.getText().toString() + "T23:59:59", mMotorID);
                    CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                        @Override
                        public void onLoadDataSuccess(Object object) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // This is an unchecked cast. A null result leaves the list and the
                            // no-data text exactly as they were.
                            listRunningTime = (ArrayList<RunningTime>) object;
                            if (listRunningTime != null) {
                                // An empty result hides the list and shows the no-data text in its
                                // place.
                                if (listRunningTime.size() == 0) {
                                    mTextNoData.setVisibility(View.VISIBLE);
                                    mListMotorRunningTime.setVisibility(View.GONE);
                                } else {
                                    mTextNoData.setVisibility(View.GONE);
                                    mListMotorRunningTime.setVisibility(View.VISIBLE);
                                    // Each successful load builds a new adapter over the new list,
                                    // which replaces the rows shown before.
                                    adapter = new ReportRunningTimeAdapter(getActivity(), listRunningTime);
                                    mListMotorRunningTime.setAdapter(adapter);
                                }
                            }
                        }

                        @Override
                        public void onLoadDataFailure(String message) {
                            // The toast appears only if the dialog was still showing. The error is
                            // logged in every case.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("RunningTime", "Load data failed");
                        }
                    });
                } else {
                    helper.showAlertDialog();
                }
            }
        });
    }

    private void showProgressbar() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.load_data));
        mProgressDialog.setMessage(getString(R.string.loading_data));
        // Both flags are turned off so that neither back nor an outside touch closes the dialog.
        // Only the load callbacks dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void dateTime() {
        // Splitting on '-' keeps only the zero-padded yyyy/MM/dd part and drops the time.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR);
        mMinute = cal.get(Calendar.MINUTE);
        String currentDateTime[] = dateFormat.format(cal.getTime()).split("-");
        mTextFromDate.setText(currentDateTime[0]);
        mTextToDate.setText(currentDateTime[0]);

        mLayoutFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at zero, hence the +1. For example, monthOfYear
                        // 2 and dayOfMonth 5 give ".../3/5", with no zero padding, unlike the
                        // label set at startup.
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

    private void processCache() {
        String[] arrMotorID = helper.readCache("listmotorid.cache").split(";");
        String[] arrMotorPlate = helper.readCache("listmotorplate.cache").split(";");
        // The loop stops one short of the end of the ID array, so an ID cache of "7;8;9" adds only
        // 7 and 8. The plate array is read at the same index, so it needs at least that many
        // entries.
        for (int i = 0; i < arrMotorID.length - 1; i++) {
            listMotorID.add(arrMotorID[i]);
            listMotorPlate.add(arrMotorPlate[i]);
        }
        // Passing this as the listener sends every selection change to onItemsSelected.
        mSpinner.setItems(listMotorPlate, getString(R.string.multi_spinner), this);
    }

    @Override
    public void onItemsSelected(boolean[] selected) {
        // The value is rebuilt from scratch on each call, so deselected motors drop out.
        mMotorID = "";
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                // For example, with IDs 7, 8, 9 and selected {true, false, true}, the result is
                // "7;9;".
                mMotorID += listMotorID.get(i).toString() + ";";
                Log.e("Motor Stop", listMotorPlate.get(i));
            }
        }
    }
}
