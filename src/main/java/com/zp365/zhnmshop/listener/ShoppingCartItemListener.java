/*
 * Callback that passes two positions and a third integer, check, for an item click.
 */
package com.zp365.zhnmshop.listener;

public interface ShoppingCartItemListener{
    void onClickItemWidget(int postion,int postionItem,int check);
}
