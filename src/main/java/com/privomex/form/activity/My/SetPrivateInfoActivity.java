/*
 * Shows and changes the user's privacy settings in four groups: who may see a user list, over what
 * time span, a friend privacy status, and who may send private chats. initData sets the content
 * view, binds the views, creates the two request clients and the progress dialog, loads the
 * current settings, then wires every option view to this activity's onClick. onClick turns the
 * tapped view into a numeric code and calls one of three save methods. Each save sends a request
 * with the progress dialog shown, and on a zero ret redraws that group's check marks through an
 * update*View method. Each update*View method marks at most one option in its group and clears the
 * rest.
 */
package com.privomex.form.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.privomex.form.R;
import com.privomex.form.api.ApiClient;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.entity.SettingPrivacyEntity;
import com.privomex.form.entity.my.PrivateStatusEntity;

/**
 * Every option view and the back button share the single onClick switch below instead of having
 * their own listener.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in initData and are null before that call, so no
     * method that touches them may run earlier.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    /**
     * Unlike the text options, the three friend-privacy rows show their selection through the
     * imvCheck image views and not through a drawable on the row itself.
     */
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    /**
     * Container for the friend-privacy rows; handleStatus shows it only when the loaded join
     * status is 1 or 2.
     */
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    /**
     * The four chat rows send the codes 0, 1, 2 and 9 in that order (see onClick).
     */
    @BindView(R.id.tv_chat_all)
    TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans)
    TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow)
    TextView tvChatFollow;
    @BindView(R.id.tv_chat_none)
    TextView tvChatNone;

    /**
     * Last confirmed "who" code, 0 to 4. It is set from the loaded status and after a successful
     * save with attr 0.
     */
    private int userListWho;
    /**
     * Last confirmed time-span code, 0 to 3, where 0 is the all-time option and 3 is the ten-day
     * option. It is set from the loaded status and after a successful save with attr 1.
     */
    private int userListHowLong;
    /**
     * Chat privacy code as read from the server in handleStatus.
     */
    private int chatPrivacyStatus;

    /**
     * Shown only while a save request runs; the initial load uses loadingView instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Used only by loadPrivacyStatus, including reloads from the failed-state retry.
     */
    private ApiClient<PrivateStatusEntity> statusRequest;
    /**
     * One client shared by all three save methods.
     */
    private ApiClient<SettingPrivacyEntity> settingRequest;

    /**
     * The layout is set in initData rather than here.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because binding looks views up in the
        // content view and fails on missing ids.
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Removes the toolbar's default content insets so custom toolbar content starts at the
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        settingRequest = new ApiClient<>();
        statusRequest = new ApiClient<>();
        // Built once and reused by every save; each save shows it in onBefore and dismisses it in
        // onAfter.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The retry click that setupListeners attaches to loadingView calls loadPrivacyStatus
        // again, so a failed first load can be repeated.
        loadPrivacyStatus();
        setupListeners();
    }

    /**
     * Fetches the saved settings. Success goes to handleStatus, and a transport error switches
     * loadingView to its failed state with the request id.
     */
    private void loadPrivacyStatus() {
        // loadingView comes from BaseActivity; the null check only guards showing the spinner.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        statusRequest.requestPrivacyStatus(new ResponseCallback<PrivateStatusEntity>() {
            @Override
            public void onSuccess(PrivateStatusEntity response) {
                handleStatus(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // From the failed state the user can tap to retry, which reruns this whole load.
                loadingView.showFailed(false, id);
            }

            // On ret 0 this dismisses the loading view, then redraws and stores the who and
            // time-span codes, sets the friend section's visibility, and finally stores and
            // redraws the chat code. Any other ret shows the failed state with ret as the id.
            // Example: join_status_me 0 hides llFriend and its check marks stay unset; 2 shows it
            // and marks the row for privacy_status; a value such as 3 leaves the visibility from
            // the layout untouched.
            public void handleStatus(PrivateStatusEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        // The view is redrawn from the same server value that is stored in the
                        // field on the next line, so the two cannot disagree.
                        updateUserListWhoView(response.getData().getUser_list_who());
                        userListWho = response.getData().getUser_list_who();
                        updateUserListHowLongView(response.getData().getUser_list_how_long());
                        userListHowLong = response.getData().getUser_list_how_long();
                        // Friend check marks are redrawn only when the section is made visible.
                        if (response.getData().getJoin_status_me() == 1
                                || response.getData().getJoin_status_me() == 2) {
                            llFriend.setVisibility(View.VISIBLE);
                            updatePrivacyStatusView(response.getData().getPrivacy_status());
                        } else if (response.getData().getJoin_status_me() == 0) {
                            llFriend.setVisibility(View.GONE);
                        }
                        chatPrivacyStatus = response.getData().getChat_privacy_status();
                        updateChatPrivacyView(response.getData().getChat_privacy_status());
                    } else {
                        //接口错误
                        loadingView.showFailed(false, response.getRet());
                    }
                } catch (Exception e) {
                    // Any exception, such as one caused by a null data block, is printed and
                    // otherwise ignored, so the screen keeps whatever was already updated.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存隐私信息接口
     */
    private void savePrivacySetting(final int attr, final int value) {
        // attr 0 selects the "who" group and attr 1 the time-span group; value is the option code
        // chosen in onClick. Both are final so the callback can read them after the request
        // returns.
        settingRequest.updateUserListPrivacy(attr, value, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                // The dialog is shown before the request starts and dismissed in onAfter, so it
                // covers the whole request.
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            // An error changes neither the stored codes nor the check marks.
            @Override
            public void onError(Request call, Exception e, int id) {

            }

            // Field and view change only when ret is 0 and is_success is true; any other attr is
            // ignored. Example: tapping the half-year option calls (1, 1), so userListHowLong
            // becomes 1 and only tvHalfYear gets the check icon.
            public void handleResponse(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (response.getData().isIs_success()) {
                            if (attr == 0) {
                                userListWho = value;
                                updateUserListWhoView(userListWho);
                            } else if (attr == 1) {
                                userListHowLong = value;
                                updateUserListHowLongView(userListHowLong);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveFriendStatus(final int status) {
        // status is 0, 1 or 2 for the open, friends-only and private rows, as mapped in onClick.
        settingRequest.updateFriendPrivacy(status, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleResponse(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        // No field stores the friend status; the visible check mark is the only
                        // local record. On this path only ret is checked, not is_success.
                        updatePrivacyStatusView(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveChatPrivacy(final int chatPrivacy) {
        // chatPrivacy is 0, 1, 2 or 9, matching the four chat rows.
        settingRequest.updateChatPrivacy(chatPrivacy, new ResponseCallback<SettingPrivacyEntity>() {
            @Override
            public void onSuccess(SettingPrivacyEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            public void handleResponse(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        // Only the check marks are redrawn here; the chatPrivacyStatus field is
                        // not assigned on this path.
                        updateChatPrivacyView(chatPrivacy);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called after bind in initData, because every view used here must already exist.
     */
    private void setupListeners() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);
        // The failed-state click reloads the settings; it is reached after either a transport
        // error or a nonzero ret in handleStatus.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivacyStatus();
            }
        });
    }

    /**
     * Closes the screen directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps each view id to a save call. The "who" codes rise from 0 to 4 down the list, while the
     * time-span codes run in reverse: ten days is 3, one month 2, half a year 1 and all time 0.
     * "No chat" uses 9 rather than 3. The black-list row opens BlackListActivity and saves
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_all_user:
                savePrivacySetting(0, 0);
                break;
            case R.id.tv_login:
                savePrivacySetting(0, 1);
                break;
            case R.id.tv_follow_fans:
                savePrivacySetting(0, 2);
                break;
            case R.id.tv_follow:
                savePrivacySetting(0, 3);
                break;
            case R.id.tv_self:
                savePrivacySetting(0, 4);
                break;
            case R.id.tv_ten_day:
                savePrivacySetting(1, 3);
                break;
            case R.id.tv_one_month:
                savePrivacySetting(1, 2);
                break;
            case R.id.tv_half_year:
                savePrivacySetting(1, 1);
                break;
            case R.id.tv_time_all:
                savePrivacySetting(1, 0);
                break;
            case R.id.tv_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.rl_friend_open:
                saveFriendStatus(0);
                break;
            case R.id.rl_friend_only:
                saveFriendStatus(1);
                break;
            case R.id.rl_friend_private:
                saveFriendStatus(2);
                break;
            case R.id.tv_chat_all:
                saveChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                saveChatPrivacy(1);
                break;
            case R.id.tv_chat_follow:
                saveChatPrivacy(2);
                break;
            case R.id.tv_chat_none:
                saveChatPrivacy(9);
                break;
            default:
                break;
        }
    }

    /**
     * 查看用户设置
     */
    private void updateUserListWhoView(int userListWho) {
        // Checks exactly one of the five "who" options for codes 0 to 4; any other code clears all
        // five.
        switch (userListWho) {
            case 0:
                setCheckIcon(tvAllUser, true);
                setCheckIcon(tvLogin, false);
                setCheckIcon(tvFollowFans, false);
                setCheckIcon(tvFollow, false);
                setCheckIcon(tvSelf, false);
                break;
            case 1:
                setCheckIcon(tvAllUser, false);
                setCheckIcon(tvLogin, true);
                setCheckIcon(tvFollowFans, false);
                setCheckIcon(tvFollow, false);
                setCheckIcon(tvSelf, false);
                break;
            case 2:
                setCheckIcon(tvAllUser, false);
                setCheckIcon(tvLogin, false);
                setCheckIcon(tvFollowFans, true);
                setCheckIcon(tvFollow, false);
                setCheckIcon(tvSelf, false);
                break;
            case 3:
                setCheckIcon(tvAllUser, false);
                setCheckIcon(tvLogin, false);
                setCheckIcon(tvFollowFans, false);
                setCheckIcon(tvFollow, true);
                setCheckIcon(tvSelf, false);
                break;
            case 4:
                setCheckIcon(tvAllUser, false);
                setCheckIcon(tvLogin, false);
                setCheckIcon(tvFollowFans, false);
                setCheckIcon(tvFollow, false);
                setCheckIcon(tvSelf, true);
                break;
            default:
                setCheckIcon(tvAllUser, false);
                setCheckIcon(tvLogin, false);
                setCheckIcon(tvFollowFans, false);
                setCheckIcon(tvFollow, false);
                setCheckIcon(tvSelf, false);
                break;
        }
    }

    /**
     * 设置多长时间可以查看
     */
    private void updateUserListHowLongView(int userListHowLong) {
        // Code 0 checks the all-time option and 3 the ten-day option, the reverse of their order
        // on screen; unknown codes clear all four.
        switch (userListHowLong) {
            case 0:
                setCheckIcon(tvTenDay, false);
                setCheckIcon(tvOneMonth, false);
                setCheckIcon(tvHalfYear, false);
                setCheckIcon(tvTimeAll, true);
                break;
            case 1:
                setCheckIcon(tvTenDay, false);
                setCheckIcon(tvOneMonth, false);
                setCheckIcon(tvHalfYear, true);
                setCheckIcon(tvTimeAll, false);
                break;
            case 2:
                setCheckIcon(tvTenDay, false);
                setCheckIcon(tvOneMonth, true);
                setCheckIcon(tvHalfYear, false);
                setCheckIcon(tvTimeAll, false);
                break;
            case 3:
                setCheckIcon(tvTenDay, true);
                setCheckIcon(tvOneMonth, false);
                setCheckIcon(tvHalfYear, false);
                setCheckIcon(tvTimeAll, false);
                break;
            default:
                setCheckIcon(tvTenDay, false);
                setCheckIcon(tvOneMonth, false);
                setCheckIcon(tvHalfYear, false);
                setCheckIcon(tvTimeAll, false);
                break;
        }
    }

    /**
     * 设置交友隐私设置
     */
    private void updatePrivacyStatusView(int privacyStatus) {
        // Shows the one check image for codes 0 to 2 and hides the other two; any other code hides
        // all three.
        switch (privacyStatus) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 配置或设置谁可以给我私信
     *
     * @param chatPrivacyStatus
     *     0：所有人
     *     1：关注和粉丝
     *     2：互相关注
     *     9:拒绝
     */
    private void updateChatPrivacyView(int chatPrivacyStatus) {
        // Code 9 marks the "none" row; codes such as 3 fall to default and clear all four marks.
        switch (chatPrivacyStatus) {
            case 0:
                setCheckIcon(tvChatAll, true);
                setCheckIcon(tvChatFollowFans, false);
                setCheckIcon(tvChatFollow, false);
                setCheckIcon(tvChatNone, false);
                break;
            case 1:
                setCheckIcon(tvChatAll, false);
                setCheckIcon(tvChatFollowFans, true);
                setCheckIcon(tvChatFollow, false);
                setCheckIcon(tvChatNone, false);
                break;
            case 2:
                setCheckIcon(tvChatAll, false);
                setCheckIcon(tvChatFollowFans, false);
                setCheckIcon(tvChatFollow, true);
                setCheckIcon(tvChatNone, false);
                break;
            case 9:
                setCheckIcon(tvChatAll, false);
                setCheckIcon(tvChatFollowFans, false);
                setCheckIcon(tvChatFollow, false);
                setCheckIcon(tvChatNone, true);
                break;
            default:
                setCheckIcon(tvChatAll, false);
                setCheckIcon(tvChatFollowFans, false);
                setCheckIcon(tvChatFollow, false);
                setCheckIcon(tvChatNone, false);
                break;
        }
    }

    /**
     * Draws the check icon at the right end of the text, or removes it.
     */
    private void setCheckIcon(TextView textView, boolean showIcon) {
        if (showIcon) {
            // A fresh drawable is loaded for each checked option.
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            // setCompoundDrawables uses the drawable's bounds as they are, so without this call
            // the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears all four compound drawables, including any left, top or bottom drawable the
            // view had.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
