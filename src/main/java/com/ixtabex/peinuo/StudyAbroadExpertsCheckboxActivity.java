/*
 * Lists the experts of one group, each entry carrying an isSelected flag, and lets the user
 * confirm one of them for a question. loadGroupData picks the title from the groupid extra ("2"
 * study abroad, "3" overseas commissioner, anything else course consultant) and starts
 * LoadCheckboxExpertsTask with that id; addItem then appends rows to dataList. The confirm button
 * takes the last entry whose isSelected is true, stores it in SelectedContact, opens
 * AskQuestionActivity and closes this screen. A search dialog works on a separate searchDataList
 * built by addSearchItem, and CheckboxAllOkListener handles its own confirm button.
 */
package com.ixtabex.peinuo;

import android.app.Dialog;
import android.content.Intent;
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
import com.ixtabex.config.AppConfig;
import com.ixtabex.util.ImageLoader;
import com.ixtabex.views.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import me.maxwin.view.XListView;

public class StudyAbroadExpertsCheckboxActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, me.maxwin.view.d {

	TextView titleView;
	XListView listView;
	private Handler handler;
	private ImageView backImage;
	private ImageView searchButton;
	ImageView selectImage;
	private ImageView okImage;
	ImageView allSelectImage;

	ImageLoader dataManager;
	EditText searchEdit;
	ListView searchListView;
	LoadCheckboxExpertsTask loadTask;
	/**
	 * Replaced by the "groupid" extra in loadGroupData, so this default only holds until then.
	 */
	String groupId="2";//默认为留学专员
	int pageSize = 10;
	int pageIndex = 1;
	int totalCount;
	String searchKeyword = "";

	CheckboxExpertAdapter adapter;
	ArrayList dataList;
	String userId;
	String nickname;
	String portrait;
	String question;
	String flowers;
	String extraField;

	View footerView;
	CheckboxSearchAdapter searchAdapter;
	ArrayList searchDataList;
	Button searchBtn;
	RelativeLayout searchLayout;

	ArrayList itemList = new ArrayList();
	ArrayList searchResults = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_studyabroadexperts_checkbox);

		// initViews must run first, because loadGroupData sets titleView's text.
		initViews();

		loadGroupData();

		listView = (XListView) findViewById(R.id.lv_study);
		footerView = getLayoutInflater().inflate(R.layout.activity_study_load, null);
		dataList = new ArrayList();
		// Always 0 at this point, because dataList has just been created.
		totalCount = dataList.size();
		adapter = new CheckboxExpertAdapter(this);
		dataManager = new ImageLoader(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// Created last, and l() and a_() post through it, so those callbacks depend on onCreate
		// having finished.
		handler = new Handler();
	}

	public void initViews() {

		okImage = (ImageView) findViewById(R.id.okIv);
		okImage.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.iv_studyabroadexperts_back);
		backImage.setOnClickListener(this);

		// The found view is cast to ImageButton and stored in an ImageView field, which works
		// because ImageButton extends ImageView.
		searchButton = (ImageButton) findViewById(R.id.ib_studyabroadexperts_search);
		searchButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		selectImage = (ImageView) findViewById(R.id.select_img);
	}

	public void loadGroupData() {
		
		// The groupid extra must be present, because a null groupId makes equals throw. For
		// example, "4" matches neither branch and gets the course_consultant title.
		groupId = getIntent().getStringExtra("groupid");
		if (groupId.equals("2")) {
			titleView.setText(R.string.study_abroad);
		} else if (groupId.equals("3")) {
			titleView.setText(R.string.overseas_commissioner);
		} else {
			titleView.setText(R.string.course_consultant);
		}

		ContactRequest request = new ContactRequest();
		// The loader receives the group id through the request object.
		request.setGroupId(groupId);
		loadTask = new LoadCheckboxExpertsTask(this);
		loadTask.execute(request);
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_studyabroadexperts_back: {
			this.finish();
			break;
		}

		case R.id.okIv: {
			String userid = "";
			String name = "";
			// Scans every entry and keeps overwriting, so the last selected entry wins: with
			// entries 1 and 3 selected, entry 3's id and name are used. Each isSelected value must
			// be a non-null Boolean, because the cast result is unboxed.
			for (int i = 0; i < dataList.size(); i++) {
				if ((Boolean) ((HashMap) dataList.get(i)).get("isSelected")) {
					userid = ((HashMap) dataList.get(i)).get("userId").toString();
					name = ((HashMap) dataList.get(i)).get("nickname").toString();
				}
			}
			// Both start as "", so an empty userid here means no entry had isSelected set to true.
			if (userid == null || userid.equals("")) {
				Toast.makeText(StudyAbroadExpertsCheckboxActivity.this, "没有选中任何专家", Toast.LENGTH_SHORT).show();
			} else {
				// The choice is passed through static setters on SelectedContact, not through an
				// Intent result. AppConfig.pageFlag is set only after AskQuestionActivity has been
				// started.
				SelectedContact.setUserId(userid);
				SelectedContact.setNickname(name);
				startActivity(new Intent(StudyAbroadExpertsCheckboxActivity.this, AskQuestionActivity.class));
				AppConfig.pageFlag=11002;
				this.finish();
			}
			break;
		}

		case R.id.ib_studyabroadexperts_search:
			LayoutInflater mInflater = LayoutInflater.from(this);
			View searchContent = (View) mInflater.inflate(R.layout.searchable, null);

			Dialog dialog = new SearchDialog(searchContent, this, R.style.MyDialog);

			dialog.show();
			new Timer().schedule(new ShowKeyboardTask3(this), 500);
			dialog.setCanceledOnTouchOutside(false);
			searchLayout = (RelativeLayout) searchContent.findViewById(R.id.lin_searchall);
			allSelectImage = (ImageView) searchContent.findViewById(R.id.allselect_img);
			// okImage is repointed at the dialog's confirm button. The screen's own okIv keeps the
			// listener that initViews attached.
			okImage = (ImageView) searchContent.findViewById(R.id.allokIv);
			okImage.setOnClickListener(new CheckboxAllOkListener(this));

			searchEdit = (EditText) searchContent.findViewById(R.id.tv_search);
			searchListView = (ListView) searchContent.findViewById(R.id.lv_search);
			// Each opening of the dialog starts a fresh searchDataList and CheckboxSearchAdapter,
			// dropping earlier results.
			searchDataList = new ArrayList();
			searchAdapter = new CheckboxSearchAdapter(this);
			searchListView.setAdapter(searchAdapter);
			searchBtn = (Button) searchContent.findViewById(R.id.searchbtn);
			// The watcher receives both this activity and the dialog, while the editor-action
			// listener receives only the activity.
			searchEdit.addTextChangedListener(new CheckboxSearchTextWatcher(this, dialog));
			searchEdit.setOnEditorActionListener(new CheckboxEditorActionListener(this));
			break;
		default:
			break;
		}

	}

	final void resetListViewState() {
		listView.a();
		listView.b();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void l() {
		// The delayed post means CheckboxRefreshRunnable runs one second later on the thread that
		// created handler in onCreate.
		handler.postDelayed(new CheckboxRefreshRunnable(this), 1000);
	}

	@Override
	public void a_() {
		// Uses the same one-second deferral as l(), but posts CheckboxLoadMoreRunnable instead.
		handler.postDelayed(new CheckboxLoadMoreRunnable(this), 1000);
	}

	/**
	 * Copies the current scratch fields into a new map, so they must be set before each call.
	 * isSelected starts false, and the confirm button later reads it as a Boolean.
	 */
	public void addItem() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		item.put("isSelected", false);
		dataList.add(item);
	}

	/**
	 * Same shape as addItem, including userId and isSelected, but appended to the dialog's
	 * searchDataList, which only exists once the search dialog has opened.
	 */
	public void addSearchItem() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		item.put("isSelected", false);
		searchDataList.add(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view has a header row, so positions are shifted by one
		int curPosition = position-1;

		Intent intent;
		intent = new Intent(this, PersonalInfoActivity.class);
		intent.putExtra("userid", ((HashMap) dataList.get(curPosition)).get("userId").toString());
		intent.putExtra("nickname", ((HashMap) dataList.get(curPosition)).get("nickname").toString());
		intent.putExtra("extra_field", ((HashMap) dataList.get(curPosition)).get("extra_field").toString());
		intent.putExtra("portrait", ((HashMap) dataList.get(curPosition)).get("portrait").toString());
		intent.putExtra("question", ((HashMap) dataList.get(curPosition)).get("question").toString());
		intent.putExtra("flowers", ((HashMap) dataList.get(curPosition)).get("flowers").toString());
		startActivity(intent);
	}

}
