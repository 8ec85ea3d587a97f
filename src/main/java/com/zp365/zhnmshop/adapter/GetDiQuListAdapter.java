/*
 * Serves a list of region entries to a list view, one text row per entry showing that entry's area
 * name.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zp365.zhnmshop.View.SimplePopusWindow;
import com.zp365.zhnmshop.model.GetDiQuListModel;

import java.util.ArrayList;

/**
 * Region picker rows: one area name per row, in SimplePopusWindow's row style. The screens refill
 * the same list for each level and call notifyDataSetChanged.
 */
public class GetDiQuListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied. getCount and getView read this list live, so any change to it
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<GetDiQuListModel> mdata;

    public GetDiQuListAdapter(Context context, ArrayList<GetDiQuListModel> data) {
        mContext = context;
        mdata = data;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight back to SimplePopusWindow.mLinearLayout, which only
        // holds while this list view receives no rows but the ones built here. Without a recycled
        // row, a new one is made.
        SimplePopusWindow.mLinearLayout row = convertView != null
                ? (SimplePopusWindow.mLinearLayout) convertView : new SimplePopusWindow.mLinearLayout(mContext);
        TextView text = row.getmTextView();
        text.setText(mdata.get(position).getAreaName());
        return row;
    }
}
