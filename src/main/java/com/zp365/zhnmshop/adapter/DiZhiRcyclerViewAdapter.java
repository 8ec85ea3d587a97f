/*
 * Lists delivery addresses, one row per DiZhiListModel, showing the receiver name, a phone number,
 * the joined address and whether the entry is the default. Every row action reports to one
 * DiZhiItemListener as a code plus the row index: 1 to make the entry the default, 2 to delete it,
 * and 3 for a tap on the address content. Each handler reads the index it reports from the clicked
 * view's tag, which is set during the same bind.
 */
package com.zp365.zhnmshop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.listener.DiZhiItemListener;
import com.zp365.zhnmshop.model.DiZhiListModel;

import java.util.ArrayList;

public class DiZhiRcyclerViewAdapter extends RecyclerView.Adapter<DiZhiRcyclerViewAdapter.ViewHolder>{

    public ArrayList<DiZhiListModel> mdatas             = null ;
    public DiZhiItemListener         mdiZhiItemListener ;

    public DiZhiRcyclerViewAdapter(ArrayList<DiZhiListModel> datas,DiZhiItemListener diZhiItemListener) {
        mdatas             = datas ;
        mdiZhiItemListener = diZhiItemListener ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dizhi_listitem, parent, false);
        return new DiZhiRcyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {

        DiZhiListModel diZhiListModel  = mdatas.get(position) ;

         // Only the value 1 marks the default. Any other value takes the else branch and offers
         // the set-as-default action.
         if (diZhiListModel.isDefaultAddr() == 1){

              holder.selet_image.setImageResource(R.mipmap.check);
              holder.selet_text.setText("默认收货地址");
              // The default row has nothing to set, so a recycled holder drops the listener of
              // the row it showed before.
              holder.selet_btn.setOnClickListener(null);

        }else  {

              holder.selet_image.setImageResource(R.mipmap.no_tick);
              holder.selet_text.setText("设置为默认收货地址");
              // The row index is read back from the view's tag when clicked, not captured in the
              // handler, and the tag is rewritten on every non-default bind.
              holder.selet_btn.setTag(position);

              holder.selet_btn.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      mdiZhiItemListener.onClickItemWidget(1,(Integer) v.getTag());
                  }
              });
        }


        // Delete and content taps are wired on every row, whether or not it is the default.
        holder.delet_layout.setTag(position);
        holder.delet_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  mdiZhiItemListener.onClickItemWidget(2,(Integer) v.getTag());
            }
        });

       holder.dizhi_content.setTag(position);
       holder.dizhi_content.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               mdiZhiItemListener.onClickItemWidget(3,(Integer) v.getTag());

           }
       });

        holder.name_text.setText(diZhiListModel.getReceiverName());


        // The phone field takes precedence whenever it is non-null. The mobile number is shown
        // only when the phone value is null.
        if (diZhiListModel.getReceiverPhoneNo() == null) {
            holder.phone_text.setText(diZhiListModel.getReceiverMobileNo());
        } else  {
            holder.phone_text.setText(diZhiListModel.getReceiverPhoneNo());
        }

        // The parts are joined with no separator: province A, city B, area C and detail D show as
        // ABCD.
        holder.addr_text.setText(diZhiListModel.getProvince()+diZhiListModel.getCity()+diZhiListModel.getArea()+diZhiListModel.getDetailAddr());

    }

    /**
     * Holds the row's views, looked up once by id, so each bind only sets text, images, tags and
     * listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView selet_image ;    // 是否默认收货地址
        private TextView  selet_text ;     //  是否默认收货地址描述
        private LinearLayout delet_layout; //  删除控件
        private TextView  name_text;       // 收货人名称
        private TextView  phone_text;      // 收货人电话
        private TextView  addr_text;       // 详情地址
        private LinearLayout  selet_btn;      // 设为默认按钮

        private LinearLayout dizhi_content;//  地址内容


        public ViewHolder(View itemView) {
            super(itemView);
            selet_image    = (ImageView) itemView.findViewById(R.id.selet_image);
            selet_text     = (TextView ) itemView.findViewById(R.id.selet_text);
            delet_layout   = (LinearLayout) itemView.findViewById(R.id.dizhiitem_delete);
            name_text      = (TextView ) itemView.findViewById(R.id.dizhiitem_name);
            phone_text     = (TextView ) itemView.findViewById(R.id.dizhiitem_tel);
            addr_text      = (TextView) itemView.findViewById(R.id.dizhiitem_dizhi);
            selet_btn      = (LinearLayout) itemView.findViewById(R.id.selet_btn);
            dizhi_content  = (LinearLayout) itemView.findViewById(R.id.dizhi_content);


        }
}



    @Override
    public int getItemCount() {
        return this.mdatas.size();
    }



}
