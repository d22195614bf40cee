/*
 * Splits the gift list into ViewPager pages of up to eight cells in rows of four; each cell shows
 * the gift's name and, if it has one, its cover. Clicking a cell selects that gift in the
 * GiftManager singleton. Each page also registers a select listener there under key position + 1.
 * That listener tints the page's cell for the selected gift and clears the rest, so the highlight
 * follows any selectGift call.
 */
package com.privomex.form.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.gift.GiftDialogEntity;
import com.privomex.form.util.ImageLoader;

import java.util.List;

/**
 * 礼物页：每页 2 行 4 个，点一个即选中
 */
public class GiftPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private final Context context;
    private final List<GiftDialogEntity> gifts;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 gifts give (9 + 7) / 8 = 2 pages, 8 give 1, and an empty list gives
        // 0.
        return (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final int start = position * PAGE_SIZE;
        final int end = Math.min(start + PAGE_SIZE, gifts.size());
        final View[] cells = new View[end - start];
        for (int i = start; i < end; i++) {
            if ((i - start) % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                page.addView(row);
            }
            final GiftDialogEntity gift = gifts.get(i);
            // Passing row as parent with attachToRoot false yields LinearLayout.LayoutParams from
            // the XML without attaching the cell, which the cast on the next line relies on;
            // row.addView attaches it later.
            View cell = inflater.inflate(R.layout.item_gift, row, false);
            ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight = 1;
            ((TextView) cell.findViewById(R.id.tv_gift_name)).setText(gift.getName());
            if (gift.getCover() != null) {
                ImageLoader.loadImage((SimpleDraweeView) cell.findViewById(R.id.sdv_gift_cover), Uri.parse(gift.getCover()));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftManager.getInstance().selectGift(gift);
                }
            });
            row.addView(cell);
            cells[i - start] = cell;
        }
        // A page rebuilt for the same position replaces its earlier listener, since the map holds
        // one listener per key.
        GiftManager.getInstance().setOnGiftSelectListener(position + 1, new GiftManager.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(GiftDialogEntity selected) {
                for (int i = 0; i < cells.length; i++) {
                    // Matched by reference, so only the exact entity object that was selected is
                    // tinted; a null selection clears all cells.
                    cells[i].setBackgroundColor(gifts.get(start + i) == selected ? Color.parseColor("#33ff8e33") : Color.TRANSPARENT);
                }
            }

            @Override
            public void onNoGiftSelected() {
                onGiftSelected(null);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
