/*
 * Shows the help page in a WebView, titled from R.string.help, with a back image that closes the
 * screen. onCreate sets the layout and then calls initViews, which attaches the back listener,
 * sets the title and starts loading the page.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private WebView webView;

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_mzsm_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.help));

		webView = (WebView) findViewById(R.id.webview2);
		webView.loadUrl("http://app.school-site.example/index.php?m=content&c=index&a=lists&catid=28&pc_hash=PS1e9N");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mzsm);
		initViews();
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so any other id falls through to
		// the empty default.
		switch (v.getId()) {
		case R.id.iv_mzsm_back: {
			this.finish();
			break;
		}
		default:
			break;
		}
	}
}
