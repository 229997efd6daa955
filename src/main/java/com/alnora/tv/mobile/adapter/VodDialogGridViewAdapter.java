/*
 * Feeds a grid of episodes in a dialog, showing at most 30 cells. mType picks the cell: EPISODES
 * and DIALOG build a button labelled with sort, VARIETY and LIVE build a cell with sort as time
 * and name as text, and any other type returns the given convertView unchanged. mIsClick holds one
 * selection flag per episode. A tap clears all flags, sets the tapped one, notifies the grid and
 * reports the tapped view and contentId to the listener. refreshAdapter accepts -1 for no
 * selection, while the constructor needs a valid index.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.tellato.xmedia.elements.ElementEpisodeInfo;
import com.alnora.tv.mobile.utils.XMConstant;

import java.util.ArrayList;

public class VodDialogGridViewAdapter extends BaseAdapter {

    private ArrayList<ElementEpisodeInfo> mEpisodeInfos;
    private Context mContext;
    private int mSelected = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Flags parallel mEpisodeInfos by index; the one true flag marks the selected episode.
     */
    private ArrayList<Boolean> mIsClick;

    private int mType;

    public VodDialogGridViewAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int selected,
            int type) {

        mContext = context;
        mEpisodeInfos = episodeInfos;
        mType = type;

        mIsClick = new ArrayList<>();

        // An empty list leaves no flags; otherwise selected must be a valid index or set throws.
        if (mEpisodeInfos.size() > 0) {

            for (int i = 0; i < mEpisodeInfos.size(); i++) {
                mIsClick.add(false);
            }
            mIsClick.set(selected, true);
        }
    }

    /**
     * Rebuilds flags for the new list; -1 leaves them all false, and any other index outside the
     * list throws.
     */
    public void refreshAdapter(Context context, ArrayList<ElementEpisodeInfo> episodeInfos, int selected, int type) {

        mContext = context;
        mEpisodeInfos = episodeInfos;
        mType = type;

        mIsClick = new ArrayList<Boolean>();
        for (int i = 0; i < mEpisodeInfos.size(); i++) {
            mIsClick.add(false);
        }
        if (selected != -1) {
            mIsClick.set(selected, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the grid at 30 cells: 45 episodes show 30, so episodes 30 to 44 are never shown; 12
        // episodes show 12.
        if (mEpisodeInfos.size() <= 30) {
            return mEpisodeInfos == null ? 0 : mEpisodeInfos.size();
        } else {
            return 30;
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed and every id is 0; data is read from mEpisodeInfos directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mType == XMConstant.EPISODES || mType == XMConstant.DIALOG) {
            return getVodView(position, convertView);
        } else if (mType == XMConstant.VARIETY || mType == XMConstant.LIVE) {
            return getVarietyView(position, convertView);
        } else {
            // No cell is built for other types; the framework receives convertView as given, which
            // may be null.
            return convertView;
        }
    }

    private View getVodView(final int position, View convertView) {

        final ViewHolder viewHolder;
        if (mType == XMConstant.EPISODES || mType == XMConstant.DIALOG) {
            if (convertView == null) {
                // A new cell is inflated only when no recycled one is passed in.
                convertView = View.inflate(mContext, R.layout.details_dialog_episodes_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTextViewName = (TextView) convertView.findViewById(R.id.dialog_episodes_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mEpisodeInfos != null) {
                viewHolder.mTextViewName.setText(mEpisodeInfos.get(position).sort);
            }

            // Styling is set on every bind so a recycled cell follows the flag of its new
            // position.
            if (mIsClick.get(position)) {
                viewHolder.mTextViewName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mTextViewName.setBackgroundResource(R.mipmap.details_episodes_anthology_selected);
            } else {
                viewHolder.mTextViewName.setTextColor(Color.parseColor("#e1767676"));
                viewHolder.mTextViewName.setBackgroundResource(R.mipmap.details_episodes_anthology_normal);
            }

            // Replaces any listener left on a recycled cell, so the captured position is always
            // the current one.
            viewHolder.mTextViewName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mIsClick.size(); i++) {
                        mIsClick.set(i, false);
                    }
                    mIsClick.set(position, true);
                    notifyDataSetChanged();
                    // There is no null check, so setOnItemClickListener must run before the first
                    // tap.
                    mOnItemClickListener.onItemClick(viewHolder.mTextViewName,
                            mEpisodeInfos.get(position).contentId);
                }
            });
        }

        return convertView;
    }

    /**
     * Builds the two-line cell; the same flag handling as getVodView applies, but to the whole
     * cell.
     */
    private View getVarietyView(final int position, View convertView) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.details_dialog_gridview_variety_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.gridView_item);
            viewHolder.mProgramTime = (TextView) convertView.findViewById(R.id.program_time);
            viewHolder.mProgramText = (TextView) convertView.findViewById(R.id.program_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mEpisodeInfos != null) {
            // In this layout sort fills the time line and name the text line.
            viewHolder.mProgramTime.setText(mEpisodeInfos.get(position).sort);
            viewHolder.mProgramText.setText(mEpisodeInfos.get(position).name);
        }

        // Selection restyles both texts and the cell background together.
        if (mIsClick.get(position)) {
            viewHolder.mProgramTime.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.mProgramText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_selected);
        } else {
            viewHolder.mProgramTime.setTextColor(Color.parseColor("#e1767676"));
            viewHolder.mProgramText.setTextColor(Color.parseColor("#e1767676"));
            viewHolder.mLayout.setBackgroundResource(R.mipmap.details_variety_anthology_normal);
        }
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < mIsClick.size(); i++) {
                    mIsClick.set(i, false);
                }
                mIsClick.set(position, true);
                notifyDataSetChanged();
                // Reports the whole cell layout as the tapped view.
                mOnItemClickListener.onItemClick(viewHolder.mLayout,
                        mEpisodeInfos.get(position).contentId);
            }
        });

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {

        // Disabling every item stops the grid's own click handling; taps arrive only through the
        // listeners set in getView.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return false;
    }

    /**
     * Shared by both layouts; only the fields for the inflated layout are filled, the others stay
     * null.
     */
    class ViewHolder {

        TextView mTextViewName;
        RelativeLayout mLayout;
        TextView mProgramTime;
        TextView mProgramText;
    }

    //define interface
    public interface OnItemClickListener {
        /**
         * Receives the tapped view and the episode's contentId.
         */
        void onItemClick(View view, String contentId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
