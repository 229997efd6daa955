/*
 * Lists the VIP products that are currently valid. initData starts QueryVipTask, which fetches the
 * list in the background. Back on the main thread, it either binds the list to the list view
 * through VipListAdapter or swaps in the no-data layout. Tapping the input icon opens the upgrade
 * screen.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementProductInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.adapter.VipListAdapter;
import com.alnora.tv.mobile.utils.StartActivityTool;

import java.util.ArrayList;

public class VipCenterActivity extends BaseActivity {
    private ListView mVipListView;
    private ImageView mVipInput;
    private ArrayList<ElementProductInfo> mProducts;
    private VipListAdapter mAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vipcenter_layout;
    }

    @Override
    protected void initView() {
        mVipListView = (ListView) findViewById(R.id.vip_list);
        mVipInput = (ImageView) findViewById(R.id.vip_input);
    }

    @Override
    protected void initListener() {
        mVipInput.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new QueryVipTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_input:
                // Passes an empty string as the extra argument.
                StartActivityTool.intentToActivity(this, VipUpgradeActivity.class, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the list and shows the placeholder layout, which is looked up again on each call.
     */
    private void showNodata() {
        RelativeLayout noData = (RelativeLayout) findViewById(R.id.vip_no_data_layout);
        mVipListView.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
    }

    private class QueryVipTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaProduct userObtainer = new APIXMediaProduct();
            ReturnDefaultElement returnInfo = userObtainer.queryValidProductList();

            return returnInfo;
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnInfo) {
            // A null reply, a non-zero resultCode or an empty product list all fall through to the
            // no-data view.
            if (null != returnInfo && returnInfo.resultCode == 0 && !returnInfo.products.isEmpty()) {
                mProducts = returnInfo.products;

                // The adapter is built only on the first successful load and then set on the list
                // view.
                if (mAdapter == null)
                    mAdapter = new VipListAdapter(VipCenterActivity.this, mProducts);
                mVipListView.setAdapter(mAdapter);

                super.onPostExecute(returnInfo);
            } else {
                showNodata();
            }
        }
    }
}
