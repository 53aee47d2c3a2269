/*
 * Shows one log entry in detail. Its fields arrive as Intent extras, and its gallery arrives as a
 * JSON array string that is parsed into maps of thumb and original URLs. Worker threads fetch the
 * comments, the praises and the favourite/praise status, then post message codes to one Handler
 * that updates the views on the UI thread. One list view shows either comments or praises, chosen
 * by three tabs whose choice is kept in selected (0 share, 1 comments, 2 praise). Favourite and
 * praise actions report a failure through the error text that the network call writes into a
 * buffer, shown as a toast.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CommitAdapter;
import com.dalletec.app.adapter.PraiseAdapter;
import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.model.PraiseModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyGridView;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.MyScrollView;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志正文界面
 */
public class SquareInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Single list whose adapter is swapped between the comment adapter (case 102) and the praise
	 * adapter (case 103).
	 */
	private MyListView mlv;
	private MyScrollView msv_square_info;
	private TextView tv_squareInfo_share;
	private TextView tv_squareInfo_comment;
	private TextView tv_squareInfo_praise;

	/**
	 * Replaced wholesale on a worker thread by loadData and then read by case 102.
	 */
	private List<CommitListModel> list;
	private List<PraiseModel> listPraise;

	private RelativeLayout rtl_plamreading_share,rtl_plamreading_comment,rtl_plamreading_collection;

	
	private MyGridView mgv_square_image;
	private LinearLayout ll_squareInfo_collection,ll_squareInfo_share,ll_squareInfo_praise;
	private ImageButton btn_square_collection;
	private TextView tv_square_content,tv_square_nickName,tv_square_inTime;
	private WebImageView wiv_square_head,wiv_squareInfo_pic;
	private CommitAdapter capter;
	private PraiseAdapter papter;
	private String comment;
	private String content;
	private String extra_field;
	private String id;
	private String inputtime;
	/**
	 * Start from the extras, then are overwritten on worker threads by loadDiaryinfo and by the
	 * favourite/praise actions.
	 */
	private boolean isfavorite;
	private boolean ispraise;
	private String nickname;
	private String points;
	private String portrait;
	private String share;
	private String userid;
	/**
	 * Gallery maps keyed "thumb" and "original"; stays null if parsing throws before it is
	 * created.
	 */
	private List<HashMap<String, String>> listHmap;
	/**
	 * Text views of the currently highlighted tab, turned grey again on the next tab change.
	 */
	private TextView[] tvarr;
	private ImageView iv_plamreading_collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_info);
		setActivityTitle("日志正文");
	mlv = (MyListView) findViewById(R.id.mlv_mylistview1);
	msv_square_info = (MyScrollView) findViewById(R.id.msv_square_info);
	tv_squareInfo_share = (TextView) findViewById(R.id.tv_squareInfo_share);
	tv_squareInfo_comment = (TextView) findViewById(R.id.tv_squareInfo_comment);
	tv_squareInfo_praise = (TextView) findViewById(R.id.tv_squareInfo_praise);
	tv_square_content=(TextView) findViewById(R.id.tv_square_content);
	tv_square_nickName=(TextView) findViewById(R.id.tv_square_nickName);
	wiv_square_head=(WebImageView) findViewById(R.id.wiv_square_head);
	btn_square_collection=(ImageButton) findViewById(R.id.btn_square_collection);
	btn_square_collection.setOnClickListener(this);
	mgv_square_image=(MyGridView) findViewById(R.id.mgv_square_image);
	
	mgv_square_image.setOnItemClickListener(this);
	
	wiv_squareInfo_pic=(WebImageView) findViewById(R.id.wiv_squareInfo_pic);
	tv_square_inTime=(TextView) findViewById(R.id.tv_square_inTime);
	ll_squareInfo_share=(LinearLayout) findViewById(R.id.ll_squareInfo_share);
	ll_squareInfo_collection=(LinearLayout) findViewById(R.id.ll_squareInfo_collection);
	ll_squareInfo_collection.setOnClickListener(this);
	ll_squareInfo_praise=(LinearLayout) findViewById(R.id.ll_squareInfo_praise);
	ll_squareInfo_praise.setOnClickListener(this);
	iv_plamreading_collection=(ImageView) findViewById(R.id.iv_plamreading_collection);
	
	rtl_plamreading_share=(RelativeLayout) findViewById(R.id.rtl_plamreading_share);
	rtl_plamreading_share.setOnClickListener(this);
	rtl_plamreading_comment=(RelativeLayout) findViewById(R.id.rtl_plamreading_comment);
	rtl_plamreading_comment.setOnClickListener(this);

	rtl_plamreading_collection=(RelativeLayout) findViewById(R.id.rtl_plamreading_collection);
	rtl_plamreading_collection.setOnClickListener(this);
	
	comment=getIntent().getStringExtra("getComment");
	content=getIntent().getStringExtra("getContent");
	extra_field=getIntent().getStringExtra("getExtra_field");
	id=getIntent().getStringExtra("getId");
	inputtime=getIntent().getStringExtra("getInputtime");
	// Only the string "1" counts as true; any other value or a missing extra gives false.
	isfavorite="1".equals(getIntent().getStringExtra("getIsfavorite"));
	ispraise="1".equals(getIntent().getStringExtra("getIspraise"));
	nickname=getIntent().getStringExtra("getNickname");
	points=getIntent().getStringExtra("getPoints");
	portrait=getIntent().getStringExtra("getPortrait");
	share=getIntent().getStringExtra("getShare");
	userid=getIntent().getStringExtra("getUserid");
	try {
		JSONArray jsonarray=new JSONArray(getIntent().getStringExtra("getGallery"));
		Log.i("Application", "onCreate.jsonarray:"+jsonarray.toString());
		 listHmap=new ArrayList<HashMap<String,String>>();
		 for (int i = 0; i < jsonarray.length(); i++) {
			JSONObject json=jsonarray.getJSONObject(i);
			HashMap<String, String> hashMap=new HashMap<String, String>();
			// getString throws if a key is missing, which ends the loop; entries added before the
			// failing one stay in listHmap.
			hashMap.put("thumb", json.getString("thumb"));
			hashMap.put("original",json.getString("original"));
			listHmap.add(hashMap);
		}
		 
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Closed by case 102 once the comment list arrives.
	loadingActivity.showDialog(this);
	initUI();
	// Highlights the comment tab and sets selected to 1 to match the comment load that follows.
	changeBackColor(ll_squareInfo_collection);
	selected = 1;
	loadData();
	loadDiaryinfo();
}
	/**
	 * 获取日志详情
	 */
	private void loadDiaryinfo() {
		new Thread(new Runnable() {
			public void run() {
				// The network call writes error text into this buffer; a non-empty buffer means
				// failure.
				StringBuffer buffer = new StringBuffer();
				String tokenid = "";
				if(FrameUtilClass.publicMemberInfo!=null){
					tokenid = FrameUtilClass.publicMemberInfo.getTokenid();
				}
				boolean[] isCollectAndPraise = SquareNetwork.getInfo(id, tokenid, buffer);
				if(buffer.length()>0){//获取失败
					Message msg = new Message();
					msg.obj = buffer;
					msg.what = 105;
					hand.sendMessage(msg);
				}else{//成功
					// getInfo returns the favourite state at index 0 and the praise state at index
					// 1.
					isfavorite = isCollectAndPraise[0];
					ispraise = isCollectAndPraise[1];
					// Updates the favourite button at once (107) and the praise icon (106) after a
					// 500 ms pause.
					hand.sendEmptyMessage(107);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					hand.sendEmptyMessage(106);
				}
			}
		}).start();
	}

	private void loadData() {
		new Thread(new Runnable() {
			public void run() {
				// A single page of up to 100000 items fetches every comment in one request.
				list = CommitAndPraiseNetwork.getCommitList(id,"1",100000,1);
			hand.sendEmptyMessage(102);
			}
		}).start();

	}

	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 102:// 评论列表
				// Count is recomputed from the loaded list and also stored back into comment.
				tv_squareInfo_comment.setText(comment=list.size()+ "");
				capter = new CommitAdapter(SquareInfoActivity.this, list);
				mlv.setAdapter(capter);
				loadingActivity.cancelDialog();
				break;
			case 103:// 点赞列表

				// Shows the praise count from the loaded list size, sets the praise icon from
				// ispraise and stores the count in points.
				tv_squareInfo_praise.setText(String.valueOf(listPraise.size()));
				iv_plamreading_collection.setImageResource(ispraise?R.mipmap.daily_good_c:R.mipmap.daily_good);//更改底部点赞显示
				tv_squareInfo_praise
						.setText(points=listPraise.size() + "");
				papter = new PraiseAdapter(SquareInfoActivity.this, listPraise);
				mlv.setAdapter(papter);
				break;
			case 104:
				if(msg.obj!=null)
					Toast.makeText(SquareInfoActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 105://错误时提示用户
				// msg.obj here is the StringBuffer holding the error text from the network call.
				Toast.makeText(SquareInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 106://仅仅更新点赞图标
				iv_plamreading_collection.setImageResource(ispraise?R.mipmap.daily_good_c:R.mipmap.daily_good);
				break;
			case 107://更新收藏按钮显示
				btn_square_collection.setImageResource(isfavorite?R.mipmap.save:R.mipmap.read_save);
				break;
			default:
				break;
			}
		}
	};
	
	private void initUI(){
		tv_square_nickName.setText(nickname);
		tv_square_content.setText(content);
		wiv_square_head.setImageWithURL(this, portrait,R.mipmap.default_touxiang, 300);
		tv_square_inTime.setText(inputtime);
		tv_squareInfo_share.setText(share);
		tv_squareInfo_comment.setText(comment);
		tv_squareInfo_praise.setText(points);
		
		// One picture shows as a single large image using its original URL; several show as a grid
		// of thumbnails; with none, both views keep their layout state.
		if(listHmap!=null && listHmap.size()>0){
			if(listHmap.size() == 1){//只有一张图片
				wiv_squareInfo_pic.setImageWithURL(this, listHmap.get(0).get("original"),R.mipmap.noimg_370, 300);
				wiv_squareInfo_pic.setVisibility(View.VISIBLE);
				wiv_squareInfo_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] url = new String[]{listHmap.get(0).get("original")};
						Intent intent = new Intent(SquareInfoActivity.this, ImageDetailsActivity.class);
						intent.putExtra("urls", url);
						intent.putExtra("page", 0);
						startActivity(intent);
					}
				});
				mgv_square_image.setVisibility(View.GONE);
			}else{
				wiv_squareInfo_pic.setVisibility(View.GONE);
				mgv_square_image.setVisibility(View.VISIBLE);
				mgv_square_image.setAdapter(new BaseAdapter() {
					WebImageView wiv;
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Inflates a cell only when none is recycled and caches its image view in
						// the tag for reuse.
						if(convertView == null){
							convertView = LayoutInflater.from(SquareInfoActivity.this).inflate(R.layout.square_mgv_adapter, null);
							wiv = (WebImageView) convertView.findViewById(R.id.wiv_squaremgv_image);
							// Posted so it runs after layout, when getWidth is measured; setting
							// height equal to width makes each cell square.
							wiv.post(new Runnable() {
								@Override
								public void run() {
									LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) wiv.getLayoutParams();
									params.width = wiv.getWidth();
									params.height = wiv.getWidth();
									wiv.setLayoutParams(params);
								}
							});
							convertView.setTag(wiv);
						}else{
							wiv = (WebImageView) convertView.getTag();
						}
						wiv.setImageWithURL(SquareInfoActivity.this, listHmap.get(position).get("thumb"),R.mipmap.noimg_100);
						return convertView;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public int getCount() {
						return listHmap==null?0:listHmap.size();
					}

					@Override
					public Object getItem(int position) {
						return listHmap.get(position);
					}
				});
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		// Passes all original URLs and opens the viewer at the tapped position.
		String[] url = new String[listHmap.size()];
		for (int i = 0; i < url.length; i++) {
			url[i] = listHmap.get(i).get("original");
		}
		Intent intent = new Intent(this, ImageDetailsActivity.class);
		intent.putExtra("urls", url);
		intent.putExtra("page", position);
		startActivity(intent);
	}
	
	
	@Override
	public void rightButton_click(View view) {}
	
	private int selected = 0;
	
	/**
	 * Turns the previously highlighted texts grey, then turns the TextView children of the given
	 * tab blue; tvarr is created on the first call with that tab's child count, and slot i holds
	 * child i.
	 */
	private void changeBackColor(LinearLayout ll){
		int length = ll.getChildCount();
		if(tvarr==null){
			tvarr = new TextView[length];
		}else{
			for (TextView tv : tvarr) {
				tv.setTextColor(getResources().getColor(R.color.general_grey));
			}
		}
		for (int i = 0; i < length; i++) {
			View view = ll.getChildAt(i);
			if(view instanceof TextView){
				TextView tv = (TextView)view;
				tv.setTextColor(getResources().getColor(R.color.general_back_blue));
				tvarr[i] = tv;
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// This local shadows the entry id field, which the worker threads reach as
		// SquareInfoActivity.this.id.
		int id = v.getId();
		switch(id){
		case R.id.btn_square_collection:
			if(isStartLogin())
				break;
			new Thread(new Runnable() {
				public void run() {
					StringBuffer buffer = new StringBuffer();
					boolean flag;
					// flag becomes the new favourite state: a successful delete returns true, so
					// flag becomes false.
					if(isfavorite){//取消收藏
						flag = !SquareNetwork.delFavorite(FrameUtilClass.publicMemberInfo.getTokenid(), "1", SquareInfoActivity.this.id, buffer);
					}else{//添加收藏
						flag = SquareNetwork.addFavorite(FrameUtilClass.publicMemberInfo.getTokenid(), "1", SquareInfoActivity.this.id,nickname,buffer);
					}
					// On failure the error is shown and isfavorite keeps its old value.
					if(buffer.length()>0){//获取失败
						Message msg = new Message();
						msg.obj = buffer;
						msg.what = 105;
						hand.sendMessage(msg);
					}else{//成功
						isfavorite = flag;
						hand.sendEmptyMessage(107);
					}
				}
			}).start();
			break;
		case R.id.ll_squareInfo_share://分享
			changeBackColor(ll_squareInfo_share);
			selected = 0;
			break;
		// This layout is the comments tab; reselecting it reloads the comments.
		case R.id.ll_squareInfo_collection://评论
			changeBackColor(ll_squareInfo_collection);
			selected = 1;
			loadData();
			break;
		case R.id.ll_squareInfo_praise://点赞
			changeBackColor(ll_squareInfo_praise);
			selected = 2;
			loadPraise();
			break;
		case R.id.rtl_plamreading_share:
			if(listHmap.size()>0){
				String url = listHmap.get(0).get("thumb");
			}
			break;
		case R.id.rtl_plamreading_comment:
			if(isStartLogin())
				break;
			Intent intent=new Intent(this,AddSquareCommentActivity.class);
			intent.putExtra("id", this.id);
			intent.putExtra("title", nickname);
			// Request code 147 is checked in onActivityResult.
			startActivityForResult(intent, 147);
			break;
		case R.id.rtl_plamreading_collection:
			//点赞事件
			if(isStartLogin())
				break;
			new Thread(new Runnable() {
				public void run() {
					StringBuffer buffer = new StringBuffer();
					// The addPraise result becomes the new praise state; false sends the buffer's
					// error text to a toast instead.
					ispraise = CommitAndPraiseNetwork.addPraise(FrameUtilClass.publicMemberInfo.getTokenid(), "1", SquareInfoActivity.this.id, buffer);
					if(ispraise){
						// Reloads the praise list only while the praise tab is showing; otherwise
						// only the icon is refreshed.
						if(selected == 2){//如果正在查看点赞列表,则重新加载点赞列表
							listPraise = CommitAndPraiseNetwork.getPrasieList(SquareInfoActivity.this.id, "1", 10000, 1);
							hand.sendEmptyMessage(103);
						}else{//更新点赞图标
							hand.sendEmptyMessage(106);
						}
					}else{
						Message msg = new Message();
						msg.obj = buffer;
						msg.what = 105;
						hand.sendMessage(msg);
					}
				}
			}).start();
			break;
		}
	}
	private void loadPraise(){
		new Thread(new Runnable() {
			public void run() {
				// One page of up to 10000 items fetches every praise at once.
				listPraise = CommitAndPraiseNetwork.getPrasieList(id,"1",10000,1);
				hand.sendEmptyMessage(103);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 147:
			// Reloads after a new comment, whatever the result code, but only while the comment
			// tab is showing; otherwise comments are fetched when that tab is chosen again.
			if(selected==1){//如果正在查看评论列表,则重新更新列表
				loadData();//添加评论返回
			}
			break;
		}
	}
}
