/*
 * Renders a single vlayout row that holds a horizontally paged grid of icon entries, with an
 * optional title bar and a page indicator. Each bind builds a fresh IconPagerAdapter from the
 * entity. That adapter creates one grid RecyclerView per page up front, and every page shares the
 * caller's RecycledViewPool. When ViewPager instantiates a page, the adapter hands it its slice of
 * the entity's items. GridSpacingDecoration adds top spacing to every cell, and side spacing only
 * when the grid has four columns.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.adapter.IconEntranceItemAdapter;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.wedgit.CircleIndicator;
import com.privomex.form.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the entity and the shared pool passed in at construction and reads them on every bind;
 * there is no setter, so showing a different entity needs a new adapter.
 */
public class IconEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private InfoFlowIconEntranceEntity entity;

    /**
     * Given to every page RecyclerView so icon item views can be reused across pages and across
     * rebinds.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    private LayoutInflater inflater;

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.entity = entity;
        this.recycledPool = recycledPool;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        // A new linear helper is returned on each call, since the row always contains exactly one
        // item.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return helper;
    }

    public IconEntranceHolder createHolder(ViewGroup parent, int viewType) {
        IconEntranceHolder holder = new IconEntranceHolder(inflater.inflate(R.layout.item_info_flow_icon_entrance, parent, false));
        return holder;
    }

    public void bindHolder(IconEntranceHolder holder, int position) {
        holder.bindData(context, entity, recycledPool);
    }

    @Override
    public int getItemCount() {
        // Always one row; the paging happens inside it.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IconEntranceHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Single fixed view type for this row, so onCreateViewHolder never looks at viewType.
        return 209;
    }

    class IconEntranceHolder extends BaseViewHolder {

        IconEntranceHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each rebind discards the previous pager adapter and its pages, because a new
         * IconPagerAdapter is created every time.
         */
        public void bindData(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
            WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) getView(R.id.viewpager);
            ConstraintLayout topLayout = (ConstraintLayout) getView(R.id.top);
            TextView titleView = (TextView) getView(R.id.tv_title);
            IconPagerAdapter pagerAdapter = new IconPagerAdapter(context, entity, recycledPool);
            viewPager.setAdapter(pagerAdapter);
            // Only a show_title of exactly 1 shows the title bar; any other value hides it and
            // leaves the earlier title text in place.
            if (entity.getShow_title() == 1) {
                topLayout.setVisibility(View.VISIBLE);
                titleView.setText(entity.getTitle());
            } else {
                topLayout.setVisibility(View.GONE);
            }
            CircleIndicator circleIndicator = (CircleIndicator) getView(R.id.circleIndicator);
            // The indicator is attached only when there are at least two pages; e.g. 10 items at 4
            // per row and 2 rows give 2 pages, so it shows.
            if (pagerAdapter.getCount() <= 1) {
                circleIndicator.setVisibility(View.GONE);
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setViewPager(viewPager);
            }
        }

        /**
         * Splits the items into pages of itemsPerRow * rowNum cells, or puts everything on one
         * page when rowNum is 0.
         */
        class IconPagerAdapter extends PagerAdapter {

            private Context context;

            private List<InfoFlowIconEntranceEntity.Item> items;
            /**
             * One RecyclerView per page, built once in the constructor and reused by every
             * instantiateItem call for that position.
             */
            private List<RecyclerView> pages = new ArrayList<>();
            private int itemsPerRow;
            private RecyclerView.RecycledViewPool recycledPool;
            private int rowNum;
            private InfoFlowIconEntranceEntity entity;

            public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool recycledPool) {
                super();
                this.context = context;
                this.recycledPool = recycledPool;
                this.items = entity.getItems();
                this.itemsPerRow = entity.getItem_per_row();
                this.rowNum = entity.getRow_num();
                this.entity = entity;
                // Must run last, because createPages calls getCount, which reads items,
                // itemsPerRow and rowNum assigned above.
                createPages();
            }

            private void createPages() {
                for (int i = 0; i < getCount(); i++) {
                    RecyclerView page = new RecyclerView(context);
                    GridLayoutManager manager = new GridLayoutManager(context, itemsPerRow);
                    // With the shared pool and recycling on detach, a page's item views go back to
                    // the pool when the page leaves the window, so other pages can pick them up.
                    page.setRecycledViewPool(recycledPool);
                    manager.setRecycleChildrenOnDetach(true);
                    page.setHasFixedSize(true);
                    page.addItemDecoration(new GridSpacingDecoration(context, itemsPerRow));
                    page.setLayoutManager(manager);
                    pages.add(page);
                }
            }

            @Override
            public int getCount() {
                // rowNum 0 means no paging: everything goes on one page.
                if (rowNum == 0) {
                    return 1;
                } else {
                    int size = items.size();
                    // Ceiling division of the item count by the page size; e.g. 10 items, 4 per
                    // row and 2 rows give 10 % 8 = 2, so 10 / 8 + 1 = 2 pages, while 16 items give
                    // exactly 2 and an empty list gives 0.
                    if (size % (itemsPerRow * rowNum) == 0) {
                        return size / (itemsPerRow * rowNum);
                    } else {
                        return size / (itemsPerRow * rowNum) + 1;
                    }
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages serve as their own keys, since instantiateItem returns the page view
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView page = pages.get(position);
                // A stored page may still be attached from an earlier instantiation, and Android
                // will not add a view that already has a parent, so it is detached first.
                ViewGroup parent = (ViewGroup) page.getParent();
                if (parent != null) {
                    parent.removeView(page);
                }
                List<InfoFlowIconEntranceEntity.Item> items;
                if (rowNum == 0) {
                    items = this.items;
                } else {
                    // The page slice runs from position * pageSize up to min((position + 1) *
                    // pageSize, size); e.g. page 1 of 10 items with a page size of 8 is subList(8,
                    // 10).
                    int endIndex = itemsPerRow * (position + 1) * rowNum > this.items.size() ? this.items.size() : (position + 1) * itemsPerRow * rowNum;
                    items = this.items.subList(position * itemsPerRow * rowNum, endIndex);
                }
                // A new item adapter is set every time the page is instantiated, and the boolean
                // passed to it is true only when icon_style is 1.
                page.setAdapter(new IconEntranceItemAdapter(context, items, entity.getIcon_style() == 1));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // The bounds and parent checks make removal a no-op when the page is already
                // detached or the position is past the built pages.
                if (position < pages.size() && pages.get(position).getParent() != null) {
                    container.removeView(pages.get(position));
                }
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager drop and re-instantiate every page on
                // notifyDataSetChanged instead of keeping the old ones.
                return POSITION_NONE;
            }
        }
    }

    /**
     * Sets cell offsets: every cell gets topSpacing above it; with 4 columns the first column gets
     * 4dp on its right and the last column 4dp on its left, and any other column count gets no
     * side spacing.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int topSpacing;
        private int leftSpacing;
        private int rightSpacing;

        public GridSpacingDecoration(Context context, int spanCount) {
            super();
            this.spanCount = spanCount;
            this.topSpacing = AppUtils.dp2px(context, 5.0F);
            if (spanCount == 4) {
                this.leftSpacing = AppUtils.dp2px(context, 4.0F);
                this.rightSpacing = AppUtils.dp2px(context, 4.0F);
            } else {
                this.leftSpacing = AppUtils.dp2px(context, 0.0F);
                this.rightSpacing = AppUtils.dp2px(context, 0.0F);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column is the adapter position modulo spanCount; e.g. with 4 columns, position 5
            // is column 1 (top spacing only) and position 7 is column 3 (left inset).
            if (position % spanCount == 0) {
                outRect.set(0, topSpacing, rightSpacing, 0);
            } else if (position % spanCount == spanCount - 1) {
                outRect.set(leftSpacing, topSpacing, 0, 0);
            } else {
                outRect.set(0, topSpacing, 0, 0);
            }
        }
    }
}
