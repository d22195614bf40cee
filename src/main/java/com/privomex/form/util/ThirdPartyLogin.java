/*
 * Runs a ShareSDK authorization for one named platform and takes the outcome as its
 * PlatformActionListener. authorize records whether to go on to log in, clears any stored account
 * and calls showUser. onComplete reads the open id and unionid from the platform's db. In bind
 * mode it sends them to the handler. In login mode, unless AccountManager's limit check stops it,
 * it asks UserApi2 whether the identity is bound, then either opens the bind-phone page or logs in
 * and finishes the activity. The busy flag blocks overlapping authorizations until a callback or
 * reset clears it, and release detaches both the handler and this listener.
 */
package com.privomex.form.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privomex.form.activity.login.ThirdLoginBindPhoneActivity;
import com.privomex.form.api.UserApi2;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.entity.UsersEntity;
import com.privomex.form.entity.login.UserLoginEntity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * QQ、微信、微博授权：login() 授权后把身份交给 setHandler 设置的 Handler（绑定用）；start() 授权后用该身份登录，
 * 身份还没绑定账号时转到绑定手机页
 */
public class ThirdPartyLogin implements PlatformActionListener {
    /** user/third/login：该第三方身份没有绑定账号 */
    private static final int RET_NOT_BOUND = 1008;
    private final String platformName;
    private final Context context;
    private final Activity activity;
    /**
     * Receives bind-mode results; while null, or after release, those results are dropped.
     */
    private Handler handler;
    /**
     * Set on each authorize and read in onComplete to choose bind mode or login mode.
     */
    private boolean loggingIn;
    /**
     * True from authorize until onComplete, onError, onCancel or reset; while set, login() and
     * start() are ignored.
     */
    private boolean busy;

    /**
     * @param useSso 是否用客户端授权；授权由 ShareSDK 完成，这里不区分
     */
    public ThirdPartyLogin(String platformName, Context context, boolean useSso, Activity activity) {
        this.platformName = platformName;
        this.context = context;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 授权并把身份交给 Handler
     */
    public void login() {
        authorize(false);
    }

    /**
     * 授权并登录
     */
    public void start() {
        authorize(true);
    }

    private void authorize(boolean thenLogin) {
        if (busy) {
            return;
        }
        busy = true;
        loggingIn = thenLogin;
        // The listener is set on the platform object ShareSDK returns for this name; release
        // clears it on that same lookup.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        // Drops any account ShareSDK has stored for the platform, so showUser runs a fresh
        // authorization rather than reusing the last one.
        platform.removeAccount(true);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Cleared before the server query, so another authorization may start while the bind check
        // is still in flight.
        busy = false;
        String openId = platform.getDb().getUserId();
        String unionId = platform.getDb().get("unionid");
        if (!loggingIn) {
            if (handler != null) {
                Bundle info = new Bundle();
                info.putString("third_login_open_id", openId);
                info.putString("third_login_unionId", unionId);
                info.putString("third_login_type", platformName);
                info.putString("third_login_nickname", platform.getDb().getUserName());
                // Message what is 0 and obj is the Bundle; its id and type keys match the extras
                // openBindPhone puts on its intent.
                handler.sendMessage(Message.obtain(handler, 0, info));
            }
            return;
        }
        // When this returns true the flow stops here and no server request is made.
        if (AccountManager.shouldShowLimitForThirdParty(context, platformName, openId, unionId)) {
            return;
        }
        final UserLoginEntity entity = new UserLoginEntity();
        entity.setLoginType(3);
        entity.setThirdLoginType(platformName);
        entity.setOpenId(openId);
        entity.setUnionId(unionId);
        entity.setLogoutTime(System.currentTimeMillis());
        // Captured so the async callback can still read the user's name, gender and icon.
        final PlatformDb db = platform.getDb();
        new UserApi2<UsersEntity>().queryThirdPartyBind(openId, platformName, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity result) {
                // Ret 1008 opens the bind page; every other ret value goes on to loginByEntity
                // with the entity built above.
                if (result.getRet() == RET_NOT_BOUND) {
                    openBindPhone(db, entity);
                    return;
                }
                AccountManager.loginByEntity(context, entity, new AccountManager.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // The activity is optional; with none passed, login succeeds without
                        // closing any screen.
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onLoginError(String message) {
                    }

                    @Override
                    public void onSmsLoginRequired() {
                    }
                });
            }
        });
    }

    /**
     * 该身份还没有绑定本站账号：绑定手机号注册新账号，或绑定已有账号
     */
    private void openBindPhone(PlatformDb db, UserLoginEntity entity) {
        Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
        intent.putExtra("third_login_open_id", entity.getOpenId());
        intent.putExtra("third_login_unionId", entity.getUnionId());
        intent.putExtra("third_login_type", platformName);
        intent.putExtra("third_login_username", db.getUserName());
        // Username and nickname both take the platform's user name.
        intent.putExtra("third_login_nickname", db.getUserName());
        intent.putExtra("third_login_gender", db.getUserGender());
        intent.putExtra("third_login_usericon", db.getUserIcon());
        context.startActivity(intent);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Clears busy so the user can try again; no message goes to the handler, even in bind
        // mode.
        busy = false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        busy = false;
    }

    /**
     * 允许再次授权
     */
    public void reset() {
        // Clears busy without waiting for a callback, so the next login() or start() is not
        // ignored.
        busy = false;
    }

    public void release() {
        handler = null;
        // After this the platform stops calling back into this object.
        ShareSDK.getPlatform(platformName).setPlatformActionListener(null);
    }
}
