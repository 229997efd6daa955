/*
 * Lists the user's favourite live items and lets them be selected and deleted. Once the activity
 * exists, a background task fetches the "live" favourites; a non-empty result becomes dataList and
 * an adapter over it, while a null or empty result shows the no-data view, and the outcome is
 * reported to the activity's handler. The activity gets mHandler through setLiveHandler and can
 * send it SHOW_ALL_CHECKBOX or HINT_ALL_CHECKBOX to switch selection mode. In that mode, row
 * clicks, the select-all toggle and the adapter callback update each item's checked flag and
 * selectedList together, and delete drops the selected items.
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
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.activity.CollectionActivity;
import com.alnora.tv.mobile.adapter.CollectionListViewAdapter;
import com.alnora.tv.mobile.data.CollectionVideoItemInfo;
import com.alnora.tv.mobile.utils.XMToastUtil;
import com.alnora.tv.mobile.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  收藏直播Fragment
 */
public class CollectionLiveFragment extends Fragment
        implements CollectionListViewAdapter.OnShowItemClickListener{
    /**
     * Message.what codes understood by mHandler; other codes fall through the switch unhandled.
     */
    public static final int SHOW_ALL_CHECKBOX=1;
    public static final int HINT_ALL_CHECKBOX=2;
    public static  final int NO_DATA=3;

    /**
     * Selection-mode flag; being static, one value is shared by every instance of this class. Row
     * clicks only toggle checks while it is true.
     */
    private static boolean isShow;
    private View mBaseView;
    private CollectionActivity mActivity;
    private PullableListView mListView;
    private LinearLayout bottomLayout;
    private TextView mTextViewAll;
    private TextView mTextViewDelete;
    private View mNodataView;
    private CollectionListViewAdapter mAdapter;
    /**
     * dataList is what the adapter shows and what delete shrinks; selectedList is its checked
     * subset. initData creates both, and only after a non-empty result, so they are null before
     * that.
     */
    private List<CollectionVideoItemInfo> dataList;
    private List<CollectionVideoItemInfo> selectedList;
    /**
     * Content entries from the latest query; initData copies name, poster and contentId from each.
     */
    private ArrayList<ElementContentInfo> mElementContentInfos;
    /**
     * The hosting activity's handler, through which data and delete states are reported.
     */
    private Handler mActivityHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view and returns it on later calls, so the views found in
        // initView stay valid.
        if(null==mBaseView){
            mBaseView= inflater.inflate(R.layout.fragment_purchase_record_layout, null);
        }
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the activity handler is needed by onPostExecute, and initListener uses
        // the list view that initView looks up.
        CollectionActivity activity=(CollectionActivity)getActivity();
        mActivityHandler=activity.mHandler;
        initView();
        initListener();
        new queryLiveCollectionTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mHandler is assigned by a field initializer during construction, so it is already set
        // when passed to the activity here.
        mActivity=(CollectionActivity) context;
        mActivity.setLiveHandler(mHandler);
    }

    private void initView(){
        isShow=false;
        mListView=(PullableListView) mBaseView.findViewById(R.id.purchase_record_listView);
        bottomLayout=(LinearLayout) mBaseView.findViewById(R.id.purchase_record_bottom_layout);
        mTextViewAll=(TextView)mBaseView.findViewById(R.id.purchase_record_all);
        mTextViewDelete=(TextView)mBaseView.findViewById(R.id.purchase_record_delete);
        mNodataView=mBaseView.findViewById(R.id.purchase_record_no_data);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; a message posted to it runs
     * only after the current event completes.
     */
    private Handler mHandler=new Handler(){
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
                    mNodataView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Turns selection mode on: shows the bottom bar, empties selectedList and makes every row show
     * its checkbox, leaving existing checked flags as they are.
     */
    private void showAllCheckbox(){
        showBottom();
        isShow=true;
        selectedList.clear();
        for (CollectionVideoItemInfo item:
                dataList) {
            item.setShow(isShow);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Turns selection mode off and unchecks all items; the null check skips the list work when
     * initData has never run.
     */
    private void hintAllCheckbox(){
        bottomLayout.setVisibility(View.GONE);
        isShow=false;
        if(selectedList!=null) {
            selectedList.clear();
            for (CollectionVideoItemInfo item :
                    dataList) {
                item.setShow(isShow);
                item.setChecked(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    private void initListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dataList is indexed by the clicked position; the flag is flipped first so
                // onShowItemClick sees the new state.
                if(isShow){
                    CollectionVideoItemInfo item=dataList.get(position);
                    boolean isChecked=item.isChecked();
                    if(isChecked){
                        item.setChecked(false);
                    }
                    else
                        item.setChecked(true);
                    onShowItemClick(item);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Makes one unchecked item per content entry, with its show flag set to isShow, then binds a
     * fresh adapter over dataList and registers this fragment as its click listener. Two entries
     * give two items in dataList.
     */
    private void initData(){
        dataList=new ArrayList<>();
        selectedList=new ArrayList<>();
        if(mElementContentInfos!=null){
            for (int i = 0; i <mElementContentInfos.size() ; i++) {
                CollectionVideoItemInfo item =new CollectionVideoItemInfo();
                item.name=mElementContentInfos.get(i).name;
                item.poster=mElementContentInfos.get(i).poster;
                item.contentId=mElementContentInfos.get(i).contentId;
                item.setChecked(false);
                item.setShow(isShow);
                dataList.add(item);
            }
            mAdapter=new CollectionListViewAdapter(dataList,getContext(),4);
            mAdapter.setOnShowItemClickListener(this);
            mListView.setAdapter(mAdapter);
        }
    }




    /**
     * Shows the bottom bar and binds both buttons again; a later call replaces these listeners.
     */
    private void showBottom(){
        bottomLayout.setVisibility(View.VISIBLE);
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text holds the toggle state: the "all" text checks every unchecked
                // item, adds it to selectedList once and switches the label to the cancel text,
                // while the cancel text clears all checks and selectedList and switches back. Any
                // other text leaves things unchanged.
                if(mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all))){
                    for (CollectionVideoItemInfo bean:
                            dataList){
                        if(!bean.isChecked()){
                            bean.setChecked(true);
                            if(!selectedList.contains(bean))
                                selectedList.add(bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));
                }else if(getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString())){
                    for (CollectionVideoItemInfo info:
                            dataList) {
                        info.setChecked(false);
                    }
                    selectedList.clear();

                    mAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
                }
            }
        });
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the checked items, here and on the server, and hides the bottom bar. An
                // empty selection shows a toast instead.
                if(selectedList!=null && selectedList.size()>0) {
                    // One new thread per selected item calls addFavority with 0, "live" and its
                    // contentId; the list changes at once without waiting for the calls.
                    for (final CollectionVideoItemInfo item : selectedList) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new APIXMediaVod().addFavority(0, "live", item.contentId);
                            }
                        }).start();
                    }
                    dataList.removeAll(selectedList);
                    mAdapter.notifyDataSetChanged();
                    selectedList.clear();
                    bottomLayout.setVisibility(View.GONE);
                    // When no items remain, the no-data view is shown and the activity is sent
                    // HINT_DELETE and LIVE_NO_DATE.
                    if(dataList.size()<1){
                        mHandler.sendEmptyMessage(NO_DATA);
                        mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
                        mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
                    }
                }
                else {
                    XMToastUtil.show(getString(R.string.vip_purchase_record_no_entries), getContext());
                }
            }
        });
    }

    @Override
    public void onShowItemClick(CollectionVideoItemInfo bean) {
        // Mirrors the item's checked flag in selectedList; the contains checks prevent duplicates
        // and removals of absent items.
        if(bean.isChecked() && !selectedList.contains(bean)) {
            selectedList.add(bean);
        }else if(!bean.isChecked() && selectedList.contains(bean)){
            selectedList.remove(bean);
        }
    }



    /**
     * Queries the "live" favourites in the background; onPostExecute then decides, on the main
     * thread, between building the list and showing the no-data state.
     */
    private class queryLiveCollectionTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            return vodObtain.queryFavorityList("live");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // A result that arrives after the fragment has left its activity is dropped: the
            // adapter needs the activity.
            if (getActivity() == null) {
                return;
            }
            // Both a null result and missing or empty contents lead to the no-data view, then
            // HINT_DELETE and LIVE_NO_DATE to the activity, in that order.
            if (null==result) {
                mHandler.sendEmptyMessage(NO_DATA);
                mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
                mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
            } else {
                mElementContentInfos = result.contents;
                if (mElementContentInfos != null && !mElementContentInfos.isEmpty()) {
                    // The activity is sent HAVE_DATE before initData builds dataList and the
                    // adapter.
                    mActivityHandler.sendEmptyMessage(CollectionActivity.HAVE_DATE);
                    initData();
                    super.onPostExecute(result);
                } else {
                    mHandler.sendEmptyMessage(NO_DATA);
                    mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
                    mActivityHandler.sendEmptyMessage(CollectionActivity.LIVE_NO_DATE);
                }
            }
        }
    }
}
