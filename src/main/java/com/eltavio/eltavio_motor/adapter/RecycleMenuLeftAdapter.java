/*
 * Shows left-menu entries in a RecyclerView, each with a title, an icon and a section header
 * chosen by the entry's type. Taps are reported by adapter position to an
 * OnMenuLeftItemClickListener.
 */
package com.eltavio.eltavio_motor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavio.eltavio_motor.R;
import com.eltavio.eltavio_motor.data.listener.OnMenuLeftItemClickListener;
import com.eltavio.eltavio_motor.model.MenuLeftItem;

import java.util.ArrayList;

public class RecycleMenuLeftAdapter extends RecyclerView.Adapter<RecycleMenuLeftAdapter.ItemHolder>{
    /**
     * These type codes are compared against MenuLeftItem.getType() to pick the section header.
     */
    private static final int TYPE_REPORT = 1, TYPE_UTIL = 2, TYPE_NORMAL = 0;
    private ArrayList<MenuLeftItem> mMenuLeftArrayList = new ArrayList <>();
    private Context mContext;
    private OnMenuLeftItemClickListener onMenuLeftItemClickListener;
    public void setOnClick(OnMenuLeftItemClickListener onRecyclerItemInteractListener) {
        this.onMenuLeftItemClickListener = onRecyclerItemInteractListener;
    }
    public RecycleMenuLeftAdapter(Context mContext, ArrayList<MenuLeftItem> mMenuLeftArrayList) {
        this.mContext = mContext;
        // The list is held by reference, not copied, so the caller's changes appear once the
        // adapter is notified.
        this.mMenuLeftArrayList = mMenuLeftArrayList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_left, parent, false));

    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final MenuLeftItem item = mMenuLeftArrayList.get(position);
        holder.mTextMenu.setText(item.getTitle());
        holder.mImageMenuLeft.setImageResource(item.getImageDrawable());
        // Types 1 and 2 show the header with its divider view, and type 0 shows the journey header
        // without the divider. Any other type hides the header layout.
        if (item.getType() == TYPE_REPORT) {
            holder.mLayoutHeader.setVisibility(View.VISIBLE);
            holder.mTextHeader.setText(R.string.report);
            holder.mView.setVisibility(View.VISIBLE);
        } else if (item.getType() == TYPE_UTIL) {
            holder.mLayoutHeader.setVisibility(View.VISIBLE);
            holder.mTextHeader.setText(R.string.util);
            holder.mView.setVisibility(View.VISIBLE);
        } else if (item.getType() == TYPE_NORMAL) {
            holder.mLayoutHeader.setVisibility(View.VISIBLE);
            holder.mTextHeader.setText(R.string.journey);
            holder.mView.setVisibility(View.GONE);
        } else {
            holder.mLayoutHeader.setVisibility(View.GONE);
        }
        // The listener is called without a null check, so setOnClick must run before a row can be
        // tapped. The position passed is the one captured when this row was bound.
        holder.mLayoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuLeftItemClickListener.onLeftClickItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMenuLeftArrayList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTextMenu, mTextHeader;
        private ImageView mImageMenuLeft;
        private LinearLayout mLayoutMenu, mLayoutHeader;
        private View mView;

        public ItemHolder(View itemView) {
            super(itemView);
            mTextMenu = (TextView) itemView.findViewById(R.id.tv_menu_left);
            mImageMenuLeft = (ImageView) itemView.findViewById(R.id.img_menu_left);
            mLayoutMenu = (LinearLayout) itemView.findViewById(R.id.layout_menu_left);
            mTextHeader = (TextView) itemView.findViewById(R.id.tv_header);
            mLayoutHeader = (LinearLayout) itemView.findViewById(R.id.layout_header);
            mView = (View) itemView.findViewById(R.id.view);
        }
    }
}
