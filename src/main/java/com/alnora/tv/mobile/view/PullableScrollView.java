package com.alnora.tv.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that PullToRefreshLayout can pull: down when scrolled to the top, up when
 * scrolled to the bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getChildCount() == 0) {
            return true;
        }
        return getScrollY() >= getChildAt(0).getHeight() - getHeight() + getPaddingBottom() + getPaddingTop();
    }
}
