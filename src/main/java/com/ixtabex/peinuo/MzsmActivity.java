/*
 * Shows a fixed web page in a WebView below a back button that closes the activity. onCreate sets
 * a title-less window and the layout before playMedia binds the button and starts loading the
 * page.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class MzsmActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private WebView webView;
	@Override
	public void handleMessage2(Message message) {
	}
	public void playMedia(){
		backButton=(ImageView)findViewById(R.id.iv_mzsm_back);
		backButton.setOnClickListener(this);
		
		webView=(WebView)findViewById(R.id.webview2);
		// The address is built into the code, so showing a different page means changing this
		// string.
		webView.loadUrl("http://app.school.example/index.php?m=content&c=index&a=lists&catid=29&pc_hash=PC_HASH_PLACEHOLDER");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_mzsm_back:
			finish();
			break;
		}	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mzsm);
		playMedia();
	}
	
}
