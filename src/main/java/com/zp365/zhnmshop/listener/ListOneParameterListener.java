/*
 * Callback that reports a click on an item widget by one position.
 */
package com.zp365.zhnmshop.listener;

public interface ListOneParameterListener {
    void onClickItemWidget(int position);
}
