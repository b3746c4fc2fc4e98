/*
 * Feeds a ViewPager one page per URL in imagelist. instantiateItem makes a fresh ImageView, asks
 * Picasso to load the URL into it and adds it to the container. destroyItem removes that same
 * view, which also serves as the page key.
 */
package com.calterel.tvshop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One ImageView page per image URL.
 */
public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imagelist;

    public ViewPagerAdapter(Context context, ArrayList<String> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the ImageView itself, so an identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Picasso loads asynchronously, so the page is added and shown before its image arrives.
        Picasso.get().load(imagelist.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
