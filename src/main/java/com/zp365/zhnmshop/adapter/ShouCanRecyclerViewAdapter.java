/*
 * Shows a list of goods, each with its picture, name, price, struck-through market price and the
 * value from getCollectedDt. When the list is empty, a single placeholder row is shown instead.
 * For an empty list, getItemCount reports 1 and getItemViewType marks that row with VIEW_TYPE, so
 * onCreateViewHolder inflates the no-data layout and the holder skips its view lookups. Each
 * holder passes the shared RecyclerViewItemTouchListener to its RecyclerViewHolder base.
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
import com.zp365.zhnmshop.model.ShouCanListModel;

import java.util.ArrayList;

public class ShouCanRecyclerViewAdapter extends RecyclerView.Adapter<ShouCanRecyclerViewAdapter.ViewHolder> {
    public ArrayList<ShouCanListModel> mdatas =null;
    public RecyclerViewItemTouchListener mlistener;
    public CustomImageLoader customImageLoader;
    private static String TAG = "ShouCanRecyclerViewAdapter";
    public ShouCanRecyclerViewAdapter(ArrayList<ShouCanListModel> datas, RecyclerViewItemTouchListener listener){
        mdatas = datas;
        customImageLoader = new CustomImageLoader();
        mlistener = listener;

    }
    /**
     * The view fields stay null for the placeholder type; onBindViewHolder does not touch them
     * while the list is empty.
     */
    public static class ViewHolder  extends RecyclerViewHolder {
        ImageView shoucan_icon;
        TextView text_name,text_lprice,text_hprice,text_content;
        public ViewHolder(View itemView,RecyclerViewItemTouchListener listener,int viewType) {
            super(itemView,listener);
            if(viewType != VIEW_TYPE){
                shoucan_icon = (ImageView)itemView.findViewById(R.id.shoucan_icon);
                text_name = (TextView)itemView.findViewById(R.id.text_name);
                text_lprice = (TextView)itemView.findViewById(R.id.text_lprice);
                text_hprice = (TextView)itemView.findViewById(R.id.text_hprice);
                text_content = (TextView)itemView.findViewById(R.id.text_content);
            }
        }
    }
    // view type of the placeholder shown when the list is empty
    private static final int VIEW_TYPE = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        ViewHolder viewHolder = null;
        // Chosen only for the single row that getItemViewType marks while the list is empty.
        if(VIEW_TYPE == viewType){
            View view = inflater.inflate(R.layout.component_nodata_reload,parent,false);
            viewHolder = new ViewHolder(view,mlistener,viewType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoucan_listitem,parent,false);
            viewHolder = new ViewHolder(view,mlistener,viewType);
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Handles the placeholder case: with an empty list, position 0 is still bound, but mdatas
        // has no element 0.
        if(mdatas.size() > 0){
            ShouCanListModel shouCanListModel = mdatas.get(position);
            // No load happens for an empty picture path; the path must be non-null, because equals
            // is called on it.
            if(!shouCanListModel.getPic().equals("")){
                customImageLoader.loadImage("http://image.shop.example"+shouCanListModel.getPic(),holder.shoucan_icon);
            }
            holder.text_name.setText(shouCanListModel.getGoodsName());
            holder.text_lprice.setText(shouCanListModel.getPerPrice());
            // The market price appears struck through only when present. setFlags replaces all of
            // the paint's flags with strike-through plus anti-aliasing.
            if(shouCanListModel.getMarketPrice() != null){
                holder.text_hprice.setVisibility(View.VISIBLE);
                holder.text_hprice.setText(shouCanListModel.getMarketPrice());
                holder.text_hprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else{
                holder.text_hprice.setVisibility(View.GONE);
            }
            holder.text_content.setText(shouCanListModel.getCollectedDt());
        }
    }
    @Override
    public int getItemCount() {
        // An empty list reports 1 row (the placeholder), while 4 entries report 4.
        return mdatas.size()<=0 ? 1 : mdatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0, so all real rows share type 0 and only the
        // placeholder uses -1.
        return mdatas.size() <= 0 ? VIEW_TYPE :super.getItemViewType(position);
    }
}
