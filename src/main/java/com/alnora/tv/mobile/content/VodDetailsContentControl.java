/*
 * Writes one content item's name, online time, category and description into four text views on
 * the details screen. The constructor finds the views first and then fills them, so initView must
 * run before initData.
 */
package com.alnora.tv.mobile.content;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.tv.mobile.utils.XMTimeUtil;

public class VodDetailsContentControl
{
    private AppCompatActivity mActivity;
    private ElementContentInfo mContentInfo;

    private TextView mVodName;
    private TextView mVodOnlineTime;//上线时间
    private TextView mContentCategory;
    private TextView mContentIntroduction;

    public VodDetailsContentControl(AppCompatActivity activity, ElementContentInfo contentInfo){
        mActivity = activity;
        mContentInfo = contentInfo;
        initView();
        initData();
    }

    private void initView() {
        mVodName = (TextView)mActivity.findViewById(R.id.vod_name);
        mVodOnlineTime = (TextView)mActivity.findViewById(R.id.vod_content_onlineTime);
        mContentCategory = (TextView)mActivity.findViewById(R.id.vod_content_category);
        mContentIntroduction = (TextView)mActivity.findViewById(R.id.vod_content_introduction);
    }

    private void initData() {
        mVodName.setText(mContentInfo.name);

        // The raw updateTime is not shown; it is passed through XMTimeUtil.stampToDate, and that
        // result is displayed as it is.
        String time = mContentInfo.updateTime;
        time = XMTimeUtil.stampToDate(time);
        mVodOnlineTime.setText(time);

        //获取题材
        mContentCategory.setText(mContentInfo.category);

        //获取简介
        mContentIntroduction.setText(mContentInfo.description);
    }
}
