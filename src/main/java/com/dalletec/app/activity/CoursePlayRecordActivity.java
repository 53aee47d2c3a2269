/*
 * Lists the user's course play history with pull-to-refresh and pages of 20 entries. A refresh
 * shows a loading dialog and reloads page 0, while load-more advances the page and fetches the
 * next slice. Each fetch runs on a worker thread against MicroClassNetwork.getViewLogs using the
 * school token. Results return through the handler, which closes the dialog, stops the list's
 * spinner, decides whether more pages remain, and rebinds or notifies the adapter. Tapping an
 * entry opens that course's detail screen.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CoursePlayRecordAdapter;
import com.dalletec.app.model.CourseViewLogsModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录
 * 
 */
public class CoursePlayRecordActivity extends BaseActivity {
	private XListView xlv;
	private List<CourseViewLogsModel> list;
	private CoursePlayRecordAdapter mapter;
	private int page = 0;
	private final int PAGENUM = 20;
	/**
	 * Static, so the last total from the server is shared by every instance of this screen and
	 * outlives it.
	 */
	public static int pageCount = -1 ;
	

	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 102:
					// Closing the dialog here covers the refresh path, which opened it in
					// loadData().
					loadingActivity.cancelDialog();
					xlv.stopRefresh();
					// Uses the same check as load-more: with pageCount 45 on page 1, 45 > 40 keeps
					// load-more on, and on page 2, 45 > 60 turns it off.
					xlv.setPullLoadEnable(pageCount > ((page+1)*PAGENUM));
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						mapter = new CoursePlayRecordAdapter(list, CoursePlayRecordActivity.this);
						xlv.setAdapter(mapter);
					} else {
						showToast(msg.obj.toString());
					}
					break;
				case 103:
					xlv.stopLoadMore();
					xlv.setPullLoadEnable(pageCount > ((page+1)*PAGENUM));
					if (mapter!=null) mapter.notifyDataSetChanged();
					break;
				}
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplayer_record);

		setActivityTitle("播放记录");

		xlv = (XListView) findViewById(R.id.xlistview1);
		xlv.setXListViewListener(new CXListViewListener());
		xlv.setOnItemClickListener(new COnItemClickListener());
		// Load-more starts off and is enabled only by the handler once a total larger than the
		// loaded pages is known.
		xlv.setPullLoadEnable(false);

		// Starts empty so the field is not null before the first reply; the page 0 result later
		// replaces it.
		list = new ArrayList<CourseViewLogsModel>();
		loadData();

	}

	private void loadData(){
		loadingActivity.showDialog(this);
		loadData(0);
		
	}
	
	private void loadData(final int page) {
		this.page = page ;
		new Thread(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				StringBuffer pageCountSb = new StringBuffer();
				List<CourseViewLogsModel> list2 = MicroClassNetwork.getViewLogs(getSchoolToken(), CoursePlayRecordActivity.this.page*PAGENUM, PAGENUM, sb , pageCountSb);
				pageCount = FrameUtilClass.parseInt(pageCountSb.toString()) ;
				if(CoursePlayRecordActivity.this.page==0){
					CoursePlayRecordActivity.this.list = list2;
					sendMessage(102, sb);
				}else{
					// Later pages are appended on the handler's thread, so the adapter's list
					// changes alongside the notify in case 103.
					hand.post(new Runnable() {
						public void run() {
							CoursePlayRecordActivity.this.list.addAll(list2) ;
							sendMessage(103, sb);
						}
					});
				}
			}
		}).start();
	}

	public void rightButton_click(View v) {

	}

	class COnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row's model is read through parent.getItemAtPosition rather than by indexing
			// into list.
			CourseViewLogsModel model = (CourseViewLogsModel) parent
					.getItemAtPosition(position);

			Intent intent = new Intent(CoursePlayRecordActivity.this,
					CourseDetailActivity.class);
			// The course id and the logged number go to the detail screen as the courseid and
			// lessons extras.
			intent.putExtra("courseid", model.getCourseId());
			intent.putExtra("lessons", model.getNumber());
			startActivity(intent);
		}

	}

	class CXListViewListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {
			// Pre-increments page, so the next page is requested and the field already holds it
			// when the reply arrives.
			loadData(++page) ;
		}

	}

}
