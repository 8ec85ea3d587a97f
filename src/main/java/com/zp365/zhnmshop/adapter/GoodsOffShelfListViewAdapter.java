/*
 * Feeds a ListView with off-shelf products; each row shows the image, name, real price,
 * struck-through market price, stock and sales count. getView inflates listitem_offshelfgoods only
 * when no recycled view is given, stores a new ViewHolder in the view's tag, and later takes it
 * back from that tag. Each row's two buttons forward clicks to the ListTwoParameterListener as
 * code 0 for btn_xiajia or code 1 for btn_shanchu, together with the row position.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.ListTwoParameterListener;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

import java.util.ArrayList;

public class GoodsOffShelfListViewAdapter extends BaseAdapter {
    public String TAG = "GoodsSalesListViewAdapter";
    private CustomImageLoader customImageLoader;
    /**
     * The backing list is assigned by reference, so the caller must call notifyDataSetChanged
     * after changing it.
     */
    ArrayList<ShopManagerGoodSalesModel> mdatas;
    public LayoutInflater mLayoutInflater;
    private ListTwoParameterListener mListener;
    public GoodsOffShelfListViewAdapter(Context context,ArrayList<ShopManagerGoodSalesModel> data,ListTwoParameterListener listener){
        mdatas = data;
        mLayoutInflater = LayoutInflater.from(context);
        customImageLoader = new CustomImageLoader();
        mListener = listener;
    }
    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position and not by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShopManagerGoodSalesModel model = mdatas.get(position);
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.listitem_offshelfgoods, null);
            convertView.setTag(holder);
            holder.iamge_icon = (ImageView)convertView.findViewById(R.id.iamge_icon);
            holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
            holder.text_lprice = (TextView)convertView.findViewById(R.id.text_lprice);
            holder.text_hprice = (TextView)convertView.findViewById(R.id.text_hprice);
            holder.text_kucun = (TextView)convertView.findViewById(R.id.text_kucun);
            holder.text_xiangliang = (TextView)convertView.findViewById(R.id.text_xiangliang);
            holder.btn_xiajia = (LinearLayout) convertView.findViewById(R.id.btn_xiajia);
            holder.btn_shanchu = (LinearLayout) convertView.findViewById(R.id.btn_shanchu);
        } else {
            // A recycled row already carries its holder in the tag, so no findViewById calls are
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.iamge_icon != null) {
            // The product picture path is appended to the fixed image host prefix.
            customImageLoader.loadImage("http://img.market.example" +model.getPic(), holder.iamge_icon);
        }
        holder.text_name.setText(model.getProductName());
        holder.text_lprice.setText("￥"+String.valueOf(model.getRealPrice())+"元");
        holder.text_hprice.setText("￥"+String.valueOf(model.getMarketPrice())+"元");
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        holder.text_hprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        holder.text_kucun.setText(String.valueOf(model.getAmount()));
        holder.text_xiangliang.setText(String.valueOf(model.getSaleAmount()));
        // Listeners are rebuilt on every bind, so the captured position always matches the row
        // currently shown in a recycled view.
        holder.btn_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 is btn_xiajia here, while the sales adapter uses code 1 for the same
                // button, so listeners must not be shared between the two.
                mListener.onClickItemWidget(0,position);
            }
        });
        holder.btn_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickItemWidget(1,position);
            }
        });
        return convertView;
    }
    /**
     * Caches the views of one row; it lives in the row's tag for as long as that row is recycled.
     */
    public class ViewHolder {
        ImageView iamge_icon;
        TextView text_name;
        TextView text_lprice;
        TextView text_hprice;
        TextView text_xiangliang;
        TextView text_kucun;
        LinearLayout btn_xiajia;
        LinearLayout btn_shanchu;
    }
}
