/*
 * Drives a screen that sends five switch-driven device commands and a device password change for
 * one motor, either through the shared CustomHttpRequest instance or as SMS text to the device's
 * SIM number. On creation it reads the user and motor from the arguments, binds the views and
 * requests the motor detail. Only when that request succeeds does it store the SIM number, set the
 * switches from the motor's sensor bits and attach the listeners. A user toggle opens a
 * CustomDialog: its password callback sends the command, and its close callback flips the switch
 * back. Programmatic flips are told apart from user taps by the one-shot mButtonCloseClicked flag.
 * HTTP replies come through the single listener slot of the shared request object, so each request
 * sets its listener right after it is issued.
 */
package com.eltavio.eltavio_motor.ui.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.MotorDetail;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.dialog.CustomDialog;

public class FunctionFragment extends BaseFragment {
    /**
     * Each switch gets its listener in init(), so before the motor detail arrives toggling one
     * only changes its look. Every listener reads and clears mButtonCloseClicked.
     */
    private Switch mSwitchAutoLock, mSwitchBuzz, mSwitchEmergency, mSwitchFindMotor, mSwitchLock;
    /**
     * The three password fields live inside the shared dialog view, not the fragment layout, so
     * their text would survive between openings if the change-password click did not clear it.
     */
    private EditText mButtonSMS, edOldPass, edNewPass, edNewPass2;
    /**
     * Also looked up in the dialog view; init() fills it with the motor plate.
     */
    private TextView mTextMotorPlate;
    private String mPassword = "";
    /**
     * Stays null until the motor detail request succeeds. The load-failure handler uses null to
     * mean "never loaded" and only then shows its alert. Every SMS command is addressed to this
     * number.
     */
    private String phoneNumDevice;
    private RelativeLayout mButtonChangePassDevice;
    /**
     * One-shot flag set just before code calls setChecked to undo a toggle. The listener that
     * fires from that call sees it, clears it and skips the dialog, so a revert does not open a
     * new password prompt.
     */
    private boolean mButtonCloseClicked = false;

    private UserModel userModel;
    private MotorInfo motorInfo;
    private MotorDetail motorDetail;

    /**
     * Filled from the sensor bits before the listeners exist, then overwritten by the listeners
     * with the state the user asked for when the dialog opens, whatever the command's outcome.
     */
    private boolean statusLock = false, statusBuzz = false, statusAutoLock = false, statusEmergencyLock = false;

    /**
     * Only created in the load-failure alert, to navigate away from this screen.
     */
    private LocationFragment locationFragment;
    /**
     * Inflated once and reused by every change-password AlertDialog. A View can have only one
     * parent, so each exit path removes it from its current parent before the builder can attach
     * it again.
     */
    private View dialog;

    @Override
    protected void onCreateContentView(View view) {
        // Both arguments must be present with these types. The cast throws on a wrong type, and
        // motorInfo is dereferenced later with no null check.
        userModel = (UserModel) getArguments().getSerializable(Constants.UserInfo.USER_MODEL);
        motorInfo = (MotorInfo) getArguments().getSerializable(Constants.MotorInfo.MOTOR_MODEL);

        // Views must be bound before getPhoneNumber(), because its success callback sets the
        // switches and init() attaches listeners to them.
        findViews(view);
        // Starts the motor detail request. Listeners are attached only from its success callback,
        // so this call also gates all interaction on the screen.
        getPhoneNumber();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_function;
    }

    public void replaceFragment(BaseFragment fragment, String tag) {

        // Uses the platform android.app FragmentManager, matching the imported
        // FragmentTransaction. The activity must contain R.id.fragment_container.
        FragmentManager fragmentManager = getActivity().getFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.fragment_slide_right_enter, // enter
                R.animator.fragment_slide_left_exit, // exit
                R.animator.fragment_slide_left_enter, // popEnter
                R.animator.fragment_slide_right_exit);
        // The back stack entry lets Back restore this fragment with the pop animations. commit()
        // schedules the transaction and does not run it at once.
        ft.replace(R.id.fragment_container, fragment, tag).addToBackStack("").commit();

    }

    private void findViews(View rootView) {
        // These five switches and the change-password row come from the fragment layout passed in
        // as rootView.
        mSwitchAutoLock = (Switch) rootView.findViewById(R.id.sw_auto_lock);
        mSwitchBuzz = (Switch) rootView.findViewById(R.id.sw_buzz);
        mSwitchEmergency = (Switch) rootView.findViewById(R.id.sw_emergency);
        mSwitchFindMotor = (Switch) rootView.findViewById(R.id.sw_find_motor);
        mSwitchLock = (Switch) rootView.findViewById(R.id.sw_lock);
        mButtonChangePassDevice = (RelativeLayout) rootView.findViewById(R.id.layout_change_pass_device);

        // Inflated with a null parent, so the view stays detached until an
        // AlertDialog.Builder.setView attaches it. That is why every dialog path later checks
        // getParent().
        dialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_change_password, null);

        // These lookups search the detached dialog view, because the password fields and plate
        // label are not in the fragment layout.
        edOldPass = (EditText) dialog.findViewById(R.id.ed_old_password);
        edNewPass = (EditText) dialog.findViewById(R.id.ed_put_new_password);
        edNewPass2 = (EditText) dialog.findViewById(R.id.ed_put_new_password2);
        mTextMotorPlate = (TextView) dialog.findViewById(R.id.tv_motor_plate_dialog);
    }

    private void init() {

        // Runs on every successful detail load, so the dialog header always shows the current
        // motor plate.
        mTextMotorPlate.setVisibility(View.VISIBLE);
        mTextMotorPlate.setText(motorInfo.getMotorPlate());

        // The other switch listeners follow the same pattern as this one. A user toggle opens the
        // password dialog for on or off. A toggle caused by a revert finds the flag set, clears it
        // and does nothing else.
        mSwitchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: the user turns the lock on, so the flag is false, a DEVICE_ON dialog
                // opens and statusLock becomes true. If the server later replies with anything but
                // "true", the flag is set, the switch is set to false, and this listener runs
                // again and only clears the flag.
                if (isChecked) {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_ON, Constants.FunctionConstants.COMMANDTYPE_LOCK);
                        // Records the requested state as the dialog opens, before any reply, so it
                        // does not show whether the command worked.
                        statusLock = true;
                    } else {
                        // Consumes the flag set by a revert or by the dialog's close button, so
                        // the next user toggle is handled normally.
                        mButtonCloseClicked = false;
                    }
                } else {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_OFF, Constants.FunctionConstants.COMMANDTYPE_LOCK);
                        statusLock = false;
                    } else {
                        mButtonCloseClicked = false;
                    }
                }
            }
        });

        // Same guarded pattern for buzz: a user toggle opens an on or off dialog, and a flagged
        // programmatic toggle is swallowed.
        mSwitchBuzz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_ON, Constants.FunctionConstants.COMMANDTYPE_BUZZ);
                        statusBuzz = true;
                    } else {
                        mButtonCloseClicked = false;
                    }
                } else {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_OFF, Constants.FunctionConstants.COMMANDTYPE_BUZZ);
                        statusBuzz = false;
                    } else {
                        mButtonCloseClicked = false;
                    }
                }

            }
        });

        // Find-motor is momentary: only switching it on opens a dialog. Every path in
        // showDialogSettings and sendSMS sets it back to off.
        mSwitchFindMotor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_ON, Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR);
                    } else {
                        mButtonCloseClicked = false;
                    }
                } else {
                    // Clears the flag on every switch-off, flagged or not. So the unflagged
                    // setChecked(false) calls that reset find-motor after a command end here
                    // without opening a dialog.
                    mButtonCloseClicked = false;
                }
            }
        });

        // Same guarded on/off pattern for auto lock, also recording the requested state in
        // statusAutoLock.
        mSwitchAutoLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_ON, Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK);
                        statusAutoLock = true;
                    } else {
                        mButtonCloseClicked = false;
                    }
                } else {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_OFF, Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK);
                        statusAutoLock = false;
                    } else {
                        mButtonCloseClicked = false;
                    }
                }
            }
        });

        // Same guarded on/off pattern for the emergency switch, recording the requested state in
        // statusEmergencyLock.
        mSwitchEmergency.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_ON, Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK);
                        statusEmergencyLock = true;
                    } else {
                        mButtonCloseClicked = false;
                    }
                } else {
                    if (!mButtonCloseClicked) {
                        showDialogSettings(Constants.FunctionConstants.DEVICE_OFF, Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK);
                        statusEmergencyLock = false;
                    } else {
                        mButtonCloseClicked = false;
                    }
                }
            }
        });

        // Opens a new AlertDialog around the shared password view on each tap. The positive button
        // sends the change over HTTP and the negative button sends it by SMS.
        mButtonChangePassDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old input because the same EditText instances are reused for every
                // opening.
                edOldPass.getText().clear();
                edNewPass.getText().clear();
                edNewPass2.getText().clear();

                // Fetched once per tap and captured by the negative-button handler below.
                final SmsManager smsManager = SmsManager.getDefault();

                // A new builder is made on each tap, but it is handed the same view, which must
                // have been detached after the previous dialog closed.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialog)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                if (FunctionFragment.this.dialog.getParent() != null) {
                                    ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                }
                            }
                        })
                        .setPositiveButton(R.string.send_command, new DialogInterface.OnClickListener() {
                            // Validation order: any empty field dismisses with a toast. Otherwise
                            // the new password and its repeat must match before the request is
                            // sent.
                            public void onClick(final DialogInterface dialog, int id) {

                                // Compares the text to "", so a field holding only spaces counts
                                // as filled.
                                if (edOldPass.getText().toString().equals("")
                                        || edNewPass.getText().toString().equals("")
                                        || edNewPass2.getText().toString().equals("")) {
                                    // Dismisses and detaches first, then shows the toast, so the
                                    // dialog view is free for the next tap.
                                    dialog.dismiss();
                                    if (FunctionFragment.this.dialog.getParent() != null) {
                                        ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                    }
                                    Toast.makeText(getActivity(), "2131165261. 2131165270", Toast.LENGTH_SHORT).show();
                                } else {
                                    // When the two new passwords differ, the else branch only
                                    // detaches the view and sends nothing.
                                    if (edNewPass.getText().toString().equals(edNewPass2.getText().toString())) {
                                        // Sends the motor ID, the old password, the
                                        // change-password command type, status 0, the new password
                                        // and the user ID in one call.
                                        CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), edOldPass.getText().toString(), Constants.FunctionConstants.COMMANDTYPE_CHANGE_PASSWORD, 0, edNewPass2.getText().toString(), userModel.getID());
                                        // Registered just after the request, on the same shared
                                        // object. Any later setOnLoadDataListener on that instance
                                        // replaces this handler.
                                        CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                            @Override
                                            public void onLoadDataSuccess(Object object) {
                                                // Success means the reply is exactly the string
                                                // "true". Any other string is treated as a refusal,
                                                // and a reply that is not a String makes this cast
                                                // throw.
                                                if (((String) object).equals("true")) {
                                                    // Both outcomes dismiss and detach the view; only
                                                    // the toast text differs.
                                                    dialog.dismiss();
                                                    if (FunctionFragment.this.dialog.getParent() != null) {
                                                        ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                                    }
                                                    Toast.makeText(getActivity(), R.string.change_password_success, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    dialog.dismiss();
                                                    if (FunctionFragment.this.dialog.getParent() != null) {
                                                        ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                                    }
                                                    Toast.makeText(getActivity(), "2131165261,2131165270", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onLoadDataFailure(String object) {
                                                // A transport failure closes the dialog the same way
                                                // as a refusal, with its own toast.
                                                dialog.dismiss();
                                                if (FunctionFragment.this.dialog.getParent() != null) {
                                                    ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                                }
                                                Toast.makeText(getActivity(), "2131165261,2131165306", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    } else {
                                        // detach the shared view so the dialog can be shown again
                                        if (FunctionFragment.this.dialog.getParent() != null) {
                                            ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                        }
                                    }

                                }
                            }
                        })
                        .setNegativeButton(R.string.send_sms, new DialogInterface.OnClickListener() {
                            // SMS path, with the same empty-field and match checks as the HTTP
                            // button.
                            public void onClick(final DialogInterface dialog, int id) {

                                // Same emptiness check as the HTTP button, so an empty field sends
                                // nothing over either channel.
                                if (edOldPass.getText().toString().equals("")
                                        || edNewPass.getText().toString().equals("")
                                        || edNewPass2.getText().toString().equals("")) {
                                    dialog.dismiss();
                                    if (FunctionFragment.this.dialog.getParent() != null) {
                                        ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                    }
                                    Toast.makeText(getActivity(), "2131165261. 2131165270", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (edNewPass.getText().toString().equals(edNewPass2.getText().toString())) {
                                        // Example: old password 1234 and new password 5678 produce
                                        // the text "doi mk,1234,5678". It is sent without sent or
                                        // delivery intents, so nothing reports whether it arrived.
                                        smsManager.sendTextMessage(phoneNumDevice, null, "doi mk," + edOldPass.getText().toString() + "," + edNewPass2.getText().toString(), null, null);
                                        dialog.dismiss();
                                        if (FunctionFragment.this.dialog.getParent() != null) {
                                            ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                        }
                                        // The success toast appears right after the send call, not
                                        // after any reply from the device.
                                        Toast.makeText(getActivity(), R.string.change_password_success, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // detach the shared view so the dialog can be shown again
                                        if (FunctionFragment.this.dialog.getParent() != null) {
                                            ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                        }
                                    }
                                }

                            }
                        });

                // show() builds and displays the dialog, attaching the shared view to it.
                builder.show();
            }
        });
    }

    //get phone number by calling API
    private void getPhoneNumber() {
        CustomHttpRequest.getInstance().init();
        // Requests the motor detail by the motor's ID. The success callback below casts the result
        // to MotorDetail.
        CustomHttpRequest.getInstance().getMotorDetail(motorInfo.getMotorID());
        // The listener is set on the shared instance after the request. A later request anywhere
        // in this screen replaces it.
        CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
            @Override
            public void onLoadDataSuccess(Object object) {
                motorDetail = (MotorDetail) object;
                // From here on, SMS commands and the SMS password change use this SIM number.
                phoneNumDevice = motorDetail.getSimTel();

                // The order matters. The sensor bits fill the status flags, checkStatusFunction
                // copies them to the switches, and only then does init() attach listeners. So the
                // initial setChecked calls open no dialogs.
                getMotorStatusBySensor(motorInfo);
                checkStatusFunction();

                // Also runs again if another detail load succeeds, which replaces each switch's
                // listener and click handler with fresh ones.
                init();
            }

            @Override
            public void onLoadDataFailure(String object) {
                // If an earlier load already stored the SIM number, a failure is ignored and the
                // screen stays usable.
                if (phoneNumDevice == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // A plain message alert whose only button leaves this screen.
                    builder.setMessage(R.string.no_internet)
                            .setTitle("Thông báo")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //go back to main fragment
                                    locationFragment = new LocationFragment();
                                    // The new fragment gets only the user model, not the motor.
                                    Bundle args = new Bundle();
                                    args.putSerializable(Constants.UserInfo.USER_MODEL, userModel);
                                    locationFragment.setArguments(args);
                                    // String.valueOf on a resource ID gives the ID's decimal
                                    // digits, not the string's text, so the tag is that number.
                                    replaceFragment(locationFragment, String.valueOf(R.string.location_fragment));
                                    dialog.dismiss();
                                    // Detaches the shared password view too, in case it is still
                                    // held by an earlier change-password dialog.
                                    if (FunctionFragment.this.dialog.getParent() != null) {
                                        ((ViewGroup) FunctionFragment.this.dialog.getParent()).removeView(FunctionFragment.this.dialog);
                                    }
                                }
                            });

                    builder.show();
                }
            }
        });
    }

    /**
     * Opens the password prompt for one command. statusDevice is the direction (DEVICE_ON or
     * DEVICE_OFF) and commandType picks the switch. The callbacks confirm, revert or reset that
     * switch depending on the channel and the reply.
     */
    private void showDialogSettings(int statusDevice, final int commandType) {

        //khoi tao dialog
        final CustomDialog mDialog = new CustomDialog(getActivity(), motorInfo.getMotorPlate(), commandType);
        mDialog.setOnInsertedPasswordListener(new CustomDialog.OnInsertedPasswordListener() {
            @Override
            public void onInserted(String pass, int sendType) {
                // Only SEND_TYPE_SMS uses SMS; any other send type goes to the HTTP branch.
                if (sendType == Constants.FunctionConstants.SEND_TYPE_SMS) {

                    // Every on-case forwards identical arguments to sendSMS, which does the
                    // per-command work. The default case drops unknown command types.
                    if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                        switch (commandType) {
                            case Constants.FunctionConstants.COMMANDTYPE_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            default:
                                break;
                        }
                    } else {
                        // The off switch has no find-motor case, so an off request for that
                        // command is dropped here. Its listener never opens an off dialog anyway.
                        switch (commandType) {
                            case Constants.FunctionConstants.COMMANDTYPE_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:

                                sendSMS(phoneNumDevice, pass, commandType, statusDevice);

                                break;
                            default:
                                break;
                        }
                    }


                } else {
                    // In the HTTP branch, each case issues updateDeviceInfo and then sets a
                    // listener that maps the reply onto its own switch.
                    if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                        switch (commandType) {
                            case Constants.FunctionConstants.COMMANDTYPE_LOCK:
                                // Passes the entered password and the direction along with the
                                // motor and user IDs.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        // On "true", setChecked(true) matches the switch the user
                                        // already turned on, so no change callback fires and no
                                        // dialog opens.
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.lock_on, Toast.LENGTH_SHORT).show();
                                            mSwitchLock.setChecked(true);
                                        } else {
                                            // The flag is set before the revert so the listener
                                            // fired by setChecked(false) consumes it instead of
                                            // opening an off dialog.
                                            mButtonCloseClicked = true;
                                            mSwitchLock.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        // A transport failure reverts the same way as a rejected
                                        // password; only the toast text differs.
                                        mButtonCloseClicked = true;
                                        mSwitchLock.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:
                                // Same request and reply handling as the lock case, applied to the
                                // buzz switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.buzz_on, Toast.LENGTH_SHORT).show();
                                            mSwitchBuzz.setChecked(true);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchBuzz.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchBuzz.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:
                                // Find-motor sends the on request like the others, but its reply
                                // handler never keeps the switch on.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            // Every find-motor outcome resets the switch to off
                                            // without the flag. The listener's unchecked branch
                                            // just clears the flag, so no dialog follows.
                                            mSwitchFindMotor.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.find_motor_on, Toast.LENGTH_SHORT).show();
                                        } else {
                                            mSwitchFindMotor.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mSwitchFindMotor.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:
                                // Same request and reply handling as the lock case, applied to the
                                // auto-lock switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.auto_lock_on, Toast.LENGTH_SHORT).show();
                                            mSwitchAutoLock.setChecked(true);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchAutoLock.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchAutoLock.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:
                                // Same request and reply handling as the lock case, applied to the
                                // emergency switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.emergency_lock_on, Toast.LENGTH_SHORT).show();
                                            mSwitchEmergency.setChecked(true);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchEmergency.setChecked(false);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchEmergency.setChecked(false);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            default:
                                break;
                        }
                    } else {
                        // Mirror of the on branch. On "true" the switch stays off. On refusal or
                        // failure the flag is set and the switch goes back on, and its listener
                        // swallows that change.
                        switch (commandType) {
                            case Constants.FunctionConstants.COMMANDTYPE_LOCK:
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "no value", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.lock_off, Toast.LENGTH_SHORT).show();
                                            // The switch is already off from the user's tap, so
                                            // this call changes nothing and fires no callback.
                                            mSwitchLock.setChecked(false);
                                        } else {
                                            mButtonCloseClicked = true;
                                            // Example: lock was on, the user turns it off and
                                            // enters a wrong password. The reply is not "true",
                                            // the flag is set, and setChecked(true) fires the
                                            // listener's checked branch, which only clears the
                                            // flag.
                                            mSwitchLock.setChecked(true);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchLock.setChecked(true);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:
                                // Same off-direction handling as the lock case, applied to the
                                // buzz switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.buzz_off, Toast.LENGTH_SHORT).show();
                                            mSwitchBuzz.setChecked(false);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchBuzz.setChecked(true);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchBuzz.setChecked(true);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:
                                // Off for find-motor sends nothing over HTTP; it only makes sure
                                // the switch reads off.
                                mSwitchFindMotor.setChecked(false);
                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:
                                // Same off-direction handling as the lock case, applied to the
                                // auto-lock switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.auto_lock_off, Toast.LENGTH_SHORT).show();
                                            mSwitchAutoLock.setChecked(false);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchAutoLock.setChecked(true);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchAutoLock.setChecked(true);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                break;
                            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:
                                // Same off-direction handling as the lock case, applied to the
                                // emergency switch.
                                CustomHttpRequest.getInstance().updateDeviceInfo(motorInfo.getMotorID(), pass, commandType, statusDevice, "", userModel.getID());
                                CustomHttpRequest.getInstance().setOnLoadDataListener(new CustomHttpRequest.OnLoadDataListener() {
                                    @Override
                                    public void onLoadDataSuccess(Object object) {
                                        if (((String) object).equals("true")) {
                                            Toast.makeText(getActivity(), R.string.emergency_lock_off, Toast.LENGTH_SHORT).show();
                                            mSwitchEmergency.setChecked(false);
                                        } else {
                                            mButtonCloseClicked = true;
                                            mSwitchEmergency.setChecked(true);
                                            Toast.makeText(getActivity(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onLoadDataFailure(String object) {
                                        mButtonCloseClicked = true;
                                        mSwitchEmergency.setChecked(true);
                                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        // Closing the dialog undoes the user's toggle. The flag is set before each setChecked so
        // the resulting callback is swallowed rather than reopening the dialog.
        mDialog.setOnButtonCloseClick(new CustomDialog.OnButtonCloseClick() {
            @Override
            public void onButtonCloseClick() {
                switch (commandType) {
                    case Constants.FunctionConstants.COMMANDTYPE_LOCK:
                        // Example: the user turned lock on and then pressed close. isChecked is
                        // true, so the flag is set and the switch goes off. The listener's
                        // unchecked branch sees the flag and clears it.
                        if (mSwitchLock.isChecked()) {
                            mButtonCloseClicked = true;
                            mSwitchLock.setChecked(false);
                        } else {
                            mButtonCloseClicked = true;
                            mSwitchLock.setChecked(true);
                        }
                        break;
                    case Constants.FunctionConstants.COMMANDTYPE_BUZZ:
                        if (mSwitchBuzz.isChecked()) {
                            mButtonCloseClicked = true;
                            mSwitchBuzz.setChecked(false);
                        } else {
                            mButtonCloseClicked = true;
                            mSwitchBuzz.setChecked(true);
                        }
                        break;
                    case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:
                        // For find-motor only the checked case arises here, because only turning
                        // it on opens a dialog.
                        if (mSwitchFindMotor.isChecked()) {
                            mButtonCloseClicked = true;
                            mSwitchFindMotor.setChecked(false);
                        } else {
                            mButtonCloseClicked = true;
                            mSwitchFindMotor.setChecked(true);
                        }
                        break;
                    case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:
                        if (mSwitchAutoLock.isChecked()) {
                            mButtonCloseClicked = true;
                            mSwitchAutoLock.setChecked(false);
                        } else {
                            mButtonCloseClicked = true;
                            mSwitchAutoLock.setChecked(true);
                        }
                        break;
                    case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:
                        if (mSwitchEmergency.isChecked()) {
                            mButtonCloseClicked = true;
                            mSwitchEmergency.setChecked(false);
                        } else {
                            mButtonCloseClicked = true;
                            mSwitchEmergency.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Shows the dialog; nothing is sent until its insert callback runs.
        mDialog.show();
    }

    /**
     * Sends one command by SMS to the given number, then sets the switch and shows a confirmation
     * toast straight away. No sent or delivery intents are passed, so the UI reflects the request,
     * not the device's answer.
     */
    private void sendSMS(String phoneNumDevice, String pass, int commandType, int statusDevice) {
        // Fetched per call, so each command uses the default SMS manager at that moment.
        final SmsManager smsManager = SmsManager.getDefault();
        switch (commandType) {
            case Constants.FunctionConstants.COMMANDTYPE_LOCK:
                if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                    // The lock on and off texts are fixed and carry no password. Every other
                    // command appends a comma and the password.
                    smsManager.sendTextMessage(phoneNumDevice, null, "khoa xe", null, null);
                    // The switch already shows this state from the user's tap, so this call fires
                    // no change callback.
                    mSwitchLock.setChecked(true);
                    Toast.makeText(getActivity(), R.string.lock_on, Toast.LENGTH_SHORT).show();
                } else {
                    smsManager.sendTextMessage(phoneNumDevice, null, "mo xe", null, null);
                    mSwitchLock.setChecked(false);
                    Toast.makeText(getActivity(), R.string.lock_off, Toast.LENGTH_SHORT).show();
                }
                break;
            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:
                if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                    // Example: password 1234 produces the text "buzz on,1234".
                    smsManager.sendTextMessage(phoneNumDevice, null, "buzz on," + pass, null, null);
                    mSwitchBuzz.setChecked(true);
                    Toast.makeText(getActivity(), R.string.buzz_on, Toast.LENGTH_SHORT).show();
                } else {
                    smsManager.sendTextMessage(phoneNumDevice, null, "buzz off," + pass, null, null);
                    mSwitchBuzz.setChecked(false);
                    Toast.makeText(getActivity(), R.string.buzz_off, Toast.LENGTH_SHORT).show();
                }
                break;
            case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:
                if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                    // Only the on direction exists for find-motor. Afterwards the switch is reset
                    // to off, and its unchecked listener branch just clears the flag.
                    smsManager.sendTextMessage(phoneNumDevice, null, "tim xe," + pass, null, null);
                    mSwitchFindMotor.setChecked(false);
                    Toast.makeText(getActivity(), R.string.find_motor_on, Toast.LENGTH_SHORT).show();
                }
                break;
            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:
                if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                    // Example: password 1234 produces "bat tu dong,1234"; the off command uses its
                    // own prefix with the same comma-password suffix.
                    smsManager.sendTextMessage(phoneNumDevice, null, "bat tu dong," + pass, null, null);
                    mSwitchAutoLock.setChecked(true);
                    Toast.makeText(getActivity(), R.string.auto_lock_on, Toast.LENGTH_SHORT).show();
                } else {
                    smsManager.sendTextMessage(phoneNumDevice, null, "tat tu dong," + pass, null, null);
                    mSwitchAutoLock.setChecked(false);
                    Toast.makeText(getActivity(), R.string.auto_lock_off, Toast.LENGTH_SHORT).show();
                }
                break;
            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:
                if (statusDevice == Constants.FunctionConstants.DEVICE_ON) {
                    // Same prefix-plus-password form as the other commands, with its own prefix
                    // for each direction.
                    smsManager.sendTextMessage(phoneNumDevice, null, "khoa khan cap," + pass, null, null);
                    mSwitchEmergency.setChecked(true);
                    Toast.makeText(getActivity(), R.string.emergency_lock_on, Toast.LENGTH_SHORT).show();
                } else {
                    smsManager.sendTextMessage(phoneNumDevice, null, "tat khan cap," + pass, null, null);
                    mSwitchEmergency.setChecked(false);
                    Toast.makeText(getActivity(), R.string.emergency_lock_off, Toast.LENGTH_SHORT).show();
                }
                break;
            // Unknown command types send nothing and leave every switch as it is.
            default:
                break;
        }
    }

    /**
     * Copies the four status flags onto their switches; find-motor is not included and stays as
     * the layout set it. This must run before init() attaches listeners, or each setChecked here
     * that changes a switch would open a password dialog.
     */
    private void checkStatusFunction() {
        if (statusLock) {
            mSwitchLock.setChecked(true);
        } else {
            mSwitchLock.setChecked(false);
        }
        if (statusBuzz) {
            mSwitchBuzz.setChecked(true);
        } else {
            mSwitchBuzz.setChecked(false);
        }
        if (statusAutoLock) {
            mSwitchAutoLock.setChecked(true);
        } else {
            mSwitchAutoLock.setChecked(false);
        }
        if (statusEmergencyLock) {
            mSwitchEmergency.setChecked(true);
        } else {
            mSwitchEmergency.setChecked(false);
        }
    }

    /**
     * Reads the motor's sensor value as a bit set: 32 sets statusLock, 16 sets statusBuzz, 64 sets
     * statusAutoLock and 4 sets statusEmergencyLock. Example: a sensor value of 36 (32 + 4) sets
     * statusLock and statusEmergencyLock to true and the other two to false.
     */
    private void getMotorStatusBySensor(MotorInfo motor) {

        // Each test masks one bit and compares it to the mask itself, so the other bits in the
        // value never affect the result.
        if ((motor.getSensor() & 32) == 32) {
            statusLock = true;
        } else {
            statusLock = false;
        }
        if ((motor.getSensor() & 16) == 16) {
            statusBuzz = true;
        } else {
            statusBuzz = false;
        }
        if ((motor.getSensor() & 64) == 64) {
            statusAutoLock = true;
        } else {
            statusAutoLock = false;
        }
        // The bits not tested here leave every flag unchanged.
        if ((motor.getSensor() & 4) == 4) {
            statusEmergencyLock = true;
        } else {
            statusEmergencyLock = false;
        }
    }
}
