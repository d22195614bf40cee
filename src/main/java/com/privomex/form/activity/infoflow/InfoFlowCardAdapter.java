/*
 * Shows a list of cards, each with a title, a description, an icon and an optional corner label,
 * in a RecyclerView that uses one row layout for every position. updateItems replaces the whole
 * list and redraws it. When a card is tapped, AppUtils opens the item's direct target. If that
 * returns 0 and the item carries subscript 1, the item is marked read, its subscript is cleared
 * and its row is rebound without the label. ClickTracker records every tap that passes the
 * fast-click check.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.entity.infoflowmodule.InfoFlowCardEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ClickTracker;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private Random random;
    private LayoutInflater inflater;
    /**
     * The adapter keeps its own list: updateItems copies entries into it with addAll, so the
     * caller's list object is not stored.
     */
    private List<InfoFlowCardEntity.ItemsBean> items;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows are built by onCreateViewHolder
        // as CardViewHolder.
        return 1002;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);
        // Subscript 1 shows the 最新 label only until AppUtils reports the id as read. Subscript 2
        // always shows 最热, and any other value hides the label. Each branch sets visibility
        // explicitly because holders are recycled between items.
        if (item.getSubscript() == 1) {
            if (AppUtils.isRead(item.getId())) {
                cardHolder.subscriptView.setVisibility(View.GONE);
            } else {
                cardHolder.subscriptView.setVisibility(View.VISIBLE);
                cardHolder.subscriptView.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            cardHolder.subscriptView.setVisibility(View.VISIBLE);
            cardHolder.subscriptView.setText("最热");
        } else {
            cardHolder.subscriptView.setVisibility(View.GONE);
        }
        cardHolder.titleView.setText(item.getTitle());

        cardHolder.descView.setText(item.getDesc());

        loadIcon(cardHolder.iconView, item.getIcon());

        cardHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flagged by isFastClick return here, so neither navigation nor click
                // recording happens for them.
                if (AppUtils.isFastClick()) return;
                int result = AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                //将这个item置为已读
                if (result == 0) {
                    // The bound item itself is changed to subscript 0, so the rebind at this
                    // position takes the final else branch and hides the label.
                    if (item.getSubscript() == 1) {
                        AppUtils.markRead(item.getId());
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
                // This runs for every tap that gets past the fast-click check, whatever openDirect
                // returned.
                ClickTracker.getInstance().recordClick(item.getId());
            }
        });
    }

    public void updateItems(List<InfoFlowCardEntity.ItemsBean> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        SimpleDraweeView iconView;
        TextView subscriptView;
        View rootView;

        public CardViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subscriptView = (TextView) itemView.findViewById(R.id.tv_subscript);
            rootView = itemView;
        }
    }

    private void loadIcon(SimpleDraweeView imageView, String url) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) picks index 0 to 6 afresh on each bind, so a card's placeholder can differ
        // between binds. The same drawable is used for both the loading and the failure state.
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // String concatenation turns a null URL into the text "null" instead of passing null to
        // ImageLoader2.
        String iconUrl = url + "";
        ImageLoader2.loadImage(imageView, iconUrl, 400, 400);
    }
}
