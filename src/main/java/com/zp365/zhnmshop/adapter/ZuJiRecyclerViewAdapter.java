/*
 * Shows a list of goods with picture, name, sale price, struck-through market price and sales
 * amount. When the list is empty, a single no-data row is shown instead. The empty case passes
 * through getItemCount returning 1, getItemViewType returning VIEW_TYPE, and onCreateViewHolder
 * inflating the no-data layout. The holder then skips its view lookups for that type. Each holder
 * receives the current RecyclerViewItemTouchListener at creation, and setOnItemListener can
 * replace that listener for holders created later.
 */
package com.zp365.zhnmshop.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ZuJiListModel;

import java.util.ArrayList;

public class ZuJiRecyclerViewAdapter extends RecyclerView.Adapter<ZuJiRecyclerViewAdapter.mViewHolder> {

    public ArrayList<ZuJiListModel> mdatas =null;
    public RecyclerViewItemTouchListener mlistener;
    public CustomImageLoader customImageLoader;
    String TAG = "ZuJiRecyclerViewAdapter";
    public ZuJiRecyclerViewAdapter(ArrayList<ZuJiListModel> datas,RecyclerViewItemTouchListener listener){
        mdatas = datas;
        mlistener = listener;
        customImageLoader = new CustomImageLoader();
    }

    /**
     * Passes the listener to the RecyclerViewHolder base; for the placeholder type all view fields
     * stay null.
     */
    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder";
        ImageView imageView;
        TextView textViewName,textViewXiaoliang;
        TextView textViewSalePrice,textViewPrice;
        public mViewHolder(View view,RecyclerViewItemTouchListener listener,int viewType) {
            super(view,listener);
            if(viewType != VIEW_TYPE){
                imageView = (ImageView)view.findViewById(R.id.shangpin_image);
                textViewName = (TextView)view.findViewById(R.id.text_name);
                textViewPrice = (TextView)view.findViewById(R.id.text_price);
                textViewSalePrice = (TextView)view.findViewById(R.id.text_saleprice);
                textViewXiaoliang = (TextView)view.findViewById(R.id.text_xiaoliang);
            }
        }
    }
    // view type of the placeholder shown when the list is empty
    private static final int VIEW_TYPE = -1;

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        mViewHolder viewHolder = null;
        // Taken only for the single row reported while mdatas is empty.
        if(VIEW_TYPE == viewType){
            View view = inflater.inflate(R.layout.component_nodata_reload,parent,false);
            viewHolder = new mViewHolder(view,mlistener,viewType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zuji_listitem,parent,false);
            viewHolder = new mViewHolder(view,mlistener,viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        // With an empty list, position 0 belongs to the placeholder and mdatas has no element to
        // read.
        if(mdatas.size()>0){
            ZuJiListModel zuJiListModel = mdatas.get(position);
            // Only a null path skips the load; an empty path still requests the host prefix on its
            // own.
            if(zuJiListModel.getPic() != null){
                customImageLoader.loadImage("http://image.shop.example"+zuJiListModel.getPic(),holder.imageView);
            }
            holder.textViewName.setText(zuJiListModel.getGoodsName());
            // The market price is shown struck through when present and hidden otherwise; setFlags
            // replaces the paint's whole flag set.
            if(zuJiListModel.getMarketPrice() != null){
                holder.textViewPrice.setVisibility(View.VISIBLE);
                holder.textViewPrice.setText(zuJiListModel.getMarketPrice());
                holder.textViewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                holder.textViewPrice.setVisibility(View.GONE);
            }
            holder.textViewSalePrice.setText(zuJiListModel.getPerPrice());
            // The sales amount is converted through String.valueOf, e.g. 120 shows "120".
            holder.textViewXiaoliang.setText(String.valueOf(zuJiListModel.getSaleAmount()));
        }
    }
    /**
     * Holders that already exist keep the listener passed to their constructor; only holders
     * created after this call receive the new one.
     */
    public void setOnItemListener(RecyclerViewItemTouchListener listener){
        mlistener = listener;
    }
    @Override
    public int getItemCount() {
        // Reports 1 for an empty list so that the placeholder row exists, otherwise one row per
        // entry.
        return mdatas.size() <=0 ? 1 :mdatas.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0, so real rows share type 0 and only the placeholder is
        // -1.
        return mdatas.size() <= 0 ? VIEW_TYPE :super.getItemViewType(position);
    }
}
