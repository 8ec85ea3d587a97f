package com.zp365.zhnmshop.adapter;

import android.content.Context;

import com.zp365.zhnmshop.View.SimplePopusWindow;

import java.util.ArrayList;

/**
 * One text row per string, for the pick lists in the screens' popups. It is the row adapter that
 * SimplePopusWindow uses, so both kinds of popup look alike.
 */
public class SimpleListAdapter extends SimplePopusWindow.PopusAdapter {
    public SimpleListAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }
}
