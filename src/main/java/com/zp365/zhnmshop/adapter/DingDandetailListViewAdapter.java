/*
 * Supplies order-detail rows to a list widget from a list of DingDanDetailListModel, showing an
 * image, name, unit price, total and quantity. It follows the convertView pattern. A row view is
 * inflated and its child views are cached in a ViewHolder stored as the view's tag. Later calls
 * reuse that view and holder and rebind only the contents.
 */
package com.zp365.zhnmshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.model.DingDanDetailListModel;

import java.util.ArrayList;

public class DingDandetailListViewAdapter extends BaseAdapter {

    public ArrayList<DingDanDetailListModel> modelList ;
    public LayoutInflater mInfalter ;
    public Context  mContext ;
    public CustomImageLoader imageLoader;

    public DingDandetailListViewAdapter(Context context,ArrayList<DingDanDetailListModel> data) {
         modelList = data ;
         mContext= context ;
         mInfalter = LayoutInflater.from(mContext);
         imageLoader = new CustomImageLoader();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        if (convertView == null) {
              // Inflated without a parent, so the root layout params from the XML are not applied.
              convertView   = mInfalter.inflate(R.layout.listitem_dingdandetail, null);
              viewHolder    = new ViewHolder();

              viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iamge_view);
              viewHolder.text_name = (TextView ) convertView.findViewById(R.id.text_name) ;
              viewHolder.text_saleprice = (TextView) convertView.findViewById(R.id.text_saleprice);
              viewHolder.text_price = (TextView) convertView.findViewById(R.id.text_price);
              viewHolder.text_totolprice = (TextView) convertView.findViewById(R.id.text_totolprice) ;
              viewHolder.text_num =   (TextView) convertView.findViewById(R.id.text_num);
              // The strike-through flag is set once, when the view is first created, and stays on
              // the paint whenever the view is reused.
              viewHolder.text_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //设置删除线

              convertView.setTag(viewHolder);

        } else {
              // A reused view returns the holder that was tagged onto it when it was first
              // created.
              viewHolder = (ViewHolder) convertView.getTag() ;
        }

          DingDanDetailListModel model = modelList.get(position);
             if (viewHolder.imageView != null) {
                 imageLoader.loadImage("http://image.example"+model.getImagePath(), viewHolder.imageView);
             }

             viewHolder.text_name.setText(model.getTextName());
             // A unit price of 12.5 shows as 单价￥12.5元. The total uses the same ￥ and 元 wrapping,
             // without the leading label.
             viewHolder.text_saleprice.setText("单价￥"+model.getTextSalePrice()+"元");
             viewHolder.text_totolprice.setText("￥"+model.getTextTotolPrice()+"元");
             viewHolder.text_num.setText("数量:"+model.getTextNum());

           return convertView;
    }

    /**
     * Caches the child views so that a reused row skips findViewById.
     */
    public class ViewHolder {

        ImageView imageView;
        TextView  text_name;
        TextView  text_saleprice;
        TextView  text_price;
        TextView  text_totolprice;
        TextView  text_num;
    }

}
