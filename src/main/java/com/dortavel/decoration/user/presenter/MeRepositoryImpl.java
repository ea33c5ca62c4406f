/*
 * Keeps the list for the main user page, one MeHeaderItem followed by every MeContentItem
 * constant, and updates the header row as user data arrives or changes. loadMeItems must run
 * first. Every other method scans items for the first MeHeaderItem, changes or reads it, reports
 * its position through MeCallback and stops. The header's user ID doubles as login state, with 0
 * meaning logged out. requestUserInfo packs the header into an AddressDetailBean that
 * MeInfoRepositoryImpl.loadItems reads back.
 */
package com.dortavel.decoration.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.Logger2;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.IMe;
import com.dortavel.decoration.user.entity.MeContentItem;
import com.dortavel.decoration.user.entity.MeHeaderItem;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MeRepositoryImpl implements MeRepository {

    private MeCallback callback;
    private ArrayList<IMe> items = new ArrayList<>();

    public MeRepositoryImpl(MeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadMeItems() {
        // The header is always at position 0, and content rows follow in enum declaration order.
        items.clear();
        items.add(new MeHeaderItem());
        for (MeContentItem item : MeContentItem.values()) {
            items.add(item);
        }
        callback.onItemsLoaded(items);
    }

    @Override
    public void loadUser(String json) {
        Type type = new TypeToken<JsonResponseEntity<MeUserEntity, Object>>(){}.getType();
        JsonResponseEntity<MeUserEntity, Object> response = new Gson().fromJson(json, type);
        // Without data, nothing changes and no callback fires.
        if (ResponseUtils.hasData(response)) {
            int position;
            // Only the first header is filled and reported. onUserLoaded after the loop fires even
            // when the list holds no header.
            for (position = 0; position < items.size(); position++) {
                IMe item = items.get(position);
                if (!(item instanceof MeHeaderItem)) {
                    continue;
                }
                ((MeHeaderItem) item).setUserId(response.Data.UserId);
                ((MeHeaderItem) item).setUserFace(response.Data.UserFace);
                // A null or empty sign is stored as the fixed prompt, so later readers of getSign,
                // such as requestUserInfo, get that prompt rather than an empty value.
                String sign = signHint(response.Data.Sign);
                ((MeHeaderItem) item).setSign(sign);
                ((MeHeaderItem) item).setUserName(response.Data.NickName);
                ((MeHeaderItem) item).setCheckIn(response.Data.IsCheckIn);
                callback.onHeaderUpdated(position);
                break;
            }
            callback.onUserLoaded(response.Data);
        }
    }

    private String signHint(String sign) {
        return (sign == null || sign.length() == 0) ? "你还没有签名哦~快去设置吧！" : sign;
    }

    @Override
    public void handleLoginChanged(int currentUserId) {
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (!(item instanceof MeHeaderItem)) {
                continue;
            }
            // Take a header holding user 42: current 42 reports sameUser true and current 7
            // reports false. Current 0 resets the header and reports its position. If the header
            // already holds 0 and current is 0, nothing happens.
            boolean sameUser = ((MeHeaderItem) item).getUserId() == currentUserId;
            boolean login = currentUserId != 0;
            Logger2.log("MeRepository", "----login:" + login + "------same:" + sameUser);
            if (login) {
                callback.onLoginChecked(sameUser);
            } else if (!sameUser){
                ((MeHeaderItem) item).reset();
                callback.onItemReset(i);
            }
            break;
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Stays false when the list has no header, such as before loadMeItems.
        boolean login = false;
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (!(item instanceof MeHeaderItem)) {
                continue;
            }
            login = ((MeHeaderItem) item).getUserId() != 0;
            break;
        }
        return login;
    }

    @Override
    public void requestUserInfo() {
        AddressDetailBean detail = new AddressDetailBean();
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (!(item instanceof MeHeaderItem)) {
                continue;
            }
            // Field mapping: phone carries the face URL, id the user ID, address the sign and name
            // the nickname. postCode gets the session phone only when a user is logged in. With no
            // header, no callback fires.
            detail.setPhone(((MeHeaderItem) item).getUserFace());
            detail.setId(((MeHeaderItem) item).getUserId());
            detail.setAddress(((MeHeaderItem) item).getSign());
            detail.setName(((MeHeaderItem) item).getUserName());
            User user = UserSession.getCurrentUser();
            if (user != null) {
                detail.setPostCode(user.getPhone());
            }
            callback.onUserInfoReady(detail);
            break;
        }
    }

    @Override
    public void updateSign(String sign) {
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (item instanceof MeHeaderItem) {
                ((MeHeaderItem) item).setSign(sign);
                callback.onHeaderUpdated(i);
                break;
            }
        }
    }

    @Override
    public void updateFace(String url) {
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (item instanceof MeHeaderItem) {
                ((MeHeaderItem) item).setUserFace(url);
                callback.onHeaderUpdated(i);
                break;
            }
        }
    }

    @Override
    public void setCheckIn(boolean checkIn) {
        for (int i = 0; i < items.size(); i++) {
            IMe item = items.get(i);
            if (item instanceof MeHeaderItem) {
                ((MeHeaderItem) item).setCheckIn(checkIn);
                callback.onHeaderUpdated(i);
                break;
            }
        }
    }
}
