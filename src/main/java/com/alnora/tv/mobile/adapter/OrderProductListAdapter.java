/*
 * Lists purchasable products and tracks which one the user has picked. mIsClick holds one flag per
 * product, all false at first. A tap clears every flag, sets the tapped one, calls
 * notifyDataSetChanged and then reports productId, fee and currency to the listener. getView
 * reuses recycled rows through the ViewHolder tag and calls chooseView on every bind, so each
 * row's styling always follows its own flag. Taps have no effect at all until
 * setOnItemClickListener has been called.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementProductInfo;

import java.util.ArrayList;

public class OrderProductListAdapter extends BaseAdapter {

    private static final String TAG = "OrderProductListAdapter";

    private Context mContext;
    private ArrayList<ElementProductInfo> mProductInfos;

    /**
     * Selection flags that parallel mProductInfos by index; after any tap exactly one is true.
     */
    private ArrayList<Boolean> mIsClick;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String productId, double fee, String currency);
    }

    public OrderProductListAdapter(Context context, ArrayList<ElementProductInfo> productInfos) {

        mContext = context;
        mProductInfos = productInfos;
        mIsClick = new ArrayList<>();

        // The flags are sized once from this list; the product list is never replaced afterwards,
        // so both sizes stay equal.
        for (int i = 0; i < mProductInfos.size(); i++) {
            mIsClick.add(false);
        }
    }

    @Override
    public int getCount() {
        return mProductInfos == null ? 0 : mProductInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // looked up.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.oreder_product_item, null);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.order_product_layout);
            viewHolder.mVipIcon = (ImageView) convertView.findViewById(R.id.order_product_vip_icon);
            viewHolder.mPriceType = (TextView) convertView.findViewById(R.id.order_product_price_icon);
            viewHolder.mProductName = (TextView) convertView.findViewById(R.id.order_product_name);
            viewHolder.mProductPrice = (TextView) convertView.findViewById(R.id.order_product_price);
            viewHolder.mProductData = (TextView) convertView.findViewById(R.id.order_product_data);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ElementProductInfo productInfo = mProductInfos.get(position);
        // Styling is reapplied on every bind because a recycled row may still show another row's
        // selected look.
        chooseView(viewHolder, position);
        viewHolder.mProductName.setText(productInfo.productName);
        viewHolder.mPriceType.setText(productInfo.currency);
        // Double.toString formats the fee, so a fee of 30 shows as "30.0" and 12.5 as "12.5".
        viewHolder.mProductPrice.setText(Double.toString(productInfo.fee));
        // Shows the cycle value, a space, then the localized suffix string.
        viewHolder.mProductData.setText(productInfo.cycle + " " + mContext.getString(R.string.vip_product_cycle));

        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap changes nothing, not even the highlight.
                if (mOnItemClickListener != null) {
                    // Clearing every flag before setting the tapped one keeps the selection to a
                    // single row.
                    for (int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    // Restyles all rows before the listener runs, so the highlight updates even if
                    // the callback starts another screen.
                    notifyDataSetChanged();
                    // Uses the product captured when this row was bound.
                    mOnItemClickListener.onItemClick(productInfo.productId, productInfo.fee, productInfo.currency);
                }
            }
        });

        return convertView;
    }

    /**
     * Two fixed style sets: the selected one takes its background and white text from resources,
     * the other uses the normal background and literal colours.
     */
    private void chooseView(ViewHolder viewHolder, int index) {

        if (mIsClick.get(index)) {
            viewHolder.mLayout.setBackgroundResource(R.mipmap.product_order_selecte);
            viewHolder.mVipIcon.setImageResource(R.mipmap.product_order_vip_icon_normal);
            viewHolder.mPriceType.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductName.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductPrice.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
            viewHolder.mProductData.setTextColor(mContext.getResources().getColor(R.color.colorPlayerWhite));
        } else {
            viewHolder.mLayout.setBackgroundResource(R.mipmap.product_order_normal);
            viewHolder.mVipIcon.setImageResource(R.mipmap.product_order_vip_icon_selecte);
            // Six-digit colours are opaque; eight-digit ones such as "#FF9E8C7B" are ARGB, here
            // with full alpha FF.
            viewHolder.mPriceType.setTextColor(Color.parseColor("#fd8f22"));
            viewHolder.mProductName.setTextColor(Color.parseColor("#FF9E8C7B"));
            viewHolder.mProductPrice.setTextColor(Color.parseColor("#fd8f22"));
            viewHolder.mProductData.setTextColor(Color.parseColor("#FF9E8C7B"));
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // All items are disabled, so the list's own click handling never fires; selection goes
        // through mLayout's listener.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    class ViewHolder {

        private LinearLayout mLayout;
        private ImageView mVipIcon;
        private TextView mPriceType;
        private TextView mProductName;
        private TextView mProductPrice;
        private TextView mProductData;
    }

    /**
     * Must be set before taps can select a row or report a product.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
