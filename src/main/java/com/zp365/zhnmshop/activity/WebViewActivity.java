package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;

/**
 * Shows an HTML fragment (a goods description or a recipe) passed as the String extra "richtext".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String richtext = getIntent().getStringExtra("richtext");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The text is markup, not a URL, so it is loaded as data.
        webView.loadDataWithBaseURL(null, richtext, "text/html", "utf-8", null);
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
