/*
 * Login screen. Pressing login checks that both fields are filled, shows a modal progress dialog
 * and asks the CustomHttpRequest singleton to log in, with this activity as its
 * OnLoadDataListener. On a result with a non-zero user ID it stores the username and a
 * Helper-encrypted password in default SharedPreferences, opens MainActivity with the UserModel
 * and finishes; otherwise it shows an error toast. Three contact layouts dial their phone numbers
 * through Helper.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest.OnLoadDataListener;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

public class LoginActivity extends AppCompatActivity implements OnClickListener, OnLoadDataListener {

	/**
	 * Results of checkInformation; it only ever returns CASE_BLANK or CASE_TRUE.
	 */
	private final static int CASE_BLANK = 0;
	private final static int CASE_TRUE = 1;
	private final static int CASE_FALSE = 2;
	private EditText mTextPassword;
	private EditText mTextUsername;
	private ProgressDialog mProgressDialog;
	private LinearLayout mLayoutHotline;
	private LinearLayout mLayoutCallNorth;
	private LinearLayout mLayoutCallSouth;
	private UserModel userModel;
	TextView mButtonLogin;
	private Helper helper;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		helper = new Helper(this);
		findViews();
	}

	private void findViews() {
		mButtonLogin = (TextView) findViewById(R.id.btn_login);
		mTextPassword = (EditText) findViewById(R.id.ed_password);
		mTextUsername = (EditText) findViewById(R.id.ed_user_name);
		mLayoutHotline = (LinearLayout) findViewById(R.id.layout_hotline);
		mLayoutCallNorth = (LinearLayout) findViewById(R.id.layout_phonenum_north);
		mLayoutCallSouth = (LinearLayout) findViewById(R.id.layout_phonenum_south);
		mLayoutHotline.setOnClickListener(this);
		mLayoutCallNorth.setOnClickListener(this);
		mLayoutCallSouth.setOnClickListener(this);
		mButtonLogin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:

			// The dialog is shown before the request starts, and both callbacks assume it exists
			// because it is only created here.
			switch (checkInformation()) {
			case CASE_BLANK:
				Toast.makeText(this, "Nhập thiếu ID hoặc Password", Toast.LENGTH_LONG).show();
				break;
			case CASE_TRUE:
				showProgressbar();
				init(mTextUsername.getText().toString(), mTextPassword.getText().toString());
				break;
			}
			break;
		case R.id.layout_phonenum_north:
			try {
				// ActivityNotFoundException is swallowed when no app on the device can place the
				// call, so tapping does nothing.
				helper.callPhone(getString(R.string.phone_number_north));
			} catch (ActivityNotFoundException e) {
				// no app can place the call; ignore
			}

			break;
		case R.id.layout_hotline:
			try {
				helper.callPhone(getString(R.string.hot_line));
			} catch (ActivityNotFoundException e) {
				// no app can place the call; ignore
			}
			break;
		case R.id.layout_phonenum_south:

			try {
				helper.callPhone(getString(R.string.phone_number_south));
			} catch (ActivityNotFoundException e) {
				// no app can place the call; ignore
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private int checkInformation() {
		int check = CASE_BLANK;
		// Only emptiness is checked, so a field holding just spaces counts as filled.
		if (mTextUsername.getText().length() != 0 && mTextPassword.getText().length() != 0) {
			check = CASE_TRUE;
		}
		return check;
	}

	/**
	 * The listener is registered after login() is called, so results reach this activity only if
	 * they are delivered after this method returns.
	 */
	public void init(String id, String password) {
		CustomHttpRequest.getInstance().init();
		CustomHttpRequest.getInstance().login(id, password);
		CustomHttpRequest.getInstance().setOnLoadDataListener(this);
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onLoadDataSuccess(Object object) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// The result is cast directly, so a non-UserModel object would throw ClassCastException; a
		// null or ID 0 is treated as a failed login.
		userModel = (UserModel) object;
		if (userModel != null && userModel.getID() != 0) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sp.edit();
			// The username text is stored under the USER_ID key, and commit() writes synchronously
			// before the next screen opens.
			editor.putString(Constants.UserInfo.USER_ID, mTextUsername.getText().toString());
			editor.putString(Constants.UserInfo.USER_PASSWORD, helper.encryptPassword(mTextPassword.getText().toString()));
			editor.commit();
			Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
			// Passing the model works because UserModel is Serializable.
			mIntent.putExtra(Constants.UserInfo.USER_MODEL, userModel);
			startActivity(mIntent);
			// Finishing removes the login screen from the back stack, so Back from MainActivity
			// does not return here.
			finish();
		} else {
			Toast.makeText(LoginActivity.this, R.string.error_info_login, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoadDataFailure(String message) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		// Every failure shows the no-internet message, whatever text the message parameter
		// carries.
		Toast.makeText(LoginActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	private void showProgressbar() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.load_data));
		mProgressDialog.setMessage(getString(R.string.loading_data));
		// Not cancelable by Back or outside touches, so the dialog stays until a callback closes
		// it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

	}
}
