/*
 * Base for screens hosted in a fragment container: onCreateView inflates the layout id a subclass
 * returns, without attaching it to the container, then lets the subclass bind its views before the
 * root is returned.
 */
package com.eltavio.eltavio_motor.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/*
 * Screen shown in MainActivity's fragment_container: inflates getFragmentLayoutId() and hands the
 * view to onCreateContentView.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        onCreateContentView(rootView);
        return rootView;
    }

    protected abstract void onCreateContentView(View rootView);

    protected abstract int getFragmentLayoutId();

    /**
     * Casts the host activity, so a host that is not a BaseActivity throws ClassCastException;
     * while detached this returns null.
     */
    protected BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
