/*
 * Fades each page by its distance from the centre: position 0 is opaque, ±0.5 is half transparent,
 * and ±1 and beyond are invisible.
 */
package com.app.base.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告翻页效果：离开中间的页面逐渐变淡
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
