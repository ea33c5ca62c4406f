/*
 * Reuses the contact-list screen so that choosing a contact fetches that user's home profile,
 * turns it into a SyncRecord event and closes the screen. onContactChosen stores the contact, and
 * loadUserInfo calls UserApi.getUserHome with its UserId behind a loading indicator.
 * onUserInfoLoaded parses the JSON with Gson, posts the record on the default EventBus, then
 * finishes.
 */
package com.dortavel.decoration.chat.view;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.chat.event.SyncRecord;
import com.dortavel.decoration.chat.entity.ChatContactEntity;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.utils.Navigator;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class ShareBusinessCardActivity extends MailListActivity {

    private ChatContactEntity contactEntity;

    @Override
    protected void onContactChosen(ChatContactEntity chatContact) {
        super.onContactChosen(chatContact);
        // A null choice loads nothing and leaves the screen open.
        if (chatContact != null) {
            this.contactEntity = chatContact;
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        showLoading();
        UserApi.getUserHome(new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {
                hideLoading();
                onUserInfoLoaded(o);
            }

            @Override
            public void onError(Throwable e) {
                // On error the message is shown and the activity stays open so another contact can
                // be chosen.
                Navigator.showMessage(ShareBusinessCardActivity.this, e.getMessage());
                hideLoading();
            }
        }, contactEntity.UserId);
    }

    private void onUserInfoLoaded(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
        // MeUserEntity inside the response.
        Type type = new TypeToken<JsonResponseEntity<MeUserEntity, Object>>() {
        }.getType();
        JsonResponseEntity<MeUserEntity, Object> response = (JsonResponseEntity<MeUserEntity, Object>) new Gson().fromJson(json, type);
        SyncRecord syncRecord = new SyncRecord();
        syncRecord.userName = response.Data.NickName;
        syncRecord.fansCount = response.Data.FansCount;
        syncRecord.imageIcon = response.Data.UserFace;
        String talentStr = "";
        // Joins talents with commas and then drops the trailing one. For example, ["A","B"] gives
        // "A,B," and then "A,B". No talents give "".
        for (String talent : response.Data.TalentNameList) {
            talentStr += talent + ",";
        }
        if (!StringUtils.isEmpty(talentStr)) {
            talentStr = talentStr.substring(0, talentStr.length() - 1);
            syncRecord.marks = talentStr;
        } else {
            syncRecord.marks = "";
        }
        syncRecord.publishCount = response.Data.PublishCount;
        syncRecord.userId = response.Data.UserId;
        // The record is posted before finish, so subscribers receive it while this screen is still
        // closing.
        EventBus.getDefault().post(syncRecord);
        finish();
    }
}
