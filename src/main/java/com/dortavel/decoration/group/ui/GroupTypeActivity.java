/*
 * Shows a two-level list of group types fetched through GroupApi and returns the chosen child type
 * to whoever is listening on EventBus. loadGroupTypes shows the loading view and starts the
 * request. The shared callback parses the JSON reply and appends to typeNames and childTypes, the
 * same list objects handed to the adapter in initViews, then switches from the loading view to the
 * list. Tapping a child posts a NamedCount holding that child's TypeId and TypeName and closes the
 * screen.
 */
package com.dortavel.decoration.group.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.NetworkUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.api.GroupApi;
import com.dortavel.decoration.api.entity.JsonResponseEntity;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.adapter.GroupTypeAdapter;
import com.dortavel.decoration.group.entity.JsonGroupChildTypeEntity;
import com.dortavel.decoration.group.entity.JsonGroupTypeListEntity;
import com.dortavel.decoration.group.model.NamedCount;
import com.dortavel.decoration.network.ApiCallback;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.utils.GsonProvider;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：群类型
 *
 */
public class GroupTypeActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.lv_group_type)
    ExpandableListView lvGroupType;
    @BindView(R.id.lv_load_view)
    LoadingView lvLoadView;

    private Unbinder unbinder;
    private GroupTypeAdapter adapter;
    private List<String> typeNames;
    private List<List<JsonGroupChildTypeEntity>> childTypes;

    /**
     * Every request made by loadGroupTypes reports here, and onDestroy cancels and drops this one
     * instance.
     */
    private ApiCallback callback = new ApiCallback() {
        // The TypeToken keeps the full generic type, so Gson can build a JsonResponseEntity whose
        // Data is a JsonGroupTypeListEntity rather than a bare map.
        private Type type = new TypeToken<JsonResponseEntity<JsonGroupTypeListEntity, Object>>() {
        }.getType();

        @Override
        public void onSuccess(Object o) {
            // The response arrives as the raw JSON string, so it is cast before parsing.
            handleResult((String) o);
        }

        @SuppressWarnings("unchecked")
        public void handleResult(String responseString) {
            JsonResponseEntity<JsonGroupTypeListEntity, Object> responseEntity = (JsonResponseEntity<JsonGroupTypeListEntity, Object>) GsonProvider.getGson().fromJson(responseString, type);
            // When List is null nothing here changes, so the loading view shown by loadGroupTypes
            // stays on screen.
            if (responseEntity.Data.List != null) {
                if (responseEntity.Data.List.size() > 0) {
                    lvGroupType.setVisibility(View.VISIBLE);
                    lvLoadView.setVisibility(View.GONE);
                    // Each entry adds its TypeName to typeNames and its children to childTypes at
                    // the same index. For example, two types with 3 and 1 children give typeNames
                    // of size 2 and childTypes of [3 items, 1 item].
                    for (int i = 0; i < responseEntity.Data.List.size(); i++) {
                        typeNames.add(responseEntity.Data.List.get(i).TypeName);
                        List<JsonGroupChildTypeEntity> csList = new ArrayList<>();
                        for (int j = 0; j < responseEntity.Data.List.get(i).ChildTypeList.size(); j++) {
                            csList.add(responseEntity.Data.List.get(i).ChildTypeList.get(j));
                        }
                        childTypes.add(csList);
                        adapter.updateData(typeNames, childTypes);
                    }
                } else {
                    // An empty but present list shows the no-data state instead of the list.
                    lvLoadView.setMode(LoadingView.LoadingMode.MODE_NO_DATA);
                }

            }
        }

        @Override
        public void onError(Throwable error) {
            // An ApiException carries a message from the server, which is shown as is. Any other
            // failure is treated as a network problem, with its own loading-view mode.
            if (error instanceof ApiException) {
                Navigator.showMessage(GroupTypeActivity.this, error.getMessage());
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_LOAD_ERROR);
            } else {
                NetworkUtils.showNetworkError(GroupTypeActivity.this);
                lvLoadView.setMode(LoadingView.LoadingMode.MODE_NET_ERROR);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour 0 is fully transparent, so the window paints no background of its own behind the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_group_type);
        unbinder = ButterKnife.bind(this);
        initViews();
    }


    /**
     * 获取初始化控件数据
     */
    private void initViews() {
        tvTitle.setText("选择群类型");
        tvAction.setVisibility(View.GONE);
        typeNames = new ArrayList<>();
        childTypes = new ArrayList<List<JsonGroupChildTypeEntity>>();
        // The adapter gets the same two list objects that handleResult later appends to. It is set
        // on the list before loading starts, so the first result has somewhere to appear.
        adapter = new GroupTypeAdapter(this, typeNames, childTypes);
        lvGroupType.setAdapter(adapter);
        loadGroupTypes();
        // The loading view's button reruns the same request after an error or empty result.
        lvLoadView.setOnBtnClickListener(new LoadingView.ClickListener() {
            @Override
            public void onClick() {
                loadGroupTypes();
            }
        });
        lvGroupType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // NamedCount is reused to carry the type: the child's TypeId goes into count and
                // its TypeName into name.
                NamedCount ns = new NamedCount();
                ns.setCount(adapter.getChildItem(groupPosition, childPosition).TypeId);
                ns.setName(adapter.getChildItem(groupPosition, childPosition).TypeName);
                EventBus.getDefault().post(ns);
                // The screen closes right after posting. Returning true tells the list that the
                // click was handled.
                finish();
                return true;
            }
        });
    }

    /**
     * 加载群类型
     */
    private void loadGroupTypes() {
        // The list stays hidden until handleResult receives a non-empty result.
        lvLoadView.setVisibility(View.VISIBLE);
        lvGroupType.setVisibility(View.GONE);
        lvLoadView.showLoading();
        GroupApi.getGroupTypeList(callback);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.iv_back})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cancelled before the bindings are released, because handleResult and
        // onError use view fields that unbind sets to null.
        callback.cancel();
        callback = null;
        adapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
