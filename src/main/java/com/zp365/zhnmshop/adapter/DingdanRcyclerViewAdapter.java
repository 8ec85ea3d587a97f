/*
 * Binds a list of orders to RecyclerView rows, each showing the shop, a status label, the item
 * count, the total, the order number and the creation time. onCreateViewHolder inflates one row
 * layout, and ViewHolder looks up its child views once. onBindViewHolder then fills those views
 * from the OderListModel at that position and wires four click targets to the shared
 * DiZhiItemListener. Each click reports a widget code (1 for mDinddanLayout, 2 for mdianpuLayout,
 * 3 for the right button, 4 for the left button) plus the row position read back from the clicked
 * view's tag. What the buttons mean depends on the status branch chosen during binding.
 */
package com.zp365.zhnmshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.OderListModel;

import java.util.ArrayList;


public class DingdanRcyclerViewAdapter extends RecyclerView.Adapter<DingdanRcyclerViewAdapter.ViewHolder> {

    /**
     * Receives every row click as a widget code plus a position; the adapter itself never acts on
     * a click.
     */
    public DiZhiItemListener diZhiItemListener;
    /**
     * The backing list is assigned by reference in the constructor, so a caller that changes it
     * must also call the adapter's notify methods.
     */
    public ArrayList<OderListModel> mdatas = null;
    /**
     * Used here only to read the status-name string array while binding.
     */
    public Activity mActivity;
    public  String TAG = "DingdanRcyclerViewAdapter";
    public CustomImageLoader customImageLoader;
    /**
     * One image loader is created here and shared by every row this adapter binds.
     */
    public DingdanRcyclerViewAdapter(ArrayList<OderListModel> datas,Activity activity,DiZhiItemListener listener) {
        mdatas = datas;
        mActivity = activity;
        customImageLoader = new CustomImageLoader();
        diZhiItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.zp365.zhnmshop.R.layout.dingdan_listitem,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final OderListModel oderListModel = mdatas.get(position);
        if (holder != null) {
            // The position is stored as the view tag and read back in the handler, so a recycled
            // holder reports the row it was last bound to.
            holder.mDinddanLayout.setTag(position);
            holder.mDinddanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 identifies a click on the mDinddanLayout area of the row.
                    diZhiItemListener.onClickItemWidget(1,(Integer)v.getTag());
                }
            });
            holder.mdianpuLayout.setTag(position);
            holder.mdianpuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code 2 identifies a click on the mdianpuLayout area.
                    diZhiItemListener.onClickItemWidget(2,(Integer)v.getTag());
                }
            });
            holder.shangpuName.setText(oderListModel.getShopName());

            Log.d(TAG, "onBindViewHolder: status:" + oderListModel.getStatus());
            int status = oderListModel.getStatus();
            // Indices 1 to 4 of dingdan_tab are read below, so the array needs at least five
            // entries.
            String []statusNames = mActivity.getResources().getStringArray(R.array.dingdan_tab);
            // Both buttons get their tag and handler on every bind, even when a status branch
            // below hides them.
            holder.item3_right_btn.setTag(position);
            holder.item3_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diZhiItemListener.onClickItemWidget(3,(Integer)v.getTag());
                }
            });

            holder.item3_left_btn.setTag(position);
            holder.item3_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diZhiItemListener.onClickItemWidget(4,(Integer)v.getTag());
                }
            });
            // Only status 1 shows both buttons: pay (付款) on the right and cancel order (取消订单) on
            // the left. Each branch sets visibility explicitly because a recycled holder may still
            // show buttons from its previous row.
            if (status == 1){
                holder.status.setText(statusNames[1]);
                holder.item3_right_btn.setVisibility(View.VISIBLE);
                holder.item3_left_btn.setVisibility(View.VISIBLE);
                holder.item3_right_btn.setText("付款");
                holder.item3_left_btn.setText("取消订单");
            }else if (status == 2){
                holder.status.setText(statusNames[2]);
                holder.item3_right_btn.setVisibility(View.VISIBLE);
                holder.item3_left_btn.setVisibility(View.GONE);
                holder.item3_right_btn.setText("提醒发货");
            }else if (status == 3){
                holder.status.setText(statusNames[3]);
                holder.item3_right_btn.setVisibility(View.VISIBLE);
                holder.item3_left_btn.setVisibility(View.GONE);
                holder.item3_right_btn.setText("确认收货");
            }else if (status == 7){
                holder.status.setText(statusNames[4]);
                holder.item3_right_btn.setVisibility(View.VISIBLE);
                holder.item3_left_btn.setVisibility(View.GONE);
                holder.item3_right_btn.setText("评价");
            }else {
                holder.status.setText("交易关闭");
                holder.item3_right_btn.setVisibility(View.GONE);
                holder.item3_left_btn.setVisibility(View.GONE);
            }

            // The count is the length of the order's item collection; for example, three items
            // give 共3件商品合计：.
            holder.shangpinNum.setText("共" + String.valueOf(oderListModel.getOrderItemObjs().length()) + "件商品合计：");
            // The total amount is wrapped in a currency sign and a unit, so 25.5 shows as ￥25.5元.
            holder.totolPrice.setText("￥"+String.valueOf(oderListModel.getTotalAmount()) +"元");
            holder.dingdanNum.setText(oderListModel.getOrderID());
            holder.dingdanTime.setText(oderListModel.getCreateDt());
             // The shop logo path is appended to the fixed image host prefix before it is loaded.
             if (holder.imageView != null) {
                 customImageLoader.loadImage("http://img.market.example" + oderListModel.getShopImagLogo(), holder.imageView);
             }
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    /**
     * Holds each child view found once per inflated row, so rebinding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView shangpuName;
        public TextView shangpinNum;
        public TextView totolPrice;
        public ImageView imageView;
        public TextView status;
        public TextView dingdanNum;
        public TextView dingdanTime;
        public TextView item3_left_btn;
        public TextView item3_right_btn;
        public LinearLayout mDinddanLayout;
        public LinearLayout mdianpuLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mDinddanLayout = (LinearLayout)itemView.findViewById(R.id.dingdan_xiangqing);
            mdianpuLayout = (LinearLayout)itemView.findViewById(R.id.dianpu_xiangqing);
            imageView = (ImageView) itemView.findViewById(R.id.item1_dianpuimage);
            shangpuName = (TextView)itemView.findViewById(R.id.item1_dianputitle);
            status = (TextView)itemView.findViewById(R.id.item2_jiaoyizhuangtai);
            shangpinNum = (TextView)itemView.findViewById(R.id.item2_dingdannum);
            totolPrice = (TextView)itemView.findViewById(R.id.item2_dingdanjiage);
            dingdanNum = (TextView)itemView.findViewById(R.id.item3_dingdanbianhao);
            dingdanTime = (TextView)itemView.findViewById(R.id.item3_dingdantime);
            item3_right_btn = (TextView) itemView.findViewById(R.id.item3_right_btn);
            item3_left_btn = (TextView) itemView.findViewById(R.id.item3_left_btn);
        }
    }
}
