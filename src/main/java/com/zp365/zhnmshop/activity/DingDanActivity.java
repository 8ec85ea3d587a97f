/*
 * Shows the user's orders in five fragment pages under a fixed tab bar, opening on the tab given
 * by the title_id extra, or 0 when it is absent. Each page gets a flag from 0 to 4 in its
 * arguments, matching its position. Swiping is turned off, so only tab taps change the page. The
 * selected tab's text is enabled and drawn in blue, while the others are disabled and grey.
 * initFragemnt has to run before initTabView, which hands mFragments to the pager adapter.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.View.NoScrollViewPager;
import com.zp365.zhnmshop.adapter.TapViewPagerAdapter;
import com.zp365.zhnmshop.application.MyApplication;
import com.zp365.zhnmshop.fragment.DaiFaHuoFragment;
import com.zp365.zhnmshop.fragment.DaiFuKuanFragment;
import com.zp365.zhnmshop.fragment.DaiPingJiaFragment;
import com.zp365.zhnmshop.fragment.DaiShouHuoFragment;
import com.zp365.zhnmshop.fragment.DingdanQuanbu;

import java.util.ArrayList;
import java.util.List;

public class DingDanActivity extends BaseActivity {

    private TabLayout mTabLayout ;
    private NoScrollViewPager mViewPager ;
    private List<Fragment> mFragments ;
    private String[] mTitles ;
    private TapViewPagerAdapter mViewPagerAdapter ;
    private List<TabLayout.Tab> mlistTab ;
    private String TAG = "DingDanActivity" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        int title_id = getIntent().getIntExtra("title_id",0);
        Log.d(TAG, "onCreate: "+title_id);
        initView(title_id);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    public MyApplication getApp(){
        return app ;
    }

    public void initView(int id){
        mTabLayout = (TabLayout) findViewById(R.id.dingdan_tablayout) ;
        mViewPager = (NoScrollViewPager)findViewById(R.id.dingdan_viewpager) ;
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


    public void configView(){

    }

    public void initFragemnt(){
        // Fragments are stored at index 0 to 4, and that index is both the tab position and the
        // flag the fragment is given. Each fragment gets its own new Bundle, so no two share
        // arguments.
        mFragments = new ArrayList<>();
        Bundle mBundle = new Bundle();  //传给Fragment的参数
        mBundle.putInt("flag", 0); //标记当前的Fragment
        DingdanQuanbu dingdanQuanbuFragment = new DingdanQuanbu();
        dingdanQuanbuFragment.setArguments(mBundle);
        mFragments.add(0,dingdanQuanbuFragment);

        mBundle = new Bundle();
        mBundle.putInt("flag", 1); //标记当前的Fragment
        DaiFuKuanFragment mdaifukuanFragment = new DaiFuKuanFragment() ;
        mdaifukuanFragment.setArguments(mBundle);
        mFragments.add(1,mdaifukuanFragment) ;

        mBundle = new Bundle();
        mBundle.putInt("flag", 2); //标记当前的Fragment
        DaiFaHuoFragment mfahuoFragment = new DaiFaHuoFragment() ;
        mfahuoFragment.setArguments(mBundle);
        mFragments.add(2,mfahuoFragment) ;

        mBundle = new Bundle();
        mBundle.putInt("flag", 3); //标记当前的Fragment
        DaiShouHuoFragment mshouhuoFragment = new DaiShouHuoFragment() ;
        mshouhuoFragment.setArguments(mBundle);
        mFragments.add(3,mshouhuoFragment) ;

        mBundle = new Bundle();
        mBundle.putInt("flag", 4); //标记当前的Fragment
        DaiPingJiaFragment mpingjiaFragment = new DaiPingJiaFragment() ;
        mpingjiaFragment.setArguments(mBundle);
        mFragments.add(4,mpingjiaFragment) ;
    }

    public void initTabView(int id){
        // Titles come from a resource array and pair with mFragments by index; the number of tabs
        // follows the array's length.
        mTitles = getResources().getStringArray(R.array.dingdan_tab);
        mViewPagerAdapter = new TapViewPagerAdapter(getSupportFragmentManager(), mFragments) ;
        mViewPager.setAdapter(mViewPagerAdapter);
        // With five pages, a limit of 5 keeps every other page within range, so all of them stay
        // loaded and switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setNoScroll(true);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mlistTab = new ArrayList<>() ;
        // The pager is moved to the start page here because the tab listener is attached only
        // after the loops, so selecting a tab below does not move it.
        mViewPager.setCurrentItem(id);
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setCustomView(R.layout.component_dingdantab);
            //设置Tab上的文字
            TextView text = (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
            text.setText(mTitles[i]);
            mTabLayout.addTab(tab);
            if (id == i) {
                tab.select();
            }
            mlistTab.add(tab);
        }
        // tab.select() above ran before any listener existed, so this loop colors the start tab
        // and greys the rest itself.
        for (int i = 0; i < mlistTab.size(); i++) {
            if (i == id) {
                TabLayout.Tab tab = mlistTab.get(i);
                TextView text = (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
                text.setEnabled(true);
                text.setTextColor(Color.parseColor("#3F51B5"));
            } else {
                TabLayout.Tab tab = mlistTab.get(i);
                TextView text = (TextView) tab.getCustomView().findViewById(R.id.tabcomp_textview);
                text.setEnabled(false);
                text.setTextColor(Color.parseColor("#8e8e8e"));
            }
        }
        // Each selection moves the pager and recolors every tab, so exactly one tab is enabled and
        // blue at a time.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                for (int i = 0; i < mlistTab.size(); i++) {
                    if (i == position) {
                        TabLayout.Tab tab1 = mlistTab.get(i);
                        TextView text = (TextView) tab1.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setEnabled(true);
                        text.setTextColor(Color.parseColor("#3F51B5"));
                    } else {
                        TabLayout.Tab tab1 = mlistTab.get(i);
                        TextView text = (TextView) tab1.getCustomView().findViewById(R.id.tabcomp_textview);
                        text.setEnabled(false);
                        text.setTextColor(Color.parseColor("#8e8e8e"));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
