/*
 * Shows and posts the comments for one video: `setId` and `setTitle` must be called before the
 * view loads, because both the list request and the comment request read those fields. The list is
 * fetched page by page on background threads, and the results go to `hand`, which applies them on
 * the main thread. `page`, `pageCount` and `list` are shared between those threads and the
 * handler. A face panel inserts emoticon keys as image spans into the comment box, and sending a
 * comment is gated by the user's login state.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.adapter.CommitAdapter;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.UserState;
import com.dalletec.app.util.UserStateCallback;
import com.dalletec.app.widget.MyFaceView;
import com.dalletec.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 视频播放评论界面 */
public class VideoPlayerCommentFragment extends Fragment implements
		XListView.XListViewListener {
	private XListView xlv;
	private int page = 1;
	private int avg = 20;
	private int pageCount = -1;
	private List<CommitListModel> list;// 评论列表数据
	private CommitAdapter capter;
	private String id;// 视频id
	private String title;// 视频title
	private View rootView;
	private EditText et_content;// 评论内容
	private Button btn_send;
	private LinearLayout ll_faceMsg, ll_faceView_point;// 表情区域
	private MyFaceView mfv_faceMsg;
	private ImageView iv_face_msg;
	/**
	 * Runs on the main thread. 102 swaps in a new adapter over the first page, 103 appends a later
	 * page, and 104 and 105 report a comment result, where 105 carries the reason in `msg.obj`.
	 */
	private Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:// 数据加载成功
				xlv.stopRefresh();
				// Load-more stays enabled only while pages remain. With `pageCount` 3 it is on for
				// `page` 1 and off at `page` 3; the initial -1 keeps it off.
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				capter = new CommitAdapter(getActivity(), list);
				xlv.setAdapter(capter);
				break;
			case 103:// 数据加载成功
				xlv.stopLoadMore();
				xlv.setPullLoadEnable(pageCount > page ? true : false);
				list.addAll((List<CommitListModel>) msg.obj);
				capter.notifyDataSetChanged();
				break;
			case 104:// 发送评论成功
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
				}
				// Reloads from page 1 so that the new comment appears in a freshly built adapter.
				loadData();
				et_content.setText("");
				break;
			case 105:// 发送评论失败
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "评论失败：" + msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// `rootView` is built once and reused, so the listeners and the face panel are set up only
		// on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_video_player_comment,
					container, false);
			xlv = (XListView) rootView.findViewById(R.id.xlistview1);// 得到引用
			xlv.setXListViewListener(this);// 绑定监听
			xlv.setPullLoadEnable(false);
			list = new ArrayList<CommitListModel>();

			// 评论内容
			et_content = (EditText) rootView.findViewById(R.id.et_content);
			btn_send = (Button) rootView.findViewById(R.id.btn_send);
			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendComment();
				}
			});

			// 表情
			iv_face_msg = (ImageView) rootView.findViewById(R.id.iv_face_msg);// 发送表情
			iv_face_msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// `ll_faceMsg` is assigned further down, but this listener only runs on a
					// later click, by which time the field is set.
					if (ll_faceMsg.getVisibility() == View.GONE) {
						ll_faceMsg.setVisibility(View.VISIBLE);
					} else {
						ll_faceMsg.setVisibility(View.GONE);
					}
				}
			});
			mfv_faceMsg = (MyFaceView) rootView.findViewById(R.id.mfv_faceMsg);
			ll_faceMsg = (LinearLayout) rootView.findViewById(R.id.ll_faceMsg);
			ll_faceView_point = (LinearLayout) rootView
					.findViewById(R.id.ll_faceView_point);
			mfv_faceMsg.Initialization(FrameUtilClass.getFaceMap(),
					ll_faceView_point);
			mfv_faceMsg.addFlowIndicator();
			mfv_faceMsg
					.setIFaceViewOnItemListener(new MyFaceViewOnItemListener());
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void sendComment() {// 发送评论
		// Login state is resolved first. NORMAL sends the comment, FAILURE reports a network
		// problem, and any other state opens the login screen.
		FrameUtilClass.getUserState(new UserStateCallback() {

			@Override
			public void userStateCallback(UserState us) {
				if (us == UserState.NORMAL) {
					final String contet = et_content.getText().toString();
					// Blank or whitespace-only text is refused, but the untrimmed text is what
					// gets sent.
					if (contet.trim().length() > 0) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								String result = CommitAndPraiseNetwork
										.addComment(
												FrameUtilClass.publicMemberInfo
														.getTokenid(), id,
												title, "2",
												contet);
								Message msg = new Message();
								// A null response means the request itself failed, so a fixed
								// failure text is shown. Otherwise the server's `action.result`
								// decides, and its `message` is shown when that result is not
								// "ok".
								if (result == null) {
									msg.obj = "发送评论失败";
									msg.what = 105;
									hand.sendMessage(msg);
								} else {
									try {
										JSONObject rjob = new JSONObject(result)
												.getJSONObject("action");
										if ("ok".equals(rjob
												.optString("result"))) {
											msg.what = 104;
										} else {
											msg.obj = rjob
													.getString("message");
											msg.what = 105;
										}
										hand.sendMessage(msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}).start();

					} else {
						Toast.makeText(getActivity(), "评论内容不能为空",
								Toast.LENGTH_LONG).show();
					}
				} else if (us == UserState.FAILURE) {
					Toast.makeText(getActivity(), "请求失败，请检查网络",
							Toast.LENGTH_LONG).show();
				} else {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	private void loadData() {// 加载数据
		loadData(1);
	}

	private void loadData(int i) {// 加载数据
		// `page` is set before the thread starts because the thread reads the field, not the
		// argument.
		page = i;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Receives the total page count as text from `getCommitList`. If it is empty or
				// not a number, parsing fails and `pageCount` keeps its last value.
				StringBuffer ipt = new StringBuffer();
				List<CommitListModel> listT = CommitAndPraiseNetwork
						.getCommitList(id, "2", avg, page,
								ipt);
				try {
					pageCount = Integer.parseInt(ipt.toString());
				} catch (Exception e) {
					// keep the previous page count if none was returned
				}
				// Page 1 replaces `list` outright and the handler builds a new adapter on it.
				// Later pages travel in the message and are appended on the main thread.
				if (page == 1) {
					list = listT;
					hand.sendEmptyMessage(102);
				} else {
					hand.obtainMessage(103, listT).sendToTarget();
				}
			}

		}).start();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The pre-increment requests the next page, for example page 2 when page 1 is showing.
		loadData(++page);
	}

	/**
	 * `value` -2 does nothing and -1 acts as backspace. Any other `value` is used as a drawable
	 * resource id, and `key` is inserted with that image shown over it.
	 */
	class MyFaceViewOnItemListener implements IFaceViewOnItemListener {

		@Override
		public void onItemClickListener(String key, Integer value) {
			Log.i("Application", "key：" + key + ",value:" + value);
			switch (value) {
			case -2:// 返回

				break;
			case -1:// 删除
				int selection = et_content.getSelectionStart();
				String text = et_content.getText().toString();
				if (selection > 0) {
					// `substring(selection - 1)` runs to the end of the text, so a whole `[...]`
					// token is removed only when the cursor sits at the very end right after "]".
					// For example, "hi[smile]" with the cursor at 9 gives "]", `lastIndexOf("[")`
					// is 2, and `delete(2, 9)` leaves "hi". Anywhere else, one character is
					// deleted.
					String text2 = text.substring(selection - 1);
					if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
						int start = text.lastIndexOf("[");
						int end = selection;
						et_content.getText().delete(start, end);
					} else {
						et_content.getText().delete(selection - 1, selection);
					}
				}
				break;
			default:
				SpannableString ss = new SpannableString(key);
				Drawable d = getResources().getDrawable(value);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				ss.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The span covers the whole key, so the text keeps the key string while the box
				// shows the drawable.
				et_content.getEditableText().insert(et_content.getSelectionStart(), ss);
				break;
			}
		}
	}
}
