/*
 * Screen for choosing one contact from a pull-to-refresh list and handing the choice to
 * AskQuestionActivity. onCreate binds the header views, starts ContactsLoadTask, then sets up the
 * XListView with ContactsAdapter over contacts, a list of maps that addContact fills one entry at
 * a time from the shared string fields. A search dialog built on demand uses a second list,
 * searchResults, filled by addSearchResult. The confirm button scans the isSelected flag of each
 * contact map.
 */
package com.ixtabex.peinuo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.ContactRequest;
import com.ixtabex.c.AppConfig;
import com.ixtabex.e.ImageLoader;
import com.ixtabex.views.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import me.maxwin.view.XListView;

public class SpecifyCommissionerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, me.maxwin.view.d{


	XListView contactListView;
	ArrayList contacts;
	ContactsAdapter contactsAdapter;
	ImageLoader dataHelper;
	private ImageView backButton,searchIcon;
	/**
	 * Scratch fields: addContact and addSearchResult copy their current values into a new map, so
	 * they must be set before each call.
	 */
	String userId, tokenId, flowers, nickname, portrait, extraField, question;
	TextView titleView;
	ContactsLoadTask contactsTask;
	EditText searchInput;
	View footerView;
	Button searchButton;
	int contactCount;
	SearchResultsAdapter searchAdapter;
	private ImageView okButton;
	ImageView selectImage, allSelectImage;
	ArrayList searchResults;
	ListView searchListView;
	RelativeLayout searchAllLayout;
	private Handler handler;
	String selectedNickname;
	ArrayList pendingList = new ArrayList();
	String defaultType = "2";
	// 分页
	int pageSize = 10;
	int pageIndex = 1;
	ArrayList cachedList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_studyabroadexperts_checkbox);
		playMedia();
		loadContacts();
		
		contactListView = (XListView) findViewById(R.id.lv_study);
		footerView = getLayoutInflater().inflate(R.layout.activity_study_load, null);
		contacts = new ArrayList();
		contactCount = contacts.size();

		contactsAdapter = new ContactsAdapter(this);
		dataHelper = new ImageLoader(this);
		//具备向下滚动载入更多的功能
		contactListView.setPullLoadEnable(true);
		//可以刷新
		contactListView.setPullRefreshEnable(true);
		contactListView.setAdapter(contactsAdapter);
		contactListView.setXListViewListener(this);
		contactListView.setOnItemClickListener(this);
		
		handler = new Handler();
	}
	
	public void playMedia() {
		okButton = (ImageView)findViewById(R.id.okIv);
		okButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_studyabroadexperts_back);
		backButton.setOnClickListener(this);
		searchIcon = (ImageButton) findViewById(R.id.ib_studyabroadexperts_search);
		searchIcon.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.recent_contacts);
		selectImage = (ImageView)findViewById(R.id.select_img);
	}

	public void loadContacts() {
		SharedPreferences prefs = getSharedPreferences("peinuo", MODE_PRIVATE);
		// Defaults to empty when no token is saved. The token stays on the field, and the
		// ContactRequest is passed on without being filled in here.
		tokenId  = prefs.getString("tokenid", "");
		ContactRequest request = new ContactRequest();
		contactsTask = new ContactsLoadTask(this);
		contactsTask.execute(request);
	}

    /**
     * 刷新时间显示为"刚刚"
     */
	final void stopRefreshing() {
		contactListView.a();
        contactListView.b();
        contactListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position is one ahead of the contacts index, so position 1 opens contacts[0].
		// Every value read below must be non-null, or toString throws.
		int position = arg2 - 1;
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra("userid", ((HashMap)contacts.get(position)).get("userId").toString());
			intent.putExtra("nickname", ((HashMap)contacts.get(position)).get("nickname").toString());
			intent.putExtra("extra_field", ((HashMap)contacts.get(position)).get("extra_field").toString());
			intent.putExtra("portrait", ((HashMap)contacts.get(position)).get("portrait").toString());
			intent.putExtra("question", ((HashMap)contacts.get(position)).get("question").toString());
			intent.putExtra("flowers", ((HashMap)contacts.get(position)).get("flowers").toString());
			startActivity(intent);
	}

	@Override
	public void l() {
		// Both list callbacks defer their work by 1000 ms on the handler created in onCreate. This
		// one posts LoadMoreRunnable, the other RefreshRunnable.
		handler.postDelayed(new LoadMoreRunnable(this), 1000);		
	}


	@Override
	public void a_() {
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}


	public void addContact() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		// Every new entry starts unselected. The confirm branch of onClick casts this value back
		// to Boolean.
		item.put("isSelected", false);
		contacts.add(item);
	}


	public void addSearchResult() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		item.put("isSelected", false);
		// searchResults exists only after the search dialog has been opened in onClick.
		searchResults.add(item);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.iv_studyabroadexperts_back:
			finish();
			break;
		case R.id.ib_studyabroadexperts_search://搜索弹窗
			
			// Each tap builds a fresh dialog and replaces searchResults, searchAdapter and the
			// dialog view fields, so earlier search state is discarded.
			LayoutInflater factory = LayoutInflater.from(this);
			View dialog = factory.inflate(R.layout.searchable, null);	
			
			Dialog loadingDialog = new SearchDialog(dialog, this, R.style.MyDialog);
			loadingDialog.show();
			
			//弹出键盘
			Timer timer = new Timer();	
			// The keyboard task fires once, 500 ms after the dialog is shown, on a Timer thread.
			timer.schedule(new ShowKeyboardTask(this), 500);
			loadingDialog.setCanceledOnTouchOutside(false);
			//搜索框
			allSelectImage = (ImageView)dialog.findViewById(R.id.allselect_img);
			// okButton is reassigned to the dialog's confirm image. After a search has been
			// opened, the field no longer refers to the screen's own ok button, although that
			// button keeps its listener.
			okButton = (ImageView)dialog.findViewById(R.id.allokIv);
			okButton.setOnClickListener(new SelectConfirmListener(this));
			searchInput = (EditText)dialog.findViewById(R.id.tv_search);
			searchListView = (ListView)dialog.findViewById(R.id.lv_search);
			searchAllLayout = (RelativeLayout)dialog.findViewById(R.id.lin_searchall);
			searchResults = new ArrayList();
			searchAdapter = new SearchResultsAdapter(this);
			searchListView.setAdapter(searchAdapter);
			searchButton = (Button)dialog.findViewById(R.id.searchbtn);
			searchInput.addTextChangedListener(new SearchTextWatcher(this, loadingDialog));
			searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
			break;
		case R.id.okIv:
			//取选中的专家
			
			String userId = "";
			String nickname = "";
			// If several contacts are selected, the last one in list order wins. For example, with
			// entries 2 and 5 selected, entry 5's id and nickname are used.
			for(int i =0; i<contacts.size(); i++){
				if((Boolean)((HashMap)contacts.get(i)).get("isSelected")){
					userId =  ((HashMap)contacts.get(i)).get("userId").toString();
					nickname =  ((HashMap)contacts.get(i)).get("nickname").toString();
				}
			}
			// With no selected contact, userId stays empty, so a toast is shown and the screen
			// stays open.
			if(userId==null||userId.equals("")){
				Toast.makeText(this, "没有选中任何专家", Toast.LENGTH_SHORT).show();
				return;
			}
			// The choice is handed over through SelectedContact's static setters rather than
			// intent extras. AskQuestionActivity then starts, AppConfig.requestCode is set to
			// 11002, and this screen closes.
			SelectedContact.setUserId(userId);
			SelectedContact.setNickname(nickname);
			Intent intent = new Intent(this, AskQuestionActivity.class);
			startActivity(intent);
			AppConfig.requestCode = 11002;
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleMessage2(Message msg) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
