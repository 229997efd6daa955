/*
 * Shows a play-history list inside an inflated layout and lets the user pick rows in a checkbox
 * mode and delete them. initHistoryDate copies incoming content records into
 * CollectionVideoItemInfo beans and binds them to a SearchListViewAdapter. It must run before the
 * checkbox, select-all and delete methods, because it creates selectedList and the adapter they
 * use. Checkbox mode is switched by showAllCheckbox and hintAllCheckbox, either directly or
 * through messages to the handler returned by getHandler. Row taps and adapter callbacks both go
 * through onShowItemClick, which keeps selectedList matching the beans' checked flags. The delete
 * methods remove those beans locally and start background server calls.
 */
package com.alnora.tv.mobile.content;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.tv.mobile.adapter.SearchListViewAdapter;
import com.alnora.tv.mobile.data.CollectionVideoItemInfo;
import com.alnora.tv.mobile.utils.XMConstant;
import com.alnora.tv.mobile.view.XMListviewNoScroll;

import java.util.ArrayList;

/**
 * 播放历史页面
 */
public class PlayHistoryControl implements SearchListViewAdapter.OnShowItemClickListener {

    private Context mContext;
    private XMListviewNoScroll mContentListView;
    private TextView mPlayHistoryTitle;
    /**
     * Rows bound to the adapter; a new list replaces it on every initHistoryDate call.
     */
    private ArrayList<CollectionVideoItemInfo> dataList;
    /**
     * Beans that are currently checked, kept in step by onShowItemClick, showAll and showCancle;
     * it holds beans from dataList, each at most once.
     */
    private ArrayList<CollectionVideoItemInfo> selectedList;
    /**
     * Only showDelete and showDeleteAll update this, so it stays 0 until the first delete.
     */
    private int dataSize; //保存删除后剩余数据的大小

    private View mBaseView;


    //勾选框状态
    private boolean isShow;
    /**
     * Stays null until initHistoryDate receives a non-null list, and a new adapter replaces it on
     * each such call.
     */
    private SearchListViewAdapter mAdapter;

    /**
     * Message codes for mHandler: 1 shows every row's checkbox, 2 hides them and clears the
     * selection.
     */
    public static final int SHOW_ALL_CHECKBOX = 1;
    public static final int HINT_ALL_CHECKBOX = 2;

    //handler事件处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that built this object,
            // so both cases run on that thread; other codes are ignored.
            switch (msg.what) {
                case SHOW_ALL_CHECKBOX:
                    showAllCheckbox();
                    break;

                case HINT_ALL_CHECKBOX:
                    hintAllCheckbox();
                    break;


            }
        }
    };

    /**
     * Lets other screens toggle checkbox mode by sending SHOW_ALL_CHECKBOX or HINT_ALL_CHECKBOX
     * instead of calling the methods directly.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public PlayHistoryControl(Context context) {
        mContext = context;
        // The views must exist before initListener attaches the row click listener to the list.
        initView();
        initListener();
    }

    //获取根布局
    public View getContentView() {
        return mBaseView;
    }

    //设置标题
    public void setTitle(String title) {
        mPlayHistoryTitle.setText(title);
    }

    //初始化控件
    private void initView() {
        isShow = false;
        // The layout is inflated with a null parent, so the caller places the view returned by
        // getContentView in its own layout.
        mBaseView = View.inflate(mContext, R.layout.playhistory_content_item, null);
        mContentListView = (XMListviewNoScroll) mBaseView.findViewById(R.id.play_history_listview);
        mPlayHistoryTitle = (TextView) mBaseView.findViewById(R.id.play_history_title);
    }


    //初始化显示数据
    public void initHistoryDate(ArrayList<ElementContentInfo> list) {

        //存放数据源
        dataList = new ArrayList<CollectionVideoItemInfo>();

        //存放批量删除时选中的数据
        selectedList = new ArrayList<CollectionVideoItemInfo>();

        // With a null list no adapter is created or attached here, but dataList and selectedList
        // are still reset to empty.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                CollectionVideoItemInfo bean = new CollectionVideoItemInfo();
                bean.contentId = list.get(i).contentId;
                bean.name = list.get(i).name;
                bean.poster = list.get(i).poster;
                bean.playProgress = list.get(i).playProgress;
                bean.playSort = list.get(i).playSort;

                bean.setChecked(false);
                // Rows built while checkbox mode is on appear with their checkboxes already shown.
                bean.setShow(isShow);
                dataList.add(bean);
            }
            mAdapter = new SearchListViewAdapter(dataList, mContext, XMConstant.HISTORY);
            mAdapter.setOnShowItemClickListener(this);
            mContentListView.setAdapter(mAdapter);
        }
    }

    //显示全部勾选框
    public void showAllCheckbox () {
        isShow = true;
        // Each entry into checkbox mode begins with an empty selection.
        selectedList.clear();
        for (CollectionVideoItemInfo info :dataList) {
            info.setShow(isShow);
        }
        mAdapter.notifyDataSetChanged();
    }

    //隐藏全部勾选框
    public void hintAllCheckbox() {
        isShow = false;
        // selectedList is null only before initHistoryDate has run; in that case only isShow
        // changes.
        if(selectedList != null){
            selectedList.clear();
            for (CollectionVideoItemInfo info : dataList) {
                info.setChecked(false);
                info.setShow(isShow);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initListener(){

        //列表点击事件
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps outside checkbox mode do nothing here. position indexes dataList directly,
                // in the adapter's row order.
                if (isShow) { //需要显示勾选框
                    CollectionVideoItemInfo temp = dataList.get(position);
                    boolean checked = temp.isChecked();
                    if (checked) {
                        temp.setChecked(false);
                    } else {
                        temp.setChecked(true);
                    }
                    // The flag is toggled first, then onShowItemClick adds or removes the bean
                    // according to its new value.
                    onShowItemClick(temp);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    // 全选
    public void showAll() {

        for (CollectionVideoItemInfo bean : dataList) {
            // Only unchecked beans are touched, because checked ones were already added by
            // onShowItemClick. Example: three rows with one checked gives two additions and a
            // selection of three, so isAllSelected returns true.
            if (!bean.isChecked()) {
                bean.setChecked(true);
                if (!selectedList.contains(bean)) {
                    selectedList.add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    // 取消全选
    public void showCancle() {
        for (CollectionVideoItemInfo bean : dataList) {
            bean.setChecked(false);
        }
        selectedList.clear();
        mAdapter.notifyDataSetChanged();
    }


    // 删除选中项
    public void showDelete() {
        // sendEmptyMessage only queues the message, so hintAllCheckbox runs after this method
        // returns and the selection is still intact for the loop below.
        mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
        if (selectedList != null && selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                // Each id gets its own background thread; the local list is updated at once
                // without waiting for any of them.
                deletePlayHistory(selectedList.get(i).contentId); //调用删除播放历史接口
            }
            dataList.removeAll(selectedList); //先将数据源中数据删除,再刷新
            mAdapter.notifyDataSetChanged();
            selectedList.clear();
        }
        dataSize = dataList.size();
    }

    //是否全部勾选
    public boolean isAllSelected() {
        // Compares counts only, so an empty list with an empty selection returns true.
        return selectedList.size() == dataList.size();
    }

    //获取当前展示的数据的大小
    public int getDataSize(){
        return dataSize;
    }

    //清空
    public void showDeleteAll() {
        mHandler.sendEmptyMessage(HINT_ALL_CHECKBOX);
        if (selectedList != null && selectedList.size() > 0) {
            // Makes a single server call with the literal "all" in place of the per-id calls of
            // showDelete; locally, as in showDelete, the selected beans are removed.
            deleteAllPlayHistory(); //调用清空播放历史接口
            dataList.removeAll(selectedList); //先将数据源中数据删除,再刷新
            mAdapter.notifyDataSetChanged();
            selectedList.clear();
        }
        dataSize = dataList.size();
    }






    //listview中的选择框监听事件
    @Override
    public void onShowItemClick(CollectionVideoItemInfo bean) {

        //选中状态传递数据
        if (bean.isChecked() && !selectedList.contains(bean)) {
            // The contains checks keep each bean in selectedList at most once, so repeated calls
            // with the same state change nothing.
            selectedList.add(bean);
        } else if (!bean.isChecked() && selectedList.contains(bean)) {
            selectedList.remove(bean);
        }
    }

    /**
     * 删除播放历史记录
     *
     * @param contentId
     */
    private void deletePlayHistory(final String contentId) {


        // Runs the request on a new thread so the network call stays off the caller's thread; its
        // result is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                APIXMediaVod apixMediaVod = new APIXMediaVod();
                apixMediaVod.deletePlayHistoryList(contentId);
            }
        }).start();

    }


    /**
     * 清空播放历史记录
     */
    private void deleteAllPlayHistory() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                APIXMediaVod apixMediaVod = new APIXMediaVod();
                apixMediaVod.deletePlayHistoryList("all");
            }
        }).start();
    }

}
