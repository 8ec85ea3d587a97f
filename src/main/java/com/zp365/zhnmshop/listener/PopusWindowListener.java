package com.zp365.zhnmshop.listener;

import android.view.View;

/**
 * Gives the clicked view, then level, then postion, in that order.
 */
public interface PopusWindowListener {
    void onClicItem(View v,int level,int postion);
}
