/*
 * Shows one menu's channels as a pull-to-refresh list that grows by pages of 20. onActivityCreated
 * finds the views, attaches the pull listener and starts a background query for the menu id passed
 * in the arguments. From the result, the content list of the first menu's first recommendation
 * group is split into pages keyed by index, and page 0 seeds the adapter. Each pull-up advances
 * currentPage and, two seconds later, the handler appends that page to the running list the
 * adapter shows. When any step finds no content, a no-data layout is shown instead of the list.
 */
package com.alnora.tv.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.tv.mobile.adapter.LiveListAdapter;
import com.alnora.tv.mobile.view.PullToRefreshLayout;
import com.alnora.tv.mobile.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveAllFragment extends Fragment {
    private static final String TAG = "LiveAllFragment";
    /**
     * Stays -1 until the arguments supply an id; the query sends whatever value it holds at the
     * time.
     */
    private int mMenuID = -1;
    private View mBaseView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullableListView mListView;
    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mAllChannelInfos;
    /**
     * Scratch list for the page being built in setData; after the loop it refers to the last page
     * built.
     */
    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> mChannelInfos;
    /**
     * Maps a page index to that page's slice of channels; setData rebuilds it and setChannelInfo
     * reads from it.
     */
    private HashMap<Integer, ArrayList<ElementMenuInfo.MenuRecommendContentInfo>> mArrayListHashMap;
    private LiveListAdapter mLiveListAdapter;
    private static final int REFRESH = 101;
    private static final int LOAD = 102;
    private static final int PAGE_COUNT = 20;
    /**
     * Index of the last page appended; onLoadMore keeps it below pageCount.
     */
    private int currentPage = 0;
    /**
     * Page total from the last getPageNumber call; -1 before any data arrives, so a pull-up then
     * ends at once.
     */
    private int pageCount = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns the same view instead of
        // inflating a new one.
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_live_all_layout, null);
        }
        if (getArguments() != null) {
            // Read under the key newInstance writes; a Bundle without that key gives 0.
            mMenuID = getArguments().getInt("bundle");
        }
        return mBaseView;
    }

    public static LiveAllFragment newInstance(int menuId) {
        LiveAllFragment liveFragment = new LiveAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle", menuId);
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the listener needs the views found by initView, and the query's
        // result is put into the list view.
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mPullToRefreshLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.live_all_pull_layout);
        mListView = (PullableListView) mBaseView.findViewById(R.id.live_all_content);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH: {
                    // A refresh only closes the pull indicator; the data and the list are left
                    // unchanged.
                    mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                break;

                case LOAD: {
                    // onLoadMore has already advanced currentPage, so this appends that page and
                    // hands the adapter the grown list.
                    mLiveListAdapter.refreshAdapter(getContext(), setChannelInfo(currentPage));
                    mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                break;
            }
        }
    };

    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // No new query is made; the handler closes the indicator as succeeded two seconds
            // later.
            mHandler.sendEmptyMessageDelayed(REFRESH, 2000);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Once the next index reaches pageCount there is no such page: the step is undone and
            // loading ends at once. With 45 channels, pageCount is 3, so the user can load up to
            // page 2; with no data loaded (pageCount -1) nothing is loaded.
            currentPage++;
            if (currentPage >= pageCount) {
                currentPage--;
                mPullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }else {
                // The append itself happens in the handler two seconds later.
                mHandler.sendEmptyMessageDelayed(LOAD, 2000);
            }
        }
    };

    private void initListener() {
        mPullToRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private void initData() {
        // The query runs off the main thread; its result comes back on the main thread in
        // onPostExecute.
        new queryMenuRecommend().execute();
    }

    private void showNoChannel(){
        mBaseView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
    }

    private class queryMenuRecommend extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... params) {
            APIXMediaVod vodObtain = new APIXMediaVod();
            return vodObtain.queryMenuRecommends(mMenuID);
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            // A result that arrives after the fragment has left its activity is dropped: the
            // adapter needs the activity.
            if (getActivity() == null) {
                return;
            }
            if (result == null || result.menus == null || result.menus.size() == 0) {
                showNoChannel();
            } else {
                getChannel(result);
                super.onPostExecute(result);
            }
        }
    }

    private void getChannel(ReturnDefaultElement defaultElement) {
        // Only the first menu and its first recommendation group are read; any others in the
        // result are ignored.
        ElementMenuInfo elementMenuInfo = defaultElement.menus.get(0);
        if (elementMenuInfo.recommend.isEmpty()) {
            showNoChannel();
        } else {
            ElementMenuInfo.MenuRecommendInfo menuRecommendInfo = elementMenuInfo.recommend.get(0);
            if (menuRecommendInfo == null) {
                showNoChannel();
            } else {
                ArrayList<ElementMenuInfo.MenuRecommendContentInfo> rContent = menuRecommendInfo.rContent;
                if(rContent == null || rContent.isEmpty()){
                    showNoChannel();
                }else {
                    setData(rContent);
                    // The adapter is built once, with page 0; a later call leaves an existing
                    // adapter in place, and further pages arrive only through LOAD.
                    if(mLiveListAdapter == null) {
                        mLiveListAdapter = new LiveListAdapter(getActivity(), setChannelInfo(currentPage));
                        mListView.setAdapter(mLiveListAdapter);
                    }
                }
            }
        }
    }

    //分页获取要展示的频道信息数组
    private void setData(ArrayList<ElementMenuInfo.MenuRecommendContentInfo> arrayList) {
        // The pages are rebuilt. The running list is made once and kept, since the adapter holds
        // it and currentPage counts the pages in it.
        mArrayListHashMap = new HashMap<>();
        if (mAllChannelInfos == null) {
            mAllChannelInfos = new ArrayList<>();
        }
        // getPageNumber is called on each pass and sets pageCount as it goes. With 45 channels
        // there are pages 0 to 2: page 1 takes items 20 to 39 and page 2 takes items 40 to 44.
        for (int i = 0; i < getPageNumber(arrayList.size()); i++) {
            mChannelInfos = new ArrayList<>();
            // The loop runs to the end of the list, but the size check caps the page, so only the
            // first PAGE_COUNT items from the page's start are kept.
            for (int count = i * PAGE_COUNT ; count < arrayList.size(); count++) {
                if(mChannelInfos.size() < PAGE_COUNT) {
                    mChannelInfos.add(arrayList.get(count));
                }
            }
            mArrayListHashMap.put(i, mChannelInfos);
        }
    }

    private ArrayList<ElementMenuInfo.MenuRecommendContentInfo> setChannelInfo(int currentPage) {
        // The page's items are added to the running list, and that same list is returned; with 45
        // channels, after pages 0 and 1 it holds 40 items.
        ArrayList<ElementMenuInfo.MenuRecommendContentInfo> channelInfos = mArrayListHashMap.get(currentPage);
        for (ElementMenuInfo.MenuRecommendContentInfo channelInfo : channelInfos) {
            mAllChannelInfos.add(channelInfo);
        }
        return mAllChannelInfos;
    }

    //每页显示PAGE_COUNT个item，共获得有多少页
    private int getPageNumber(int channelNumber) {
        // Ceiling division that also sets pageCount: 40 channels give 2 pages, 41 give 3.
        pageCount = (channelNumber % PAGE_COUNT == 0) ? channelNumber / PAGE_COUNT : (channelNumber / PAGE_COUNT) + 1;
        return pageCount;
    }
}
