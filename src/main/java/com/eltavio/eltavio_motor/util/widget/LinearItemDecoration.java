package com.eltavio.eltavio_motor.util.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/*
 * The drawer list's row divider: the theme's list divider under each row.
 */
public class LinearItemDecoration extends DividerItemDecoration {

    public LinearItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
