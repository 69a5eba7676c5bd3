/*
 * A plain ViewPager subclass with only the layout-inflation constructor, so it is created from
 * XML.
 */
package com.brineria.xxyykbdd.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 页面中使用的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
