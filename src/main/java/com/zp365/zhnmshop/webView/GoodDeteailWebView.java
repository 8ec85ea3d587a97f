/*
 * Shows a goods detail web page for the shop, goods and member ids passed in the launching
 * intent's extras. onCreate reads the three ids and builds the page address from them, and only
 * then calls initView, which loads that address. The page runs in a WebView with JavaScript on and
 * can call back through a JSBridge object registered as "android". Through that bridge it reads
 * the same three ids and shows toasts. The back key first steps back through the WebView history,
 * and the title bar's left button closes the page.
 */
package com.zp365.zhnmshop.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zp365.zhnmshop.R;
import com.zp365.zhnmshop.activity.BaseActivity;

public class GoodDeteailWebView extends BaseActivity {
    private WebView mWebView;
    private WebSettings mWebSettings;//获取webSettings对象，方便WebView的属性进行控制设置
    /**
     * Built in onCreate and read by initView, so it must be set before initView runs.
     */
    public String url;

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Filled from the intent extras in onCreate and handed to the page by the JSBridge getters.
     * Bundle.getString gives null for an absent key.
     */
    public String ShopId;
    public String MemberId;
    public String GoodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gooddeteail);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();//获得传来的组件内容，以Bundle形式保存
        ShopId = bundle.getString("ShopId");
        MemberId = bundle.getString("MemberId");
        GoodId = bundle.getString("GoodId");

        // The ids are joined as they are. GoodId "7", ShopId "3" and MemberId "12" give
        // "...?GoodsID=7&ShopID=3&MemberID=12", and a null id becomes the text "null".
        url = "http://www.shop.example/app/nmsc_app/spxx.html?GoodsID=" + GoodId + "&ShopID=" + ShopId + "&MemberID=" + MemberId;
        Log.d("BaseActivity", "onCreate: " + url);
        initTitleView();
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("BaseActivity", "onKeyDown: ");
        // Only the key release is caught. When there is no history left, the event goes on to the
        // activity's normal back handling, which closes the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mWebView.canGoBack()) {
                Log.d("BaseActivity", "onKeyDown: goBack");
                mWebView.goBack();//返回上一个页面
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void initTitleView() {
        // Left button of the title bar closes the activity.
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void initView() {

        mWebView = (WebView) findViewById(R.id.WebView);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);//支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
        mWebSettings.setUseWideViewPort(true);
        // Scripts call the bridge by this name, for example android.getShopId(). It is registered
        // before loadUrl so the first page can see it.
        mWebView.addJavascriptInterface(new JSBridge(), "android");

        mWebView.requestFocusFromTouch();//获取触摸焦点
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Each clicked link loads inside this same WebView. Returning true tells the WebView the
        // navigation is already handled.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });
        mWebView.loadUrl(url);//加载网页
    }

    @JavascriptInterface
    public void sum(int a, int b) {
    }

    public class JSBridge {
        /**
         * 供网页调用，弹出Toast提示
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // The toast uses the activity as its context.
            Toast.makeText(GoodDeteailWebView.this, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public String getShopId() {
            return ShopId;
        }

        @JavascriptInterface
        public String getMemberId() {
            return MemberId;
        }

        @JavascriptInterface
        public String getGoodId() {
            return GoodId;
        }

    }


}
