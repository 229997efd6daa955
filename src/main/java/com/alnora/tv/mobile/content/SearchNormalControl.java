/*
 * Drives the search screen's idle state: a search-history list that can enter a checkbox mode for
 * batch deletion, and a hot list, both bound to views found in the activity's layout. The delete
 * icon toggles checkbox mode by queuing messages to mHandler. mHandler then shows the bottom bar
 * through showAllCheckbox or hides it through hintAllCheckbox. While the bar is visible, its
 * buttons select or clear every row and remove the selected rows from the history list. Row taps
 * in checkbox mode go through onShowItemClick, which keeps selectedList in step with each bean's
 * checked flag.
 */
package com.alnora.tv.mobile.content;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.adapter.SearchListViewAdapter;
import com.alnora.tv.mobile.data.CollectionVideoItemInfo;
import com.alnora.tv.mobile.utils.XMConstant;
import com.alnora.tv.mobile.utils.XMToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchNormalControl implements SearchListViewAdapter.OnShowItemClickListener {

    private AppCompatActivity mActivity;
    //控件
    private ListView mHistoryListView;
    private ListView mHotListView;
    //勾选框状态
    private boolean isShow;

    //底部布局
    private LinearLayout bottomLayout;

    private TextView mTextViewAll;

    private TextView mTextViewDelete;

    private ImageView mImageViewDelete;

    /**
     * History rows; deletions remove beans from this list only.
     */
    private List<CollectionVideoItemInfo> historyDataList;

    /**
     * Hot rows, which never enter checkbox mode and get no item click handling here.
     */
    private List<CollectionVideoItemInfo> hotDataList;

    private SearchListViewAdapter mHistoryAdapter;

    private SearchListViewAdapter mHotAdapter;

    /**
     * Beans checked in the history list, each at most once; created in initHistoryDate.
     */
    private List<CollectionVideoItemInfo> selectedList;

    /**
     * Records whether the delete icon is in its selected state; the icon's click listener flips it
     * and SHOW_DELETE_NORMAL resets it.
     */
    private boolean isSelete = false;


    /**
     * Message codes: 1 enters checkbox mode, 2 leaves it, 3 hides the delete icon, 4 restores the
     * icon's normal image and state.
     */
    public static final int SHOW_ALL_CHECKBOX = 1;
    public static final int HINT_ALL_CHECKBOX = 2;
    public static final int HINT_DELETE = 3;
    public static final int SHOW_DELETE_NORMAL = 4;

    //handler事件处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case runs on the looper of the thread that created this object, after the code
            // that queued it has returned.
            switch (msg.what) {
                case SHOW_ALL_CHECKBOX:
                    showAllCheckbox();
                    break;

                case HINT_ALL_CHECKBOX:
                    hintAllCheckbox();
                    break;

                case HINT_DELETE:
                    mImageViewDelete.setVisibility(View.GONE);
                    break;

                case SHOW_DELETE_NORMAL:
                    isSelete = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    break;
            }
        }
    };


    public SearchNormalControl(AppCompatActivity activity) {
        this.mActivity = activity;
        // Order matters: views come before listeners, and initHistoryDate creates selectedList
        // before any tap can reach onShowItemClick.
        initView();
        initListener();
        initHistoryDate();
        initHotDate();

    }

    //初始化控件
    private void initView() {
        isShow = false;
        mHistoryListView = (ListView) mActivity.findViewById(R.id.search_history);
        mHotListView = (ListView) mActivity.findViewById(R.id.search_hot);
        bottomLayout = (LinearLayout) mActivity.findViewById(R.id.search_bottom_layout);
        mTextViewAll = (TextView) mActivity.findViewById(R.id.search_all);
        mTextViewDelete = (TextView) mActivity.findViewById(R.id.search_delete);
        mImageViewDelete = (ImageView) mActivity.findViewById(R.id.search_imageview_delete);
    }

    //初始化历史数据
    private void initHistoryDate() {
        historyDataList = new ArrayList<CollectionVideoItemInfo>();

        //存放批量删除时选中的数据
        selectedList = new ArrayList<CollectionVideoItemInfo>();

        // Fills the history list with five beans that carry only their checkbox flags; no content
        // fields are set.
        for (int i = 0; i < 5; i++) {
            CollectionVideoItemInfo bean = new CollectionVideoItemInfo();
            bean.setChecked(false);
            bean.setShow(isShow);
            historyDataList.add(bean);
        }
        mHistoryAdapter = new SearchListViewAdapter(historyDataList, mActivity, XMConstant.HISTORY);
        mHistoryAdapter.setOnShowItemClickListener(this);
        mHistoryListView.setAdapter(mHistoryAdapter);
    }

    //初始化热门数据
    private void initHotDate() {
        hotDataList = new ArrayList<CollectionVideoItemInfo>();
        // Ten beans with default fields; this adapter gets no OnShowItemClickListener.
        for (int i = 0; i < 10; i ++) {
            CollectionVideoItemInfo bean = new CollectionVideoItemInfo();
            hotDataList.add(bean);
        }
        mHotAdapter = new SearchListViewAdapter(hotDataList, mActivity, XMConstant.HOT);
        mHotListView.setAdapter(mHotAdapter);
    }

    //显示底部布局和全部勾选框
    private void showAllCheckbox() {

        // showBottom also reattaches the bottom buttons' listeners, replacing the ones set the
        // previous time.
        showBottom();
        isShow = true;
        selectedList.clear();
        for (CollectionVideoItemInfo info : historyDataList) {
            info.setShow(isShow);
        }

        mHistoryAdapter.notifyDataSetChanged();
    }

    //隐藏全部勾选框
    private void hintAllCheckbox() {
        bottomLayout.setVisibility(View.GONE);
        isShow = false;
        if(selectedList != null){
            selectedList.clear();
            for (CollectionVideoItemInfo info : historyDataList) {
                info.setChecked(false);
                info.setShow(isShow);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void initListener(){

        //列表点击事件
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside checkbox mode are ignored; position indexes historyDataList
                // directly.
                if (isShow) { //需要显示勾选框
                    CollectionVideoItemInfo temp = historyDataList.get(position);
                    boolean checked = temp.isChecked();
                    if (checked) {
                        temp.setChecked(false);
                    } else {
                        temp.setChecked(true);
                    }
                    onShowItemClick(temp);
                    mHistoryAdapter.notifyDataSetChanged();
                    // Logs only the selection count.
                    Log.d("select", "" + selectedList.size() );
                }
            }
        });

        //删除按钮点击事件
        mImageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second tap leaves checkbox mode. The image changes at once, while the row reset
                // waits for the queued message.
                if (isSelete) {
                    isSelete = false;
                    mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
                    //恢复正常状态的图标
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                } else {
                    // First tap: the queued message makes showAllCheckbox run after this listener
                    // returns.
                    isSelete = true;
                    //显示多选项并改变删除的图标
                    mHandler.sendEmptyMessage(SHOW_ALL_CHECKBOX);
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                }
            }
        });

    }

    //底部布局加载
    private void showBottom(){
        bottomLayout.setVisibility(View.VISIBLE);
        // 设置底部按钮点击事件
        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            // The button's label doubles as the toggle state. Text equal to the select-all string
            // selects every row, text equal to the cancel string clears them, and any other text
            // does nothing.
            @Override
            public void onClick(View v) {
                // 全选点击事件
                if (mTextViewAll.getText().toString().equals((mActivity.getString(R.string.vip_purchase_record_all)))) {
                    for (CollectionVideoItemInfo bean : historyDataList) {
                        // Only unchecked beans are added, so a bean selected earlier by a tap is
                        // not added twice.
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                            if (!selectedList.contains(bean)) {
                                selectedList.add(bean);
                            }
                        }
                    }
                    mHistoryAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(mActivity.getString(R.string.vip_purchase_record_cancel));
                    // 取消全选点击事件
                } else if (mActivity.getString(R.string.vip_purchase_record_cancel).equals(mTextViewAll.getText().toString())) {
                    for (CollectionVideoItemInfo bean : historyDataList) {
                        bean.setChecked(false);
                    }
                    selectedList.clear();
                    mHistoryAdapter.notifyDataSetChanged();
                    mTextViewAll.setText(mActivity.getString(R.string.vip_purchase_record_all));
                }
            }
        });

        // 删除点击事件
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both messages are only queued, so the icon reset and hintAllCheckbox run after
                // this listener and the removal below still sees the current selection. They are
                // sent even when nothing is selected, so checkbox mode ends either way.
                mHandler.sendEmptyMessage(SHOW_DELETE_NORMAL);
                mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
                if (selectedList != null && selectedList.size() > 0) {
                    historyDataList.removeAll(selectedList); //先将数据源中数据删除,再刷新
                    mHistoryAdapter.notifyDataSetChanged();
                    selectedList.clear();
                    bottomLayout.setVisibility(View.GONE);
                    // Once the last row is gone the delete icon is hidden; HINT_DELETE is queued
                    // after the other two messages, so it is handled last.
                    if(historyDataList.size() < 1){
                        mHandler.sendEmptyMessage(HINT_DELETE);
                    }
                } else {
                    // With an empty selection only a toast appears and no rows change.
                    XMToastUtil.show(mActivity.getString(R.string.vip_purchase_record_no_entries), mActivity);
                }
            }
        });
    }


    //listview中的选择框监听事件
    @Override
    public void onShowItemClick(CollectionVideoItemInfo bean) {
        //选中状态传递数据
        if (bean.isChecked() && !selectedList.contains(bean)) {
            // The contains checks keep each bean in selectedList at most once.
            selectedList.add(bean);
        } else if (!bean.isChecked() && selectedList.contains(bean)) {
            selectedList.remove(bean);
        }
    }


}
