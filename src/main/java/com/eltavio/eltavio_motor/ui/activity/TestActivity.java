/*
 * Screen that loads the detail for one fixed motor ID on start and, when its button is pressed,
 * opens MapsActivity for that motor. onLoadDataSuccess keeps the loaded detail in mMotorDetail,
 * and the button does nothing until then. Failures show errorMsg in a toast.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.CarModel;
import com.eltavio.eltavio_motor.model.MotorDetail;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;
import com.eltavio.eltavio_motor.util.Constants;

import java.util.List;

public class TestActivity extends Activity implements CustomHttpRequest.OnLoadDataListener{

    private TextView mTextView;
    private Button mButtonTest;
    private String mAuthToken;
    private List<CarModel> mCarModels;
    private MotorDetail mMotorDetail;
    /**
     * Extra key for the MotorDetail passed to MapsActivity; MapsActivity reads only the MOTOR_INFO
     * extra, not this one.
     */
    public static final String CAR_DETAIL_KEY = "car key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mTextView = (TextView) findViewById(R.id.text_test);
        mButtonTest = (Button) findViewById(R.id.button_test);

        init();
        mButtonTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores presses until the detail has loaded.
                if (mMotorDetail == null) return;
                Intent intent = new Intent(TestActivity.this, MapsActivity.class);
                intent.putExtra(CAR_DETAIL_KEY, mMotorDetail);
                // MapsActivity polls by the ID in motorInfo and uses its plate in the dialog, so
                // both are copied from the loaded detail.
                MotorInfo motorInfo = new MotorInfo(mMotorDetail.getmMotorPlate());
                motorInfo.setMotorID(mMotorDetail.getmMotorID());
                intent.putExtra(Constants.MotorInfo.MOTOR_INFO, motorInfo);
                startActivity(intent);
            }
        });

    }



    public void init(){
        CustomHttpRequest.getInstance().init();
        // Requests the detail for the fixed motor ID 292661 on the shared request object; the
        // listener is registered after the call is issued.
        CustomHttpRequest.getInstance().getMotorDetail(292661);
        CustomHttpRequest.getInstance().setOnLoadDataListener(this);
    }

    @Override
    public void onLoadDataSuccess(Object object) {
        mMotorDetail = (MotorDetail) object;
    }

    @Override
    public void onLoadDataFailure(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }
}
