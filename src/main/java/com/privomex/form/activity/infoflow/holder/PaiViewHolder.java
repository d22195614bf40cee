/*
 * Binds one post into its row. The avatar and nickname open the author's home. The text opens the
 * detail view on click and its own long-press action. The like, reply count, share, gift and more
 * buttons each get their own listener, and the latest replies are rebuilt as one text line each.
 * Listeners that need to refresh the list get the callback as a RecyclerView.Adapter when it is
 * one, and null when it is not.
 */
package com.privomex.form.activity.infoflow.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.privomex.form.R;
import com.privomex.form.activity.infoflow.callback.InfoFlowCallback;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.entity.gift.GiftSourceEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.fragment.pai.click.PaiDetailClickListener;
import com.privomex.form.fragment.pai.click.PaiLikeClickListener;
import com.privomex.form.fragment.pai.click.PaiLongClickListener;
import com.privomex.form.fragment.pai.click.PaiReplyClickListener;
import com.privomex.form.fragment.pai.click.PaiReplyToReplyClickListener;
import com.privomex.form.fragment.pai.click.PaiShareClickListener;
import com.privomex.form.fragment.pai.click.PersonHomeClickListener;
import com.privomex.form.util.ImageLoader;
import com.privomex.form.wedgit.dialog.PaiOperationDialog;
import com.privomex.form.wedgit.dialog.gift.GiftDialog;

/**
 * 一条动态：头像、昵称、正文、赞 / 评论 / 分享 / 送礼物和最近的评论
 */
public class PaiViewHolder extends BaseViewHolder {

    public PaiViewHolder(View itemView) {
        super(itemView);
    }

    public void bindPaiData(final Context context, final InfoFlowPaiEntity pai, int position, final FragmentManager fragmentManager,
                            InfoFlowCallback callback, final PaiOperationDialog.OnPaiActionListener actionListener, SparseBooleanArray expandedStates) {
        // A callback that is not a RecyclerView.Adapter gives null here, and that null is passed
        // on to the like, reply and reply-to-reply listeners.
        RecyclerView.Adapter adapter = callback instanceof RecyclerView.Adapter ? (RecyclerView.Adapter) callback : null;
        // One listener instance serves both the avatar and the nickname, since both lead to the
        // same user's home.
        PersonHomeClickListener personHome = new PersonHomeClickListener(context, pai.getUser_id());
        SimpleDraweeView avatar = (SimpleDraweeView) getView(R.id.sdv_avatar);
        // With a null avatar URL nothing is loaded, so a recycled row keeps the avatar it showed
        // before.
        if (pai.getAvatar() != null) {
            ImageLoader.loadImage(avatar, Uri.parse(pai.getAvatar()));
        }
        avatar.setOnClickListener(personHome);
        TextView nickname = (TextView) getView(R.id.tv_nickname);
        nickname.setText(pai.getNickname());
        nickname.setOnClickListener(personHome);
        TextView content = (TextView) getView(R.id.tv_content);
        content.setText(pai.getTextViewContent());
        // The detail listener takes the post id as a string, so the numeric id is converted here.
        content.setOnClickListener(new PaiDetailClickListener(context, String.valueOf(pai.getId())));
        // A long press gets the same text that is displayed.
        content.setOnLongClickListener(new PaiLongClickListener(context, pai.getTextViewContent()));
        ((ImageView) getView(R.id.img_zan)).setImageResource(pai.getIs_liked() == 1 ? R.mipmap.icon_like_small_pressed : R.mipmap.icon_pai_zan);
        ((TextView) getView(R.id.tv_zan_num)).setText(String.valueOf(pai.getLike_num()));
        // The like listener receives this holder as well as the post and the adapter.
        getView(R.id.ll_zan_operation).setOnClickListener(new PaiLikeClickListener(context, pai, adapter, this));
        TextView replyNum = (TextView) getView(R.id.tv_reply_num);
        // The count is formatted through the pai_reply_num string resource, not concatenated here.
        replyNum.setText(context.getString(R.string.pai_reply_num, pai.getReply_num()));
        replyNum.setOnClickListener(new PaiReplyClickListener(pai, context, fragmentManager, adapter));
        getView(R.id.tv_share).setOnClickListener(new PaiShareClickListener(context, pai));
        getView(R.id.tv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 给动态的作者送礼物（类型 2：拍拍）
                GiftSourceEntity source = new GiftSourceEntity();
                source.setType(2);
                // The gift targets this post's id and goes to the post's author, so both values
                // are read from the post at click time.
                source.setTargetId(pai.getId());
                source.setToUid(pai.getUser_id());
                new GiftDialog().showDialog(fragmentManager, source);
            }
        });
        getView(R.id.imv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the author and post ids together with the caller's action
                // listener, which handles whatever the user picks.
                PaiOperationDialog.show(context, pai.getUser_id(), pai.getId(), actionListener);
            }
        });
        LinearLayout replies = (LinearLayout) getView(R.id.ll_replies);
        // Cleared first because holders are recycled. Without this, replies from earlier posts
        // would pile up under this one.
        replies.removeAllViews();
        // A post with a null reply list shows no reply lines.
        if (pai.getReplies() != null) {
            for (int i = 0; i < pai.getReplies().size(); i++) {
                InfoFlowPaiEntity.Reply reply = pai.getReplies().get(i);
                TextView line = new TextView(context);
                // A null reply_nickname selects the plain reply format, and any other value
                // selects the reply-to format that names both users.
                line.setText(reply.getReply_nickname() == null ? context.getString(R.string.pai_reply_line, reply.getNickname(), reply.getContent())
                        : context.getString(R.string.pai_reply_to_line, reply.getNickname(), reply.getReply_nickname(), reply.getContent()));
                // The loop index i tells the listener which reply was tapped. The window token is
                // read when binding, not when the line is clicked.
                line.setOnClickListener(new PaiReplyToReplyClickListener(pai, i, context, itemView.getWindowToken(), fragmentManager, adapter));
                replies.addView(line);
            }
        }
    }
}
