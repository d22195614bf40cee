/*
 * Renders a friend recommendation module (type 122) as a titled horizontal list of avatars with
 * user names, where each tap opens that user's home page through PersonHomeClickListener.
 * ModuleListDelegate supplies the row with its title and inner RecyclerView. This class provides
 * the title, a horizontal layout manager and an inline adapter that reads JSON user objects from
 * the entity.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.activity.infoflow.adapter.ImageTextHolder;
import com.privomex.form.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.privomex.form.fragment.pai.click.PersonHomeClickListener;

/**
 * 推荐好友（122）：横滑头像，点头像进个人主页
 */
public class FriendRecommendDelegate extends ModuleListDelegate {
    private final InfoFlowFriendRecommendEntity entity;

    public FriendRecommendDelegate(Context context, InfoFlowFriendRecommendEntity entity) {
        // Passes no shared view pool, so the inner list keeps its own.
        super(context, null);
        this.entity = entity;
    }

    @Override
    protected String title() {
        return entity.getTitle();
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected RecyclerView.Adapter listAdapter() {
        // A new adapter is built each time ModuleListDelegate binds the row.
        return new RecyclerView.Adapter<ImageTextHolder>() {
            @Override
            public ImageTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ImageTextHolder.create(parent);
            }

            @Override
            public void onBindViewHolder(ImageTextHolder holder, int position) {
                // Each item is a JSON object read by the keys avatar, username and uid.
                JSONObject user = entity.getItems().get(position);
                holder.bind(context, user.getString("avatar"), user.getString("username"), null, 0);
                // fastjson's getIntValue gives 0 when uid is missing.
                holder.itemView.setOnClickListener(new PersonHomeClickListener(context, user.getIntValue("uid")));
            }

            @Override
            public int getItemCount() {
                // A null item list gives zero cells instead of an exception.
                return entity.getItems() == null ? 0 : entity.getItems().size();
            }
        };
    }

    @Override
    public Object getItem() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // The same view type is used for every position, matching module type 122.
        return 122;
    }
}
