/*
 * Binds each CaiPinShareListModel in the supplied list to one inflated row. Each row shows the
 * title and, when a path is present, a remotely loaded image. The list and the touch listener are
 * held by reference from the constructor, so the caller owns the list and the item count follows
 * its current size. Every holder is built around that same listener, which RecyclerViewHolder
 * receives through its constructor.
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
import com.zp365.zhnmshop.model.CaiPinShareListModel;

import java.util.ArrayList;

public class CaiPinShareRecyclerViewAdapter extends RecyclerView.Adapter<CaiPinShareRecyclerViewAdapter.mViewHolder>{

    /**
     * Kept by reference, not copied, so any change the caller makes appears only after the adapter
     * is notified in the usual RecyclerView way.
     */
    public ArrayList<CaiPinShareListModel> mcaipinlist;
    public RecyclerViewItemTouchListener mlistener;
    /**
     * One loader instance serves every row this adapter binds.
     */
    public CustomImageLoader customImageLoader;

    public CaiPinShareRecyclerViewAdapter(ArrayList<CaiPinShareListModel> caipinlist,RecyclerViewItemTouchListener listener) {
        mlistener   = listener;
        mcaipinlist = caipinlist;
        customImageLoader = new CustomImageLoader();
    }


    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_caipinshare, parent, false);
            // Each holder receives the same listener and passes it on to RecyclerViewHolder's
            // constructor.
            return new CaiPinShareRecyclerViewAdapter.mViewHolder(view, mlistener);

    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {

                CaiPinShareListModel caiPinShareListModel = mcaipinlist.get(position) ;

                   // The image is requested only when the path is not empty, and the path is
                   // appended to a fixed host prefix to form the URL.
                   if (!caiPinShareListModel.getImagePath().equals("") ) {
                        customImageLoader.loadImage("http://image.example"+caiPinShareListModel.getImagePath(), holder.imageView) ;
                   }

                  holder.title.setText(caiPinShareListModel.getTitle()) ;

    }



    public static class mViewHolder extends RecyclerViewHolder {

        private String TAG = "ViewHolder";

        public View mView;

        public TextView title ;
        public ImageView imageView ;

        public mViewHolder(View view,RecyclerViewItemTouchListener listener) {
            super(view, listener);
            mView = view;
            // Views are looked up once, when the holder is built, so each bind only sets their
            // contents.
            title = (TextView) mView.findViewById(R.id.text);
            imageView = (ImageView) mView.findViewById(R.id.iamge_view);
        }
    }

    @Override
    public int getItemCount() {
            return mcaipinlist.size();
    }
}
