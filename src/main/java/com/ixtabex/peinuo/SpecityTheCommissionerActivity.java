/*
 * Lets the user pick one expert or commissioner and hand that choice back to the screen that
 * started this one. Three category rows each open StudyAbroadExpertsCheckboxActivity for a result,
 * all with request code 2 but each with a different groupid. onActivityResult keeps the returned
 * userId and nickname in selectedUserId and selectedNickname, and the complete button returns them
 * with RESULT_OK. The search button opens a SearchDialog whose list is backed by contactList,
 * which addContact fills from the scratch fields userId through flowers. Tapping a search result
 * opens PersonalInfoActivity for that entry.
 */
package com.ixtabex.peinuo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.util.ImageLoader;
import com.ixtabex.views.SearchDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class SpecityTheCommissionerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backImage;
	private ImageButton searchButton;
	private LinearLayout recentContactsLayout;
	private LinearLayout studyAbroadLayout;
	private LinearLayout overseasLayout;
	private LinearLayout specity5Layout;
	private ImageView completeImage;
	ImageLoader dataManager;
	EditText searchEdit;
	ListView searchListView;
	ImageView allSelectImage;
	private ImageView allOkImage;
	RelativeLayout searchLayout;

	/**
	 * One HashMap per search result. It is null until the search dialog first opens, and it is
	 * rebuilt on each opening, so earlier results are dropped.
	 */
	ArrayList contactList;
	ContactAdapter contactAdapter;

	/**
	 * Scratch values read by addContact at call time, so they must be set before each call.
	 */
	String userId;
	String portrait;
	String nickname;
	String extraField;
	String question;
	String flowers;
	String pendingValue;
	int pageIndex = 1;
	int pageSize = 10;
	String pendingKeyword;
	ArrayList searchList = new ArrayList();
	Button searchBtn;

	/**
	 * Snapshots the current scratch field values into a new map and appends it to contactList,
	 * with isSelected always starting false. Reassigning a field later does not change entries
	 * already added. contactList is only created when the search dialog opens, so this must not
	 * run before that.
	 */
	public void addContact() {
		HashMap item = new HashMap();
		item.put("userId", userId);
		item.put("portrait", portrait);
		item.put("nickname", nickname);
		item.put("extra_field", extraField);
		item.put("question", question);
		item.put("flowers", flowers);
		item.put("isSelected", false);
		contactList.add(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled, and it is the code all three category rows in onClick
		// use.
		switch (requestCode) {
		// 请求码
		case 2:
			// 结果码
			if (resultCode == RESULT_OK) {

				selectedUserId = data.getStringExtra("userId");
				selectedNickname = data.getStringExtra("nickname");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The last choice received from the category screen. It stays null until a RESULT_OK reply
	 * arrives, and the complete button checks for that.
	 */
	private String selectedUserId;
	private String selectedNickname;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: {
			this.finish();
			break;
		}
		case R.id.ib_specify_search:
			LayoutInflater mInflater = LayoutInflater.from(this);
			// Each click builds a fresh dialog and rebinds searchEdit, searchListView, contactList
			// and contactAdapter to it, replacing whatever the previous click set up.
			View searchContent = (View) mInflater.inflate(R.layout.searchable, null);
			allSelectImage = (ImageView) searchContent.findViewById(R.id.allselect_img);
			allOkImage = (ImageView) searchContent.findViewById(R.id.allokIv);
			allOkImage.setOnClickListener(new AllOkClickListener(this));
			Dialog dialog = new SearchDialog(searchContent, this, R.style.MyDialog);
			dialog.show();
			// ShowKeyboardTask runs on a background Timer thread 500 ms after the dialog is shown.
			new Timer().schedule(new ShowKeyboardTask(this), 500);
			dialog.setCanceledOnTouchOutside(false);

			searchEdit = (EditText) searchContent.findViewById(R.id.tv_search);
			searchListView = (ListView) searchContent.findViewById(R.id.lv_search);
			searchListView.setOnItemClickListener(this);
			searchLayout = (RelativeLayout) searchContent.findViewById(R.id.lin_searchall);
			contactList = new ArrayList();
			contactAdapter = new ContactAdapter(this);
			searchListView.setAdapter(contactAdapter);
			searchBtn = (Button) searchContent.findViewById(R.id.searchbtn);
			// The watcher receives both this activity and the dialog, while the editor-action
			// listener receives only the activity.
			searchEdit.addTextChangedListener(new SearchTextWatcher(this, dialog));
			searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
			break;

		case R.id.lin_specity5: {
			Intent intent = new Intent(SpecityTheCommissionerActivity.this, StudyAbroadExpertsCheckboxActivity.class);
			// groupid "4" matches neither "2" nor "3" in the target screen, so that screen shows
			// its course_consultant title.
			intent.putExtra("groupid", "4");
			startActivityForResult(intent, 2);
			break;
		}

		case R.id.lin_recent_contacts: {
			// 最近联系人
			startActivity(new Intent(SpecityTheCommissionerActivity.this, SpecifyCommissionerActivity.class));
			break;
		}

		case R.id.lin_study_abroad: {
			Intent intent = new Intent(SpecityTheCommissionerActivity.this, StudyAbroadExpertsCheckboxActivity.class);
			intent.putExtra("groupid", "2");
			startActivityForResult(intent, 2);
			break;
		}

		case R.id.lin_specify_haiwaizhuanyuan: {
			Intent intent = new Intent(SpecityTheCommissionerActivity.this, StudyAbroadExpertsCheckboxActivity.class);
			intent.putExtra("groupid", "3");
			startActivityForResult(intent, 2);
			break;
		}

		case R.id.completeIv:
			// Both null (nothing picked yet) and an empty string count as no selection. In that
			// case only a toast appears and the screen stays open.
			if (selectedUserId == null || selectedUserId.equals("")) {
				Toast.makeText(SpecityTheCommissionerActivity.this, "没有选中任何专家或专员", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("userId", selectedUserId);
				intent.putExtra("nickname", selectedNickname);
				// Hands the pair to the caller that started this activity for a result, under the
				// extra keys "userId" and "nickname".
				setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, and every findViewById below
		// depends on this layout being set.
		setContentView(R.layout.activity_specify_commissioner);
		dataManager = new ImageLoader(this);
		completeImage =(ImageView) findViewById(R.id.completeIv);
		completeImage.setOnClickListener(this);
		
		recentContactsLayout = (LinearLayout) findViewById(R.id.lin_recent_contacts);
		recentContactsLayout.setOnClickListener(this);

		studyAbroadLayout = (LinearLayout) findViewById(R.id.lin_study_abroad);
		studyAbroadLayout.setOnClickListener(this);

		overseasLayout = (LinearLayout) findViewById(R.id.lin_specify_haiwaizhuanyuan);
		overseasLayout.setOnClickListener(this);

		specity5Layout = (LinearLayout) findViewById(R.id.lin_specity5);
		specity5Layout.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.iv_back);
		backImage.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.ib_specify_search);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(SpecityTheCommissionerActivity.this, PersonalInfoActivity.class);
		intent.putExtra("userid", ((HashMap) contactList.get(position)).get("userId").toString());
		intent.putExtra("nickname", ((HashMap) contactList.get(position)).get("nickname").toString());
		intent.putExtra("extra_field", ((HashMap) contactList.get(position)).get("extra_field").toString());
		intent.putExtra("portrait", ((HashMap) contactList.get(position)).get("portrait").toString());
		intent.putExtra("question", ((HashMap) contactList.get(position)).get("question").toString());
		intent.putExtra("flowers", ((HashMap) contactList.get(position)).get("flowers").toString());
		startActivity(intent);
	}

	@Override
	public void handleMessage2(Message msg) {

	}
}
