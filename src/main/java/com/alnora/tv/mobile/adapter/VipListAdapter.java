package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementProductInfo;
import com.alnora.tv.mobile.utils.XMTimeUtil;

import java.util.ArrayList;

/**
 * The user's valid VIP packages: name, price with currency and expiry time per row. Rows take no
 * clicks.
 */
public class VipListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ElementProductInfo> mProductInfos;

    public VipListAdapter(Context context, ArrayList<ElementProductInfo> productInfos) {
        mContext = context;
        mProductInfos = productInfos;
    }

    @Override
    public int getCount() {
        return mProductInfos == null ? 0 : mProductInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductInfos.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_list, parent, false);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.vip_item_name);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.vip_item_price);
            viewHolder.mExpiredTime = (TextView) convertView.findViewById(R.id.vip_item_expired_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ElementProductInfo productInfo = mProductInfos.get(position);
        viewHolder.mName.setText(productInfo.productName);
        // Same number form as the product list: Double.toString, then the currency.
        viewHolder.mPrice.setText(Double.toString(productInfo.fee) + " " + productInfo.currency);
        // A timestamp like ElementOrderInfo.orderedTime, so it is formatted the same way.
        viewHolder.mExpiredTime.setText(XMTimeUtil.stampToDate(productInfo.expiredTime));
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    static class ViewHolder {
        TextView mName;
        TextView mPrice;
        TextView mExpiredTime;
    }
}
