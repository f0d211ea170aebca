/*
 * Binds a list of MotorInfo records to RecyclerView rows showing plate, speed, distance, driving
 * time, address, status text and status icons. The adapter keeps its own copy of the list.
 * animateTo reconciles that copy against a new list by running additions, then moves, then
 * removals, and each step edits the copy and sends the matching RecyclerView notification. A row
 * tap goes to the OnItemClickListener if one is set. The settings button builds an argument bundle
 * and swaps a shared FunctionFragment into the activity's fragment container.
 */
package com.eltavio.eltavio_motor.adapter;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.data.listener.MotorInfoItemClickListener;
import com.eltavio.eltavio_motor.model.MotorInfo;
import com.eltavio.eltavio_motor.model.UserModel;
import com.eltavio.eltavio_motor.ui.base.BaseFragment;
import com.eltavio.eltavio_motor.ui.fragment.FunctionFragment;
import com.eltavio.eltavio_motor.util.Constants;
import com.eltavio.eltavio_motor.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class MotorInfoAdapter extends RecyclerView.Adapter<MotorInfoAdapter.ItemHolder> {
    private MotorInfoItemClickListener mMotorInfoItemClickListener;
    /**
     * This is the adapter's private copy of the displayed rows. Edits go through removeItem,
     * addItem or moveItem so the list and the RecyclerView notifications stay in step.
     */
    private ArrayList<MotorInfo> mMotorList = new ArrayList<>();
    private Context mContext;
    private Helper helper;
    private UserModel userModel;
    private Activity mActivity;
    /**
     * One fragment instance is created in the constructor and reused by every row's settings
     * button, and each tap overwrites its arguments.
     */
    private FunctionFragment functionFragment;

    /**
     * This listener is optional, and a row tap does nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MotorInfo item);
    }

    /**
     * The list is copied, so later changes to the caller's list don't reach the adapter until
     * animateTo is called. The activity serves both as the Context for strings and colours and as
     * the source of the fragment manager.
     */
    public MotorInfoAdapter(Activity context, ArrayList<MotorInfo> carStatusArrayList, UserModel user) {
        mContext = context;
        mMotorList = new ArrayList<>(carStatusArrayList);
        mActivity = context;
        helper = new Helper(mContext);
        userModel = user;
        functionFragment = new FunctionFragment();
    }

    public void setOnClickItemMotorAdapter(MotorInfoItemClickListener motorInfoItemClickListener) {
        this.mMotorInfoItemClickListener = motorInfoItemClickListener;
    }
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_location, parent, false);
        return new ItemHolder(viewItem);
    }


    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The click listeners below capture item, so each listener acts on the record bound at
        // this time.
        final MotorInfo item = mMotorList.get(position);
        //set text
        holder.mTextPlate.setText("" + item.getMotorPlate());
        holder.mTextSpeed.setText("" + item.getSpeed());
        holder.mTextTotalDistance.setText(item.getKm() + "km");
        holder.mTextLocation.setText(item.getAddress());
        // An expired service overrides the normal status text and turns it red. Both branches set
        // the colour because the holder may be reused from a row in the other state.
        if (item.isExpiredService()) {
            holder.mTextStatus.setText(mContext.getString(R.string.expired_service));
            holder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.mTextStatus.setText(helper.getCarStatus(item));
            holder.mTextStatus.setTextColor(mContext.getResources().getColor(R.color.primaryText));
        }
        // Driving time is scaled by 1000 in long arithmetic, so a large int value can't overflow
        // before the helper formats it.
        holder.mTextTotalTime.setText(helper.returnEasyViewTime(item.getDrivingTime() * 1000L));
        //set image
        if ((item.getSensor() & 0x00000002) == 2)
            holder.mImageEnergy.setImageResource(R.drawable.ic_using_battery);
        else
            holder.mImageEnergy.setImageResource(R.drawable.ic_using_electric);
        // Single sensor bits pick the icons: bit 0x02 chooses the battery or electric image above,
        // and bit 0x20 chooses the lock image here. Each test masks one bit and compares it with
        // that bit's value, so sensor 0x22 gives 0x20 == 32 and the lock-on image.
        if ((item.getSensor() & 0x00000020) == 32)
            holder.mImageAutoLock.setImageResource(R.drawable.ic_magnetic_lock);
        else
            holder.mImageAutoLock.setImageResource(R.drawable.ic_magnetic_lock_off);
        // Codes 1 to 7 choose the motor icon, with 1 and 7 sharing one image. Any other value
        // leaves whatever image the holder already shows.
        int status = helper.getStatus(item);
        switch (status) {
            case 1:
                holder.mImageMotor.setImageResource(R.drawable.quahan_icon);
                break;
            case 2:
                holder.mImageMotor.setImageResource(R.drawable.nogps_icon);
                break;
            case 3:
                holder.mImageMotor.setImageResource(R.drawable.doxe_icon);
                break;
            case 4:
                holder.mImageMotor.setImageResource(R.drawable.dangdo_icon);
                break;
            case 5:
                holder.mImageMotor.setImageResource(R.drawable.overspeed_icon);
                break;
            case 6:
                holder.mImageMotor.setImageResource(R.drawable.dangdi_icon);
                break;
            case 7:
                holder.mImageMotor.setImageResource(R.drawable.quahan_icon);
                break;
            default:
                break;
        }
        // Each tap builds a fresh bundle holding the bound record and the user, then opens the
        // shared FunctionFragment through replaceFragment.
        holder.mButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.MotorInfo.MOTOR_MODEL, item);
                bundle.putSerializable(Constants.UserInfo.USER_MODEL, userModel);
                functionFragment.setArguments(bundle);
                replaceFragment(functionFragment, String.valueOf(R.string.function_fragment));
            }
        });
        holder.mLayoutMotorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * The holder looks up each child view once per inflated row, so binding doesn't search the
     * view tree again.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTextPlate, mTextSpeed, mTextTotalDistance, mTextTotalTime, mTextLocation, mTextStatus;
        private ImageView mImageMotor, mImageAutoLock, mImageEnergy;
        private LinearLayout mLayoutMotorInfo, mButtonSettings;

        public ItemHolder(View itemView) {
            super(itemView);
            mTextPlate = (TextView) itemView.findViewById(R.id.tv_motor_plate);
            mTextSpeed = (TextView) itemView.findViewById(R.id.tv_speed);
            mTextTotalDistance = (TextView) itemView.findViewById(R.id.tv_total_distance);
            mTextTotalTime = (TextView) itemView.findViewById(R.id.tv_total_time);
            mTextLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mTextStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mImageMotor = (ImageView) itemView.findViewById(R.id.img_motor);
            mLayoutMotorInfo = (LinearLayout) itemView.findViewById(R.id.layout_motor_info);
            mButtonSettings = (LinearLayout) itemView.findViewById(R.id.btn_settings);
            mImageAutoLock = (ImageView) itemView.findViewById(R.id.img_auto_lock);
            mImageEnergy = (ImageView) itemView.findViewById(R.id.img_energy);
        }
    }

    /**
     * The position must be a valid index, and the RecyclerView is notified only after the list has
     * changed.
     */
    public void removeItem(int position) {
        mMotorList.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int position, MotorInfo model) {
        mMotorList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first shifts later items left, so toPosition is applied to the shortened list.
     * notifyItemMoved gets the same pair of indices.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final MotorInfo model = mMotorList.remove(fromPosition);
        mMotorList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The loop walks backwards so that removing index i doesn't shift the indices still to be
     * visited. Membership is tested with contains, which uses MotorInfo.equals.
     */
    private void applyAndAnimateRemovals(List<MotorInfo> newModels) {
        for (int i = mMotorList.size() - 1; i >= 0; i--) {
            final MotorInfo model = mMotorList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Each new record is inserted at its index in the new list. Because indices are visited in
     * ascending order, earlier insertions have already placed the records before it.
     */
    private void applyAndAnimateAddition(List<MotorInfo> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final MotorInfo model = newModels.get(i);
            if (!mMotorList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * The loop walks the new list from its end and moves each record found in the current list to
     * its target index. Records not present in the current list are skipped.
     */
    private void applyAndAnimatedMoveItems(List<MotorInfo> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final MotorInfo model = newModels.get(toPosition);
            final int fromPosition = mMotorList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Order matters: additions come first so that moves can find every target, and removals come
     * last. For example, with current [A,B,C] and new [C,A], there are no additions; A moves 0→1
     * giving [B,A,C]; C moves 2→0 giving [C,B,A]; then B is removed, giving [C,A].
     */
    public void animateTo(List<MotorInfo> motorInfoList) {
        applyAndAnimateAddition(motorInfoList);
        applyAndAnimatedMoveItems(motorInfoList);
        applyAndAnimateRemovals(motorInfoList);
    }


    @Override
    public int getItemCount() {
        return mMotorList.size();
    }

    /**
     * The fragment replaces the content of fragment_container with custom slide animations, and
     * the transaction is added to the back stack so Back returns to the list.
     */
    public void replaceFragment(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit).replace(R.id.fragment_container, fragment, tag).addToBackStack("").commit();

    }
}
