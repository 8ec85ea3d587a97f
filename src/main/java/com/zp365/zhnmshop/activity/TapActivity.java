/*
 * Hosts the shop's four main pages in a non-swiping view pager under a fixed tab bar, and asks for
 * confirmation before leaving on Back. onCreate runs initView, which finds both widgets and fills
 * the fragment list through initData. It then runs initTabView, which builds one custom tab per
 * title, and configView last, because configView reads mFragments, mViewPager, mTabLayout and
 * mlistTab filled by the earlier steps. Tab positions, mlistTab indexes and fragment indexes all
 * run 0 to 3, and the selection listener relies on that to move the pager and switch the enabled
 * state of each tab's icon and text.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.NoScrollViewPager;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.BuyTabFragment;
import com.zp365.zhnmshop.fragment.MainTabFragment;
import com.zp365.zhnmshop.fragment.MineTabFragment;
import com.zp365.zhnmshop.fragment.ShopTabFragment;

import java.util.ArrayList;
import java.util.List;

public class TapActivity extends BaseActivity{
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private String[] mTitles;

    private  TapViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;
    /**
     * Tabs in the order they were added, so index i is tab position i; onTabSelected walks this
     * list to restyle every tab.
     */
    private List<TabLayout.Tab> mlistTab;
    /**
     * Application object cast in onCreate; the exit dialog calls extiAll on it.
     */
    MyApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap);
        // The cast requires the app's application class to be MyApplication, otherwise it throws
        // ClassCastException.
        myapp = (MyApplication) TapActivity.this.getApplicationContext();
        initView();
        initTabView();
        configView();
    }
    @Override
    protected Context getContext() {
       return TapActivity.this;
    }

    public void initView(){
        mTabLayout=(TabLayout)findViewById(R.id.id_tablayout);
        mViewPager=(NoScrollViewPager)findViewById(R.id.id_viewpager);
        initData();
    }

    public MyApplication getApp(){
        return app;
    }
    /**
     * Builds the page list in tab order: index 0 to 3 here is the page the pager shows for tab 0
     * to 3.
     */
    private void initData(){
        mFragments=new ArrayList<>();

        Bundle mBundle=new Bundle();
        mBundle.putInt("flag",0);
        MainTabFragment mMainFragment=new MainTabFragment();
        mMainFragment.setArguments(mBundle);
        mFragments.add(0, mMainFragment);

        mBundle.putInt("flag",1);
        ShopTabFragment mShopFragment=new ShopTabFragment();
        mShopFragment.setArguments(mBundle);
        mFragments.add(1, mShopFragment);

        mBundle.putInt("flag",2);
        BuyTabFragment mBuyFragment=new BuyTabFragment();
        mBuyFragment.setArguments(mBundle);
        mFragments.add(2, mBuyFragment);

        mBundle.putInt("flag",3);
        MineTabFragment mMineFragment=new MineTabFragment();
        mMineFragment.setArguments(mBundle);
        mFragments.add(3, mMineFragment);
    }
    /**
     * Reads titles from the tab_titles array and creates a tab with its own layout for indexes 0
     * to 3 only; a fifth title would get no tab, and fewer than four titles give fewer tabs. If
     * mTabLayout was not found, no tab is built and mlistTab stays empty.
     */
    public void initTabView(){
        mTitles=getResources().getStringArray(R.array.tab_titles);
        mlistTab=new ArrayList<TabLayout.Tab>();
        if(mTabLayout!=null){
            for(int i=0;i<mTitles.length;i++){
                switch (i){
                    case 0:
                        TabLayout.Tab  tab=mTabLayout.newTab().setCustomView(R.layout.component_maintap);
                        // Only tab 0 starts enabled, matching addTab(tab, true) below. The other
                        // three start disabled.
                        tab.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(true);
                        tab.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(true);
                        TextView text=(TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setText(mTitles[i]);
                        // Adding tab 0 as selected makes it the current tab; the listener is
                        // attached later in configView, so it does not fire for this.
                        mTabLayout.addTab(tab,true);
                        mlistTab.add(tab);
                        break;
                    case 1:
                        tab=mTabLayout.newTab().setCustomView(R.layout.component_shoptap);
                        tab.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        text=(TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setText(mTitles[i]);
                        mTabLayout.addTab(tab,false);
                        mlistTab.add(tab);
                        break;
                    case 2:
                        tab=mTabLayout.newTab().setCustomView(R.layout.component_buytap);
                        tab.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        text=(TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setText(mTitles[i]);
                        mTabLayout.addTab(tab,false);
                        mlistTab.add(tab);
                        break;
                    case 3:
                        tab=mTabLayout.newTab().setCustomView(R.layout.component_minetap);
                        tab.getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        tab.getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                        text=(TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setText(mTitles[i]);
                        mTabLayout.addTab(tab,false);
                        mlistTab.add(tab);
                        break;
                }
            }
        }
    }
    public void configView(){
        mViewPagerAdapter=new TapViewPagerAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With four pages, a limit of 4 on each side covers every other page, so all four
        // fragments stay alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setNoScroll(true);
        // Fixed mode lays all tabs across the bar's width instead of letting the bar scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Because tabs, mlistTab and mFragments share indexes, tapping tab 2 shows
                // fragment 2 and leaves only tab 2's icon and text enabled, with the other three
                // disabled.
                int position=tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                for(int i=0;i<mlistTab.size();i++){
                    if(i==position){
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(true);
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(true);
                    }else{
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_imageview).setEnabled(false);
                        mlistTab.get(i).getCustomView().findViewById(R.id.tabcomp_textview).setEnabled(false);
                    }
                }
            }

            // Nothing to do here: onTabSelected already resets every tab, and a reselect leaves
            // the pager on the same page.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event){
        // Back key up opens the confirmation dialog and is reported as handled; every other event,
        // Back key down included, goes to the default dispatch.
        boolean handled=true;
        // Only ACTION_UP is caught, so one press opens one dialog, and consuming it keeps the
        // default Back handling, which finishes the activity on key up, from running.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
           AlertDialog.Builder  builder=new AlertDialog.Builder(TapActivity.this);
            builder.setTitle("退出程序？");
            builder.setMessage("按确认退出");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm hands exit to the application object; Cancel has no listener and
                    // only closes the dialog.
                    myapp.extiAll();
                }
            });
            builder.setNegativeButton("取消",null);
            builder.show();
        }else{
            handled=super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
