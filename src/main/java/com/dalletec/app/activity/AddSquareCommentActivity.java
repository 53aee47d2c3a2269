/*
 * Lets the user write a comment, with emoji images from a face panel, for the item whose "id" and
 * "title" come as intent extras. Sending runs the network call on a worker thread. The worker
 * reports back to the main thread through the handler: message 102 means success and 103 means
 * failure. On success the screen sets result code 147 and closes. The face panel toggles from its
 * icon and hides whenever the text box gains focus.
 */
package com.dalletec.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyFaceView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSquareCommentActivity extends BaseActivity{

	private String title,id;
	private EditText et_plamreading_comment_conent;
	private ImageView iv_face_msg;
	private MyFaceView mfv_faceMsg;
	private LinearLayout ll_faceMsg, ll_faceView_point;
	/**
	 * Runs on the main thread. Every message first closes the loading dialog that sendComment
	 * opened, and 103 carries the error text to show in msg.obj.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 102:
				Toast.makeText(AddSquareCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				// The caller gets result code 147 only on this success path.
				setResult(147);
				et_plamreading_comment_conent.setText("");
				finish();			
				break;
			case 103:
				Toast.makeText(AddSquareCommentActivity.this, "评论失败："+msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void rightButton_click(View v) {
		hidekeyboard();
		sendComment();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_square_comment);
		setRightButtonText("发送");
		title = getIntent().getStringExtra("title");
		id    = getIntent().getStringExtra("id");
		setActivityTitle(title);
		et_plamreading_comment_conent=(EditText) findViewById(R.id.et_plamreading_comment_conent);
		// ll_faceMsg is assigned further down in onCreate, and these listeners read it only when
		// they fire.
		et_plamreading_comment_conent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)ll_faceMsg.setVisibility(View.GONE);
			}
		});
		iv_face_msg=(ImageView) findViewById(R.id.iv_face_msg);
		iv_face_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll_faceMsg.getVisibility()==View.GONE) {
					ll_faceMsg.setVisibility(View.VISIBLE);
				}else ll_faceMsg.setVisibility(View.GONE);
			}
		});
		mfv_faceMsg=(MyFaceView) findViewById(R.id.mfv_faceMsg);
		ll_faceMsg=(LinearLayout) findViewById(R.id.ll_faceMsg);
		ll_faceView_point=(LinearLayout) findViewById(R.id.ll_faceView_point);
		// The panel is filled from FrameUtilClass.getFaceMap(), with page dots in
		// ll_faceView_point, and taps go to MyFaceViewOnItemListener.
		mfv_faceMsg.Initialization(FrameUtilClass.getFaceMap(), ll_faceView_point);
		mfv_faceMsg.addFlowIndicator();
		mfv_faceMsg.setIFaceViewOnItemListener(new MyFaceViewOnItemListener());
	}

	/** 提交评论  */
	private void sendComment() {
		// Only an empty box is refused, so text made only of spaces still passes this length
		// check.
		if(et_plamreading_comment_conent.getText().length()>0){
			loadingActivity.showDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The box text is read here on the worker thread, at the moment the request is
					// built.
					String str = CommitAndPraiseNetwork.addComment(FrameUtilClass.publicMemberInfo.getTokenid(), id, title, "1", et_plamreading_comment_conent.getText().toString());
					if (str == null) {
						hand.sendMessage(hand.obtainMessage(103, "发送评论失败"));
						return;
					}
					JSONObject jsob;
					try {
						Message msg = new Message();
						// The reply must be JSON with an "action" object. If parsing fails, a
						// 103 message is sent, so the loading dialog is closed.
						jsob = new JSONObject(str).getJSONObject("action");
						if("ok".equals(jsob.optString("result")))
							msg.what = 102;
						else {		
							// getString throws if the reply has no "message", so the catch below
							// runs and shows the fixed failure text instead.
							msg.obj = jsob.getString("message");
							msg.what = 103;
						}
						hand.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						hand.sendMessage(hand.obtainMessage(103, "发送评论失败"));
					}
				}
			}).start();
		}else{
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();
		}
	}

	/** 隐藏键盘 */
	private void hidekeyboard() {
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_plamreading_comment_conent.getWindowToken(), 0);	
		try {
			// The 80 ms pause runs on the calling thread, which for the send button is the main
			// thread, before the comment is sent.
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 *	表情的监听事件
	 */
	class MyFaceViewOnItemListener implements IFaceViewOnItemListener{

		@Override
		public void onItemClickListener(String key, Integer value) {
			Log.i("Application", "key："+key+",value:"+value);
			// value -2 does nothing, -1 deletes backwards, and any other value is a drawable
			// resource id whose key text is inserted as an image.
			switch (value) {
			case -2:
				
				break;

			case -1:
				int selectionStart = et_plamreading_comment_conent.getSelectionStart();
				String text = et_plamreading_comment_conent.getText().toString();
				if (selectionStart>0) {
					// The substring runs from the character before the cursor to the end of the
					// text, so it equals "]" only when the cursor sits at the end after a "]". For
					// "hi[smile]" with the cursor at 9, the last "[" is at 2 and delete(2, 9)
					// leaves "hi". If there is no "[", only one character is removed.
					String str= text.substring(selectionStart-1);
					if ("]".equals(str)) {
						int lastIndexOf = text.lastIndexOf("[");
						Editable messageEditable = et_plamreading_comment_conent.getText();
						messageEditable.delete(lastIndexOf < 0 ? selectionStart-1 : lastIndexOf, selectionStart);
					}else{
						Editable messageEditable = et_plamreading_comment_conent.getText();
						messageEditable.delete(selectionStart-1, selectionStart);
					}
				}
				break;
			default:
				// The span covers the key text itself, so getText().toString() still yields the
				// key, and that is what sendComment uploads.
				SpannableString spannableString = new SpannableString(key);
				Drawable drawable = getResources().getDrawable(value);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(imageSpan, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				et_plamreading_comment_conent.getEditableText().insert(
						et_plamreading_comment_conent.getSelectionStart(),
						spannableString);
				break;
			}
		}
	}
	
}
