package com.zp365.zhnmshop.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;

/**
 * Holder whose whole row reports a tap and a long tap to the listener. The position given is the
 * row's position in the RecyclerView, so in an XRecyclerView it counts the header rows too.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private RecyclerViewItemTouchListener mListener;

    public RecyclerViewHolder(View itemView, RecyclerViewItemTouchListener listener) {
        super(itemView);
        mListener = listener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemTouch(v, getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mListener != null) {
            mListener.onTtemLongTouch(v, getLayoutPosition());
        }
        return true;
    }
}
