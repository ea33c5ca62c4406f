/*
 * Refreshes the app's cached enumeration lists from the server at most once per 24 hours. Each
 * start reads the last fetch time from the "dk_Enums" store and either requests API 102 or stops
 * the service. The reply callback stores a new timestamp and parses the JSON. It flattens the bill
 * types into a parent/child list for ExpenditureFetcher. It merges seven other enum groups into
 * one list, tagged 1 to 7, for EnumsFetcher, and then stops the service.
 */
package com.dortavel.decoration.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.decoration.entity.BillBigTypeJsonEntity;
import com.dortavel.decoration.entity.EnumsEntity;
import com.dortavel.decoration.entity.EnumsTypeEntity;
import com.dortavel.decoration.entity.EnumsValueEntity;
import com.dortavel.decoration.entity.ExpendTypeEntity;
import com.dortavel.decoration.entity.JsonResponse;
import com.dortavel.decoration.fetcher.EnumsFetcher;
import com.dortavel.decoration.fetcher.ExpenditureFetcher;
import com.dortavel.decoration.httpnew.ApiHelper;
import com.dortavel.decoration.util.DataKeeper;
import com.dortavel.decoration.util.UIHelper;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class EnumsService extends Service {
	/**
	 * Receives the single merged list of the seven tagged enum groups.
	 */
	private EnumsFetcher enumsFetcher = new EnumsFetcher();
	/**
	 * Receives the flattened bill-type list.
	 */
	private ExpenditureFetcher expenditure = new ExpenditureFetcher();
	private DataKeeper dk;
	/**
	 * Key for the last fetch time, stored as decimal milliseconds.
	 */
	private final String GETENUMSTIME = "getEnumsTime";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("EnumsService", "EnumsService-->onStart()");
		super.onStart(intent, startId);
		// Every start repeats the freshness check, so frequent starts cost at most one request per
		// day.
		getEnums();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void getEnums() {
		dk = new DataKeeper(EnumsService.this, "dk_Enums");
		// The empty default marks a first run, which always fetches.
		String strTime = dk.get(GETENUMSTIME, "");
		if (strTime == null || strTime.equals("")) {
			getAllEnums();
		} else {
			// The difference must be strictly greater than 86400000 ms: with a stored value of
			// 1000, a current time of 86401000 stops the service, and 86401001 fetches.
			if (System.currentTimeMillis() - Long.parseLong(strTime) > 86400000) {
				getAllEnums();// 大于24小时
			} else {
				UIHelper.stopEnumsService(EnumsService.this);// 小于24小时
			}
		}
	}

	private void getAllEnums() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The reply arrives asynchronously; onCache and onCancel do nothing.
		ApiHelper.getData(EnumsService.this, 102, null, new RequestListener() {
			@Override
			public void onCache(String data, int arg1) {
			}

			@Override
			public void onException(BaseException e, int arg1) {
				// The timestamp is not updated on failure, so the next start tries again.
				UIHelper.stopEnumsService(EnumsService.this);
			}

			@Override
			public void onComplete(String jsonData, int arg1) {
				Log.v("getAllGetEnums", jsonData);
				dk = new DataKeeper(EnumsService.this, "dk_Enums");
				// Written before the status check, so a reply with any status holds off the next
				// fetch for 24 hours.
				dk.put(GETENUMSTIME, String.valueOf(System.currentTimeMillis()));
				Gson myGson = new Gson();
				Type jsonType = new TypeToken<JsonResponse<EnumsEntity>>() {
				}.getType();
				JsonResponse<EnumsEntity> jt = myGson.fromJson(jsonData, jsonType);

				// Only status 200 is processed; any other status shows a toast and still stops the
				// service.
				if (jt.status == 200) {
					// 支出分类处理
					ArrayList<ExpendTypeEntity> expendList = new ArrayList<ExpendTypeEntity>();
					ArrayList<BillBigTypeJsonEntity> items = jt.list.billType.items;
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							ExpendTypeEntity entity = new ExpendTypeEntity();
							// Top-level types get parent 0 and children get their parent's id; for
							// example, a type with id 5 and children 51 and 52 yields (0,5),
							// (5,51), (5,52) in that order.
							entity.parent = 0;
							entity.title = items.get(i).title;
							entity.value = items.get(i).id;
							expendList.add(entity);

							// Each type's children are added directly after it, so the list keeps
							// the tree order.
							for (int j = 0; j < items.get(i).items.size(); j++) {
								ExpendTypeEntity child = new ExpendTypeEntity();
								child.parent = items.get(i).id;
								child.title = items.get(i).items.get(j).title;
								child.value = items.get(i).items.get(j).id;
								expendList.add(child);
							}
						}
						// Not called when there are no bill types.
						expenditure.addExpendType(expendList);
					}

					// 其他枚举变量
					ArrayList<EnumsTypeEntity> enumList = new ArrayList<EnumsTypeEntity>();
					// 活动状态
					ArrayList<EnumsValueEntity> activeItems = jt.list.activeType.items;
					if (activeItems != null && activeItems.size() > 0) {
						for (int i = 0; i < activeItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							// Groups share one list, so the parent number 1 to 7 is what tells
							// them apart; values from different groups may be equal.
							enumEntity.parent = 1;
							enumEntity.title = activeItems.get(i).title;
							enumEntity.value = activeItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 相册等级
					ArrayList<EnumsValueEntity> albumGradeItems = jt.list.albumGrade.items;
					if (albumGradeItems != null && albumGradeItems.size() > 0) {
						for (int i = 0; i < albumGradeItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 2;
							enumEntity.title = albumGradeItems.get(i).title;
							enumEntity.value = albumGradeItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 相册空间
					ArrayList<EnumsValueEntity> albumSpaceItems = jt.list.albumSpace.items;
					if (albumSpaceItems != null && albumSpaceItems.size() > 0) {
						for (int i = 0; i < albumSpaceItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 3;
							enumEntity.title = albumSpaceItems.get(i).title;
							enumEntity.value = albumSpaceItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 相册风格
					ArrayList<EnumsValueEntity> albumStyleItems = jt.list.albumStyle.items;
					if (albumStyleItems != null && albumStyleItems.size() > 0) {
						for (int i = 0; i < albumStyleItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 4;
							enumEntity.title = albumStyleItems.get(i).title;
							enumEntity.value = albumStyleItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 工地进度
					ArrayList<EnumsValueEntity> articleProcessItems = jt.list.articleProcess.items;
					if (articleProcessItems != null && articleProcessItems.size() > 0) {
						for (int i = 0; i < articleProcessItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 5;
							enumEntity.title = articleProcessItems.get(i).title;
							enumEntity.value = articleProcessItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 工地面积
					ArrayList<EnumsValueEntity> articleSquareItems = jt.list.articleSquare.items;
					if (articleSquareItems != null && articleSquareItems.size() > 0) {
						for (int i = 0; i < articleSquareItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 6;
							enumEntity.title = articleSquareItems.get(i).title;
							enumEntity.value = articleSquareItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// 工地风格
					ArrayList<EnumsValueEntity> articleStyleItems = jt.list.articleStyle.items;
					if (articleStyleItems != null && articleStyleItems.size() > 0) {
						for (int i = 0; i < articleStyleItems.size(); i++) {
							EnumsTypeEntity enumEntity = new EnumsTypeEntity();
							enumEntity.parent = 7;
							enumEntity.title = articleStyleItems.get(i).title;
							enumEntity.value = articleStyleItems.get(i).id;
							enumList.add(enumEntity);
						}
					}

					// Called once with all groups, even when every group was empty.
					enumsFetcher.addEnum(enumList);
				} else {
					UIHelper.makeText(EnumsService.this, "获取支出类型失败");
				}
				// Reached after both the success and the non-200 paths.
				UIHelper.stopEnumsService(EnumsService.this);
			}

			@Override
			public void onCancel() {
			}
		});
	}
}
