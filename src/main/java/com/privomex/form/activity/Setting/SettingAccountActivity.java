/*
 * Runs the account settings screen: changing the password, binding or changing the login phone or
 * email, setting up the pay password, managing shipping addresses, the auth center, and binding or
 * unbinding QQ, WeChat and Weibo. initData builds the views, registers on the application bus and
 * fetches the current third-party binding status, while onResume loads the cached user data and
 * shows the masked phone or email. A bind starts either a web page through CameraLauncher or a
 * ThirdPartyLogin that reports back through ActivityHandler; a bus ThirdLoginEvent tagged
 * "from_acc_set" is handled the same way, and both lead to updateThirdBind with action 0. An
 * unbind is confirmed in a dialog and then calls updateThirdBind with action 1. The three bound
 * flags are the shared state, and setBindState draws them on the row labels.
 */
package com.privomex.form.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.squareup.okhttp.Request;
import com.privomex.form.MyApplication;
import com.privomex.form.R;
import com.privomex.form.api.ShopRequests;
import com.privomex.form.activity.My.AuthApplyListActivity;
import com.privomex.form.activity.My.BindPhoneActivity;
import com.privomex.form.activity.My.VerifyBindPhoneActivity;
import com.privomex.form.activity.My.wallet.ManageShippingAddressActivity;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.base.BaseActivity;
import com.privomex.form.event.ShareEvents.login.ThirdLoginEvent;
import com.privomex.form.entity.BaseResultEntity;
import com.privomex.form.entity.UserDataEntity;
import com.privomex.form.entity.home.BaseSettingDataEntity;
import com.privomex.form.entity.wallet.BindThirdEntity;
import com.privomex.form.util.CameraLauncher;
import com.privomex.form.util.ThirdPartyLogin;
import com.privomex.form.util.UserManager;
import com.privomex.form.util.AppUtils;
import com.privomex.form.util.SettingManager;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.wedgit.ConfirmDialog;
import com.privomex.form.wedgit.ConfirmDialog2;

import java.lang.ref.WeakReference;

/**
 * A single click listener serves every row; onClick switches on the view id, and each row's
 * listener is attached once in setClickListeners.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * The rows inside payLayout (settingPayLayout, findPayLayout) can only be reached while
     * setupViews leaves payLayout visible.
     */
    private LinearLayout changePasswordLayout, bindMobileLayout, bindQqLayout, bindWxLayout, bindWeiboLayout, settingPayLayout, findPayLayout, manageAddressLayout, authCenterLayout, payLayout;
    // 0-绑定，1-绑定中，2-已绑定，3-解绑中
    private TextView mobileText, settingPayText, bindMobileText, bindQqText, bindWxText, bindWeiboText, changeMobileText, bindPhoneText;
    /**
     * Created on first use in updateThirdBind and reused for every later bind or unbind request.
     */
    private ShopRequests<BaseResultEntity> updateBindRequest;
    /**
     * Created on first use in loadThirdBindStatus, so a retry reuses the same instance.
     */
    private ShopRequests<BindThirdEntity> bindThirdRequest;

    // 0-未绑定，1-已绑定
    private int qqBound, weiboBound, wxBound;
    /**
     * One dialog is shared by the QQ, WeChat and Weibo unbind flows; each click sets new OK and
     * cancel listeners, so only the most recent flow's actions run.
     */
    private ConfirmDialog2 promptDialog;
    /**
     * Used only by the pay-password rows when the account has no phone or email for the current
     * login type.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Passed to each ThirdPartyLogin so login results come back as messages; it is set to null in
     * onDestroy.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    // 判断当前时手机号登录还是邮箱号登录，0-hand phone login,1-email login
    private int loginType = 0;
    /**
     * Separator views that setupViews hides together with the rows of disabled platforms.
     */
    private View qqLine, weiboLine;
    /**
     * Filled in onResume from UserManager only while it is still null. Until it is filled, the
     * pay, phone and unbind actions show a data failure toast instead of going on.
     */
    private UserDataEntity userData;
    /**
     * Holds the most recent login helper so that onDestroy can release it; each bind click
     * replaces it with a new one.
     */
    private ThirdPartyLogin thirdPartyLogin;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view is set here rather than in initLayout, so findViews must run after this
        // line.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        // Read once per creation; it selects phone (0) or email (1) in every later check on this
        // screen.
        loginType = AccountTypeUtil.getLoginType();
        // The guard prevents a second registration if initData runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Every view field is null until this call, so setupViews, setClickListeners and the
        // callbacks must come after it.
        findViews();
        // 通过改变此属性去掉顶部的空白
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        setClickListeners();
        // Asynchronous: the labels stay in their layout state until the response arrives and
        // handleResult updates them.
        loadThirdBindStatus();
        setupVerifyTypeTexts();
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        changePasswordLayout = findViewById(R.id.ll_change_password);
        bindMobileLayout = findViewById(R.id.ll_bind_mobile);
        bindQqLayout = findViewById(R.id.ll_bind_qq);
        bindWxLayout = findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = findViewById(R.id.ll_bind_weibo);
        settingPayLayout = findViewById(R.id.ll_setting_pay);
        findPayLayout = findViewById(R.id.ll_find_pay);
        manageAddressLayout = findViewById(R.id.ll_manage_address);
        authCenterLayout = findViewById(R.id.ll_auth_center);
        payLayout = findViewById(R.id.ll_pay);

        mobileText = findViewById(R.id.tv_mobile);
        settingPayText = findViewById(R.id.tv_setting_pay);
        bindMobileText = findViewById(R.id.tv_bind_mobile);
        bindQqText = findViewById(R.id.tv_bind_qq);
        bindWxText = findViewById(R.id.tv_bind_wx);
        bindWeiboText = findViewById(R.id.tv_bind_weibo);
        changeMobileText = findViewById(R.id.tv_change_mobile);

        bindPhoneText = findViewById(R.id.tv_bind_phone);
        qqLine = findViewById(R.id.line_qq);
        weiboLine = findViewById(R.id.line_weibo);
    }

    /**
     * Hides rows according to server settings and build-time string resources. When no setting
     * data is cached, payLayout keeps the visibility given in the layout.
     */
    private void setupViews() {
        BaseSettingDataEntity settingData;
        if ((settingData = SettingManager.getInstance().getSettingData()) != null) {
            // Only open_pay == 1 shows the pay section; any other value, such as 0 or 2, hides it.
            if (settingData.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
        }
        // The platform switches are string resources compared as text, so only the exact value
        // "false" hides a row.
        if (getString(R.string.has_qq).equals("false")) {
            bindQqLayout.setVisibility(View.GONE);
            qqLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weixin).equals("false")) {
            bindWxLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
    }

    /**
     * The phone label uses fixed text while the email labels come from verify_mail, so both
     * wordings follow loginType.
     */
    private void setupVerifyTypeTexts() {
        if (loginType == 0) {
            bindPhoneText.setText("绑定手机");
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_phone)));
        } else {
            bindPhoneText.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            changeMobileText.setText(String.format("更换%s", getString(R.string.verify_mail)));
        }
    }

    private void setClickListeners() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);
        authCenterLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    /**
     * Fetches which platforms are already bound and records them in the bound flags. It shows the
     * loading view first. On a network error or a non-zero ret, it installs a retry click that
     * calls this method again.
     */
    private void loadThirdBindStatus() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (bindThirdRequest == null) {
            bindThirdRequest = new ShopRequests<>();
        }
        bindThirdRequest.fetchProfile(new ResponseCallback<BindThirdEntity>() {
            @Override
            public void onSuccess(BindThirdEntity response) {
                handleResult(response);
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
            public void onError(Request request, Exception ex, int code) {
                if (loadingView != null) {
                    loadingView.showError(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadThirdBindStatus();
                        }
                    });
                }
            }

            // ret 0 means success. Any other value shows the failed state with that code, and the
            // bound flags keep their current values.
            public void handleResult(BindThirdEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadThirdBindStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                    if (response.getData() != null) {
                        BindThirdEntity.BindThirdData data = response.getData();
                        // A platform counts as bound only if the server says so and its resource
                        // flag is exactly "true". For example, is_bind_qq = 1 with has_qq "false"
                        // leaves qqBound at 0. Flags are only ever raised here, never cleared.
                        if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBound = 1;
                            setBindState(bindQqText, 2);
                        }
                        if (data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                            wxBound = 1;
                            setBindState(bindWxText, 2);
                        }
                        if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBound = 1;
                            setBindState(bindWeiboText, 2);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that AppUtils treats as a fast double click, so two dialogs or two login
        // flows are not started from one tap.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_auth_center:
                startActivity(new Intent(context, AuthApplyListActivity.class));
                break;
            case R.id.ll_change_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            // 交易密码的设置
            case R.id.ll_setting_pay:
            case R.id.ll_find_pay:
                // Both pay-password rows need the user's contact data, and without it nothing
                // further happens.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pay password can be set only when the contact for the current login type
                // exists. For example, loginType 1 with an empty email shows the dialog that
                // offers BindPhoneActivity.
                if ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone())) || (loginType == 1
                        && !TextUtils.isEmpty(userData.getEmail()))) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                } else {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                    }
                    if (loginType == 0) {
                        confirmDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    } else {
                        confirmDialog.showInfo(String.format("还没有绑定%s,是否立即去绑定？", getString(R.string.verify_mail)), "去绑定", "取消");
                    }
                    // Listeners are set again on every click, because the dialog is reused and
                    // keeps the last listeners it was given.
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_manage_address:
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
                break;
            case R.id.ll_pay:
                break;

            // 绑定手机或者更换手机号，取决于自己有没有绑定了手机号，如果已经绑定了手机，因去到验证当前手机号
            case R.id.ll_bind_mobile:
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The inverse of the pay-password check: a missing contact for the login type goes
                // to binding, and an existing one goes to verifying the current contact first.
                if ((loginType == 0 && TextUtils.isEmpty(userData.getPhone())) || (loginType == 1 && TextUtils
                        .isEmpty(userData
                                .getEmail()))) {
                    startActivity(new Intent(context, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                }
                break;
            case R.id.ll_bind_qq:
                if (qqBound == 0) {// 没有绑定，进行直接绑定
                    // When the web flow is switched on, the bind page opens with the
                    // "from_acc_set" tag, which is the same value onEvent accepts.
                    if (getString(R.string.qq_web).equals("true")) {
                        String url = getString(R.string.qq_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, url, bundle);
                    } else {
                        // The false argument and this activity are passed through to
                        // ThirdPartyLogin; its result comes back on handler and is handled by
                        // ActivityHandler.
                        thirdPartyLogin = new ThirdPartyLogin(QQ.NAME, context, false, this);
                        thirdPartyLogin.setHandler(handler);
                        thirdPartyLogin.login();
                    }
                } else {
                    // The dialog is created before the null check on userData, so a failed check
                    // still leaves it ready for the next click.
                    if (promptDialog == null) {
                        promptDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断qq是不是最后一个解绑的账号
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定",
                                "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    } else {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                // State 3 disables the label while the request runs. Type 1 is QQ
                                // and action 1 is unbind; the login id, union id and nickname are
                                // empty because they are only needed when binding.
                                setBindState(bindQqText, 3);
                                updateThirdBind(1, 1, "", "", "");
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_bind_weibo:
                if (weiboBound == 0) {
                    if (getString(R.string.weibo_web).equals("true")) {
                        String url = getString(R.string.weibo_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, url, bundle);
                    } else {
                        thirdPartyLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, false, this);
                        thirdPartyLogin.setHandler(handler);
                        thirdPartyLogin.login();
                    }
                } else {
                    if (promptDialog == null) {
                        promptDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断wb是不是最后一个解绑的账号
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定",
                                "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    } else {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                setBindState(bindWeiboText, 3);
                                // Type 3 with action 1 unbinds Weibo; updateThirdBind treats any
                                // type other than 1 or 2 as Weibo.
                                updateThirdBind(3, 1, "", "", "");
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_bind_wx:
                if (wxBound == 0) {
                    if (getString(R.string.weixin_web).equals("true")) {
                        String url = getString(R.string.weixin_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("CAMERA_USE_MODE", "from_acc_set");
                        CameraLauncher.openUrl(this, url, bundle);
                    } else {
                        // The native WeChat flow needs the client app installed, so a reminder
                        // toast is shown when it is missing.
                        if (!AppUtils.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        } else {
                            thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME, context, false, this);
                            thirdPartyLogin.setHandler(handler);
                            thirdPartyLogin.login();
                        }
                    }
                } else {
                    if (promptDialog == null) {
                        promptDialog = new ConfirmDialog2(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 判断wx是不是最后一个解绑的账号
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定",
                                "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    } else {
                        promptDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        promptDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                                setBindState(bindWxText, 3);
                                // Type 2 with action 1 unbinds WeChat; on success wxBound goes to
                                // 0 and the label goes back to "绑定".
                                updateThirdBind(2, 1, "", "", "");
                            }
                        });
                        promptDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                promptDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so any other back handling in BaseActivity is skipped.
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Sends a bind (action 0) or unbind (any other action) request for type 1 QQ, 2 WeChat, or any
     * other value for Weibo. The flags and labels change only on ret 0. On a network error or a
     * non-zero ret, refreshBindStates redraws the labels from the unchanged flags, which clears a
     * "解绑中" state left by the unbind click.
     */
    private void updateThirdBind(final int type, final int action, String loginId, String unionId, String nickName) {
        if (updateBindRequest == null) {
            updateBindRequest = new ShopRequests<>();
        }
        updateBindRequest.loginThirdParty(type, action, loginId, unionId, nickName, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception ex, int code) {
                refreshBindStates();
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    refreshBindStates();
                } else {
                    // On success the flag is set to match the action. For example, type 2 with
                    // action 0 sets wxBound to 1 and the label to "已绑".
                    if (action == 0) {
                        if (type == 1) {
                            qqBound = 1;
                            setBindState(bindQqText, 2);
                        } else if (type == 2) {
                            wxBound = 1;
                            setBindState(bindWxText, 2);
                        } else {
                            weiboBound = 1;
                            setBindState(bindWeiboText, 2);
                        }
                    } else {
                        if (type == 1) {
                            qqBound = 0;
                            setBindState(bindQqText, 0);
                        } else if (type == 2) {
                            wxBound = 0;
                            setBindState(bindWxText, 0);
                        } else {
                            weiboBound = 0;
                            setBindState(bindWeiboText, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 刷新三方绑定的状态
     */
    private void refreshBindStates() {
        // Only redraws the platforms whose resource flag is exactly "true"; the labels of hidden
        // rows are left alone.
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBound == 1) {
                setBindState(bindQqText, 2);
            } else {
                setBindState(bindQqText, 0);
            }
        }
        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBound == 1) {
                setBindState(bindWxText, 2);
            } else {
                setBindState(bindWxText, 0);
            }
        }
        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBound == 1) {
                setBindState(bindWeiboText, 2);
            } else {
                setBindState(bindWeiboText, 0);
            }
        }
    }

    /**
     * 设置三方绑定的状态 2 绑定成功
     *
     * @param state    0-绑定，1-绑定中，2-已绑定，3-解绑中
     */
    void setBindState(TextView textView, int state) {
        // States 0 and 2 leave the label clickable, while states 1 and 3 disable it during a
        // request. Any value other than 0, 1 or 2 is drawn as unbinding.
        if (state == 0) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定");
        } else if (state == 1) {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_green_25);
            textView.setText("绑定中");
        } else if (state == 2) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("已绑");
        } else {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.corner_gray_25);
            textView.setText("解绑中");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user data is loaded only once, so later resumes, such as returning from the bind
        // screens, reuse the cached entity.
        if (userData == null) {
            userData = UserManager.getInstance().getUserData();
        }
        // The change label and masked contact are shown only when the contact for the login type
        // exists; otherwise the views keep their current state.
        if (userData != null && ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone())) || (loginType == 1
                && !TextUtils.isEmpty(userData.getEmail())))) {
            changeMobileText.setVisibility(View.VISIBLE);
            bindMobileText.setVisibility(View.GONE);
            if (loginType == 0) {
                mobileText.setText(AppUtils.hidePhone(userData.getPhone()));
            } else {
                mobileText.setText(AppUtils.hideEmail(userData.getEmail()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the field releases this activity's reference to the handler; the handler itself
        // reaches the activity only through a weak reference.
        handler = null;
        if (thirdPartyLogin != null) {
            thirdPartyLogin.release();
        }
        // Balances the registration made in initData, so no further bus events reach this activity
        // once it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives bind results published on the bus. Only events tagged "from_acc_set" are handled,
     * and each is turned into an updateThirdBind with action 0. Only WeChat passes the nickname
     * on; QQ and Weibo send an empty one.
     */
    public void onEvent(ThirdLoginEvent event) {
        if ("from_acc_set".equals(event.getFrom())) {
            String loginId = event.getOpenId(), unionId = event.getUnionId();
            String channel = event.getChannel();
            String nickName = event.getNickName();
            if (QQ.NAME.equals(channel)) {
                updateThirdBind(1, 0, loginId, unionId, "");
            } else if (Wechat.NAME.equals(channel)) {
                updateThirdBind(2, 0, loginId, unionId, nickName);
            } else if (SinaWeibo.NAME.equals(channel)) {
                updateThirdBind(3, 0, loginId, unionId, "");
            }
        }
    }

    /**
     * Holds the activity weakly, so messages still queued do not keep a destroyed activity in
     * memory.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<SettingAccountActivity> activityRef;
        ActivityHandler(SettingAccountActivity activityRef) {
            this.activityRef = new WeakReference<SettingAccountActivity>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingAccountActivity mActivity = activityRef.get();
            // When the activity is gone or finishing, all pending messages and callbacks are
            // removed instead of being handled.
            if (mActivity != null && !mActivity.isFinishing()) {
                // The message object is expected to be a Bundle carrying the third_login_* keys;
                // an unknown channel value leads to no request.
                Bundle loginInfo = (Bundle) msg.obj;
                if (loginInfo != null) {
                    String loginId = loginInfo.getString("third_login_open_id");
                    String unionId = loginInfo.getString("third_login_unionId");
                    String channel = loginInfo.getString("third_login_type");
                    String nickName = loginInfo.getString("third_login_nickname");
                    if (QQ.NAME.equals(channel)) {
                        mActivity.updateThirdBind(1, 0, loginId, unionId, "");
                    } else if (Wechat.NAME.equals(channel)) {
                        mActivity.updateThirdBind(2, 0, loginId, unionId, nickName);
                    } else if (SinaWeibo.NAME.equals(channel)) {
                        mActivity.updateThirdBind(3, 0, loginId, unionId, "");
                    }
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }
}
