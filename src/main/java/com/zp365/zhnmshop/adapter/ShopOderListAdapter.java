/*
 * Renders a list of sub-orders, one row each, showing the ID, item count, total, a
 * status-dependent button and a nested list of item rows. onCreateViewHolder inflates the outer
 * row and stores the LayoutInflater that addViews reuses, so a holder must be created before any
 * item rows can be built. onBindViewHolder fills the header fields and connects the button to the
 * shared ShoppingCartItemListener. It then clears the nested layout and calls addViews once per
 * item to rebuild it.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ShoppingCartItemListener;
import com.zp365.zhnmshop.model.ShopOderItemListModel;
import com.zp365.zhnmshop.model.ShopOderListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopOderListAdapter extends RecyclerView.Adapter<ShopOderListAdapter.ViewHolder> {
    public ArrayList<ShopOderListModel> marrayList;
    public CustomImageLoader imageLoader;
    /**
     * Receives every button tap as onClickItemWidget(0, 0, position); only the row position varies
     * between rows.
     */
    public ShoppingCartItemListener mShoppingCartListener;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shopodernum_text,shopodernum_amout,btn_text,totolprice_text;
        private LinearLayout btn_layout,itemView_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            shopodernum_text = (TextView)itemView.findViewById(R.id.shopodernum_text);
            shopodernum_amout = (TextView)itemView.findViewById(R.id.shopodernum_amout);
            btn_text = (TextView)itemView.findViewById(R.id.btn_text);
            totolprice_text = (TextView)itemView.findViewById(R.id.totolprice_text);
            btn_layout = (LinearLayout)itemView.findViewById(R.id.btn_layout);
            itemView_layout = (LinearLayout)itemView.findViewById(R.id.itemView_layout);
        }
    }
    public LayoutInflater inflater;
    public String TAG = "ComFirmListAdapter";
    public ShopOderListAdapter(ArrayList<ShopOderListModel> arrayList,ShoppingCartItemListener shoppingCartItemListener){
        marrayList = arrayList;
        mShoppingCartListener = shoppingCartItemListener;
        imageLoader = new CustomImageLoader();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because addViews inflates item rows with it, and a Context is only
        // available here through the parent.
        inflater =LayoutInflater.from(parent.getContext());
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_shopodermain,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShopOderListModel shopOderListModel = marrayList.get(position);
        holder.shopodernum_text.setText(shopOderListModel.getSubOrderID());
        final ArrayList<ShopOderItemListModel> itemModelArrayList = shopOderListModel.getSubOrderItemList();
        // The count shown is the size of the sub-order's item list, e.g. 3 items shows "3"; the
        // list must be non-null here and in the loop below.
        holder.shopodernum_amout.setText(String.valueOf(itemModelArrayList.size()));
        // The header total goes through String.valueOf, without the two-decimal pattern used for
        // each item row.
        holder.totolprice_text.setText(String.valueOf(shopOderListModel.getTotalAmount()));
        final int state = shopOderListModel.getStatus();
        // The listener is attached for every status; when the button is GONE it cannot be tapped.
        holder.btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShoppingCartListener.onClickItemWidget(0,0,position);
            }
        });
        // Statuses 1 and 2 show the button, each with its own label, and every other status hides
        // it. The visibility is set on each bind, so a recycled holder never keeps the previous
        // row's button.
        if(state == 1){
            holder.btn_layout.setVisibility(View.VISIBLE);
            holder.btn_text.setText("交易关闭");
        }else if(state == 2){
            holder.btn_layout.setVisibility(View.VISIBLE);
            holder.btn_text.setText("发货");
        }else{
            holder.btn_layout.setVisibility(View.GONE);
        }
        if(holder.itemView_layout != null){
            // Recycled holders still hold item views from their previous bind, so clearing first
            // stops rows from piling up. For example, a 2-item order rebound as a 3-item order
            // shows 3 rows, not 5.
            holder.itemView_layout.removeAllViews();
            for(int i=0;i<itemModelArrayList.size();i++){
                addViews(holder,position,i,itemModelArrayList.get(i));
            }
        }
    }
    /**
     * Inflates one item row, fills in its picture, name, formatted amount and quantity, and
     * appends it to the holder's nested layout; the body does not use position or item.
     */
    public void addViews(ViewHolder holder,int position, int item,ShopOderItemListModel shopOderItemListModel){
        // With a null parent, the layout params of the XML root are not applied, so addView below
        // gives the row the container's default params.
        View view = inflater.inflate(R.layout.listitem_confirm,null,false);
        ImageView shopLogo_iamge = (ImageView)view.findViewById(R.id.shopLogo_iamge);
        if(shopLogo_iamge != null){
            // The image URL is a fixed host prefix followed by the model's picture path; no load
            // happens when the layout has no such image view.
            imageLoader.loadImage("http://image.shop.example"+shopOderItemListModel.getPicPath(),shopLogo_iamge);
        }
        TextView goodname_text = (TextView) view.findViewById(R.id.goodname_text);
        goodname_text.setText(shopOderItemListModel.getGoodsName());
        TextView goodprice_text = (TextView) view.findViewById(R.id.goodprice_text);
        // The pattern keeps exactly two decimals and at least one integer digit, e.g. 12.5 becomes
        // "12.50" and 0.456 becomes "0.46".
        DecimalFormat df   = new DecimalFormat("######0.00");
        goodprice_text.setText(String.valueOf(df.format(shopOderItemListModel.getTotalAmount())));
        TextView totolnum_text = (TextView) view.findViewById(R.id.totolnum_text);
        totolnum_text.setText(String.valueOf(shopOderItemListModel.getQuantity()));
        holder.itemView_layout.addView(view);
    }
    @Override
    public int getItemCount() {
        // One row per sub-order; an empty list shows no rows.
        return marrayList.size();
    }
}
