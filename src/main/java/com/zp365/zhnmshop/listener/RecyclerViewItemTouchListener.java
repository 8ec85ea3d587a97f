/*
 * Separates a plain touch from a long touch, each given a view and a position.
 */
package com.zp365.zhnmshop.listener;

import android.view.View;

public interface RecyclerViewItemTouchListener {
    void onItemTouch(View v,int postions);
    void onTtemLongTouch(View v,int postions);
}
