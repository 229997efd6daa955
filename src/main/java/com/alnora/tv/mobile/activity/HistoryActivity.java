/*
 * Loads the play history on a background task, groups the entries by play date and builds one
 * PlayHistoryControl per date inside mControlLayout, ordered by the reversed date comparator. The
 * delete icon toggles a selection mode that shows or hides every group's checkboxes and the bottom
 * bar. The select-all text toggles every group's selection, and the bottom delete button removes
 * either everything or each group's checked rows. mHandler switches to the empty view and stops
 * the loading animation. Each onRestart queries again and rebuilds every group, and a
 * not-logged-in result opens a dialog that either closes the screen or opens the login screen.
 */
package com.alnora.tv.mobile.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.content.PlayHistoryControl;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMTimeUtil;
import com.alnora.tv.mobile.view.DialogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description 播放历史
 */
public class HistoryActivity extends BaseActivity {
    private LinearLayout mControlLayout;
    private View mNoDataView;
    private ImageView mImageViewDelete;
    private LinearLayout bottomLayout;
    private TextView mTextViewAll;
    private TextView mTextViewDelete;
    /**
     * Keys are formatted play dates kept in the reversed order set in initData; each value holds
     * that date's entries in the order the server listed them.
     */
    private TreeMap<String, ArrayList<ElementContentInfo>> mDateGroups;
    /**
     * One control per date group, in the same order as the views in mControlLayout, so index 0 is
     * the first group shown.
     */
    private ArrayList<PlayHistoryControl> mControlArrayList;
    /**
     * True while selection mode is on and the bottom bar is visible.
     */
    private boolean isSelete = false;
    /**
     * Set by the select-all text and cleared after any delete.
     */
    private boolean isSeleteAll = false;
    private View mLoadingView;
    private ImageView mImageViewLoading;
    private AnimationDrawable animationDrawable;

    private static final int NO_DATA = 1;
    private static final int HINT_LOADING = 2;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NO_DATA:
                    mImageViewDelete.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    break;
                case HINT_LOADING:
                    mLoadingView.setVisibility(View.GONE);
                    animationDrawable.stop();
                    break;
            }
        }
    };

    /**
     * Runs on every focus gain and loss: the drawable is reloaded and restarted each time, and
     * animationDrawable is reassigned so HINT_LOADING stops the one now running.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mImageViewLoading.setImageResource(R.drawable.animation_loading);
        animationDrawable= (AnimationDrawable) mImageViewLoading.getDrawable();
        animationDrawable.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_layout;
    }

    @Override
    protected void initView() {
        mControlLayout = (LinearLayout) findViewById(R.id.play_history_control);
        mNoDataView = findViewById(R.id.play_history_no_data);
        mImageViewDelete = (ImageView) findViewById(R.id.play_history_delete);
        bottomLayout = (LinearLayout) findViewById(R.id.play_history_bottom_layout);
        mTextViewAll = (TextView) findViewById(R.id.play_history_all);
        mTextViewDelete = (TextView) findViewById(R.id.play_history_bottom_delete);
        mLoadingView = findViewById(R.id.play_history_loading);
        mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
        // Held from the start so HINT_LOADING has a drawable to stop even before focus arrives.
        animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
    }

    @Override
    protected void initListener() {
        mImageViewDelete.setOnClickListener(this);
        mTextViewAll.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // newest dates first
        mDateGroups = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Arguments are swapped to reverse natural order: compare("a", "b") returns
                // "b".compareTo("a"), which is positive, so "b" sorts first.
                return rhs.compareTo(lhs);
            }
        });
        new queryPlayHistoryTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_history_delete:
                if (isSelete) {
                    isSelete = false;
                    mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                    bottomLayout.setVisibility(View.GONE);
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).hintAllCheckbox();
                    }
                } else {
                    isSelete = true;
                    mImageViewDelete.setImageResource(R.mipmap.delete_selete);
                    bottomLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showAllCheckbox();
                    }
                }
                break;
            case R.id.play_history_all:
                // The select-all state is read from the label itself: while it shows the all text,
                // a tap selects everything and changes the label to cancel.
                if (mTextViewAll.getText().toString().equals(getString(R.string.vip_purchase_record_all))) {
                    isSeleteAll = true;
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_cancel));
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showAll();
                    }
                } else {
                    isSeleteAll = false;
                    mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showCancle();
                    }
                }
                break;
            case R.id.play_history_bottom_delete:
                // Select-all counts only while every row of every group is still ticked.
                boolean all = isSeleteAll;
                // Example: with select-all on and two groups where only the first is fully ticked,
                // all becomes false and the per-group delete runs.
                for (int i = 0; i < mControlArrayList.size(); i++) {
                    all = all && mControlArrayList.get(i).isAllSelected();
                }
                if (all) {
                    // Only the first group's showDeleteAll is called in this branch, then the
                    // empty view is shown.
                    mControlArrayList.get(0).showDeleteAll();
                    mHandler.sendEmptyMessage(NO_DATA);
                } else {
                    // getDataSize is read after each showDelete, so the sum counts what every
                    // group reports after deleting; zero switches to the empty view.
                    int dataSize = 0;
                    for (int i = 0; i < mControlArrayList.size(); i++) {
                        mControlArrayList.get(i).showDelete();
                        dataSize += mControlArrayList.get(i).getDataSize();
                    }
                    if (dataSize == 0) {
                        mHandler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Delete mode and select-all end after either kind of delete.
                isSelete = false;
                isSeleteAll = false;
                mTextViewAll.setText(getString(R.string.vip_purchase_record_all));
                mImageViewDelete.setImageResource(R.mipmap.delete_normal);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Queries again on each return to this screen, for example from the login screen, and
        // initContent rebuilds every group.
        new queryPlayHistoryTask().execute();
    }

    private class queryPlayHistoryTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod contentObtainer = new APIXMediaVod();
            return contentObtainer.queryPlayHistoryList();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // Success needs a non-null result, a non-empty list and code 0; an empty list with
            // code 0 goes to the empty view.
            if (result != null && result.contents != null && !result.contents.isEmpty() && result.resultCode == 0) {
                initContent(result);
                super.onPostExecute(result);
            } else {
                // 1009: user not logged in
                if (result != null && result.resultCode == 1009) {
                    showDialog();
                }
                // Loading is hidden and the empty view shown in every failure case, including
                // behind the login dialog.
                mHandler.sendEmptyMessage(HINT_LOADING);
                mHandler.sendEmptyMessage(NO_DATA);
            }
        }
    }

    private void initContent(ReturnDefaultElement result) {
        mImageViewDelete.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(HINT_LOADING);
        // The map is reused across reloads, so old groups must be removed before regrouping.
        mDateGroups.clear();
        ArrayList<ElementContentInfo> contentInfos = result.contents;
        String date;
        // group the history entries by play date
        for (int i = 0; i < contentInfos.size(); i++) {
            ElementContentInfo info = contentInfos.get(i);
            long time = info.playTime;
            // Entries whose play times format to the same date string end up in one group.
            date = XMTimeUtil.stampToDateNoMliis(Long.toString(time));
            List<ElementContentInfo> dataList = mDateGroups.get(date);
            if (dataList == null) {
                dataList = new ArrayList<>();
                dataList.add(info);
                // The cast holds because the list was just created as an ArrayList.
                mDateGroups.put(date, (ArrayList<ElementContentInfo>) dataList);
            } else {
                dataList.add(info);
            }
        }
        if (mControlArrayList == null) {
            mControlArrayList = new ArrayList<>();
        }
        // The previous controls and their views are dropped so a reload does not stack duplicate
        // groups.
        mControlArrayList.clear();
        mControlLayout.removeAllViews();
        for (Map.Entry<String, ArrayList<ElementContentInfo>> entry : mDateGroups.entrySet()) {
            // A new control is built for each group, in the map's descending key order.
            PlayHistoryControl mHistoryControl = new PlayHistoryControl(this);
            mControlArrayList.add(mHistoryControl);
            mHistoryControl.initHistoryDate(entry.getValue());
            mHistoryControl.setTitle(entry.getKey());
            mControlLayout.addView(mHistoryControl.getContentView());
        }
    }

    /**
     * Cancel closes this screen; sure opens the login screen without finishing this one, so coming
     * back triggers onRestart and a fresh query.
     */
    private void showDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.AlertDialogShow(getString(R.string.user_notlogin_message));
        dialog.setonDialogCallback(new DialogUtils.DialogCallback() {
            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void sure(String type) {
                StartActivityTool.intentToActivity(HistoryActivity.this,LoginFirstActivity.class);
            }
        });
    }
}
