/*
 * Runs the login screen. On creation it loads the country dialing codes on a background thread.
 * When the handler gets message 102 with an empty error buffer, it fills the area-code spinner
 * from that list. Pressing login checks the phone and password, encrypts the password, and calls
 * the network login on a second thread using the code of the selected country. Message 103 then
 * saves the member data and closes the screen, or shows the error text. Both threads pass a
 * StringBuffer as the message object and treat an empty buffer as success.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.CountryModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.EncryptUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.GetTitleEvent;
import com.dalletec.app.util.SPUtil;
import com.dalletec.app.util.loadingActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {
    private Spinner sp_newlogin_areaCode;
    private TextView btn_newlogin_login, btn_newlogin_register, tv_newlogin_resetpwd;
    private EditText et_newlogin_mobile, et_newlogin_pwd;

    /**
     * Starts as an empty list in onCreate and is replaced by the result of the country load. Its
     * order matches the spinner items one for one, so selectedIndex indexes it directly.
     */
    private List<CountryModel> countrys;
    //被选中的索引
    private int selectedIndex = 0;
    protected SPUtil mSPUtil;
    /**
     * Kept as fields rather than locals so that the login thread and the later handler call can
     * still read them after login() has returned.
     */
    private String mobile;
    private String encryptedPwd;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread and may touch views. Code
     * 102 answers the country load and 103 answers the login request.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //get_country_code
            if (msg.what == 102) {
                // The network call writes an error message into the buffer only on failure, so an
                // empty buffer here means success.
                if (FrameUtilClass.isEmpty(msg.obj)) {//执行成功
                    //初始化Spinner
                    initCountry();
                } else {//执行失败
                    showToast(msg.obj.toString());
                }
            } else if (msg.what == 103) {
                // The dialog shown in login() is closed before the branch, so it goes away on both
                // success and failure.
                loadingActivity.cancelDialog();
                if (FrameUtilClass.isEmpty(msg.obj)) {//执行成功
                    // The login thread set publicMemberInfo to the value returned by newLogin
                    // before sending 103; here the typed phone number is added as the username
                    // before saving.
                    FrameUtilClass.publicMemberInfo.setUsername(mobile);
                    //保存用户信息
                    FrameUtilClass.saveMemberInfo(LoginActivity.this);
                    // The nickname is stored under the key "nikename", spelled as written. After
                    // this the screen finishes and then posts GetTitleEvent so that subscribers
                    // can refresh.
                    mSPUtil.put("nikename", FrameUtilClass.publicMemberInfo.nickname);
                    //关闭当前界面
                    finish();
                    //发送通知
                    EventBus.getDefault().post(new GetTitleEvent());
                } else {//执行失败
                    showToast(msg.obj.toString());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setActivityTitle("登录");
        // Set to an empty list before the load thread starts, so a login attempt made before the
        // codes arrive hits the size check and stops.
        countrys = new ArrayList<CountryModel>();
        mSPUtil = new SPUtil(this);
        findViewId();
        registerListener();
        // Runs last, after the views and listeners are bound, because the 102 reply writes into
        // the spinner.
        loadData();
    }

    private void findViewId() {
        sp_newlogin_areaCode = (Spinner) findViewById(R.id.sp_newlogin_areaCode);
        btn_newlogin_login = (TextView) findViewById(R.id.btn_newlogin_login);
        btn_newlogin_register = (TextView) findViewById(R.id.btn_newlogin_register);
        et_newlogin_mobile = (EditText) findViewById(R.id.et_newlogin_mobile);
        et_newlogin_pwd = (EditText) findViewById(R.id.et_newlogin_pwd);
        tv_newlogin_resetpwd = (TextView) findViewById(R.id.tv_newlogin_resetpwd);
    }

    private void registerListener() {
        Register1OnClickListener listener = new Register1OnClickListener();
        btn_newlogin_login.setOnClickListener(listener);
        btn_newlogin_register.setOnClickListener(listener);
        tv_newlogin_resetpwd.setOnClickListener(listener);
    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer out = new StringBuffer();
                // The list is replaced off the main thread, but initCountry reads it only after
                // message 102 arrives, which happens after this assignment.
                countrys = MemberManagerNetwork.get_country_code(out);
                Message msg = new Message();
                msg.obj = out;
                msg.what = 102;
                hand.sendMessage(msg);
            }
        }).start();
    }

    class Register1OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_newlogin_login://登录
                    login();
                    break;
                case R.id.btn_newlogin_register://快速注册
                    Intent mIntent = new Intent(LoginActivity.this, Registered1Activity.class);
                    startActivity(mIntent);
                    break;
                case R.id.tv_newlogin_resetpwd://重置密码
                    Intent mIntent1 = new Intent(LoginActivity.this, ResetPwd1Activity.class);
                    startActivity(mIntent1);
                    break;
            }
        }
    }

    /**
     * Builds one label per country as its name, a space, "+" and its code, so a country with icode
     * 86 shows "<name> +86". The label at position j belongs to countrys.get(j).
     */
    private void initCountry() {
        String[] cs = new String[countrys.size()];
        for (int j = 0; j < countrys.size(); j++) {
            cs[j] = countrys.get(j).getCountry_name() + " +" + countrys.get(j).getIcode();
        }
        //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cs);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_newlogin_areaCode.setAdapter(adapter);
        //添加事件Spinner事件监听
        sp_newlogin_areaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stays 0 until a selection event arrives, which points at the first country in
                // the list.
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //登录
    private void login() {
        mobile = et_newlogin_mobile.getText().toString();
        if (FrameUtilClass.isEmpty(mobile)) {
            showToast("手机号不能为空");
            return;
        }
        String pwd = et_newlogin_pwd.getText().toString();
        // Only the lower bound is checked: 5 characters are rejected and 6 are accepted. The
        // mobile field is checked first, so an empty phone number is reported before a short
        // password.
        if (pwd.length() < 6) {
            showToast("密码长度不能低于6位");
            return;
        }
        // Every checked exception from encryption is rethrown as a RuntimeException, so a failure
        // here ends in a crash rather than a toast.
        try {
            encryptedPwd = EncryptUtil.encrypt(pwd);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        } catch (IllegalBlockSizeException e) {
            throw new RuntimeException(e);
        } catch (BadPaddingException e) {
            throw new RuntimeException(e);
        }
        // Checked after encryption. An empty list means the codes never loaded, so there is no
        // icode to send.
        if (countrys.size() == 0) {
            showToast("系统异常，请检查网络");
            return;
        }
        // Shown before the thread starts and closed by the 103 branch of the handler.
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer out = new StringBuffer();
                // Reads countrys and selectedIndex when the thread runs, so the area code is the
                // one selected at that moment.
                FrameUtilClass.publicMemberInfo = MemberManagerNetwork.newLogin(mobile, countrys.get(selectedIndex).getIcode(), encryptedPwd, out);
                Message msg = new Message();
                msg.what = 103;
                msg.obj = out;
                hand.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty; this screen has no right-button action.
     */
    @Override
    public void rightButton_click(View v) {

    }
}
