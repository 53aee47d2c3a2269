/*
 * Shows the paged comment list for the item whose id and title come from the Intent, and lets the
 * user post a new comment with emoticons. loadData fetches one page on a worker thread and reports
 * back through the hand Handler: 112 rebuilds the adapter for page 1, and 113 appends a later
 * page. Both the right title button and btn_send call sendComment, whose worker sends 102 on
 * success or 103 with an error text. A success clears the box and reloads page 1, and the 112
 * message from that reload is what closes the loading dialog.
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

import com.dalletec.app.R;
import com.dalletec.app.adapter.CommitAdapter;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyFaceView;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表悦读评论类
 *
 */
public class AddPlamReadingComment extends BaseActivity {

	private EditText et_content;
	private Button btn_send;
	private ImageView iv_face_msg;
	private MyFaceView mfv_faceMsg;	//表情View
	private LinearLayout ll_faceMsg;	//表情外部layout
	private LinearLayout ll_faceView_point;	//表情指示器点外部layout
	
	/**
	 * page is the last page requested and avg is the page size sent to the server. pageCount is
	 * the total number of pages from the last reply; it stays -1 until a count is parsed, which
	 * keeps load-more off.
	 */
	private int page=1;
	private int avg=10;
	private int pageCount=-1;
	private XListView xlv;
	private List<CommitListModel> list;
	private CommitAdapter capter;
	private String id;
	private String title;
	
	
	@Override
	public void rightButton_click(View v) {
		sendComment();
	}
	
	private void loadData(){
		loadData(1);
	}
	
	private void loadData(int page){
		// Sets the shared page field before the thread starts; both the worker and the handler
		// read it, so it decides whether the reply replaces or extends the list.
		this.page=page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getCommitList writes the total page count into sb as text; if that text does not
				// parse, pageCount keeps its previous value.
				StringBuffer sb=new StringBuffer();
				List<CommitListModel> listTemp=CommitAndPraiseNetwork.getCommitList(id,"3", avg, AddPlamReadingComment.this.page, sb);
				try{
					pageCount = Integer.parseInt(sb.toString());
				}catch(Exception ex){
					
				}
				// For page 1 the worker replaces the list reference and the handler builds a new
				// adapter from it. Any other page travels in the message object and is appended on
				// the main thread.
				if(AddPlamReadingComment.this.page==1){
					AddPlamReadingComment.this.list=listTemp;
					AddPlamReadingComment.this.hand.sendEmptyMessage(112);
				}else{
					AddPlamReadingComment.this.hand.obtainMessage(113, listTemp).sendToTarget();
				}
			}
		}).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_plamreading_comment);
		setRightButtonText("发送");
		id=getIntent().getStringExtra("id");
		title=getIntent().getStringExtra("title");
		setActivityTitle(title);
		
		et_content=(EditText) findViewById(R.id.et_content);
		
		btn_send=(Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		xlv=(XListView) findViewById(R.id.xlistview1);
		// Load-more starts off and is switched on only by the handler, once pageCount shows
		// further pages.
		xlv.setPullLoadEnable(false);
		xlv.setXListViewListener(new MyXListViewListener());
		
		list=new ArrayList<CommitListModel>();
		// The dialog opened here is closed by the 112 message from this first load.
		loadingActivity.showDialog(AddPlamReadingComment.this);
		loadData();
		
		iv_face_msg = (ImageView) findViewById(R.id.iv_face_msg);
		iv_face_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_faceMsg.getVisibility()==View.GONE){
					ll_faceMsg.setVisibility(View.VISIBLE);
				}else{
					ll_faceMsg.setVisibility(View.GONE);
				}
			}
		});
		
		mfv_faceMsg = (MyFaceView) findViewById(R.id.mfv_faceMsg);
		ll_faceMsg = (LinearLayout) findViewById(R.id.ll_faceMsg);
		ll_faceView_point = (LinearLayout) findViewById(R.id.ll_faceView_point);
		mfv_faceMsg.Initialization(FrameUtilClass.getFaceMap(),ll_faceView_point);
		mfv_faceMsg.addFlowIndicator();
		mfv_faceMsg.setIFaceViewOnItemListener(new MyFaceViewOnItemListener());
		
		
	}
	
	
	class MyFaceViewOnItemListener implements IFaceViewOnItemListener{
		
		@Override
		public void onItemClickListener(String KeyMapData, Integer ValueData) {
			Log.i("Application", "key："+KeyMapData+",value:"+ValueData);
			switch (ValueData) {
			case -1:	//删除
				int curSelection = et_content.getSelectionStart();
				String str = et_content.getText().toString();
				if(curSelection>0){
					// Looks at exactly the one character before the cursor. If it is "]" and a "["
					// exists before it, the whole bracketed run is removed: "ab[x]c" with the
					// cursor at 5 finds "[" at 2, deletes 2..5 and leaves "abc". Otherwise only
					// that one character goes.
					String lastStr = str.substring(curSelection-1, curSelection);
					if("]".equals(lastStr) && str.lastIndexOf("[", curSelection-1)>=0){
						int start = str.lastIndexOf("[", curSelection-1);
						int end = curSelection;
						et_content.getText().delete(start, end);
					}else{
						et_content.getText().delete(curSelection-1, curSelection);
					}
				}
				break;
			case -2:	//无事件
				
				break;

			default:
				// The emoticon's key text is inserted at the cursor under an ImageSpan, so the box
				// shows the picture while the posted text keeps the key.
				SpannableString spannableString=new SpannableString(KeyMapData);
				Drawable drawable=getResources().getDrawable(ValueData);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imageSpan=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, 0, KeyMapData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_content.getEditableText().insert(et_content.getSelectionStart(), spannableString);
				break;
			}
		}
	}
	
	private void sendComment(){
		// Only an empty box is refused; text made of spaces alone is still posted.
		if(et_content.getText().length()>0){
			loadingActivity.showDialog(AddPlamReadingComment.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Type code "3" is sent with the user's token, the item id and the title.
					String reuslt = CommitAndPraiseNetwork.addComment(FrameUtilClass.publicMemberInfo.getTokenid(),id,title,"3",et_content.getText().toString());
					if(reuslt==null){
						Message msg=new Message();
						msg.obj="发送评论失败";
						msg.what=103;
						hand.sendMessage(msg);
						return;
					}
					try {
						JSONObject rjob=new JSONObject(reuslt).getJSONObject("action");
						Message msg=new Message();
						if("ok".equals(rjob.optString("result"))){
							msg.what=102;
						}else{
							msg.obj=rjob.getString("message");
							msg.what=103;
						}
						hand.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not the expected JSON still produces a 103, so the
						// dialog is closed and an error is shown.
						hand.obtainMessage(103, "发送评论失败").sendToTarget();
					}
				}
			}).start();
		}else{
			Toast.makeText(AddPlamReadingComment.this, "评论内容不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The dialog stays open here; loadData() fetches page 1 again, and its 112 message
			// closes the dialog.
			case 102:
				Toast.makeText(AddPlamReadingComment.this, "评论成功", Toast.LENGTH_SHORT).show();
				et_content.setText("");
				loadData();
				break;
			case 103:
				loadingActivity.cancelDialog();
				Toast.makeText(AddPlamReadingComment.this, "评论失败："+msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 112:
				xlv.stopRefresh();
				// Load-more is on only while pages remain: with pageCount 3, page 1 or 2 enables
				// it and page 3 disables it.
				xlv.setPullLoadEnable(pageCount<=page?false:true);
				// A fresh adapter wraps the list the worker just assigned, replacing whatever list
				// was shown before.
				capter=new CommitAdapter(AddPlamReadingComment.this, list);
				xlv.setAdapter(capter);
				loadingActivity.cancelDialog();
				break;
			case 113:
				xlv.stopRefresh();
				xlv.setPullLoadEnable(pageCount<=page?false:true);
				// Later pages are appended into the same list object, so only a refresh of the
				// existing adapter is needed.
				list.addAll((List<CommitListModel>) msg.obj);
				capter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	class MyXListViewListener implements XListView.XListViewListener {
		@Override
		public void onRefresh() {
			loadData();
		}
		@Override
		public void onLoadMore() {
			// The pre-increment makes page the next page number, which loadData then stores again
			// and requests.
			loadData(++page);
		}
	}
	
	
}
