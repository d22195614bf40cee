/*
 * Toggles the current user's like on a feed post from a list row, playing a click animation before
 * sending the request. onClick resolves the request object and the row's like views on first use,
 * then either starts the animation or sends a logged-out user to the login screen. When the
 * animation ends, the icon is swapped from the current is_liked flag and requestLike sends the
 * toggle. On a ret of 0, updateLikeState flips the flag and adjusts the count and avatar list in
 * the shared post entity, and onAfter refreshes the adapter.
 */
package com.privomex.form.fragment.pai.click;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ForumRequest;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.base.holder.BaseViewHolder;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.SimpleReplyEntity;
import com.privomex.form.entity.infoflowmodule.InfoFlowPaiEntity;
import com.privomex.form.util.TintUtil;
import com.privomex.form.util.UserManager;

import java.util.ArrayList;

public class PaiLikeClickListener implements View.OnClickListener {

	private InfoFlowPaiEntity pai;
	private Context context;
	private RecyclerView.Adapter adapter;
	/**
	 * Row holder used to find the like icon and its container by id; the lookups happen once, so
	 * this listener keeps the views found on its first click.
	 */
	private BaseViewHolder viewFinder;
	private ForumRequest<SimpleReplyEntity> likeRequest;

	private ImageView likeIcon;
	private LinearLayout likeOperation;

	public PaiLikeClickListener(Context context, InfoFlowPaiEntity pai, RecyclerView.Adapter adapter, BaseViewHolder viewFinder) {
		this.context = context;
		this.adapter = adapter;
		this.pai = pai;
		this.viewFinder = viewFinder;
	}

	@Override
	public void onClick(View v) {
		if (likeRequest == null) {
			likeRequest = new ForumRequest<>();
		}
		if (likeOperation == null) {
			likeOperation = (LinearLayout) viewFinder.findView(R.id.ll_zan_operation);
		}
		if (likeIcon == null) {
			likeIcon = (ImageView) viewFinder.findView(R.id.img_zan);
		}
		if (UserManager.getInstance().isLogin()) {
			//点赞动画
			likeOperation.setClickable(false);
			// The container was just made unclickable, so repeat taps are ignored until
			// onAnimationEnd restores it.
			final AnimatorSet mSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
			mSet.setTarget(likeIcon);
			mSet.start();
			mSet.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The icon shows the state after the toggle, while the entity flag changes
					// only once the server answers. A flag other than 0 or 1 leaves the icon
					// unchanged.
					if (pai.getIs_liked() == 1) {
						//已点过赞,取消赞
						likeIcon.setImageResource(R.mipmap.icon_pai_zan);
					} else if (pai.getIs_liked() == 0) {
						//未点过赞,点赞
						Drawable likeIconNew = ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed);
						likeIconNew = TintUtil.tintDrawable(likeIconNew, ContextCompat.getColor(context, R.color.color_pai_zan_tint));
						likeIcon.setImageDrawable(likeIconNew);
					}
					// Clickability comes back here; from then on, onBefore and the later callbacks
					// toggle the view's enabled state for the request.
					likeOperation.setClickable(true);
					//进行点赞
					requestLike(pai.getId() + "", likeOperation);
				}
			});
		} else {
			Intent loginIntent = new Intent(context, LoginActivity.class);
			context.startActivity(loginIntent);
		}
	}

	/**
	 * Sends the toggle for the post id, given as a string. Exceptions from the view calls inside
	 * these callbacks are printed and swallowed.
	 */
	private void requestLike(String id, final LinearLayout likeView) {
		likeRequest.pinSide(id, 2, new ResponseCallback<SimpleReplyEntity>() {
			@Override
			public void onSuccess(SimpleReplyEntity response) {
				handleLikeResult(response);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				try {
					likeView.setEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
				try {
					adapter.notifyDataSetChanged();
					likeView.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Called from onSuccess and calls the base onSuccess itself. Only ret 0 applies the
			// change, and the new state is the opposite of the current flag, e.g. is_liked 0
			// becomes 1.
			public void handleLikeResult(SimpleReplyEntity entity) {
				super.onSuccess(entity);
				try {
					likeView.setEnabled(true);
					if (entity.getRet() == 0) {
						if (pai.getIs_liked() == 0) {
							//未点过赞
							updateLikeState(1);
						} else if (pai.getIs_liked() == 1) {
							//已点过赞,取消赞
							updateLikeState(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @params 修改赞的状态
	 */
	public void updateLikeState(int state) {
		// The flag is set first, and the count is read before it changes. Liking inserts the
		// user's id and avatar at index 0, creating the list if absent, and turns a like_num of 4
		// into 5. Unliking subtracts one and removes only the first entry whose user id matches.
		pai.setIs_liked(state);
		int likeNumber = pai.getLike_num();
		if (state == 1) {
			//点赞
			InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
			like.setUser_id(UserManager.getInstance().getUserId());
			like.setAvatar(UserManager.getInstance().getAvatar());
			if (pai.getLikes() == null) {
				ArrayList<InfoFlowPaiEntity.Like> likes = new ArrayList<>();
				pai.setLikes(likes);
			}
			pai.getLikes().add(0, like);
			pai.setLike_num(likeNumber + 1);
		} else if (state == 0) {
			//取消赞
			pai.setLike_num(likeNumber - 1);
			for (int i = 0; i < pai.getLikes().size(); i++) {
				if (pai.getLikes().get(i).getUser_id() == UserManager.getInstance().getUserId()) {
					pai.getLikes().remove(i);
					return;
				}
			}
		}
	}
}
