/*
 * Runs a search screen in one of three modes picked by the static searchType, which must be set
 * before the activity starts: 1 searches videos, 2 searches logs, 3 searches collected items. For
 * each mode a ten-word history is kept in the "peinuo" SharedPreferences under keys
 * diarywords1–10, 11–20 and 21–30, and it is shown on ten TextViews. onCreate calls initViews,
 * which fills those TextViews from the mode's keys. The search button goes to searchFirstSet,
 * searchSecondSet or searchThirdSet, each of which saves the new word at the front of the history,
 * installs an adapter and starts a search task. A history tap runs searchVideo, searchList or
 * searchCollect with the tapped word, and a tap on a result opens a detail activity, copying the
 * row's fields into the intent.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.adapter.ListAdapter;
import com.ixtabex.bean.CollectItem;
import com.ixtabex.bean.ListRequest;
import com.ixtabex.bean.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.maxwin.view.XListView;
import me.maxwin.view.d;

/**
 * ClassName:SousuoActivity. <br/>
 * 页面名称：搜索
 */
public class SousuoActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, d {
	/**
	 * Back arrow; its tap finishes the activity in onClick.
	 */
	private ImageView backButton;
	/**
	 * Input box; the three search-button methods read its text and treat an empty string as no
	 * search.
	 */
	private EditText searchInput;
	/**
	 * Pull-to-refresh list that holds every mode's results; initViews registers this activity as
	 * its listener and as its item-click listener.
	 */
	XListView listView;
	/**
	 * Header shown while no results are visible; it is shown on an empty submit and hidden
	 * whenever a search starts.
	 */
	private RelativeLayout headerLayout;
	TextView contentText;
	private Button searchButton;
	/**
	 * Ten history slots with the newest word in wordButton1. The search methods save these texts
	 * straight into prefs, so whatever is displayed is what gets persisted.
	 */
	private TextView wordButton1,wordButton2,wordButton3,wordButton4,wordButton5,
	wordButton6,wordButton7,wordButton8,wordButton9,wordButton10;
	/**
	 * Keyword for the next request; set from the input box on a search-button press or from a
	 * history button's text on a tap.
	 */
	private String query;
	private String category;
	/**
	 * Loaded from the "tokenid" key by each of the three search-button methods; only searchList
	 * sends it.
	 */
	private String tokenId;
	/**
	 * Each search builds a new task object and stores it in one of these three fields before
	 * executing it.
	 */
	private VideoSearchTask videoTask;
	private ListSearchTask listTask;
	private CollectSearchTask collectTask;
	com.ixtabex.util.ImageLoader imageLoader;
	/**
	 * Each search-button press replaces the adapter for its mode, and the new adapter wraps the
	 * same data list field.
	 */
	VideoAdapter videoAdapter;
	CollectAdapter collectAdapter;
	ListAdapter listAdapter;
	private SharedPreferences prefs;
	/**
	 * Created in onCreate on the main thread; a_ and l post to it, so neither can run before
	 * onCreate.
	 */
	private Handler postHandler;
	Context context;

	/**
	 * Holds the text of the tapped history button just before it is copied into query; savedWordN
	 * pairs with wordButtonN.
	 */
	private String savedWord1 = "";
	private String savedWord2 = "";
	private String savedWord3 = "";
	private String savedWord4 = "";
	private String savedWord5 = "";
	private String savedWord6 = "";
	private String savedWord7 = "";
	private String savedWord8 = "";
	private String savedWord9 = "";
	private String savedWord10 = "";
	
	String sortFlag = "0"; 
	private String defaultOrder = "1";
	/**
	 * Raw list; onItemClick casts its elements to VideoItem, so it must hold only VideoItem
	 * objects.
	 */
	ArrayList videoList = new ArrayList(); // 视频搜索adapter的数据
	/**
	 * Raw list; onItemClick casts its elements to ListRequest, so it must hold only ListRequest
	 * objects.
	 */
	public ArrayList listItems = new ArrayList(); // 日志搜索adapter的数据

	ArrayList<CollectItem> collectList = new ArrayList<CollectItem>(); // 精粹搜索adapter的数据
	/**
	 * 搜索的类型。1是视频搜索，2是日志搜索，3是精粹搜索
	 */
	public static int searchType = 0;

	/**
	 * Static, so one value is shared by every instance. It starts at -1 and is set to the
	 * zero-based row index on each log tap.
	 */
	public static int selectedIndex = -1; // 日志已选序列号
	/**
	 * This and the static fields that follow are copied from the tapped log row in onItemClick;
	 * they keep that row's values until the next log tap.
	 */
	public static String commentCount; // 日志评论数量
	public static String favoriteFlag; //是否收藏
	public static String praiseFlag; //是否点赞
	public static String pointsCount;
	public static String shareCount;
	
	/**
	 * 偏移量。
	 */
	public String offset= "0"; 
	/**
	 * 每页数据的总条
	 */
	private int pageSize = 5;
	/**
	 * 当前页的页码
	 */
	int pageIndex = 1;
	private boolean refreshEnabled = true;

	/**
	 * Built once with a reference to this activity when the instance is constructed.
	 */
	public Handler handler = new MessageHandler(this);

	/**
	 * 视频搜索
	 */
	final void searchVideo() {
		// Builds the request from the current query and category plus pageSize (5) and pageIndex
		// (initially 1), then runs it on a new VideoSearchTask. The history buttons call this
		// method; the search button builds the same request inline.
		VideoItem item = new VideoItem();
		item.setKeyword(query);
		item.setCategory(category);
		item.setPageSize(pageSize);
		item.setPageIndex(pageIndex);
		videoTask = new VideoSearchTask(this);
		videoTask.execute(item);
	}
	/**
	 * 日志搜索
	 */
	final void  searchList() {
		// tokenId holds whatever the last search-button method loaded from prefs, because a
		// history tap does not reload it.
		ListRequest request = new ListRequest();
		request.setKeyword(query);
		request.setTokenId(tokenId);
		request.setPageSize(pageSize);
		request.setPageIndex(pageIndex);
		listTask = new ListSearchTask(this);
		listTask.execute(request);
	}
	/**
	 * 精粹搜索
	 */
	final void  searchCollect() {
		// offset is sent as the field currently holds it, which starts as "0".
		CollectItem collectItem = new CollectItem();
		collectItem.setKeyword(query);
		collectItem.setOffset(offset);
		collectItem.setPageSize(pageSize);
		collectItem.setPageIndex(pageIndex);
		collectTask = new CollectSearchTask(this);
		collectTask.execute(collectItem);
	}

	/**
	 * 刷新完成的方法
	 */
	final void finishRefresh() {
		// Calls a() and b() on the list, then labels the list with the current time.
		listView.a();
		listView.b();
		// The pattern gives a four-digit year and a 24-hour clock to the second, in the device's
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = dateFormat.format(new Date());
		listView.setRefreshTime(date);
	}

	/**
	 * 列表回调，延迟1秒执行
	 */
	@Override
	public void a_() {
		// Runs a RefreshRunnable that holds this activity after 1000 ms on the main-thread
		// handler; postHandler is null until onCreate, so calling this earlier throws.
		postHandler.postDelayed(new RefreshRunnable(this), 1000);
	}

	/* (non-Javadoc)
	 * @see com.privalio.app.BaseActivity#handleMessage2(android.os.Message)
	 */
	@Override
	public void handleMessage2(Message msg) {
	}

	/**初始化控件
	 */
	public void initViews() {
		// findViewById returns null until setContentView has run, so onCreate must call this
		// method after it.
		backButton = (ImageView) findViewById(R.id.iv_sousuo_back);
		backButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.et_et);
		listView = (XListView)findViewById(R.id.lv_sousuo);
		// Pull-to-refresh is turned on and load-more is turned off for every mode.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header_layout3);
		contentText = (TextView) findViewById(R.id.tv_sousuo_content);

		searchButton = (Button) findViewById(R.id.btn_sousuo);
		searchButton.setOnClickListener(this);
		// The IDs are offset by one from the field names: btn_sousuo_btn1 is slot 1, and button1
		// through button9 are slots 2 through 10. onClick uses the same mapping.
		wordButton1 = (TextView) findViewById(R.id.btn_sousuo_btn1);
		wordButton2 = (TextView) findViewById(R.id.button1);
		wordButton3 = (TextView) findViewById(R.id.button2);
		wordButton4 = (TextView) findViewById(R.id.button3);
		wordButton5 = (TextView) findViewById(R.id.button4);
		wordButton6 = (TextView) findViewById(R.id.button5);
		wordButton7 = (TextView) findViewById(R.id.button6);
		wordButton8 = (TextView) findViewById(R.id.button7);
		wordButton9 = (TextView) findViewById(R.id.button8);
		wordButton10 = (TextView) findViewById(R.id.button9);
		wordButton1.setOnClickListener(this);
		wordButton2.setOnClickListener(this);
		wordButton3.setOnClickListener(this);
		wordButton4.setOnClickListener(this);
		wordButton5.setOnClickListener(this);
		wordButton6.setOnClickListener(this);
		wordButton7.setOnClickListener(this);
		wordButton8.setOnClickListener(this);
		wordButton9.setOnClickListener(this);
		wordButton10.setOnClickListener(this);
		
		listView.setOnItemClickListener(this); // 为ListView添加事件监听器
		// The same "peinuo" file also holds tokenid.
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		// Video history uses keys diarywords1–10. The first branch whose word k is set and whose
		// word k+1 is empty wins and fills buttons 1..k. Example: words 1–3 saved and word 4
		// empty; branches 1 and 2 fail because words 2 and 3 are set, and branch 3 fills buttons
		// 1–3. When every word is empty, no branch runs.
		if(searchType == 1){
			String diarywords1 = prefs.getString("diarywords1", ""); 
			String diarywords2 = prefs.getString("diarywords2", ""); 
			String diarywords3 = prefs.getString("diarywords3", ""); 
			String diarywords4 = prefs.getString("diarywords4", ""); 
			String diarywords5 = prefs.getString("diarywords5", ""); 
			String diarywords6 = prefs.getString("diarywords6", ""); 
			String diarywords7 = prefs.getString("diarywords7", ""); 
			String diarywords8 = prefs.getString("diarywords8", ""); 
			String diarywords9 = prefs.getString("diarywords9", ""); 
			String diarywords10 = prefs.getString("diarywords10", ""); 
			// A branch can still match when earlier words are empty, because it tests only words k
			// and k+1. Example: word 1 empty, word 2 set, word 3 empty gives button 1 an empty
			// text and button 2 the word.
			if(!diarywords1.equals("") && diarywords2.equals("")){
				wordButton1.setText(diarywords1);
			}else if(!diarywords2.equals("")&& diarywords3.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
			}else if(!diarywords3.equals("") && diarywords4.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
			}else if(!diarywords4.equals("") && diarywords5.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
			}else if(!diarywords5.equals("") && diarywords6.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
			}else if(!diarywords6.equals("") && diarywords7.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
				wordButton6.setText(diarywords6);
			}else if(!diarywords7.equals("") && diarywords8.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
				wordButton6.setText(diarywords6);
				wordButton7.setText(diarywords7);
			}else if(!diarywords8.equals("") && diarywords9.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
				wordButton6.setText(diarywords6);
				wordButton7.setText(diarywords7);
				wordButton8.setText(diarywords8);
			}else if(!diarywords9.equals("") && diarywords10.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
				wordButton6.setText(diarywords6);
				wordButton7.setText(diarywords7);
				wordButton8.setText(diarywords8);
				wordButton9.setText(diarywords9);				
			}else if(!diarywords10.equals("")){
				wordButton1.setText(diarywords1);
				wordButton2.setText(diarywords2);
				wordButton3.setText(diarywords3);
				wordButton4.setText(diarywords4);
				wordButton5.setText(diarywords5);
				wordButton6.setText(diarywords6);
				wordButton7.setText(diarywords7);
				wordButton8.setText(diarywords8);
				wordButton9.setText(diarywords9);
				wordButton10.setText(diarywords10);
			}
		}
		// Log history uses keys diarywords11–20 on the same ten buttons, with the same
		// first-set-then-empty rule shifted by ten.
		if(searchType == 2){
			String diarywords11 = prefs.getString("diarywords11", ""); 
			String diarywords12 = prefs.getString("diarywords12", ""); 
			String diarywords13 = prefs.getString("diarywords13", ""); 
			String diarywords14 = prefs.getString("diarywords14", ""); 
			String diarywords15 = prefs.getString("diarywords15", ""); 
			String diarywords16 = prefs.getString("diarywords16", ""); 
			String diarywords17 = prefs.getString("diarywords17", ""); 
			String diarywords18 = prefs.getString("diarywords18", ""); 
			String diarywords19 = prefs.getString("diarywords19", ""); 
			String diarywords20 = prefs.getString("diarywords20", ""); 
			if(!diarywords11.equals("") && diarywords12.equals("")){
				wordButton1.setText(diarywords11);
			}else if(!diarywords12.equals("")&& diarywords13.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
			}else if(!diarywords13.equals("") && diarywords14.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
			}else if(!diarywords14.equals("") && diarywords15.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
			}else if(!diarywords15.equals("") && diarywords16.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
			}else if(!diarywords16.equals("") && diarywords17.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
				wordButton6.setText(diarywords16);
			}else if(!diarywords17.equals("") && diarywords18.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
				wordButton6.setText(diarywords16);
				wordButton7.setText(diarywords17);
			}else if(!diarywords18.equals("") && diarywords19.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
				wordButton6.setText(diarywords16);
				wordButton7.setText(diarywords17);
				wordButton8.setText(diarywords18);
			}else if(!diarywords19.equals("") && diarywords20.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
				wordButton6.setText(diarywords16);
				wordButton7.setText(diarywords17);
				wordButton8.setText(diarywords18);
				wordButton9.setText(diarywords19);				
			}else if(!diarywords20.equals("")){
				wordButton1.setText(diarywords11);
				wordButton2.setText(diarywords12);
				wordButton3.setText(diarywords13);
				wordButton4.setText(diarywords14);
				wordButton5.setText(diarywords15);
				wordButton6.setText(diarywords16);
				wordButton7.setText(diarywords17);
				wordButton8.setText(diarywords18);
				wordButton9.setText(diarywords19);
				wordButton10.setText(diarywords20);
			}
		}
		// Collect history uses keys diarywords21–30 on the same ten buttons, with the same rule
		// shifted by twenty.
		if(searchType == 3){
			String diarywords21 = prefs.getString("diarywords21", ""); 
			String diarywords22 = prefs.getString("diarywords22", ""); 
			String diarywords23 = prefs.getString("diarywords23", ""); 
			String diarywords24 = prefs.getString("diarywords24", ""); 
			String diarywords25 = prefs.getString("diarywords25", ""); 
			String diarywords26 = prefs.getString("diarywords26", ""); 
			String diarywords27 = prefs.getString("diarywords27", ""); 
			String diarywords28 = prefs.getString("diarywords28", ""); 
			String diarywords29 = prefs.getString("diarywords29", ""); 
			String diarywords30 = prefs.getString("diarywords30", ""); 
			if(!diarywords21.equals("") && diarywords22.equals("")){
				wordButton1.setText(diarywords21);
			}else if(!diarywords22.equals("")&& diarywords23.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
			}else if(!diarywords23.equals("") && diarywords24.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
			}else if(!diarywords24.equals("") && diarywords25.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
			}else if(!diarywords25.equals("") && diarywords26.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
			}else if(!diarywords26.equals("") && diarywords27.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
				wordButton6.setText(diarywords26);
			}else if(!diarywords27.equals("") && diarywords28.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
				wordButton6.setText(diarywords26);
				wordButton7.setText(diarywords27);
			}else if(!diarywords28.equals("") && diarywords29.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
				wordButton6.setText(diarywords26);
				wordButton7.setText(diarywords27);
				wordButton8.setText(diarywords28);
			}else if(!diarywords29.equals("") && diarywords30.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
				wordButton6.setText(diarywords26);
				wordButton7.setText(diarywords27);
				wordButton8.setText(diarywords28);
				wordButton9.setText(diarywords29);				
			}else if(!diarywords30.equals("")){
				wordButton1.setText(diarywords21);
				wordButton2.setText(diarywords22);
				wordButton3.setText(diarywords23);
				wordButton4.setText(diarywords24);
				wordButton5.setText(diarywords25);
				wordButton6.setText(diarywords26);
				wordButton7.setText(diarywords27);
				wordButton8.setText(diarywords28);
				wordButton9.setText(diarywords29);
				wordButton10.setText(diarywords30);
			}
		}
	}
	
	/**
	 * 视频搜索
	 */
	public void searchFirstSet() {
		// Prefs, tokenId, context and the image loader are reloaded on every press, and the
		// history is re-read before the new word is added.
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		tokenId = prefs.getString("tokenid", ""); // 令牌id
		
		context = SousuoActivity.this;
		imageLoader = new com.ixtabex.util.ImageLoader(
				SousuoActivity.this);

		String diarywords1 = prefs.getString("diarywords1", ""); 
		String diarywords2 = prefs.getString("diarywords2", ""); 
		String diarywords3 = prefs.getString("diarywords3", ""); 
		String diarywords4 = prefs.getString("diarywords4", ""); 
		String diarywords5 = prefs.getString("diarywords5", ""); 
		String diarywords6 = prefs.getString("diarywords6", ""); 
		String diarywords7 = prefs.getString("diarywords7", ""); 
		String diarywords8 = prefs.getString("diarywords8", ""); 
		String diarywords9 = prefs.getString("diarywords9", ""); 
		String diarywords10 = prefs.getString("diarywords10", ""); 
		// These conditions differ from initViews: branch 3 needs only words 1–3 to be set, so with
		// five saved words it wins and rewrites just buttons 1–3, while buttons 4–10 keep what
		// initViews gave them. When exactly words 1 and 2 are set, branch 2 hides button 3.
		if(!diarywords1.equals("") && diarywords2.equals("")){
			wordButton1.setText(diarywords1);
		}else if(!diarywords1.equals("") && !diarywords2.equals("") &&diarywords3.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setVisibility(View.GONE);
		}else if(!diarywords1.equals("") && !diarywords2.equals("")&& !diarywords3.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
		}else if(!diarywords1.equals("") && !diarywords2.equals("")&& !diarywords3.equals("")&& !diarywords4.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
		}else if(!diarywords4.equals("") && !diarywords5.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
		}else if(!diarywords5.equals("") && !diarywords6.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
			wordButton6.setText(diarywords6);
		}else if(!diarywords6.equals("") && !diarywords7.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
			wordButton6.setText(diarywords6);
			wordButton7.setText(diarywords7);
		}else if(!diarywords7.equals("") && !diarywords8.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
			wordButton6.setText(diarywords6);
			wordButton7.setText(diarywords7);
			wordButton8.setText(diarywords8);
		}else if(!diarywords8.equals("") && !diarywords9.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
			wordButton6.setText(diarywords6);
			wordButton7.setText(diarywords7);
			wordButton8.setText(diarywords8);
			wordButton9.setText(diarywords9);				
		}else if(!diarywords9.equals("") && !diarywords10.equals("")){
			wordButton1.setText(diarywords1);
			wordButton2.setText(diarywords2);
			wordButton3.setText(diarywords3);
			wordButton4.setText(diarywords4);
			wordButton5.setText(diarywords5);
			wordButton6.setText(diarywords6);
			wordButton7.setText(diarywords7);
			wordButton8.setText(diarywords8);
			wordButton9.setText(diarywords9);
			wordButton10.setText(diarywords10);
		}
		
		// An empty box skips saving and searching and goes to the else branch.
		if (!searchInput.getText().toString().equals("")) {
			query = searchInput.getText().toString();
			
			// The buttons are saved before the shift below runs. Keys diarywords2..10 get the
			// texts of buttons 1..9, one slot down from where they are shown. Key diarywords1 gets
			// query, the word just submitted.
			SharedPreferences.Editor editor = prefs.edit();							
			editor.putString("diarywords1", query);
			editor.putString("diarywords2", wordButton1.getText().toString());
			editor.putString("diarywords3", wordButton2.getText().toString());
			editor.putString("diarywords4", wordButton3.getText().toString());
			editor.putString("diarywords5", wordButton4.getText().toString());
			editor.putString("diarywords6", wordButton5.getText().toString());	
			editor.putString("diarywords7", wordButton6.getText().toString());
			editor.putString("diarywords8", wordButton7.getText().toString());
			editor.putString("diarywords9", wordButton8.getText().toString());
			editor.putString("diarywords10", wordButton9.getText().toString());
			// commit writes synchronously before returning, and its result is ignored. Button 10's
			// old text goes to no key, so only ten words are kept and the oldest drops off.
			// Example: buttons A…J with query Q give keys Q, A, …, I, and J is lost. A repeated
			// word is stored again rather than moved up.
			editor.commit();
			
			
			// A new adapter over the same videoList replaces any previous one on each press.
			videoAdapter = new VideoAdapter(SousuoActivity.this,
					context, videoList);
			listView.setAdapter(videoAdapter);
			
			VideoItem item = new VideoItem();
			item.setKeyword(query);
			item.setCategory(category);
			item.setPageSize(pageSize);
			item.setPageIndex(pageIndex);
			videoTask = new VideoSearchTask(this);
			videoTask.execute(item);
			
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			// Buttons 1–4 are made visible again, which undoes the GONE that branch 2 above may
			// have put on button 3.
			wordButton1.setVisibility(View.VISIBLE);
			wordButton2.setVisibility(View.VISIBLE);
			wordButton3.setVisibility(View.VISIBLE);
			wordButton4.setVisibility(View.VISIBLE);			

			// The shift runs from slot 10 down so each source is read before it is overwritten;
			// going upward would copy button 1 into every slot. Example: A, B, C with input Q end
			// as Q, A, B, C, matching the keys just saved.
			wordButton10.setText(wordButton9.getText().toString());
			wordButton9.setText(wordButton8.getText().toString());
			wordButton8.setText(wordButton7.getText().toString());
			wordButton7.setText(wordButton6.getText().toString());
			wordButton6.setText(wordButton5.getText().toString());
			wordButton5.setText(wordButton4.getText().toString());
			wordButton4.setText(wordButton3.getText().toString());
			wordButton3.setText(wordButton2.getText().toString());
			wordButton2.setText(wordButton1.getText().toString());
			wordButton1.setText(searchInput.getText().toString());
		}else {
			// The toast asks for search text, and the header is labelled "历史搜索" (search history)
			// while the list is hidden.
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			headerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentText.setText("历史搜索");
		}
	}

	/**
	 * 列表回调，延迟1秒执行
	 */
	@Override
	public void l() {
		// Runs a LoadMoreRunnable that holds this activity after 1000 ms; like a_, it needs
		// postHandler from onCreate.
		postHandler.postDelayed(new LoadMoreRunnable(this), 1000);
	}
	
	/**
	 * 日志搜索
	 */
	public void searchSecondSet() {
		// Same steps as searchFirstSet, but on keys diarywords11–20, with a ListAdapter and a
		// ListSearchTask.
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		tokenId = prefs.getString("tokenid", ""); // 令牌id
		
		context = SousuoActivity.this;
		imageLoader = new com.ixtabex.util.ImageLoader(
				SousuoActivity.this);

		String diarywords11 = prefs.getString("diarywords11", ""); 
		String diarywords12 = prefs.getString("diarywords12", ""); 
		String diarywords13 = prefs.getString("diarywords13", ""); 
		String diarywords14 = prefs.getString("diarywords14", ""); 
		String diarywords15 = prefs.getString("diarywords15", ""); 
		String diarywords16 = prefs.getString("diarywords16", ""); 
		String diarywords17 = prefs.getString("diarywords17", ""); 
		String diarywords18 = prefs.getString("diarywords18", ""); 
		String diarywords19 = prefs.getString("diarywords19", ""); 
		String diarywords20 = prefs.getString("diarywords20", ""); 
		// Same branch shape as in searchFirstSet: once words 11–13 are set, the third branch wins
		// and only buttons 1–3 are rewritten.
		if(!diarywords11.equals("") && diarywords12.equals("")){
			wordButton1.setText(diarywords11);
		}else if(!diarywords11.equals("") && !diarywords12.equals("") &&diarywords13.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setVisibility(View.GONE);
		}else if(!diarywords11.equals("") && !diarywords12.equals("")&& !diarywords13.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
		}else if(!diarywords11.equals("") && !diarywords12.equals("")&& !diarywords13.equals("")
				&& !diarywords14.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
		}else if(!diarywords14.equals("") && !diarywords15.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
		}else if(!diarywords15.equals("") && !diarywords16.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
			wordButton6.setText(diarywords16);
		}else if(!diarywords16.equals("") && !diarywords17.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
			wordButton6.setText(diarywords16);
			wordButton7.setText(diarywords17);
		}else if(!diarywords17.equals("") && !diarywords18.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
			wordButton6.setText(diarywords16);
			wordButton7.setText(diarywords17);
			wordButton8.setText(diarywords18);
		}else if(!diarywords18.equals("") && !diarywords19.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
			wordButton6.setText(diarywords16);
			wordButton7.setText(diarywords17);
			wordButton8.setText(diarywords18);
			wordButton9.setText(diarywords19);				
		}else if(!diarywords19.equals("") && !diarywords20.equals("")){
			wordButton1.setText(diarywords11);
			wordButton2.setText(diarywords12);
			wordButton3.setText(diarywords13);
			wordButton4.setText(diarywords14);
			wordButton5.setText(diarywords15);
			wordButton6.setText(diarywords16);
			wordButton7.setText(diarywords17);
			wordButton8.setText(diarywords18);
			wordButton9.setText(diarywords19);
			wordButton10.setText(diarywords20);
		}
		
		if (!searchInput.getText().toString().equals("")) {
			query = searchInput.getText().toString();	
			
			// Keys diarywords12..20 get buttons 1..9, one slot down. Key diarywords11 gets
			// query. This runs before the on-screen shift.
			SharedPreferences.Editor editor = prefs.edit();							
			editor.putString("diarywords11", query);
			editor.putString("diarywords12", wordButton1.getText().toString());
			editor.putString("diarywords13", wordButton2.getText().toString());
			editor.putString("diarywords14", wordButton3.getText().toString());
			editor.putString("diarywords15", wordButton4.getText().toString());
			editor.putString("diarywords16", wordButton5.getText().toString());	
			editor.putString("diarywords17", wordButton6.getText().toString());
			editor.putString("diarywords18", wordButton7.getText().toString());
			editor.putString("diarywords19", wordButton8.getText().toString());
			editor.putString("diarywords20", wordButton9.getText().toString());
			editor.commit();
						
			// ListAdapter takes only the context and listItems, unlike the video and collect
			// adapters, which also take this activity.
			listAdapter = new ListAdapter(context, listItems);
			listView.setAdapter(listAdapter);

			// The log request also carries tokenId, which the video and collect requests do not.
			ListRequest request = new ListRequest();
			request.setKeyword(query);
			request.setTokenId(tokenId);
			request.setPageSize(pageSize);
			request.setPageIndex(pageIndex);
			listTask = new ListSearchTask(this);
			listTask.execute(request);
			
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			wordButton1.setVisibility(View.VISIBLE);
			wordButton2.setVisibility(View.VISIBLE);
			wordButton3.setVisibility(View.VISIBLE);
			wordButton4.setVisibility(View.VISIBLE);			

			wordButton10.setText(wordButton9.getText().toString());
			wordButton9.setText(wordButton8.getText().toString());
			wordButton8.setText(wordButton7.getText().toString());
			wordButton7.setText(wordButton6.getText().toString());
			wordButton6.setText(wordButton5.getText().toString());
			wordButton5.setText(wordButton4.getText().toString());
			wordButton4.setText(wordButton3.getText().toString());
			wordButton3.setText(wordButton2.getText().toString());
			wordButton2.setText(wordButton1.getText().toString());
			wordButton1.setText(searchInput.getText().toString());
		}else {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			headerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentText.setText("历史搜索");
		}
	}
	
	/**
	 * 精粹搜索
	 */
	public void searchThirdSet(){
		// Same steps as searchFirstSet, but on keys diarywords21–30, with a CollectAdapter and a
		// CollectSearchTask.
		prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		tokenId = prefs.getString("tokenid", ""); // 令牌id
		context = SousuoActivity.this;
		imageLoader = new com.ixtabex.util.ImageLoader(
				SousuoActivity.this);

		String diarywords21 = prefs.getString("diarywords21", ""); 
		String diarywords22 = prefs.getString("diarywords22", ""); 
		String diarywords23 = prefs.getString("diarywords23", ""); 
		String diarywords24 = prefs.getString("diarywords24", ""); 
		String diarywords25 = prefs.getString("diarywords25", ""); 
		String diarywords26 = prefs.getString("diarywords26", ""); 
		String diarywords27 = prefs.getString("diarywords27", ""); 
		String diarywords28 = prefs.getString("diarywords28", ""); 
		String diarywords29 = prefs.getString("diarywords29", ""); 
		String diarywords30 = prefs.getString("diarywords30", ""); 
		// Same branch shape as above: once words 21–23 are set, the third branch wins and only
		// buttons 1–3 are rewritten.
		if(!diarywords21.equals("") && diarywords22.equals("")){
			wordButton1.setText(diarywords21);
		}else if(!diarywords21.equals("") && !diarywords22.equals("") &&diarywords23.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setVisibility(View.GONE);
		}else if(!diarywords21.equals("") && !diarywords22.equals("")&& !diarywords23.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
		}else if(!diarywords21.equals("") && !diarywords22.equals("")&& !diarywords23.equals("")&& !diarywords24.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
		}else if(!diarywords24.equals("") && !diarywords25.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
		}else if(!diarywords25.equals("") && !diarywords26.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
			wordButton6.setText(diarywords26);
		}else if(!diarywords26.equals("") && !diarywords27.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
			wordButton6.setText(diarywords26);
			wordButton7.setText(diarywords27);
		}else if(!diarywords27.equals("") && !diarywords28.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
			wordButton6.setText(diarywords26);
			wordButton7.setText(diarywords27);
			wordButton8.setText(diarywords28);
		}else if(!diarywords28.equals("") && !diarywords29.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
			wordButton6.setText(diarywords26);
			wordButton7.setText(diarywords27);
			wordButton8.setText(diarywords28);
			wordButton9.setText(diarywords29);				
		}else if(!diarywords29.equals("") && !diarywords30.equals("")){
			wordButton1.setText(diarywords21);
			wordButton2.setText(diarywords22);
			wordButton3.setText(diarywords23);
			wordButton4.setText(diarywords24);
			wordButton5.setText(diarywords25);
			wordButton6.setText(diarywords26);
			wordButton7.setText(diarywords27);
			wordButton8.setText(diarywords28);
			wordButton9.setText(diarywords29);
			wordButton10.setText(diarywords30);
		}
		if (!searchInput.getText().toString().equals("")) {
			query = searchInput.getText().toString();	
			// Keys diarywords22..30 get buttons 1..9, one slot down. Key diarywords21 gets
			// query. This runs before the on-screen shift.
			SharedPreferences.Editor editor = prefs.edit();							
			// Example: buttons A…J with query Q give keys 21–30 = Q, A, …, I.
			editor.putString("diarywords21", query);
			editor.putString("diarywords22", wordButton1.getText().toString());
			editor.putString("diarywords23", wordButton2.getText().toString());
			editor.putString("diarywords24", wordButton3.getText().toString());
			editor.putString("diarywords25", wordButton4.getText().toString());
			editor.putString("diarywords26", wordButton5.getText().toString());	
			editor.putString("diarywords27", wordButton6.getText().toString());
			editor.putString("diarywords28", wordButton7.getText().toString());
			editor.putString("diarywords29", wordButton8.getText().toString());
			editor.putString("diarywords30", wordButton9.getText().toString());
			editor.commit();
						
			collectAdapter = new CollectAdapter(SousuoActivity.this,
					context, collectList);
			listView.setAdapter(collectAdapter);
			
			// Sends offset along with the page fields; the other two request types have no offset.
			CollectItem collectItem = new CollectItem();
			collectItem.setKeyword(query);
			collectItem.setOffset(offset);
			collectItem.setPageSize(pageSize);
			collectItem.setPageIndex(pageIndex);
			collectTask = new CollectSearchTask(this);
			collectTask.execute(collectItem);
			
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			wordButton1.setVisibility(View.VISIBLE);
			wordButton2.setVisibility(View.VISIBLE);
			wordButton3.setVisibility(View.VISIBLE);
			wordButton4.setVisibility(View.VISIBLE);			

			wordButton10.setText(wordButton9.getText().toString());
			wordButton9.setText(wordButton8.getText().toString());
			wordButton8.setText(wordButton7.getText().toString());
			wordButton7.setText(wordButton6.getText().toString());
			wordButton6.setText(wordButton5.getText().toString());
			wordButton5.setText(wordButton4.getText().toString());
			wordButton4.setText(wordButton3.getText().toString());
			wordButton3.setText(wordButton2.getText().toString());
			wordButton2.setText(wordButton1.getText().toString());
			wordButton1.setText(searchInput.getText().toString());
		}else {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			headerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentText.setText("历史搜索");
		}
		
	}
	
	@Override
	public void onClick(View view) {
		// Context and image loader are rebuilt on every click, before the view ID is checked.
		context = SousuoActivity.this;
		imageLoader = new com.ixtabex.util.ImageLoader(SousuoActivity.this);
		switch (view.getId()) { // 根据控件ID划分
		case R.id.iv_sousuo_back: // 顶部导航条：返回按钮
			finish(); // 关闭当前页面
			
			break;

		// With searchType outside 1–3, the search button does nothing.
		case R.id.btn_sousuo: // 搜索按钮
			if(searchType == 1){
				searchFirstSet();
			}
			if(searchType == 2){
				searchSecondSet();
			}
			if(searchType == 3){
				searchThirdSet();
			}
			
			break;
			
		// A history tap hides the header, shows the list and searches with the button's text for
		// the current mode. It neither writes prefs nor reorders the buttons, and it does not
		// check for empty text, so a blank slot sends an empty query. It sets no adapter, so
		// results appear through the adapter the last search-button press installed.
		case R.id.btn_sousuo_btn1: // 第一个历史查询按钮	
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			savedWord1 = wordButton1.getText().toString();
			if(searchType == 1){
				query = savedWord1;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord1;
				searchList();
			}
			if(searchType == 3){
				query = savedWord1;
				searchCollect();
			}
			break;
		// R.id.button1 is the second history slot, wordButton2.
		case R.id.button1:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			savedWord2 = wordButton2.getText().toString();
			if(searchType == 1){
				query = savedWord2;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord2;
				searchList();
			}
			if(searchType == 3){
				query = savedWord2;
				searchCollect();
			}
			
			break;
		case R.id.button2:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// For mode 1, searchVideo then replaces this task with a new one.
			videoTask = new VideoSearchTask(this);
			savedWord3 = wordButton3.getText().toString();
			if(searchType == 1){
				query = savedWord3;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord3;
				searchList();
			}
			if(searchType == 3){
				query = savedWord3;
				searchCollect();
			}
			
			break;
		case R.id.button3:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord4 = wordButton4.getText().toString();
			if(searchType == 1){
				query = savedWord4;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord4;
				searchList();
			}
			if(searchType == 3){
				query = savedWord4;
				searchCollect();
			}
			
			break;
		case R.id.button4:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord5 = wordButton5.getText().toString();
			if(searchType == 1){
				query = savedWord5;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord5;
				searchList();
			}
			if(searchType == 3){
				query = savedWord5;
				searchCollect();
			}
			
			break;
		case R.id.button5:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord6 = wordButton6.getText().toString();
			if(searchType == 1){
				query = savedWord6;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord6;
				searchList();
			}
			if(searchType == 3){
				query = savedWord6;
				searchCollect();
			}
			
			break;
		case R.id.button6:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord7 = wordButton7.getText().toString();
			if(searchType == 1){
				query = savedWord7;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord7;
				searchList();
			}
			if(searchType == 3){
				query = savedWord7;
				searchCollect();
			}
			
			break;
		case R.id.button7:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord8 = wordButton8.getText().toString();
			if(searchType == 1){
				query = savedWord8;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord8;
				searchList();
			}
			if(searchType == 3){
				query = savedWord8;
				searchCollect();
			}
			
			break;
		case R.id.button8:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord9 = wordButton9.getText().toString();
			if(searchType == 1){
				query = savedWord9;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord9;
				searchList();
			}
			if(searchType == 3){
				query = savedWord9;
				searchCollect();
			}
			
			break;
		// R.id.button9 is the tenth slot, wordButton10.
		case R.id.button9:
			headerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			videoTask = new VideoSearchTask(this);
			savedWord10 = wordButton10.getText().toString();
			if(searchType == 1){
				query = savedWord10;
				searchVideo();
			}		
			if(searchType == 2){
				query = savedWord10;
				searchList();
			}
			if(searchType == 3){
				query = savedWord10;
				searchCollect();
			}
			
			break;

		// Any other view ID is ignored.
		default:
			break;
		}
	}

	/**
	 * Order matters here: the window feature comes before setContentView, the views exist before
	 * initViews looks them up, and postHandler must exist before the list can trigger a_ or l.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, or
		// requestFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.sousuo);

		postHandler = new Handler();
		initViews();
	}

	/**
	 * 搜索完成，点击搜索到的列表，跳转到将要进行展示的界面，视频搜索点击就打开播放界面
	 * 日志点击后就打开日志详情界面，精粹点击后就打开精粹跳转的界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one, so the row at position 1 maps to element 0 of the mode's data list; this
		// assumes exactly one row comes before the data rows.
		int positionToUse = position -1;
		// searchType chooses both the list to read and the target activity; for any other value
		// the tap does nothing.
		if (searchType == 1) {
			Intent intent = new Intent(SousuoActivity.this,
					VideoPlayerActivity.class);
			// Video taps pass only id, title and thumb to the player.
			intent.putExtra("id", ((VideoItem) videoList.get(positionToUse))
					.getId());
			intent.putExtra("title",
					((VideoItem) videoList.get(positionToUse)).getTitle());
			intent.putExtra("thumb",
					((VideoItem) videoList.get(positionToUse)).getThumb());
			startActivity(intent);
		} else if (searchType == 2) {
			Intent intent = new Intent(SousuoActivity.this,
					Rizhi_zhengwenActivity.class);
			// Log taps pass the row's fields as extras, and "position" carries the zero-based
			// index.
			intent.putExtra("id", ((ListRequest) listItems.get(positionToUse))
					.getId());
			intent.putExtra("position", positionToUse);
			intent.putExtra("userid",
					((ListRequest) listItems.get(positionToUse)).getUserId());
			intent.putExtra("nickname",
					((ListRequest) listItems.get(positionToUse)).getNickname());
			intent.putExtra("inputtime",
					((ListRequest) listItems.get(positionToUse)).getInputTime());
			intent.putExtra("content",
					((ListRequest) listItems.get(positionToUse)).getContent());

			// The same values are also stored in the static fields, where other classes can read
			// them without the intent.
			selectedIndex = positionToUse;
			commentCount = ((ListRequest) listItems.get(positionToUse)).getComment();
			favoriteFlag = ((ListRequest) listItems.get(positionToUse)).getIsFavorite();
			praiseFlag = ((ListRequest) listItems.get(positionToUse)).getIsPraise();
			pointsCount = ((ListRequest) listItems.get(positionToUse)).getPoints();
			shareCount = ((ListRequest) listItems.get(positionToUse)).getShare();
			intent.putExtra("portrait",
					((ListRequest) listItems.get(positionToUse)).getPortrait());
			intent.putExtra("share",
					((ListRequest) listItems.get(positionToUse)).getShare());
			intent.putExtra("points",
					((ListRequest) listItems.get(positionToUse)).getPoints());
			intent.putExtra("comment",
					((ListRequest) listItems.get(positionToUse)).getComment());
			intent.putExtra("isfavorite",
					((ListRequest) listItems.get(positionToUse)).getIsFavorite());
			intent.putExtra("ispraise",
					((ListRequest) listItems.get(positionToUse)).getIsPraise());
			intent.putExtra("extra_field",
					((ListRequest) listItems.get(positionToUse)).getExtraField());
			ArrayList<String> imageUrls = new ArrayList<String>();
			// These casts need the stored lists to be ArrayList instances, or null, at runtime;
			// any other List type throws ClassCastException.
			intent.putStringArrayListExtra("thumb", (ArrayList<String>) (((ListRequest) listItems.get(positionToUse)).getThumbs()));
			intent.putStringArrayListExtra("origal", (ArrayList<String>) (((ListRequest) listItems.get(positionToUse)).getOriginals()));
			startActivity(intent);
		} else if (searchType == 3) {
			Intent intent = new Intent(SousuoActivity.this,
					Zhangyue_jicuiActivity.class);
			// Collect taps pass only id and title, read from the typed collectList without casts.
			intent.putExtra("id", collectList.get(positionToUse).getId());
			intent.putExtra("title", collectList.get(positionToUse).getTitle());
			startActivity(intent);
		}
	}
}
