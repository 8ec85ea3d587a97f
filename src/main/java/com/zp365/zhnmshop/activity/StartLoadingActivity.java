package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zp365.zhnmshop.R;

/**
 * The welcome screen shown once, on the first launch. Its button leads on to TapActivity, and it
 * finishes so that back does not return to it.
 */
public class StartLoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startloading);
        Button start_btn = (Button) findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), TapActivity.class));
                finish();
            }
        });
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
