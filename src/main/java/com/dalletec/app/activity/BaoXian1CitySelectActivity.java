/*
 * Lets the user pick a region level by level, from nation to province to city, from a local
 * database, or take the address found by Tencent location. type holds the current level and pid
 * the parent id; tapping an item stores its name, moves one level down and queries that item's
 * children by its id. The back-up text steps one level up and reuses the cached list. save joins
 * the three names with "-" and returns them as "selectResult", which the right button allows only
 * once isSave is set.
 */
package com.dalletec.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CitySelectAdapter;
import com.dalletec.app.dbhelper.ChengShiDBHelper;
import com.dalletec.app.model.CityModel;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

//城市选择界面
public class BaoXian1CitySelectActivity extends BaseActivity {

	//组件定义
	private TextView tv_city_current,tv_city_backup;
	private ListView mlv_city_selection;

	@Override
	public void rightButton_click(View v) {
		// isSave becomes true after a city is tapped, or when a province has no cities.
		if (isSave) {
			save();
		} else {
			showToast("请选择城市");
		}
	}

	//数据定义
	private int type=1;//等级，0：国家，1：省份，2：城市
	private String nation="中国";
	private String province;
	private String city;
	/**
	 * The first query runs at province level with this parent id, since type starts at 1.
	 */
	public String pid="1";
	/**
	 * When true, loadData reloads the list from the database; going back sets it false so the
	 * cached list is shown.
	 */
	private boolean isrefreh=true;
	private ChengShiDBHelper chengShiDBHelper;
	private List<CityModel> listN;
	private List<CityModel> listP;
	private List<CityModel> listC;
	private CitySelectAdapter cadpter;
	private TencentLocationManager locationManager;
	private boolean isSave=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		setActivityTitle("省份-地区");

		//初始化组件
		findViewId();

		//定位需要
		//创建定位请求
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setRequestLevel(3);
		//进行定位
		locationManager = TencentLocationManager.getInstance(this);
		// A non-zero return means the request failed, and the code is shown to the user; the
		// listener then never fills in the current address.
		int error = locationManager.requestLocationUpdates(request,new CTencentLocationListener());
		if (error!=0) {
			tv_city_current.setText("定位失败（"+error+"），请开启定位权限");
			showToast("定位失败（"+error+"），请开启定位权限");
		}

		//注册监听
		registerListener();

		//当前省份，地区
		nation="中国";
		// These come from BaoXian1Activity's prefill and may be empty strings.
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("city");

		//加载数据库
		chengShiDBHelper=new ChengShiDBHelper(this);
		loadData();
	}

	/**
	 * 组件和id绑定
	 */
	private void findViewId() {
		tv_city_current= (TextView) findViewById(R.id.tv_city_current);
		tv_city_backup= (TextView) findViewById(R.id.tv_city_backup);
		mlv_city_selection= (ListView) findViewById(R.id.mlv_city_selection);
	}

	/**
	 * 组件和数据绑定，注册监听器
	 */
	private void registerListener() {
		COnItemClickListener c=new COnItemClickListener();
		mlv_city_selection.setOnItemClickListener(c);

		COnClickListener l=new COnClickListener();
		tv_city_backup.setOnClickListener(l);
		tv_city_current.setOnClickListener(l);
	}

	//列表显示，上个界面中选择了的地址在列表中作为首选
	private void showData(List<CityModel> list){
		// Finds the previously chosen name at the current level; for example, at type 1 with
		// province "广东" at position 4, the adapter gets 4 as the preselected row.
		String[] arr=new String[]{nation,province,city};
		int index=0;
		for (CityModel cm : list) {
			if (arr[type].equals(cm.getName())) {
				break;
			}
			index++;
		}
		// index reaches the list size only when no item matched, and -1 then means no
		// preselection.
		if (index==list.size()) {
			index=-1;
		}
		cadpter=new CitySelectAdapter(this,list,index);
		mlv_city_selection.setAdapter(cadpter);
	}

	/**
	 * 加载地址
	 */
	private void loadData() {

		switch (type){
			case 0:
				isSave=false;
				if (listN==null || isrefreh) {
					listN=chengShiDBHelper.getNotion();
				}
				tv_city_backup.setText("全部");
				showData(listN);
				setRightButtonText("");
				break;
			case 1:
				isSave=false;
				if (listP==null || isrefreh) {
					listP=chengShiDBHelper.getProvince(pid);
				}
				tv_city_backup.setText(nation);
				showData(listP);
				// A province with no child cities can be saved directly, keeping whatever city
				// value was held before.
				if (listP.size()==0) {
					setRightButtonText("选择");
					isSave=true;
				} else {
					setRightButtonText("");
				}
				break;
			case 2:
				if (listC==null || isrefreh) {
					listC=chengShiDBHelper.getCity(pid);
				}
				tv_city_backup.setText(province);
				showData(listC);
				// The button shows here, but rightButton_click still needs isSave, which is set
				// only after a city is tapped.
				setRightButtonText("选择");
				break;
		}
	}

	//返回结果
	private void save(){
		//拼接地址
		String temp=nation+"-"+province+"-"+city;
		Intent data=new Intent();
		data.putExtra("selectResult", temp);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	//条目点击事件
	class COnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CityModel c= (CityModel) parent.getItemAtPosition(position);
			switch (type){
				case 0:
					//国家
					nation=c.getName();
					// Choosing a nation clears the lower levels so stale names are not saved.
					province="";
					city="";
					break;
				case 1:
					//省份
					province=c.getName();
					break;
				case 2:
					//城市
					city=c.getName();
					isSave=true;
					break;
			}
			isrefreh=true;
			// At city level type would become 3, so it is clamped to 2 and the tapped row is
			// marked instead of loading another list.
			type++;
			if (type>2) {
				type=2;
				if (cadpter!=null) {
					cadpter.notifyDataSetChanged(position);
				}
			} else {
				//拿到id查询下一个
				pid=c.getId();
				loadData();
			}
		}
	}

	/**
	 * 监听地址信息
	 */
	class CTencentLocationListener implements TencentLocationListener {
		@Override
		public void onLocationChanged(TencentLocation result, int errorCode,String reason) {
			if (errorCode==0) {
				//拼接地址，显示
				String str=result.getNation()+" "+result.getProvince()+" "+ result.getCity();
				tv_city_current.setText(str);
				tv_city_current.setTag(str);
			} else {
				tv_city_current.setText("定位失败");
			}
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {

		}
	}

	class COnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.tv_city_current:
					if (tv_city_current.getTag()!=null) {
						// Parts are matched by position to nation, province and city; with fewer
						// than three parts the remaining fields keep their old values.
						String[] arr=tv_city_current.getTag().toString().split(" ");
						for (int i = 0; i < arr.length; i++) {
							switch(i){
								case 0:
									nation=arr[i];
									break;
								case 1:
									province=arr[i];
									break;
								case 2:
									city=arr[i];
									break;
							}
						}
						save();
					}
					break;
				case R.id.tv_city_backup:
					//显示上一级地址
					if (type>1) {
						isrefreh=false;
						type--;
						loadData();
					}
					break;
			}
		}
	}
}
