/*
 * Drives a schedule screen on the host activity: a horizontal list of five dates, from two days
 * before today to two days after, and a one-column grid of the entries for the chosen date. The
 * constructor finds the views, then initData groups the given entries by their date string minus
 * its first five characters and builds the date list and the per-date map that both adapters read.
 * Tapping a date calls gridViewRefresh, which hands that day's entries to the grid adapter. Only
 * for today is the entry running now marked and scrolled to.
 */
package com.alnora.tv.mobile.content;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementScheduleInfo;
import com.alnora.tv.mobile.adapter.DividerItemDecoration;
import com.alnora.tv.mobile.adapter.LiveAnthologyAdapter;
import com.alnora.tv.mobile.adapter.LiveGridViewAdapter;
import com.alnora.tv.mobile.utils.XMTimeUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class LiveAnthologyControl {
    private static final String TAG = "LiveAnthologyControl";

    private AppCompatActivity mActivity;
    private Handler mHandler;

    private RecyclerView mLiveRecycle;
    private GridView mLiveGridView;

    private ArrayList<ElementScheduleInfo> mScheduleInfos;
    /**
     * Every schedule entry, keyed by its trimmed date string, across all days in the input.
     */
    private TreeMap<String, ArrayList<ElementScheduleInfo>> mDataMap;
    /**
     * The part of mDataMap for the five displayed dates, keyed by the strings XMTimeUtil returns.
     */
    private TreeMap<String, ArrayList<ElementScheduleInfo>> mSelectedDataMap;
    /**
     * Distinct trimmed dates, in the order they first appear.
     */
    private ArrayList<String> mDataList;
    private ArrayList<String> mSelectedDataList;

    private LiveAnthologyAdapter mRecyclAdapter;
    private LiveGridViewAdapter mGridViewAdapter;

    /**
     * Index of today's date in mDataList, or -1 when the input has nothing for today. Later code
     * only checks whether it is -1.
     */
    private int mVodSelected = -1;
    /**
     * Index, within the day being shown, of the entry that spans the current time. It starts at -1
     * and is not reset when no entry matches.
     */
    private int mEpgSelected = -1;

    private DividerItemDecoration mItemDecoration;

    /**
     * The order of calls matters: initData and initGridViewAdapter use the views that initView
     * looks up.
     */
    public LiveAnthologyControl(AppCompatActivity activity, Handler handler, ArrayList<ElementScheduleInfo> scheduleInfos, int type) {
        this.mActivity = activity;
        this.mHandler = handler;
        this.mScheduleInfos = scheduleInfos;
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mLiveRecycle = (RecyclerView) mActivity.findViewById(R.id.live_recycleView);
        mLiveRecycle.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mLiveGridView = (GridView) mActivity.findViewById(R.id.live_gridView);

    }

    private void initListener() {

    }

    private void initData() {
        if (mScheduleInfos != null) {

            mDataMap = new TreeMap<>();
            mSelectedDataMap = new TreeMap<String, ArrayList<ElementScheduleInfo>>();
            mDataList = new ArrayList<String>();
            for (ElementScheduleInfo info : mScheduleInfos) {
                // The key drops the first five characters of date. It has to match the strings
                // that XMTimeUtil.getData and getCurrentData return, because the day lookups below
                // use those strings as keys.
                if (mDataMap.containsKey(info.date.substring(5, info.date.length()))) {
                    mDataMap.get(info.date.substring(5, info.date.length())).add(info);
                } else {
                    ArrayList<ElementScheduleInfo> dayList = new ArrayList<>();
                    dayList.add(info);
                    mDataMap.put(info.date.substring(5, info.date.length()), dayList);
                }
            }

            for (ElementScheduleInfo data : mScheduleInfos) {
                if (!mDataList.contains(data.date.substring(5, data.date.length()))) {
                    mDataList.add(data.date.substring(5, data.date.length()));
                }
            }
            // mDataList holds each date only once, so at most one index can match today.
            for (int i = 0; i < mDataList.size(); i++) {
                String currentData = XMTimeUtil.getCurrentData();
                if (mDataList.get(i).equals(currentData)) {
                    mVodSelected = i;
                }
            }

            //初始化日期list，缓存前两天和后两天的日期
            mSelectedDataList = new ArrayList<String>();
            // Index 2 is always today, and gridViewRefresh relies on that. Days with no schedule
            // map to null.
            mSelectedDataList.add(XMTimeUtil.getData(-2));
            mSelectedDataList.add(XMTimeUtil.getData(-1));
            mSelectedDataList.add(XMTimeUtil.getCurrentData());
            mSelectedDataList.add(XMTimeUtil.getData(1));
            mSelectedDataList.add(XMTimeUtil.getData(2));

            //初始化数据map，可根据key查找到某一天的EPG
            for (int i = 0; i < mSelectedDataList.size(); i++) {
                mSelectedDataMap.put(mSelectedDataList.get(i), mDataMap.get(mSelectedDataList.get(i)));
            }

            if (mRecyclAdapter == null) {
                mRecyclAdapter = new LiveAnthologyAdapter(mActivity, mSelectedDataList, 2);
                mItemDecoration = new DividerItemDecoration(60);
                mLiveRecycle.addItemDecoration(mItemDecoration);
                mLiveRecycle.setAdapter(mRecyclAdapter);
            }

            // Date taps reach gridViewRefresh through this listener.
            mRecyclAdapter.setOnItemClickListener(mOnItemClickListener);
            initGridViewAdapter();
        }
    }

    private void initGridViewAdapter() {
        if (mGridViewAdapter == null && mScheduleInfos != null) {
            // The grid starts with today's entries only when the input had any for today.
            // Otherwise it gets a null list.
            if (mVodSelected != -1) {
                // setEpgSelected runs first so that the adapter and setSelection get the index of
                // the entry running now, or -1 if none is.
                setEpgSelected(mSelectedDataMap.get(XMTimeUtil.getCurrentData()));
                mGridViewAdapter = new LiveGridViewAdapter(mActivity, mSelectedDataMap.get(XMTimeUtil.getCurrentData()), mEpgSelected);
            } else {
                mGridViewAdapter = new LiveGridViewAdapter(mActivity, null, mEpgSelected);
            }
            mLiveGridView.setNumColumns(1);
            mLiveGridView.setVerticalSpacing(40);
            mLiveGridView.setAdapter(mGridViewAdapter);
            mGridViewAdapter.setOnItemClickListener(mOnGridViewItemClickListener);
            mLiveGridView.setSelection(mEpgSelected);
        }
    }


    private LiveAnthologyAdapter.OnItemClickListener mOnItemClickListener = new LiveAnthologyAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position, int vodType) {
            gridViewRefresh(position);
        }
    };

    private LiveGridViewAdapter.OnItemClickListener mOnGridViewItemClickListener = new LiveGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, String scheduleId, String name) {
        }
    };


    private void gridViewRefresh(int position) {
        // Example: tapping the third date (position 2) when today has entries recomputes the
        // running entry, passes it as marked, and scrolls it to 60 pixels below the top. Any other
        // date passes -1, so no entry is marked.
        if (mVodSelected != -1 && position == 2) {
            setEpgSelected(mSelectedDataMap.get(mSelectedDataList.get(position)));
            mGridViewAdapter.refreshAdapter(mActivity, mSelectedDataMap.get(mSelectedDataList.get(position)), mEpgSelected);
            mLiveGridView.smoothScrollToPositionFromTop(mEpgSelected, 60);
        } else {
            mGridViewAdapter.refreshAdapter(mActivity, mSelectedDataMap.get(mSelectedDataList.get(position)), -1);
        }

    }

    private void setEpgSelected(ArrayList<ElementScheduleInfo> scheduleInfos) {
        if (scheduleInfos != null) {
            for (int i = 0; i < scheduleInfos.size(); i++) {
                // The current time is read again on each pass. An entry counts as running when
                // that time lies between its start and end, both ends inclusive. If ranges
                // overlap, the later index wins because the loop does not stop at the first match.
                long currentTime = XMTimeUtil.getTimeMillis(XMTimeUtil.getCurrentTime());
                long startTime = XMTimeUtil.getTimeMillis(scheduleInfos.get(i).startTime);
                long endTime = XMTimeUtil.getTimeMillis(scheduleInfos.get(i).endTime);
                if (currentTime >= startTime && currentTime <= endTime) {
                    mEpgSelected = i;
                }
            }
        }
    }

}
