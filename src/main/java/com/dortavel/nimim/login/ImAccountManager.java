/*
 * Process-wide singleton holding IM login state: the current account (kept in a field and
 * persisted to preferences file dk_im_account), the application context, a user info provider, a
 * shared ChatHelper and a terminal type. setContext must run before the account, storage or
 * preference methods, since they all use the stored context. Login code calls initImState and
 * initStorage before each attempt and setAccount on success, while logoutAccount clears the
 * account. The remaining methods query user data through the NIMClient UserService or the
 * provider, and parse the JSON extension field into numeric ids.
 */
package com.dortavel.nimim.login;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.PreferenceHelper;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.storage.StorageHelper;
import com.dortavel.nimim.cache.UserInfoCache;
import com.dortavel.nimim.chat.helper.ChatHelper;
import com.dortavel.nimim.common.util.DensityUtil;
import com.dortavel.nimim.status.ImStatusManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImAccountManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImAccountManager instance = null;

    private StatusCode loginStatus = StatusCode.UNLOGIN;

    private String account = "";
    /**
     * Static, so it is shared regardless of instance and stays null until setChatHelper is called.
     */
    private static ChatHelper  chatHelper;

    private UserInfoProvider userInfoProvider;

    private Context context;


    /**
     * One-shot guards that nothing in this class resets, so repeated login attempts run the init
     * steps only once per process.
     */
    private boolean connectionStarted = false;
    private boolean storageReady = false;


    //登录终端
    private int terminalType = -1;

    public static ImAccountManager getInstance() {
        if (instance == null) {
            synchronized (ImAccountManager.class) {
                if (instance == null) {
                    instance = new ImAccountManager();
                }
            }
        }
        return instance;
    }


    public static ChatHelper getChatHelper() {
        return chatHelper;
    }

    public static void setChatHelper(ChatHelper chatHelper) {
        ImAccountManager.chatHelper = chatHelper;
    }


    /**
     * 首次建立IM连接时刷新一次连接状态
     */
    public void initImState(){
        if(!connectionStarted) {
            connectionStarted = true;
            ImStatusManager.setConnected(true);
        }
    }

    /**
     * 初始化IM的存储路径
     */
    public void initStorage(){
        if(!storageReady) {
            storageReady = true;
            StorageHelper.initDir(context, NIMClient.getSdkStorageDirPath());
            DensityUtil.initDensity(context);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context so that a short-lived component passed in is not held by
        // the singleton.
        this.context = context.getApplicationContext();
    }

    public void logoutAccount(){
        // setAccount also writes the empty value to preferences, so getAccount returns "" after
        // logout.
        setAccount("");
        ImStatusManager.onLogout();
        ImStatusManager.setConnected(false);
    }


    public String getAccount() {
        // The field is checked first; when it is empty the persisted value is read, so an account
        // saved in an earlier run is still returned after a restart.
        if(!StringUtils.isEmpty(account)){
            return account;
        }
        return new PreferenceHelper(context,"dk_im_account").getString("key_im_account","");

    }

    public void setAccount(String account) {
        this.account = account;
        new PreferenceHelper(context,"dk_im_account").putString("key_im_account",account);
    }

    public StatusCode getLoginStatus(){
        return  NIMClient.getStatus();
    }

    public NimUserInfo getUserInfo(String account)
    {
        ArrayList<String> list=new ArrayList<String>();
        list.add(account);
        List<NimUserInfo> userInfoList = NIMClient.getService(UserService.class).getUserInfoList(list);
        if(userInfoList!=null&&userInfoList.size()>0){
            // Only one account is requested; the first result is returned only if its account
            // matches the one asked for, otherwise null.
            if(userInfoList.get(0).getAccount().equals(account))
                return userInfoList.get(0);
        }
        return null;
    }

    public List<NimUserInfo> getUserInfoList(ArrayList<String> list)
    {
        return NIMClient.getService(UserService.class).getUserInfoList(list);
    }

    public String getUserExtension(String account){
        String extension =null;
         try {
             // Any failure, such as no provider set, a null result or an object that is not a
             // NimUserInfo, is caught and null is returned.
             NimUserInfo info = (NimUserInfo) ImAccountManager.getInstance().getUserInfoProvider().getUserInfo(account);
             extension = info.getExtension();
         }catch (Exception e){
             e.printStackTrace();
         }
        return extension;
    }

    /**
     * 解析用户扩展字段
     * 获取UserId、UserType和SourceType
     */
    public List<Integer> getUserIdsFromExtension(String account){
        // Result order is UserId, UserType, SourceType, with SourceType 0 when absent; a parse
        // failure stops early, so the list may hold fewer than three values or none, and callers
        // must check its size.
        List<Integer> list = new ArrayList<>();
        String extension = getUserExtension(account);
        JSONObject object = null;
        try{
            object = new JSONObject(extension);
            list.add(object.getInt("UserId"));
            list.add(object.getInt("UserType"));
            list.add(object.optInt("SourceType",0));
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析用户扩展字段
     * 获取UserId、UserType和SourceType
     */
    public static List<Integer> parseUserIds(String extension){
        // Same parsing as getUserIdsFromExtension, but on an extension string the caller already
        // has.
        List<Integer> list = new ArrayList<>();
        JSONObject object = null;
        try{
            object = new JSONObject(extension);
            list.add(object.getInt("UserId"));
            list.add(object.getInt("UserType"));
            list.add(object.optInt("SourceType", 0));
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }


    public void setTerminalType(int type){
        this.terminalType = type;
    }

    /**
     * -1 until setTerminalType is called.
     */
    public int getTerminalType(){
        return this.terminalType;
    }

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        this.userInfoProvider = userInfoProvider;
    }

    public void refreshUserInfo(List<String> accounts) {
        UserInfoCache.refresh(accounts);
    }

}
