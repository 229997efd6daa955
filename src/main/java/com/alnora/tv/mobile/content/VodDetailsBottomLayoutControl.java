/*
 * Fills the details screen's bottom grid with a list of content entries through a
 * MoreGridViewAdapter in DETAILS mode; the constructor finds the grid first, then builds and
 * attaches the adapter.
 */
package com.alnora.tv.mobile.content;

import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.tv.mobile.adapter.MoreGridViewAdapter;
import com.alnora.tv.mobile.utils.XMConstant;

import java.util.ArrayList;

public class VodDetailsBottomLayoutControl
{
    private GridView mContainer;

    private AppCompatActivity mActivity;
    private MoreGridViewAdapter mGridViewAdapter;

    private ArrayList<ElementContentInfo> mElementContentInfos;
    
    public static final String TAG = "VodDetailsBottomLayoutControl";    

    public VodDetailsBottomLayoutControl(AppCompatActivity activity, ArrayList<ElementContentInfo> elementContentInfos){
        mActivity = activity; 
        mElementContentInfos = elementContentInfos;
        initView();
        initData();
    }

    private void initView() {
        mContainer = (GridView)mActivity.findViewById(R.id.details_bottom_content_container);
    }

    private void initData() {
        // The adapter is still null when the constructor calls this, so construction always takes
        // the else branch; the refresh path applies only if this runs again with the adapter set.
        if(mGridViewAdapter != null && mElementContentInfos != null){
            mGridViewAdapter.refreshAdapter(mActivity, mElementContentInfos, XMConstant.DETAILS);
        } else {
            mGridViewAdapter = new MoreGridViewAdapter(mActivity, mElementContentInfos, XMConstant.DETAILS);
            mContainer.setAdapter(mGridViewAdapter);
        }
    }
}
