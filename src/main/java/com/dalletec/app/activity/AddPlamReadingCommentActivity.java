/*
 * Lists and posts comments for one item identified by the "id" extra. The list loads in pages of
 * avg entries on worker threads, and results go back to hand. Message 112 replaces the list and
 * adapter, 113 appends to it, and 102 and 103 report a send. A successful send clears the input
 * and reloads page 1. A face picker can insert tagged image spans into the input, and its delete
 * key removes a whole tag at once.
 */
package com.dalletec.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CommitAdapter;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlamReadingCommentActivity extends BaseActivity{

	private String id;
	private String title;
	private Button btn_send;
	private EditText et_content;
	private XListView xlv;
	private List<CommitListModel> list;
	private CommitAdapter capter;
	/**
	 * page is the last page requested; pageCount comes from the server and stays -1 until the
	 * first reply parses.
	 */
	private int page = 1;
	private int avg = 10;
	private int pageCount = -1;
	
	private ImageView iv_face_msg;
	private LinearLayout ll_faceMsg;
	private LinearLayout ll_faceView_point;
	@Override
	public void rightButton_click(View v) {
		sendComment();
	}

	private void loadData(){
		loadData(1);
	}

	private void loadData(int page){
		this.page = page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer pageInfo = new StringBuffer();
				List<CommitListModel> tempLists = CommitAndPraiseNetwork.getCommitList(
						id, "3", avg, AddPlamReadingCommentActivity.this.page, pageInfo);
				try{
					pageCount = Integer.parseInt(pageInfo.toString());
				}catch (Exception e){
					
				}
				// Page 1 replaces the list, and the adapter is rebuilt in message 112. Later pages
				// are appended in message 113 to the same list object the adapter holds, which
				// then notifies the adapter.
				if(AddPlamReadingCommentActivity.this.page == 1){
					hand.obtainMessage(112, tempLists).sendToTarget();
				}else{
					hand.obtainMessage(113, tempLists).sendToTarget();
				}
				
			}
		}).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_plamreading_comment);
		setRightButtonText("发送");
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		setActivityTitle(title);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ll_faceMsg.setVisibility(View.GONE);
				}
			}
		});
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				sendComment();
			}
		});
		xlv = (XListView) findViewById(R.id.xlistview1);
		// Load-more stays off until a reply shows pages beyond the current one.
		xlv.setPullLoadEnable(false);
		xlv.setXListViewListener(new MyXListViewListener());
		list = new ArrayList<CommitListModel>();
		// Closed when page 1 arrives in message 112 or when a send fails in 103.
		loadingActivity.showDialog(this);
		loadData();
		
		iv_face_msg = (ImageView) findViewById(R.id.iv_face_msg);
		iv_face_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll_faceMsg.getVisibility() == View.GONE) {
					ll_faceMsg.setVisibility(View.VISIBLE);
					FrameUtilClass.hideKeyBoard(AddPlamReadingCommentActivity.this,et_content);
				} else {
					ll_faceMsg.setVisibility(View.GONE);
				}
			}
		});
		// Both views are looked up before any click or focus event can use them in the listeners
		// above.
		ll_faceMsg = (LinearLayout) findViewById(R.id.ll_faceMsg);
		ll_faceView_point = (LinearLayout) findViewById(R.id.ll_faceView_point);
	}
	
	/**
	 * The same content-type "3" is passed here and in loadData, so a new comment should appear in
	 * the reloaded list.
	 */
	private void sendComment(){
		if(et_content.getText().length() > 0){
			loadingActivity.showDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = CommitAndPraiseNetwork.addComment(
							FrameUtilClass.publicMemberInfo.getTokenid(), id, title,
							"3", et_content.getText().toString());
					try {
						Message message = new Message();
                        // Expects the reply fields under an "action" object. If the reply is null
                        // or malformed, message 103 reports the failure and closes the dialog.
                        JSONObject json = new JSONObject(result).getJSONObject("action");
                        if ("ok".equals(json.optString("result"))) {
                            message.what = 102;
                        } else {
                        	message.obj=json.getString("message");
                            message.what = 103;
                        }
                        hand.sendMessage(message);
                    } catch (Exception e) {	
                        e.printStackTrace();
                        hand.obtainMessage(103, "发送评论失败").sendToTarget();
                    }
				}
			}).start();
		}else{
			// Empty input is refused before any request.
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	class MyXListViewListener implements XListView.XListViewListener{

		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {
			// Example: after page 1 with pageCount 3, this requests page 2 and appends it. After
			// page 3, 3 > 3 is false and load-more turns off.
			loadData(++page);
		}
		
	}
	
	private Handler hand = new Handler(){
		public void handleMessage(android.os.Message msg) {
        	switch (msg.what) {
			case 112:
				list = (List<CommitListModel>) msg.obj;
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount > page?true:false);
				capter = new CommitAdapter(AddPlamReadingCommentActivity.this, list);
				xlv.setAdapter(capter);
				loadingActivity.cancelDialog();
				break;
			case 113:
				list.addAll((List<CommitListModel>) msg.obj);
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount > page?true:false);
				capter.notifyDataSetChanged();
				break;
			// The reload of page 1 closes the loading dialog through message 112.
			case 102:
				Toast.makeText(AddPlamReadingCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				et_content.setText("");
				loadData();
				break;
			case 103:
				loadingActivity.cancelDialog();
				Toast.makeText(AddPlamReadingCommentActivity.this, "评论失败："+msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Keys are face tags and values are drawable resource ids; -1 means delete and -2 does
	 * nothing.
	 */
	class MyFaceViewOnItemListener implements IFaceViewOnItemListener{
		@Override
		public void onItemClickListener(String key,Integer value) {
			Log.i("Application", "key："+key+",value:"+value);
			switch (value) {
				// delete key: removes a whole "[...]" face tag or one character
				case -1:
					int iCursorStart = et_content.getSelectionStart();
					String temp = et_content.getText().toString();
					if(iCursorStart>0){

						// Example: with "hi[smile]" and the cursor at 9, the text from 8 on is
						// "]", the last "[" is at 2, and deleting 2 to 9 leaves "hi".
						if("]".equals(temp.substring(iCursorStart-1))){
							int lastIndex = temp.lastIndexOf("[");
							et_content.getText().delete(lastIndex,iCursorStart);
						}else{
							et_content.getText().delete(iCursorStart-1,iCursorStart);
						}
					}
					break;
				case -2:

					break;
				default:
					// The tag text stays in the editable, so the comment that is sent contains the
					// key, shown on screen as its image.
					SpannableString spannable = new SpannableString(
							key);
					Drawable drawable = getResources().getDrawable(value);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					spannable.setSpan(span, 0, key.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					et_content.getEditableText().insert(et_content.getSelectionStart(),spannable);
					break;
			}
		}
	}
}
