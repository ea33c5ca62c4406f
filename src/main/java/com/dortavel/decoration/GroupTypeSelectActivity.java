/*
 * Lets the user pick a category from a two-level list and hands the choice back to the caller as
 * an activity result. onCreate builds the first-level ListView from the layout and a second-level
 * ListView in code, and both share one click listener. getData then requests the category tree
 * through ApiHelper and fills the first-level adapter. Tapping a first-level row shows its
 * sub-types in the second list, which is added to the container on the first tap. Tapping a
 * second-level row returns RESULT_OK with "type" and "name" extras and finishes.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.adapter.GroupTypeAdapter;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.entity.NewGroupTypeEntity;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择吧分类
 */
public class GroupTypeSelectActivity extends Activity implements View.OnClickListener{

    /**
     * Filled only from the network response in getData; the second-level adapter is refilled on
     * every first-level tap.
     */
    private GroupTypeAdapter bigAdapter;//一级分类
    private GroupTypeAdapter smallAdapter;//二级分类

    private ListView lv_big_type;
    private LinearLayout llyt_select_type;
    private ListView smallListView;

    /**
     * One listener serves both lists and tells them apart by comparing parent with the two
     * ListView fields, so initUI must assign both before any click arrives.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(parent == lv_big_type){
                // With exactly two children the second list counts as not yet added; adding it
                // makes the count three, so later taps skip this block.
                if (llyt_select_type.getChildCount() == 2) {
                    // Width 0 with weight 1 makes the second list take the leftover width, at the
                    // first list's current height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, lv_big_type.getHeight());
                    lp.weight = 1;
                    llyt_select_type.addView(smallListView,lp);
                }
                // temp is the last highlighted first-level row, null before the first tap; its
                // selected state is cleared before the new row is marked.
                if(temp != null){
                    temp.findViewById(R.id.tv_category).setSelected(false);
                    temp.findViewById(R.id.iv_show_small).setSelected(false);
                }
                temp = view;
                temp.findViewById(R.id.tv_category).setSelected(true);
                temp.findViewById(R.id.iv_show_small).setSelected(true);
                NewGroupTypeEntity typeEntity = bigAdapter.getItem(position);
                List<NewGroupTypeEntity> smallList = typeEntity.subType;
                // The "全部" entry is removed from the entity's own subType list, so the change
                // lasts for later taps. It is removed only when other entries remain:
                // ["全部","A","B"] becomes ["A","B"], while ["全部"] is left as it is. If the name
                // occurs twice, only the last match is removed.
                if (smallList != null) {	//去除“全部”条目
                    NewGroupTypeEntity temlEntity = null;
                    for (NewGroupTypeEntity newGroupTypeEntity : smallList) {
                        if ("全部".equals(newGroupTypeEntity.name)) {
                            temlEntity = newGroupTypeEntity;
                        }
                    }
                    if (temlEntity != null && smallList.size() > 1) {
                        smallList.remove(temlEntity);
                    }
                }
                // An entry without sub-types is shown as its own single second-level row, so
                // picking it still returns a type and name.
                if(smallList == null || (smallList != null && smallList.size() == 0)){
                    smallList = new ArrayList<NewGroupTypeEntity>();
                    smallList.add(typeEntity);
                }
                smallAdapter.setList(smallList);
            }else if(parent == smallListView){
                // The chosen entry's type and name go back in the result intent, and the screen
                // closes right after.
                NewGroupTypeEntity typeEntity = smallAdapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("type", typeEntity.type);
                data.putExtra("name",typeEntity.name);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        }
    };

    /**
     * Row view whose tv_category and iv_show_small are currently marked selected.
     */
    private View temp;//当前存在的view

    /**
     * Request parameters; cleared before each request so keys from an earlier call are not sent
     * again.
     */
    private HashMap<String,Object> params = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_type);

        initUI();
    }

    private void initUI(){
        initTitle();

        lv_big_type = (ListView)findViewById(R.id.lv_big_type);
        llyt_select_type = (LinearLayout)findViewById(R.id.llyt_select_type);

        //设置adapter
        bigAdapter = new GroupTypeAdapter(this, 1);
        smallAdapter = new GroupTypeAdapter(this, 0);
        lv_big_type.setAdapter(bigAdapter);

        //创建list
        smallListView = new ListView(this);
        // Built in code instead of the layout so it can be inserted into llyt_select_type only
        // once a first-level row is chosen.
        smallListView.setDivider(getResources().getDrawable(R.drawable.ic_title_divider_line));
        smallListView.setVerticalScrollBarEnabled(false);
        smallListView.setCacheColorHint(0);
        smallListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        smallListView.setAdapter(smallAdapter);

        //设置监听
        lv_big_type.setOnItemClickListener(itemClickListener);
        smallListView.setOnItemClickListener(itemClickListener);

        getData();
    }

    //获取数据
    private void getData(){
        // The request sends only id 0. The listener's callbacks update the adapter or show a
        // toast; onCache and onCancel do nothing.
        params.clear();
        params.put("id", 0);
        ApiHelper.getData(this, 200, params, new RequestListener() {
            @Override
            public void onCache(String s, int i) {

            }

            @Override
            public void onComplete(String jsonData, int taskType) {
                Gson gson = new Gson();
                Type typeOfT = new TypeToken<JsonResponse<List<NewGroupTypeEntity>>>() {
                }.getType();
                // The TypeToken keeps the generic list type for Gson. Status 200 loads jr.list
                // into the first-level adapter, and any other status shows the network toast.
                JsonResponse<List<NewGroupTypeEntity>> jr = gson.fromJson(jsonData, typeOfT);
                if (jr.status == 200) {
                    bigAdapter.setList(jr.list);
                } else {
                    UIHelper.showToastShort(GroupTypeSelectActivity.this, R.string.check_your_network_connection);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onException(BaseException e, int i) {
                UIHelper.showToastShort(GroupTypeSelectActivity.this,R.string.check_your_network_connection);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        TextView view = (TextView)findViewById(R.id.top_title);
        view.setText("选择吧分类");

        TextView back_home_btn = (TextView)findViewById(R.id.back_home_btn);
        back_home_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen without setting a result.
        switch (v.getId()){
            case R.id.back_home_btn:
                this.finish();
                break;
        }
    }
}
