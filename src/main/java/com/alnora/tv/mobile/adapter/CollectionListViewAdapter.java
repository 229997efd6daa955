/*
 * Shows a user's saved items as list rows, with one of two row layouts chosen by the type fixed at
 * construction. getView inflates or reuses a row and fills it from the item at that position. A
 * checkbox appears when the item asks for it, and each toggle is written back into the item and
 * reported to the registered OnShowItemClickListener. Tapping the row body opens a detail screen
 * for the item's contentId: VodDetailsActivity for the video type and LiveDetailsActivity for the
 * live type.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.data.CollectionVideoItemInfo;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMConstant;
import com.alnora.tv.mobile.utils.XMFileUtil;
import com.alnora.tv.mobile.utils.XMImageLoader;
import com.alnora.tv.mobile.view.XMRatingBar;

import java.util.List;

public class CollectionListViewAdapter extends BaseAdapter {

    /**
     * Called on every checkbox toggle without a null check, so setOnShowItemClickListener must run
     * before any row's checked state can change.
     */
    protected OnShowItemClickListener onShowItemClickListener;
    protected List<CollectionVideoItemInfo> items;
    /**
     * Set once in the constructor, so every row this adapter recycles was inflated by the same
     * branch of getView and carries a matching ViewHolder.
     */
    protected int mType;
    protected Context mContext;
    protected LayoutInflater inflater;

    public CollectionListViewAdapter(List<CollectionVideoItemInfo> items, Context context, int type) {
        this.items = items;
        mType = type;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; the adapter reads it directly, so changes to the caller's
        // list show up on the next layout pass.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the element; callers that need the item read it from
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    /**
     * Each branch follows the same steps: inflate or reuse the row, fill its text and image, set
     * the checkbox, then attach the click handlers.
     */
    private View getView(int position, View convertView) {

        // 0：电影收藏，4：直播收藏
        if (mType == XMConstant.VIDEO) {
            ViewHolder viewHolder;
            // A null convertView means the ListView has no row to recycle, so the layout is
            // inflated and its views are looked up once and cached in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.collection_film_listview_item, null);
                viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.collection_listView_item);
                viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.film_icon);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.collection_film_checkBox);
                viewHolder.mFilmName = (TextView) convertView.findViewById(R.id.film_name);
                viewHolder.mFilmDirector = (TextView) convertView.findViewById(R.id.film_director);
                viewHolder.mFilmStarring = (TextView) convertView.findViewById(R.id.film_starring);
                viewHolder.mFilmScore = (XMRatingBar) convertView.findViewById(R.id.film_score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the listeners below capture this position's item, not whichever
            // item the recycled row showed before.
            final CollectionVideoItemInfo item = items.get(position);
            viewHolder.mFilmName.setText(item.name);
            viewHolder.mFilmDirector.setText(item.director);
            viewHolder.mFilmScore.setStarMark(XMFileUtil.getMark(item.score));
            viewHolder.mFilmStarring.setText(item.starring);
            XMImageLoader.getInstance().loadBitmap(viewHolder.mIcon, item.poster, R.mipmap.default_poster_204x300);
            // GONE rather than INVISIBLE, so the hidden checkbox takes up no space in the row.
            if (item.isShow()) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked because setChecked fires it; otherwise
            // the previous item's listener on a recycled row would receive this item's state.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                    // Fires on every change, including the one setChecked below causes while the
                    // row is bound, whenever the recycled checkbox held a different state.
                    onShowItemClickListener.onShowItemClick(item);
                }
            });
            viewHolder.mCheckBox.setChecked(item.isChecked());

            // The row body opens the detail screen; the checkbox has its own listener, so a toggle
            // does not also navigate.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class, item.contentId);
                }
            });

        } else if (mType == XMConstant.LIVE) {
            // The live layout reuses the same ViewHolder class but fills only the live fields; the
            // film fields stay null.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.collection_live_listview_item, null);
                viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.collection_listView_item);
                viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.collection_live_icon);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.collection_live_checkBox);
                viewHolder.mLiveName = (TextView) convertView.findViewById(R.id.collection_live_name);
                viewHolder.mLiveTime = (TextView) convertView.findViewById(R.id.collection_live_time);
                viewHolder.mLiveProgram = (TextView) convertView.findViewById(R.id.collection_live_program_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CollectionVideoItemInfo item = items.get(position);
            viewHolder.mLiveName.setText(item.name);
            XMImageLoader.getInstance().loadBitmap(viewHolder.mIcon, item.poster, R.mipmap.default_poster_192x108);
            if (item.isShow()) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                    onShowItemClickListener.onShowItemClick(item);
                }
            });

            viewHolder.mCheckBox.setChecked(item.isChecked());
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contentId is passed in both id positions, followed by the item name and two
                    // empty strings.
                    StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class, item.contentId, item.contentId, item.name, "", "");
                }
            });
        }

        // If mType matches neither constant, the row passed in is returned unchanged, and it is
        // null when nothing was recycled.
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so the ListView does not handle item clicks or
        // selection, and taps reach only the listeners set inside each row.
        return false;
    }

    /**
     * One holder class serves both layouts, so fields that do not belong to the inflated layout
     * stay null.
     */
    static class ViewHolder {
        RelativeLayout mLayout;//条目容器
        ImageView mIcon;//图标
        CheckBox mCheckBox;//删除按钮

        //电影收藏所用控件
        TextView mFilmName;//电影名字
        TextView mFilmDirector;
        TextView mFilmStarring;
        XMRatingBar mFilmScore;
        ImageView mVipIcon;//VIP标志

        //直播收藏所有控件
        TextView mLiveName;//直播名字
        TextView mLiveTime;//播放时间
        TextView mLiveProgram;//节目名字
    }

    public interface OnShowItemClickListener {
        void onShowItemClick(CollectionVideoItemInfo item);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
