/*
 * Edits one profile value, passed in as "name", and returns it to the caller. The "type" extra
 * picks the kind of value. Type 0 accepts any non-empty text, type 1 accepts only 男 or 女, and any
 * other type is refused with a toast. On success it sets result code 30 with the text under
 * "Change" and a boolean "type" extra, true for 0 and false for 1, then finishes.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zp365.zhnmshop.R;

public class MineInfoChangeAcitivty extends BaseActivity {
    public EditText editText;
    /**
     * Replaced in onCreate by the "type" extra. Bundle.getInt returns 0 when the key is absent, so
     * a missing key means free-text editing.
     */
    public int type = 101;
    private String name = "";

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineinfochange);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getInt("type");
        name = bundle.getString("name");
        initTitleView();
    }

    public void initTitleView() {
        /**
         * 顶部导航栏
         */
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn = (Button) findViewById(R.id.tijiao);
        editText = (EditText) findViewById(R.id.contract);
        // The current value is shown so it can be edited in place.
        editText.setText(name);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!editText.getText().toString().equals("")) {
                    if (type == 0) {
                        Intent data = new Intent();
                        data.putExtra("Change", editText.getText().toString());
                        data.putExtra("type", true);
                        setResult(30, data);
                        finish();
                    } else if (type == 1) {
                        // Exact match only, so a value with spaces around the character is
                        // rejected.
                        if (editText.getText().toString().equals("男") || editText.getText().toString().equals("女")) {
                            Intent data = new Intent();
                            data.putExtra("Change", editText.getText().toString());
                            data.putExtra("type", false);
                            setResult(30, data);
                            finish();
                        } else {
                            toastCenterShortshow("填写错误，请填写 男 或 女 ");

                        }


                    } else {
                        toastCenterShortshow("保存失败");
                    }
                } else {
                    toastCenterShortshow("内容为空");
                }
            }
        });


    }

}
