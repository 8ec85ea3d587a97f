/*
 * A TextView chip that redraws its rounded background and text colour from two flags each time
 * either flag changes. Out of stock outranks selected: a chip that cannot be selected gets the
 * grey look even if its selected flag is set.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One SKU value chip of a WordSkuView. It shows three looks: normal, selected, and not selectable
 * (out of stock). It never changes its selection itself; its listener calls setSelete.
 */
public class WordSkuTextView extends TextView {
    private boolean mSelete = false;
    private boolean mCanSelete = true;

    public WordSkuTextView(Context context) {
        super(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        // Draws the normal look at once, since both flags start at their defaults: not selected
        // and selectable.
        updateLook();
    }

    public void setSelete(boolean selete) {
        mSelete = selete;
        updateLook();
    }

    public boolean isSelete() {
        return mSelete;
    }

    public void setCanSelete(boolean canSelete) {
        mCanSelete = canSelete;
        updateLook();
    }

    public boolean isCanSelete() {
        return mCanSelete;
    }

    private void updateLook() {
        // A new drawable is built on every call, so no background is shared between chips. Corners
        // are 4 dp and the stroke is 1 pixel.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (!mCanSelete) {
            background.setColor(Color.parseColor("#EEEEEE"));
            background.setStroke(1, Color.parseColor("#DDDDDD"));
            setTextColor(Color.parseColor("#AAAAAA"));
        } else if (mSelete) {
            background.setColor(Color.parseColor("#3F51B5"));
            background.setStroke(1, Color.parseColor("#3F51B5"));
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(1, Color.parseColor("#8E8E8E"));
            setTextColor(Color.parseColor("#333333"));
        }
        setBackgroundDrawable(background);
    }
}
