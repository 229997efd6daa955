/*
 * Lists the user's favourite VOD items and lets them be selected and deleted. Once the activity
 * exists, a background task fetches the "vod" favourites; a non-empty result fills dataList and a
 * new adapter, and any other outcome shows the no-data view, with each outcome reported to the
 * activity's handler. The activity receives mHandler in onAttach and can send it SHOW_ALL_CHECKBOX
 * or HINT_ALL_CHECKBOX to turn selection mode on or off. While selection mode is on, row clicks,
 * the select-all toggle and the adapter's callback keep each item's checked flag and selectedList
 * in step, and delete removes the selected items from the list.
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
 *  收藏电影Fragment
 */
public class CollectionFilmFragment extends Fragment
        implements CollectionListViewAdapter.OnShowItemClickListener{
    /**
     * Values of Message.what that mHandler acts on; any other value is ignored.
     */
    public static final int SHOW_ALL_CHECKBOX=1;
    public static final int HINT_ALL_CHECKBOX=2;
    public static  final int NO_DATA=3;


    private View mBaseView;
    private CollectionActivity mActivity;
    private PullableListView mListView;
    /**
     * True while selection mode is on; row clicks toggle checks only then, and initData gives new
     * items this value as their show flag.
     */
    private boolean isShow;
    private LinearLayout bottomLayout;
    private TextView mTextViewAll;
    private TextView mTextViewDelete;
    private View mNodataView;
    private CollectionListViewAdapter mAdapter;
    /**
     * dataList backs the adapter and shrinks on delete; selectedList holds its checked subset.
     * Both are created only in initData, which runs only for a non-empty result, so until then
     * they are null.
     */
    private List<CollectionVideoItemInfo> dataList;
    private List<CollectionVideoItemInfo> selectedList;
    /**
     * Raw favourites from the last query result, copied field by field into dataList by initData.
     */
    private ArrayList<ElementContentInfo> mElementContentInfos;
    /**
     * Handler of the hosting CollectionActivity, used to report data and delete state back to it.
     */
    private Handler mActivityHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept and returned again if the view is recreated, so the lookups in
        // initView keep pointing at the same views.
        if(null==mBaseView){
            mBaseView= inflater.inflate(R.layout.fragment_purchase_record_layout, null);
        }
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity handler must be stored before the query starts, because onPostExecute posts
        // to it; initView must run before initListener, which uses mListView.
        CollectionActivity activity=(CollectionActivity)getActivity();
        mActivityHandler=activity.mHandler;
        initView();
        initListener();
        new queryVodCollectionTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mHandler is built by a field initializer, so it already exists when it is handed to the
        // activity here, before any view is built.
        mActivity=(CollectionActivity) context;
        mActivity.setFilmHandler(mHandler);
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
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * fragment; posted messages run only after the current event has finished, which the delete
     * handler relies on.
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
     * Enters selection mode: shows the bottom bar, empties selectedList and sets every row to show
     * its checkbox. Checked flags on items are not reset here.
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
     * Leaves selection mode and unchecks every item. The null check covers the case where no data
     * arrived, since selectedList is only created in initData.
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
                // The position indexes dataList directly; the item's flag is flipped before
                // onShowItemClick so that selectedList follows the new state.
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
     * Builds one unchecked item per content entry, copying its display fields and contentId, then
     * attaches a new adapter over dataList with this fragment as its listener. With three entries,
     * dataList holds three items whose show flag equals isShow.
     */
    private void initData(){
        dataList=new ArrayList<>();
        selectedList=new ArrayList<>();
        if(mElementContentInfos!=null){
            for (int i = 0; i <mElementContentInfos.size() ; i++) {
                CollectionVideoItemInfo item =new CollectionVideoItemInfo();
                item.name=mElementContentInfos.get(i).name;
                item.director=mElementContentInfos.get(i).director;
                item.score=mElementContentInfos.get(i).score;
                item.starring=mElementContentInfos.get(i).actor;
                item.poster=mElementContentInfos.get(i).poster;
                item.contentId=mElementContentInfos.get(i).contentId;
                item.setChecked(false);
                item.setShow(isShow);
                dataList.add(item);
            }
            mAdapter=new CollectionListViewAdapter(dataList,getContext(),0);
            mAdapter.setOnShowItemClickListener(this);
            mListView.setAdapter(mAdapter);
        }
    }




    /**
     * Shows the bottom bar and binds its two buttons; each call replaces the listeners set by the
     * previous one.
     */
    private void showBottom(){
        bottomLayout.setVisibility(View.VISIBLE);
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text is the toggle state. If it reads the "all" string,
                // every unchecked item is checked and added once and the label becomes the cancel
                // string; if it reads the cancel string, all items are unchecked, selectedList is
                // emptied and the label reverts. Any other text does nothing.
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

                // Both messages are posted rather than run at once, so hintAllCheckbox empties
                // selectedList only after this handler has used it below; they are sent whether or
                // not anything is selected.
                mActivityHandler.sendEmptyMessage(CollectionActivity.CHECK_DELETE);
                mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
                if(selectedList!=null && selectedList.size()>0) {
                    // Each selected contentId gets its own thread calling addFavority with 0 and
                    // "vod"; the list below is updated straight away without waiting for those
                    // calls.
                    for (final CollectionVideoItemInfo item : selectedList) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                new APIXMediaVod().addFavority(0, "vod", item.contentId);
                            }
                        }).start();
                    }
                    dataList.removeAll(selectedList);
                    mAdapter.notifyDataSetChanged();
                    selectedList.clear();
                    bottomLayout.setVisibility(View.GONE);
                    // After the last item is deleted the no-data view shows and the activity is
                    // sent HINT_DELETE, then FILM_NO_DATE.
                    if(dataList.size()<1){
                        mHandler.sendEmptyMessage(NO_DATA);
                        mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
                        mActivityHandler.sendEmptyMessage(CollectionActivity.FILM_NO_DATE);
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
        // Keeps selectedList matching the item's checked flag; the contains checks stop an item
        // being added twice or removed when it is absent.
        if(bean.isChecked() && !selectedList.contains(bean)) {
            selectedList.add(bean);
        }else if(!bean.isChecked() && selectedList.contains(bean)){
            selectedList.remove(bean);
        }
    }


    /**
     * Fetches the "vod" favourites off the main thread; onPostExecute then runs on the main thread
     * and chooses between filling the list and the no-data state.
     */
    private class queryVodCollectionTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            return vodObtain.queryFavorityList("vod");
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // A result that arrives after the fragment has left its activity is dropped: the
            // adapter needs the activity.
            if (getActivity() == null) {
                return;
            }
            // A null result and a missing or empty contents list are handled alike: no-data view,
            // then FILM_NO_DATE and HINT_DELETE to the activity, in that order.
            if (null==result) {
                mHandler.sendEmptyMessage(NO_DATA);
                mActivityHandler.sendEmptyMessage(CollectionActivity.FILM_NO_DATE);
                mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
            } else {
                mElementContentInfos = result.contents;
                if (mElementContentInfos != null && !mElementContentInfos.isEmpty()) {
                    // HAVE_DATE is queued to the activity before initData builds the list and
                    // adapter.
                    mActivityHandler.sendEmptyMessage(CollectionActivity.HAVE_DATE);
                    initData();
                    super.onPostExecute(result);
                } else {
                    mHandler.sendEmptyMessage(NO_DATA);
                    mActivityHandler.sendEmptyMessage(CollectionActivity.FILM_NO_DATE);
                    mActivityHandler.sendEmptyMessage(CollectionActivity.HINT_DELETE);
                }
            }
        }
    }
}
