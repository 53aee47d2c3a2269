/*
 * Lets the user write a comment with emoticons and post it, with type code "1", for the item whose
 * id and title come from the launching Intent. The right title button hides the keyboard and calls
 * sendComment. sendComment shows a loading dialog and posts from a worker thread. The worker hands
 * its outcome to the hand Handler as 102 for success or 103 with an error text. The face panel
 * either inserts an emoticon image span at the cursor or deletes text before it.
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

public class AddSquareComment extends BaseActivity {

	private EditText et_plamreading_comment_conent;
	private String title;
	private String id;
	private ImageView iv_face_msg;
	
	private MyFaceView mfv_faceMsg;	//表情View
	private LinearLayout ll_faceMsg;	//表情外部layout
	private LinearLayout ll_faceView_point;	//表情指示器点外部layout
	
	
	@Override
	public void rightButton_click(View v) {
		// hidekeyboard blocks the main thread for 80 ms after hiding the keyboard, and only then
		// does the post begin.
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
			// -1 is the panel's delete key and -2 a cell with no action; every other value is used
			// as a drawable resource id.
			switch (ValueData) {
			case -1:	//删除
				int curSelection = et_plamreading_comment_conent.getSelectionStart();
				String str = et_plamreading_comment_conent.getText().toString();
				if(curSelection>0){
					// lastStr is the whole tail from one before the cursor, so it equals "]" only
					// when that "]" is the last character. In that case the run from the last "["
					// to the cursor is deleted: "hi[x]" with the cursor at 5 deletes 2..5 and
					// leaves "hi". Otherwise one character before the cursor is removed.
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
				// The span covers the full key text, so the picture is displayed while the key
				// text itself stays in the box and is what gets posted.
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
		// Any non-empty text is accepted, including spaces only; an empty box just shows a toast.
		if(et_plamreading_comment_conent.getText().length()>0){
			loadingActivity.showDialog(AddSquareComment.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Network call on the worker thread; its arguments are the user's token, the
					// item id, the title, type "1" and the typed text.
					String reuslt = CommitAndPraiseNetwork.addComment(FrameUtilClass.publicMemberInfo.getTokenid(),id,title,"1",et_plamreading_comment_conent.getText().toString());
					// A null reply is turned into a 103 message with a fixed failure text.
					if(reuslt==null){
						Message msg=new Message();
						msg.obj="发送评论失败";
						msg.what=103;
						hand.sendMessage(msg);
						return;
					}
					try {
						// result "ok" inside the "action" object means 102; any other result is
						// sent as 103 with the server's message.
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
			}).start();
		}else{
			Toast.makeText(AddSquareComment.this, "评论内容不能为空", Toast.LENGTH_LONG).show();
		}
	}
	
	
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each message closes the loading dialog first, whatever its code.
			loadingActivity.cancelDialog();
			switch (msg.what) {
			case 102:
				Toast.makeText(AddSquareComment.this, "评论成功", Toast.LENGTH_SHORT).show();
				// Success sets result code 147 and empties the text box, leaving the screen open.
				AddSquareComment.this.setResult(147);
				et_plamreading_comment_conent.setText("");
				break;
			case 103:
				Toast.makeText(AddSquareComment.this, "评论失败："+msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	private void hidekeyboard(){
		// Hides the keyboard from the text box's window, then sleeps the calling thread for 80 ms.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_plamreading_comment_conent.getWindowToken(), 0);
		try {
			Thread.sleep(80);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
