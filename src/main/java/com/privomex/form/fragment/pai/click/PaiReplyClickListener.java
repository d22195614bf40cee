/*
 * Lets a logged-in user post a top-level reply to a feed post and shows it in the list at once.
 * onClick sends a logged-out user to login, stops if the permission check fails, then shows a
 * reply view that is created once per listener and registers a result callback. When a reply is
 * posted, the callback builds a local Reply from the returned content and id plus the current
 * user's name and id. It puts that Reply at the head of the post's replies, increments reply_num
 * and refreshes the adapter.
 */
package com.privomex.form.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privomex.form.activity.LoginActivity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.entity.pai.newpai.PaiReplyCallBackEntity;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.UserManager;
import com.privomex.form.wedgit.PaiNewReplyView;

public class PaiReplyClickListener implements View.OnClickListener {

	private InfoFlowPaiEntity pai;
	private Context context;
	private PaiNewReplyView replyView;
	private FragmentManager fragmentManager;
	private RecyclerView.Adapter adapter;

	public PaiReplyClickListener(final InfoFlowPaiEntity pai, Context context, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
		this.pai = pai;
		this.context = context;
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
			replyView.show(fragmentManager, pai.getId(), 2);
			replyView.setCallback(new PaiNewReplyView.ReplyCallback() {
				@Override
				public void onReplied(PaiReplyCallBackEntity callBackEntity) {
					InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
					UserDataEntity data = UserManager.getInstance().getUserData();
					reply.setContent(callBackEntity.getReply().getData().getContent());
					reply.setNickname(data.getUsername());
					reply.setId(callBackEntity.getId());
					reply.setUser_id(UserManager.getInstance().getUserId());
					// Index 0 puts the new reply at the top; the replies list must already exist
					// here.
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
