/*
 * Shows the user's purchase records in a list and lets the user tick records and remove them from
 * the list. When the activity is created, a background task fetches the order list. Each order
 * becomes a list item holding its price, product name and formatted order time, and the items go
 * to the list adapter. The fragment and its host activity talk through two handlers. The fragment
 * gives the activity its own handler in onAttach so the activity can switch selection mode, and it
 * sends the activity's handler messages about whether any records remain. dataList holds the shown
 * items and selectedList the ticked ones; both are created only in initData, which runs only when
 * the query returns orders.
 */
package com.alnora.tv.mobile.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaProduct;
import com.tellato.xmedia.elements.ElementOrderInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.VipUpgradeActivity;
import com.alnora.tv.mobile.adapter.PurchaseRecordListviewAdapter;
import com.alnora.tv.mobile.data.PurchaseRecordItemInfo;
import com.alnora.tv.mobile.utils.XMTimeUtil;
import com.alnora.tv.mobile.utils.XMToastUtil;
import com.alnora.tv.mobile.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/*******************************************************
 * Describe ：Purchase Records
 *******************************************************
 */
public class PurchaseRecordFragment extends Fragment implements PurchaseRecordListviewAdapter.OnShowItemClickListener {
    /**
     * Inflated only once per instance, so a later onCreateView call returns the same view tree and
     * its item state.
     */
    private View mBaseView;

    /**
     * Host activity, cast in onAttach; attaching this fragment to any other activity type throws
     * ClassCastException.
     */
    private VipUpgradeActivity mActivity;

    /** no data prompt */
    private View mNodataView;

    /** block ListView */
    private PullableListView mListView;

    /**
     * Bar holding the select-all and delete labels, shown while selection mode is on and hidden
     * again by hintAllCheckbox or after a delete.
     */
    private LinearLayout bottomLayout;

    private TextView mTextViewAll;

    private TextView mTextViewDelete;

    /** show checkbox */
    private static boolean isShow = false;

    /**
     * Message codes handled by mHandler. The activity posts 1 and 2 to it, so those two values
     * must stay.
     */
    public static final int SHOW_ALL_CHECKBOX = 1;
    public static final int HINT_ALL_CHECKBOX = 2;
    /**
     * Sent only by this fragment to its own handler, to reveal the empty-data view.
     */
    public static final int NO_DATA =3;

    /** data */
    private List<PurchaseRecordItemInfo> dataList ;

    /** selected for deletion */
    private List<PurchaseRecordItemInfo> selectedList;
    /**
     * Raw orders from the last query; initData builds dataList from this, so it must be assigned
     * before initData runs.
     */
    private ArrayList<ElementOrderInfo> mElementOrderInfos;

    /**
     * Created in initData together with dataList and selectedList, which is why the selection code
     * guards on those lists before calling it.
     */
    private PurchaseRecordListviewAdapter mAdapter;

    /**
     * Activity handler read in onActivityCreated; it is told SHOW_DELETE when records exist, and
     * HINT_DELETE plus No_DATE when there are none.
     */
    private Handler mActivityHandler;
    /**
     * Handed to the activity in onAttach, so the activity's messages 1 and 2 land here; the
     * no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_ALL_CHECKBOX:
                    showAllCheckbox();
                    break;

                case HINT_ALL_CHECKBOX:
                    hintAllCheckbox();
                    break;
                case NO_DATA:
                    // Only made visible here; nothing in this class hides it again.
                    mNodataView.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null){
            mBaseView = inflater.inflate(R.layout.fragment_purchase_record_layout,null);
        }
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VipUpgradeActivity activity = (VipUpgradeActivity)getActivity();
        // The activity's handler is read here, after the host activity exists, and before the
        // query whose reply posts to it.
        mActivityHandler = activity.mHandler;
        initView();
        initListener();
        // The query starts after initView and initListener, because its reply, delivered on the
        // main thread, uses the list view.
        new queryPurchaseRecordTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (VipUpgradeActivity) context;
        // Routes the activity's SHOW_ALL_CHECKBOX and HINT_ALL_CHECKBOX messages to
        // showAllCheckbox and hintAllCheckbox.
        mActivity.setHandler(mHandler);
    }

    private void initView() {
        // isShow is static, so it is shared by every instance of this class; resetting it here
        // starts each new view in normal mode.
        isShow = false;
        mListView = (PullableListView) mBaseView.findViewById(R.id.purchase_record_listView);
        bottomLayout = (LinearLayout) mBaseView.findViewById(R.id.purchase_record_bottom_layout);
        mTextViewAll = (TextView) mBaseView.findViewById(R.id.purchase_record_all);
        mTextViewDelete = (TextView) mBaseView.findViewById(R.id.purchase_record_delete);
        mNodataView = mBaseView.findViewById(R.id.purchase_record_no_data); /** empty data */

    }

    /**
     * Before initData has run (no records yet) only the mode is set, and records that arrive
     * later take it. The selection is discarded when selection mode starts.
     */
    private void showAllCheckbox(){
        // showBottom also attaches the two click listeners for the bar each time selection mode
        // starts.
        showBottom();
        isShow = true;
        if (selectedList == null) return;
        selectedList.clear();
        // Every item takes the new mode so the adapter draws its checkbox.
        for(PurchaseRecordItemInfo item: dataList){
            item.setShow(isShow);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: hides the bar, unticks every item and empties selectedList, so a
     * later delete finds nothing to remove.
     */
    private void hintAllCheckbox(){
        bottomLayout.setVisibility(View.GONE);
        isShow = false;
        if (selectedList == null) return;
        selectedList.clear();
        for(PurchaseRecordItemInfo item: dataList){
            item.setShow(isShow);
            item.setChecked(false);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps toggle ticks only in selection mode and do nothing otherwise.
                if (isShow){
                    //get bean
                    PurchaseRecordItemInfo item = dataList.get(position);
                    // The tick flips, then onShowItemClick brings selectedList in line with it
                    // before the list is redrawn.
                    boolean isChecked = item.isChecked();
                    //If you have selected, then set to false and update UI
                    if (isChecked){
                        item.setChecked(false);
                    }else{
                        //If you have not checked, then set checked
                        item.setChecked(true);
                    }
                    //Update data
                    onShowItemClick(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds both lists from scratch, so any earlier selection is dropped; each order gives one
     * unticked item, and its time is turned into a date string by XMTimeUtil.stampToDate.
     */
    private void initData() {
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        if (mElementOrderInfos != null){
            for(int i=0;i<mElementOrderInfos.size();i++){
                PurchaseRecordItemInfo item = new PurchaseRecordItemInfo();
                item.setChecked(false);
                item.setShow(isShow);
                item.price = mElementOrderInfos.get(i).fee;;
                item.name = mElementOrderInfos.get(i).productName;
                item.time = XMTimeUtil.stampToDate(mElementOrderInfos.get(i).orderedTime);
                dataList.add(item);
            }
            // A fresh adapter replaces any earlier one, and this fragment gets its checkbox
            // callbacks through onShowItemClick.
            mAdapter = new PurchaseRecordListviewAdapter(dataList, getContext());
            mAdapter.setOnShowItemClickListener(this);
            mListView.setAdapter(mAdapter);

        }


    }

    private void showBottom(){
        bottomLayout.setVisibility(View.VISIBLE);
            //Select All
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the only record of the select-all state. It must match one of
                // the two string resources exactly, or the tap does nothing. So does a tap
                // before the records have arrived.
                if (dataList == null) return;
                // Example: three items, one ticked and already in selectedList; the loop ticks and
                // adds the other two, so selectedList holds three, and the label switches to the
                // cancel text.
                if (mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all))){

                    for(PurchaseRecordItemInfo bean: dataList){
                        if(!bean.isChecked()){
                            bean.setChecked(true);
                            if(!selectedList.contains(bean)){
                                selectedList.add(bean);
                            }
                        }
                    }
                    //notify
                    mAdapter.notifyDataSetChanged();
                    //Select text
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));

                }else if (getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString())){

                    // Cancel unticks every item and empties selectedList, then the label returns
                    // to the select-all text.
                    for(PurchaseRecordItemInfo bean: dataList){
                        bean.setChecked(false);
                    }
                    //Empty list
                    selectedList.clear();
                    //notify
                    mAdapter.notifyDataSetChanged();
                    //TextView
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
                }

            }
        });

        // Deletion only removes the ticked items from dataList in memory; no request is sent from
        // here.
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Determine if added to the deleted
                if(null != selectedList && selectedList.size() > 0){
                    //delete
                    dataList.removeAll(selectedList);
                    //update
                    mAdapter.notifyDataSetChanged();
                    // After the removal the selection is emptied and the bar hidden.
                    selectedList.clear();
                    bottomLayout.setVisibility(View.GONE);

                    // When the last item goes, the same three messages are sent as when the query
                    // finds no orders.
                    if (dataList.size() < 1){
                        mHandler.sendEmptyMessage(NO_DATA);
                        mActivityHandler.sendEmptyMessage(VipUpgradeActivity.HINT_DELETE);
                        mActivityHandler.sendEmptyMessage(VipUpgradeActivity.No_DATE);
                    }
                } else{
                    // With nothing ticked, delete only shows a toast.
                    XMToastUtil.show(getString(R.string.vip_purchase_record_no_entries), getContext());
                }
            }
        });
    }

    /**
     * Show Item checkbox listener
     * {@link PurchaseRecordListviewAdapter.OnShowItemClickListener}
     *
     */
    @Override
    public void onShowItemClick(PurchaseRecordItemInfo bean) {
        // Keeps selectedList in line with the item's checked flag; the contains checks hold each
        // item in the list at most once, so repeated calls change nothing.
        if (bean.isChecked() && !selectedList.contains(bean)){
            selectedList.add(bean);
        }else if (!bean.isChecked() && selectedList.contains(bean)){
            selectedList.remove(bean);
        }
    }

    /**
     * Fetches the order list on a background thread; onPostExecute runs on the main thread and
     * picks between the empty and filled states.
     */
    private class queryPurchaseRecordTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            // A new API object is made per query, and queryOrderList runs on the background
            // thread.
            APIXMediaProduct vodObtain = new APIXMediaProduct();
            return vodObtain.queryOrderList();
        }

        @Override
        protected void onPostExecute(final ReturnDefaultElement result) {
            // A reply that arrives after the fragment has left its activity is dropped: the
            // adapter needs the activity.
            if (getActivity() == null) return;
            // A null reply is handled like an empty order list: empty view shown, and HINT_DELETE
            // and No_DATE sent to the activity.
            if (result == null ){
                mHandler.sendEmptyMessage(NO_DATA);
                mActivityHandler.sendEmptyMessage(VipUpgradeActivity.HINT_DELETE);
                mActivityHandler.sendEmptyMessage(VipUpgradeActivity.No_DATE);
            }else{
                mElementOrderInfos = result.orders;

                if(mElementOrderInfos == null || mElementOrderInfos.isEmpty()){
                    mActivityHandler.sendEmptyMessage(VipUpgradeActivity.HINT_DELETE);
                    mActivityHandler.sendEmptyMessage(VipUpgradeActivity.No_DATE);
                    mHandler.sendEmptyMessage(NO_DATA);
                }else{
                    // With orders present the activity gets SHOW_DELETE and initData builds and
                    // binds the list.
                    mActivityHandler.sendEmptyMessage(VipUpgradeActivity.SHOW_DELETE);
                    initData();
                    super.onPostExecute(result);
                }

            }
        }

    }


}
