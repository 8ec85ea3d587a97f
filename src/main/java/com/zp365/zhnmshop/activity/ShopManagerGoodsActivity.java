/*
 * Seller goods menu whose four rows each open another screen, while the back button finishes this
 * one. Publishing passes a new, empty ShopManagerGoodSalesModel in the extras under the key
 * GoodModel. The sales, off-shelf and category screens are started with no extras.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.model.ShopManagerGoodSalesModel;

public class ShopManagerGoodsActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return  this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagergoods);
        initView();
    }

    public  void initView()
    {
        RelativeLayout left_btn = (RelativeLayout)findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });

        //发布商品
        RelativeLayout fabushangpin = (RelativeLayout)findViewById(R.id.fabushangpin);
        fabushangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerGoodsActivity.this,ShopManagerGoodsPublish.class);
                Bundle bundle = new Bundle();
                // A freshly built model is sent, so the publish screen receives an unfilled goods
                // record rather than no record; the key GoodModel must match the one that screen
                // reads.
                ShopManagerGoodSalesModel model = new ShopManagerGoodSalesModel();
                // putSerializable needs the model to implement Serializable for the extras to
                // carry it.
                bundle.putSerializable("GoodModel",model);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //出售中
        RelativeLayout chushouzhong = (RelativeLayout)findViewById(R.id.chushouzhong);
        chushouzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerGoodsActivity.this,ShopManagerGoodsSales.class);
                // No extras are added here; the sales screen gets only the plain intent.
                startActivity(intent);
            }
        });
        //待上架
        RelativeLayout daishangjia = (RelativeLayout)findViewById(R.id.daishangjia);
        daishangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopManagerGoodsActivity.this,ShopManagerGoodsOffShelf.class);
                startActivity(intent);
            }
        });
        //分类管理
        RelativeLayout fenleiguanli = (RelativeLayout)findViewById(R.id.fenleiguanli);
        fenleiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category screen, which loads its list again on every start.
                Intent intent = new Intent(ShopManagerGoodsActivity.this,ShopManagerClassifyManageActivity.class);
                startActivity(intent);
            }
        });
    }
}
