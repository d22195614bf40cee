/*
 * Keeps a local table of the accounts that have logged in on this device and signs back into them.
 * The save methods build a UserLoginEntity with a login type (0 quick, 1 password, 2 phone, 3
 * third-party, as set by saveQuickLogin through saveThirdPartyLogin) and merge it into the table
 * by uid, while the shouldShowLimitFor methods stop new accounts at 300 rows. loginByEntity
 * dispatches on that type: password and third-party rows are first checked for expiry against the
 * logout time that markLoggedOut records, then sent to the server. On success the current account
 * is logged out, the row is saved and the new user data is applied. logoutCurrentAccount and
 * applyLoginResult clear shared state held in UserManager, SettingManager, MyApplication and
 * cookies, and announce changes on MyApplication's bus.
 */
package com.privomex.form.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.greendao.UserLoginEntityDao;
import com.hyphenate.EMCallBack;
import com.umeng.message.UTrack;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.activity.LoginActivity;
import com.privomex.form.activity.login.LoginSmsActivity;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.dao.manager.DaoManager;
import com.privomex.form.event.AvatarChangedEvent;
import com.privomex.form.event.LoginStateEvent;
import com.privomex.form.event.RefreshEvent;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.login.UserLoginEntity;
import com.privomex.form.js.system.SystemCookieUtil;
import com.privomex.form.wedgit.TwoButtonDialog;
import com.privomex.form.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields: everything it keeps lives in the login table reached through
 * DaoManager.userLogin() and in the app-wide singletons it clears.
 */
public class AccountManager {
	/**
	 * Type 0 stores no password; when a row for the uid already exists, saveOrUpdateLogin leaves
	 * that row's stored password, openId and unionId as they were.
	 */
	public static void saveQuickLogin(UserDataEntity userDataEntity) {
		UserLoginEntity userLoginEntity = new UserLoginEntity();
		userLoginEntity.setLoginType(0);
		userLoginEntity.setUserName(userDataEntity.getUsername());
		userLoginEntity.setLoginTime(System.currentTimeMillis());
		userLoginEntity.setPhone(userDataEntity.getPhone());
		userLoginEntity.setAvatar(userDataEntity.getFaceurl());
		userLoginEntity.setUid(userDataEntity.getUid());
		userLoginEntity.setIsWrong(false);
		saveOrUpdateLogin(userLoginEntity);
	}

	/**
	 * The password stored here is what loginWithSavedPassword later reads back through
	 * getDecodeUserPassword and sends to the server.
	 */
	public static void savePasswordLogin(UserDataEntity userDataEntity, String password) {
		UserLoginEntity userLoginEntity = new UserLoginEntity();
		userLoginEntity.setLoginType(1);
		userLoginEntity.setUserName(userDataEntity.getUsername());
		userLoginEntity.setUserPassword(password);
		userLoginEntity.setLoginTime(System.currentTimeMillis());
		userLoginEntity.setPhone(userDataEntity.getPhone());
		userLoginEntity.setAvatar(userDataEntity.getFaceurl());
		userLoginEntity.setUid(userDataEntity.getUid());
		userLoginEntity.setIsWrong(false);
		saveOrUpdateLogin(userLoginEntity);
	}

	/**
	 * The phone comes from the argument rather than from userDataEntity; loginByEntity later hands
	 * this stored phone to the SMS login screen.
	 */
	public static void savePhoneLogin(UserDataEntity userDataEntity, String phone) {
		UserLoginEntity userLoginEntity = new UserLoginEntity();
		userLoginEntity.setLoginType(2);
		userLoginEntity.setUserPassword("");
		userLoginEntity.setUserName(userDataEntity.getUsername());
		userLoginEntity.setLoginTime(System.currentTimeMillis());
		userLoginEntity.setAvatar(userDataEntity.getFaceurl());
		userLoginEntity.setPhone(phone);
		userLoginEntity.setUid(userDataEntity.getUid());
		saveOrUpdateLogin(userLoginEntity);
	}

	/**
	 * type, openId and unionId are the keys that shouldShowLimitForThirdParty matches and that
	 * loginWithThirdParty sends to queryThirdPartyBind.
	 */
	public static void saveThirdPartyLogin(UserDataEntity userDataEntity, String type, String openId, String unionId) {
		UserLoginEntity userLoginEntity = new UserLoginEntity();
		userLoginEntity.setUserName(userDataEntity.getUsername());
		userLoginEntity.setLoginTime(System.currentTimeMillis());
		userLoginEntity.setUserPassword("");
		userLoginEntity.setLoginType(3);
		userLoginEntity.setOpenId(openId);
		userLoginEntity.setUnionId(unionId);
		userLoginEntity.setThirdLoginType(type);
		userLoginEntity.setAvatar(userDataEntity.getFaceurl());
		userLoginEntity.setPhone(userDataEntity.getPhone());
		userLoginEntity.setUid(userDataEntity.getUid());
		saveOrUpdateLogin(userLoginEntity);
	}

	/**
	 * Uid is the merge key: an existing row is updated in place, so the table keeps at most one
	 * row per uid, which the unique() lookups in this class rely on. Fields common to all types
	 * are copied first, and the switch then copies only what the new type carries. For example, a
	 * quick login (type 0) over a password row changes the type to 0 but keeps the old password.
	 * LogoutTime is never copied, so expiry still counts from the last markLoggedOut.
	 */
	private static void saveOrUpdateLogin(UserLoginEntity entity) {
		UserLoginEntity existLogin = DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.Uid
				.eq(entity.getUid())).unique();
		if (existLogin != null) {
			existLogin.setLoginType(entity.getLoginType());
			existLogin.setUserName(entity.getUserName());
			existLogin.setLoginTime(entity.getLoginTime());
			existLogin.setAvatar(entity.getAvatar());
			existLogin.setPhone(entity.getPhone());
			existLogin.setIsWrong(entity.getIsWrong());
			switch (entity.getLoginType()) {
				case 1:
					existLogin.setUserPassword(entity.getDecodeUserPassword());
					break;
				case 2:
					existLogin.setPhone(entity.getPhone());
					existLogin.setUserPassword(entity.getDecodeUserPassword());
					break;
				case 3:
					existLogin.setThirdLoginType(entity.getThirdLoginType());
					existLogin.setOpenId(entity.getOpenId());
					existLogin.setUnionId(entity.getUnionId());
					existLogin.setUserPassword(entity.getDecodeUserPassword());
					break;
				default:
					Logger.debug("");

			}
			DaoManager.userLogin().save(existLogin);
		} else {
			DaoManager.userLogin().save(entity);
		}
	}

	/**
	 * Returns true only for a username with no stored row while the limit is reached. Because of
	 * &&, known accounts are never blocked and never see the dialog. Example: with 300 rows
	 * stored, a new name shows the dialog and returns true, while a stored name returns false
	 * without counting.
	 */
	public static boolean shouldShowLimitForName(Context context, String userName) {
		UserLoginEntity existLogin = DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.UserName
				.eq(userName)).unique();
		return existLogin == null && showAccountLimitDialog(context);
	}

	public static boolean shouldShowLimitForThirdParty(Context context, String thirdLoginType, String openId, String unionId) {
		// The three where clauses combine with AND, so a row counts as known only if type, openId
		// and unionId all match.
		UserLoginEntity existLogin = DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties
				.ThirdLoginType.eq(thirdLoginType)).where(UserLoginEntityDao.Properties.OpenId
				.eq(openId)).where(UserLoginEntityDao.Properties.UnionId
				.eq(unionId)).unique();
		return existLogin == null && showAccountLimitDialog(context);
	}

	public static boolean shouldShowLimitForPhone(Context context, String phone) {
		UserLoginEntity existLogin = DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.Phone
				.eq(phone)).unique();
		return existLogin == null && showAccountLimitDialog(context);
	}

	/**
	 * A true result means the limit dialog is already on screen; false means nothing was shown.
	 */
	public static boolean showAccountLimitDialog(Context context) {
		if (isAccountLimitReached()) {
			final ConfirmDialog dialog = ConfirmDialog.create(context)
					.setTitleText("账号上限提示")
					.setContentText("每台设备最多可同时绑定300个账号")
					.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
					.setButtonText("我知道了")
					.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
			dialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return true;
		}
		return false;
	}

	private static boolean isAccountLimitReached() {
		// Counts stored rows of every type. Because listAllLogins returns an empty list when the
		// query fails, a failed query reads as below the limit.
		return listAllLogins().size() >= 300;
	}

	/**
	 * Only password logins (type 1), newest login time first; rows of other types are left out.
	 */
	public static List<UserLoginEntity> listActiveLogins() {
		return DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.LoginType
				.eq(1)).orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
	}

	/**
	 * A uid with no stored row is ignored.
	 */
	public static void deleteLogin(int uid) {
		UserLoginEntity userLoginEntity = findLoginByUid(uid);
		if (userLoginEntity != null) {
			DaoManager.userLogin().delete(userLoginEntity);
		}
	}

	public static List<UserLoginEntity> listAllLogins() {
		try {
			return DaoManager.userLogin().queryBuilder().orderDesc(UserLoginEntityDao.Properties.LoginTime).list();
		} catch (Exception ex) {
			ex.printStackTrace();
			return new ArrayList<>();
		}
	}

	/**
	 * For type 2 the listener is called without a null check, so it must be non-null there. Type 0
	 * only opens the login screen and calls no listener method.
	 */
	public static void loginByEntity(final Context context, final UserLoginEntity entity, final LoginListener listener) {
		switch (entity.getLoginType()) {
			case 1:
				loginWithSavedPassword(context, entity, listener);
				break;
			case 3:
				loginWithThirdParty(context, entity, listener);
				break;
			case 2:
				listener.onSmsLoginRequired();
				openSmsLogin(context, entity.getPhone());
				break;
			case 0:
				// Every route into LoginActivity in this class passes check_login as false.
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("check_login", false);
				context.startActivity(intent);
				break;
			default:
				Logger.error("不支持的登录类型");
		}
	}

	/**
	 * Checks run in order: time since last logout, then the stored isWrong flag, then the server
	 * request. Each early exit reports onLoginError with an empty message and shows a dialog whose
	 * button opens LoginActivity prefilled with the username.
	 */
	private static void loginWithSavedPassword(final Context context, final UserLoginEntity entity, final LoginListener listener) {
		if (isLoginExpired(entity.getLogoutTime())) {
			if (listener != null) {
				listener.onLoginError("");
			}
			final ConfirmDialog dialog = ConfirmDialog.create(context);
			dialog.setTitleText("登录已过期")
					.setContentText("该账号已超过90天未登录，请重新输入密码登录")
					.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
					.setButtonText("重新登录")
					.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
			dialog.show();
			dialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("username", entity.getUserName());
					intent.putExtra("check_login", false);
					context.startActivity(intent);

				}
			});
			return;
		}
		if (entity.getIsWrong()) {
			final ConfirmDialog dialog = ConfirmDialog.create(context);
			dialog.setTitleText("密码错误")
					.setContentText("该账号的密码已修改，请重新输入密码登录")
					.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
					.setButtonText("重新登录")
					.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
			dialog.show();
			dialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("username", entity.getUserName());
					intent.putExtra("check_login", false);
					context.startActivity(intent);
				}
			});
			if (listener != null) {
				listener.onLoginError("");
			}
			return;
		}
		UserApi2<UsersEntity> usersApi2 = new UserApi2<>();
		// Sends the same getDecodeUserPassword value that savePasswordLogin writes back on
		// success.
		usersApi2.login(entity.getUserName(), entity.getDecodeUserPassword(), new ResponseCallback<UsersEntity>() {
			@Override
			public void onSuccess(UsersEntity usersEntity) {
				onUsersResult(usersEntity);
			}

			@Override
			public void onBefore(com.squareup.okhttp.Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
				super.onError(request, e, id);

				if (listener != null) {
					listener.onLoginError("");
				}
			}

			public void onUsersResult(final UsersEntity usersEntity) {
				// Forwards to the base callback's onSuccess before acting on the result code.
				super.onSuccess(usersEntity);

				if (usersEntity.getRet() == 0) {
					// Ret 0: the current account is always logged out first. Both logout outcomes
					// save the row, apply the result and report success, so a failed logout never
					// blocks the switch.
					logoutCurrentAccount(context, new LogoutListener() {
						@Override
						public void onLogoutSuccess() {
							savePasswordLogin(usersEntity.getData(), entity.getDecodeUserPassword());
							applyLoginResult(context, usersEntity);
							if (listener != null) {
								listener.onLoginSuccess();
							}
						}

						@Override
						public void onLogoutError(String message) {
							savePasswordLogin(usersEntity.getData(), entity.getDecodeUserPassword());
							applyLoginResult(context, usersEntity);
							if (listener != null) {
								listener.onLoginSuccess();
							}

						}

						@Override
						public void onLogoutStart() {

						}
					});
				} else if (usersEntity.getRet() == 2) {
					// Ret 2: marks the passed entity as wrong, so a repeat call with the same
					// object stops at the isWrong check without sending a request.
					entity.setIsWrong(true);
					refusalShown();
					final ConfirmDialog dialog = ConfirmDialog.create(context);
					dialog.setTitleText("密码错误")
							.setContentText("该账号的密码已修改，请重新输入密码登录")
							.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
							.setButtonText("重新登录")
							.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
					dialog.show();
					dialog.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(context, LoginActivity.class);
							intent.putExtra("username", entity.getUserName());
							intent.putExtra("check_login", false);
							context.startActivity(intent);
						}
					});
					if (listener != null) {
						listener.onLoginError("");
					}
				} else if (usersEntity.getRet() == 4) {
					// Ret 4 ends with an empty message; any other code passes the server's text to
					// the listener.
					if (listener != null) {
						listener.onLoginError("");
					}
				} else {
					if (listener != null) {
						listener.onLoginError(usersEntity.getText());
					}
				}
			}
		});
	}

	/**
	 * Used for type 2 rows, which savePhoneLogin stores with an empty password. The button opens
	 * LoginSmsActivity with the stored phone as the phone extra.
	 */
	private static void openSmsLogin(final Context context, final String phone) {
		final ConfirmDialog dialog = ConfirmDialog.create(context);
		dialog.setTitleText("短信验证登录")
				.setContentText("该账号使用手机验证码登录，请重新获取验证码")
				.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
				.setButtonText("去验证")
				.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
		dialog.show();
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginSmsActivity.class);
				intent.putExtra("phone", phone);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Has the same expiry check as password login but no isWrong check. The binding is then
	 * queried with the stored openId, type and unionId.
	 */
	private static void loginWithThirdParty(final Context context, final UserLoginEntity entity, final LoginListener listener) {
		if (isLoginExpired(entity.getLogoutTime())) {
			if (listener != null) {
				listener.onLoginError("");
			}

			final ConfirmDialog dialog = ConfirmDialog.create(context);
			dialog.setTitleText("登录已过期")
					.setContentText("该账号已超过90天未登录，请重新输入密码登录")
					.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
					.setButtonText("重新登录")
					.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
			dialog.show();
			dialog.setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("username", entity.getUserName());
					intent.putExtra("check_login", false);
					context.startActivity(intent);
					dialog.dismiss();
				}
			});
			return;
		}
		UserApi2<UsersEntity> api2 = new UserApi2<>();
		// Held in finals so the callbacks save the row under the same keys that were queried.
		final String openId = entity.getOpenId();
		final String thirdLoginType = entity.getThirdLoginType();
		final String unionId = entity.getUnionId();
		api2.queryThirdPartyBind(openId, thirdLoginType,
				unionId, new ResponseCallback<UsersEntity>() {
					@Override
					public void onSuccess(UsersEntity response) {
						onUsersResult(response);
					}

					@Override
					public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
						super.onError(request, e, id);
						if (listener != null) {
							listener.onLoginError("");
						}
					}

					public void onUsersResult(final UsersEntity usersEntity) {
						super.onSuccess(usersEntity);
						if (usersEntity.getRet() == 0) {
							// Unlike password login, a logout runs only when someone is logged in.
							// Otherwise the row is saved and the result applied at once.
							if (UserManager.getInstance().isLogin()) {
								logoutCurrentAccount(context, new LogoutListener() {
									@Override
									public void onLogoutSuccess() {
										saveThirdPartyLogin(usersEntity.getData(), thirdLoginType,
												openId, unionId);
										applyLoginResult(context, usersEntity);
										if (listener != null) {
											listener.onLoginSuccess();
										}
									}

									@Override
									public void onLogoutError(String message) {
										saveThirdPartyLogin(usersEntity.getData(), thirdLoginType,
												openId, unionId);
										applyLoginResult(context, usersEntity);
										if (listener != null) {
											listener.onLoginSuccess();
										}
									}

									@Override
									public void onLogoutStart() {

									}
								});
							} else {
								saveThirdPartyLogin(usersEntity.getData(), thirdLoginType,
										openId, unionId);
								applyLoginResult(context, usersEntity);
								if (listener != null) {
									listener.onLoginSuccess();
								}
							}
						} else if (usersEntity.getRet() == 4) {
							if (listener != null) {
								listener.onLoginError("");
							}
						} else if (usersEntity.getRet() == 1008) {
							// 1008 shows a dialog pointing the user to password login. Other
							// unknown codes toast the server text, where + "" still yields a
							// string when the text is null.
							final ConfirmDialog dialog = ConfirmDialog.create(context);
							dialog.setTitleText("账号未绑定")
									.setContentText("该第三方账号已解除绑定，请用账号密码登录")
									.setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
									.setButtonText("去登录")
									.setButtonColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
							dialog.show();
							dialog.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context,
											LoginActivity.class);
									intent.putExtra("username", entity.getUserName());
									intent.putExtra("check_login", false);
									context.startActivity(intent);
									dialog.dismiss();
								}
							});
							if (listener != null) {
								listener.onLoginError("");
							}
						} else {
							Toast.makeText(context, usersEntity.getText() + "", Toast.LENGTH_SHORT)
									.show();
							refusalShown();
							if (listener != null) {
								listener.onLoginError(usersEntity.getText());
							}
						}
					}
				});
	}

	/**
	 * onLogoutStart runs synchronously before the logout request, and success or error arrives
	 * later from the EMCallBack. Callers in this class treat both outcomes alike.
	 */
	public static void logoutCurrentAccount(final Context context, final LogoutListener listener) {
		listener.onLogoutStart();
		MyApplication.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				try {
					SystemCookieUtil.removeCookie(context);
					try {
						// Reads the uid before clearUserInfo runs below. An exception here is
						// swallowed, and a failed removal reported to the callback is only logged.
						MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance()
								.getUid() + "", "kUMessageAliasTypeUserId", new UTrack
								.ICallBack() {
							@Override
							public void onMessage(final boolean isSuccess, final String message) {
								if (!isSuccess && message != null) {
									Log.e("accountManager", "removeAlias--->" + message);
								}

							}
						});
					} catch (Exception e) {
						// a failed alias removal does not stop the logout
					}
					// Reads the uid from UserManager before clearUserInfo runs. The time it stamps
					// on the row is what isLoginExpired later measures from.
					markLoggedOut(UserManager.getInstance().getUid());
					UserManager.getInstance().clearUserInfo();
					SettingManager.getInstance().clearUserSettings();
					MyApplication.getInstance().getParentForumsList().clear();
					MyApplication.getInstance().setContactsDataEntity(null);
					MyApplication.getInstance().setGroupEntityList(null);
					// Posted after the user state has been cleared, so subscribers reading
					// UserManager find it already empty.
					MyApplication.getBus().post(new LoginStateEvent());
					MyApplication.mTags.clear();
					listener.onLogoutSuccess();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int i, final String s) {
				// The SDK's code and text are dropped; listeners always get the same fixed
				// message.
				listener.onLogoutError("退出登录失败");
			}

			@Override
			public void onProgress(int i, final String s) {

			}
		});
	}

	/**
	 * Only an existing row is stamped; this time is what isLoginExpired compares against.
	 */
	public static void markLoggedOut(int uid) {
		UserLoginEntity existLoginEntity = findLoginByUid(uid);
		if (existLoginEntity != null) {
			existLoginEntity.setLogoutTime(System.currentTimeMillis());
			DaoManager.userLogin().save(existLoginEntity);
		}
	}

	public static UserLoginEntity findLoginByUid(int uid) {
		return DaoManager.userLogin().queryBuilder().where(UserLoginEntityDao.Properties.Uid
				.eq(uid)).unique();
	}

	// a saved login is no longer usable once more than 90 days have passed since logout
	private static boolean isLoginExpired(long logoutTime) {
		// The elapsed milliseconds pass through CrashUtils.toDays and are truncated to int before
		// being compared with CrashUtils.days(90). The result is true only strictly above that
		// bound.
		int duration = (int) CrashUtils.toDays(System.currentTimeMillis() - logoutTime);
		return duration > CrashUtils.days(90);
	}

	/**
	 * A uid with no stored row counts as expired.
	 */
	public static boolean isLoginExpiredOrMissing(int uid) {
		UserLoginEntity entity = findLoginByUid(uid);
		return entity == null || isLoginExpired(entity.getLogoutTime());
	}

	/**
	 * Clears the previous user's settings, cookies, forum list and user info before storing the
	 * new UserDataEntity. It then posts a RefreshEvent carrying the new uid and has_received
	 * value.
	 */
	public static void applyLoginResult(Context context, UsersEntity result) {
		SettingManager.getInstance().clearUserSettings();
		SystemCookieUtil.removeCookie(context);
		MyApplication.getInstance().getParentForumsList().clear();
		UserManager.getInstance().clearUserInfo();
		UserDataEntity userData = result.getData();
		DaoManager.userData().save(userData);
		RefreshEvent event = new RefreshEvent();
		event.setUid(result.getData().getUid());
		event.setHasReceived(result.getData().getHas_received());
		MyApplication.getBus().post(event);
	}

	/**
	 * Does nothing when logged out or when the current uid has no row. Otherwise it copies
	 * UserManager's avatar into the row and posts an AvatarChangedEvent for that uid.
	 */
	public static void updateCurrentAvatar() {
		if (UserManager.getInstance().isLogin()) {
			UserLoginEntity entity = findLoginByUid(UserManager.getInstance().getUid());
			if (entity != null) {
				entity.setAvatar(UserManager.getInstance().getAvatar());
				DaoManager.userLogin().save(entity);
				AvatarChangedEvent event = new AvatarChangedEvent();
				event.setUid(UserManager.getInstance().getUid());
				MyApplication.getBus().post(event);
			}
		}
	}

	/**
	 * phone is shown as the dialog text. The username is read before any logout runs, so
	 * LoginActivity is prefilled with the account being logged out. new Handler() binds to the
	 * calling thread's Looper, so this must be called on a thread that has one, such as the main
	 * thread.
	 */
	public static void showReloginDialog(final Context context, String phone) {
		final String username = UserManager.getInstance().getUserName();
		final Handler handler = new Handler();
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在退出登录");
		final TwoButtonDialog dialog = new TwoButtonDialog(context);
		dialog.setContent(phone, "退出", "重新登录");

		dialog.getContentView()
				.setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
		dialog.getLeftButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
		// Left button: log out only. The spinner shown at onLogoutStart is dismissed 1000 ms after
		// either outcome.
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				logoutCurrentAccount(context, new LogoutListener() {
					@Override
					public void onLogoutStart() {
						progressDialog.show();
					}

					@Override
					public void onLogoutSuccess() {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						}, 1000);
					}

					@Override
					public void onLogoutError(String message) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						}, 1000);
					}
				});

			}
		});
		dialog.getRightButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
		// Right button: log out, then after 1000 ms dismiss the spinner and open LoginActivity
		// with the saved username, whether or not the logout succeeded.
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
				logoutCurrentAccount(context, new LogoutListener() {
					@Override public void onLogoutStart() {
						progressDialog.show();
					}

					@Override public void onLogoutSuccess() {
						handler.postDelayed(new Runnable() {
							@Override public void run() {
								progressDialog.dismiss();
								Intent intent = new Intent(context, LoginActivity.class);
								intent.putExtra("username", username);
								intent.putExtra("check_login", false);
								context.startActivity(intent);
							}
						}, 1000);

					}

					@Override public void onLogoutError(String message) {
						handler.postDelayed(new Runnable() {
							@Override public void run() {
								progressDialog.dismiss();
								Intent intent = new Intent(context, LoginActivity.class);
								intent.putExtra("username", username);
								intent.putExtra("check_login", false);
								context.startActivity(intent);
							}
						}, 1000);

					}
				});
			}
		});
	}

	/**
	 * onLoginError gets an empty message after the expiry, wrong-password and unbound dialogs,
	 * after ret 4 and after request errors; only other server codes pass their text.
	 */
	public interface LoginListener {
		void onLoginSuccess();
		void onLoginError(String message);
		void onSmsLoginRequired();
	}
	public interface LogoutListener {
		void onLogoutStart();
		void onLogoutError(String message);
		void onLogoutSuccess();
	}
}
