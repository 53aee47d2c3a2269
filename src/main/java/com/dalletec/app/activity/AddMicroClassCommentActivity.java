/*
 * Lets the user write a comment, with emoticons picked from a paged face panel, and posts it for
 * the item whose id and title arrive in the launching Intent. The right title button hides the
 * keyboard and then calls sendComment. sendComment checks the text, shows a loading dialog and
 * posts on a worker thread. The worker reports back to the main thread through the hand Handler,
 * with code 102 for success or 103 with an error text. A face click either inserts the emoticon as
 * an image span or, for the delete key, removes text before the cursor.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyFaceView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMicroClassCommentActivity extends BaseActivity {

	private EditText et_plamreading_comment_conent;
	private String title;
	private String id;
	private ImageView iv_face_msg;
	
	private MyFaceView mfv_faceMsg;	//表情View
	private LinearLayout ll_faceMsg;	//表情外部layout
	private LinearLayout ll_faceView_point;	//表情指示器点外部layout
	
	
	@Override
	public void rightButton_click(View v) {
		hidekeyboard();
		sendComment();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_comment);
		setRightButtonText("发送");
		title=getIntent().getStringExtra("title");
		id=getIntent().getStringExtra("id");
		setActivityTitle(title);
		et_plamreading_comment_conent=(EditText) findViewById(R.id.et_plamreading_comment_conent);
		// The listener reads ll_faceMsg when it runs, not when it is registered, so it relies on
		// the assignment made further down in onCreate.
		et_plamreading_comment_conent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ll_faceMsg.setVisibility(View.GONE);
				}
			}
		});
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
			// ValueData is a drawable resource id for an emoticon cell, -1 for the delete key, or
			// -2 for a cell that does nothing.
			switch (ValueData) {
			case -1:	//删除
				int curSelection = et_plamreading_comment_conent.getSelectionStart();
				String str = et_plamreading_comment_conent.getText().toString();
				if(curSelection>0){
					// substring(curSelection-1) takes all text from one before the cursor to the
					// end, so it equals "]" only when the cursor sits right after a "]" that ends
					// the text. Then everything from the last "[" up to the cursor is removed:
					// "ok[x]" with the cursor at 5 deletes 2..5 and leaves "ok". In every other
					// case one character before the cursor is deleted.
					String lastStr = str.substring(curSelection-1);
					if("]".equals(lastStr) && str.lastIndexOf("[")>=0){
						int start = str.lastIndexOf("[");
						int end = curSelection;
						et_plamreading_comment_conent.getText().delete(start, end);
					}else{
						et_plamreading_comment_conent.getText().delete(curSelection-1, curSelection);
					}
				}
				break;
			case -2:	//无事件
				
				break;

			default:
				// The key text itself is inserted at the cursor, with an ImageSpan over its whole
				// length. It shows as the picture, while getText() still yields the key text that
				// is sent to the server.
				SpannableString spannableString=new SpannableString(KeyMapData);
				Drawable drawable=getResources().getDrawable(ValueData);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imageSpan=new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(imageSpan, 0, KeyMapData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_plamreading_comment_conent.getEditableText().insert(et_plamreading_comment_conent.getSelectionStart(), spannableString);
				break;
			}
		}
	}
	
	private void sendComment(){
		// Text made only of whitespace counts as empty: it gets a toast and nothing is posted.
		if(et_plamreading_comment_conent.getText().toString().trim().length()>0){
			loadingActivity.showDialog(AddMicroClassCommentActivity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread, sending type code "2" together with the token from
					// the shared member info and the item id and title.
					String reuslt = CommitAndPraiseNetwork.addComment(FrameUtilClass.publicMemberInfo.getTokenid(),id,title,"2",et_plamreading_comment_conent.getText().toString());
					// A null reply becomes a 103 message carrying a fixed failure text for the
					// handler to show.
					if(reuslt==null){
						Message msg=new Message();
						msg.obj="发送评论失败";
						msg.what=103;
						hand.sendMessage(msg);
					}else{
						try {
							// The reply must hold an "action" object; result "ok" maps to 102, and
							// anything else maps to 103 carrying the server's message field.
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
						}
					}
				}
			}).start();
		}else{
			Toast.makeText(AddMicroClassCommentActivity.this, "评论内容不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The loading dialog is closed for every message, before its code is looked at.
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 102:
				Toast.makeText(AddMicroClassCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				// On success result code 147 is set and the box is cleared, but the activity stays
				// open.
				AddMicroClassCommentActivity.this.setResult(147);
				et_plamreading_comment_conent.setText("");
				break;
			case 103:
				Toast.makeText(AddMicroClassCommentActivity.this, "评论失败："+msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	private void hidekeyboard(){
		// Asks the input method to hide the keyboard for the text box's window, then sleeps the
		// calling thread, here the main thread, for 80 ms.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_plamreading_comment_conent.getWindowToken(), 0);
		try {
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
