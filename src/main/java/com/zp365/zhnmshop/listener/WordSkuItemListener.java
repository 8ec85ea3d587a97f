/*
 * Callback that reports a touched view and its position.
 */
package com.zp365.zhnmshop.listener;

import android.view.View;

public interface WordSkuItemListener {
    void onItemTouch(View view,int postions);
}
