/*
 * Reads and changes the signed-in user kept in UserStore and tells the rest of the app through the
 * default EventBus. No user is cached here: each call reads the store again.
 */
package com.dortavel.decoration.utils;

import android.app.Activity;

import com.dortavel.decoration.dao.groupfile.UserStore;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.bean.ConstantsBean;
import com.dortavel.nimim.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

public final class UserSession {
    /**
     * 获取当前登录的用户
     */
    public static User getCurrentUser() {
        // Returns whatever findCurrent gives; isLoggedIn treats null as signed out.
        UserStore store = new UserStore();
        return store.findCurrent();
    }

    /**
     * 用户登录状态
     */
    public static void login(User user){
        // Starts the IM login with the user's account and token, then posts the User on EventBus.
        // It does not write the user to UserStore.
        LoginManager.getInstance().startLoginService(user.getIMAccount(), user.getIMToken());
        EventBus.getDefault().post(user);
    }
    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public static void logout() {
        LoginManager.getInstance().logout();
        // Deletes every stored user, not only the current one, and then posts an empty
        // ConstantsBean to subscribers.
        new UserStore().deleteAll();
        EventBus.getDefault().post(new ConstantsBean());
    }

    public static boolean removeCurrentUser() {
        // The IM logout happens even when there is no current user; the method then returns false.
        // Otherwise it returns deleteById's result for the current user's id.
        LoginManager.getInstance().logout();
        UserStore store = new UserStore();
        User user = store.findCurrent();
        return user == null ? false : store.deleteById(user.getUserId());
    }


    /**
     * 检查用户登录
     *
     * @param activity 上下文
     * @return 是否登录
     */
    public static boolean checkLogin(Activity activity) {
        // When signed out, this also opens the default login screen before returning false.
        boolean isLogin = isLoggedIn();
        if (!isLogin) {
            Navigator.openLoginDefault(activity);
        }
        return isLogin;
    }


}
