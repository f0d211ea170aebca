/*
 * Shows a static guide screen: the base fragment inflates the guide layout, and no views are bound
 * or wired afterwards.
 */
package com.eltavio.eltavio_motor.ui.fragment;

import android.view.View;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;

public class GuideFragment extends BaseFragment {

    @Override
    protected void onCreateContentView(View rootView) {
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_guide;
    }
}
