/*
 * Shows a list of strings in a dropdown PopupWindow under an anchor view, and the constructor
 * opens it at once. Item clicks go to PopusWindowListener.onClicItem with level 0 for the first
 * list and level 1 for the second. Without issecond, a first-level click closes the popup. With
 * it, the popup stays open and the caller opens a second list beside it through ShowScondItem,
 * where a click closes both. PopusAdapter fills both lists with mLinearLayout rows.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zp365.zhnmshop.listener.PopusWindowListener;

import java.util.ArrayList;

public class SimplePopusWindow {
    /**
     * Set once in the constructor. It decides whether a first-level click dismisses popupWindow1
     * and whether the second-level views exist for ShowScondItem.
     */
    private boolean          isSencond               ;
    public  Context          mContext                ;
    /**
     * Anchor that both popups drop down from.
     */
    public  View             mView                   ;
    private PopusWindowListener mListener            ;
    private int              mPopusWitdh             ;
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    public  ListView         mListView1              ;
    public  ListView         mListView2              ;
    public  LinearLayout     linearLayout2           ;

    public SimplePopusWindow(Context context,View v,ArrayList<String> data, boolean issecond, PopusWindowListener listener) {
        this.mContext = context;
        this.mView =v;
        this.mListener = listener;
        this.isSencond = issecond;
        initView(context,v,data);
        // The second list and its container are built once here and reused by every popupWindow2,
        // so they exist only when issecond is true.
        if (isSencond){
            mListView2 = new ListView(mContext);
            linearLayout2 = new LinearLayout(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout2.setLayoutParams(params);
            AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
            mListView2.setLayoutParams(params1);
            linearLayout2.addView(mListView2);

        }

    }

    /**
     * Builds the first list, sizes popupWindow1 to the anchor's current width and shows it right
     * away. Calling it again shows another popup and replaces the popupWindow1 field.
     */
    public void initView(Context context,View v,ArrayList<String> data){
        LinearLayout contentView = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        mListView1 = new ListView(context);
        AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        mListView1.setLayoutParams(params1);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener hears of the click, with level 0 and the position, before any
                // dismissal.
                mListener.onClicItem(view,0,position);
                if (!isSencond){
                    popupWindow1.dismiss();
                }
            }
        });
        contentView.addView(mListView1);

        PopusAdapter adapter = new PopusAdapter(context,data);
        mListView1.setAdapter(adapter);
        // The last argument makes the popup focusable, so it takes touch and key events while it
        // is shown.
        popupWindow1 = new PopupWindow(contentView, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow1.setTouchable(true); // 设置popupwindow可点击
        popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); // 设置popupwindow外部可点击
        popupWindow1.showAsDropDown(v);


    }

    /**
     * Opens the second list for first-level row number item; v is a view of that row's size. The
     * first call creates the popup. Later calls rebuild it only while it is not showing, so new
     * data passed while it is open is ignored. Without issecond the call does nothing.
     */
    public void ShowScondItem(View v,int item, ArrayList<String> data) {
        if (isSencond) {
            if (popupWindow2 == null) {
                PopusAdapter adapter = new PopusAdapter(mContext, data);
                mListView2.setAdapter(adapter);
                mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both popups close before the listener receives level 1 and the position.
                        popupWindow2.dismiss();
                        popupWindow1.dismiss();
                        mListener.onClicItem(view, 1, position);
                    }
                });
                popupWindow2 = new PopupWindow(linearLayout2, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

                popupWindow2.setTouchable(true); // 设置popupwindow可点击
                popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); // 设置popupwindow外部可点击
                // An x offset of v's width places it to the right of a first list that wide. The y
                // offset steps down one row, plus 2 px, per item: with v 40 px high and item 3 the
                // offset is 126 px below mView.
                popupWindow2.showAsDropDown(mView, v.getWidth(), (v.getHeight() + 2) * item);
            } else {
                if (!popupWindow2.isShowing()) {

                    PopusAdapter adapter = new PopusAdapter(mContext, data);
                    mListView2.setAdapter(adapter);
                    mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow2.dismiss();
                            popupWindow1.dismiss();
                            mListener.onClicItem(view, 1, position);
                        }
                    });
                    // The new window reuses linearLayout2, which the previous popupWindow2 no
                    // longer shows.
                    popupWindow2 = new PopupWindow(linearLayout2, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    popupWindow2.setTouchable(true); // 设置popupwindow可点击
                    popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); // 设置popupwindow外部可点击
                    popupWindow2.showAsDropDown(mView, v.getWidth(), (v.getHeight() + 2) * item);
                }

            }

        }
    }

    /**
     * List row 40 dp high and full width, with a centred 12 sp TextView. The AbsListView params
     * suit the ListView that hosts it.
     */
    public static class mLinearLayout extends LinearLayout{
        TextView mTextView ;
        public mLinearLayout(Context context) {
            super(context);
            mTextView = new TextView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(params);
            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip2px(context,40f));
            setLayoutParams(params2);
            setGravity(Gravity.CENTER);
            addView(mTextView);
            mTextView.setTextSize(12f);
        }

        public TextView getmTextView() {
            return mTextView;
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel: 12 dp at
     * density 1.33 gives 15.96 + 0.5 = 16.46, so 16.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public static class ViewHolder{
        TextView diqu           ;
    }

    public static class PopusAdapter extends BaseAdapter {
        public Context mContext ;
        public  ArrayList<String> mdata;
        public PopusAdapter(Context context,ArrayList<String> data){
            this.mdata = data;
            this.mContext = context;
        }
        @Override
        public int getCount() {
            // mdata is the caller's list itself, so the count follows later changes to that list.
            return mdata.size();
        }

        @Override
        public Object getItem(int position) {
            return mdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the click handlers here go by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is built only when no recycled view is passed in. A recycled view brings its
            // holder in its tag, and in both cases the text is set again for this position.
            ViewHolder   holder = null;
            View view = convertView;

            if (convertView == null){
                holder = new ViewHolder();
                mLinearLayout linearLayout = new mLinearLayout(mContext);
                holder.diqu = linearLayout.getmTextView();
                view = linearLayout;
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            holder.diqu.setText(mdata.get(position));
            return view;
        }
    }
}
