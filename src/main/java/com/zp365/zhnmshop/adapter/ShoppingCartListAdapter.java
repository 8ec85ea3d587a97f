/*
 * Renders the shopping cart grouped by shop. Each outer row shows the shop's logo, name, select
 * tick and edit toggle, and holds one nested row per cart item. Every user action is reported
 * through a single listener call, onClickItemWidget(itemIndex, actionCode, shopPosition). The
 * adapter changes no model state itself: it only reflects the select and edit flags the models
 * hold at the next bind. onCreateViewHolder stores the LayoutInflater that addViews needs, and
 * onBindViewHolder rebuilds the nested layout through addViews.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ShoppingCartItemModel;
import com.zp365.zhnmshop.model.ShoppingCartListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingCartListAdapter extends RecyclerView.Adapter<ShoppingCartListAdapter.ViewHolder> {
    public ArrayList<ShoppingCartListModel> mdatas;
    public CustomImageLoader imageLoader;
    /**
     * Action codes sent are 0 for the shop tick, 1 for the edit/done toggle, 6 for the shop select
     * area, 7 for an item row tap, 2 for an item tick, 3 for minus, 4 for plus and 5 for item
     * delete. Shop-level actions pass 0 as the item index.
     */
    public ShoppingCartItemListener mShoppingCartListener;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView selet_image,shopLogo_iamge;
        private TextView shopname_text,edititem_text;
        private LinearLayout itemView_layout,edititem_delete,selet_btn;
        public ViewHolder(View itemView) {
            super(itemView);
            selet_image = (ImageView)itemView.findViewById(R.id.selet_image);
            shopLogo_iamge = (ImageView)itemView.findViewById(R.id.shopLogo_iamge);
            shopname_text = (TextView) itemView.findViewById(R.id.shopname_text);
            edititem_delete = (LinearLayout)itemView.findViewById(R.id.edititem_delete);
            itemView_layout = (LinearLayout)itemView.findViewById(R.id.itemView_layout);
            edititem_text = (TextView)itemView.findViewById(R.id.edititem_text);
            selet_btn = (LinearLayout)itemView.findViewById(R.id.selet_btn);
        }
    }
    public LayoutInflater inflater;
    public String TAG = "ShoppingCartListAdapter";
    public ShoppingCartListAdapter(ArrayList<ShoppingCartListModel> datas, ShoppingCartItemListener shoppingCartItemListener){
        mdatas = datas;
        mShoppingCartListener = shoppingCartItemListener;
        imageLoader = new CustomImageLoader();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for addViews, which inflates every nested item row with it and so depends on a
        // holder having been created first.
        inflater =LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_shoppingcart,parent,false);
        Log.d(TAG, "onCreateViewHolder: xxxxx");
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShoppingCartListModel shoppingCartListModel = mdatas.get(position);
        {
            if(holder.shopLogo_iamge != null){
                // The logo URL is a fixed host prefix followed by the shop's picture path; no load
                // happens when the layout has no logo view.
                imageLoader.loadImage("http://image.shop.example"+shoppingCartListModel.getShopPic(),holder.shopLogo_iamge);
            }
            holder.shopname_text.setText(shoppingCartListModel.getShopName());
            final ArrayList<ShoppingCartItemModel> itemModelArrayList = shoppingCartListModel.getShoppingCartItemModels();
            if(holder.itemView_layout != null)
            {
                // Recycled holders keep the item rows from their previous bind, so the layout is
                // emptied before one row per cart item is added again.
                holder.itemView_layout.removeAllViews();
                for(int i=0;i<itemModelArrayList.size();i++){
                    addViews(holder,position,i,itemModelArrayList.get(i));
                }
            }
            // The tick mirrors isShopSelect on each bind. For a tap to show, the caller has to
            // change the model's flag and have the row rebound, because the click only notifies
            // the listener.
            if(shoppingCartListModel.isShopSelect()){
                holder.selet_image.setImageResource(R.mipmap.check);
            }else{
                holder.selet_image.setImageResource(R.mipmap.no_tick);
            }
            holder.selet_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShoppingCartListener.onClickItemWidget(0,0,position);
                }
            });
            // Edit mode swaps this label between "完成" and "编辑", and in addViews it also makes each
            // item's delete button visible.
            if(shoppingCartListModel.isEdit()){
                holder.edititem_text.setText("完成");
            }else{
                holder.edititem_text.setText("编辑");
            }
            holder.edititem_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShoppingCartListener.onClickItemWidget(0,1,position);
                }
            });
            // The select area sends code 6, which is separate from code 0 sent by the tick image
            // itself, so the caller can tell the two apart.
            holder.selet_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShoppingCartListener.onClickItemWidget(0,6,position);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // One outer row per shop; the items are nested views, not adapter positions.
        return mdatas.size();
    }
    /**
     * Builds one cart item row. item is the index within the shop's item list and position is the
     * shop's row, and both are captured for the listener calls. For example, tapping plus on the
     * second item of the third shop sends (1, 4, 2).
     */
    public void addViews(ViewHolder holder,final int position, final int item,ShoppingCartItemModel shoppingCartItemModel){
        // With a null parent, the root layout params from the XML are dropped and addView applies
        // the container's defaults.
        View view = inflater.inflate(R.layout.listitem_shoppingcartitem,null,false);
        // A tap anywhere on the row sends code 7, except on child views with their own click
        // listeners, which handle their own taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(item,7,position);
            }
        });
        ImageView selet_image = (ImageView)view.findViewById(R.id.selet_image);
        // The item tick mirrors isGoodSelect, and like the shop tick it only changes after the
        // model is updated and the row rebound.
        if(shoppingCartItemModel.isGoodSelect()){
            selet_image.setImageResource(R.mipmap.check);
        }else{
            selet_image.setImageResource(R.mipmap.no_tick);
        }
        selet_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(item,2,position);
            }
        });
        ImageView shopLogo_iamge = (ImageView)view.findViewById(R.id.shopLogo_iamge);
        if(shopLogo_iamge != null){
            imageLoader.loadImage("http://image.shop.example"+shoppingCartItemModel.getPic(),shopLogo_iamge);
        }
        TextView goodname_text = (TextView) view.findViewById(R.id.goodname_text);
        goodname_text.setText(shoppingCartItemModel.getProductName());
        TextView goodprice_text = (TextView) view.findViewById(R.id.goodprice_text);
        DecimalFormat df   = new DecimalFormat("######0.00");
        // The unit price is shown through String.valueOf, while the line total below uses the
        // two-decimal pattern, e.g. a total of 25 shows "25.00".
        goodprice_text.setText(String.valueOf(shoppingCartItemModel.getPerPrice()));
        TextView totolprice_text = (TextView) view.findViewById(R.id.totolprice_text);
        totolprice_text.setText(String.valueOf(df.format(shoppingCartItemModel.getTotalAmount())));
        TextView goodcount_text = (TextView) view.findViewById(R.id.goodcount_text);
        goodcount_text.setText(String.valueOf(shoppingCartItemModel.getQuantity()));
        Button sub_btn = (Button)view.findViewById(R.id.sub_btn);
        sub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(item,3,position);
            }
        });
        Button add_btn = (Button)view.findViewById(R.id.add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(item,4,position);
            }
        });
        TextView deletshoppingcart_btn = (TextView)view.findViewById(R.id.deletshoppingcart_btn);
        deletshoppingcart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(item,5,position);
            }
        });
        // Reads the edit flag from the shop model at position, so all items of one shop show or
        // hide their delete button together.
        if(mdatas.get(position).isEdit()){
            deletshoppingcart_btn.setVisibility(View.VISIBLE);
        }else{
            deletshoppingcart_btn.setVisibility(View.GONE);
        }
        holder.itemView_layout.addView(view);
    }
}
