/*
 * Turns a list of MotorStop records into list rows, with a header row of column titles at position
 * 0 and record position-1 at each later position. Views are inflated once and reused through a
 * holder kept in the view tag. Each data row shows plate, driver, stop time formatted by Helper, a
 * stop-or-park status taken from the sensor field, the total duration and the address.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.MotorStop;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;

public class ReportStopParkingAdapter extends BaseAdapter {
	Helper helper;
	private Context mContext;
	LayoutInflater inflater;
	/**
	 * Replaced by the constructor argument, which is kept as given rather than copied.
	 */
	private ArrayList<MotorStop> listMotorStop = new ArrayList<MotorStop>();

	/**
	 * Holds the seven TextViews of one row, found once when the row is inflated.
	 */
	private class MyViewHolder {

		private TextView txtSTT5;
		private TextView txtCarNumber5;
		private TextView txtDriverName5;
		private TextView txtTime5;
		private TextView txtStatus5;
		private TextView txtSumTime5;
		private TextView txtAdd5;

		public MyViewHolder(View v) {

			txtSTT5 = (TextView) v.findViewById(R.id.txtSTT5);
			txtCarNumber5 = (TextView) v.findViewById(R.id.txtCarNumber5);
			txtDriverName5 = (TextView) v.findViewById(R.id.txtDriverName5);
			txtTime5 = (TextView) v.findViewById(R.id.txtTime5);
			txtStatus5 = (TextView) v.findViewById(R.id.txtStatus5);
			txtSumTime5 = (TextView) v.findViewById(R.id.txtSumTime5);
			txtAdd5 = (TextView) v.findViewById(R.id.txtAdd5);

		}
	}

	public ReportStopParkingAdapter(Context c,
			ArrayList<MotorStop> listMotorStop) {
		mContext = c;
		this.listMotorStop = listMotorStop;
		inflater = LayoutInflater.from(mContext);
		helper = new Helper(mContext);
	}

	@Override
	public int getCount() {
		// One extra row for the header
		return listMotorStop.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Items are not exposed: every position returns null, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MyViewHolder holder;
		// Reused views already carry their holder in the tag, set just below when first inflated.
		if (null == view) {
			view = inflater.inflate(R.layout.item_report_stop_parking, null);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MyViewHolder) view.getTag();
		}
		// Row 0 is the header
		if (position == 0) {
			// Every column is set in both branches so recycled rows never show leftover text.
			holder.txtSTT5.setText("STT");
			holder.txtCarNumber5.setText("Biển số");
			holder.txtDriverName5.setText("Họ tên lái xe");
			holder.txtTime5.setText("Thời gian");
			holder.txtStatus5.setText("Trạng thái");
			holder.txtSumTime5.setText("Tổng thời gian");
			holder.txtAdd5.setText("Địa chỉ");

		} else {
			// Position p shows list entry p-1 and the serial number p.
			MotorStop report = listMotorStop.get(position - 1);
			holder.txtSTT5.setText(String.valueOf(position));
			holder.txtCarNumber5.setText(report.getMotorPlate());
			holder.txtDriverName5.setText(report.getDriverName());
			holder.txtTime5.setText(helper.convertTime(report.getStopTime()));
		
			// Lowest sensor bit set means stopped, otherwise parked
			if((report.getSensor()&0x0001) == 0x0001 ){
				// Only bit 0 is tested, so sensor 5 (binary 101) shows the stop text and sensor 4
				// (binary 100) shows the park text.
				holder.txtStatus5.setText(mContext.getString(R.string.stop));
			}
			else{
				holder.txtStatus5.setText(mContext.getString(R.string.park));
			}
			
			// The second count is widened to milliseconds as a long before formatting, so 120
			// becomes 120000.
			holder.txtSumTime5.setText(helper.returnEasyViewTime(report.getSecondNumber()*1000L));
			holder.txtAdd5.setText(report.getAddress());
		}

		return view;
	}
}
