/*
 * Checks each raw JSON response string by its Status field and passes the string on unchanged only
 * when Status is 1; every other status throws. A Status of 403 also logs the user out, and 402
 * also opens the account-binding screen first.
 */
package com.dortavel.decoration.response;

import io.reactivex.functions.Function;

import android.app.Application;
import android.content.Intent;

import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.network.error.ApiException2;
import com.dortavel.decoration.network.error.SessionExpiredException;
import com.dortavel.decoration.user.ui.AccountBindNavActivity;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.decoration.tinker.util.TinkerManager;

public class ApiResponseChecker implements Function<String, String> {
    @Override
    public String apply(String s) throws Exception {
        // Parsed only to read Status and Message; a body Gson cannot parse makes apply throw.
        JsonResponseEntity entity = GsonProvider.getGson().fromJson(s, JsonResponseEntity.class);
        if (entity.Status == 403) {
            UserSession.logout();
            throw new SessionExpiredException(entity.Status, entity.Message);
        } else if (entity.Status == 402) {
            Application application = TinkerManager.getApplicationLike().getApplication();
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from an Application
            // context.
            application.startActivity(new Intent(application, AccountBindNavActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Still throws after opening the screen, so the stream downstream fails as well.
            throw new ApiException2(entity.Status, entity.Message);
        } else if (entity.Status != 1) {
            throw new ApiException2(entity.Status, entity.Message);
        }

        return s;
    }
}
