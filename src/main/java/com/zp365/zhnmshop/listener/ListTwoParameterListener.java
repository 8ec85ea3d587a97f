/*
 * Callback that reports an item widget click with two integer positions.
 */
package com.zp365.zhnmshop.listener;

public interface ListTwoParameterListener {
    void onClickItemWidget(int position,int postionItem);
}
