/*
 * Shows shop list entries and falls back to a single no-data row when the list is empty.
 * getItemCount and getItemViewType both test the list size. An empty list yields one item of type
 * VIEW_TYPE, which onCreateViewHolder inflates as the no-data layout and onBindViewHolder leaves
 * untouched. A non-empty list uses the default view type, one row per model, and looks up each
 * row's views on every bind.
 */
package com.zp365.zhnmshop.adapter;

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
import com.zp365.zhnmshop.model.DianPuListModel;

import java.util.ArrayList;

public class DianPuRecyclerViewAdapter extends RecyclerView.Adapter<DianPuRecyclerViewAdapter.mViewHolder>{

    public ArrayList<DianPuListModel> mdianpulist ;
    public RecyclerViewItemTouchListener mlistener;
    /**
     * Marks the no-data row. It differs from the default view type of 0 returned by the
     * superclass.
     */
    private static final int VIEW_TYPE	= -1;

    public DianPuRecyclerViewAdapter(ArrayList<DianPuListModel> dianpulist, RecyclerViewItemTouchListener listener) {
        mdianpulist = dianpulist;
        mlistener   = listener;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (VIEW_TYPE == viewType) {

            View view = inflater.inflate(R.layout.component_nodata_reload,parent, false);
            holder = new mViewHolder(view, mlistener);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_dianpu, parent, false);
            holder = new DianPuRecyclerViewAdapter.mViewHolder(view, mlistener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(mViewHolder holder,int position) {


        // This guard keeps the placeholder row, at position 0 of an empty list, from calling get
        // on the list.
        if (mdianpulist.size() > 0) {

           DianPuListModel dianPuListModel = mdianpulist.get(position);
           CustomImageLoader customImageLoader = new CustomImageLoader();

           // Views are found by id on every bind, because the holder keeps only the root view.
           ImageView dianpu_image = (ImageView) holder.mView.findViewById(R.id.dianpu_image) ;

           if (dianPuListModel.getImagePath() != null) {
               customImageLoader.loadImage("http://image.example"+dianPuListModel.getImagePath(), dianpu_image);
           }

           TextView dianputype = (TextView) holder.mView.findViewById(R.id.dianputype);
              dianputype.setText(dianPuListModel.getType());

           TextView dianpunum  = (TextView) holder.mView.findViewById(R.id.dianpunum);
              dianpunum.setText(dianPuListModel.getOrderNum());

           TextView  dianpuxiaoliang = (TextView) holder.mView.findViewById(R.id.dianpuxiaoliang);
            dianpuxiaoliang.setText(dianPuListModel.getXiaoLiang());
        }
    }


    public static class mViewHolder extends RecyclerViewHolder {

        private String TAG = "ViewHolder";

        public View mView;


        public mViewHolder(View view,RecyclerViewItemTouchListener listener) {
            super(view, listener);
            mView = view;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports 1 so the no-data row appears; a list of 3 models reports 3.
        return mdianpulist.size() <= 0 ? 1 : mdianpulist.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        return mdianpulist.size() <= 0 ? VIEW_TYPE : super.getItemViewType(position) ;
    }
}
