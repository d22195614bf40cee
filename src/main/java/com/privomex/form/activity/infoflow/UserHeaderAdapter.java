/*
 * Renders the profile header row and chooses between a logged-in layout and a logged-out prompt on
 * every bind. bindHolder checks UserManager's login state. When logged in, it fills the avatar,
 * VIP badge, name, signature and level tags. When logged out, it shows a bundled avatar and prompt
 * texts. The root's click handler checks login again when tapped, opening the login screen when
 * logged out and following the entity's direct target otherwise.
 */
package com.privomex.form.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.UserLevelLayout;

public class UserHeaderAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper helper;
    private int itemCount;
    private InfoFlowUserHeaderEntity headerEntity;

    private LayoutInflater inflater;

    public UserHeaderAdapter(Context context, InfoFlowUserHeaderEntity headerEntity) {
        super();
        this.context = context;
        this.helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.headerEntity = headerEntity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    public UserHeaderHolder createHolder(ViewGroup parent, int viewType) {
        UserHeaderHolder holder = new UserHeaderHolder(inflater.inflate(R.layout.item_user_info_header, parent, false));
        return holder;
    }

    public void bindHolder(UserHeaderHolder holder, int position) {
        if (UserManager.getInstance().isLogin()) {
            // Logged in: the avatar always comes from the entity's URL.
            ImageLoader.loadImage(holder.avatarView, Uri.parse(headerEntity.getAvatar()));
            // Any is_vip above 0 shows the badge.
            if (headerEntity.getIs_vip() > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(headerEntity.getUsername());
            // A null or empty signature falls back to the empty-signature tip.
            if (!TextUtils.isEmpty(headerEntity.getSignature())) {
                holder.signText.setText(headerEntity.getSignature());
            } else {
                holder.signText.setText(context.getString(R.string.empty_signature_tip));
            }
            holder.levelLayout.bindTags(headerEntity.getTags());
            holder.levelLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                Uri uri = Uri.parse("res://" + context.getString(R.string.package_name) + "/2131558996");
                ImageLoader.loadImage(holder.avatarView, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Even when logged out, the entity's name and signature are preferred when present,
            // with login prompt strings as the fallback.
            if (!TextUtils.isEmpty(headerEntity.getUsername())) {
                holder.nameText.setText(headerEntity.getUsername());
            } else {
                holder.nameText.setText(context.getResources().getString(R.string.click_for_login));
            }
            if (!TextUtils.isEmpty(headerEntity.getSignature())) {
                holder.signText.setText(headerEntity.getSignature());
            } else {
                holder.signText.setText(context.getResources().getString(R.string.login_for_more_operation));
            }
            // The level tags and VIP badge are always hidden when logged out.
            holder.levelLayout.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
        }

        // The root is disabled only when the user is logged in and there is no direct target, so a
        // tap would have nowhere to go; when logged out it stays enabled so a tap can lead to
        // login.
        if (UserManager.getInstance().isLogin() && TextUtils.isEmpty(headerEntity.getDirect())) {
            holder.rootLayout.setEnabled(false);
        } else {
            holder.rootLayout.setEnabled(true);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked again at click time, since it can change between bind and
                // tap.
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    AppUtils.handleDirect(context, headerEntity.getDirect(), 0);
                }
            }
        });
    }

    /**
     * Replaces the entity and rebinds; the root click listener reads this field, so taps after the
     * change use the new direct target.
     */
    public void setHeaderEntity(InfoFlowUserHeaderEntity headerEntity) {
        this.headerEntity = headerEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserHeaderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 132;
    }

    /**
     * Caches the header's child views once per inflated layout.
     */
    static class UserHeaderHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        ImageView vipIcon;
        TextView nameText;
        TextView signText;
        ConstraintLayout rootLayout;

        UserLevelLayout levelLayout;

        public UserHeaderHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
        }
    }
}
