/*
 * Supplies the rows for a RecyclerView of text buttons and keeps exactly one entry highlighted. A
 * parallel list of flags, one per string, records which entry is selected. A tap clears every
 * flag, sets the tapped one, redraws all rows, and then reports the position to the
 * OnItemClickListener.
 */
package com.alnora.tv.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lesports.glivesportshk.R;

import java.util.ArrayList;

public class LiveAnthologyAdapter extends RecyclerView.Adapter<LiveAnthologyAdapter.ViewHolder>
{
//=======================================================
//   定义常量
//=======================================================

	private final static String TAG = "VodAnthologyAdapter";


//=======================================================
//   定义变量
//=======================================================

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mDatas;
	private int mVodType;
	/**
	 * Same length as mDatas, with at most one true value. For example, 3 entries with selected 1
	 * give [false, true, false].
	 */
	private ArrayList<Boolean> mIsClick;
	private OnItemClickListener mOnItemClickListener;

//=======================================================
//   创建新类
//=======================================================

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView mTextViewEpisodes;

		public ViewHolder(View view)
		{
			super(view);
			mTextViewEpisodes = (TextView) view.findViewById(R.id.vod_episodes_button);
		}
	}

//=======================================================
//   定义接口
//=======================================================

	public interface OnItemClickListener
	{
		void onItemClick(View view, int position, int vodType);
	}

//=======================================================
//   构造函数
//=======================================================

	public LiveAnthologyAdapter(Context context, ArrayList<String> datas, int selected)
	{
		mContext = context;
		mDatas = datas;
		// Holds the constant android.R.attr.type rather than a constructor argument, and that
		// value is what onItemClick receives as vodType.
		mVodType = android.R.attr.type;
		mIsClick = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++ )
		{
			mIsClick.add(false);
		}

		// -1 means no selection; any other value must be below mDatas.size(), or set throws
		// IndexOutOfBoundsException.
		if (selected != -1)
		{
			mIsClick.set(selected, true);
		}

		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Rebuilds the same state as the constructor but does not call notifyDataSetChanged, so the
	 * caller must do that for the new data to appear.
	 */
	public void LiveAnthologyRefreshAdapter(Context context, ArrayList<String> datas, int selected)
	{
		this.mContext = context;
		mDatas = datas;
		mVodType = android.R.attr.type;
		mIsClick = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++ )
		{
			mIsClick.add(false);
		}
		if (selected != -1)
		{
			mIsClick.set(selected, true);
		}
		mInflater = LayoutInflater.from(context);
	}

//=======================================================
//   重写父类方法
//=======================================================

	/**
	 * 返回要显示的Item数量
	 */
	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	/**
	 * 当需要创建新子项视图时，调用此方法
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		// Inflated with a null parent, so the item's root layout parameters from XML are not
		// applied.
		View view = mInflater.inflate(R.layout.details_recycle_episodes_item, null);
		return new ViewHolder(view);
	}

	/**
	 * 在每个给定的位置绑定数据
	 */
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position)
	{
		viewHolder.mTextViewEpisodes.setText(mDatas.get(position));
		chooseVodType(viewHolder, position);

		// The handler is attached only if a listener is already set at bind time, so rows bound
		// before setOnItemClickListener stay without a handler until they are bound again.
		if (mOnItemClickListener != null)
		{
			viewHolder.mTextViewEpisodes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					for (int i = 0; i < mIsClick.size(); i++)
					{
						mIsClick.set(i, false);
					}
					// Uses the position captured at bind. With 3 entries, tapping index 2 turns
					// [false, true, false] into [false, false, true], and notifyDataSetChanged
					// recolours every row.
					mIsClick.set(position, true);
					notifyDataSetChanged();
					mOnItemClickListener.onItemClick(viewHolder.mTextViewEpisodes, position, mVodType);
				}
			});
		}
	}

//=======================================================
//   类的所有方法
//=======================================================

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.mOnItemClickListener = onItemClickListener;
	}

	private void chooseVodType(ViewHolder viewHolder, int position)
	{
		// Reads the flag on each bind, so a recycled holder always takes the colour of its current
		// position.
		if (mIsClick.get(position))
		{
			viewHolder.mTextViewEpisodes.setTextColor(mContext.getResources().getColor(R.color.home_menu_normal));
		} else
		{
			//半透明灰色
			viewHolder.mTextViewEpisodes.setTextColor(Color.parseColor("#e1767676"));
		}
	}
}
