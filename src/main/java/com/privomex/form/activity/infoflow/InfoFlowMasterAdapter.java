/*
 * Lists recommended users, each with an avatar, a name and a follow button, from a list the
 * adapter owns and refills through setItems. Binding picks the follow icon from the item's follow
 * flag. Tapping the button opens login for a logged-out user; for a logged-in user not yet
 * following, it calls follow. follow shows a shared progress dialog and sends the request, and on
 * a ret of 0 marks the item followed and swaps the icon. Tapping the row passes the item's direct
 * target to AppUtils.handleDirect. The dialog and request client are created on the first follow
 * and reused after that.
 */
package com.privomex.form.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.api.ApiClient;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowMasterEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.ImageLoader2;
import com.privomex.form.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created in the constructor and afterwards only cleared and refilled by setItems, so the
     * adapter always works on its own list object.
     */
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * Built on the first follow call and reused for every later one.
     */
    private ApiClient<SimpleReplyEntity> followRequest;
    private ProgressDialog progressDialog;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_master_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder viewHolder = (MasterViewHolder) holder;
        final InfoFlowMasterEntity.ItemsBean item = items.get(position);
        viewHolder.title.setText(item.getUsername());
        // Prepending an empty string turns a null avatar into the text "null" instead of passing
        // null to the loader.
        ImageLoader2.loadImage(viewHolder.avatar, "" + item.getAvatar(), 100, 100);
        updateFollowIcon(item.isFollow(), viewHolder.followButton);
        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from AppUtils.isFastClick ends the handler before login or follow
                // is attempted.
                if (AppUtils.isFastClick()) return;
                if (!UserManager.getInstance().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Tapping an already-followed user does nothing, because this code has no
                    // unfollow path.
                    if (!item.isFollow()) {
                        follow(item.getUser_id(), viewHolder.followButton, position);
                    }
                }
            }
        });
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) return;
                AppUtils.handleDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    private void updateFollowIcon(boolean isFollow, ImageView followButton) {
        if (!isFollow) {
            followButton.setImageResource(R.mipmap.icon_info_follow);
        } else {
            followButton.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    /**
     * The given elements are copied into the owned list, so later changes to the caller's list
     * don't show until setItems runs again. A null argument makes addAll throw.
     */
    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void follow(int userId, final ImageView followButton, final int position) {
        // The dialog is built once, so every follow reuses the same spinner style and message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();
        if (followRequest == null) {
            followRequest = new ApiClient<>();
        }
        // Both the success and the error callback first dismiss the dialog if it is showing, so it
        // closes whatever the outcome.
        followRequest.followUser("" + userId, 1, new ResponseCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a ret of 0 changes state; any other value leaves the item unfollowed and
                // the icon unchanged. The item at the captured position and the captured button
                // are updated directly, so the new icon shows without a rebind.
                if (result.getRet() == 0) {
                    items.get(position).setFollow(true);
                    updateFollowIcon(true, followButton);
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception exception, int flag) {
                super.onError(request, exception, flag);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single fixed type is returned for all positions.
        return 1003;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        ImageView followButton;
        SimpleDraweeView avatar;
        View root;
        TextView title;

        public MasterViewHolder(View root) {
            super(root);
            followButton = (ImageView) root.findViewById(R.id.tv_follow);
            avatar = (SimpleDraweeView) root.findViewById(R.id.simpleDraweeView);
            title = (TextView) root.findViewById(R.id.tv_title);
            this.root = root;
        }
    }

}
