/*
 * Detail screen for one log entry, filled from the intent extras that MyLogActivity writes, with a
 * tab strip that switches the shared list between comments and praises. Background threads fetch
 * comments, praises and the favourite/praise state, or send favourite and praise requests; they
 * store the results in fields and post a numeric code to the handler, which updates the views on
 * the main thread. The selected field records the current tab, so praise and comment actions only
 * refresh the list that is being shown. onCreate parses the extras and runs initUI before the
 * first loads, so the header and images are in place first.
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

public class MyLogDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private MyListView mlv;
	private List<CommitListModel> list;
	private List<PraiseModel> listPraise;
	private CommitAdapter capter;
	private PraiseAdapter papter;
	private MyScrollView msv_square_info;
	private TextView tv_squareInfo_share,tv_squareInfo_comment,tv_squareInfo_praise;
	private TextView tv_square_content,tv_square_nickName;
	private WebImageView wiv_square_head;
	private TextView tv_square_inTime;
	private ImageButton btn_square_collection;
	private String comment,content,extra_field;
	private String id,inputtime;
	/**
	 * Both start from the "1" flags in the extras and are later overwritten by loadDiaryinfo and
	 * by the favourite and praise actions.
	 */
	private boolean isfavorite,ispraise;
	private String nickname,points,portrait,share,userid;
	private LinearLayout ll_squareInfo_share,ll_squareInfo_collection,ll_squareInfo_praise;
	private	MyGridView mgv_square_image;
	private WebImageView wiv_squareInfo_pic;
	private ImageView iv_plamreading_collection;
	private TextView[] tvarr;
	private RelativeLayout rtl_plamreading_share,rtl_plamreading_comment,rtl_plamreading_collection;
	/**
	 * One map per gallery image, holding its "thumb" and "original" URLs; stays null if parsing
	 * fails before it is created.
	 */
	private List<HashMap<String, String>> listHmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_log_detail);
		setActivityTitle("日志正文");
		mlv=(MyListView) findViewById(R.id.mlv_mylistview1);
		msv_square_info=(MyScrollView)findViewById(R.id.msv_square_info);
		tv_squareInfo_share=(TextView) findViewById(R.id.tv_squareInfo_share);
		tv_squareInfo_comment=(TextView) findViewById(R.id.tv_squareInfo_comment);
		tv_squareInfo_praise=(TextView) findViewById(R.id.tv_squareInfo_praise);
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
		
		this.comment=getIntent().getStringExtra("getComment");
		this.content=getIntent().getStringExtra("getContent");
		this.extra_field=getIntent().getStringExtra("getExtra_field");
		this.id=getIntent().getStringExtra("getId");
		this.inputtime=getIntent().getStringExtra("getInputtime");
		// Only the exact string "1" counts as true; null or any other value gives false.
		this.isfavorite="1".equals(getIntent().getStringExtra("getIsfavorite"))?true:false;
		this.ispraise="1".equals(getIntent().getStringExtra("getIspraise"))?true:false;
		this.nickname=getIntent().getStringExtra("getNickname");
		this.points=getIntent().getStringExtra("getPoints");
		this.portrait=getIntent().getStringExtra("getPortrait");
		this.share=getIntent().getStringExtra("getShare");
		this.userid=getIntent().getStringExtra("getUserid");
		
		
		try {
			JSONArray arr=new JSONArray(getIntent().getStringExtra("getGallery"));
			Log.i("Application","onCreate.jsonarray:"+arr.toString());
			listHmap=new ArrayList<HashMap<String,String>>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj=arr.getJSONObject(i);
				HashMap<String,String> hmap=new HashMap<String,String>();
				// getString throws JSONException when an entry lacks either key, which ends the
				// loop with only the images read so far.
				hmap.put("thumb", obj.getString("thumb"));
				hmap.put("original", obj.getString("original"));
				listHmap.add(hmap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The dialog opened here is closed by handler case 102 once the comment list arrives.
		loadingActivity.showDialog(MyLogDetailActivity.this);
		initUI();
		changeBackColor(ll_squareInfo_collection);
		// Matches the comments tab highlighted just above, so returning from the comment screen
		// reloads comments.
		selected = 1;
		loadData();
		loadDiaryinfo();
	}
	
	private void loadDiaryinfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				String token = FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo.getTokenid();

				// getInfo reports failure by appending text to sb; an empty buffer means bool
				// holds the favourite flag at index 0 and the praise flag at index 1.
				boolean[] bool = SquareNetwork.getInfo(id, token, sb);
				if (sb.length() == 0) {
					isfavorite=bool[0];
					ispraise=bool[1];
					// The favourite icon (107) is refreshed first and the praise icon (106) 500 ms
					// later, and both read the fields just set.
					hand.sendEmptyMessage(107);
					//点赞因为延时
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					hand.sendEmptyMessage(106);
				} else {
					Message msg = new Message();
					msg.obj = sb;
					msg.what = 105;
					hand.sendMessage(msg);
				}
			}
		}).start();
	}
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A page size of 100000 on page 1 asks for the whole comment list in one request;
				// the result replaces list before 102 rebuilds the adapter.
				list = CommitAndPraiseNetwork.getCommitList(id, "1", 100000, 1);
				hand.sendEmptyMessage(102);
			}
		}).start();
	}
	
	/**
	 * Current tab: 0 share, 1 comments, 2 praises, as set in onClick.
	 */
	private int selected=0;
	private void initUI() {
		tv_square_nickName.setText(nickname);
		tv_square_content.setText(content);
		wiv_square_head.setImageWithURL(this, portrait, R.mipmap.default_touxiang,300);
		tv_square_inTime.setText(inputtime);
		tv_squareInfo_share.setText(share);
		tv_squareInfo_comment.setText(comment);
		tv_squareInfo_praise.setText(points);
		// A single image is shown from its original URL in one view and the grid is hidden; two or
		// more images appear as thumbnails in the grid; with no images both views stay as laid
		// out.
		if (listHmap!=null&&listHmap.size()>0) {
			if (listHmap.size()==1) {
				wiv_squareInfo_pic.setImageWithURL(this,listHmap.get(0).get("original"),R.mipmap.noimg_370, 300);
				wiv_squareInfo_pic.setVisibility(View.VISIBLE);
				wiv_squareInfo_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] urls=new String[]{listHmap.get(0).get("original")};
						Intent intent=new Intent(MyLogDetailActivity.this, ImageDetailsActivity.class);
						intent.putExtra("urls",urls);
						intent.putExtra("page", 0);
						startActivity(intent);
					}
				});
				mgv_square_image.setVisibility(View.GONE);
			}else {
				wiv_squareInfo_pic.setVisibility(View.GONE);
				mgv_square_image.setVisibility(View.VISIBLE);
				mgv_square_image.setAdapter(new BaseAdapter() {
					com.dalletec.app.widget.WebImageView wiv;
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// When the grid recycles a row, the WebImageView stored in the row's tag
						// is reused, so only new rows are inflated.
						if (convertView==null) {
							convertView=LayoutInflater.from(MyLogDetailActivity.this).inflate(R.layout.square_mgv_adapter, null);
							wiv=(WebImageView) convertView.findViewById(R.id.wiv_squaremgv_image);
							convertView.setTag(wiv);
						}else {
							wiv=(WebImageView) convertView.getTag();
						}
						wiv.setImageWithURL(MyLogDetailActivity.this, listHmap.get(position).get("thumb"), R.mipmap.noimg_100);
						return convertView;
					}
					@Override
					public long getItemId(int position) {
						return position;
					}
					@Override
					public Object getItem(int position) {
						return listHmap.get(position);
					}
					@Override
					public int getCount() {
						// Guards against a null list, though the grid is only set up when listHmap
						// has two or more entries.
						return listHmap==null?0:listHmap.size();
					}
				});
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Every original URL is passed, with the tapped position as the start page, so the viewer
		// can page through the whole gallery.
		String[] urls=new String[listHmap.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i]=listHmap.get(i).get("original");
		}
		Intent intent=new Intent(this, ImageDetailsActivity.class);//图片
		intent.putExtra("urls",urls);
		intent.putExtra("page", position);
		startActivity(intent);
	}
	/**
	 * The first call sizes tvarr from that layout's child count; later calls grey every stored
	 * TextView, then colour the new layout's TextView children blue and store them at their child
	 * index.
	 */
	private void changeBackColor(LinearLayout ll_squareInfo) {
		int count=ll_squareInfo.getChildCount();
		if (tvarr==null) {
			tvarr=new TextView[count];
		}else {
			for (TextView tv: tvarr) {
				tv.setTextColor(getResources().getColor(R.color.general_grey));				
			}
		}
		for (int i = 0; i < count; i++) {
			View view =ll_squareInfo.getChildAt(i);
			if (view instanceof TextView) {
				TextView tv=(TextView) view;
				tv.setTextColor(getResources().getColor(R.color.general_back_blue));
				tvarr[i]=tv;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_square_collection:
			/**
			 * 检查登录
			 */
			if(isStartLogin()){
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sb=new StringBuffer();
					// When the entry is already favourited, delFavorite's result is negated;
					// otherwise addFavorite's result is kept. Example: isfavorite true and
					// delFavorite returning true give bool false, so 107 shows read_save.
					boolean bool=isfavorite?!SquareNetwork.delFavorite(FrameUtilClass.publicMemberInfo.getTokenid(), "1", id, sb):
							SquareNetwork.addFavorite(FrameUtilClass.publicMemberInfo.getTokenid(), "1", id, nickname, sb);
					// Any text in sb means the request failed; it is shown as a toast and
					// isfavorite is left unchanged.
					if (sb.length()>0) {
						Message msg=new Message();
						msg.obj=sb;
						msg.what=105;
						hand.sendMessage(msg);
					}else {
						isfavorite=bool;
						hand.sendEmptyMessage(107);
					}
				}
			}).start();
			break;
		case R.id.ll_squareInfo_share://分享
			changeBackColor(ll_squareInfo_share);
			selected = 0;
			break;
		case R.id.ll_squareInfo_collection://评论
			changeBackColor(ll_squareInfo_collection);
			selected = 1;
			// Each tab switch refetches that tab's list, and its handler case replaces the adapter
			// on the shared mlv.
			loadData();
			break;
		case R.id.ll_squareInfo_praise://点赞
			changeBackColor(ll_squareInfo_praise);
			selected = 2;
			loadPraise();
			break;
			
		case R.id.rtl_plamreading_collection:
			/**
			 * 检查登录
			 */
			if(isStartLogin()){
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sb=new StringBuffer();
					// The add result is stored in ispraise before the branch, so a failure also
					// leaves ispraise false and the icon shows daily_good the next time it is
					// drawn.
					ispraise= CommitAndPraiseNetwork.addPraise(FrameUtilClass.publicMemberInfo.getTokenid(), "1", id, sb);
					if (ispraise) {
						// On the praise tab the list is refetched, so 103 updates both the count
						// and the icon; on other tabs only the icon is redrawn through 106.
						if (selected == 2) {
				            listPraise = CommitAndPraiseNetwork.getPrasieList(id, "1", 10000, 1);
				            hand.sendEmptyMessage(103);
				        } else {
				            hand.sendEmptyMessage(106);
				        }
					}else {
					    Message msg = new Message();
					    msg.obj = "点赞失败：" + sb;
					    msg.what = 105;
					    hand.sendMessage(msg);
					}
				}
			}).start();
			break;
		case R.id.rtl_plamreading_comment://AddSquareCommentActivity
			/**
			 * 检查登录
			 */
			if(isStartLogin()){
				return;
			}
			Intent intent = new Intent(this, AddSquareCommentActivity.class);
			intent.putExtra("id", this.id);
			intent.putExtra("title", nickname);
			// Request code 147 lets onActivityResult reload comments when that screen returns.
			startActivityForResult(intent, 147);
		default:
			break;
		}
	}

	/*
	 * 加载点赞列表
	 */
	private void loadPraise() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				listPraise = CommitAndPraiseNetwork.getPrasieList(id, "1", 10000, 1);
				hand.sendEmptyMessage(103);
			}
		}).start();
	}
	/**
	 * Every view update from the worker threads goes through here by message code: 102 comments,
	 * 103 praises, 104 and 105 toasts, 106 praise icon, 107 favourite icon.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				// Stores the new count in comment as well as showing it.
				tv_squareInfo_comment.setText(comment=(list.size() + ""));
				capter = new CommitAdapter(MyLogDetailActivity.this, list);
				mlv.setAdapter(capter);
				loadingActivity.cancelDialog();
				break;
			case 103:
				tv_squareInfo_praise.setText(listPraise.size()+"");
				iv_plamreading_collection.setImageResource(ispraise?R.mipmap.daily_good_c:R.mipmap.daily_good);
	            // Also keeps points in step with the praise count.
	            tv_squareInfo_praise.setText(points = (listPraise.size() + ""));
				papter = new PraiseAdapter(MyLogDetailActivity.this, listPraise);
				mlv.setAdapter(papter);
				break;
			case 104:
				// 104 shows a long toast only when an object is attached, while 105 expects one.
				if (msg.obj!=null) {                                       
					Toast.makeText(MyLogDetailActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 105:
				Toast.makeText(MyLogDetailActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			case 106://点赞
				iv_plamreading_collection.setImageResource(ispraise?R.mipmap.daily_good_c:R.mipmap.daily_good);
				break;
			case 107:
				btn_square_collection.setImageResource(isfavorite ? R.mipmap.save: R.mipmap.read_save);
				break;
			default:
				break;
			}

		};
	};
	@Override
	public void rightButton_click(View view) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the comments tab is showing, since loadData replaces mlv's adapter
		// with comments.
		if(requestCode==147&&selected==1){
			loadData();
		}
	}
}
