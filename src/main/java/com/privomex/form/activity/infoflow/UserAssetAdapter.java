/*
 * Renders one vlayout row with the user's sign-in state and up to four clickable asset counters.
 * bindHolder reads the current InfoFlowUserAssetEntity for text, colours and visibility. The click
 * listeners read that same field again when tapped, so setAssetEntity changes both the shown data
 * and the click targets before it triggers a rebind. The signed and unsigned drawables are loaded
 * and sized once in the constructor and reused on every bind.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privomex.form.R;
import com.privomex.form.activity.My.PersonDetailActivity;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.privomex.form.util.AppUtils;

public class UserAssetAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper helper;
    private int itemCount;
    private InfoFlowUserAssetEntity assetEntity;

    private LayoutInflater inflater;

    /**
     * Shared by all binds; both drawables are sized once in the constructor and not changed
     * afterwards.
     */
    private Drawable signDrawable;
    private Drawable unsignDrawable;

    public UserAssetAdapter(Context context, InfoFlowUserAssetEntity assetEntity) {
        super();
        this.context = context;
        this.helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.assetEntity = assetEntity;
        this.inflater = LayoutInflater.from(context);
        signDrawable = context.getResources().getDrawable(R.mipmap.icon_my_sign);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // the minimum size here; without them the icon would take no space.
        signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());
        unsignDrawable = context.getResources().getDrawable(R.mipmap.icon_my_unsign);
        unsignDrawable.setBounds(0, 0, unsignDrawable.getMinimumWidth(), unsignDrawable.getMinimumHeight());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    public AssetHolder createHolder(ViewGroup parent, int viewType) {
        AssetHolder holder = new AssetHolder(inflater.inflate(R.layout.item_user_info_asset, parent, false));
        return holder;
    }

    public void bindHolder(AssetHolder holder, int position) {
        // assign_status 0 means not yet signed and shows red text, the unsigned icon and the
        // check-in prompt; any other value shows the grey signed state.
        if (assetEntity.getAssign_status() == 0) {
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_ff5964));
            holder.signedText.setCompoundDrawables(unsignDrawable, null, null, null);
            holder.signedText.setText("每日签到");
        } else {
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.signedText.setCompoundDrawables(signDrawable, null, null, null);
            holder.signedText.setText("已签到");
        }
        if (assetEntity.getItems() != null) {
            // All four slots are hidden first because a recycled holder may still show slots from
            // an earlier bind with more items; e.g. rebinding with 3 items leaves the fourth slot
            // hidden.
            for (int i = 0; i < holder.itemLayouts.length; i++) {
                holder.itemLayouts[i].setVisibility(View.GONE);
            }
            // Item i fills slot i of the fixed four-slot arrays in AssetHolder.
            for (int i = 0; i < assetEntity.getItems().size(); i++) {
                holder.itemLayouts[i].setVisibility(View.VISIBLE);
                holder.valueViews[i].setText(assetEntity.getItems().get(i).getValue());
                holder.labelViews[i].setText(assetEntity.getItems().get(i).getText());
                // Copy of the loop index for the click listener, which looks up the item in
                // whatever entity the adapter holds at click time, not at bind time.
                int index = i;
                holder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.handleDirect(context, assetEntity.getItems().get(index).getDirect(), 0);
                    }
                });
            }
        }
        // The info area always opens the personal detail screen, whatever the login or entity
        // state.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonDetailActivity.class);
                context.startActivity(intent);
            }
        });

        holder.signedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in target is read from the entity at click time.
                AppUtils.handleDirect(context, assetEntity.getAssign_url(), 0);
            }
        });
    }

    /**
     * Replaces the entity and rebinds the single row; listeners bound earlier also see the new
     * entity, because they read this field.
     */
    public void setAssetEntity(InfoFlowUserAssetEntity assetEntity) {
        this.assetEntity = assetEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AssetHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Single fixed view type for this row.
        return 133;
    }

    /**
     * Looks up every child view once; the three arrays share index order, so slot i holds the
     * ll_item, tv_value and tv_text views numbered i + 1.
     */
    static class AssetHolder extends RecyclerView.ViewHolder {

        TextView signedText;

        FrameLayout infoLayout;
        FrameLayout signedLayout;

        LinearLayout[] itemLayouts = new LinearLayout[4];

        TextView[] valueViews = new TextView[4];
        TextView[] labelViews = new TextView[4];

        public AssetHolder(View itemView) {
            super(itemView);
            infoLayout = (FrameLayout) itemView.findViewById(R.id.fl_info);
            signedLayout = (FrameLayout) itemView.findViewById(R.id.fl_signed);
            signedText = (TextView) itemView.findViewById(R.id.tv_signed);
            itemLayouts[0] = (LinearLayout) itemView.findViewById(R.id.ll_item1);
            itemLayouts[1] = (LinearLayout) itemView.findViewById(R.id.ll_item2);
            itemLayouts[2] = (LinearLayout) itemView.findViewById(R.id.ll_item3);
            itemLayouts[3] = (LinearLayout) itemView.findViewById(R.id.ll_item4);
            valueViews[0] = (TextView) itemView.findViewById(R.id.tv_value1);
            valueViews[1] = (TextView) itemView.findViewById(R.id.tv_value2);
            valueViews[2] = (TextView) itemView.findViewById(R.id.tv_value3);
            valueViews[3] = (TextView) itemView.findViewById(R.id.tv_value4);
            labelViews[0] = (TextView) itemView.findViewById(R.id.tv_text1);
            labelViews[1] = (TextView) itemView.findViewById(R.id.tv_text2);
            labelViews[2] = (TextView) itemView.findViewById(R.id.tv_text3);
            labelViews[3] = (TextView) itemView.findViewById(R.id.tv_text4);
        }
    }
}
