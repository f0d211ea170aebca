/*
 * Fills a ListView with a service report table. Row 0 carries fixed column titles, and each later
 * row shows one MotorInfoService record: group, plate, VIN, device id, SIM number, package,
 * payment and expiry dates, firmware version and status. getCount adds one to the list size for
 * the header, and getView reads list index position-1 for the other rows, so the displayed serial
 * equals the row number. Views are recycled through a holder stored in each row's tag.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.model.MotorInfoService;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;

public class ReportMotorInfoAdapter extends BaseAdapter{
    private ArrayList<MotorInfoService> listMotorInfoService = new ArrayList<>();
    private Context mContext;
    LayoutInflater inflater;
    Helper helper;
    public ReportMotorInfoAdapter(Context mContext, ArrayList<MotorInfoService> listMotorInfoService) {
        this.mContext = mContext;
        // The list is held by reference, so the caller's list is the data source.
        this.listMotorInfoService = listMotorInfoService;
        inflater = (LayoutInflater.from(this.mContext));
        helper = new Helper(mContext);
    }

    @Override
    public int getCount() {
        // There is one extra row for the header, so an empty list shows only the header.
        return listMotorInfoService.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed, so callers get null and 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        // A new row is inflated only when none is offered for reuse. Its holder is stored in the
        // tag so later binds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_motor_info_service, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // Every field is set in both branches, so a view recycled between header and data rows
        // shows no leftover text.
        if(position==0){
            myViewHolder.txtSTT.setText("STT");
            myViewHolder.txtGruopName.setText("Nhóm (Công ty)");
            myViewHolder.txtCarPlate.setText("Biển số");
            myViewHolder.txtVinNumber.setText("Số vin");
            myViewHolder.txtThietBi.setText("Thiết bị");
            myViewHolder.txtSimTel.setText("Số sim");
            myViewHolder.txtPayment.setText("Gói cước - phí dịch vụ");
            myViewHolder.txtPayDate.setText("Ngày thanh toán");
            myViewHolder.txtExpDate.setText("Ngày hết hạn");
            myViewHolder.txtFirmwave.setText("Firmwave");
            myViewHolder.txtCanhBao.setText("Cảnh báo");
        }else{
            // Using position-1 skips the header, so row 1 shows the first record with serial 1.
            MotorInfoService report = listMotorInfoService.get(position-1);
            myViewHolder.txtSTT.setText(String.valueOf(position));
            myViewHolder.txtGruopName.setText(report.getGroupName());
            myViewHolder.txtCarPlate.setText(report.getMotorPlate());
            myViewHolder.txtVinNumber.setText(report.getVin());
            // The device id goes through String.valueOf so that setText always receives text.
            myViewHolder.txtThietBi.setText(String.valueOf(report.getDeviceID()));
            myViewHolder.txtSimTel.setText(report.getSimTel());
            myViewHolder.txtPayment.setText(report.getmPackage());
            // Payment and expiry dates are formatted by Helper.convertTime, the same helper the
            // check-point report uses for its times.
            myViewHolder.txtPayDate.setText(helper.convertTime(report.getPaymentDate()));
            myViewHolder.txtExpDate.setText(helper.convertTime(report.getExpiredDate()));
            myViewHolder.txtFirmwave.setText(report.getFirmwareVersion());
            myViewHolder.txtCanhBao.setText(report.getStatus());
        }
        return view;
    }
    /**
     * Holds the eleven column views of one row, looked up once when the row is inflated.
     */
    private class MyViewHolder{
        private TextView txtSTT;
        private TextView txtGruopName;
        private TextView txtCarPlate;
        private TextView txtVinNumber;
        private TextView txtThietBi;
        private TextView txtSimTel;
        private TextView txtPayment;
        private TextView txtPayDate;
        private TextView txtExpDate;
        private TextView txtFirmwave;
        private TextView txtCanhBao;

        public MyViewHolder(View itemView) {
            txtSTT = (TextView)itemView.findViewById(R.id.txtSTT);
            txtGruopName = (TextView)itemView.findViewById(R.id.txtGruopName);
            txtCarPlate = (TextView)itemView.findViewById(R.id.txtCarPlate);
            txtVinNumber = (TextView)itemView.findViewById(R.id.txtVinNumber);
            txtThietBi = (TextView)itemView.findViewById(R.id.txtThietBi);
            txtSimTel = (TextView)itemView.findViewById(R.id.txtSimTel);
            txtPayment = (TextView)itemView.findViewById(R.id.txtPayment);
            txtPayDate = (TextView)itemView.findViewById(R.id.txtPayDate);
            txtExpDate = (TextView)itemView.findViewById(R.id.txtExpDate);
            txtFirmwave = (TextView)itemView.findViewById(R.id.txtFirmwave);
            txtCanhBao = (TextView)itemView.findViewById(R.id.txtCanhBao);
        }
    }
}
