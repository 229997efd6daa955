/*
 * Draws a looping loading animation made of white round dots that run around a circle. onMeasure
 * records the size, then init builds the paint, a near-full arc inside a square of the smaller
 * side, a PathMeasure and a repeating 3-second animator. Each animator update stores progress in
 * mTime and invalidates the view. onDraw then cuts 1-unit segments at eased distances along the
 * arc into mDst and strokes them as dots. Attaching and detaching the view restarts or cancels the
 * animator.
 */
package com.alnora.tv.mobile.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制曲线
 */

public class CustomProgressBar extends View {

    private Paint mPaint;//画笔

    private int mWidth;
    private int mHeight;

    private Path mPath;//绘制的路径
    private Path mDst = new Path();//绘制路径，用于绘制动画，它是mPath截取不同范围的结果
    private PathMeasure mPathMeasure;
    private ValueAnimator mValueAnimator;
    private float mTime; //时间[0,1]
    private float mDistance; //宽高中的较小值
    private float mStartPosition = -90.0f; //起始位置
    private float mPathLength; //利用PathMeasure计算出的mPath长度
    private float mPaintOffset; //画笔宽度占用的空间
    private int mPaintSize; //画笔宽度


    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /**
         * 关闭硬件加速
         */
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaintSize = 15;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPaintSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mPath = new Path();

        // The square side is the smaller dimension, so the circle fits: a 200x120 view gives 120.
        mDistance = mWidth>mHeight ? mHeight : mWidth;
        // Integer division: a 15-pixel stroke gives 7. Insetting the rect by that much keeps the
        // stroke inside the view.
        mPaintOffset = mPaintSize / 2;
        RectF rectF = new RectF(mPaintOffset,
                mPaintOffset,
                mDistance - mPaintOffset,
                mDistance - mPaintOffset);

        // The arc starts at -90 degrees, the top of the oval, and sweeps clockwise just short of a
        // full turn.
        mPath.addArc(rectF, mStartPosition, 359.9f);

        // Closing the path makes its measured length include the tiny gap back to the start.
        mPathMeasure = new PathMeasure(mPath, true);
        mPathLength = mPathMeasure.getLength();

        mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(3000);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the 0-to-1 cycle loops until it is
        // cancelled.
        mValueAnimator.setRepeatCount(-1);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTime = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Rebuilds the path and a new animator on every measure pass, so size changes take effect.
        // The previous animator is cancelled first, so only one ever runs.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        init();
        mValueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts again what onDetachedFromWindow stopped; before the first measure there is none.
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the last 5% of each cycle, a dot is also drawn at distance 0, the top of the circle.
        // mDst is reset right afterwards so that dot is not drawn twice.
        if(mTime >= 0.95){
            mDst.reset();
            setDstPath(0);
            canvas.drawPath(mDst, mPaint);
        }
        mDst.reset();

        float time = 0.0f;
        float timeLeft = 1.0f - mTime;
        // The value is truncated: mTime 0.07 gives num 1, and anything from 0.15 up gives 3 or
        // more.
        int num = (int) (mTime / 0.05);
        // 各段依次穿透，段数随时间增多
        switch (num){
            default:
                time = mTime - 0.15f * timeLeft;
                setDstPath(-mPathLength * time * time + 2 * mPathLength * time);
            case 2:
                time = mTime - 0.1f * timeLeft;
                setDstPath(-mPathLength * time * time + 2 * mPathLength * time);
            case 1:
                time = mTime - 0.05f * timeLeft;
                setDstPath(-mPathLength * time * time + 2 * mPathLength * time);
            case 0:
                time = mTime;
                setDstPath(-mPathLength * time * time + 2 * mPathLength * time);
        }

        canvas.drawPath(mDst, mPaint);
    }

    /**
     * 动态设置dst path
     *
     * @param positionOnPath
     */
    private void setDstPath(float positionOnPath) {
        // With startWithMoveTo true, each call adds a separate 1-unit piece to mDst, so calls
        // accumulate. The round cap turns each piece into a dot as wide as the stroke.
        mPathMeasure.getSegment(positionOnPath, positionOnPath + 1f, mDst, true);
    }
}
