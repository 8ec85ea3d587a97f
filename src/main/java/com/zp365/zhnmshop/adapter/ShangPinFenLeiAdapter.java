/*
 * Lists ClassTypeModel categories in a RecyclerView, each row showing only the class name from
 * listitem_fenlei. Each holder receives the RecyclerViewItemTouchListener at creation through
 * RecyclerViewHolder, so the adapter itself handles no clicks.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.RecyclerViewHolder;
import com.zp365.zhnmshop.listener.RecyclerViewItemTouchListener;
import com.zp365.zhnmshop.model.ClassTypeModel;

import java.util.ArrayList;

public class ShangPinFenLeiAdapter extends RecyclerView.Adapter<ShangPinFenLeiAdapter.mViewHolder>{
    /**
     * The list is assigned by reference from the constructor, so the caller must notify the
     * adapter after changing it.
     */
    public ArrayList<ClassTypeModel> mdatas = null;
    public RecyclerViewItemTouchListener mlistener;
    public CustomImageLoader customImageLoader;
    public ShangPinFenLeiAdapter(ArrayList<ClassTypeModel> datas,RecyclerViewItemTouchListener listener) {
        mdatas = datas;
        mlistener = listener;
        customImageLoader = new CustomImageLoader();
    }
    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_fenlei,parent,false);
        return new mViewHolder(view,mlistener);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {

        ClassTypeModel classTypeModel = mdatas.get(position);
        holder.textViewName.setText(classTypeModel.getClassName());
    }
    /**
     * Only holders created after this call get the new listener, since the listener is passed to a
     * holder only in onCreateViewHolder.
     */
    public void setOnItemListener(RecyclerViewItemTouchListener listener) {
        mlistener = listener;
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Passes the listener to RecyclerViewHolder and looks up the name view once per inflated row.
     */
    public static class mViewHolder extends RecyclerViewHolder {
        private String TAG = "ViewHolder";
        TextView textViewName;
        public mViewHolder(View view, RecyclerViewItemTouchListener listener) {
            super(view, listener);
            textViewName = (TextView)view.findViewById(R.id.text_name);
        }
    }
}
