/*
 * Runs in one of two modes chosen by the SHOW_MAP intent extra. In display mode it centres the map
 * on coordinates and an address passed in, and shows that address in an info window. In select
 * mode it asks for a location fix every five seconds, and on the first fix it runs a nearby POI
 * search whose results, headed by a current-position entry, fill the list. The fields latitude,
 * longitude and addrStr are shared state, written by intent extras, by each fix and by the share
 * button. In select mode the share button returns the list selection, or the latest fix if nothing
 * is selected, to the caller.
 */
package com.dortavel.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.dortavel.decoration.adapter.MapAddressAdapter;
import com.dortavel.decoration.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	MapView mMapView = null;                      	//地图View
	private TextView top_title;						//标题栏
	private Button share_btn;						//分享按钮
	private ListView lv_location_info;				//选择地址列表
	private boolean showMap;						//显示地图
	private LocationClient mLocClient;				//定位
	private BaiduMap mBaiduMap;						//地图
	private double latitude;						//纬度
	private double longitude;						//经度
	private String addrStr;							//地址
	private MyLocationConfiguration.LocationMode mCurrentMode = null;		//定位类型
	/**
	 * Cleared the first time a location is applied, so the camera pans and the POI search runs
	 * once even though fixes keep arriving.
	 */
	private boolean isFirstLoc = true; 										// 是否首次定位
	private MapAddressAdapter mMapAddressAdapter;							//地点列表适配器
	private PoiSearch mPoiSearch;											//Poi搜索
	private BitmapDescriptor mCurrentMarker;   								//当前定位点
	private MyLocationListenner myListener = new MyLocationListenner();    	//定位监听
	//Poi搜索监听
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener(){
	    public void onGetPoiResult(PoiResult result) {
	    	// Replaced with an empty list when null, so the current-position entry can still be
	    	// shown when the search finds nothing.
	    	List<PoiInfo> mPoiInfoList = result.getAllPoi();
	    	if (mPoiInfoList == null) {
	    		mPoiInfoList = new ArrayList<PoiInfo>();
	    	}
	    	PoiInfo currPoiInfo = new PoiInfo();
	    	currPoiInfo.name = "[当前位置]";
	    	// Reads the shared fields at callback time, so later fixes may have moved them away
	    	// from where the search was centred.
	    	currPoiInfo.address = addrStr;
	    	LatLng location = new LatLng(latitude, longitude);
	    	currPoiInfo.location = location;
	    	// Inserted at index 0 so the current position is always the first row, above results
	    	// already sorted nearest first.
	    	mPoiInfoList.add(0, currPoiInfo);
	    	mMapAddressAdapter.setList(mPoiInfoList);
	    }
	    // Detail results are only logged.
	    public void onGetPoiDetailResult(PoiDetailResult result){
	        Logger.map("### onGetPoiDetailResult PoiDetailResult name :" + result.getName());
	        Logger.map("### onGetPoiDetailResult PoiDetailResult address :" + result.getAddress());
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		isDefaultTitle = false;
		top_title = (TextView) findViewById(R.id.top_title);
		share_btn = (Button) findViewById(R.id.share_btn);
		lv_location_info = (ListView) findViewById(R.id.lv_location_info);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		share_btn.setOnClickListener(this);
		lv_location_info.setOnItemClickListener(this);
        mMapAddressAdapter = new MapAddressAdapter(this);
        lv_location_info.setAdapter(mMapAddressAdapter);
        // Runs after the adapter is attached because the POI callback started from select mode
        // writes into mMapAddressAdapter.
        showMap();
	}
	
	public void showMap(){
		// A missing extra gives false, which selects select mode.
		showMap = getIntent().getBooleanExtra("SHOW_MAP", false);
		// 开启定位图层
	    mBaiduMap.setMyLocationEnabled(true);
		if(showMap){
			top_title.setText(getString(R.string.title_map_show_a_location));
			share_btn.setVisibility(View.GONE);
			// 获取传递参数
			latitude = getIntent().getDoubleExtra("LATI", 0.0);
			longitude = getIntent().getDoubleExtra("LONG", 0.0);
			addrStr = getIntent().getStringExtra("ADDRSTR");
			Logger.map("### 百度地图路径  addrStr : " + addrStr);
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
				.accuracy(0)
				.direction(0)
				.latitude(latitude)
				.longitude(longitude).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// isFirstLoc is still true on this path, so display mode always pans once to the
			// passed point.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(latitude, longitude);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
			}
			// 设置自定义图标
	        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);        
	        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
	        mBaiduMap.setMyLocationConfigeration(config);
	        showInfoWindow(latitude, longitude, addrStr);
	        // Hidden because display mode runs no POI search, so the list would stay empty.
	        lv_location_info.setVisibility(View.GONE);
		}else{
			top_title.setText(getString(R.string.title_map_select_a_location));
			// 百度地图POI初始化
	        mPoiSearch = PoiSearch.newInstance();
			mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
			// 百度定位初始化
			mLocClient = new LocationClient(this);
	        mLocClient.registerLocationListener(myListener);
	        LocationClientOption option = new LocationClientOption();
	        option.setOpenGps(true);				//打开gps
	        option.setCoorType("bd09ll");			//设置坐标类型
	        // Asks for a fix every 5000 ms; each one refreshes the shared fields and the info
	        // window.
	        option.setScanSpan(5000);
	        // Asks for address text with each fix, which getAddrStr then returns.
	        option.setAddrType("all");
	        mLocClient.setLocOption(option);
	        mLocClient.start();
	        
	        // 设置自定义图标
	        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);        
	        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
	        mBaiduMap.setMyLocationConfigeration(config);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == share_btn){
			// In display mode nothing is returned and the button only closes the screen.
			if(!showMap){
				Intent intent = new Intent();
				PoiInfo mPoiInfo = mMapAddressAdapter.getSelItem();
				// With no selection the latest fix, already stored in the fields, is returned
				// instead.
				if(mPoiInfo != null){
					// 用户选择列表地址
					addrStr = mPoiInfo.address;
					latitude = mPoiInfo.location.latitude;
					longitude = mPoiInfo.location.longitude;
				}
				// The result keys differ from the LATI, LONG and ADDRSTR keys read in display
				// mode.
				intent.putExtra("address", addrStr);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
	}

	//定位回调
	public class MyLocationListenner implements BDLocationListener {
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	    	Logger.map("### 地图 location ： " + location.getLatitude() + " , " + location.getLongitude());
	    	Logger.map("### 地图 location ： " + location.getAddrStr());
	    	// Written on every fix, so the share button falls back to the newest position.
	    	latitude = location.getLatitude();
	    	longitude = location.getLongitude();
	    	addrStr = location.getAddrStr();
	        // map view 销毁后不在处理新接收的位置 
	        if (location == null || mMapView == null)
	            return;
	        // 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
				.accuracy(0)
				.direction(0)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// On the first fix only: pan to it and search up to 3000 m around it, asking for 30
			// results on page 0, nearest first.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                // 百度地图POI搜索
            	mPoiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude))
                		.radius(3000).pageCapacity(30).sortType(PoiSortType.distance_from_near_to_far).keyword("区、大厦").pageNum(0));
			}
			// A new info window is built on every fix, so it follows the current position.
			showInfoWindow(latitude, longitude, addrStr);
	    }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位，避免销毁后继续回调
		if (mLocClient != null)
			mLocClient.stop();
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		// MapView needs the activity lifecycle forwarded to it; onResume and onPause below do the
		// same.
		mMapView.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	//弹窗
	private void showInfoWindow(double latitude, double longitude, String addrStr){
		//创建InfoWindow展示的view
		final TextView locationInfo = new TextView(getApplicationContext());
		locationInfo.setBackgroundResource(R.drawable.bg_location_info);
		locationInfo.setText(addrStr);
		locationInfo.setTextColor(Color.BLACK);
		locationInfo.setPadding(10, 10, 10, 0);
		// One line keeps long addresses from growing the window.
		locationInfo.setLines(1);
		//定义用于显示该InfoWindow的坐标点
		LatLng pt = new LatLng(latitude, longitude);
		//创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		InfoWindow mInfoWindow = new InfoWindow(locationInfo, pt, -40);
		//显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	
}
