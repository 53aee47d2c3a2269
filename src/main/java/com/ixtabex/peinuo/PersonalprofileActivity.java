/*
 * Edits the current user's profile description. onCreate fills the text box from the "description"
 * value in the application's preferences and shows how many of 500 characters remain. The text
 * watcher is attached after that fill, so the initial text does not trigger it. Next submits
 * non-empty text with the application's user id through SaveProfileTask, while back and cancel
 * both ask for confirmation first.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;
import com.ixtabex.util.MyApplication;

public class PersonalprofileActivity extends BaseActivity implements View.OnClickListener
{
  EditText contentEdit;
  TextView nextText;
  private TextView cancelText;
  TextView leftNumText;
  String userId;
  String content;
  private SaveProfileTask saveProfileTask;
  /**
   * Same limit as the literal 500 that onCreate uses for the counter.
   */
  int maxLength = 500;

  @Override
  public void handleMessage(Message message) {}

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so back only opens this dialog; the negative button has a
    // null listener and just dismisses it.
    new AlertDialog.Builder(this).setMessage("\u653e\u5f03\u4fee\u6539\uff1f")
        .setPositiveButton("\u653e\u5f03", new DiscardBackListener(this)).setNegativeButton("\u53d6\u6d88", null).create().show();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cancelTv:
        new AlertDialog.Builder(this).setMessage("\u653e\u5f03\u4fee\u6539\uff1f")
            .setPositiveButton("\u653e\u5f03", new DiscardCancelListener(this)).setNegativeButton("\u53d6\u6d88", null)
            .create().show();
        break;
      case R.id.tv_personalprofile_next:
        // Empty text shows a toast and sends nothing; text made only of whitespace counts as
        // non-empty and is sent.
        content = contentEdit.getText().toString();
        if (!content.equals("")) {
          nextText.setTextColor(getResources().getColor(R.color.orange));
          saveProfileTask = new SaveProfileTask(this);
          com.ixtabex.bean.UserBean userBean = new com.ixtabex.bean.UserBean();
          // The user id is read from the application singleton at submit time, not from this
          // activity's state.
          userId = MyApplication.getInstance().userId;
          userBean.setUserId(userId);
          userBean.setDescription(content);
          saveProfileTask.execute(new com.ixtabex.bean.UserBean[]{userBean});
          break;
        }
        Toast.makeText(this, "\u6ca1\u6709\u8f93\u5165\u4efb\u4f55\u5185\u5bb9", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_personalprofile);
    contentEdit = (EditText) findViewById(R.id.ed_personalprofield);
    // Clicks on the edit box reach onClick but match none of its cases.
    contentEdit.setOnClickListener(this);
    nextText = (TextView) findViewById(R.id.tv_personalprofile_next);
    nextText.setOnClickListener(this);
    leftNumText = (TextView) findViewById(R.id.leftNumTv);
    cancelText = (TextView) findViewById(R.id.cancelTv);
    cancelText.setOnClickListener(this);
    content = MyApplication.getInstance().preferences.getString("description", "");
    contentEdit.setText(content);
    // Example: a stored description of 120 characters shows 380 characters remaining.
    leftNumText.setText("\u60a8\u8fd8\u53ef\u4ee5\u8f93\u5165" + (500 - content.length()) + "\u4e2a\u5b57...");
    contentEdit.addTextChangedListener(new ProfileTextWatcher(this));
  }
}
