/*
 * Fills a ListView with a check-point report table. The first row is a fixed header, and each
 * remaining row shows one CheckPoint: plate, driver, licence, stop name, address, arrival and
 * departure times, and total time. The adapter reports one row more than the list holds, and
 * getView maps row n to list index n-1, so the header appears even for an empty list. Row views
 * are recycled through a holder kept in each view's tag.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.CheckPoint;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;

public class ReportCheckPointAdapter extends BaseAdapter{
    private ArrayList<CheckPoint> listCheckPoint = new ArrayList<>();
    private Context mContext;
    LayoutInflater inflater;
    Helper helper;
    public ReportCheckPointAdapter(Context mContext, ArrayList<CheckPoint> listMotorCheckPoint) {
        this.mContext = mContext;
        // The list is held by reference, so the caller's list is the data source.
        this.listCheckPoint = listMotorCheckPoint;
        inflater = (LayoutInflater.from(this.mContext));
        helper = new Helper(mContext);
    }

    @Override
    public int getCount() {
        // One is added for the header row, so an empty list yields a single header row.
        return listCheckPoint.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed: getItem returns null and getItemId returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        // Recycled views already carry their holder in the tag, so lookups by id happen only when
        // a row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_report_checkpoint, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Row 0 gets the fixed column titles. Every field is set in both branches, so a recycled
        // data row reused here keeps no old text.
        if(position==0){
            myViewHolder.txtSTT.setText("STT");
            myViewHolder.txtCarPlate.setText("Biển số");
            myViewHolder.txtDriverName.setText("Tên tài xế");
            myViewHolder.txtDriverLicenseNo.setText("Số giấy phép");
            myViewHolder.textCheckPoint.setText("Điểm kiểm tra");
            myViewHolder.textAddress.setText("Địa điểm");
            myViewHolder.textStartTime.setText("Thời gian đến");
            myViewHolder.textEndTime.setText("Thời gian đi");
            myViewHolder.textSumTime.setText("Tổng thời gian");
        }else{
            // The index is shifted by one to skip the header: row 3 shows list index 2 with serial
            // number 3.
            CheckPoint report = listCheckPoint.get(position-1);
            myViewHolder.txtSTT.setText(String.valueOf(position));
            myViewHolder.txtCarPlate.setText(report.getMotorPlate());
            myViewHolder.txtDriverName.setText(report.getDriverName());
            myViewHolder.txtDriverLicenseNo.setText(report.getDriverLicenseNo());
            myViewHolder.textCheckPoint.setText(report.getStopPointName());
            myViewHolder.textAddress.setText(report.getAddress());
            // Stop and go times are formatted by Helper.convertTime. The stay duration is scaled
            // by 1000 in long arithmetic before it is formatted.
            myViewHolder.textStartTime.setText(helper.convertTime(report.getStopTime()));
            myViewHolder.textEndTime.setText(helper.convertTime(report.getGoTime()));
            myViewHolder.textSumTime.setText(helper.returnEasyViewTime(report.getTime()*1000L));
        }
        return view;
    }
    /**
     * Caches the nine column views of one row.
     */
    private class MyViewHolder{
        private TextView txtSTT;
        private TextView txtCarPlate;
        private TextView txtDriverName;
        private TextView txtDriverLicenseNo;
        private TextView textCheckPoint;
        private TextView textAddress;
        private TextView textStartTime;
        private TextView textEndTime;
        private TextView textSumTime;

        public MyViewHolder(View itemView) {
            txtSTT = (TextView)itemView.findViewById(R.id.txtSTT);
            txtCarPlate = (TextView)itemView.findViewById(R.id.txtCarPlate);
            txtDriverName = (TextView)itemView.findViewById(R.id.txtDriverName);
            txtDriverLicenseNo = (TextView)itemView.findViewById(R.id.txtDriverLicenseNo);
            textCheckPoint = (TextView)itemView.findViewById(R.id.textCheckPoint);
            textAddress = (TextView)itemView.findViewById(R.id.textAddress);
            textStartTime = (TextView)itemView.findViewById(R.id.textStartTime);
            textEndTime = (TextView)itemView.findViewById(R.id.textEndTime);
            textSumTime = (TextView)itemView.findViewById(R.id.textSumTime);
        }
    }
}
