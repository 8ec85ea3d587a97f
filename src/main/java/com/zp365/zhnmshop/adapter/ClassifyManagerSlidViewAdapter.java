/*
 * Adapter that binds a list of shop category models to rows, each showing a name and a delete
 * button. Rows are reused through convertView, and each item's id is simply its position.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ListOneParameterListener;
import com.zp365.zhnmshop.model.ClassifyManageSlidModel;

import java.util.ArrayList;

/**
 * The shop's own categories, one name per row with a delete button. The button reports the row's
 * index in the data list to the listener.
 */
public class ClassifyManagerSlidViewAdapter extends BaseAdapter {
    private ArrayList<ClassifyManageSlidModel> mdatas;
    private LayoutInflater mLayoutInflater;
    private ListOneParameterListener mListener;

    public ClassifyManagerSlidViewAdapter(Context context, ArrayList<ClassifyManageSlidModel> data, ListOneParameterListener listener) {
        mdatas = data;
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public int getCount() {
        // mdatas is the caller's own list held by reference, so changes to it appear at the next
        // refresh.
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.listitem_classifymanage, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_name)).setText(mdatas.get(position).getCustomCatName());
        // The listener is set again on every bind, because a reused row would otherwise report the
        // position it was first bound to. position is final so the anonymous listener can capture
        // it.
        convertView.findViewById(R.id.btn_shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is into mdatas as it stood when the row was bound, so after the list
                // changes the rows need a rebind before later taps match.
                mListener.onClickItemWidget(position);
            }
        });
        return convertView;
    }
}
