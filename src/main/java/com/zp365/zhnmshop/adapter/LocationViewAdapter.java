/*
 * Shows FarmerListModel entries in a RecyclerView, each row with a name and a distance in
 * kilometres. onCreateViewHolder inflates listview_location and passes the
 * RecyclerViewItemTouchListener given at construction into each RecyclerViewHolder, so click
 * handling goes through that holder and not through this adapter.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.FarmerListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LocationViewAdapter extends RecyclerView.Adapter<LocationViewAdapter.mViewHolder> {

    /**
     * The list is assigned by reference, so the caller must notify the adapter after changing it.
     */
    public ArrayList<FarmerListModel> datas = null;
    public RecyclerViewItemTouchListener mlistener;
    public LocationViewAdapter(ArrayList<FarmerListModel> datas,RecyclerViewItemTouchListener listener) {
        this.datas = datas;
        mlistener = listener;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_location,parent,false);

        return new mViewHolder(view,mlistener);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        FarmerListModel farmerListModel = datas.get(position);
        if (holder != null) {
            holder.text_name.setText(farmerListModel.getFarmerName());
            // distance is given in metres
            float distanceKm = (float) farmerListModel.getDistance() / 1000;
            // The pattern keeps at least one integer digit and exactly two decimals; for example,
            // 1234 m gives 1.234 and shows as 1.23 km.
            DecimalFormat df = new DecimalFormat("######0.00");
            holder.text_juli.setText(df.format(distanceKm) + " km");
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Hands the listener to RecyclerViewHolder and looks up the name and distance views once per
     * inflated row.
     */
    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder";
        public TextView text_name;
        public TextView text_juli;
        public mViewHolder(View view, RecyclerViewItemTouchListener listener) {
            super(view,listener);
            text_name = (TextView)view.findViewById(R.id.caishi_name);
            text_juli = (TextView)view.findViewById(R.id.textjuli);
        }
    }
}
