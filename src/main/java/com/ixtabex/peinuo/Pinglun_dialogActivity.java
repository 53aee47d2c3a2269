/*
 * Shows a small dialog-style screen with a cancel image, a register area and a login area.
 * onCreate loads the dialog layout without a title bar, finds the three views and then calls
 * setListeners, which attaches one new listener from each factory method. That call must come
 * after the lookups, because the fields are null until then.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class Pinglun_dialogActivity extends BaseActivity
{
  private ImageView cancelImage;
  private RelativeLayout registerLayout;
  private RelativeLayout loginLayout;

  private void setListeners() {
    cancelImage.setOnClickListener(cancelListener());
    registerLayout.setOnClickListener(registerListener());
    loginLayout.setOnClickListener(loginListener());
  }

  @Override
  public void handleMessage(Message message) {}

  /**
   * Each factory call returns a new listener bound to this activity, so every setListeners call
   * attaches fresh objects.
   */
  View.OnClickListener cancelListener() {
    return new CancelClickListener(this);
  }

  View.OnClickListener registerListener() {
    return new RegisterClickListener(this);
  }

  View.OnClickListener loginListener() {
    return new LoginClickListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog);
    cancelImage = (ImageView) findViewById(R.id.iv_cancer);
    registerLayout = (RelativeLayout) findViewById(R.id.rl_zhuce);
    loginLayout = (RelativeLayout) findViewById(R.id.rl_denglu);
    setListeners();
  }
}
