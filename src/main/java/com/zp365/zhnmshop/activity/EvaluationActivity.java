/*
 * Lists evaluations passed in as JSON text under the intent extra "Evaluation". onCreate parses
 * that text into jsonObject. initTitleView then inflates one row per entry of
 * EvaluationSummaryList into main_layout, or shows the no-data text when that array is missing or
 * empty.
 */
package com.zp365.zhnmshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity {
    /**
     * Parsed once in onCreate. It is read by initTitleView, which must run after parsing.
     */
    JSONObject jsonObject;
    @Override
    protected Context getContext() {
        return this;
    }

    private CustomImageLoader mIamgeLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);

        mIamgeLoader = new CustomImageLoader();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        try {
            jsonObject = new JSONObject(bundle.getString("Evaluation"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not JSON leaves an empty object, which shows as no evaluations.
            jsonObject = new JSONObject();
        }


        initTitleView();

    }

    public void initTitleView(){
        RelativeLayout left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout main_layout =(LinearLayout) findViewById(R.id.main_layout);
        TextView text_nodata =(TextView) findViewById(R.id.text_nodata);

        JSONArray evaluation = null;
        try {
            // A missing key throws, leaving evaluation null, which leads to the no-data text
            // below.
            evaluation = jsonObject.getJSONArray("EvaluationSummaryList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (evaluation != null && evaluation.length()>0){

            for (int i=0;i<evaluation.length();i++){

                try {
                    JSONObject obj = evaluation.getJSONObject(i);

                    // Inflated with no parent, so each row is attached by the addView call at the
                    // end of the loop body.
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.listitem_evaluation,null);

                    ImageView iamge = (ImageView) layout.findViewById(R.id.image_icon);
                    TextView name =(TextView) layout.findViewById(R.id.text_name);
                    TextView time =  (TextView) layout.findViewById(R.id.text_time);

                    TextView comment =  (TextView) layout.findViewById(R.id.text_comment);

                    // isNull is true both for a missing key and for a JSON null. In either case
                    // the view keeps its layout default.
                    if (!obj.isNull("HeadImgPath")){

                        // The image path from the data is appended to a fixed host prefix to form
                        // the full image address.
                        mIamgeLoader.loadImage("http://static.example"+obj.getString("HeadImgPath"),iamge);
                    }

                    if (!obj.isNull("NickName")){

                        name.setText(obj.getString("NickName"));
                    }

                    if (!obj.isNull("CreateDt")){

                        time.setText(obj.getString("CreateDt"));
                    }

                    if (!obj.isNull("Evaluation")){

                        comment.setText(obj.getString("Evaluation"));
                    }

                    main_layout.addView(layout);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } else {

            text_nodata.setVisibility(View.VISIBLE);

        }
    }

}
