/*
 * GridView that measures itself tall enough to lay out all of its rows, rather than fitting a
 * bounded height.
 */
package com.taltavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The size is shifted right by two because a measure spec keeps its mode in the top two bits,
	 * so Integer.MAX_VALUE would not fit in the size field.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// Measure with a very large AT_MOST height so every row is laid out
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} 
}
