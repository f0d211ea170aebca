/*
 * Lists the motors available to the current user, reloads that list on a ten-second cycle while
 * the fragment is resumed, and filters it by plate as the user types. onCreate takes the user
 * model from the fragment arguments and opens a blocking progress dialog, which the first load
 * callback dismisses. onResume builds a runnable that installs a load listener on the shared
 * CustomHttpRequest instance, requests the list and reposts itself through the handler. onPause
 * and onDestroy remove the pending post. Each successful reload replaces the backing list and
 * adapter, reapplies any active search text and restores the saved scroll position. Tapping a row
 * opens MapsActivity for that motor, and the two call labels dial numbers taken from string
 * resources.
 */
package com.eltavio.eltavio_motor.ui.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.adapter.MotorInfoAdapter;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.activity.MapsActivity;
import com.eltavio.eltavio_motor.ui.base.BaseActivity;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        CustomHttpRequest.OnLoadDataListener, View.OnClickListener {

    /**
     * Holds the list from the latest load; the search filter always reads from this list, never
     * from the filtered one.
     */
    private ArrayList<MotorInfo> motorInfoArrayList;
    /**
     * Holds the result of the last filter pass, which is what the adapter animates to.
     */
    private List<MotorInfo> listMotorSearch;
    /**
     * Rebuilt on every periodic load as semicolon-terminated strings, for example motors with IDs
     * 3 and 7 give "3;7;".
     */
    private String listMotorID = "", listMotorPlate = "";

    private ProgressDialog mProgressDialog;
    private RecyclerView mRecycleMotorInfo;
    private MotorInfoAdapter motorInfoAdapter;
    private SearchView mSearchView;
    private UserModel userModel;
    /**
     * Layout manager state captured just before each reload, so the scroll position survives the
     * adapter and layout manager being replaced.
     */
    private Parcelable mRecycleState;
    /**
     * Thread that makes the first run of the refresh runnable; it is interrupted in onDestroy.
     */
    private Thread thread;
    /**
     * Created in onCreate, so it is bound to the thread running the lifecycle callbacks; every run
     * after the first is posted to it.
     */
    private Handler mHandler;
    /**
     * Rebuilt on each onResume; removeCallbacks only cancels posts of this exact instance, so the
     * field must hold the runnable that was posted.
     */
    private Runnable updateLocationRunnable;
    private TextView mTextCallNorth, mTextCallSouth, mTextTotalMotor;
    private Helper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = (UserModel) getArguments().getSerializable(Constants.UserInfo.USER_MODEL);
        motorInfoArrayList = new ArrayList<>();
        helper = new Helper(getActivity());
        listMotorSearch = new ArrayList<>();
        mHandler = new Handler();

        showProgressbar();
    }


    @Override
    protected void onCreateContentView(View rootView) {

        findViews(rootView);
        mRecycleMotorInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turns off the over-scroll edge effect on the list.
        mRecycleMotorInfo.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_location;
    }

    private void findViews(View rootView) {
        mSearchView = (SearchView) rootView.findViewById(R.id.search_view);
        mRecycleMotorInfo = (RecyclerView) rootView.findViewById(R.id.recycle_location);
        mTextCallNorth = (TextView) rootView.findViewById(R.id.tv_call_north);
        mTextCallSouth = (TextView) rootView.findViewById(R.id.tv_call_south);
        mTextTotalMotor = (TextView) rootView.findViewById(R.id.tv_total_motor);

        // A tap on the collapsed search view is routed to onClick, which expands it.
        mSearchView.setOnClickListener(this);
        mSearchView.setOnQueryTextListener(this);
        mTextCallNorth.setOnClickListener(this);
        mTextCallSouth.setOnClickListener(this);
    }

    private void init() {
        // Resets the shared request helper before issuing the motor list request, which is keyed
        // by user ID, group ID and user type; the result arrives in onLoadDataSuccess or
        // onLoadDataFailure of this fragment.
        CustomHttpRequest.getInstance().init();
        CustomHttpRequest.getInstance().getListMotorInfo(userModel.getID(), userModel.getGroupID(), userModel.getUserType(), getActivity());
        CustomHttpRequest.getInstance().setOnLoadDataListener(this);
    }

    private void updateLocationList() {

        // Reloads the motor list and reschedules itself every 10 seconds
        updateLocationRunnable = new Runnable() {
            @Override
            public void run() {
                // Scroll state is saved before the request so it can be restored after the new
                // adapter is installed.
                mRecycleState = mRecycleMotorInfo.getLayoutManager().onSaveInstanceState();
                // Each run installs a fresh anonymous listener on the shared request helper before
                // requesting, so the reply is handled by this reload logic rather than by the
                // fragment's own callbacks.
                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                    @Override
                    public void onLoadDataSuccess(Object object) {

                        // Only the first result finds the dialog showing; later reloads skip the
                        // dismiss.
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        // Unchecked cast: the request helper must deliver an ArrayList of
                        // MotorInfo, otherwise this throws ClassCastException.
                        motorInfoArrayList = (ArrayList<MotorInfo>) object;

                        mTextTotalMotor.setText("Số xe: " + motorInfoArrayList.size());

                        // Reset before rebuilding, otherwise the strings would keep growing across
                        // reloads.
                        listMotorID = listMotorPlate = "";
                        for (int i = 0; i < motorInfoArrayList.size(); i++) {
                            listMotorID = listMotorID + motorInfoArrayList.get(i).getMotorID() + ";";
                            listMotorPlate = listMotorPlate + motorInfoArrayList.get(i).getMotorPlate() + ";";
                        }

                        Log.e("location","new list update," + motorInfoArrayList.size());

                        motorInfoAdapter = new MotorInfoAdapter(getActivity(), motorInfoArrayList, userModel);

                        // A failure while replacing the layout manager is only logged, and the
                        // reload continues with setting the adapter.
                        try {
                            mRecycleMotorInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }catch (Exception e){
                            Log.e("recycleview location", e.getMessage());
                        }

                        motorInfoAdapter.setOnItemClickListener(new MotorInfoAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(MotorInfo motorInfo) {

                                Intent intent = new Intent(getActivity(), MapsActivity.class);
                                intent.putExtra(Constants.MotorInfo.MOTOR_INFO, motorInfo);
                                startActivity(intent);
                            }
                        });
                        // With no search text the full list is shown. Otherwise the adapter is set
                        // and the current query is run again through onQueryTextChange, so the
                        // rows still match the filter after a refresh. Both branches restore the
                        // scroll state only after the adapter is set.
                        if (mSearchView.getQuery().toString().equals("")) {
                            mRecycleMotorInfo.setAdapter(motorInfoAdapter);
                            mRecycleMotorInfo.getLayoutManager().onRestoreInstanceState(mRecycleState);
                        } else {
                            mRecycleMotorInfo.setAdapter(motorInfoAdapter);
                            onQueryTextChange(mSearchView.getQuery().toString());
                            mRecycleMotorInfo.getLayoutManager().onRestoreInstanceState(mRecycleState);
                        }
                    }

                    @Override
                    public void onLoadDataFailure(String message) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                        Log.e("location", "load data failed");
                    }
                });

                // The request is sent only after the listener is in place, then the runnable
                // reposts itself. "this" is the runnable, so the cycle continues until its posts
                // are removed.
                CustomHttpRequest.getInstance().getListMotorInfo(userModel.getID(), userModel.getGroupID(), userModel.getUserType(), getActivity());
                mHandler.postDelayed(this, 10000);
                Log.e("load data", "reload 10s");
            }
        };
        thread = new Thread(updateLocationRunnable);
        thread.start();
    }

    @Override
    protected BaseActivity getBaseActivity() {
        return super.getBaseActivity();
    }

    private void showProgressbar() {
        // The dialog is not cancelable by back press or an outside touch, so only a load callback
        // or a lifecycle method can close it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.load_data));
        mProgressDialog.setMessage(getString(R.string.loading_data));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering happens on each text
        // change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Both branches filter the full list. If no load has produced an adapter yet, one is built
        // over the filtered result, but it is not attached to the RecyclerView here.
        if (motorInfoAdapter != null) {
            listMotorSearch = filterMotoList(motorInfoArrayList, s);
            motorInfoAdapter.animateTo(listMotorSearch);
        } else {
            listMotorSearch = filterMotoList(motorInfoArrayList, s);
            motorInfoAdapter = new MotorInfoAdapter(getActivity(), (ArrayList<MotorInfo>) listMotorSearch, userModel);
            motorInfoAdapter.animateTo(listMotorSearch);
        }
        return true;
    }

    private List<MotorInfo> filterMotoList(List<MotorInfo> list, String query) {
        // Matching is a case-insensitive substring test on the plate; for example the query "29a"
        // keeps a plate "29A-123". Each item must have a non-null plate, or toLowerCase throws.
        String s = query.toLowerCase();
        List<MotorInfo> listMotorPlateSearch = new ArrayList<>();
        for (MotorInfo item : list) {
            String itemName = item.getMotorPlate().toLowerCase();
            if (itemName.contains(s)) {
                listMotorPlateSearch.add(item);
            }
        }
        return listMotorPlateSearch;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Location", "update list onresume");
        // Each resume starts a new refresh cycle with a new runnable and a new thread.
        updateLocationList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes only the pending delayed posts; a run that is already executing still finishes.
        if (mHandler != null) {
            mHandler.removeCallbacks(updateLocationRunnable);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateLocationRunnable);
        }
        Log.e("Location", "kill thread");
        if (thread != null) {
            // interrupt only sets the interrupt flag of the thread that made the first run.
            thread.interrupt();
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onLoadDataSuccess(Object object) {

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Same unchecked cast as in the periodic reload.
        motorInfoArrayList = (ArrayList<MotorInfo>) object;
        motorInfoAdapter = new MotorInfoAdapter(getActivity(), motorInfoArrayList, userModel);

        mRecycleMotorInfo.setLayoutManager(new LinearLayoutManager(getActivity()));

        motorInfoAdapter.setOnItemClickListener(new MotorInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MotorInfo motorInfo) {

                Intent intent = new Intent(getActivity(), MapsActivity.class);
                intent.putExtra(Constants.MotorInfo.MOTOR_INFO, motorInfo);
                startActivity(intent);
            }
        });

        mRecycleMotorInfo.setAdapter(motorInfoAdapter);
    }

    @Override
    public void onLoadDataFailure(String message) {

        if (mProgressDialog.isShowing()) {
            // Toast only while the dialog is showing, matching the periodic failure handler.
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

        Log.e("location", "load data failed");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                // Expands the search view so the text field opens on a single tap anywhere on it.
                mSearchView.setIconified(false);
                break;
            case R.id.tv_call_north:
                // If no app can handle the call and ActivityNotFoundException reaches this point,
                // it is swallowed and the tap does nothing.
                try {
                    helper.callPhone(getString(R.string.phone_number_north));
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.tv_call_south:
                try {
                    helper.callPhone(getString(R.string.phone_number_south));
                } catch (ActivityNotFoundException e) {
                }
                break;
        }
    }
}
