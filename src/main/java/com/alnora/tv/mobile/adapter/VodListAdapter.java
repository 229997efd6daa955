/*
 * Binds a list of recommendation groups to rows, each showing a heading, a "more" link and up to
 * four poster tiles. getView inflates a row only once and caches its child views in a ViewHolder
 * kept as the view's tag. On every bind it clears all four tiles, fills those the group has
 * entries for, and then attaches new click listeners through initListener. A tile click hands the
 * entry to StartActivityTool with a VOD or live details activity class, chosen by the entry's
 * type. The "more" link picks a live or general listing class from the type of the group's first
 * entry, and refreshAdapter swaps both the list and the context later.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lesports.glivesportshk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellato.xmedia.elements.ElementMenuInfo;
import com.alnora.tv.mobile.activity.LiveDetailsActivity;
import com.alnora.tv.mobile.activity.LiveMoreActivity;
import com.alnora.tv.mobile.activity.MoreActivity;
import com.alnora.tv.mobile.activity.VodDetailsActivity;
import com.alnora.tv.mobile.data.VodRecommendInfo;
import com.alnora.tv.mobile.utils.StartActivityTool;
import com.alnora.tv.mobile.utils.XMImageLoader;

import java.util.ArrayList;

public class VodListAdapter extends BaseAdapter {

    public static final String TAG = "VodListAdapter";

    /**
     * Backing list, one element per row. It may be null, in which case getCount reports no rows.
     */
    private ArrayList<VodRecommendInfo> mVodRecommendInfos;
    /**
     * Used to inflate rows and passed to StartActivityTool for every click. refreshAdapter
     * replaces it.
     */
    private Context mContext;

    public VodListAdapter(Context context, ArrayList<VodRecommendInfo> vodRecommendInfos) {
        this.mContext = context;
        this.mVodRecommendInfos = vodRecommendInfos;
    }

    /**
     * Replaces the context and the list together, then calls notifyDataSetChanged so the list view
     * asks getCount and getView again and rebinds each visible row to the new data.
     */
    public void refreshAdapter(Context context, ArrayList<VodRecommendInfo> vodRecommendInfos) {
        this.mContext = context;
        this.mVodRecommendInfos = vodRecommendInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return mVodRecommendInfos == null ? 0 : mVodRecommendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row is reported as disabled, so the list view does not treat a row as a selectable
     * item. Taps are handled only by the listeners that initListener sets on the row's own child
     * views.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated. A recycled convertView already carries its ViewHolder in its
        // tag, so the findViewById lookups below run once per row view rather than on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.base_listview_item, null);
            // The tag is set before the holder's fields are filled. This works because the tag
            // refers to the same holder object that is filled in below.
            convertView.setTag(holder);

            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.vod_tag);
            holder.mTextViewMore = (TextView) convertView.findViewById(R.id.vod_more);

            holder.mFirstView = convertView.findViewById(R.id.vod_first_icon);
            // The four tiles reuse one sub-layout, so the icon, VIP badge and name ids repeat.
            // Searching inside each tile's own view finds that tile's instance instead of the
            // first match in the row.
            holder.mFirstIcon = (ImageView) holder.mFirstView.findViewById(R.id.vod_base_icon);
            holder.mFirstVipIcon = (ImageView) holder.mFirstView.findViewById(R.id.vod_vip_icon);
            holder.mFirstName = (TextView) holder.mFirstView.findViewById(R.id.vod_base_name);

            holder.mSecondView = convertView.findViewById(R.id.vod_second_icon);
            holder.mSecondIcon = (ImageView) holder.mSecondView
                    .findViewById(R.id.vod_base_icon);
            holder.mSecondVipIcon = (ImageView) holder.mSecondView
                    .findViewById(R.id.vod_vip_icon);
            holder.mSecondName = (TextView) holder.mSecondView.findViewById(R.id.vod_base_name);

            holder.mThreeView = convertView.findViewById(R.id.vod_three_icon);
            holder.mThreeIcon = (ImageView) holder.mThreeView.findViewById(R.id.vod_base_icon);
            holder.mThreeVipIcon = (ImageView) holder.mThreeView.findViewById(R.id.vod_vip_icon);
            holder.mThreeName = (TextView) holder.mThreeView.findViewById(R.id.vod_base_name);

            holder.mFourView = convertView.findViewById(R.id.vod_four_icon);
            holder.mFourIcon = (ImageView) holder.mFourView.findViewById(R.id.vod_base_icon);
            holder.mFourVipIcon = (ImageView) holder.mFourView.findViewById(R.id.vod_vip_icon);
            holder.mFourName = (TextView) holder.mFourView.findViewById(R.id.vod_base_name);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is below getCount, so here the list is non-null and the index is valid.
        holder.mTextViewTitle.setText(mVodRecommendInfos.get(position).mTitle);

        // Entries at indices 0 to 3 feed the first to fourth tiles, and any entry beyond index 3
        // is not shown.
        ArrayList<ElementMenuInfo.MenuRecommendContentInfo> rContent = mVodRecommendInfos.get(position).mRecommendInfoList;
        // Every tile first looks as in a new row, so a recycled row keeps nothing of its previous
        // group. A slot is then written only when the group has a non-null entry at that index.
        clearTile(holder.mFirstIcon, holder.mFirstVipIcon, holder.mFirstName);
        clearTile(holder.mSecondIcon, holder.mSecondVipIcon, holder.mSecondName);
        clearTile(holder.mThreeIcon, holder.mThreeVipIcon, holder.mThreeName);
        clearTile(holder.mFourIcon, holder.mFourVipIcon, holder.mFourName);
        // A null entry list leaves all four tiles in the cleared state set above.
        if (rContent != null) {
            if (rContent.size() >= 1 && rContent.get(0) != null) {
                // The default poster resource is handed to the loader together with the entry's
                // poster address.
                XMImageLoader.getInstance().loadBitmap(holder.mFirstIcon, rContent.get(0).poster, R.mipmap.default_poster_325x180);

                holder.mFirstName.setText(rContent.get(0).title);
                // A non-empty productId shows the VIP badge; an empty one sets it to GONE, the
                // state clearTile already left it in.
                if (!rContent.get(0).productId.isEmpty()) {
                    holder.mFirstVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mFirstVipIcon.setVisibility(View.GONE);
                }
            }

            if (rContent.size() >= 2 && rContent.get(1) != null) {
                XMImageLoader.getInstance().loadBitmap(holder.mSecondIcon, rContent.get(1).poster, R.mipmap.default_poster_325x180);
                holder.mSecondName.setText(rContent.get(1).title);
                if (!rContent.get(1).productId.isEmpty()) {
                    holder.mSecondVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mSecondVipIcon.setVisibility(View.GONE);
                }
            }

            if (rContent.size() >= 3 && rContent.get(2) != null) {
                XMImageLoader.getInstance().loadBitmap(holder.mThreeIcon, rContent.get(2).poster, R.mipmap.default_poster_325x180);
                holder.mThreeName.setText(rContent.get(2).title);
                if (!rContent.get(2).productId.isEmpty()) {
                    holder.mThreeVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mThreeVipIcon.setVisibility(View.GONE);
                    holder.mThreeView.setClickable(false);
                }
            }

            // Example: with a group of three entries, size() >= 4 fails here, so the fourth tile
            // keeps the default poster with no title and no badge.
            if (rContent.size() >= 4 && rContent.get(3) != null) {
                XMImageLoader.getInstance().loadBitmap(holder.mFourIcon, rContent.get(3).poster, R.mipmap.default_poster_325x180);
                holder.mFourName.setText(rContent.get(3).title);
                if (!rContent.get(3).productId.isEmpty()) {
                    holder.mFourVipIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mFourVipIcon.setVisibility(View.GONE);
                    holder.mFourView.setClickable(false);
                }
            }

        }
        // Listeners are set on every bind, not once at inflation, because each one captures this
        // position. Without this, a recycled row would keep acting on the group it showed before.
        initListener(holder, position);
        return convertView;
    }

    // 初始化控件事件
    private void initListener(ViewHolder holder, final int position) {
        holder.mTextViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is read when the click happens, so a click after refreshAdapter uses
                // the current list at this position.
                VodRecommendInfo info = mVodRecommendInfos.get(position);
                // A group whose first entry is "live" passes only its title. Any other group also
                // passes its category id.
                if (info.mRecommendInfoList.get(0).type.equals("live")) {
                    StartActivityTool.intentToActivity(mContext, LiveMoreActivity.class, info.mTitle);
                } else {
                    StartActivityTool.intentToActivity(mContext, MoreActivity.class, info.mCategoryId, info.mTitle);
                }

            }
        });

        holder.mFirstView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size check skips a tile that has no entry. Types other than "vod" and "live"
                // do nothing.
                if (mVodRecommendInfos.get(position).mRecommendInfoList.size() >= 1) {
                    ElementMenuInfo.MenuRecommendContentInfo info = mVodRecommendInfos.get(position).mRecommendInfoList.get(0);
                    String type = info.type;
                    // The entry's url field is what gets forwarded as the content id.
                    String contentId = info.url;
                    if (type.equals("vod")) {
                        startActivity(contentId);
                    } else if (type.equals("live")) {
                        StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class,
                                contentId, "", info.title, "", info.productId);
                    }
                }
            }
        });
        holder.mSecondView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dispatch as the first tile, using the entry at index 1.
                if (mVodRecommendInfos.get(position).mRecommendInfoList.size() >= 2) {
                    ElementMenuInfo.MenuRecommendContentInfo info = mVodRecommendInfos.get(position).mRecommendInfoList.get(1);
                    String type = info.type;
                    String contentId = info.url;
                    if (type.equals("vod")) {
                        startActivity(contentId);
                    } else if (type.equals("live")) {
                        StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class,
                                contentId, "", info.title, "", info.productId);
                    }
                }
            }
        });
        holder.mThreeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dispatch, using the entry at index 2.
                if (mVodRecommendInfos.get(position).mRecommendInfoList.size() >= 3) {
                    ElementMenuInfo.MenuRecommendContentInfo info = mVodRecommendInfos.get(position).mRecommendInfoList.get(2);
                    String type = info.type;
                    String contentId = info.url;
                    if (type.equals("vod")) {
                        startActivity(contentId);
                    } else if (type.equals("live")) {
                        StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class,
                                contentId, "", info.title, "", info.productId);
                    }
                }
            }
        });
        holder.mFourView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same dispatch, using the entry at index 3 for the last tile.
                if (mVodRecommendInfos.get(position).mRecommendInfoList.size() >= 4) {
                    ElementMenuInfo.MenuRecommendContentInfo info = mVodRecommendInfos.get(position).mRecommendInfoList.get(3);
                    String type = info.type;
                    String contentId = info.url;
                    if (type.equals("vod")) {
                        startActivity(contentId);
                    } else if (type.equals("live")) {
                        StartActivityTool.intentToActivity(mContext, LiveDetailsActivity.class,
                                contentId, "", info.title, "", info.productId);
                    }
                }
            }
        });

    }

    /**
     * Gives a tile the look of a new row's: the default poster (with no load still on its way to
     * it), no VIP badge and no title.
     */
    private void clearTile(ImageView icon, ImageView vipIcon, TextView name) {
        // Cancelling the pending display task for this view first means a load started on an
        // earlier bind cannot replace the default poster set on the next line.
        ImageLoader.getInstance().cancelDisplayTask(icon);
        icon.setImageResource(R.mipmap.default_poster_325x180);
        vipIcon.setVisibility(View.GONE);
        name.setText("");
    }

    /**
     * Passes the content id and VodDetailsActivity to StartActivityTool, using the adapter's
     * current context.
     */
    private void startActivity(String contentId) {

        StartActivityTool.intentToActivity(mContext, VodDetailsActivity.class, contentId);

    }

    /**
     * Cached row views: the heading, the "more" link, and for each of the four tiles its container
     * (the view that takes the clicks), its poster, VIP badge and title.
     */
    class ViewHolder {
        TextView mTextViewTitle;
        TextView mTextViewMore;

        View mFirstView;
        ImageView mFirstIcon;
        ImageView mFirstVipIcon;
        TextView mFirstName;

        View mSecondView;
        ImageView mSecondIcon;
        ImageView mSecondVipIcon;
        TextView mSecondName;

        View mThreeView;
        ImageView mThreeIcon;
        ImageView mThreeVipIcon;
        TextView mThreeName;

        View mFourView;
        ImageView mFourIcon;
        ImageView mFourVipIcon;
        TextView mFourName;
    }

}
