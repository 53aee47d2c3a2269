/*
 * Opens the course consultant layout, sends clicks on the back and search icons to onClick, reads
 * the device ID from TelephonyManager, and starts a CourseConsultantTask with a new
 * ContactRequest. Only the back icon has a case in onClick, so a search click does nothing here.
 */
package com.ixtabex.peinuo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.ContactRequest;

import java.util.ArrayList;

public class CourseConsultantActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ImageView searchButton;

	String category = "4";
	String deviceId;
	ListView listView;
	/**
	 * The page size here is 20. Course_consultantActivity uses 10 for the same layout.
	 */
	int pageSize = 20, pageIndex = 1;
	String keyword = "";

	ArrayList items = new ArrayList();
	Context context;
	private CourseConsultantTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_courseconsultant);
		context = this;
		backButton = (ImageView) this.findViewById(R.id.iv_course_back);
		backButton.setOnClickListener(this);

		// An ImageButton is an ImageView, so it fits the field's type.
		searchButton = (ImageButton) this.findViewById(R.id.iv_course_search);
		searchButton.setOnClickListener(this);
		// getDeviceId needs the READ_PHONE_STATE permission.
		deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();

		ContactRequest cr = new ContactRequest();
		task = new CourseConsultantTask(this);
		task.execute(cr);
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_course_back:
			finish();
			break;
		}
	}

}
