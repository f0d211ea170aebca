/*
 * Turns a list of ReviewJourney records into list rows with a header row at position 0. Each data
 * row shows its position as a serial number, the time part of the record's date-time text, and a
 * status string that Helper derives from the whole record. Row views are inflated once and their
 * TextViews are cached in a holder kept in the view tag.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.ReviewJourney;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;

public class ReviewJourneyAdapter extends BaseAdapter {

	Helper helper;
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * The constructor swaps in the caller's list without copying it.
	 */
	private ArrayList<ReviewJourney> listReviewJourney = new ArrayList<ReviewJourney>();

	private class MyViewHolder {

		public LinearLayout layoutItem;
		public TextView txtSTT;
	    public TextView txtTime;
	    public TextView txtSpeed;

		public MyViewHolder(View v) {
			layoutItem = (LinearLayout) v.findViewById(R.id.layout_item_journey);
			txtSTT = (TextView) v.findViewById(R.id.txtSTT);
			txtTime = (TextView) v.findViewById(R.id.txtTime);
			txtSpeed = (TextView) v.findViewById(R.id.txtSpeed);
		}
	}

	public ReviewJourneyAdapter(Context c,
			ArrayList<ReviewJourney> listReviewJourney) {
		mContext = c;
		this.listReviewJourney = listReviewJourney;
		inflater = LayoutInflater.from(mContext);
		helper = new Helper(mContext);
	}

	@Override
	public int getCount() {
		// One extra row for the header
		return listReviewJourney.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// getItem always returns null and getItemId always returns 0, so row data is read only
		// from the list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHolder holder;
		// Recycled views already hold their holder in the tag from the inflation below.
		if (null == view) {
			view = inflater.inflate(R.layout.item_review_journey, null);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		// Row 0 is the header
		if (position == 0) {
			holder.txtSTT.setText("STT");
			holder.txtTime.setText("Thời gian");
			holder.txtSpeed.setText("Trạng thái");
			
		} else {
			ReviewJourney car = listReviewJourney.get(position - 1);

			// Keep only the time part of the date-time value
			String[] arraySTR = car.getRealTime().trim().split("T");

			// The date-time text is split on every "T", and entry 1 is the part between the first
			// and second "T", so "dateTtime" shows "time"; text with no "T" makes index 1 throw
			// ArrayIndexOutOfBoundsException.
			holder.txtSTT.setText(String.valueOf(position));
			holder.txtTime.setText(arraySTR[1]);

			// The status column gets the full record, not one field, and Helper chooses the text.
			holder.txtSpeed.setText(helper.getCarSignalStatus(car));

		}

		return view;
	}
}
