/*
 * Lists the current member's photos in a grid and opens ImageActivity when one is tapped. loadData
 * shows a loading dialog and fetches a page on a worker thread into photoList. It then signals the
 * handler with 102 for the first page or 103 for later pages. On 102 the handler rebuilds list_str
 * from each photo's original image, updates the count label, binds a new adapter and closes the
 * dialog. A tap passes the list_str built by the latest 102 message.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.MyPhotoAdapter;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.network.PhotoNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhotoAcitivity extends BaseActivity{
	private TextView tv_frame_common_top_centerText;
	private GridView gridView;
	private MyPhotoAdapter myPhotoAdapter;
	private TextView tv_pic_count;
	
	//查询页数传值
	public static int pageCount=-1;
	//查询页数
	private int page=1;
	/**
	 * Passed with every request together with the page number.
	 */
	private int avg =1;
	/**
	 * Each entry maps "image" to a photo's original value and "text" to its index as a string; the
	 * third photo, for example, gets "text" = "2".
	 */
	private ArrayList<Map<String,Object>> list_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphotoacitivity);
		tv_frame_common_top_centerText=(TextView) findViewById(R.id.tv_frame_common_top_centerText);
		tv_pic_count=(TextView) findViewById(R.id.tv_pic_count);
		gridView=(GridView) findViewById(R.id.gridview);
		//title:标识
		tv_frame_common_top_centerText.setText("我的相册");
		onclickItem();
		loadData();
	}
	private void onclickItem(){
		/* 设置被选中的Item的事件 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent=new Intent(MyPhotoAcitivity.this,ImageActivity.class);
				// The whole list and the tapped index are sent together to ImageActivity.
				intent.putExtra("arrayList", list_str);	
				intent.putExtra("position", position);
				startActivity(intent); 
			}
		});
	}
	private void loadData() {
		loadData(1);
	}
	/** 
	 * @param page
	 */
	private void loadData(int page) {
		// Stored on the instance because the worker reads this.page, not the parameter.
		this.page=page;
		loadingActivity.showDialog(MyPhotoAcitivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId;
				// With no member info, the request goes out with an empty user id.
				if (FrameUtilClass.publicMemberInfo ==null) {
					userId ="";		
				} else {
					userId =FrameUtilClass.publicMemberInfo.getUserid();
				}
				// Page 1 replaces photoList, and any later page appends to the existing list.
				if (MyPhotoAcitivity.this.page==1) {
					photoList=PhotoNetwork.getMyPhotoList(userId,avg,MyPhotoAcitivity.this.page);
					hand.sendEmptyMessage(102);
				}else {
					photoList.addAll(PhotoNetwork.getMyPhotoList(userId,avg,MyPhotoAcitivity.this.page));
					hand.sendEmptyMessage(103);
				}
			}
		}).start();
	}
	private List<PhotoModel> photoList;
	private Handler hand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			 if (msg.what==102) { 
				 // A null result leaves list_str and the adapter unchanged, and the label then
				 // shows a count of 0.
				 if (photoList==null) {
				 }else {
					list_str=new ArrayList<Map<String,Object>>();
					for (int i = 0; i < photoList.size(); i++) {
						 Map<String, Object> map=new HashMap<String, Object>();
						 map.put("image", photoList.get(i).getOriginal());
						 map.put("text",i+"");
						 list_str.add(map);	
					}	
				 }
				 tv_pic_count.setText("全部相册（"+(photoList==null?0:photoList.size())+"）");
				 if (photoList==null) {
				 }else {
					 myPhotoAdapter =new MyPhotoAdapter(MyPhotoAcitivity.this,photoList);
					 gridView.setAdapter(myPhotoAdapter); 
				 }
				loadingActivity.cancelDialog();
			}
		}
	};
	
	
	public void processMessage(Message msg) {
	}
	@Override
	public void rightButton_click(View v) {
	}
	
}
