/*
 * Lets a logged-in user answer one existing reply on a feed post and shows the answer immediately.
 * onClick sends a logged-out user to login, stops if the permission check fails, reads the target
 * reply at replyIndex, and opens a reply view addressed to that reply's id and nickname. On
 * success the callback builds a local Reply with the current user's id and name, plus the
 * recipient's name and uid when the response names one. It puts that Reply at the head of the
 * post's replies, increments reply_num and refreshes the adapter.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privomex.form.activity.LoginActivity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.common.CommonUserEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.entity.pai.newpai.PaiReplyCallBackEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.PaiNewReplyView;

public class PaiReplyToReplyClickListener implements View.OnClickListener {

	private InfoFlowPaiEntity pai;
	/**
	 * Index into the post's replies list; it is read only when clicked, so it must be in range at
	 * that moment.
	 */
	private int replyIndex;
	private Context context;
	private PaiNewReplyView replyView;
	private FragmentManager fragmentManager;
	private RecyclerView.Adapter adapter;
	private IBinder windowToken;

	public PaiReplyToReplyClickListener(final InfoFlowPaiEntity pai, final int replyIndex, Context context, IBinder windowToken, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
		this.pai = pai;
		this.replyIndex = replyIndex;
		this.context = context;
		this.windowToken = windowToken;
		this.fragmentManager = fragmentManager;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (UserManager.getInstance().isLogin()) {
			if (!AppUtils.checkPermission(context, 3)) {
				return;
			}
			if (replyView == null) {
				replyView = new PaiNewReplyView();
			}
			// The reply view created here is kept and reused by this listener on later clicks.
			InfoFlowPaiEntity.Reply reply = pai.getReplies().get(replyIndex);
			replyView.show(fragmentManager, pai.getId(), reply.getId(), reply.getNickname(), 2);
			replyView.setCallback(new PaiNewReplyView.ReplyCallback() {
				@Override
				public void onReplied(PaiReplyCallBackEntity callBackEntity) {
					InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
					UserDataEntity data = UserManager.getInstance().getUserData();
					CommonUserEntity toUser = callBackEntity.getReply().getData().getTo_user();
					reply.setContent(callBackEntity.getReply().getData().getContent());
					reply.setUser_id(UserManager.getInstance().getUserId());
					reply.setNickname(data.getUsername());
					// The reply_nickname and reply_user_id fields stay unset when the response
					// carries no to_user.
					if (toUser != null) {
						reply.setReply_nickname(toUser.getUsername());
						reply.setReply_user_id(toUser.getUid());
					}
					reply.setId(callBackEntity.getId());
					pai.getReplies().add(0, reply);
					pai.setReply_num(pai.getReply_num() + 1);
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			Intent loginIntent = new Intent(context, LoginActivity.class);
			context.startActivity(loginIntent);
		}
	}
}
