package com.zp365.zhnmshop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.CustomImageLoader;
import com.zp365.zhnmshop.model.ADModel;

import java.util.ArrayList;

/**
 * The home banner. It counts as endless so the page number can keep growing, and page n shows ad
 * n modulo the number of ads, which is how the dots pick theirs.
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private ArrayList<ADModel> mAds;
    private LayoutInflater mInflater;
    private CustomImageLoader customImageLoader = new CustomImageLoader();

    public ImageViewPagerAdapter(ArrayList<ADModel> ads, LayoutInflater inflater) {
        mAds = ads;
        mInflater = inflater;
    }

    @Override
    public int getCount() {
        return mAds.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mInflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        customImageLoader.loadWebImage(mAds.get(position % mAds.size()).getImagePath(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
