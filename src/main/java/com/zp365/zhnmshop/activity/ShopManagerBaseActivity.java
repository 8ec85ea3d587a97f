/*
 * A menu screen: a back button plus three rows, each starting its own activity for orders, goods
 * or shop settings. Nothing is loaded and no result is returned.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;

public class ShopManagerBaseActivity extends BaseActivity {

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagerbase);
        // Listeners are bound right after the layout is set, since findViewById needs the inflated
        // layout.
        initView();
    }

    public void initView()
    {
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each row starts a new activity on top of this one without finishing it, so going back
        // returns to this menu.
        RelativeLayout dingdanguanli = (RelativeLayout)findViewById(R.id.dingdanguanli);
        dingdanguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerBaseActivity.this,ShopOderTabActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout shangpinguanli = (RelativeLayout)findViewById(R.id.shangpinguanli);
        shangpinguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerBaseActivity.this,ShopManagerGoodsActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout dianpuguanli = (RelativeLayout)findViewById(R.id.dianpuguanli);
        dianpuguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerBaseActivity.this,ShopManagerShopActivity.class);
                startActivity(intent);
            }
        });
    }
}
