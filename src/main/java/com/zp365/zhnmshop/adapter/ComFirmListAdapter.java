/*
 * Shows an order confirmation list grouped by shop. Each outer row carries a shop logo and name,
 * plus an inner LinearLayout that gets one inflated child view per ConFirmOderItemModel of that
 * shop. The outer row reuses the shopping-cart item layout, with its select, delete and edit
 * controls hidden. All clicks go to one ShoppingCartItemListener, whose second argument tells a
 * shop-header click (0) from a goods-item click (1). onCreateViewHolder must run before addViews,
 * because that is where the shared inflater gets set.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ConFirmOderItemModel;
import com.zp365.zhnmshop.model.ConFirmOderListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComFirmListAdapter extends RecyclerView.Adapter<ComFirmListAdapter.ViewHolder>{


    public ArrayList<ConFirmOderListModel> marrayList;
    public String TAG =  "ComFirmListAdapter";
    public ShoppingCartItemListener mShoppingCartListener ;
    public CustomImageLoader imageLoader;
    /**
     * Set in onCreateViewHolder and read by addViews, so it stays null until the first holder has
     * been created.
     */
    public LayoutInflater inflater;


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView selet_image;
        private ImageView shopLogo_iamge;
        private TextView shopname_text;
        private LinearLayout edititem_delete;
        private LinearLayout itemView_layout;
        private TextView edititem_text;
        private RelativeLayout shop_layout;


        public ViewHolder(View itemView) {
            super(itemView);
            selet_image = (ImageView) itemView.findViewById(R.id.selet_image);
            shopLogo_iamge = (ImageView) itemView.findViewById(R.id.shopLogo_iamge);
            shopname_text = (TextView) itemView.findViewById(R.id.shopname_text);
            edititem_delete = (LinearLayout)itemView.findViewById(R.id.edititem_delete);
            itemView_layout = (LinearLayout)itemView.findViewById(R.id.itemView_layout);
            edititem_text = (TextView) itemView.findViewById(R.id.edititem_text);
            shop_layout = (RelativeLayout) itemView.findViewById(R.id.shop_layout);
            // These cart controls are hidden once, at creation, and no bind step in this adapter
            // makes them visible again.
            selet_image.setVisibility(View.GONE);
            edititem_delete.setVisibility(View.GONE);
            edititem_text.setVisibility(View.GONE);
        }
    }

    public ComFirmListAdapter(ArrayList<ConFirmOderListModel> arrayList,ShoppingCartItemListener listener) {

        marrayList = arrayList;
        mShoppingCartListener = listener;
        imageLoader = new CustomImageLoader();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(parent.getContext());
          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_shoppingcart, parent, false);
          return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


          final ConFirmOderListModel conFirmOderListModel = marrayList.get(position);
          if (holder.shopLogo_iamge != null) {
              imageLoader.loadImage("http://image.example" + conFirmOderListModel.getShopLogo(), holder.shopLogo_iamge);
          }
         holder.shopname_text.setText(conFirmOderListModel.getShopName());
         final ArrayList<ConFirmOderItemModel> itemModelArrayList = conFirmOderListModel.getConfirmOrderItems();
         if (holder.itemView_layout != null) {
              // A recycled holder still holds the child views added for its previous shop, so they
              // must be cleared first. Without this, items would pile up: a shop with 2 items
              // bound into a holder that showed 3 would display 5.
              holder.itemView_layout.removeAllViews();
              for (int i = 0; i < itemModelArrayList.size(); i++) {
                  addViews(holder,position, i, itemModelArrayList.get(i));
              }
         }

          holder.shop_layout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A shop-header click sends item 0 and kind 0, together with the shop's adapter
                  // position.
                  mShoppingCartListener.onClickItemWidget(0, 0, position);
              }
          });
    }



    public void addViews(ViewHolder holder,final int position,final int item, ConFirmOderItemModel conFirmOderItemModel) {

    // Inflated without a parent, so the root layout params from the XML are not applied before
    // addView attaches the view.
    View view = inflater.inflate(R.layout.listitem_confirm, null, false);
        ImageView shopLogo_iamge = (ImageView) view.findViewById(R.id.shopLogo_iamge);
        if (shopLogo_iamge != null) {
            imageLoader.loadImage("http://image.example" + conFirmOderItemModel.getPic(), shopLogo_iamge);
        }
        TextView goodname_text = (TextView) view.findViewById(R.id.goodname_text);
        goodname_text.setText(conFirmOderItemModel.getProductName());
        TextView goodprice_text = (TextView) view.findViewById(R.id.goodprice_text);
        // The pattern gives at least one integer digit and exactly two decimals. For example, 12.5
        // shows as 12.50, 3 as 3.00 and 0.456 as 0.46.
        DecimalFormat df = new DecimalFormat("######0.00");
        goodprice_text.setText(String.valueOf(df.format(conFirmOderItemModel.getTotalAmount())));
        TextView totolnum_text = (TextView) view.findViewById(R.id.totolnum_text);
        totolnum_text.setText(String.valueOf(conFirmOderItemModel.getQuantity()));
        TextView sku_text = (TextView) view.findViewById(R.id.sku_text);
        sku_text.setText(conFirmOderItemModel.getSetmealName());
        holder.itemView_layout.addView(view);

      view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
           // An item click sends the item's index within its shop, kind 1 and the shop's position.
           // Both indexes are captured as finals when the row is bound.
           mShoppingCartListener.onClickItemWidget(item, 1, position); //item
          }
    });
  }


    @Override
    public int getItemCount() {
        return marrayList.size();
    }
}
