/*
 * Loads and lists motor info for the user passed in the fragment arguments, as soon as the view is
 * created. init shows a blocking progress dialog and asks CustomHttpRequest for the list using the
 * user's group ID, user type and ID. The registered listener closes the dialog, then either binds
 * the result to ReportMotorInfoAdapter or shows a toast on failure.
 */
package com.eltavio.eltavio_motor.ui.fragment.Report;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.adapter.ReportMotorInfoAdapter;
import com.eltavio.eltavio_motor.model.MotorInfoService;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;

import java.util.ArrayList;

public class ReportMotorInfo extends BaseFragment {
    private ListView mListView;
    private ProgressDialog mProgressDialog;
    /**
     * Argument key under which the caller stores the UserModel. onCreateContentView reads it, so
     * the fragment must be created with this argument set.
     */
    private static final String USER = "user";
    private UserModel userModel;

    private ReportMotorInfoAdapter adapter;

    private ArrayList<MotorInfoService> listMotorService = new ArrayList<MotorInfoService>();

    @Override
    protected void onCreateContentView(View rootView) {
        userModel = (UserModel) getArguments().getSerializable(USER);
        mListView = (ListView) rootView.findViewById(R.id.list_motor);
        init();

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_report_car_info;
    }


    private void init() {
        // The dialog is created and shown before the request, so both callbacks have a dialog to
        // check and dismiss.
        showProgressbar();
        CustomHttpRequest.getInstance().init();
        CustomHttpRequest.getInstance().getListMotorInfoService(userModel.getGroupID(), userModel.getUserType(), userModel.getID());
        CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
            @Override
            public void onLoadDataSuccess(Object object) {
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The result is bound as soon as it arrives, and a new adapter replaces any
                // earlier one.
                listMotorService = (ArrayList<MotorInfoService>) object;
                Log.e("report motor info", "load data success");
                adapter = new ReportMotorInfoAdapter(getActivity(),listMotorService);
                mListView.setAdapter(adapter);
            }

            @Override
            public void onLoadDataFailure(String message) {
                // The toast appears only if the progress dialog was still showing; the failure is
                // logged either way.
                if(mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                Log.e("report motor info", "load data failed");
            }
        });
    }

    private void showProgressbar() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.load_data));
        mProgressDialog.setMessage(getString(R.string.loading_data));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }
}
