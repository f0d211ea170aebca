/*
 * Callback for a left-menu click, passing the clicked item's integer id.
 */
package com.eltavio.eltavio_motor.data.listener;

public interface OnMenuLeftItemClickListener {
    void onLeftClickItem(int idItem);
}
