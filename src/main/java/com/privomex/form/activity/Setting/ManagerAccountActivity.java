/*
 * Manages the saved login accounts as a swipe-to-delete list. setupAdapter loads the stored
 * accounts, adding the signed-in user first if that user is missing. Swiping a row of view type 1
 * reveals a delete item. Deleting another account removes it from storage and from the list, while
 * deleting the current account logs out through AccountListUtil and restarts the main tab. The
 * activity registers on the application bus in initData, unregisters in onDestroy, and refreshes
 * rows when index-based events arrive.
 */
package com.privomex.form.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.privomex.form.MainTabActivity;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.Setting.adapter.ManagerAccountAdapter;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.dao.helper.UserDbManager;
import com.privomex.form.event.AvatarChangedEvent;
import com.privomex.form.event.ItemUpdateEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.entity.cmd.UpdateUserInfoEvent;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.util.AccountListUtil;
import com.privomex.form.util.UserDataManager;
import com.privomex.form.util.DisplayUtil;
import com.privomex.form.util.SettingManager;

import java.util.List;

/**
 * 账号管理
 */
public class ManagerAccountActivity extends BaseActivity implements SwipeMenuItemClickListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.recyclerView)
	SwipeMenuRecyclerView recyclerView;
	ManagerAccountAdapter adapter;
	LinearLayoutManager layoutManager;

	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
			// Only rows of view type 1 get a menu. Each gets a single red delete item 70 dp wide
			// that fills the row height.
			if (viewType == 1) {
				int width = DisplayUtil.dp2px(context, 70);
				rightMenu.addMenuItem(new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.rgb(249, 63, 37))).setText("删除")
						.setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	};

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manager_account);
		setSlidrCanBack();
		ButterKnife.bind(this);
		toolbar.setContentInsetsAbsolute(0, 0);
		// Registration here is paired with the unregister call in onDestroy.
		MyApplication.getBus().register(this);
		setupAdapter();
		setupViews();
	}

	private void setupAdapter(){
		adapter = new ManagerAccountAdapter(this);
		layoutManager = new LinearLayoutManager(this);
		List<UserLoginEntity> loginArray = AccountListUtil.getAccounts();
		// If the signed-in uid has no saved entry, the current user is added and the list is read
		// again, so the adapter always sees that user.
		UserLoginEntity loginEntity =  AccountListUtil.findAccount(UserDataManager.getInstance().getUid());
		if(loginEntity == null){
			AccountListUtil.addAccount(UserDataManager.getInstance().getUserEntity());
			loginArray = AccountListUtil.getAccounts();
		}
		adapter.setData(loginArray);
	}

	private void setupViews(){
		recyclerView.setSwipeMenuCreator(swipeMenuCreator);
		recyclerView.setSwipeMenuItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在退出登录");
	}

	public void backClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// When the adapter reports changes, the main tab is restarted with CLEAR_TOP and restart
		// set before this screen finishes.
		if(adapter != null && adapter.isChanged()){
			Intent intent = new Intent(context, MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("restart", true);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onItemClick(SwipeMenuBridge menuBridge) {
		menuBridge.closeMenu();
		int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
		// The delete item is the only menu item, at position 0.
		if (menuPosition == 0) {
			// Data indices run one behind adapter positions, so adapter position 3 maps to data
			// index 2. The current-account check compares against the adapter position itself.
			final int position = adapterPosition - 1;
			if(adapter.getCurrentPosition() == adapterPosition){
				//当前账号 需要退出
				confirmLogout(position);
			}else {
				// The account is deleted from storage before it is removed from the in-memory
				// list, because both use the same data index.
				UserDbManager.getInstance().deleteAccount(adapter.getData().get(position));
				adapter.getData().remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private ProgressDialog progressDialog;
	/**
	 * index is a data index. The dialog stays up on success until the main tab restarts, and is
	 * dismissed only on failure.
	 */
	private void confirmLogout(final int index){
		AccountListUtil.logout(context, new AccountListUtil.LogoutListener(){
			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onSuccess() {
				// Saved login data is cleared and the account row deleted before the main tab is
				// restarted with the restart flag.
				SettingManager.getInstance().clearLoginData();
				UserDbManager.getInstance().deleteAccount(adapter.getData().get(index));
				Intent intent = new Intent(context,MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("restart", true);
				startActivity(intent);
			}

			@Override
			public void onFailed(String msg) {
				progressDialog.dismiss();
				Toast.makeText(context,"退出登录失败……",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(this);
	}

	/**
	 * Refresh and avatar events redraw the row at the event's index, and ItemUpdateEvent updates
	 * it. UpdateUserInfoEvent reloads the whole account list instead.
	 */
	public void onEventMainThread(RefreshEvent event) {
		int index = event.getIndex();
		adapter.refreshItem(index);
	}

	public void onEventMainThread(AvatarChangedEvent event){
		int index = event.getIndex();
		adapter.refreshItem(index);
	}

	public void onEventMainThread(ItemUpdateEvent event) {
		int index = event.getIndex();
		adapter.updateItem(index);
	}

	public void onEvent(UpdateUserInfoEvent event) {
		List<UserLoginEntity> loginArray = AccountListUtil.getAccounts();
		adapter.setData(loginArray);
	}
}
