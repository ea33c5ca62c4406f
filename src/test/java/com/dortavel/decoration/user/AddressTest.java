/*
 * Tests the address screens against the backend through the shared user helpers: each test
 * registers a new user, often creates addresses through the API, and then drives the screens built
 * by Robolectric. Waits poll with waitFor until the asynchronous loads or server changes show, and
 * the server is read back with api to confirm what the screens saved, deleted or marked as
 * default.
 */
package com.dortavel.decoration.user;

import static com.dortavel.decoration.user.UserTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.EditText;

import com.dortavel.decoration.R;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.user.ui.AddressAddActivity;
import com.dortavel.decoration.user.ui.AddressManageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The user adds an address, picks another as the default, and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Finds the form row whose title matches and fills its text field.
     */
    private static void type(RecyclerView list, String title, String text) {
        ((EditText) rowWith(list, title).findViewById(R.id.edt_iean_name)).setText(text);
    }

    /** Opens the picker screen the last screen started and taps the row showing name there. */
    private static Activity pick(Activity from, int listId, String name) throws Exception {
        // Takes the intent of the screen the caller started last, so each pick must follow the
        // click or pick that opened that screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the picker from the class named in the intent and passes the intent on, so the
        // picker gets its extras, such as the chosen province.
        final Activity picker = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(listId);
        // The picker loads its rows asynchronously, so the tap waits until the row with the name
        // appears.
        waitFor(() -> rowWith(list, name) != null);
        rowWith(list, name).performClick();
        // Returning the picker lets the next pick read the screen this tap started, which chains
        // province, city and county.
        return picker;
    }

    @Test
    public void addedAddressIsSaved() throws Exception {
        User user = register(uniqueName());
        final AddressAddActivity activity = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_aaa_info);
        type(list, "收货人", "王小二");
        type(list, "联系电话", "13800138000");
        type(list, "详细地址", "文三路1号");
        rowWith(list, "所在地区").performClick();
        // Each pick works on the screen opened by the one before: province, then city, then
        // county.
        pick(pick(pick(activity, R.id.rv_aap_province, "浙江省"), R.id.rv_aac_city, "杭州市"), R.id.rv_aac_county, "西湖区");
        // The region row's hint shows the three picked names joined with no separator.
        waitFor(() -> "浙江省杭州市西湖区".equals(((TextView) rowWith(list, "所在地区").findViewById(R.id.tv_ieam_hint)).getText().toString()));
        activity.findViewById(R.id.tv_itah_action).performClick();
        // The screen closes only after the save has gone through, so the server check runs after
        // that.
        waitFor(activity::isFinishing);
        // Start=0 asks for the first page. A new user has only this address, so it is entry 0.
        JSONObject saved = api(user, "USER/GetDeliveryAddressList", "Start=0").getJSONArray("List").getJSONObject(0);
        assertEquals("王小二", saved.getString("Consignee"));
        assertEquals("杭州市", saved.getString("City"));
        assertEquals("西湖区", saved.getString("County"));
    }

    @Test
    public void otherAddressBecomesDefault() throws Exception {
        User user = register(uniqueName());
        // Creates two addresses through the API so the manage screen has a second one to make the
        // default.
        api(user, "USER/SaveDeliveryAddress", "Consignee=A&Phone=13800138000&Address=a1&Province=p&City=c&County=x");
        api(user, "USER/SaveDeliveryAddress", "Consignee=B&Phone=13800138001&Address=b1&Province=p&City=c&County=x");
        final AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_amma_info);
        // Waits for the list adapter and both rows, because the list loads after setup.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        rowWith(list, "B").findViewById(R.id.rlyt_ima_default).performClick();
        // Polls the server until B is marked as default, since the change is made asynchronously.
        waitFor(() -> isDefault(user, "B"));
        assertTrue(isDefault(user, "B"));
    }

    @Test
    public void deletedAddressLeavesTheList() throws Exception {
        User user = register(uniqueName());
        api(user, "USER/SaveDeliveryAddress", "Consignee=A&Phone=13800138000&Address=a1&Province=p&City=c&County=x");
        api(user, "USER/SaveDeliveryAddress", "Consignee=B&Phone=13800138001&Address=b1&Province=p&City=c&County=x");
        final AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_amma_info);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        rowWith(list, "A").findViewById(R.id.llyt_ima_del).performClick();
        // Delete asks for confirmation in a dialog, and the right-hand button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotNull(rowWith(list, "B"));
        JSONArray left = api(user, "USER/GetDeliveryAddressList", "Start=0").getJSONArray("List");
        assertEquals(1, left.length());
        // Only B is left, and the server reports it as the default.
        assertTrue(left.getJSONObject(0).getBoolean("IsDefault"));
    }

    /** The loading dialog shown while the delete runs is gone once the row has left the list. */
    @Test
    public void noLoadingLeftAfterDelete() throws Exception {
        User user = register(uniqueName());
        api(user, "USER/SaveDeliveryAddress", "Consignee=A&Phone=13800138000&Address=a1&Province=p&City=c&County=x");
        api(user, "USER/SaveDeliveryAddress", "Consignee=B&Phone=13800138001&Address=b1&Province=p&City=c&County=x");
        final AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_amma_info);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        rowWith(list, "A").findViewById(R.id.llyt_ima_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ds_right).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Runs the main looper for another simulated second, so any delayed dismissal has its
        // chance before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the IsDefault flag of the first address whose consignee matches, or false if none
     * does. Only the first page is read.
     */
    private static boolean isDefault(User user, String consignee) throws Exception {
        JSONArray all = api(user, "USER/GetDeliveryAddressList", "Start=0").getJSONArray("List");
        for (int i = 0; i < all.length(); i++) {
            if (consignee.equals(all.getJSONObject(i).getString("Consignee"))) return all.getJSONObject(i).getBoolean("IsDefault");
        }
        return false;
    }
}
