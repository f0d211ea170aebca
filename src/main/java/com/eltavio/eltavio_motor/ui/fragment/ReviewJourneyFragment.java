/*
 * Lets the user pick one motor plate, a date and a from/to time, loads that motor's journey
 * records for the span, and opens them in JourneyActivity. The plate spinner is filled from two
 * semicolon-separated cache files read through Helper. The date label starts at the current day,
 * and both the date and the time labels are changed through picker dialogs. Pressing load joins
 * the date label with each time label around a "T" and sends the plate and both bounds through the
 * shared CustomHttpRequest instance. A non-empty result fills the list and enables the review
 * button; the button or a row then starts JourneyActivity with the whole list and a position.
 */
package com.eltavio.eltavio_motor.ui.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.adapter.CustomSpinnerAdapter;
import com.eltavio.eltavio_motor.adapter.ReviewJourneyAdapter;
import com.eltavio.eltavio_motor.model.ReviewJourney;
import com.eltavio.eltavio_motor.ui.activity.JourneyActivity;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReviewJourneyFragment extends BaseFragment {

    private Spinner mSpinner;
    private TextView mButtonLoadData, mButtonReview;
    private TextView mTextFromDate, mTextToDate, mTextDate, mTextNoData;
    private RelativeLayout mLayoutFromDate, mLayoutToDate, mLayoutDate;
    private ListView mListReviewJourney;
    private ProgressDialog mProgressDialog;

    private CustomSpinnerAdapter adapterSpinner;
    private ReviewJourneyAdapter adapter;
    /**
     * Last loaded result; it starts empty, so pressing review before any load sends an empty list.
     */
    private ArrayList<ReviewJourney> listReviewJourney = new ArrayList<>();
    /**
     * Parallel lists: index i of the IDs belongs to the plate at index i. Only the plates are
     * shown in the spinner.
     */
    private ArrayList<String> listMotorID = new ArrayList<>(),
            listMotorPlate = new ArrayList<>();
    private Helper helper;

    /**
     * Snapshot of the clock taken in dateTime; these values seed the pickers and are not updated
     * when the user picks a value.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    protected void onCreateContentView(View rootView) {

        // Helper must exist before init, because processCache reads the cache files through it.
        helper = new Helper(getActivity());
        findViews(rootView);
        init();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_review_journey;
    }


    private void findViews(View rootView) {

        mTextFromDate = (TextView) rootView.findViewById(R.id.tv_from_date);
        mTextToDate = (TextView) rootView.findViewById(R.id.tv_to_date);
        mTextDate = (TextView) rootView.findViewById(R.id.tv_date);
        mButtonLoadData = (TextView) rootView.findViewById(R.id.btn_load_data);
        mButtonReview = (TextView) rootView.findViewById(R.id.btn_review);
        mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        mTextNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        mListReviewJourney = (ListView) rootView.findViewById(R.id.list_review_journey);
        mLayoutFromDate = (RelativeLayout) rootView.findViewById(R.id.layout_from_date);
        mLayoutToDate = (RelativeLayout) rootView.findViewById(R.id.layout_to_date);
        mLayoutDate = (RelativeLayout) rootView.findViewById(R.id.layout_date);
    }

    private void init() {

        // The spinner is filled before the pickers and buttons are wired, so the load button can
        // check the selection.
        processCache();
        dateTime();
        mButtonReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the entire loaded list, with position -1, to JourneyActivity.
                Intent intent = new Intent(getActivity(), JourneyActivity.class);
                intent.putExtra(Constants.MotorInfo.MOTO_SIGNAL, listReviewJourney);
                intent.putExtra(Constants.MotorInfo.MOTO_POSITION, -1);
                startActivity(intent);
            }
        });

        mButtonLoadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No selected item means the spinner is empty, for example when the cache produced
                // no plates. An alert is shown and no request is made.
                if (mSpinner.getSelectedItem() == null) {
                    helper.showAlertDialog();
                    return;
                }
                showProgressbar();

                String motorPlate = mSpinner.getSelectedItem().toString();
                // Bounds are the date label text, a "T", then a time label text, for example the
                // date text followed by "T08:05".
                String fromDate = mTextDate.getText().toString() + "T" + mTextFromDate.getText().toString();
                String toDate = mTextDate.getText().toString() + "T" + mTextToDate.getText().toString();

                // The helper is reset and the request is sent before this screen's listener is
                // registered on the shared instance.
                CustomHttpRequest.getInstance().init();
                CustomHttpRequest.getInstance().getListReviewJourney(motorPlate, fromDate, toDate);
                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                    @Override
                    public void onLoadDataSuccess(Object object) {

                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        // Unchecked cast to the journey list. A null result leaves the screen
                        // unchanged, an empty one shows the no-data label, and a non-empty one
                        // shows the list.
                        listReviewJourney = (ArrayList<ReviewJourney>) object;

                        if(listReviewJourney != null){
                            if (listReviewJourney.size() == 0) {
                                mTextNoData.setVisibility(View.VISIBLE);
                                mListReviewJourney.setVisibility(View.GONE);
                            } else {
                                // The review button is enabled and restyled only once a load
                                // returns at least one record.
                                mButtonReview.setBackgroundResource(R.drawable.focus_text_change);
                                mButtonReview.setEnabled(true);
                                mTextNoData.setVisibility(View.GONE);
                                mListReviewJourney.setVisibility(View.VISIBLE);
                                adapter = new ReviewJourneyAdapter(getActivity(), listReviewJourney);
                                mListReviewJourney.setAdapter(adapter);

                                // A row tap also sends the full list, and the tapped row index
                                // minus one as the position, not just the tapped record.
                                mListReviewJourney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(getActivity(), JourneyActivity.class);
                                        intent.putExtra(Constants.MotorInfo.MOTO_SIGNAL, listReviewJourney);
                                        intent.putExtra(Constants.MotorInfo.MOTO_POSITION, i - 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onLoadDataFailure(String message) {
                        // A toast is shown only if the dialog was still open; the failure is
                        // always logged.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                        Log.e("ReviewJourney", "Load data failed");
                    }
                });
            }
        });
    }

    private void showProgressbar() {
        // Every load builds and shows a new dialog, replacing the field, so the callbacks dismiss
        // the latest one.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.load_data));
        mProgressDialog.setMessage(getString(R.string.loading_data));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void dateTime() {

        // The current time is formatted and split at "-", so index 0 is the zero-padded
        // year/month/day part and the time part is discarded.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);

        String[] currentDateTime = dateFormat.format(cal.getTime()).split("-");
        mTextDate.setText(currentDateTime[0]);

        mLayoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Months from the picker are zero-based, hence +1. The text built
                                // here is not zero-padded; for example month index 2, day 5 gives
                                // ".../3/5", unlike the padded startup text.
                                mTextDate.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                dpd.show();
            }
        });

        mLayoutFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Pads hour and minute to two digits: 8 and 5 give "08:05", 9 and
                                // 45 give "09:45", 14 and 5 give "14:05", 14 and 30 give "14:30".
                                if (hourOfDay < 10 && minute < 10) {
                                    mTextFromDate.setText("0" + hourOfDay + ":0" + minute);
                                } else if (hourOfDay < 10) {
                                    mTextFromDate.setText("0" + hourOfDay + ":" + minute);
                                } else if (minute < 10) {
                                    mTextFromDate.setText(hourOfDay + ":0" + minute);
                                } else {
                                    mTextFromDate.setText(hourOfDay + ":" + minute);
                                }
                            }
                        }, mHour, mMinute, true);
                tpd.show();
            }
        });

        mLayoutToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Same two-digit padding as the from-time handler, written to the
                                // to-time label.
                                if (hourOfDay < 10 && minute < 10) {
                                    mTextToDate.setText("0" + hourOfDay + ":0" + minute);
                                } else if (hourOfDay < 10) {
                                    mTextToDate.setText("0" + hourOfDay + ":" + minute);
                                } else if (minute < 10) {
                                    mTextToDate.setText(hourOfDay + ":0" + minute);
                                } else {
                                    mTextToDate.setText(hourOfDay + ":" + minute);
                                }
                            }
                        }, mHour, mMinute, true);
                tpd.show();
            }
        });
    }

    private void processCache() {
        // Both cache texts are split on ";". String.split drops trailing empty pieces, so "3;7;"
        // gives two elements.
        String[] arrMotorID = helper.readCache("listmotorid.cache").split(";");
        String[] arrMotorPlate = helper.readCache("listmotorplate.cache").split(";");

        // Copies every element except the last one of the ID array. The plate array needs at least
        // as many elements as are copied here, or the index throws. If the ID text splits into a
        // single piece, nothing is added and the spinner stays empty.
        for (int i = 0; i < arrMotorID.length - 1; i++) {
            listMotorID.add(arrMotorID[i]);
            listMotorPlate.add(arrMotorPlate[i]);
        }

        // Only the plate list backs the spinner, so getSelectedItem returns a plate string, which
        // the load button sends as the motor key.
        adapterSpinner =
                new CustomSpinnerAdapter(getActivity(), R.layout.spinner_row_item, listMotorPlate);

        mSpinner.setAdapter(adapterSpinner);
    }
}
