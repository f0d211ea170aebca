package com.eltavio.eltavio_motor.ui.base;

import android.support.v7.app.AppCompatActivity;

/*
 * The activity type BaseFragment.getBaseActivity returns.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
