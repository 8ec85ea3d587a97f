/*
 * Callback that reports a click inside an item as two integer positions.
 */
package com.zp365.zhnmshop.listener;

public interface DiZhiItemListener {
    void onClickItemWidget(int position,int postionItem);
}
