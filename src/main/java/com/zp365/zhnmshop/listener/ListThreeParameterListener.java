/*
 * Callback that reports an item widget click with three integer positions.
 */
package com.zp365.zhnmshop.listener;

public interface ListThreeParameterListener {
    void onClickItemWidget(int position,int postionItem,int postionItem2);
}
