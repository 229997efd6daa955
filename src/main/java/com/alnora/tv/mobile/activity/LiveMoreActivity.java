/*
 * Lists all live channels in pages of 20 under a title taken from the intent, growing the list as
 * the user pulls up to load more. When the channel list arrives, setData splits it into numbered
 * pages, and setChannelInfo appends one page to a cumulative list that the adapter displays.
 * Load-more moves to the next page and appends it after a two-second delay. Pull-down refresh only
 * ends the refresh animation after two seconds, without fetching anything.
 */
package com.alnora.tv.mobile.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaLive;
import com.tellato.xmedia.elements.ElementChannelInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.adapter.LiveMoreAdapter;
import com.alnora.tv.mobile.view.PullToRefreshLayout;
import com.alnora.tv.mobile.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveMoreActivity extends BaseActivity {
    private TextView mTextViewTitle;
    private String mCategoryName = "";
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableListView mListView;
    private ArrayList<ElementChannelInfo> mChannelInfos;
    private HashMap<Integer, ArrayList<ElementChannelInfo>> mArrayListHashMap;
    private LiveMoreAdapter mLiveListAdapter;
    /**
     * Message codes for mHandler, each sent with a two-second delay by the refresh listener.
     */
    private static final int LOAD = 0x66;
    private static final int REFRESH = 0x65;
    private static final int PAGE_COUNT = 20;
    /**
     * Page count set by getPageNumber. It stays 0 when no list arrives, so load-more then finishes
     * at once.
     */
    private int AllPage;
    private int currentPage = 0;
    /**
     * Cumulative list that holds every page loaded so far. The same instance is returned to the
     * adapter each time.
     */
    private ArrayList<ElementChannelInfo> mAllChannelInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_livemore_layout;
    }

    @Override
    protected void initView() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(
                R.id.live_all_pull_layout);
        mListView = (PullableListView) findViewById(
                R.id.live_all_content);
        // The "contentId" extra is shown as the screen title.
        mCategoryName = getIntent().getStringExtra("contentId");
        mTextViewTitle = (TextView) findViewById(R.id.more_title);
        mTextViewTitle.setText(mCategoryName);
    }

    @Override
    protected void initListener() {
        mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    @Override
    protected void initData() {
        new queryAllChannelTask().execute();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 监听
     */
    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            mHandler.sendEmptyMessageDelayed(REFRESH, 2000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // For example, with 3 pages and currentPage 2, the counter rises to 3, which is at
            // least AllPage. It drops back to 2 and the load finishes with nothing added.
            currentPage += 1;
            if (currentPage >= AllPage) {
                currentPage--;
                mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else {
                mHandler.sendEmptyMessageDelayed(LOAD, 2000);
            }

        }
    };


    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    break;

                case LOAD:
                    // Appends the page chosen by onLoadMore and refreshes the adapter with the
                    // grown list.
                    mLiveListAdapter.refreshAdapter(LiveMoreActivity.this, setChannelInfo(currentPage));
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    break;

                default:
                    break;
            }
        }
    };

    private void setData(ArrayList<ElementChannelInfo> channelInfos) {
        mArrayListHashMap = new HashMap<>();
        this.mAllChannelInfos = new ArrayList<>();
        // For example, 45 channels give 3 pages: 0–19, 20–39 and 40–44. The inner loop runs to the
        // end of the list, but each page stops accepting items at 20.
        for (int page = 0; page < getPageNumber(channelInfos.size()); page++) {
            mChannelInfos = new ArrayList<>();
            for (int i = page * PAGE_COUNT; i < channelInfos.size(); i++) {

                if (mChannelInfos.size() < PAGE_COUNT) {
                    mChannelInfos.add(channelInfos.get(i));
                }
            }
            mArrayListHashMap.put(page, mChannelInfos);
        }
    }

    private ArrayList<ElementChannelInfo> setChannelInfo(int page) {

        // Assumes setData has already built the page map and the cumulative list.
        for (ElementChannelInfo info : mArrayListHashMap.get(page)) {
            mAllChannelInfos.add(info);
        }

        return mAllChannelInfos;
    }

    private int getPageNumber(int totalCount) {
        // Rounds up: 45 / 20 = 2, plus 1 for the remainder 5, gives 3. The result is also stored
        // in AllPage.
        AllPage = totalCount / PAGE_COUNT + ((totalCount % PAGE_COUNT != 0) ? 1 : 0);
        return AllPage;
    }

    /**
     * 获取默认全部频道信息
     */
    private class queryAllChannelTask extends AsyncTask<Void, Void, ReturnDefaultElement> {

        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaLive liveObtain = new APIXMediaLive();
            return liveObtain.queryAllChannel(0, -1);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // An empty or null list leaves the adapter unset, and AllPage stays 0.
            if (result != null && result.channels != null && !result.channels.isEmpty()) {
                setData(result.channels);
                // The adapter is created once, showing page 0.
                if (null == mLiveListAdapter) {
                    mLiveListAdapter = new LiveMoreAdapter(LiveMoreActivity.this, setChannelInfo(currentPage));
                    mListView.setAdapter(mLiveListAdapter);

                }
                super.onPostExecute(result);
            }
        }

    }
}
