/*
 * Turns a list of RunningTime records into list rows, one row per record plus a fixed header row
 * at position 0 holding the column titles. Positions after 0 read record position-1, and the
 * number shown in the first column is the position itself. Each row view is inflated once, and its
 * TextViews are cached in a holder stored in the view's tag so recycled views skip the lookups.
 * Helper formats the start time and the driving duration.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.RunningTime;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;

public class ReportRunningTimeAdapter extends BaseAdapter {
	/**
	 * Built once from the constructor's context and shared by every row for time formatting.
	 */
	Helper helper;
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list without copying it, so a
	 * null argument makes getCount throw NullPointerException.
	 */
	private ArrayList<RunningTime> listRunningTime = new ArrayList<RunningTime>();

	/**
	 * Caches the eight TextViews of one inflated row so getView does not repeat findViewById on
	 * recycled views.
	 */
	private class MyViewHolder {

		private TextView txtSTT4;
		private TextView txtCarNumber4;
		private TextView txtDriverName4;
		private TextView txtLatLng4;
		private TextView txtAdd4;
		private TextView txtTime4;
		private TextView txtDriverTime4;
		private TextView txtCanhBao4;

		public MyViewHolder(View v) {
			txtSTT4 = (TextView) v.findViewById(R.id.txtSTT4);
			txtCarNumber4 = (TextView) v.findViewById(R.id.txtCarNumber4);
			txtDriverName4 = (TextView) v.findViewById(R.id.txtDriverName4);
			txtLatLng4 = (TextView) v.findViewById(R.id.txtLatLng4);
			txtAdd4 = (TextView) v.findViewById(R.id.txtAdd4);
			txtTime4 = (TextView) v.findViewById(R.id.txtTime4);
			txtDriverTime4 = (TextView) v.findViewById(R.id.txtDriverTime4);
			txtCanhBao4 = (TextView) v.findViewById(R.id.txtCanhBao4);

		}
	}

	public ReportRunningTimeAdapter(Context c,
			ArrayList<RunningTime> listMotorRunningTime) {
		mContext = c;
		listRunningTime = listMotorRunningTime;
		inflater = LayoutInflater.from(mContext);
		helper = new Helper(mContext);
	}

	@Override
	public int getCount() {
		// One extra row for the header
		return listRunningTime.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are not exposed as items: every position gives null here, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHolder holder;
		// A recycled view carries the holder set when it was inflated below, so the tag cast
		// relies on this adapter having created the view.
		if (null == view) {
			view = inflater.inflate(R.layout.item_running_time, null);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		// Row 0 is the header
		if (position == 0) {
			// Both branches set every TextView, so a recycled data row reused as the header, or
			// the reverse, keeps no stale text.
			holder.txtSTT4.setText("STT");
			holder.txtCarNumber4.setText("Biển số");
			holder.txtDriverName4.setText("Họ tên lái xe");
			holder.txtLatLng4.setText("Tọa độ bắt đầu");
			holder.txtAdd4.setText("Địa chỉ bắt đầu");
			holder.txtTime4.setText("Thời điểm bắt đầu");
			holder.txtDriverTime4.setText("Thời gian lái");
			holder.txtCanhBao4.setText("Cảnh báo");
		} else {
			// Position 1 maps to index 0; for example position 3 shows list entry 2 and the serial
			// number 3.
			RunningTime report = listRunningTime.get(position - 1);
			holder.txtSTT4.setText(String.valueOf(position));
			holder.txtCarNumber4.setText(report.getMotorPlate());
			holder.txtDriverName4.setText(report.getDriverName());
			holder.txtLatLng4
					.setText(report.getStartLat() + " " + report.getStartLng());
			holder.txtAdd4.setText(report.getStartAddress());
			holder.txtTime4.setText(helper.convertTime(report.getStartTime()));
			// The time value is taken as seconds and scaled to milliseconds in long arithmetic
			// because of the L suffix, so 90 becomes 90000 and large values cannot overflow int.
			holder.txtDriverTime4.setText(helper.returnEasyViewTime(report.getTime()*1000L));
			// Cleared explicitly so a recycled header row does not keep its column title here.
			holder.txtCanhBao4.setText("");

		}

		return view;
	}

}
