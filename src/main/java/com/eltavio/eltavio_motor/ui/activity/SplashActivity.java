/*
 * Splash screen that plays an intro animation, then after three seconds checks the network and
 * permissions and tries an automatic login. With a connection on API level M and later, all four
 * runtime permissions are requested if any is missing. Once they are in place,
 * readPasswordFromCache either logs in with the stored ID and decrypted password or opens
 * LoginActivity. The login result arrives through the OnLoadDataListener methods, which open
 * MainActivity with the user model or show the no-internet state, whose reload button restarts the
 * wait.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, CustomHttpRequest.OnLoadDataListener{

    /**
     * Delay in milliseconds before the network check runs.
     */
    private static final int SPLASH_DURATION = 3000;

    private TextView mButtonReload;
    private TextView mTextNoInternet;
    private ProgressBar mProgressBar;

    private TextView mTextDescription;
    private ImageView mImageCompany;

    /**
     * Tags the permission request so onRequestPermissionsResult can match its answer.
     */
    private final int PERMISSION_REQUEST_CODE = 1;

    private Helper helper;

    private UserModel userModel;

    /**
     * Holds the delayed splash runnable; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        helper = new Helper(SplashActivity.this);

        mButtonReload = (TextView) findViewById(R.id.btn_reload);
        mTextNoInternet = (TextView) findViewById(R.id.tv_no_internet);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTextDescription = (TextView) findViewById(R.id.tv_descript);
        mImageCompany = (ImageView) findViewById(R.id.img_splash);

        Animation animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        animZoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the logo zoom ends, the description starts invisible at alpha 0, then fades
                // in over 1500 ms while sliding back to translationY 0.
                mTextDescription.setVisibility(View.VISIBLE);
                mTextDescription.setAlpha(0f);
                mTextDescription.animate().translationY(0).alpha(1).setDuration(1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mImageCompany.startAnimation(animZoomin);

        waitUntilFinishInitializing();
        mButtonReload.setOnClickListener(this);
    }

    /**
     * Each call posts a new delayed check; the reload button calls it again after a failure.
     */
    public void waitUntilFinishInitializing() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // after the splash delay, check network and permissions before logging in
                if (helper.isNetworkAvailable()) {
                    mTextNoInternet.setVisibility(View.GONE);
                    mButtonReload.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Runtime permissions exist only from API level M, so older devices go
                    // straight to the cached login.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            // All four are requested together if any one is missing; the answer
                            // arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                                            Manifest.permission.SEND_SMS,
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.CALL_PHONE},
                                    PERMISSION_REQUEST_CODE);

                        } else readPasswordFromCache();

                    } else readPasswordFromCache();

                } else {
                    // With no connection, show the message and reload button and hide the progress
                    // bar.
                    mTextNoInternet.setVisibility(View.VISIBLE);
                    mButtonReload.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }, SPLASH_DURATION);
    }

    private void switchToLoginActivity(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the saved login. Automatic login needs both a stored ID that differs from
     * DEFAULT_VALUE and a non-null decrypted password; otherwise the user goes to LoginActivity.
     */
    private void readPasswordFromCache() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String loginId = sharedPref.getString(Constants.UserInfo.USER_ID, Constants.UserInfo.DEFAULT_VALUE);
        String loginPass = helper.decryptPassword(sharedPref.getString(Constants.UserInfo.USER_PASSWORD, Constants.UserInfo.DEFAULT_VALUE));
        if (!loginId.equals(Constants.UserInfo.DEFAULT_VALUE) && loginPass != null) {
            init(loginId, loginPass);
        } else {
            switchToLoginActivity();
        }
    }

    /**
     * Starts the login on the shared CustomHttpRequest and registers this activity to receive the
     * result.
     */
    public void init(String loginId, String loginPass) {
        CustomHttpRequest.getInstance().init();
        CustomHttpRequest.getInstance().login(loginId, loginPass);
        CustomHttpRequest.getInstance().setOnLoadDataListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Shows progress and restarts the full three-second wait and checks.
            case R.id.btn_reload:
                mTextNoInternet.setVisibility(View.GONE);
                mButtonReload.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                waitUntilFinishInitializing();
                break;
        }
    }

    @Override
    public void onLoadDataSuccess(Object object) {
        // Result of the automatic login: a non-null UserModel opens MainActivity with it as an
        // extra, and null sends the user to LoginActivity; finish drops the splash from the back
        // stack.
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
        userModel = (UserModel) object;
        if (userModel != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Constants.UserInfo.USER_MODEL, userModel);
            startActivity(intent);
            finish();
        } else switchToLoginActivity();
    }

    @Override
    public void onLoadDataFailure(String errorMsg) {
        // A failure switches to the no-internet state with the reload button only when the
        // progress bar was showing.
        if (mProgressBar.getVisibility() == View.VISIBLE){
            mProgressBar.setVisibility(View.GONE);
            mTextNoInternet.setVisibility(View.VISIBLE);
            mButtonReload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending splash runnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only grantResults[0], the SEND_SMS entry in the requested order, decides the
                // outcome; an empty array, as after a cancelled request, counts as denial and
                // closes the splash with a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readPasswordFromCache();
                } else {
                    finish();
                    Toast.makeText(SplashActivity.this, "Permission Denied,Please allow in App Settings for additional functionality",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
