/*
 * Hosts the logged-in user's main screen: a left navigation drawer whose items swap fragments into
 * one container and set the toolbar title. The UserModel arrives as the "user" intent extra and is
 * passed on as a Bundle argument to the location, motor-info and settings fragments. onCreate
 * fills the drawer, starts a cached motor-list request and shows the location fragment first.
 * Every swap goes through replaceFragment, which pushes a back-stack entry, and onBackPressed uses
 * the location fragment's tag to decide between going home and the double-press exit. Logout
 * overwrites stored credentials, deletes the cache directory and returns to LoginActivity.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.adapter.RecycleMenuLeftAdapter;
import com.eltavio.eltavio_motor.data.listener.OnMenuLeftItemClickListener;
import com.eltavio.eltavio_motor.model.MenuLeftItem;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.fragment.GuideFragment;
import com.eltavio.eltavio_motor.ui.fragment.LocationFragment;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorCheckPoint;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorInfo;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorRunningTime;
import com.eltavio.eltavio_motor.ui.fragment.Report.ReportMotorStopParking;
import com.eltavio.eltavio_motor.ui.fragment.ReviewJourneyFragment;
import com.eltavio.eltavio_motor.ui.fragment.SettingsFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.widget.LinearItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnMenuLeftItemClickListener{
    /**
     * Type codes handed to each MenuLeftItem in init; how each code affects the row is decided by
     * RecycleMenuLeftAdapter.
     */
    private static final int NO_TYPE = 3;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_REPORT = 1;
    private static final int TYPE_UTIL = 2;

    private ImageView mButtonMenu;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecycleMenu;
    private FrameLayout mContainerLayout;
    private ArrayList<MenuLeftItem> menuLeftItemArrayList;
    private RecycleMenuLeftAdapter menuLeftAdapter;
    private UserModel userModel;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press on the location screen only shows the toast.
     */
    private long backPressedPeriod;
    /**
     * Window in milliseconds within which a second back press closes the activity.
     */
    private static final long KEY_BACK_INTERVAL = 2000;

    private static final String USER = "user";
    /**
     * Drawer positions received by onLeftClickItem; they must stay in the same order as the items
     * added in init, or taps open the wrong screen.
     */
    private static final int LOCATION = 0;
    private static final int REVIEW_JOURNEY = 1;
    private static final int REPORT_MOTOR_INFO = 2;
    private static final int REPORT_STOP_PARKING = 3;
    private static final int REPORT_DRIVE_TIME = 4;
    private static final int REPORT_CHECK_POINT = 5;
    private static final int SETTINGS = 6;
    private static final int GUIDE = 7;
    private static final int LOGOUT = 8;

    /**
     * Each field holds only the most recent instance; every menu tap builds a new fragment rather
     * than reusing the stored one.
     */
    private LocationFragment locationFragment;
    private ReviewJourneyFragment reviewJourneyFragment;
    private ReportMotorInfo reportMotorInfoFragment;
    private ReportMotorStopParking reportMotorStopParking;
    private ReportMotorRunningTime reportMotorRunningTime;
    private ReportMotorCheckPoint reportMotorCheckPoint;
    private SettingsFragment settingsFragment;
    private GuideFragment guideFragment;
    private TextView mTextTitleToolbar, mTextCompanyUser, mTextUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("Main", "create");
        Log.e("package", getPackageName());
        // init reads the user name and group name from this object, so the activity has to be
        // started with the "user" extra set.
        userModel = (UserModel) getIntent().getSerializableExtra(USER);
        // Views must be bound before init, which fills the RecyclerView and text views, and before
        // sendUserInfoLocation, which sets the toolbar title.
        findViews();
        init();
        setListMotorInCache();
        // Shows the location fragment as the first screen; because this goes through
        // replaceFragment, that first screen is also a back-stack entry.
        sendUserInfoLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Main", "restart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Main", "Resume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Main", "stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Main", "destroy");
    }

    private void findViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mRecycleMenu = (RecyclerView) findViewById(R.id.recycle_menu_left);
        mButtonMenu =(ImageView) findViewById(R.id.btn_menu_left);
        mContainerLayout = (FrameLayout) findViewById(R.id.fragment_container);
        mTextTitleToolbar = (TextView) findViewById(R.id.tv_title_toolbar);
        mTextCompanyUser = (TextView) findViewById(R.id.tv_company_user);
        mTextUserName = (TextView) findViewById(R.id.tv_user_name);

        // Only the menu button is wired here; drawer rows report taps through onLeftClickItem
        // instead.
        mButtonMenu.setOnClickListener(this);
    }

    private void init() {
        menuLeftItemArrayList = new ArrayList<>();
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.location_fragment), R.drawable.ic_location, TYPE_NORMAL));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.motor_signal_by_plate_fragment), R.drawable.ic_motor_signal, NO_TYPE));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.report_motor_info), R.drawable.ic_info, TYPE_REPORT));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.report_motor_stop), R.drawable.parking, NO_TYPE));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.report_driving_time), R.drawable.ic_drivertime, NO_TYPE));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.report_check_point), R.drawable.ic_checkpoint, NO_TYPE));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.settings_fragment), R.drawable.ic_setting, TYPE_UTIL));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.guide_fragment), R.drawable.ic_help, NO_TYPE));
        menuLeftItemArrayList.add(new MenuLeftItem(getString(R.string.log_out), R.drawable.ic_logout, NO_TYPE));

        // The list order set above is the position order that onLeftClickItem switches on.
        menuLeftAdapter = new RecycleMenuLeftAdapter(this, menuLeftItemArrayList);

        mRecycleMenu.setLayoutManager(new LinearLayoutManager(this));
        mRecycleMenu.addItemDecoration(new LinearItemDecoration(this));
        mRecycleMenu.setAdapter(menuLeftAdapter);

        mTextUserName.setText(userModel.getUserName());
        mTextCompanyUser.setText(userModel.getGroupName());
        // Registers this activity so a tapped row's position reaches onLeftClickItem.
        menuLeftAdapter.setOnClick(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_menu_left:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
        }
    }

    /**
     * Screen used by addFragment; unlike sendUserInfoLocation it has no user argument.
     */
    protected BaseFragment getFragment() {
        return  new LocationFragment();
    }

    /**
     * Adds the fragment with no tag and no back-stack entry, so onBackPressed cannot find it by
     * tag.
     */
    public  void  addFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, getFragment()).commit();
    }

    /**
     * The four animators are the enter, exit, pop-enter and pop-exit transitions; every call adds
     * a back-stack entry, and the tag lets findFragmentByTag locate the fragment later.
     */
    public  void  replaceFragment(BaseFragment fragment, String tag) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit,
                        R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit)
                .replace(R.id.fragment_container, fragment, tag).addToBackStack("").commit();
    }

    public void popFragment() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // The tag matches the one sendUserInfoLocation passes, the resource id written as
            // decimal text rather than the string's text.
            if (!getFragmentManager().findFragmentByTag(String.valueOf(R.string.location_fragment)).isVisible()) {
                sendUserInfoLocation();
            } else {
                // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500
                // ms sees 10000 + 2000 > 11500 and finishes, while a press at 12500 ms would show
                // the toast again and store 12500.
                if (backPressedPeriod + KEY_BACK_INTERVAL > System.currentTimeMillis()) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) getFragmentManager().popBackStack();
                    finish();
                } else {
                    backPressedPeriod = System.currentTimeMillis();
                    Toast.makeText(this, R.string.double_back_to_exit, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onLeftClickItem(int position) {
        switch (position){
            case LOCATION:
                sendUserInfoLocation();
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case REVIEW_JOURNEY:
                reviewJourneyFragment = new ReviewJourneyFragment();
                replaceFragment(reviewJourneyFragment, getString(R.string.motor_signal_by_plate_fragment));
                mTextTitleToolbar.setText(getString(R.string.motor_signal_by_plate_fragment));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case REPORT_MOTOR_INFO:
                // Motor info and settings go through helpers that attach the user Bundle; journey
                // review, stop/parking, driving time, check point and guide get no arguments.
                sendUserInfoMotorService();
                mTextTitleToolbar.setText(R.string.report_motor_info);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case REPORT_STOP_PARKING:
                reportMotorStopParking = new ReportMotorStopParking();
                replaceFragment(reportMotorStopParking, getString(R.string.report_motor_stop));
                mTextTitleToolbar.setText(R.string.report_motor_stop);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case REPORT_DRIVE_TIME:
                reportMotorRunningTime = new ReportMotorRunningTime();
                replaceFragment(reportMotorRunningTime, getString(R.string.report_driving_time));
                mTextTitleToolbar.setText(R.string.report_driving_time);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case REPORT_CHECK_POINT:
                reportMotorCheckPoint = new ReportMotorCheckPoint();
                replaceFragment(reportMotorCheckPoint, getString(R.string.report_check_point));
                mTextTitleToolbar.setText(R.string.report_check_point);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case SETTINGS:
                sendUserInfoSettings();
                mTextTitleToolbar.setText(R.string.settings_fragment);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case GUIDE:
                guideFragment = new GuideFragment();
                // Tagged with the resource id as text, like location, whereas the other screens
                // are tagged with the resolved string.
                replaceFragment(guideFragment, String.valueOf(R.string.guide_fragment));
                mTextTitleToolbar.setText(R.string.guide_fragment);
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case LOGOUT:
                // Nothing changes until the positive button is pressed; the negative button only
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("Bạn muốn thoát tài khoản?")
                        .setTitle("Xác nhận")
                        .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // commit writes the two entries synchronously, so the placeholder
                                // values are stored before LoginActivity starts.
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Constants.UserInfo.USER_ID, Constants.UserInfo.DEFAULT_VALUE);
                                editor.putString(Constants.UserInfo.USER_PASSWORD, Constants.UserInfo.DEFAULT_VALUE);
                                editor.commit();
                                // The cache directory is cleared before LoginActivity starts.
                                deleteCache(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                // Finishing removes this activity, so back from the login screen
                                // does not return to the logged-in UI.
                                finish();
                            }
                        })
                        .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Starts the cached motor-list request for this user's ID, group ID and user type, then
     * registers a listener whose two callbacks only log the outcome.
     */
    private void setListMotorInCache(){
        CustomHttpRequest.getInstance().getListMotorInfoWithCache(userModel.getID(), userModel.getGroupID(), userModel.getUserType(), this);
        CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
            @Override
            public void onLoadDataSuccess(Object object) {
                Log.e("Main", "save cache success");
            }

            @Override
            public void onLoadDataFailure(String message) {
                Log.e("Main", "save cache failed");
            }
        });
    }

    /**
     * Public so other classes can send the user home; the new fragment gets the user as its "user"
     * argument and is tagged so onBackPressed can check whether it is visible.
     */
    public void sendUserInfoLocation() {
        locationFragment = new LocationFragment();
        Bundle bundle= new Bundle();
        bundle.putSerializable(USER, userModel);
        locationFragment.setArguments(bundle);
        replaceFragment(locationFragment, String.valueOf(R.string.location_fragment));
        mTextTitleToolbar.setText(R.string.location_fragment);
    }

    /**
     * Unlike sendUserInfoLocation, this helper leaves the toolbar title to the caller in
     * onLeftClickItem.
     */
    private void sendUserInfoMotorService() {
        reportMotorInfoFragment = new ReportMotorInfo();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, userModel);
        reportMotorInfoFragment.setArguments(bundle);
        replaceFragment(reportMotorInfoFragment, getString(R.string.report_motor_info));
    }
    /**
     * Same pattern as sendUserInfoMotorService; onLeftClickItem sets the settings title after this
     * returns.
     */
    private void sendUserInfoSettings() {
        settingsFragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER, userModel);
        settingsFragment.setArguments(bundle);
        replaceFragment(settingsFragment, getString(R.string.settings_fragment));
    }

    /**
     * Any exception is caught and nothing is reported, so logout continues even if deletion stops
     * partway.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) { }
    }

    /**
     * Deletes depth-first: every child of a directory is removed recursively before the directory
     * itself, because a non-empty directory cannot be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first child that cannot be deleted stops the walk and returns false, leaving
                // the remaining entries and the parent in place.
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for a plain file, or for a directory once all its children are gone; the result
        // of File.delete becomes the return value.
        return dir.delete();
    }
}
