/*
 * A pager adapter for image carousels that repeats its items: with more than one item it reports
 * 1000 times the item count and maps each page back to an item by position modulo the count.
 * instantiateItem inflates item_auto_pager, lets the subclass bind the image and tag, and returns
 * the page view itself as the key. setupWith or bindViewPager must run before setStartPosition,
 * which acts only once a pager is stored.
 */
package com.privomex.form.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;

import java.util.List;

/**
 * 轮播图的页：多于一张时循环（页数放大，位置对真实张数取模）；子类绑定图片和“广告”角标
 */
public abstract class AutoPagerAdapter<T> extends PagerAdapter {
    private static final int LOOPS = 1000;
    private final Context context;
    private final List<T> items;
    private ViewPager viewPager;

    public AutoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void bindImage(SimpleDraweeView view, int position, T item);

    /**
     * Empty by default; bindAdvertTag routes through it, so a subclass can override either one to
     * fill the tag icon.
     */
    public void bindTag(ImageView tag, T item) {
    }

    public void bindAdvertTag(ImageView tag, T item) {
        bindTag(tag, item);
    }

    public int getRealCount() {
        return items.size();
    }

    public void setupWith(ViewPager pager, AutoPagerAdapter<T> adapter) {
        viewPager = pager;
        pager.setAdapter(adapter);
    }

    public void bindViewPager(ViewPager pager, AutoPagerAdapter<T> adapter) {
        setupWith(pager, adapter);
    }

    /** @param position 上次停留的页；0 时从中间开始，好向两边循环 */
    public void setStartPosition(int position) {
        if (viewPager != null) {
            // With position 0 and several items it jumps to the middle, rounded down to a multiple
            // of the item count so item 0 shows: 3 items give 3000 pages, 1500 − 1500 % 3 = 1500,
            // and 1500 % 3 = 0. Any positive position, or a single item, is used as given, without
            // animation.
            viewPager.setCurrentItem(position > 0 || getRealCount() <= 1 ? position : getCount() / 2 - getCount() / 2 % getRealCount(), false);
        }
    }

    public void setCurrentPosition(int position) {
        setStartPosition(position);
    }

    @Override
    public int getCount() {
        // Zero or one item is not multiplied, so a single image cannot be swiped around and an
        // empty list shows no pages.
        return getRealCount() > 1 ? getRealCount() * LOOPS : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_auto_pager, container, false);
        // Maps the virtual page back to a real item, e.g. page 1501 of 3 items is item 1.
        int real = position % getRealCount();
        bindImage((SimpleDraweeView) page.findViewById(R.id.sdv_image), real, items.get(real));
        bindAdvertTag((ImageView) page.findViewById(R.id.iv_tag), items.get(real));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
