/*
 * Runs a global search for the text passed to initDate and shows the matches in the activity's
 * result list, or a no-data view when there are none. A querySearchTask performs the request off
 * the main thread. Its onPostExecute keeps only the content groups typed "vod", flattens them into
 * one list and binds it to a result adapter that is created once and refreshed on later searches.
 * Visibility changes go through mHandler, and the activity's handler receives
 * SearchActivity.HINT_LOADING once a result is handled.
 */
package com.alnora.tv.mobile.content;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.acpi.APIXMediaGlobalSearch;
import com.tellato.xmedia.elements.ElementGlobalContentInfo;
import com.tellato.xmedia.elements.ElementGlobalContentsInfo;
import com.tellato.xmedia.elements.ReturnGlobalSearchElement;
import com.alnora.tv.mobile.activity.SearchActivity;
import com.alnora.tv.mobile.adapter.SearchResultListViewAdapter;

import java.util.ArrayList;

public class SearchSearchingControl {

    private static final int NO_DATA = 1;
    private static final int HAVE_DATA = 2;
    private AppCompatActivity mActivity;
    private ArrayList<ElementGlobalContentInfo> mContentList;

    private View noDataView;

    //控件
    private ListView mListView;

    //适配器
    private SearchResultListViewAdapter mAdapter;

    /**
     * Handler of the host activity; it receives HINT_LOADING both from the no-data path and from a
     * handled result.
     */
    private Handler mActivityHandler;

    public SearchSearchingControl(AppCompatActivity activity, Handler handler) {
        this.mActivity = activity;
        this.mActivityHandler = handler;
        initView();
    }

    //初始化控件
    private void initView(){
        mListView = (ListView) mActivity.findViewById(R.id.search_content_listView);
        noDataView = mActivity.findViewById(R.id.search_no_data);

    }

    public void initDate(String text) {
        // Each call starts a new task, and each task's result is applied when that task finishes.
        new querySearchTask().execute(text);
    }

    private android.os.Handler mHandler = new android.os.Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // NO_DATA also notifies the activity. When groups come back but none is typed vod,
                // the activity gets HINT_LOADING twice, once directly and once here.
                case NO_DATA:
                    noDataView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mActivityHandler.sendEmptyMessage(SearchActivity.HINT_LOADING);

                    break;
                case HAVE_DATA:
                    noDataView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };
    private class querySearchTask extends AsyncTask<String,Void,ReturnGlobalSearchElement>{

        @Override
        protected ReturnGlobalSearchElement doInBackground(String... params) {

            APIXMediaGlobalSearch search = new APIXMediaGlobalSearch();
            // The query is the last argument; only the first string passed to execute is used.
            return search.search("vod", 30, 0, params[0]);
        }

        @Override
        protected void onPostExecute(ReturnGlobalSearchElement searchElement) {

            // A null result or no content groups shows the no-data view in place of the list.
            if (null == searchElement){
                mHandler.sendEmptyMessage(NO_DATA);
                return;
            }
            ArrayList<ElementGlobalContentsInfo> contents = searchElement.contents;
            if (null == contents || contents.isEmpty()) {
                mHandler.sendEmptyMessage(NO_DATA);
                return;
            }
            mContentList = new ArrayList<ElementGlobalContentInfo>();
            mContentList.clear();
            for (ElementGlobalContentsInfo info : contents) {
                // Groups of any other type are dropped. Example: one vod group of 4 items plus one
                // other group gives a list of 4.
                if (info.type.equals("vod")) {
                    mContentList.addAll(info.content);

                }
            }
            // The activity's handler gets HINT_LOADING whenever any groups came back, before the
            // filtered size is known.
            mActivityHandler.sendEmptyMessage(SearchActivity.HINT_LOADING);
            // The adapter is built on the first result that reaches this point; later results are
            // passed to the existing adapter through SearchResultRefreshAdapter.
            if (mAdapter == null) {
                mAdapter = new SearchResultListViewAdapter(mContentList, mActivity);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.SearchResultRefreshAdapter(mContentList,mActivity);
            }
            if (mContentList.size() > 0) {
                mHandler.sendEmptyMessage(HAVE_DATA);
            } else {
                mHandler.sendEmptyMessage(NO_DATA);
            }

            super.onPostExecute(searchElement);
        }
    }

}
