/*
 * Runs the first step of sign-up: the user picks a country dialling code, types a mobile number
 * and an image captcha, asks for an SMS code, enters it and accepts the terms before moving to the
 * next screen. Each network call runs on its own thread, which writes its result into a field and
 * fills a StringBuffer with any error text. It then posts a message code to the handler `hand`,
 * which updates the views on the main thread. In that handler an empty buffer counts as success
 * and a non-empty one is shown as a toast. The country list and captcha must load before an SMS
 * code or verification can be requested.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.CountryModel;
import com.dalletec.app.model.ImageCodeModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.Base64BitmapUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state is kept in fields shared between worker threads and the handler; each thread
 * assigns its field before posting its message, so the handler reads the new value.
 */
public class Registered1Activity extends BaseActivity {
		private EditText et_register1_mobile;
        private EditText et_register1_code;
        private EditText et_register1_code_image;//图片验证码
        private Spinner sp_register1_areaCode;
        private TextView btn_register1_next;
        private TextView btn_register1_code;
        private ImageView imageCodePic;
        private RoundCheckBox roundCheckBox;
        private TextView xieyi;
        private TextView zhengce;
        
        /**
         * Sent with each captcha request and replaced by the value that request returns; the same
         * value goes with the SMS code request, tying the typed captcha to the image shown.
         */
        private String client="";
        private String code;
        private Timer timerCode;
        
        private ImageCodeModel imageCode;
        /**
         * Decoded into a bitmap only when message 10004 reports success.
         */
        private String captcha;//图片验证码的base64码
        /**
         * Starts empty so the size checks in getCode and verification work before the network list
         * arrives; it is later replaced by the list from get_country_code.
         */
        private List<CountryModel> countrys;
        /**
         * Position in countrys chosen in the spinner; 0 until the user changes it, so the first
         * country is used by default.
         */
        private int selectedIndex=0;
        /**
         * Seconds left in the resend countdown. Message 104 lowers it once a second and resets it
         * to 60 when it reaches 0.
         */
        private int codeIte=60;
        /**
         * Filled by the verification call and passed on to the next screen as an extra.
         */
        private boolean school_exists=false;
        
        /**
         * Order matters: countrys must exist before the loaders run, and the views must be bound
         * before listeners are attached or results are shown.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_register1);
                this.setActivityTitle("注册");
                
                countrys=new ArrayList<CountryModel>();
                findViewId();
                registerListener();
                loadData();
                loadImageCode();
                
        }
        
        /**
         * Stops the countdown timer so it no longer posts 104 ticks to the handler after the
         * screen is gone.
         */
        @Override
        protected void onDestroy() {
                super.onDestroy();
                if (timerCode!=null) {
                	timerCode.cancel();
                	timerCode=null;
                }
        }
        
        private void findViewId(){
                et_register1_mobile=(EditText) findViewById(R.id.et_register1_mobile);
                et_register1_code=(EditText) findViewById(R.id.et_register1_code);
                // The view is cast to Button but stored as a TextView; only its text and click
                // listener are used.
                btn_register1_code=(Button) findViewById(R.id.btn_register1_code);
                btn_register1_next=(TextView) findViewById(R.id.btn_register1_next);
                sp_register1_areaCode=(Spinner) findViewById(R.id.sp_register1_areaCode);
                roundCheckBox=(RoundCheckBox) findViewById(R.id.checkbox);
                xieyi= (TextView) findViewById(R.id.xieyi);
                zhengce= (TextView) findViewById(R.id.zhengce);
                et_register1_code_image=(EditText) findViewById(R.id.et_register1_code_image);
                imageCodePic= (ImageView) findViewById(R.id.btn_register1_code_image);
        }
        
        @Override
        public void rightButton_click(View v) {
        }
        
        private void registerListener(){
                Register1OnClickListener onClickListener=new Register1OnClickListener();
                btn_register1_next.setOnClickListener(onClickListener);
                btn_register1_code.setOnClickListener(onClickListener);
                imageCodePic.setOnClickListener(onClickListener);
                xieyi.setOnClickListener(onClickListener);
                zhengce.setOnClickListener(onClickListener);
        }
        
        /**
         * One listener serves all five clickable views and dispatches on the view id.
         */
        class Register1OnClickListener implements View.OnClickListener{
                @Override
                public void onClick(View v) {
                        switch (v.getId()) {
                        case R.id.btn_register1_code:
                        		String codeTitle=btn_register1_code.getText().toString();
            					// During the countdown the button shows a number instead of its
            					// label, so clicks are ignored until message 104 puts the label
            					// back.
            					if ("验证码".equals(codeTitle)) {
            						getCode();
            					}
                                break;
                        case R.id.btn_register1_code_image:
                                loadImageCode();
                                break;
                        case R.id.btn_register1_next:
                        	verification();
                                break;
                        case R.id.xieyi:
                        	Intent intent = new Intent(Registered1Activity.this, UseragreementActivity.class);
    		                startActivity(intent);
    		                
                        	break;
                        case R.id.zhengce:
                        	Intent intent2 = new Intent(Registered1Activity.this, PrivacyAgreementNewActivity.class);
    		                startActivity(intent2);
    		               
    		                
                        	break;
                        default:
                                break;
                        }
                }
        }
        
        private void loadData(){
                new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                                StringBuffer obj = new StringBuffer();
                                // The buffer holds error text; an empty buffer after the call is
                                // what message 102 treats as success.
                                countrys = MemberManagerNetwork.get_country_code(obj);
                                
                                Message msg=new Message();
                                msg.obj=obj;
                                msg.what=102;
                                hand.sendMessage(msg);
                        }
                }).start();
        }
        
        private void loadImageCode(){
                new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                                StringBuffer obj = new StringBuffer();
                                // Passes the previous client value. The first call sends the
                                // initial empty string, and later calls, such as a tap on the
                                // image to refresh it, reuse the value returned last time.
                                imageCode = MemberManagerNetwork.getImagecode(client,obj);
                                client=imageCode.getAction().getData().getClient();
                                captcha=imageCode.getAction().getData().getCaptcha();
                                
                                Message msg=new Message();
                                msg.obj=obj;
                                msg.what=10004;
                                hand.sendMessage(msg);
                        }
                }).start();
        }
        
        /**
         * Checks the input locally before starting the request. The captcha must be at least 4
         * characters, the mobile number at least 8, and the country list non-empty, so that
         * countrys.get(selectedIndex) has an element.
         */
        private void getCode() {
        	final String mobile=et_register1_mobile.getText().toString();
        	final String image_code=et_register1_code_image.getText().toString().trim();
        	if (image_code.length()<4) {
				showToast("图片验证码格式不正确！");
				return;
			}
        		if (mobile.length()<8) {
					showToast("手机号码格式不正确！");
					return;
				}
        		if (countrys.size()==0) {
					showToast("系统异常，请检查网络");
					return;
				}
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						StringBuffer obj = new StringBuffer();
						// Sends the number with the selected dialling code, the client value and
						// the typed captcha; message 10003 then starts the countdown if the buffer
						// stayed empty.
						code = MemberManagerNetwork.get_verifycode(mobile,countrys.get(selectedIndex).getIcode(),client,image_code,obj);
						Message msg=new Message();
						msg.obj=obj;
						msg.what=10003;
						hand.sendMessage(msg);
					}
				}).start();
		}

		/**
		 * Validation order: the mobile number must have at least 8 characters, the SMS code
		 * exactly 6, and the country list must be loaded. Only then is the agreement checkbox
		 * checked before the server is asked to verify the code.
		 */
		private void verification() {
			final String mobile=et_register1_mobile.getText().toString();
    		if (mobile.length()<8) {
				showToast("手机号码格式不正确！");
				return;
			}
        	final String codet=et_register1_code.getText().toString();
        	if (codet.length()!=6) {
				showToast("验证码格式不正确！");
				return;
			}
        	
        	if (countrys.size()==0) {
				showToast("系统异常，请检查网络");
				return;
			}
        	if (roundCheckBox.isChecked()) {
        		
        		new Thread(new Runnable() {
        			
        			@Override
        			public void run() {
        				StringBuffer obj = new StringBuffer();
        				// The result is kept in school_exists for message 105; sendMessage is
        				// called with the code and buffer rather than building a Message here.
        				school_exists = MemberManagerNetwork.verification(mobile,countrys.get(selectedIndex).getIcode(),codet,obj);
        				sendMessage(105,obj);
        			}
        		}).start();
			} else {
				Toast.makeText(Registered1Activity.this, "请先同意《用户使用协议》和《用户隐私政策》", Toast.LENGTH_LONG).show();
			}
		}

        /**
         * Builds one spinner label per country in list order, so a spinner position maps straight
         * to an index in countrys.
         */
        private void initCountry(){
                String [] data= new String[countrys.size()];
                for (int i = 0; i < countrys.size(); i++) {
                        // Each label is the country name, a space, a plus sign and the dialling
                        // code.
                        data[i]=countrys.get(i).getCountry_name()+" +"+countrys.get(i).getIcode();
                }
                ArrayAdapter adapter_area=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
                adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_register1_areaCode.setAdapter(adapter_area);
                
                sp_register1_areaCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Only records the index; it is read when a code is requested,
                                // during verification, and when the next screen is opened.
                                selectedIndex=position;
                     
                        }
                        public void onNothingSelected(AdapterView<?> parent) {
                     
                        }
                     
                });
        }
        
        /**
         * Replaces the inherited handler with one that knows this screen's message codes: 102
         * country list, 104 countdown tick, 10003 SMS sent, 105 verification result, 10004 captcha
         * image.
         */
        @Override
		protected void initHandler() {
                super.initHandler();
                
                hand=new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                                switch (msg.what) {
                                case 102:
                                        if(FrameUtilClass.isEmpty(msg.obj)){
                                                initCountry();
                                        }else{
                                                showToast(msg.obj.toString());
                                        }
                                        break;
                                case 104:
                                        // Countdown trace: the first tick shows 59, the tick after
                                        // codeIte reaches 1 shows 0, and the next tick finds 0. It
                                        // then cancels the timer, restores 60 and puts the label
                                        // back, so the label returns after about 61 seconds.
                                        if (codeIte==0) {
                                        	timerCode.cancel();
                                        	timerCode=null;
                                        	codeIte=60;
                                        	btn_register1_code.setText("验证码");
                                		} else {
                                			codeIte--;
	                                        btn_register1_code.setText(""+codeIte);
										}
										break;
                                case 10003:
                                	if(FrameUtilClass.isEmpty(msg.obj)){
                                        showToast("验证码已发送！");
                                        // A fresh Timer is created only after a send succeeds. The
                                        // null check prevents a second one from starting while
                                        // this one runs.
                                        if (timerCode==null) {
                                        timerCode=new Timer();
                                        // Ticks start one second after scheduling and repeat every
                                        // second. They run on the timer thread, so each tick only
                                        // posts message 104 and leaves the view changes to the
                                        // handler.
                                        timerCode.schedule(new TimerTask() {
											
											@Override
											public void run() {
												hand.sendEmptyMessage(104);
												
											}
										}, 1000, 1000);
                                        }
                                	}else{
                                		showToast(msg.obj.toString());
									}
                                		break;
                                case 105:
                                    	
					if(FrameUtilClass.isEmpty(msg.obj)){
                                		Log.i("Application", "注册验证通过");
                                		// Hands the number, the country id, the dialling code and
                                		// the school_exists flag to the next sign-up screen, all
                                		// read from the current spinner selection.
                                		startActivity(new Intent(Registered1Activity.this,Registered2Activity.class)
                                				.putExtra("mobile", et_register1_mobile.getText().toString())
                                				.putExtra("country", countrys.get(selectedIndex).getId())
                                				.putExtra("mobile_code", countrys.get(selectedIndex).getIcode())
                                				.putExtra("school_exists", school_exists));
                                	}else{
                                		showToast(msg.obj.toString());
									}
                                	break;
                                		case 10004:
                                			if(FrameUtilClass.isEmpty(msg.obj)){
                                                	// Decodes the base64 captcha stored by loadImageCode
                                                	// and shows it in the image view.
                                                	Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(captcha);
                                                	imageCodePic.setImageBitmap(bitmap);
                                            }else{
                                                    showToast(msg.obj.toString());
                                            }
                            
                                		
                                default:
                                        break;
                                }
                        }
                };
        }
        
}
