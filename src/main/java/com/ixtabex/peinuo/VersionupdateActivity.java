/*
 * Shows whether a newer app version exists. onCreate inflates the layout and calls playMedia,
 * which binds the views and click listeners and then starts a VersionCheckTask that is given this
 * activity and an empty AccountRequest. showVersionInfo compares the server's version code with
 * the installed one, then fills the title and content text and sets downloadUrl and upToDate. The
 * back image only finishes the screen, the close button also clears MainActivity.newVersion, and
 * the update button has its own VersionClickListener.
 */
package com.ixtabex.peinuo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.bean.AccountRequest;

public class VersionupdateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ivBack;
	Button btnUpdate;
	Button btnClose;
	TextView tvTitle;
	TextView tvContent;
	/**
	 * Both fields are written by showVersionInfo in either branch; until it runs, downloadUrl is
	 * empty and upToDate is true.
	 */
	String downloadUrl ="";
	boolean upToDate = true;
	
	private VersionCheckTask checkTask =null;
	
	/**
	 * Built in a field initializer, so the listener holds this activity before onCreate runs; only
	 * the update button uses it.
	 */
	private View.OnClickListener btnClickListener = new VersionClickListener(this);
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏  
        setContentView(R.layout.activity_versionupdata); 
        try {
			playMedia();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }  
      
    @Override  
    public void onClick(View v) {  
        // 响应每个按钮  
        switch (v.getId()) {  
        case R.id.iv_version_back2: 
            finish();
        	break;  
        case R.id.btn_version2:
            // The static flag is cleared only on the close button, not on the back image, so the
            // two exits are not the same.
            MainActivity.newVersion =false;
            finish();
        	break;  
        default:  
            break;  
        }  
    }  

    public void playMedia() throws PackageManager.NameNotFoundException {  
        // 得到主要组件对象  
    	ivBack = (ImageView) this.findViewById(R.id.iv_version_back2);
        btnUpdate = (Button) this.findViewById(R.id.btn_version1);  
        btnClose = (Button) this.findViewById(R.id.btn_version2);  
        tvTitle = (TextView) this.findViewById(R.id.tv_version_title);
        tvContent = (TextView) this.findViewById(R.id.tv_version_content);
        
        // 添加事件监听器  
        ivBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // 第一个按钮设置不同的事件监听器  
        btnUpdate.setOnClickListener(btnClickListener);  
      
        // The request is passed on with no fields set.
        AccountRequest request = new AccountRequest();
        checkTask = new VersionCheckTask(this);
        checkTask.execute(request);
        
        
    }

	final void showVersionInfo(int serverVersionCode, String serverVersionName, 
			String filename, String message) throws PackageManager.NameNotFoundException {
		PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
		// Only a strictly higher server code counts as new: for example, server 12 against
		// installed 10 takes this branch, and server 10 against installed 10 takes the up-to-date
		// branch.
		if(serverVersionCode > pi.versionCode) {
	        tvTitle.setText("检测到新 版本:"+serverVersionName);
	        tvContent.setText(message);
	        downloadUrl = filename;
	        upToDate = false;
		}else {
			tvTitle.setText("您当前是最新版本:"+pi.versionName);
			tvContent.setText("");
			// The server's file name is kept even when no update is needed.
			downloadUrl = filename;
	        upToDate = true;
		}
	}

	/**
	 * Left empty, so this screen ignores handler messages from BaseActivity.
	 */
	@Override
	public void handleMessage2(Message msg) {
	}
}
