/*
 * Shows a dialog that confirms a remote command for one motor, collects a password when one is
 * needed and reports it through a listener together with the chosen channel, SMS or command. The
 * constructor inflates the layout and binds the views at once. That lets onCreate, which runs when
 * the dialog is first shown, fill in the plate text, pick the title from the command type and wire
 * the buttons. Callers register OnInsertedPasswordListener and OnButtonCloseClick before showing,
 * because without them the send and close buttons never dismiss the dialog.
 */
package com.eltavio.eltavio_motor.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.util.Constants;

public class CustomDialog extends Dialog {
    private Context mContext;
    private View mView;

    private TextView
            mTextTitle,
            mButtonSendSMS,
            mButtonSendCommand,
            mTextMotorPlate;

    private EditText
            mEdTextPassword;

    private ImageView
            mButtonClose;

    private String motorPlate = "";

    /**
     * Command code from Constants.FunctionConstants. It is fixed at construction and read in
     * onCreate and in both send handlers.
     */
    private int commandType = 0;

    public void setOnInsertedPasswordListener(OnInsertedPasswordListener onInsertedPasswordListener) {
        mOnInsertedPasswordListener = onInsertedPasswordListener;
    }

    /**
     * Receives the password and the send type. It may be null, in which case sending shows an
     * error or does nothing.
     */
    private OnInsertedPasswordListener mOnInsertedPasswordListener;

    private OnButtonCloseClick mOnButtonCloseClick;

    public void setOnButtonCloseClick(OnButtonCloseClick onButtonCloseClick) {
        mOnButtonCloseClick = onButtonCloseClick;
    }

    /**
     * Views are looked up here rather than in onCreate, so the fields are non-null as soon as the
     * object exists.
     */
    public CustomDialog(Context context, String motorPlate, int commandType) {
        super(context);
        this.mContext = context;
        this.motorPlate = motorPlate;
        this.commandType = commandType;

        mView = View.inflate(this.mContext, R.layout.dialog_insert_password, null);

        findViews(mView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(true);
        setContentView(mView);

        // Overrides the outside-touch setting above: with cancelable false, neither back nor a
        // touch outside closes the dialog, so the buttons are the only way out.
        setCancelable(false);

        // Concatenating with "" makes a null plate show as the text null instead of failing.
        mTextMotorPlate.setText(motorPlate + "");

        // Only LOCK hides the password field. COMMANDTYPE_CHANGE_PASSWORD and unknown codes match
        // no case and keep the title and field as the layout defines them.
        switch (commandType) {
            case Constants.FunctionConstants.COMMANDTYPE_LOCK:
                mTextTitle.setText(R.string.title_lock);
                mEdTextPassword.setVisibility(View.GONE);
                break;

            case Constants.FunctionConstants.COMMANDTYPE_BUZZ:
                mTextTitle.setText(R.string.title_buzz);
                mEdTextPassword.setVisibility(View.VISIBLE);
                break;

            case Constants.FunctionConstants.COMMANDTYPE_FIND_MOTOR:
                mTextTitle.setText(R.string.title_find_motor);
                mEdTextPassword.setVisibility(View.VISIBLE);
                break;

            case Constants.FunctionConstants.COMMANDTYPE_AUTO_LOCK:
                mTextTitle.setText(R.string.title_auto_lock);
                mEdTextPassword.setVisibility(View.VISIBLE);
                break;

            case Constants.FunctionConstants.COMMANDTYPE_EMERGENCY_LOCK:
                mTextTitle.setText(R.string.title_emergency_lock);
                mEdTextPassword.setVisibility(View.VISIBLE);
                break;
        }

        mButtonSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For every command except LOCK, an empty password sets an error on the field and
                // keeps the dialog open. A missing listener gets the same error.
                if (commandType != Constants.FunctionConstants.COMMANDTYPE_LOCK) {
                    if (!mEdTextPassword.getText().toString().equals("")) {
                        if (mOnInsertedPasswordListener != null) {
                            mOnInsertedPasswordListener.onInserted(mEdTextPassword.getText().toString(), Constants.FunctionConstants.SEND_TYPE_SMS);
                            dismiss();
                        } else {
                            mEdTextPassword.setError("Nhập mật khẩu để kích hoạt chức năng");
                        }
                    } else {
                        mEdTextPassword.setError("Nhập mật khẩu để kích hoạt chức năng");
                    }
                } else {
                    // LOCK sends whatever the hidden field holds, normally empty, and needs only a
                    // listener.
                    if (mOnInsertedPasswordListener != null) {
                        mOnInsertedPasswordListener.onInserted(mEdTextPassword.getText().toString(), Constants.FunctionConstants.SEND_TYPE_SMS);
                        dismiss();
                    }
                }
            }
        });

        // Mirrors the SMS handler and differs only in passing SEND_TYPE_COMMAND.
        mButtonSendCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commandType != Constants.FunctionConstants.COMMANDTYPE_LOCK) {
                    if (!mEdTextPassword.getText().toString().equals("")) {
                        if (mOnInsertedPasswordListener != null) {
                            mOnInsertedPasswordListener.onInserted(mEdTextPassword.getText().toString(), Constants.FunctionConstants.SEND_TYPE_COMMAND);
                            dismiss();
                        } else {
                            mEdTextPassword.setError("Nhập mật khẩu để kích hoạt chức năng");
                        }
                    } else {
                        mEdTextPassword.setError("Nhập mật khẩu để kích hoạt chức năng");
                    }
                } else {
                    if (mOnInsertedPasswordListener != null) {
                        mOnInsertedPasswordListener.onInserted(mEdTextPassword.getText().toString(), Constants.FunctionConstants.SEND_TYPE_COMMAND);
                        dismiss();
                    }
                }
            }
        });

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a close listener the button does nothing, and since cancel is also
                // disabled the dialog stays open.
                if (mOnButtonCloseClick != null) {
                    mOnButtonCloseClick.onButtonCloseClick();
                    dismiss();
                    Log.e("Function", "Dialog dismiss");
                }
            }
        });
        // A transparent window background lets only the layout's own background show.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(d);

        // Copies the current window attributes so that only width and height change: full screen
        // width, with height fitted to the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Each id must exist in dialog_insert_password with the cast type, or a null value or a
     * ClassCastException follows.
     */
    private void findViews(View mView) {
        mTextTitle = (TextView) mView.findViewById(R.id.tv_title_dialog);
        mEdTextPassword = (EditText) mView.findViewById(R.id.ed_dialog_password);
        mButtonSendSMS = (TextView) mView.findViewById(R.id.btn_sms);
        mButtonSendCommand = (TextView) mView.findViewById(R.id.btn_command);
        mTextMotorPlate = (TextView) mView.findViewById(R.id.tv_dialog_motor_plate);
        mButtonClose = (ImageView) mView.findViewById(R.id.btn_close);
    }

    /**
     * password is the field text, which is empty for LOCK; sendType is SEND_TYPE_SMS or
     * SEND_TYPE_COMMAND.
     */
    public interface OnInsertedPasswordListener {
        void onInserted(String password, int sendType);
    }

    /**
     * Called just before the dialog dismisses itself from the close button.
     */
    public interface OnButtonCloseClick {
        void onButtonCloseClick();
    }
}
