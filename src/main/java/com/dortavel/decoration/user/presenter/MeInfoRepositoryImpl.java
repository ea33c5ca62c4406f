/*
 * Builds and keeps the rows of a profile-detail list and reports each change through
 * MeInfoCallback. loadItems must run first: it fills items in a fixed order, and every later
 * method walks that same list to find its row, either by type or by identity with a MeInfoMoreItem
 * enum constant. Server JSON is parsed with Gson into JsonResponseEntity before any row changes,
 * while local edits go straight to the rows. The face, name and more rows are static constants
 * rather than new objects, so the hints and URLs set on them outlive any single repository
 * instance.
 */
package com.dortavel.decoration.user.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.bean.AddressDetailBean;
import com.dortavel.decoration.user.entity.DividerItem;
import com.dortavel.decoration.user.entity.IMeInfo;
import com.dortavel.decoration.user.entity.ImageUrlEntity;
import com.dortavel.decoration.user.entity.MeInfoFaceItem;
import com.dortavel.decoration.user.entity.MeInfoMoreItem;
import com.dortavel.decoration.user.entity.MeInfoNameItem;
import com.dortavel.decoration.user.entity.MeRequestEntity;
import com.dortavel.decoration.user.upload.ResponseUtils;
import com.dortavel.decoration.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MeInfoRepositoryImpl implements MeInfoRepository {

    private MeInfoCallback callback;
    /**
     * Handed to the callback by reference in onItemsLoaded, so later setter calls change rows the
     * view already holds. Every index passed to a callback points into this list.
     */
    private ArrayList<IMeInfo> items = new ArrayList<>();

    public MeInfoRepositoryImpl(MeInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadItems(AddressDetailBean detail) {
        // Clearing first lets a repeated load rebuild the list instead of appending a second set
        // of rows.
        items.clear();
        addItems(detail);
        callback.onItemsLoaded(items);
    }

    @Override
    public void loadUserInfo(String json) {
        // The TypeToken keeps the generic arguments so Gson can build a MeRequestEntity inside
        // Data.
        Type type = new TypeToken<JsonResponseEntity<MeRequestEntity, Object>>(){}.getType();
        JsonResponseEntity<MeRequestEntity, Object> responseEntity = new Gson().fromJson(json,
                type);
        // A response without Data leaves every row as loadItems set it and only reports onNoData.
        if (responseEntity.Data != null) {
            applyUserInfo(responseEntity.Data);
        } else {
            callback.onNoData();
        }
    }

    private void applyUserInfo(MeRequestEntity responseEntity){
        // Walks every row, so with an empty list (loadItems not yet run) nothing changes, but
        // onHintsUpdated still fires.
        for (int i = 0; i < items.size(); i++) {
            IMeInfo item = items.get(i);
            // A face URL already set by loadItems or saveUploadedFace wins over the server value, while
            // the name hint is always replaced.
            if (item instanceof MeInfoFaceItem) {
                if (TextUtils.isEmpty(((MeInfoFaceItem) item).getFaceUrl())) {
                    ((MeInfoFaceItem) item).setFaceUrl(responseEntity.UserFace);
                }
            } else if (item instanceof MeInfoNameItem) {
                ((MeInfoNameItem) item).setHint(responseEntity.UserName);
            } else if (item instanceof MeInfoMoreItem) {
                ((MeInfoMoreItem) item).setSetPhone(responseEntity.IsSettedPhone);
                // Every more row gets the bound-phone flag, but only the phone and signature
                // constants get new hints. The password and address rows keep theirs.
                switch ((MeInfoMoreItem) item) {
                    case ME_INFO_PHONE:
                        ((MeInfoMoreItem) item).setHint(phoneHint(responseEntity.IsSettedPhone, responseEntity.Phone));
                        break;
                    case ME_INFO_SIGNATURE:
                        ((MeInfoMoreItem) item).setHint(signatureHint(responseEntity.Sign));
                        break;
                }
            }
        }
        callback.onHintsUpdated();
    }

    // An 11-digit bound phone number is shown with its 4th to 7th digits masked
    private String phoneHint(boolean setPhone, String phone) {
        // Anything other than exactly 11 characters, or a false flag, falls back to the fixed
        // prompt. For example, 12345678901 becomes 123, then the fixed marker, then 8901.
        boolean setted = phone != null && phone.length() == 11;
        return setPhone && setted ? phone.substring(0, 3) + "wawo" + phone.substring(7) : "快去绑定手机号吧";
    }

    /**
     * Row order is fixed: divider 0, face 1, name 2, password 3, phone 4, signature 5, address 6.
     * The bean's fields carry profile values as MeRepositoryImpl.requestUserInfo fills them: phone
     * holds the face URL, name the nickname, postCode the bound phone and address the signature.
     */
    private void addItems(AddressDetailBean detail) {
        items.add(new DividerItem());
        addFaceItem(MeInfoFaceItem.ME_INFO_FACE, detail.getPhone());
        addNameItem(MeInfoNameItem.ME_INFO_NAME, detail.getName());
        addMoreItem(MeInfoMoreItem.ME_INFO_PASSWORD, "");
//        添加手机号
        String phoneHint = phoneHint(!TextUtils.isEmpty(detail.getPostCode()), detail.getPostCode());
        addMoreItem(MeInfoMoreItem.ME_INFO_PHONE, phoneHint);
        String signHint = signatureHint(detail.getAddress());
        addMoreItem(MeInfoMoreItem.ME_INFO_SIGNATURE, signHint);
        addMoreItem(MeInfoMoreItem.ME_INFO_ADDRESS, "");
    }

    /**
     * Null or empty text becomes a fixed invitation prompt. Anything else is shown as is,
     * including the prompt text MeRepositoryImpl.signHint stores for an empty sign.
     */
    private String signatureHint(String s) {
        return TextUtils.isEmpty(s) ? "介绍一下你自己吧" : s;
    }

    private void addFaceItem(MeInfoFaceItem item, String url) {
        item.setFaceUrl(url);
        items.add(item);
    }

    private void addNameItem(MeInfoNameItem item, String hint) {
        item.setHint(hint);
        items.add(item);
    }

    private void addMoreItem(MeInfoMoreItem item, String hint) {
        item.setHint(hint);
        items.add(item);
    }

    @Override
    public void saveUploadedFace(String json) {
        Type type = new TypeToken<JsonResponseEntity<ImageUrlEntity, Object>>(){}.getType();
        JsonResponseEntity<ImageUrlEntity, Object> response = new Gson().fromJson(json, type);
        // Only the first face row is updated and reported. Without Data, or without a face row, no
        // callback fires.
        if (response.Data != null) {
            String imgUrl = response.Data.Url;
            for (int i = 0; i < items.size(); i++) {
                IMeInfo item = items.get(i);
                if (item instanceof MeInfoFaceItem) {
                    ((MeInfoFaceItem) item).setFaceUrl(imgUrl);
                    callback.onFaceChanged(i, imgUrl);
                    return;
                }
            }
        }
    }

    @Override
    public void handleCodeSent(String response) {
        JsonResponseEntity entity = ResponseUtils.parseResponse(response);
        // Hands the parsed Message text to onCodeSent without looking at any other part of the
        // response.
        callback.onCodeSent(entity.Message);
    }

    @Override
    public void updateSignature(String content) {
        for (int i = 0; i < items.size(); i++) {
            IMeInfo item = items.get(i);
            // Identity comparison works because the row is the enum constant itself. Empty content
            // resets the hint to the prompt.
            if (item == MeInfoMoreItem.ME_INFO_SIGNATURE) {
                String hint = signatureHint(content);
                ((MeInfoMoreItem) item).setHint(hint);
                callback.onSignatureChanged(i);
                break;
            }
        }
    }

    @Override
    public void refreshPhone() {
        for (int i = 0; i < items.size(); i++) {
            IMeInfo item = items.get(i);
            if (item instanceof MeInfoMoreItem) {
                // Needs a current session user; without one, no row changes and no callback fires.
                // Each more row, not just the phone one, is marked as bound, but only the phone
                // row gets a new hint and an onPhoneChanged call.
                User currentUser = UserSession.getCurrentUser();
                if (currentUser != null) {
                    ((MeInfoMoreItem) item).setSetPhone(true);
                    if (item == MeInfoMoreItem.ME_INFO_PHONE) {
                        // A session phone that isn't 11 characters shows the prompt, even though
                        // the row is flagged bound.
                        String hint = phoneHint(true, currentUser.getPhone());
                        ((MeInfoMoreItem) item).setHint(hint);
                        callback.onPhoneChanged(i);
                        continue;
                    }
                }
            }
        }
    }
}
