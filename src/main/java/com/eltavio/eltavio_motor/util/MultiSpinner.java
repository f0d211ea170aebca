/*
 * Turns a Spinner into a multi-choice picker. setItems stores the list, a fresh all-false tick
 * array and the listener. Each tap opens a check-box dialog whose clicks write straight into that
 * array. When the dialog closes, the spinner's single shown row is rebuilt from the ticks and the
 * listener gets the array. setItems must run before the first tap, because performClick and
 * onDismiss read items and selected.
 */
package com.eltavio.eltavio_motor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/*
 * Multi-choice motor picker: a tap opens a list with a check box a row; once the list closes the
 * spinner shows the chosen items (or allText when none is chosen) and the listener gets the ticks.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener,
        DialogInterface.OnDismissListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private List<String> items;
    /**
     * Indexed like items. It is given to the dialog so reopening shows earlier ticks, and the same
     * array, not a copy, goes to the listener.
     */
    private boolean[] selected;
    private String allText;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
        this.items = items;
        this.allText = allText;
        this.listener = listener;
        selected = new boolean[items.size()];
        showText(allText);
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items.toArray(new String[0]), selected, this)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(this)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                // The separator is added only before the second and later names; for example,
                // ticks at 0 and 2 of A, B, C give "A, C".
                text.append(text.length() == 0 ? "" : ", ").append(items.get(i));
            }
        }
        showText(text.length() == 0 ? allText : text.toString());
        listener.onItemsSelected(selected);
    }

    private void showText(String text) {
        // The adapter holds one row, the summary text, so the spinner shows it as its only item.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{text}));
    }
}
