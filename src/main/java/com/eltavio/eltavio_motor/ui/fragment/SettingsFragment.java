/*
 * Settings screen offering a change-password dialog and two contact-info dialogs, one for north
 * and one for south. findViews inflates each dialog layout once and keeps the views in fields, so
 * every show reuses the same views. Each view must be detached from its old parent before it is
 * set on a new dialog. Changing the password chains two CustomHttpRequest calls: a login with the
 * stored user name and the typed old password checks that password. Only if that succeeds are the
 * two new entries compared and changePasswordUser called. The two contact dialogs share one view
 * whose north or south rows changeUIDialog switches on and off.
 */
package com.eltavio.eltavio_motor.ui.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private static final int TYPE_DEVICE = 2;
    private TextView mTextChangePass, mTextCallNorth, mTextCallSouth, mTextAddressNorth, mTextAddressSouth;
    private TextView mTextMobileNorth, mTextMobileSouth, mTextMotorPlate;
    private EditText edOldPass, edNewPass, edNewPass2;
    /**
     * Both views are inflated without a parent and attached to each new AlertDialog. A view can
     * have only one parent, hence the removeView calls before and after each show.
     */
    private View dialog, dialogContact;
    private UserModel userModel;
    /**
     * One builder is reused for both contact dialogs. Each click resets its view, title and
     * positive button before showing.
     */
    private AlertDialog.Builder dialogBuilder;

    @Override
    protected void onCreateContentView(View rootView) {
        // The caller must supply the UserModel under Constants.UserInfo.USER_MODEL. Its user name
        // is used both to check the old password and to change it.
        userModel = (UserModel) getArguments().getSerializable(Constants.UserInfo.USER_MODEL);
        dialogBuilder = new AlertDialog.Builder(getActivity());
        findViews(rootView);
        init();

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_settings;
    }

    private void findViews(View rootView) {
        mTextChangePass = (TextView) rootView.findViewById(R.id.tv_change_pass);
        mTextCallNorth = (TextView) rootView.findViewById(R.id.tv_info_north);
        mTextCallSouth = (TextView) rootView.findViewById(R.id.tv_info_south);
        //Dialog hotline
        dialogContact = getActivity().getLayoutInflater().inflate(R.layout.dialog_info_contact,null);
        mTextAddressNorth = (TextView) dialogContact.findViewById(R.id.tv_address);
        mTextAddressSouth = (TextView) dialogContact.findViewById(R.id.tv_address_south);
        mTextMobileNorth = (TextView) dialogContact.findViewById(R.id.tv_mobile_hotline);
        mTextMobileSouth = (TextView) dialogContact.findViewById(R.id.tv_mobile_hotline_south);
        //Dialog change password
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialog = new View(getActivity());
        dialog = inflater.inflate(R.layout.dialog_change_password,null);
        edOldPass = (EditText) dialog.findViewById(R.id.ed_old_password);
        edNewPass = (EditText) dialog.findViewById(R.id.ed_put_new_password);
        edNewPass2 = (EditText) dialog.findViewById(R.id.ed_put_new_password2);
        // The plate row in the password layout is hidden in init.
        mTextMotorPlate = (TextView) dialog.findViewById(R.id.tv_motor_plate_dialog);
    }

    private void init() {
        mTextChangePass.setOnClickListener(this);
        mTextCallNorth.setOnClickListener(this);
        mTextCallSouth.setOnClickListener(this);

        mTextMotorPlate.setVisibility(View.GONE);
        // The shared request client is initialised only here. The password flow later calls login
        // and changePasswordUser without calling init again.
        CustomHttpRequest.getInstance().init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_pass:
                //Show dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // A new builder is made on each tap, but it reuses the same dialog view, so typed
                // text stays in the fields between shows.
                builder.setView(dialog)
                        .setPositiveButton("Xác nhận", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, int i) {
                                // Any empty field stops the flow before any network call. The
                                // dialog is closed and the view detached so the next tap can
                                // attach it again.
                                if(edOldPass.getText().toString().equals("") ||
                                        edNewPass.getText().toString().equals("") || edNewPass2.getText().toString().equals("")) {
                                    Log.e("Settings", "text empty");
                                    dialogInterface.dismiss();
                                    if (dialog.getParent() != null) {
                                        ((ViewGroup) dialog.getParent()).removeView(dialog);
                                    }
                                    Toast.makeText(getActivity(), "2131165261. 2131165270", Toast.LENGTH_SHORT).show();

                                }else {
                                    Log.e("Settings", "text full");
                                    //Check old password just put
                                    CustomHttpRequest.getInstance().login(userModel.getUserName(), edOldPass.getText().toString());
                                    // The old password is checked by logging in with it. A null
                                    // user from the success callback is sent to onLoadDataFailure,
                                    // so a wrong password and a failed call end the same way.
                                    CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                        @Override
                                        public void onLoadDataSuccess(Object object) {
                                            UserModel user = (UserModel) object;
                                            if (user == null) {
                                                onLoadDataFailure(null);
                                                return;
                                            }
                                            Log.e("Settings", "old password  true");
                                            String newPass1 = edNewPass.getText().toString();
                                            String newPass2 = edNewPass2.getText().toString();
                                            // The new password must match its repeat. On a
                                            // mismatch only a log line is written and the view
                                            // detached, with no toast and no request.
                                            if (newPass1.equals(newPass2)) {
                                                Log.e("Settings", "new pass true");
                                                //Call ws change password
                                                CustomHttpRequest.getInstance().changePasswordUser(userModel.getUserName(), edNewPass2.getText().toString());
                                                // The text of the second new-password field is sent,
                                                // which equals the first at this point. This
                                                // listener is registered after the change request is
                                                // issued.
                                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                                    @Override
                                                    public void onLoadDataSuccess(Object object) {
                                                        String result = (String) object;
                                                        // The service answers with a string, and only
                                                        // exactly "true" counts as success. Both branches
                                                        // show a toast, close the dialog and detach the
                                                        // view.
                                                        if (result.equals("true")) {
                                                            //Thay pass thanh cong
                                                            Toast.makeText(getActivity(), R.string.change_password_success, Toast.LENGTH_SHORT).show();
                                                            dialogInterface.dismiss();
                                                            if (dialog.getParent() != null) {
                                                                ((ViewGroup) dialog.getParent()).removeView(dialog);
                                                            }
                                                        } else {
                                                            Toast.makeText(getActivity(), R.string.change_password_fail, Toast.LENGTH_SHORT).show();
                                                            dialogInterface.dismiss();
                                                            if (dialog.getParent() != null) {
                                                                ((ViewGroup) dialog.getParent()).removeView(dialog);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onLoadDataFailure(String message) {
                                                        // A failed change request only shows the no-internet
                                                        // toast and detaches the view.
                                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                                        if (dialog.getParent() != null) {
                                                            ((ViewGroup) dialog.getParent()).removeView(dialog);
                                                        }
                                                    }
                                                });
                                            } else {
                                                Log.e("Settings", "new pass wrong");
                                                if (dialog.getParent() != null) {
                                                    ((ViewGroup) dialog.getParent()).removeView(dialog);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadDataFailure(String message) {
                                            Log.e("Settings", "old pass wrong");
                                            // Reached both when the old password is rejected and,
                                            // through the null check above, when login returns a
                                            // null user.
                                            Toast.makeText(getActivity(), R.string.error_put_text, Toast.LENGTH_SHORT).show();
                                            if (dialog.getParent() != null) {
                                                ((ViewGroup) dialog.getParent()).removeView(dialog);
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Detaching on cancel keeps the shared view free for the next
                                // change-password dialog; otherwise attaching it again would fail
                                // because it would still have a parent.
                                dialogInterface.dismiss();
                                if (dialog.getParent() != null) {
                                    ((ViewGroup) dialog.getParent()).removeView(dialog);
                                }

                            }
                        }).setCancelable(false);
                builder.show();
                break;
            case R.id.tv_info_north:
                //Show contact dialog north
                changeUIDialog(0);
                // The contact view may still be attached to an earlier contact dialog, for example
                // one closed without pressing Ok, so it is detached before setView.
                if (dialogContact.getParent() != null) {
                    ((ViewGroup) dialogContact.getParent()).removeView(dialogContact);
                }
                // setView, setTitle and setPositiveButton overwrite what the previous contact
                // click left in the shared builder, so north and south settings never mix.
                dialogBuilder.setView(dialogContact)
                        .setTitle(R.string.title_north)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (dialogContact.getParent() != null) {
                                    ((ViewGroup) dialogContact.getParent()).removeView(dialogContact);
                                }
                            }
                        });
                dialogBuilder.show();
                break;
            case R.id.tv_info_south:
                //Show contact dialog south
                changeUIDialog(1);
                if (dialogContact.getParent() != null) {
                    ((ViewGroup) dialogContact.getParent()).removeView(dialogContact);
                }
                dialogBuilder.setView(dialogContact)
                        .setTitle(R.string.title_south)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (dialogContact.getParent() != null) {
                                    ((ViewGroup) dialogContact.getParent()).removeView(dialogContact);
                                }
                            }
                        });
                dialogBuilder.show();
                break;
            default:
                break;
        }
    }
    /**
     * 0 shows the north address and hotline and hides the south ones; any other value does the
     * reverse.
     */
    private void changeUIDialog(int textView) {
        if(textView == 0) {
            mTextMobileNorth.setVisibility(View.VISIBLE);
            mTextAddressNorth.setVisibility(View.VISIBLE);
            mTextAddressSouth.setVisibility(View.GONE);
            mTextMobileSouth.setVisibility(View.GONE);
        }else {
            mTextMobileNorth.setVisibility(View.GONE);
            mTextAddressNorth.setVisibility(View.GONE);
            mTextAddressSouth.setVisibility(View.VISIBLE);
            mTextMobileSouth.setVisibility(View.VISIBLE);
        }
    }
}
