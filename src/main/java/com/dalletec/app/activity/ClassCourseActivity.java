/*
 * Shows the courses of one classroom: onCreate reads the classroom id from the intent, and
 * getClassCourse fetches the course list on a worker thread. On message 102 the handler binds that
 * list to the ListView or shows the error text. Tapping a row opens the course detail screen for
 * that course.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.ClassCourseAdapter;
import com.dalletec.app.model.ClassRoomModel;
import com.dalletec.app.network.NetSchoolNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

/**
 * 班级课程
 */
public class ClassCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lv_classcourse;
	private String classRoomId;
	/**
	 * Written by the worker thread in getClassCourse and read by the handler only after message
	 * 102 arrives, so the adapter is built from the fetched list.
	 */
	private List<ClassRoomModel> list;
	private ClassCourseAdapter adapter;

	@Override
	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:
					loadingActivity.cancelDialog();
					// The StringBuffer sent back collects error text from the network call; when
					// it is empty the fetch is treated as a success.
					if (FrameUtilClass.isEmpty(msg.obj)) {
						adapter = new ClassCourseAdapter(list, ClassCourseActivity.this);
						lv_classcourse.setAdapter(adapter);
					} else {
						showToast(msg.obj.toString());
					}

					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_course);
		setActivityTitle("班级课程");

		classRoomId = getIntent().getStringExtra("classRoomId");

		initView();

		getClassCourse();
	}

	private void initView() {
		lv_classcourse = (ListView) findViewById(R.id.lv_classcourse);
		lv_classcourse.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are ClassRoomModel objects, so getItemAtPosition yields the model of
		// the tapped row.
		ClassRoomModel clrm = (ClassRoomModel) (parent.getItemAtPosition(position));
		String courseid = clrm.getId();

		Intent intent = new Intent(ClassCourseActivity.this, CourseDetailActivity.class)
				.putExtra("courseid", courseid).putExtra("type", "2");
		startActivity(intent);
	}

	/**
	 * 获取班级课程
	 */
	public void getClassCourse() {
		loadingActivity.showDialog(ClassCourseActivity.this);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				list = NetSchoolNetwork.getClassRoomCourses(classRoomId, sb);
				sendMessage(102, sb);
			}
		});
		t.start();
	}

	@Override
	public void rightButton_click(View view) {

	}
}
