/*
 * Shows the shop-management menu: a back button that closes the screen, plus two rows that each
 * open a settings screen, one for basic shop settings and one for authentication settings. Nothing
 * is loaded or kept here; each tap starts the target activity with an intent carrying no extras.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;

public class ShopManagerShopActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagershop);
        initView();
    }

    public void initView(){

        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This screen is not finished when the settings screen opens, so going back returns here.
        RelativeLayout jibenxinxi_setting = (RelativeLayout) findViewById(R.id.jibenxinxi_setting);
        jibenxinxi_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerShopActivity.this, ShopManagerShopBaseSetting.class);
                startActivity(intent);
            }
        });

        // Opens the authentication settings in the same way, with no extras.
        RelativeLayout renzhengxinxi_setting = (RelativeLayout) findViewById(R.id.renzhengxinxi_setting);
        renzhengxinxi_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerShopActivity.this, ShopManagerShopAuthenticationSetting.class);
                startActivity(intent);
            }
        });
    }
}
