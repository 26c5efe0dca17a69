/*
 * ViewPager whose measured height is always defaultHeight, whatever height the parent offers.
 */
package com.taltavex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {

    private HashMap<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = defaultHeight;
        // The EXACTLY spec forces defaultHeight on the pager and its pages. The height is 0 until
        // setDefaultHeight is called, and a new value applies only on the next measure pass, since
        // the setter requests no layout.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int defaultHeight;

    public void setDefaultHeight(int defaultHeight){
        this.defaultHeight = defaultHeight;
    }
}
