/*
 * Draws a rating as five stars on a Canvas. setStarMark clamps and rounds the mark, then
 * invalidates. onMeasure asks for five default-size stars with gaps and padding. onDraw fits the
 * largest square star that both the height and a fifth of the free width allow, has buildStar
 * trace each star into the one shared Path, and paints it whole, grey, or grey with a clipped left
 * half. The Paint and Path are reused for every star, so drawing allocates nothing.
 */
package com.alnora.tv.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a mark of 0..5 as five stars drawn in code, in half-star steps. With wrap_content each
 * star is 14dp; a fixed height sets the star size.
 */
public class XMRatingBar extends View {

    /**
     * Loop bound in onDraw and the multiplier in onMeasure; the gap count is always one less.
     */
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = Color.parseColor("#FFB300");
    private static final int EMPTY_COLOR = Color.parseColor("#DDDDDD");

    private Paint mPaint;
    private Path mStar = new Path();
    /**
     * Always a multiple of 0.5 between 0 and 5, because setStarMark is the only writer.
     */
    private float mMark;
    /**
     * Both sizes are rounded to whole pixels. On a density-2 screen they are 28 and 4 px.
     */
    private int mDefaultSize;
    private int mGap;

    public XMRatingBar(Context context) {
        this(context, null);
    }

    public XMRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDefaultSize = (int) (14 * density + 0.5f);
        mGap = (int) (2 * density + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the mark, limited to 0..5 and rounded to the nearest half star.
     */
    public void setStarMark(float mark) {
        mark = Math.max(0, Math.min(STAR_COUNT, mark));
        // Doubling before rounding gives half steps. 3.3 becomes 6.6, rounds to 7, and ends as
        // 3.5. 3.2 becomes 6.4, rounds to 6, and ends as 3.0.
        mMark = Math.round(mark * 2) / 2f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a density-2 screen this is 5 × 28 + 4 × 4 = 156 px plus padding. resolveSize keeps it
        // within an AT_MOST limit or replaces it with an EXACTLY size.
        int width = STAR_COUNT * mDefaultSize + (STAR_COUNT - 1) * mGap + getPaddingLeft() + getPaddingRight();
        int height = mDefaultSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * mGap;
        // Stars stay square, so the smaller of the inner height and one fifth of the width left
        // after the gaps wins. A view too small for any star draws nothing.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), availableWidth / (float) STAR_COUNT);
        if (size <= 0) {
            return;
        }
        // Centres the row vertically when the view is taller than a star. Horizontally the row
        // starts at the left padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mGap);
            buildStar(left, top, size);
            // Mark 3.5: stars 0, 1 and 2 pass this test and are filled. Star 3 is grey, then half
            // filled because 3.5 >= 3.5. Star 4 stays grey.
            if (mMark >= i + 1) {
                mPaint.setColor(FILLED_COLOR);
                canvas.drawPath(mStar, mPaint);
            } else {
                mPaint.setColor(EMPTY_COLOR);
                canvas.drawPath(mStar, mPaint);
                if (mMark >= i + 0.5f) {
                    // left half filled
                    canvas.save();
                    // The clip limits the second fill to the left half of this star's square.
                    // restore removes it before the next star is drawn.
                    canvas.clipRect(left, top, left + size / 2, top + size);
                    mPaint.setColor(FILLED_COLOR);
                    canvas.drawPath(mStar, mPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * A five-pointed star, point up, inside the square at (left, top) with side size.
     */
    private void buildStar(float left, float top, float size) {
        mStar.reset();
        float cx = left + size / 2;
        float outer = size / 2;
        // the star's points reach 0.81 of the radius below the centre, so move it down to fit
        float cy = top + outer + outer * (1 - 0.809f) / 2;
        // An inner radius of 0.382 times the outer one gives a regular five-pointed star.
        float inner = outer * 0.382f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36° apart, starting at -90° so that vertex 0 is the top point. Even
            // vertices lie on the outer radius and odd ones on the inner.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (Math.cos(angle) * r);
            float y = cy + (float) (Math.sin(angle) * r);
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
