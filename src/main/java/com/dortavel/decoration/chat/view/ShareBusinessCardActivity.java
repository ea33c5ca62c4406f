package com.dortavel.decoration.chat.view;

import com.a.a.c.a_2;
import com.a.a.g;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.api.UserApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.callback.ApiCallback;
import com.dortavel.decoration.chat.event.SyncRecord;
import com.dortavel.decoration.chat.entity.ChatContactEntity;
import com.dortavel.decoration.user.entity.MeUserEntity;
import com.dortavel.decoration.utils.Navigator;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

/**
 * After a contact is chosen from the mail list, this fetches that user's home data, posts it as a
 * SyncRecord event, then closes.
 */
public class ShareBusinessCardActivity extends MailListActivity {

    private ChatContactEntity contactEntity;

    @Override
    protected void onContactChosen(ChatContactEntity chatContact) {
        super.onContactChosen(chatContact);
        // A null choice does nothing beyond the superclass handling.
        if (chatContact != null) {
            this.contactEntity = chatContact;
            // contactEntity must be set first, because the request reads its UserId.
            getKeyword();
        }
    }

    private void getKeyword() {
        hideLoading();
        UserApi.getUserHome(new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {
                showLoading();
                onUserInfoLoaded(o);
            }

            @Override
            public void onError(Throwable e) {
                Navigator.showMessage(ShareBusinessCardActivity.this, e.getMessage());
                showLoading();
            }
        }, contactEntity.UserId);
    }

    private void onUserInfoLoaded(String json) {
        Type type = new a_2<JsonResponseEntity<MeUserEntity, Object>>() {
        }.b();
        JsonResponseEntity<MeUserEntity, Object> response = (JsonResponseEntity<MeUserEntity, Object>) new g().a(json, type);
        SyncRecord syncRecord = new SyncRecord();
        syncRecord.nickName = response.Data.NickName;
        syncRecord.fansCount = response.Data.FansCount;
        syncRecord.userFace = response.Data.UserFace;
        // Talent names are joined with commas and the trailing comma is cut, e.g. ["A","B"] gives
        // "A,B". An empty list gives "".
        String talentStr = "";
        for (String talent : response.Data.TalentNameList) {
            talentStr += talent + ",";
        }
        if (!StringUtils.isEmpty(talentStr)) {
            talentStr = talentStr.substring(0, talentStr.length() - 1);
            syncRecord.talentNames = talentStr;
        } else {
            syncRecord.talentNames = "";
        }
        syncRecord.publishCount = response.Data.PublishCount;
        syncRecord.userId = response.Data.UserId;
        EventBus.getDefault().d(syncRecord);
        // The screen closes only after success. On error it shows the message and stays open.
        finish();
    }
}
