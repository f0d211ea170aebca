package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/*
 * The plate picker's adapter: one row layout (a TextView) for the spinner and its drop-down.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, int rowLayout, List<String> items) {
        super(context, rowLayout, items);
    }
}
