/*
 * Wraps each shop, address, account, payment and messaging endpoint in a method that builds a
 * fastjson JSONObject of request fields. Each method passes that object, an endpoint constant from
 * ApiUrls2 and the caller's callback to the inherited request method. None of these methods writes
 * a field, and each call builds a fresh object, so the methods can be called in any order.
 * Parameter names and wire keys often differ, so the key strings inside each method are what the
 * server receives.
 */
package com.privomex.form.api;

import com.alibaba.fastjson.JSONObject;
import com.privomex.form.base.BaseApi;
import com.privomex.form.callback.ResponseCallback;
import com.privomex.form.http.url.ApiUrls2;

/**
 * T is fixed when an instance is created, and every method hands the same ResponseCallback<T>
 * through unchanged, so all callbacks of one instance receive the same response type.
 */
public class ShopRequests<T> extends BaseApi<T> {

    /**
     * Sends an empty object, so only the endpoint constant tells this call apart; fetchCategories,
     * fetchProvinces, fetchSummary and fetchProfile follow the same empty-body pattern.
     */
    public void fetchHomeData(ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        request(ApiUrls2.HOME_DATA, object, callback);
    }

    /**
     * Both ints are autoboxed into the map, so page 2 and type 5 give {"page":2,"type":5}; nothing
     * here checks that page is positive.
     */
    public void listPagesByType(int page, int type, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("type", type);
        } catch (Exception e) {
            // fastjson's put is a plain Map put that declares no checked exception, so this catch
            // only sees runtime failures, and request below still runs with whatever fields were
            // already set.
            e.printStackTrace();
        }
        request(ApiUrls2.PAGES_BY_TYPE, object, callback);
    }

    /**
     * Takes the same arguments and sends the same page and type keys as listPagesByType; only the
     * endpoint constant differs, so swapping the two methods changes the route, not the payload.
     */
    public void listPagesByKind(int page, int type, ResponseCallback<T> callback){
        JSONObject object=new JSONObject();
        try{
            object.put("page",page);
            object.put("type",type);
        }catch (Exception e){
            e.printStackTrace();
        }
        request(ApiUrls2.PAGES_BY_KIND,object,callback);
    }
    public void fetchCategories(ResponseCallback<T> callback){
        JSONObject object=new JSONObject();
        request(ApiUrls2.CATEGORIES, object, callback);
    }

    /**
     * Sends a single id key; fetchCities and fetchAreas use the same key, so only the endpoint
     * decides what the id refers to.
     */
    public void fetchDetail(int id, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.DETAIL, object, callback);
    }

    /**
     * Address ids go out under aid here, in updateAddress and in deleteAddress, while
     * payOrderWithAddress sends its address id under address_id instead.
     */
    public void fetchAddressDetail(int addressId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("aid", addressId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.ADDRESS_DETAIL, object, callback);
    }

    /**
     * The consignee argument is sent under name, and isDefault is an int, not a boolean; string
     * arguments are put as given, with no trimming or empty checks here.
     */
    public void saveAddress(String consignee, String mobile, String province, int isDefault, String city, String area, String detail, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", consignee);
            object.put("mobile", mobile);
            object.put("province", province);
            object.put("is_default", isDefault);
            object.put("city", city);
            object.put("area", area);
            object.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SAVE_ADDRESS, object, callback);
    }

    /**
     * Sends the same keys as saveAddress plus aid. The put order differs from saveAddress, but a
     * default fastjson JSONObject is backed by a HashMap, so put order does not fix field order
     * either way.
     */
    public void updateAddress(int addressId, String consignee, String mobile, String province, int isDefault, String city, String area, String detail, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("aid", addressId);
            object.put("name", consignee);
            object.put("mobile", mobile);
            object.put("is_default", isDefault);
            object.put("province", province);
            object.put("city", city);
            object.put("area", area);
            object.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UPDATE_ADDRESS, object, callback);
    }

    public void deleteAddress(int addressId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("aid", addressId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.DELETE_ADDRESS, object, callback);
    }

    public void fetchProvinces(ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        request(ApiUrls2.PROVINCES, object, callback);
    }

    public void fetchCities(int id, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CITIES, object, callback);
    }

    public void fetchAreas(int id, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.AREAS, object, callback);
    }

    /**
     * amount is boxed as a Float under amt, so float precision applies; for example, 0.1f is held
     * as the nearest binary float, not exactly one tenth. key, account and name go out as the raw
     * strings passed in.
     */
    public void withdraw(int type, float amount, String key, String account, String name, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("amt", amount);
            object.put("key", key);
            object.put("type", type);
            object.put("account", account);
            object.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.WITHDRAW, object, callback);
    }


    /**
     * Sends page alone, unlike listMessages, which also sends a type.
     */
    public void fetchRecordPage(int page, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RECORD_PAGE, object, callback);
    }

    public void fetchSummary(ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        request(ApiUrls2.SUMMARY, object, callback);
    }

    public void fetchProfile(ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        request(ApiUrls2.PROFILE, object, callback);
    }

    /**
     * order_id is the same key that confirmOrder, payOrderWithAddress and reportPayResult use for
     * the order id.
     */
    public void fetchOrderStatus(int orderId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.ORDER_STATUS, object, callback);
    }

    /**
     * gold is an int, so only whole amounts can be exchanged through this method.
     */
    public void exchangeGold(int gold, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.EXCHANGE_GOLD, object, callback);
    }

    /**
     * The amount goes out under amount, unlike withdraw, which puts its float under amt.
     */
    public void recharge(float amount, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RECHARGE, object, callback);
    }

    /**
     * The key argument is sent under password and channelId under msg, so renaming these
     * parameters does not change what the server reads.
     */
    public void payOrderWithAddress(int orderId, int addressId, int payType, String key, String channelId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("address_id", addressId);
            object.put("pay_type", payType);
            object.put("password", key);
            object.put("msg", channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PAY_ORDER, object, callback);
    }

    /**
     * Both strings are sent exactly as given; nothing here compares them or checks that they are
     * empty.
     */
    public void changePassword(String oldPwd, String newPwd, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("old_pwd", oldPwd);
            object.put("new_pwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CHANGE_PASSWORD, object, callback);
    }

    /**
     * authCode, smsCode and password go out under auth_code, sms_code and pwd.
     */
    public void resetPassword(String authCode, String smsCode, String password, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("auth_code", authCode);
            object.put("sms_code", smsCode);
            object.put("pwd", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.RESET_PASSWORD, object, callback);
    }


    /**
     * The type argument is sent under code and openId under key.
     */
    public void bindAccount(String type, String openId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", type);
            object.put("key", openId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.BIND_ACCOUNT, object, callback);
    }

    /**
     * verifyCode keeps its own name as the key, while channelId is sent under key.
     */
    public void verifyCodeForKey(String verifyCode, String channelId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("verifyCode", verifyCode);
            object.put("key", channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.VERIFY_CODE_FOR_KEY, object, callback);
    }

    /**
     * sendVerifyCode, checkVerifyCode and validateSmsCode build identical bodies; type 1 and code
     * "x" give {"type":1,"code":"x"} for all three, and only the endpoint tells them apart.
     */
    public void sendVerifyCode(int type, String code, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.SEND_VERIFY_CODE, object, callback);
    }


    public void checkVerifyCode(int type, String code, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CHECK_VERIFY_CODE, object, callback);
    }

    public void validateSmsCode(int type, String code, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.VALIDATE_SMS_CODE, object, callback);
    }


    /**
     * Sends verifyCode with no key field, unlike verifyCodeForKey.
     */
    public void verifyCode(String verifyCode, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("verifyCode", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.VERIFY_CODE, object, callback);
    }


    /**
     * openId goes under openid, channelId under unionid and name under nickname; third and type
     * are both sent as plain ints.
     */
    public void loginThirdParty(int third, int type, String openId, String channelId, String name, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("third", third);
            object.put("type", type);
            object.put("openid", openId);
            object.put("unionid", channelId);
            object.put("nickname", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.LOGIN_THIRD_PARTY, object, callback);
    }

    public void confirmOrder(int orderId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CONFIRM_ORDER, object, callback);
    }

    /**
     * items and address are put as strings, not nested objects, so any structure inside them
     * reaches the body as a single string value; payWay is sent under allow_pay_type.
     */
    public void createOrder(int type, String items, int sendType, String address, int payTarget, int payWay, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("item", items);
            object.put("send_type", sendType);
            object.put("address", address);
            object.put("pay_target", payTarget);
            object.put("allow_pay_type", payWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CREATE_ORDER, object, callback);
    }

    /* 上传json数据 */
    public void uploadJsonData(String json, ResponseCallback<T> callback){
        // The whole json argument becomes one string value under json; it is not parsed or merged
        // into the body.
        JSONObject object = new JSONObject();
        try {
            object.put("json", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.UPLOAD_JSON, object, callback);
    }


    /**
     * payWay is sent under result, beside order_id.
     */
    public void reportPayResult(int orderId, int payWay, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("result", payWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PAY_RESULT, object, callback);
    }

    /**
     * take is sent under uid, while page and package_id keep their own names.
     */
    public void listPackageRecords(int packageId, int page,int take, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("package_id", packageId);
            object.put("page", page);
            object.put("uid", take);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PACKAGE_RECORDS, object, callback);
    }

    /**
     * Sends six fields: payWay under source, packageId under source_id, validationCode under sum
     * and pwd under msg, with type and num under their own names.
     */
    public void createTransaction(int type, int payWay, int packageId, int num,String validationCode, String pwd, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("source", payWay);
            object.put("source_id", packageId);
            object.put("num", num);
            object.put("sum", validationCode);
            object.put("msg", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.CREATE_TRANSACTION, object, callback);
    }

    /**
     * fetchPackageDetail and buyPackage send the same {package_id} body; only the endpoint
     * constant separates a lookup from a purchase.
     */
    public void fetchPackageDetail(int packageId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.PACKAGE_DETAIL, object, callback);
    }

    public void buyPackage(int packageId, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("package_id", packageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.BUY_PACKAGE, object, callback);
    }

    /**
     * messageType goes under type, and page is boxed as given with no range check.
     */
    public void listMessages(int messageType, int page, ResponseCallback<T> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", messageType);
            object.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(ApiUrls2.MESSAGES, object, callback);
    }

}
