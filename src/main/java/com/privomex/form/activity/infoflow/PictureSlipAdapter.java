/*
 * Shows one card as a single row: an optional header with a title and arrow, above a horizontal
 * nested RecyclerView of the card's items. Each holder builds its own InfoFlowCardAdapter and
 * attaches the RecycledViewPool given to this adapter, so nested lists that share the pool can
 * reuse item views. On bind, the show_title flag decides whether the header appears, and a
 * non-empty direct makes the header clickable. The card's items are then pushed into the nested
 * adapter.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.base.adapter.BaseAdapter;
import com.privomex.form.entity.infoflowmodule.InfoFlowCardEntity;
import com.privomex.form.util.AppUtils;

public class PictureSlipAdapter extends BaseAdapter {
    /**
     * Starts at 0 and is set to 1 by the constructor, so the section always reports one row.
     */
    private int count = 0;
    private Context context;
    private LayoutHelper layoutHelper;
    private InfoFlowCardEntity card;
    private RecyclerView.RecycledViewPool pool;
    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast relies on onCreateViewHolder, which always builds a PictureSlipHolder.
        bindBanner((PictureSlipHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getCard();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PictureSlipAdapter(Context context, InfoFlowCardEntity card, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.card = card;
        this.pool = pool;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PictureSlipHolder createHolder(ViewGroup viewGroup, int i) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, viewGroup, false),context,pool);
    }

    public InfoFlowCardEntity getCard() {
        return card;
    }

    public void bindBanner(PictureSlipHolder pictureSlipHolder, int position, int i1) {
        // Only a show_title of exactly 1 shows the header; 0 or any other value hides it.
        if (card.getShow_title() == 1) {
            pictureSlipHolder.root.setVisibility(View.VISIBLE);
            pictureSlipHolder.title.setText(card.getTitle());
            // The arrow appears only when there is a direct target to open, and only then is the
            // header made clickable.
            if (!TextUtils.isEmpty(card.getDirect())) {
                pictureSlipHolder.arrow.setVisibility(View.VISIBLE);
                pictureSlipHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openDirect(context, card.getDirect(),card.getNeed_login());
                    }
                });
            } else {
                pictureSlipHolder.arrow.setVisibility(View.GONE);
            }
        } else {
            pictureSlipHolder.root.setVisibility(View.GONE);
        }


        // Runs whether or not the header is shown, so the nested list always gets the current
        // card's items.
        pictureSlipHolder.adapter.updateItems(card.getItems());
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 204;
    }

    static class PictureSlipHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
        RecyclerView list;
        TextView title;
        ImageView arrow;
        InfoFlowCardAdapter adapter;

        public PictureSlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);
            // root is the header container, the part that show_title shows or hides, not the whole
            // item view.
            root = (ConstraintLayout) itemView.findViewById(R.id.top);
            list = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            arrow = (ImageView) itemView.findViewById(R.id.iv_right);
            adapter = new InfoFlowCardAdapter(context);

            // Every holder this adapter creates gets the same pool, the one passed to the
            // adapter's constructor.
            list.setRecycledViewPool(pool);

            // The nested items scroll sideways in normal, not reversed, order.
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
        }

        @Override
        protected void finalize() throws Throwable {

            super.finalize();
        }
    }
}
