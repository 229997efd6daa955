package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementGlobalContentInfo;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;

import java.util.ArrayList;

/**
 * Search hits: poster and name per row. A tap opens the VOD details of the hit.
 */
public class SearchResultListViewAdapter extends BaseAdapter {

    private ArrayList<ElementGlobalContentInfo> mContentInfos;
    private Context mContext;

    public SearchResultListViewAdapter(ArrayList<ElementGlobalContentInfo> contentInfos, Context context) {
        mContentInfos = contentInfos;
        mContext = context;
    }

    /**
     * Swaps in the hits of a new search and redraws.
     */
    public void SearchResultRefreshAdapter(ArrayList<ElementGlobalContentInfo> contentInfos, Context context) {
        mContentInfos = contentInfos;
        mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContentInfos == null ? 0 : mContentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.search_result_item_icon);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.search_result_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ElementGlobalContentInfo contentInfo = mContentInfos.get(position);
        XMImageLoader.getInstance().loadBitmap(viewHolder.mIcon, contentInfo.poster, R.mipmap.default_poster_204x300);
        viewHolder.mName.setText(contentInfo.name);
        // A new listener on every bind, so a recycled row opens the hit it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class, contentInfo.contentId);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
    }
}
