/*
 * Builds the request bodies for account operations (login, registration, verification codes,
 * third-party binding, phone and email changes, password resets and fetching one's own profile)
 * and passes each to the inherited request together with an ApiUrls endpoint and the caller's
 * callback. Every method creates a new fastjson JSONObject, fills in its keys and then calls
 * request, so no state is shared between calls. Where the puts sit in a try block, a failure is
 * printed and request still runs afterwards with whatever keys were already added.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.base.BaseApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.net.config.ApiUrls;
import com.privomex.form.util.AccountTypeUtil;
import com.privomex.form.util.StringUtils;

/**
 * User 相关接口
 * @param <T>
 */
public class UserApi2<T> extends BaseApi<T> {
	
	
	/**
	 * There are no fields to set up, because each method builds its own parameter object.
	 */
	public UserApi2() {
	}
	
	/**
	 * 登录
	 * @param username  用户名
	 * @param password  用户密码
	 * @param listener
	 */
	public void login(String username, String password, ResponseCallback<T> listener) {
		JSONObject params = new JSONObject();
		try {
			params.put("username", username);
			params.put("password", password);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits after the catch, so the login request is sent even when a put above has
		// failed and only some of the keys are present.
		request(ApiUrls.LOGIN, params, listener);
	}
	
	/**
	 * 账号设置提醒
	 * @param listener
	 */
	public void getSettings(ResponseCallback<T> listener){
		JSONObject params = new JSONObject();
		// An empty JSONObject is sent, so this method adds no fields to the request.
		request(ApiUrls.ACCOUNT_SETTINGS, params, listener);
	}

    /**
     * 手机号注册
     * @param phone     手机号码
     * @param verifyCode        验证码
     * @param nickname    用户昵称
     * @param listener
     */
    public void registerByPhone(String phone , String verifyCode, String nickname, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            params.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.REGISTER_BY_PHONE, params, listener);
    }
    
    /**
     * 获取手机验证码
     * @param code  国家编号
     * @param phone 手机号码
     * @param type  验证码类型
     * @param listener
     */
    public void sendPhoneCode(int type, String phone, String code, ResponseCallback<T> listener) {
    	JSONObject params = new JSONObject();
    	try {
    		// The string concatenation turns a null code into the literal text "null" instead of
    		// leaving it null, while a non-null code such as "86" is sent unchanged.
    		params.put("code", "" + code);
    		params.put("phone", phone);
            params.put("type", type);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	request(ApiUrls.SEND_PHONE_CODE, params, listener);
    }

    /**
     * 获取邮箱验证码
     * @param type  验证码类型
     * @param email 邮箱
     * @param listener
     */
        public void sendEmailCode(int type, String email, String code, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            // As in sendPhoneCode, a null code is sent as the string "null". The code argument is
            // forwarded as given, next to the email and type.
            params.put("code", "" + code);
            params.put("email", email);
            params.put("type", type);
        }catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.SEND_EMAIL_CODE, params, listener);
    }

    /**
     * 第三方 绑定本地用户
     * @param needBindThird 是否需要绑定第三方账号
     * @param weiboType      绑定类别
     * @param openId    第三方UID
     * @param username  用户账号
     * @param password  用户密码
     * @param account   手机号码或电子邮箱，按当前账号类型提交
     * @param gender     性别
     * @param unionId    联合ID
     * @param code      前端传邮箱验证或手机验证码
     */
    public void bindThirdParty(final int needBindThird, final String weiboType, final String openId, final String username, final String password, final String account, final int gender, final String unionId, final String code, ResponseCallback<T> listener){
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
            if(AccountTypeUtil.getAccountType() == 0){
                params.put("phone", account);
                params.put("email", "");
            } else {
                params.put("email", account);
                params.put("phone", "");
            }
            // Gender is sent as text, so 1 becomes "1", whereas needBindThird on the next line
            // stays a number.
            params.put("gender", String.valueOf(gender));
            params.put("needBindThird", needBindThird);
            params.put("weiboType", weiboType);
            params.put("openId", openId);
            params.put("unionId", unionId);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.BIND_THIRD_PARTY, params, listener);
    }
    
    /**
     * 注册前检查用户名是否唯一
     * @param email     用户名
     * @param listener
     */
    public void checkUsername(String email, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            // Although the argument is named email, its value is sent under the username key,
            // which is the field this check reads.
            params.put("username", email);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHECK_USERNAME, params, listener);
    }

    /**
     * 修改手机号
     * @param type  类型
     * @param oldPhone      原手机号码
     * @param phone     手机号
     * @param code      验证码
     */
    public void changePhone(final int type, String oldPhone, String phone, String code, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            // Both the old and the new number are sent along with the type and code, so the caller
            // has to supply all four.
            params.put("old_phone", oldPhone);
          	params.put("phone", phone);
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHANGE_PHONE, params, listener);
    }

    /**
     * 修改邮箱
     * @param type 验证类型
     * @param verifyCode
     */
    public void changeEmail(final int type, String email, String verifyCode, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("email", email);
            params.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHANGE_EMAIL, params, listener);
    }

    /**
     * 用户第三方关联校验
     * @param openId 第三方Id
     * @param weiboType 授权种类
     * @param unionId 第三方联合登录id
     */
    public void queryThirdPartyBind(String openId, String weiboType, String unionId, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("openId", openId);
            params.put("weiboType", weiboType);
            params.put("unionId", unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.QUERY_THIRD_PARTY_BIND, params, listener);
    }

    /**
     * 第三方平台注册
     * @param openId 第三方Id
     * @param unionId 第三方联合登录id
     * @param weiboType 授权种类
     * @param username 账号
     * @param password 密码
     */
    public void thirdPartyRegister(String openId,String unionId, String weiboType, String username, String password, String nickname, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            // 该接口的键名为全小写
            params.put("openid", "" + openId);
            // The "" + prefix turns a null openId, weiboType, username or password into the string
            // "null". unionid and nickname get no prefix, so they are put exactly as passed.
            params.put("weibotype", "" + weiboType);
            params.put("unionid", unionId);
            params.put("username", "" + username);
            params.put("password", "" + password);
            params.put("nickname", nickname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.THIRD_PARTY_REGISTER, params, listener);
    }

    /**
     * 提交手机号及验证码，验证码为空时不提交
     * @param phone 手机号码
     * @param code 验证码
     */
    public void verifyPhoneCode(String phone , String code, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            // The code key is added only when StringUtils.a(code) returns false. Otherwise the
            // body carries just the phone, which matches the javadoc's note that an empty code is
            // not submitted.
            if (!StringUtils.a(code))
            	params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.VERIFY_PHONE_CODE, params, listener);
    }

    /**
     * 验证手机验证码
     * @param phone
     * @param code
     * @param listener
     */
    public void checkPhoneCode(String phone, String code, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            // Unlike verifyPhoneCode, this method puts code every time, without checking it first.
            params.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.CHECK_PHONE_CODE, params, listener);
    }

	/**
	 * 国家和地区的号码前缀列表
	 * @param listener
	 */
	public void fetchCountries(ResponseCallback<T> listener){
		JSONObject params = new JSONObject();
		// The body is empty, so the country prefix list is requested with no fields from this
		// method.
		request(ApiUrls.COUNTRIES, params, listener);
	}


    /**
     * 按手机号重设密码
     * @param phone 手机号
     * @param password 用户密码
     * @param listener
     */
    public void resetPasswordByPhone(String phone, String password, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            // Only the phone and the new password are sent, so any verification has to happen
            // before this call, for example through checkPhoneCode.
            params.put("phone", phone);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.RESET_PASSWORD_BY_PHONE, params, listener);
    }

    /**
     * 按邮箱重设密码
     * @param email 邮箱
     * @param password 用户密码
     */
    public void resetPasswordByEmail(String email, String password, ResponseCallback<T> listener) {
        JSONObject params = new JSONObject();
        try {
            // This mirrors resetPasswordByPhone, with the email key in place of phone.
            params.put("email", email);
            params.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls.RESET_PASSWORD_BY_EMAIL, params, listener);
    }
    
    /**
     * 获取自己的信息
     */
    public void getUserInfo(ResponseCallback<T> listener) {
        try {
            JSONObject params = new JSONObject();
            // Here request sits inside the try block, so an exception thrown by request itself is
            // caught and printed. In the other methods request is outside the try, so such an
            // exception would reach the caller.
            request(ApiUrls.USER_INFO, params, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
