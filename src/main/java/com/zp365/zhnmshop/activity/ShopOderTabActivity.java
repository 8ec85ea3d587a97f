/*
 * Shows the user's orders on five pages, one per order state, switched only by tapping tabs.
 * onCreate calls initView(0), which builds the five fragments first, then the tabs and pager, then
 * the back button. initTabView needs mFragments to be filled before it can make the adapter. Tab
 * position i always shows page i. The tab listener keeps one tab's text highlighted and greys the
 * rest.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.NoScrollViewPager;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.ShopOderCloseFragment;
import com.zp365.zhnmshop.fragment.ShopOderDeliverFragment;
import com.zp365.zhnmshop.fragment.ShopOderNoPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderPayFragment;
import com.zp365.zhnmshop.fragment.ShopOderSuccessFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的订单管理界面，分为五个标签
 */

public class ShopOderTabActivity extends BaseActivity {
    /**
     * Tag string; it is not read in this class.
     */
    private String TAG = "ShopOderTabActivity";

    /**
     * Holds one tab per entry of the dingdan_shop string array.
     */
    private  TabLayout mTabLayout;
    /**
     * Keeps the tabs in the order they were added, so index i is tab position i for the
     * recolouring loops.
     */
    private List<TabLayout.Tab> mlistTab;
    private  NoScrollViewPager mViewPager;
    private  TapViewPagerAdapter mViewPagerAdapter;
    /**
     * Order matters: index 0 to 4 is the page that tab position 0 to 4 opens.
     */
    private List<Fragment> mFragments;
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopodertab);
        // Starts on tab and page 0. Passing 2 would open the third tab and its page instead.
        initView(0);

    }

    public void configView() {  }

    @Override
    protected Context getContext() {
        return this;
    }

    public MyApplication getApp()
    {
        return app;
    }

    public void initView(int id){
        mTabLayout = (TabLayout)findViewById(R.id.dingdan_tablayout);
        mViewPager = (NoScrollViewPager)findViewById(R.id.dingdan_viewpager);
        // Must come before initTabView, which hands mFragments to the adapter.
        initFragemnt();
        initTabView(id);
        initTitleView();
    }

    public void initTitleView() {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Each fragment goes in at a fixed index so that the page order matches the tab titles.
     */
    public void initFragemnt(){
        mFragments = new ArrayList<>();

        Bundle mBundle = new Bundle();
        mBundle.putInt("flag",0);
        ShopOderNoPayFragment mNoPayFragment = new ShopOderNoPayFragment();
        mNoPayFragment.setArguments(mBundle);
        mFragments.add(0,mNoPayFragment);

        mBundle.putInt("flag",1);
        ShopOderPayFragment mPayFragment = new ShopOderPayFragment();
        mPayFragment.setArguments(mBundle);
        mFragments.add(1,mPayFragment);

        mBundle.putInt("flag",2);
        ShopOderDeliverFragment mDeliverFragment = new ShopOderDeliverFragment();
        mDeliverFragment.setArguments(mBundle);
        mFragments.add(2,mDeliverFragment);

        mBundle.putInt("flag",3);
        ShopOderSuccessFragment mSuccessFragment = new ShopOderSuccessFragment();
        mSuccessFragment.setArguments(mBundle);
        mFragments.add(3,mSuccessFragment);

        mBundle.putInt("flag",4);
        ShopOderCloseFragment  mCloseFragment = new ShopOderCloseFragment();
        mCloseFragment.setArguments(mBundle);
        mFragments.add(4,mCloseFragment);

    }

    /**
     * id is both the page shown and the tab marked selected. With id 3, page 3 is shown and the
     * fourth tab is highlighted while the others are greyed.
     */
    public void initTabView(int id){
        mTitles = getResources().getStringArray(R.array.dingdan_shop);
        mViewPagerAdapter = new TapViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);

        //预加载全部页面
        mViewPager.setOffscreenPageLimit(5);
        // 禁止左右滑动切换页面
        mViewPager.setNoScroll(true);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED); //标签固定不滑动

        mlistTab = new ArrayList<>();

        // Set before the tabs exist, so the pager is already on the right page when the matching
        // tab is selected below.
        mViewPager.setCurrentItem(id);

        // The tab count comes from the string array, while the pages are the five fragments.
        for (int i = 0 ; i < mTitles.length; i++) {
            final TabLayout.Tab tab = mTabLayout.newTab().setCustomView(R.layout.component_dingdantab) ;
            TextView text = (TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview) ;
            text.setText(mTitles[i]) ;
            mTabLayout.addTab(tab);
            if(id == i){
                tab.select() ;
            }
            mlistTab.add(tab);
        }

        // The listener is attached only after this loop, so selecting a tab while building does
        // not run it. This loop does the first styling: the tab at id gets enabled blue text, and
        // every other tab gets disabled grey text.
        for(int i = 0 ; i < mlistTab.size() ; i ++){
            if(i == id){
                TabLayout.Tab tab = mlistTab.get(i);
                TextView text = (TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview) ;
                text.setEnabled(true) ;
                text.setTextColor(Color.parseColor("#3F51B5")) ;
            }else {
                TabLayout.Tab tab = mlistTab.get(i) ;
                TextView text = (TextView)tab.getCustomView().findViewById(R.id.tabcomp_textview) ;
                text.setEnabled(false) ;
                text.setTextColor(Color.parseColor("#8e8e8e")) ;
            }
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's page, then repeats the colouring pass so
                // only that tab stays highlighted.
                int position = tab.getPosition() ;
                //切换显示其他tab
                mViewPager.setCurrentItem(tab.getPosition());
                for(int i = 0 ; i < mlistTab.size() ; i ++){
                    if( i == position){
                        TabLayout.Tab tab2 = mlistTab.get(i) ;
                        TextView text = (TextView)tab2.getCustomView().findViewById(R.id.tabcomp_textview) ;
                        text.setEnabled(true) ;
                        text.setTextColor(Color.parseColor("#3F51B5")) ;
                    }else {
                        TabLayout.Tab tab2 = mlistTab.get(i) ;
                        TextView text = (TextView)tab2.getCustomView().findViewById(R.id.tabcomp_textview) ;
                        text.setEnabled(false) ;
                        text.setTextColor(Color.parseColor("#8e8e8e")) ;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }
}
