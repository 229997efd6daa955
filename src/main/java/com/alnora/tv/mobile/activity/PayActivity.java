/*
 * Shows a product's price from the launching intent and starts a purchase when the pay button is
 * pressed, but only for an active user. queryBbOrderInfoTask asks the backend for a "paypal" order
 * off the main thread, keeps the returned order id and pay URL, and opens AgreementActivity with
 * that URL. An Alipay path also exists: queryAlipayOrderInfoTask fetches an order string, pay()
 * hands it to PayTask.payV2 on a worker thread, and the result comes back through mHandler.
 * mHandler then shows success or failure and starts queryOrderResultTask. The tasks share mOrderId
 * and orderInfo, so each must be set before pay() or the result check reads it.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.data.PayResult;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMLocalSetting;

import java.util.Map;

public class PayActivity extends BaseActivity{

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private static final int ORDER_PRODUCT = 1;

    private RelativeLayout mLayoutPaypal;
    private CheckBox mCheckBoxPaypal;
    private TextView mTextViewPrice;
    private TextView mTextViewPay;
    private TextView mTextViewMessage;
    /**
     * Filled from the "contentId" extra and sent as the product in both purchase requests.
     */
    private String mProductId = "";
    /**
     * Read from the "channelId" extra and used only for display.
     */
    private String mPrice = "";
    /**
     * Null until an order task succeeds; queryOrderResultTask sends whatever value it holds at
     * that moment.
     */
    private String mOrderId;
    private String mPayUrl = "";
    private String mPriceType = "";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_layout;
    }

    @Override
    protected void initView() {
        // Without extras the "" defaults stay, so the price line shows just a single space.
        if(getIntent().getExtras() != null){
            mProductId = getIntent().getExtras().getString("contentId");
            mPrice = getIntent().getExtras().getString("channelId");
            mPriceType = getIntent().getExtras().getString("cagetoryname");
        }
        mLayoutPaypal = (RelativeLayout) findViewById(R.id.paypal_item);
        mCheckBoxPaypal = (CheckBox) findViewById(R.id.paypal_check);
        mTextViewPrice = (TextView) findViewById(R.id.pay_price);
        // The type goes before the price, so type "HKD" and price "30" display as "HKD 30".
        mTextViewPrice.setText(mPriceType+" "+mPrice);
        mTextViewPay = (TextView) findViewById(R.id.pay);
        mTextViewMessage = (TextView) findViewById(R.id.pay_message);
        mTextViewMessage.setText("");
    }

    @Override
    protected void initListener() {
        // All three views route to onClick below, where the pay view's id takes the order path.
        mLayoutPaypal.setOnClickListener(this);
        mCheckBoxPaypal.setOnClickListener(this);
        mTextViewPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paypal_item:
                // The row and the checkbox set the same state; forcing checked after the click
                // means the box cannot be unchecked by tapping it.
                mPayType = 1;
                mCheckBoxPaypal.setChecked(true);

                break;
            case R.id.paypal_check:
                mPayType = 1;
                mCheckBoxPaypal.setChecked(true);
                break;
            case R.id.pay:
                // An inactive user gets only a message and no order request is sent.
                if(!XMLocalSetting.newInstance().isUserActive()) {
                    mTextViewMessage.setText(getString(R.string.player_not_login));
                    return;
                }
                    // A new task per tap, so each press of pay sends a separate purchase request.
                    new queryBbOrderInfoTask().execute();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * 0 until a payment row or checkbox is clicked, then 1.
     */
    private int mPayType = 0;
    /**
     * The order string from the alipay purchase response, passed unchanged to payV2 by the worker
     * thread.
     */
    private String orderInfo;

    /**
     * payV2 waits for the payment flow to end before returning its map, so it runs on its own
     * thread and posts the map back.
     */
    private void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ORDER_PRODUCT;
                msg.obj = result;
                // Hands the map to the main thread, where mHandler was created, so views can be
                // updated there.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ORDER_PRODUCT:

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // The server check starts for every result, success or not, and uses mOrderId
                    // from the order step.
                    new queryOrderResultTask().execute();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mTextViewMessage.setText(getString(R.string.pay_success));
                    } else {
                        mTextViewMessage.setText(getString(R.string.pay_fail));
                    }

                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Asks the backend for the payment result of mOrderId; the outcome is not shown to the user,
     * and super is called only when products is non-empty.
     */
    private class queryOrderResultTask extends AsyncTask<Void, Void, ReturnDefaultElement>{
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaProduct vodObtain = new APIXMediaProduct();
            return vodObtain.checkMobilePayResult(mOrderId);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if(result == null || result.products == null || result.products.isEmpty()){
            }else{

                super.onPostExecute(result);
            }
        }
    }
    /**
     * Creates a "paypal" order for mProductId with an empty second argument; success needs both
     * resultCode 0 and a non-empty payUrl.
     */
    private class queryBbOrderInfoTask extends AsyncTask<Void, Void, ReturnDefaultElement>{
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaProduct vodObtain = new APIXMediaProduct();
            return vodObtain.purchase(mProductId, "", "paypal");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // For example resultCode 0 with an empty payUrl still shows the no-URL message and
            // stores nothing.
            if(result.resultCode != 0 || TextUtils.isEmpty(result.payUrl)){
                mTextViewMessage.setText(getString(R.string.order_no_url));
            }else{
                mOrderId = result.orderId;
                mPayUrl = result.payUrl;
                // Payment continues in AgreementActivity with the pay URL as its extra.
                StartActivityTool.intentToActivity(PayActivity.this, AgreementActivity.class, mPayUrl);
                super.onPostExecute(result);
            }
        }
    }
    /**
     * Same request as the paypal task but with "alipay"; any non-null result counts as success.
     */
    private class queryAlipayOrderInfoTask extends AsyncTask<Void, Void, ReturnDefaultElement>{
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            APIXMediaProduct vodObtain = new APIXMediaProduct();
            return vodObtain.purchase(mProductId, "", "alipay");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if(result == null){
                mTextViewMessage.setText(getString(R.string.order_no_url));
            }else{
                mOrderId = result.orderId;
                // Must be assigned before pay(), because the worker thread reads this field.
                orderInfo = result.orderInfo;
                pay();
                super.onPostExecute(result);
            }
        }
    }
}
