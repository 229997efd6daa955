/*
 * Supplies the cells of a grid of content items, each showing a poster, a name and a VIP badge,
 * and opens a details screen when a cell is tapped. The constructor and refreshAdapter take the
 * list, context and type, and refreshAdapter also calls notifyDataSetChanged so the grid asks
 * getCount and getView again. getView binds data and a click handler only when the parent is not a
 * PullableGridView in its measuring pass. Every position is reported as disabled, so taps reach
 * the app only through the listener set on each cell.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.view.PullableGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreGridViewAdapter extends BaseAdapter {

    private static final String TAG = "MoreGridViewAdapter";
    private Context mContext;
    private ArrayList<ElementContentInfo> mContentInfos;

    private int mType;

    /**
     * Views keyed by adapter position; getView takes the entry for a position instead of inflating
     * when one is present, and clearMap empties the map and drops it.
     */
    private HashMap<Integer, View> mViewHashMap = new HashMap<Integer, View>();

    public MoreGridViewAdapter(Context context, ArrayList<ElementContentInfo> contentInfoList, int type) {

        mContext = context;
        mContentInfos = contentInfoList;
        mType = type;
    }

    /**
     * Replaces context, list and type together, then notifies the grid so every visible cell is
     * rebuilt from the new list.
     */
    public void refreshAdapter(AppCompatActivity context, ArrayList<ElementContentInfo> contentInfoList, int type) {

        mContext = context;
        mContentInfos = contentInfoList;
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as zero cells, so the grid simply shows nothing.
        return mContentInfos == null ? 0 : mContentInfos.size();
    }

    @Override
    public Object getItem(int position) {

        // Callers get nothing from getItem; item data must be read from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {

        // The position is the id, so ids stay tied to index, not content, across a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //没有缓存该位置的View时初始化convertView。
        ViewHolder viewHolder;
        // The framework's recycled convertView is ignored here; a position with no map entry
        // always gets a freshly inflated cell.
        if (mViewHashMap.get(position) != null && mViewHashMap.containsKey(position)) {
            convertView = mViewHashMap.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.base_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mView = convertView.findViewById(R.id.more_item_view);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.more_vod_icon);
            viewHolder.mVipIcon = (ImageView) convertView.findViewById(R.id.vod_vip);
            viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.more_vod_name);
            convertView.setTag(viewHolder);
        }

        //PullableGridView测量过程中不绑定数据
        if (!(parent instanceof PullableGridView) || !PullableGridView.mIsOnmeasure) {

            if (mContentInfos != null) {
                XMImageLoader.getInstance().loadBitmap(viewHolder.mIcon,
                        mContentInfos.get(position).vPosterPhone,
                        R.mipmap.default_poster_204x300);
                viewHolder.mTextViewName.setText(mContentInfos.get(position).name);

                // A non-empty productId makes the VIP badge visible.
                if (!mContentInfos.get(position).productId.isEmpty()) {
                    viewHolder.mVipIcon.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is read when the tap happens, so after a refresh the index refers
                    // to the new list.
                    ElementContentInfo contentInfo = mContentInfos.get(position);
                    String contentType = contentInfo.type;
                    String contentId = contentInfo.contentId;

                    // Only an exact, case-sensitive "live" opens live details with the productId;
                    // every other type, including an empty one, opens VOD details by contentId.
                    if(contentType.equals("live")){
                        StartActivityTool.intentToActivity(mContext,
                                LiveDetailsActivity.class,
                                contentId,
                                "",
                                "",
                                "",
                                contentInfo.productId);
                    }else{
                        StartActivityTool.intentToActivity(mContext,
                                VodDetailsActivity.class,
                                mContentInfos.get(position).contentId);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 清空Map集合
     */
    public void clearMap() {
        // After this the map field is null, so getView must not run on this adapter again.
        mViewHashMap.clear();
        mViewHashMap = null;
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Disabling every item stops the grid's own item click and selection handling.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return false;
    }

    /**
     * Kept in the cell's tag so a reused cell needs no further view lookups.
     */
    class ViewHolder {
        View mView;
        ImageView mIcon;
        ImageView mVipIcon;
        TextView mTextViewName;
    }
}
