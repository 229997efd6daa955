package com.alnora.tv.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that PullToRefreshLayout can pull: down at its top, up at its bottom.
 */
public class PullableGridView extends GridView implements Pullable {

    /**
     * True only while a PullableGridView runs onMeasure, so adapters can skip binding data for
     * the views the measure pass asks for.
     */
    public static boolean mIsOnmeasure = false;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mIsOnmeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mIsOnmeasure = false;
    }

    /**
     * True when empty, or when the first row is shown from its top.
     */
    @Override
    public boolean canPullDown() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * True when empty, or when the last item is shown down to its bottom.
     */
    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() == getCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
