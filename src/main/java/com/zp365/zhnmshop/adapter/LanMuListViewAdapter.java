package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zp365.zhnmshop.View.ChoiceView;
import com.zp365.zhnmshop.model.ClassTypeModel;

import java.util.ArrayList;

/**
 * The category column: one ChoiceView per class, with the chosen one checked. The first category
 * starts chosen, because the screens load it first without calling setEable.
 */
public class LanMuListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ClassTypeModel> mdata;
    private int mSelected = 0;

    public LanMuListViewAdapter(Context context, ArrayList<ClassTypeModel> data) {
        mContext = context;
        mdata = data;
    }

    /** Marks the tapped category and redraws the rows. */
    public void setEable(int position) {
        mSelected = position;
        notifyDataSetChanged();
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
        ChoiceView row = convertView != null ? (ChoiceView) convertView : new ChoiceView(mContext);
        row.setText(mdata.get(position).getClassName());
        row.setChecked(position == mSelected);
        return row;
    }
}
