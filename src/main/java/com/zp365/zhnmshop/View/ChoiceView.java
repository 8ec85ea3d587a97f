/*
 * Row view for a choice-mode list. It inflates listitem_lanmu into this FrameLayout and forwards
 * each Checkable call to the RadioButton with id fenlei_shengxian, so the list's checked state and
 * the button stay in step. Each call also writes a debug log line.
 */
package com.zp365.zhnmshop.View;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.zp365.zhnmshop.R;

public class ChoiceView extends FrameLayout implements Checkable {

    private RadioButton mRadioButton ;
    private String TAG = "ChoiceView";
    public ChoiceView(Context context) {
        super(context);
        View.inflate(context, R.layout.listitem_lanmu,this);
        mRadioButton = (RadioButton) findViewById(R.id.fenlei_shengxian);
    }

    public void setText(String text){
        mRadioButton.setText(text);
    }
    @Override
    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
        Log.d(TAG, "setChecked: "+checked);
    }

    @Override
    public boolean isChecked() {
        Log.d(TAG, "isChecked: "+mRadioButton.isChecked());
        return mRadioButton.isChecked();
    }

    @Override
    public void toggle() {
        mRadioButton.toggle();
        Log.d(TAG, "toggle: ");
    }
}
