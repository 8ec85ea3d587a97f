/*
 * A ViewGroup that flows its children left to right and starts a new row when the next child would
 * pass the right padding. The same 8 dp serves as the gap between chips, the gap between rows and
 * the padding. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured size matches the laid-out positions. Every child added gets a click listener that
 * passes its current index to the WordSkuItemListener.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zp365.zhnmshop.listener.WordSkuItemListener;

/**
 * Lays its chips (WordSkuTextView) out in rows that wrap, and reports a tap on a chip to the
 * listener with the chip's child index. arrayNum says which SKU group this view shows.
 */
public class WordSkuView extends ViewGroup {
    private int mArrayNum;
    private WordSkuItemListener mListener;
    private int mSpacing;

    public WordSkuView(Context context, int arrayNum, WordSkuItemListener listener) {
        super(context);
        mArrayNum = arrayNum;
        mListener = listener;
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(mSpacing, mSpacing, mSpacing, mSpacing);
    }

    public int getArrayNum() {
        return mArrayNum;
    }

    public int getItemCount() {
        return getChildCount();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // This replaces any click listener the child already had. The index is looked up at click
        // time, so it stays right after earlier children are removed.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemTouch(v, indexOfChild(v));
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, all chips go on one row, and the measured width is their sum plus
        // the gaps and padding.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int right = bounded ? width - getPaddingRight() : Integer.MAX_VALUE;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row never wraps before its first chip, so a chip wider than the space sits alone
            // on its row. Example at density 1 with width 300 (right 292): chip 120 goes at x 8,
            // then chip 150 fits (136 + 150 = 286), and a chip of 50 wraps (294 + 50 = 344).
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            // widest ends with one trailing gap after the row's last chip, and the right padding
            // is added on top of it.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        // A bounded width is taken whole, even when the chips need less. The height is the bottom
        // of the last row plus padding, resolved against the parent's spec.
        setMeasuredDimension(bounded ? width : widest + getPaddingRight(), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, which in the bounded case is the measured width,
        // so rows break at the same chips as in onMeasure.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
