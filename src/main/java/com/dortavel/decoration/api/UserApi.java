/*
 * Wraps the server's USER endpoints as static calls with no shared state, so they can be made in
 * any order and results arrive only through the caller's ApiCallback. Each method puts its
 * arguments into a parameter map under the server's field names and builds a request for the path
 * "USER/<Name>" with RequestBuilder. It then hands the resulting observable, with the callback, to
 * RxHelper. Most calls use GET; the two image uploads use POST. A few list calls set caching
 * explicitly, and two list calls are bound to a lifecycle provider and event.
 */
package com.dortavel.decoration.api;

import android.support.v4.util.ArrayMap;

import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.RequestBuilder;
import com.dortavel.decoration.device.RxHelper;
import com.dortavel.decoration.lifecycle.LifecycleEvent;
import com.dortavel.decoration.lifecycle.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Final and made only of static methods, so callers never need an instance.
 */
public final class UserApi {
    //修改电话
    public static void changePhone(String phone, String code, ApiCallback subscriber) {
        // A new map is built per call, so one request's parameters never leak into another.
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Phone", phone);
        paramAry.put("Code", code);
        // Phone and Code are put into the map even when null; how a null value is sent is left to
        // RequestBuilder.
        RxHelper.subscribe(RequestBuilder.create("USER/ChangePhone", paramAry).build().get(), subscriber);
    }

    /**
     * 注册
     *
     * @param username
     * @param phone
     * @param code
     * @param callback
     */
    public static void register(String username, String phone, String code, final ApiCallback callback) {
        // All three arguments are sent unchanged under UserName, Phone and Code; nothing is
        // checked on the client.
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("UserName", username);
        paramAry.put("Phone", phone);
        paramAry.put("Code", code);
        RxHelper.subscribe(RequestBuilder.create("USER/Register", paramAry).build().get(), callback);
    }

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     * @param callback
     */
    public static void loginByUserName(String phone, String pwd, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        // The phone argument is sent under the UserName key, not Phone, so the server reads it as
        // a user name.
        paramAry.put("UserName", phone);
        paramAry.put("Password", pwd);
        RxHelper.subscribe(RequestBuilder.create("USER/LoginByUserName", paramAry).build().get(), callback);
    }

    /**
     * 设置密码
     *
     * @param pwd
     * @param callback
     */
    public static void setPassword(String pwd, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        // Only the new password is sent; no old password or code travels with this request.
        paramAry.put("Password", pwd);
        RxHelper.subscribe(RequestBuilder.create("USER/SetPassword", paramAry).build().get(), callback);
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param type
     * @param unionId
     * @param callback
     */
    public static void oauthsLogin(String openId, int type, String unionId, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("OpenId", openId);
        // The int type is sent as the OAuthServer value.
        paramAry.put("OAuthServer", type);
        // UnionId is added only when non-null, so a null leaves the key out instead of sending a
        // null; an empty string is still sent.
        if(unionId!=null) {
            paramAry.put("UnionId", unionId);
        }
        RxHelper.subscribe(RequestBuilder.create("USER/OAuthsLogin", paramAry).build().get(), callback);
    }

    /**
     * Sends the same OpenId, OAuthServer and optional UnionId fields as oauthsLogin, plus UserName
     * and Phone, to the register path.
     */
    public static void oauthsRegister(String openId, int type, String unionId, String userName, String phone, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("OpenId", openId);
        paramAry.put("OAuthServer", type);
        paramAry.put("UserName", userName);
        paramAry.put("Phone", phone);
        if(unionId!=null) {
            paramAry.put("UnionId", unionId);
        }
        RxHelper.subscribe(RequestBuilder.create("USER/OAuthsRegister", paramAry).build().get(), callback);
    }

    public static void isLogin(ApiCallback callback) {
        // No parameter map is passed (null), and the request goes through subscribeConditionally
        // with false instead of the plain subscribe used elsewhere.
        RxHelper.subscribeConditionally(RequestBuilder.create("USER/IsLogin", null).build().get(),
                callback,
                false);
    }

    public static void getMyUserUpdatePage(ApiCallback callback) {
        // Caching is switched off explicitly here; most calls in this class leave it at
        // RequestBuilder's default.
        RxHelper.subscribe(RequestBuilder.create("USER/GetMyUserUpdatePage", null).cache(false).build().get(), callback);
    }

    public static void updateUserHead(ApiCallback callback, String encodeData) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ImageData", encodeData);
        // Uses post() rather than get(); only this method and uploadImage do so in this class.
        RxHelper.subscribe(RequestBuilder.create("USER/UpdateUserHead", paramAry).build().post(), callback);
    }

    public static void updateSign(ApiCallback callback, String sign) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Sign", sign);
        RxHelper.subscribe(RequestBuilder.create("USER/UpdateSign", paramAry).build().get(), callback);
    }

    /**
     * <p>Description 保存收货地址</p>
     *
     * @param callback net
     *
     * @param paramAry dataMap
     */
    public static void saveDeliveryAddress(ApiCallback callback, Map<String, Object> paramAry) {
        // The caller's map is forwarded as is, so its keys must already be the server's field
        // names for an address.
        RxHelper.subscribe(RequestBuilder.create("USER/SaveDeliveryAddress", paramAry).build().get(), callback);
    }

    /**
     * <p>Description 获取收货地址列表</p>
     *
     * @param callback net
     */
    public static void getDeliveryAddressList(ApiCallback callback, Map<String, Object> paramAry) {
        // The caller supplies the whole parameter map, including any paging fields.
        RxHelper.subscribe(RequestBuilder.create("USER/GetDeliveryAddressList", paramAry).build().get(), callback);
    }

    public static void setAddressIsDefault(ApiCallback callback, int id) {
        Map<String, Object> paramAry = new HashMap<>();
        // The int id is sent as Id; the same key is used by deleteDeliveryAddress.
        paramAry.put("Id", id);
        RxHelper.subscribe(RequestBuilder.create("USER/SetAddressIsDefault", paramAry).build().get(), callback);
    }

    /**
     * <p>Description 删除收货地址</p>
     *
     * @param id addressId
     */
    public static void deleteDeliveryAddress(ApiCallback callback, int id) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Id", id);
        RxHelper.subscribe(RequestBuilder.create("USER/DeleteDeliveryAddress", paramAry).build().get(), callback);
    }

    public static void userFeedback(ApiCallback callback, Map<String, Object> map) {
        // The caller's map is forwarded unchanged as the feedback parameters.
        RxHelper.subscribe(RequestBuilder.create("USER/UserFeedback", map).build().get(), callback);
    }

    public static void logout(ApiCallback callback) {
        // Sends no parameters (null map).
        RxHelper.subscribe(RequestBuilder.create("USER/Logout", null).build().get(), callback);
    }

    public static void uploadImage(ApiCallback callback, String base64) {
        Map<String, Object> map = new HashMap<>();
        // Uses the same ImageData key as updateUserHead but a different path; the Base64 string is
        // passed through without checks.
        map.put("ImageData", base64);
        RxHelper.subscribe(RequestBuilder.create("USER/UploadImage", map).build().post(), callback);
    }

    public static void getUserHome(ApiCallback callback, int userId) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("UserId", userId);
        // Caching is disabled for a user's home page.
        RxHelper.subscribe(RequestBuilder.create("USER/GetUserHome", paramAry).cache(false).build().get(), callback);
    }

    public static void getCollectSubjectList(int start, boolean canCache, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Start", start);
        // canCache lets the caller choose caching per call, for example true on a first load and
        // false on a refresh.
        RxHelper.subscribe(RequestBuilder.create("USER/GetCollectSubjectList", paramAry).cache(canCache).build().get(), callback);
    }

    public static void getUserSubjectList(int userId, int start, LifecycleProvider<LifecycleEvent> provider, LifecycleEvent event, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("UserId", userId);
        paramAry.put("Start", start);
        // Unlike most calls here, this one goes through subscribeUntilEvent with the given
        // provider and event.
        RxHelper.subscribeUntilEvent(RequestBuilder.create("USER/GetUserSubjectList", paramAry).build().get(), provider, event, callback);
    }

    public static void getUserBbsActionsList(int userId, int start, LifecycleProvider<LifecycleEvent> provider, LifecycleEvent event, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("UserId", userId);
        paramAry.put("Start", start);
        // Bound to the provider and event in the same way as getUserSubjectList.
        RxHelper.subscribeUntilEvent(RequestBuilder.create("USER/GetUserBbsActionsList", paramAry).build().get(), provider, event, callback);
    }


    public static void getMyAtList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Start", start);
        // Caching is disabled for this list.
        RxHelper.subscribe(RequestBuilder.create("USER/GetMyAtList", paramAry).cache(false).build().get(), callback);
    }

    public static void getMyPraiseList(int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("Start", start);
        // Caching is disabled for this list.
        RxHelper.subscribe(RequestBuilder.create("USER/GetMyPraiseList", paramAry).cache(false).build().get(), callback);
    }

    public static void searchByNickName(ApiCallback callback, String keywords) {
        Map<String, Object> paramAry = new HashMap<>();
        // The keywords argument is sent under the singular key KeyWord.
        paramAry.put("KeyWord", keywords);
        RxHelper.subscribe(RequestBuilder.create("USER/SearchByNickName", paramAry).build().get(), callback);
    }

    public static void getUserSubjectListV2(int userId, int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("UserId", userId);
        paramAry.put("Start", start);
        // Takes no lifecycle provider and uses plain subscribe, unlike getUserSubjectList.
        RxHelper.subscribe(RequestBuilder.create("USER/GetUserSubjectListV2", paramAry).build().get(), callback);
    }

    public static void getReplyActionList(int actionType, int start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        paramAry.put("ActionType", actionType);
        paramAry.put("Start", start);
        // actionType and start go as ActionType and Start, with caching disabled.
        RxHelper.subscribe(RequestBuilder.create("USER/GetReplyActionList", paramAry).cache(false).build().get(), callback);
    }

    public static void checkIn(ApiCallback callback) {
        // Passes an empty map rather than null, although no parameters are sent.
        RxHelper.subscribe(RequestBuilder.create("USER/CheckIn", new HashMap<String, Object>()).build().get(), callback);
    }

    /**
     * <p>Description 获取签到列表</p>
     */
    public static void getCheckInList(long timeStamp, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        // The long timeStamp is sent unchanged under Date; its unit is whatever the caller uses.
        paramAry.put("Date", timeStamp);
        RxHelper.subscribe(RequestBuilder.create("USER/GetCheckInList", paramAry).build().get(), callback);
    }

    public static void getMyPhotoList(Integer start, ApiCallback callback) {
        Map<String, Object> paramAry = new HashMap<>();
        // Start is optional: a null start leaves the key out, for example getMyPhotoList(null, cb)
        // sends an empty map.
        if(start!=null) {
            paramAry.put("Start", start);
        }
        RxHelper.subscribe(RequestBuilder.create("USER/GetMyPhotoList", paramAry).cache(false).build().get(), callback);
    }

    public static void getMobileBindUserList(String mobile, String validateCode, ApiCallback callback) {
        // Uses the support library's ArrayMap, which still satisfies the Map that
        // RequestBuilder.create takes.
        ArrayMap<String, Object> paramAry = new ArrayMap<>();
        paramAry.put("Mobile", mobile);
        paramAry.put("ValidateCode", validateCode);
        RxHelper.subscribe(RequestBuilder.create("USER/GetMobileBindUserList", paramAry).build().get(), callback);
    }

    public static void mobileLogin(String mobile, String validateCode, int userId, ApiCallback callback) {
        ArrayMap<String, Object> paramAry = new ArrayMap<>();
        paramAry.put("Mobile", mobile);
        paramAry.put("ValidateCode", validateCode);
        // The int userId is sent with the mobile number and validation code.
        paramAry.put("UserId", userId);
        RxHelper.subscribe(RequestBuilder.create("USER/MobileLogin", paramAry).build().get(), callback);
    }

    public static void bindPhone(String phone, String code, String userName, String pwd, ApiCallback callback) {
        ArrayMap<String, Object> paramAry = new ArrayMap<>();
        paramAry.put("Phone", phone);
        paramAry.put("Code", code);
        paramAry.put("UserName", userName);
        // All four values are sent as given, including the password, under Phone, Code, UserName
        // and Password.
        paramAry.put("Password", pwd);
        RxHelper.subscribe(RequestBuilder.create("USER/BindPhone", paramAry).build().get(), callback);
    }

    public static void oauthBindPhone(String phone, String code, String openId, int oauthServer, String unionId, ApiCallback callback) {
        ArrayMap<String, Object> paramAry = new ArrayMap<>();
        paramAry.put("Phone", phone);
        paramAry.put("Code", code);
        paramAry.put("OpenId", openId);
        paramAry.put("OAuthServer", oauthServer);
        // UnionId is optional here, just as in oauthsLogin.
        if(unionId!=null) {
            paramAry.put("UnionId", unionId);
        }
        RxHelper.subscribe(RequestBuilder.create("USER/OAuthBindPhone", paramAry).build().get(), callback);
    }
}
