/*
 * Shows one news item, loaded from UrlManager.News_URL plus the pmid extra, in a WebView, and lets
 * a logged-in user comment on it, mark it as a favourite or share it. Background threads read and
 * change the favourite state through the network classes and report to a Handler on the main
 * thread. That Handler either redraws the favourite icon from isfavorite or shows an error text.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.DalletecApplication;
import com.dalletec.app.R;
import com.dalletec.app.network.PlamReadingNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShareumengManager;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.util.UserState;
import com.dalletec.app.util.loadingActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class PlamReadingInfoActivity extends BaseActivity {
	private WebView wv;
	private String pmid;
	private String title;
	private String thumb;
	private RelativeLayout rtl_plamreading_comment, rtl_plamreading_collection,
			rtl_plamreading_share;
	private boolean isfavorite = false;
	private ImageView iv_plamreading_collect;
	/**
	 * Created with the activity on the main thread, so its messages run there: 102 redraws the
	 * favourite icon from the current isfavorite, and 103 shows msg.obj as a long toast.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				iv_plamreading_collect
						.setImageResource(isfavorite ? R.mipmap.save
								: R.mipmap.read_save);
				break;
			case 103:
				Toast.makeText(PlamReadingInfoActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void rightButton_click(View v) {
		startActivity(new Intent(this, AssessmentListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plamreading_info);
		setActivityTitle("详 情");
		setRightButtonText("在线评估");
		// pmid builds the page URL and the favourite calls, title goes to the comment screen and
		// the share text, and thumb becomes the share image.
		pmid = getIntent().getStringExtra("pmid");
		title = getIntent().getStringExtra("title");
		thumb = getIntent().getStringExtra("thumb");
		wv = (WebView) findViewById(R.id.wv_plam_reading_info);
		wv.loadUrl(UrlManager.News_URL + pmid);
		// 使网页非跳转浏览器有效
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingActivity.cancelDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingActivity.showDialog(PlamReadingInfoActivity.this);
			}
		});
		iv_plamreading_collect = (ImageView) findViewById(R.id.iv_plamreading_collect);
		loadDiaryinfo();
		// 点击事件
		myButtonClickListener myButtonClickListener = new myButtonClickListener();
		rtl_plamreading_comment = (RelativeLayout) findViewById(R.id.rtl_plamreading_comment);
		rtl_plamreading_comment
				.setOnClickListener(myButtonClickListener);
		rtl_plamreading_collection = (RelativeLayout) findViewById(R.id.rtl_plamreading_collection);
		rtl_plamreading_collection
				.setOnClickListener(myButtonClickListener);
		rtl_plamreading_share = (RelativeLayout) findViewById(R.id.rtl_plamreading_share);
		rtl_plamreading_share.setOnClickListener(myButtonClickListener);
	}

	// 设置webView点击返回按钮时在本网页内返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only for a logged-in user, and the query happens off the main thread. isfavorite
	 * changes only when the action result is "ok", and becomes true only for isfavorite "1". The
	 * icon is redrawn for any response that parses into an action object, while an empty response
	 * or bad JSON leaves both the flag and the icon as they were.
	 */
	protected void loadDiaryinfo() {
		if (getLoginState() == UserState.NORMAL) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String isfaString = PlamReadingNetwork.isFavorite(
							FrameUtilClass.publicMemberInfo.getTokenid(), pmid);
					JSONObject object;
					try {
						if (!TextUtils.isEmpty(isfaString)) {
							JSONObject dataObject = new JSONObject(isfaString);
							object = dataObject.getJSONObject("action");
							if ("ok".equals(object.opt("result")))
								isfavorite = "1".equals(object.getString("isfavorite"));
							hand.sendEmptyMessage(102);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	class myButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtl_plamreading_comment:
				// When isStartLogin returns true, the tap does nothing more.
				if (isStartLogin())
					return;
				Intent it = new Intent(PlamReadingInfoActivity.this,
						AddPlamReadingCommentActivity.class);
				it.putExtra("id", pmid);
				it.putExtra("title", title);
				startActivity(it);
				break;
			case R.id.rtl_plamreading_collection:
				if (isStartLogin())
					return;
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuffer errorBuffer = new StringBuffer();
						// The flag takes each call's result: after a delete it becomes the
						// negation of delFavorite's result, after an add it becomes addFavorite's
						// result. So a false result leaves the flag as it was.
						if (isfavorite) {
							isfavorite = !SquareNetwork.delFavorite(
									FrameUtilClass.publicMemberInfo.getTokenid(),
									"3", pmid, errorBuffer);
						} else {
							isfavorite = SquareNetwork.addFavorite(
									FrameUtilClass.publicMemberInfo.getTokenid(),
									"3", pmid, title, errorBuffer);
						}
						// Any error text the call wrote goes to a toast instead of the icon
						// refresh.
						if (errorBuffer.length() > 0) {
							Message msg = new Message();
							msg.obj = errorBuffer;
							msg.what = 103;
							hand.sendMessage(msg);
						} else
							hand.sendEmptyMessage(102);
					}
				}).start();
				break;
			case R.id.rtl_plamreading_share:
				ShareAction mShareAction = ShareumengManager
						.intiUM(PlamReadingInfoActivity.this);
				// The shared link is the same URL the WebView loaded, with a fixed title and the
				// item's title as its description.
				UMWeb web = new UMWeb(UrlManager.News_URL + pmid);
				web.setTitle("留学手拉手资讯");// 标题
				web.setThumb(new UMImage(DalletecApplication.getInstance(), thumb));
				web.setDescription(title);// 描述
				mShareAction.withMedia(web).open();
				break;
			}
		}
	}
}
