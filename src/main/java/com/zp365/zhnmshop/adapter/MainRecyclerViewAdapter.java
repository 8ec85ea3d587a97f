/*
 * Binds product entries to RecyclerView rows and shows a single placeholder row when the list is
 * empty. For an empty list, getItemCount reports one item and getItemViewType reports VIEW_TYPE
 * for it; onCreateViewHolder then inflates component_nodata_reload, and mViewHolder skips the
 * product view lookups. onBindViewHolder skips binding when the list size is zero. A non-empty
 * list uses recyclerview_main rows filled from ShangPinListModel, and each holder receives the
 * current listener through RecyclerViewHolder.
 */
package com.zp365.zhnmshop.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ShangPinListModel;

import java.util.ArrayList;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<MainRecyclerViewAdapter.mViewHolder> {
    public ArrayList<ShangPinListModel> datas;
    public RecyclerViewItemTouchListener mlistener;
    private String TAG = "MainRecyclerViewAdapter";
    /**
     * One image loader is shared by every product row.
     */
    public CustomImageLoader customImageLoader;
    // view type of the placeholder row shown when there is no data
    private static final int VIEW_TYPE = -1;

    public MainRecyclerViewAdapter(ArrayList<ShangPinListModel> datas, RecyclerViewItemTouchListener listener) {
        this.datas = datas;
        mlistener = listener;
        customImageLoader = new CustomImageLoader();
    }

    @Override
    public mViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        mViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The placeholder layout is chosen only for VIEW_TYPE, which getItemViewType returns just
        // when the list is empty.
        if (VIEW_TYPE == viewType) {
            View view = inflater.inflate(R.layout.component_nodata_reload, viewGroup, false);
            viewHolder = new mViewHolder(view, mlistener,viewType);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_main, viewGroup, false);
            Log.d(TAG, "onCreateViewHolder: viewType" + viewType);
            viewHolder = new mViewHolder(view, mlistener,viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(mViewHolder viewHolder, int position) {
        Log.d(TAG, "MainRecycleronBindViewHolderposition: " + position);
        // The size check keeps the placeholder row, position 0 of an empty list, from calling
        // datas.get(0).
        if (viewHolder != null && datas.size() > 0) {
            ShangPinListModel shangPinListModel = datas.get(position);
            // equals is called on the image path, so getImagePath must not return null; an empty
            // path skips the image load.
            if (!shangPinListModel.getImagePath().equals("")) {
                if (viewHolder.imageView != null) {
                    customImageLoader.loadImage("http://img.market.example" + shangPinListModel.getImagePath(), viewHolder.imageView);
                }
            }
            if (viewHolder.textViewName != null) {
                viewHolder.textViewName.setText(shangPinListModel.getName());
            }
            if (viewHolder.textViewPrice != null) {
                viewHolder.textViewPrice.setText(shangPinListModel.getPrice());
                // setFlags replaces all paint flags, so anti-aliasing is set again with the
                // strike-through on the original price.
                viewHolder.textViewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            if (viewHolder.textViewSalePrice != null) {
                viewHolder.textViewSalePrice.setText(shangPinListModel.getsalePrice());
            }
            if (viewHolder.textViewXiaoliang != null) {
                viewHolder.textViewXiaoliang.setText(shangPinListModel.getxiaoLiang());
            }
        }
    }

    /**
     * Only holders created after this call get the new listener, because onCreateViewHolder passes
     * mlistener into each new holder.
     */
    public void setOnItemListener(RecyclerViewItemTouchListener listener) {
        mlistener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item for the placeholder: 0 entries give 1, and 5
        // entries give 5.
        return datas.size() <= 0 ? 1 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() <= 0) {
            return VIEW_TYPE;
        } else {
            // The default type is 0, which never equals VIEW_TYPE, so every product row uses the
            // recyclerview_main layout.
            return super.getItemViewType(position);
        }
    }

    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder";
        ImageView imageView;
        TextView textViewName;
        TextView textViewPrice;
        TextView textViewSalePrice;
        TextView textViewXiaoliang;

        public mViewHolder(View view, RecyclerViewItemTouchListener listener,int viewType) {
            super(view, listener);
           // The placeholder layout has none of these views, so the fields stay null for it; this
           // is why binding checks each field for null.
           if (viewType != VIEW_TYPE) {
               imageView = (ImageView) view.findViewById(R.id.shangpin_image);
               textViewName = (TextView) view.findViewById(R.id.text_name);
               textViewPrice = (TextView) view.findViewById(R.id.text_price);
               textViewSalePrice = (TextView) view.findViewById(R.id.text_saleprice);
               textViewXiaoliang = (TextView) view.findViewById(R.id.text_xiaoliang);
           }
        }
    }
}
