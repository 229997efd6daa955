/*
 * Loads the product list on a background task and shows it in a list. Tapping a product opens the
 * payment screen with its content id, price and price type. The query starts each time the
 * activity is created, but the adapter is made only once, on the first reply that has products.
 */
package com.alnora.tv.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementProductInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.PayActivity;
import com.alnora.tv.mobile.adapter.OrderProductListAdapter;
import com.alnora.tv.mobile.utils.StartActivityTool;

import java.util.ArrayList;

/*******************************************************
 * Describe ：VIP
 *******************************************************
 */
public class VipOrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated only once per instance, so later onCreateView calls return the same view tree.
     */
    private View mBaseView;

    private ListView mContentContainer;

    private OrderProductListAdapter mListAdapter;

    /**
     * Products from the latest reply that had any.
     */
    private ArrayList<ElementProductInfo>  mProducts;

    private static final String TAG = "VipOrderFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null)
            mBaseView = inflater.inflate(R.layout.activity_vip_order_layout, null);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();

    }

    private void initView() {
        mContentContainer = (ListView) mBaseView.findViewById(R.id.vip_order_content_layout);

    }

    private void initData() {
        new  queryVipOrderTask().execute();

    }




    @Override
    public void onClick(View v) {

    }

    private class queryVipOrderTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        /**
         * The price goes to PayActivity as the string from Double.toString, so 30 becomes "30.0".
         */
        private OrderProductListAdapter.OnItemClickListener mOnItemClickListener = new OrderProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String contentId,double price,String priceType) {
                StartActivityTool.intentToActivity(getContext(), PayActivity.class, contentId, Double.toString(price),priceType);
            }
        };
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaProduct vodObtain = new APIXMediaProduct();
            return vodObtain.queryProductList();
        }

        @Override
        protected void onPostExecute(final ReturnDefaultElement result) {
            // A null reply, or one with no products or an empty list, leaves the list unchanged
            // and shows no message.
            if (result != null && result.products != null && !result.products.isEmpty()){
                mProducts = result.products;
                // Only the first reply with products creates and binds the adapter and its tap
                // listener.
                if(mListAdapter == null){
                    mListAdapter = new OrderProductListAdapter(getContext(),mProducts);
                    mContentContainer.setAdapter(mListAdapter);
                    mListAdapter.setOnItemClickListener(mOnItemClickListener);
                }
                super.onPostExecute(result);
            }
        }

    }
}
