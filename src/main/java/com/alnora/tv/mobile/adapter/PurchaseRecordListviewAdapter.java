package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.data.PurchaseRecordItemInfo;

import java.util.List;

/**
 * Purchase record list: name, price and time per record, plus a checkbox while the record's
 * isShow flag is set. Rows stay enabled, so the list's own item clicks reach the caller.
 */
public class PurchaseRecordListviewAdapter extends BaseAdapter {

    private OnShowItemClickListener onShowItemClickListener;
    private List<PurchaseRecordItemInfo> items;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    public PurchaseRecordListviewAdapter(List<PurchaseRecordItemInfo> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Like CollectionListViewAdapter: the position, not the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_purchase_record, parent, false);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.purchase_record_item_checkbox);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.purchase_record_item_name);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.purchase_record_item_price);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.purchase_record_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PurchaseRecordItemInfo item = items.get(position);
        viewHolder.mName.setText(item.name);
        viewHolder.mPrice.setText(String.valueOf(item.price));
        viewHolder.mTime.setText(item.time);
        if (item.isShow()) {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }
        // Replaced before setChecked, so a recycled checkbox reports to this row's item.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                onShowItemClickListener.onShowItemClick(item);
            }
        });
        viewHolder.mCheckBox.setChecked(item.isChecked());
        return convertView;
    }

    static class ViewHolder {
        CheckBox mCheckBox;
        TextView mName;
        TextView mPrice;
        TextView mTime;
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(PurchaseRecordItemInfo bean);
    }

    /**
     * Must be called before rows are bound, since checkbox changes call it unconditionally.
     */
    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
