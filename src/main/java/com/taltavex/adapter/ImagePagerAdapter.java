/*
 * Pages through a list of image URLs, one newly inflated drawee image per page. instantiateItem
 * adds the page to the container and returns the page view itself as the key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;

import java.util.List;

/**
 * 图片分页适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> images;

    public ImagePagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a page and never
        // reads the list.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_vp_pic, null);
        SimpleDraweeView imageView= ((SimpleDraweeView)view.findViewById(R.id.drawee_mall_detail_pic));
        // Pages are inflated anew on each call rather than reused.
        imageView.setImageURI(Uri.parse(images.get(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
