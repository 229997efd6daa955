package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.data.CollectionVideoItemInfo;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMConstant;
import com.alnora.tv.mobile.utils.XMImageLoader;

import java.util.List;
import java.util.Locale;

/**
 * The collection adapter with two more row kinds: XMConstant.HISTORY (7), play history rows with
 * poster, name, watched position and episode, and XMConstant.HOT (8), hot search rows with a rank
 * and a name. Other types are drawn by CollectionListViewAdapter. The checkbox listener is the
 * inherited OnShowItemClickListener.
 */
public class SearchListViewAdapter extends CollectionListViewAdapter {

    public SearchListViewAdapter(List<CollectionVideoItemInfo> items, Context context, int type) {
        super(items, context, type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mType == XMConstant.HISTORY) {
            return getHistoryView(position, convertView, parent);
        } else if (mType == XMConstant.HOT) {
            return getHotView(position, convertView, parent);
        }
        return super.getView(position, convertView, parent);
    }

    private View getHistoryView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.search_history_item_icon);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.search_history_item_name);
            viewHolder.mProgress = (TextView) convertView.findViewById(R.id.search_history_item_progress);
            viewHolder.mEpisode = (TextView) convertView.findViewById(R.id.search_history_item_episode);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.search_history_item_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }
        final CollectionVideoItemInfo item = items.get(position);
        XMImageLoader.getInstance().loadBitmap(viewHolder.mIcon, item.poster, R.mipmap.default_poster_204x300);
        viewHolder.mName.setText(item.name);
        viewHolder.mProgress.setText(formatProgress(item.playProgress));
        if (item.playSort != null && !item.playSort.isEmpty()) {
            viewHolder.mEpisode.setText("#" + item.playSort);
            viewHolder.mEpisode.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mEpisode.setVisibility(View.GONE);
        }

        if (item.isShow()) {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }
        // Replaced before setChecked, so a recycled checkbox reports to this row's item.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                onShowItemClickListener.onShowItemClick(item);
            }
        });
        viewHolder.mCheckBox.setChecked(item.isChecked());

        if (item.isShow()) {
            // In edit mode the row takes no click itself, so the list's item click (which toggles
            // the item) gets the tap.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            // Resumes the content at the saved position and episode.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartActivityTool.intentToActivityProgress(mContext, VodDetailsActivity.class,
                            item.contentId, String.valueOf(item.playProgress), item.playSort);
                }
            });
        }
        return convertView;
    }

    /**
     * The beans may be empty placeholders, so a null name shows as blank.
     */
    private View getHotView(int position, View convertView, ViewGroup parent) {
        HotViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HotViewHolder();
            convertView = inflater.inflate(R.layout.item_search_hot, parent, false);
            viewHolder.mRank = (TextView) convertView.findViewById(R.id.search_hot_item_rank);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.search_hot_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotViewHolder) convertView.getTag();
        }
        viewHolder.mRank.setText(String.valueOf(position + 1));
        viewHolder.mName.setText(items.get(position).name);
        return convertView;
    }

    /**
     * Watched position in ms as mm:ss, or h:mm:ss from one hour on.
     */
    private static String formatProgress(long progress) {
        long seconds = progress / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mType == XMConstant.HISTORY || super.areAllItemsEnabled();
    }

    /**
     * History rows stay enabled, so the callers' item clicks toggle rows in edit mode.
     */
    @Override
    public boolean isEnabled(int position) {
        return mType == XMConstant.HISTORY || super.isEnabled(position);
    }

    static class HistoryViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mProgress;
        TextView mEpisode;
        CheckBox mCheckBox;
    }

    static class HotViewHolder {
        TextView mRank;
        TextView mName;
    }
}
