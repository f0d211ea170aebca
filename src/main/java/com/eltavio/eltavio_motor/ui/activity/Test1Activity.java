/*
 * Screen that requests the function list for fixed arguments on start and logs each function's
 * name when its button is pressed. init sets an empty list, and the response replaces it through
 * onLoadDataSuccess; failures show errorMsg in a toast.
 */
package com.eltavio.eltavio_motor.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.FunctionModel;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.util.CustomHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class Test1Activity extends AppCompatActivity implements CustomHttpRequest.OnLoadDataListener{

    private TextView mTextView;
    private Button mButtonTest;
    private UserModel userModel;
    private String mAuthToken;
    private List<FunctionModel> mFunctionModelList;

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
                // Before the response arrives the list is the empty one from init, so a press logs
                // nothing.
                for (int i = 0; i < mFunctionModelList.size(); i++){
                    Log.e("group name:  : ", mFunctionModelList.get(i).getName() + "" );
                }
            }
        });
    }



    public void init(){
        // Starts empty so the button loop has a list to walk before any response arrives.
        mFunctionModelList = new ArrayList<>();
        CustomHttpRequest.getInstance().init();
        // The arguments "1" and 5373 are passed as they stand, and the listener is registered
        // after the call is issued.
        CustomHttpRequest.getInstance().getFunction("1", 5373);
        CustomHttpRequest.getInstance().setOnLoadDataListener(this);
    }

    @Override
    public void onLoadDataSuccess(Object object) {
        // Unchecked cast: the response object is taken to be a List<FunctionModel>.
        mFunctionModelList = (List<FunctionModel>) object;
    }

    @Override
    public void onLoadDataFailure(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }
}
