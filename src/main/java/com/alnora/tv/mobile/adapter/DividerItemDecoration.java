package com.alnora.tv.mobile.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of space pixels between the items of a horizontal RecyclerView: every item but the last
 * gets it on its right. Nothing is drawn.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public DividerItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != state.getItemCount() - 1) {
            outRect.right = mSpace;
        }
    }
}
