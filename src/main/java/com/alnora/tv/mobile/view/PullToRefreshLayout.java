package com.alnora.tv.mobile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more. The layout XML holds exactly one child, the content,
 * which implements Pullable; the header above it and the footer below it are made in code.
 * Pulling the content down past the header's height while canPullDown() calls onRefresh, pulling
 * it up past the footer's height while canPullUp() calls onLoadMore. The header or footer then
 * stays shown until refreshFinish or loadmoreFinish, which show the result briefly and spring
 * back. Only vertical drags are taken from the content, so horizontal pagers keep working.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** Results for refreshFinish and loadmoreFinish. */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** The content moves half as far as the finger. */
    private static final float RESISTANCE = 2f;
    private static final int BAR_HEIGHT_DP = 50;
    private static final int RESULT_SHOWN_MS = 800;
    private static final int SPRING_MS = 200;

    private int mState = INIT;
    private OnRefreshListener mListener;

    private View mContent;
    private LinearLayout mHeader;
    private LinearLayout mFooter;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;

    /** Height of the header and footer, also the pull distance that triggers. */
    private int mBarHeight;
    private int mTouchSlop;
    /** How far the content is pulled down (>= 0) or up (<= 0). */
    private float mPullDownY;
    private float mPullUpY;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mPullingDown;
    private ValueAnimator mAnimator;

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            springTo(0, 0, INIT);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBarHeight = (int) (BAR_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = createBar();
        mHeaderText = (TextView) mHeader.getChildAt(1);
        mHeaderProgress = (ProgressBar) mHeader.getChildAt(0);
        mFooter = createBar();
        mFooterText = (TextView) mFooter.getChildAt(1);
        mFooterProgress = (ProgressBar) mFooter.getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        setState(INIT);
    }

    /**
     * A centred row holding a small spinner and an arrow text.
     */
    private LinearLayout createBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        bar.addView(progress);
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(Color.GRAY);
        bar.addView(text);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: shows the result (SUCCEED or FAIL) for a moment, then hides the header.
     * Does nothing when no refresh is running.
     */
    public void refreshFinish(int refreshResult) {
        if (mState != REFRESHING) {
            return;
        }
        showResult(mHeaderText, mHeaderProgress, refreshResult);
        postDelayed(mHideRunnable, RESULT_SHOWN_MS);
    }

    /**
     * Ends a load: shows the result (SUCCEED or FAIL) for a moment, then hides the footer.
     * Does nothing when no load is running; may be called from inside onLoadMore.
     */
    public void loadmoreFinish(int refreshResult) {
        if (mState != LOADING) {
            return;
        }
        showResult(mFooterText, mFooterProgress, refreshResult);
        postDelayed(mHideRunnable, RESULT_SHOWN_MS);
    }

    private void showResult(TextView text, ProgressBar progress, int result) {
        mState = DONE;
        progress.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        text.setText(result == SUCCEED ? "\u2713" : "\u2717");
    }

    /**
     * Shows the arrows for the pull and release states and the spinners while working.
     */
    private void setState(int state) {
        mState = state;
        mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        mHeaderText.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
        mHeaderText.setText(state == RELEASE_TO_REFRESH ? "\u2191" : "\u2193");
        mFooterProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        mFooterText.setVisibility(state == LOADING ? View.GONE : View.VISIBLE);
        mFooterText.setText(state == RELEASE_TO_LOAD ? "\u2193" : "\u2191");
    }

    private boolean canPullDown() {
        return mContent instanceof Pullable && ((Pullable) mContent).canPullDown();
    }

    private boolean canPullUp() {
        return mContent instanceof Pullable && ((Pullable) mContent).canPullUp();
    }

    /**
     * Starts a drag once the finger has moved past the touch slop, more vertically than
     * horizontally, in a direction the content allows. Only from rest.
     */
    private boolean startDrag(MotionEvent ev) {
        if (mState != INIT || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        mPullingDown = dy > 0;
        if (mPullingDown ? !canPullDown() : !canPullUp()) {
            return false;
        }
        mLastY = ev.getY();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startDrag(ev);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // reached when no child takes the touch; keep the gesture to see the moves
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the tracked finger may change; take the next move as the new start
                mLastY = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = startDrag(ev);
                    break;
                }
                if (Float.isNaN(mLastY)) {
                    mLastY = ev.getY();
                    break;
                }
                float delta = (ev.getY() - mLastY) / RESISTANCE;
                mLastY = ev.getY();
                if (mPullingDown) {
                    mPullDownY = Math.max(0, Math.min(getHeight(), mPullDownY + delta));
                    setState(mPullDownY >= mBarHeight ? RELEASE_TO_REFRESH : INIT);
                } else {
                    mPullUpY = Math.min(0, Math.max(-getHeight(), mPullUpY + delta));
                    setState(-mPullUpY >= mBarHeight ? RELEASE_TO_LOAD : INIT);
                }
                applyOffset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Past the threshold: keeps the header (footer) shown and calls the listener. Otherwise
     * springs back.
     */
    private void release() {
        if (mState == RELEASE_TO_REFRESH) {
            setState(REFRESHING);
            springTo(mBarHeight, 0, -1);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (mState == RELEASE_TO_LOAD) {
            setState(LOADING);
            springTo(0, -mBarHeight, -1);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            springTo(0, 0, INIT);
        }
    }

    /**
     * Animates the offsets to the given values, then enters endState (-1 keeps the state).
     */
    private void springTo(final float pullDownY, final float pullUpY, final int endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float startDown = mPullDownY;
        final float startUp = mPullUpY;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SPRING_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                mPullDownY = startDown + (pullDownY - startDown) * f;
                mPullUpY = startUp + (pullUpY - startUp) * f;
                applyOffset();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPullDownY = pullDownY;
                mPullUpY = pullUpY;
                applyOffset();
                if (endState >= 0) {
                    setState(endState);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Moves header, content and footer together by the current pull.
     */
    private void applyOffset() {
        float offset = mPullDownY + mPullUpY;
        mHeader.setTranslationY(offset);
        mContent.setTranslationY(offset);
        mFooter.setTranslationY(offset);
    }

    /**
     * The content is placed as usual; the header goes just above the top edge and the footer just
     * below the content (or below the bottom edge if the content is shorter), both out of sight
     * until pulled.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContent == null) {
            return;
        }
        int width = r - l;
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        int footerTop = Math.max(mContent.getBottom(), b - t);
        mFooter.layout(0, footerTop, width, footerTop + mFooter.getMeasuredHeight());
        applyOffset();
    }

    public interface OnRefreshListener {
        /** Pulled down: refresh, then call refreshFinish. */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** Pulled up: load more, then call loadmoreFinish. */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
