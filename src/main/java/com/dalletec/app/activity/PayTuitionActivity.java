/*
 * Confirms payment of a tuition order identified by the centerid extra. On create, two background
 * threads start. One fetches the order details and the other fetches the user's bound payment
 * list; each request is signed with an MD5 of the action name, the ids and a fixed suffix. Their
 * results return to the handler as messages 102 and 103, which fill in the order fields or choose
 * between the wallet row and the open-wallet prompt. The open button queries wallet status (104)
 * and the pay button submits the order (106). Each worker writes its model into a field before
 * sending its message, so the handler can read that field.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.model.SendOrderModel;
import com.dalletec.app.model.OrderDetailModel;
import com.dalletec.app.model.WeWalletModel;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

public class PayTuitionActivity extends BaseActivity implements View.OnClickListener{

    private String centerid;

    private TextView tv_orderno;

    private TextView tv_ordername;

    private TextView tv_orderremark;

    private TextView tv_zongjia;

    private TextView tv_youhui;

    private TextView tv_shiji;


    private LinearLayout ll_choosewz;

    private LinearLayout ll_openwz;

    private Button btn_openwz;

    private Button btn_surepay;

    /**
     * Null until the getOrder thread assigns the server result; the handler for 102 checks it
     * before filling the views.
     */
    private OrderDetailModel walletOrderModel = null;

    private WeWalletModel weWalletModel = null;

    private SendOrderModel sendOrderModel;

    private String userId;

    private List<String> bankList;

    /**
     * Copied from the fetched order only when one was returned; sendOrder sends it and includes it
     * in its signature.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tuition);
        setActivityTitle("确认支付");
        centerid = getIntent().getStringExtra("centerid");
        // userId is read before any worker starts, because the bank-list, status and order
        // requests all send it and sign with it.
        userId = FrameUtilClass.publicMemberInfo.getUserid();
        initView();
        registerListener();
        getOrder();
        getBanklist();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Application","KEY_APP_URI:");
        // Result code 103 carries a KEY_APP_URI extra, which is only logged.
        if(resultCode == 103){
            Log.i("Application","KEY_APP_URI:" + data.getStringExtra("KEY_APP_URI"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(){
        tv_orderno = (TextView)findViewById(R.id.tv_orderno);
        tv_ordername = (TextView)findViewById(R.id.tv_ordername);
        tv_orderremark = (TextView)findViewById(R.id.tv_orderremark);
        tv_zongjia = (TextView)findViewById(R.id.tv_zongjia);
        tv_youhui = (TextView)findViewById(R.id.tv_youhui);
        tv_shiji = (TextView)findViewById(R.id.tv_shiji);
        ll_choosewz = (LinearLayout)findViewById(R.id.ll_choosewz);
        ll_openwz = (LinearLayout)findViewById(R.id.ll_openwz);
        btn_openwz = (Button)findViewById(R.id.btn_openwz);
        btn_surepay = (Button)findViewById(R.id.btn_surepay);
    }

    private void registerListener(){
        btn_openwz.setOnClickListener(this);
        btn_surepay.setOnClickListener(this);
    }

    private void setView(){
        // append keeps the text already in each view and adds the value after it, so calling
        // setView twice would duplicate the values.
        tv_orderno.append(walletOrderModel.getOrderNo());
        tv_ordername.append(walletOrderModel.getorderName());
        tv_orderremark.append(walletOrderModel.getOrderremark());
        tv_zongjia.append("￥" + walletOrderModel.getTotalamount() + "元");
        tv_youhui.append("￥" + walletOrderModel.getFavorable() + "元");
        tv_shiji.append("￥" + walletOrderModel.getAmount() + "元");
    }

    private void getOrder(){
        loadingActivity.showDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // The signature is the MD5 of action name, centerid and a fixed suffix, joined in
                // that order.
                String hashcode = FrameUtilClass.getMD5("topay" + centerid + "YOUR_SIGN_SALT");
                walletOrderModel = WeWalletNetWork
                        .getOrder("topay",centerid,hashcode,sb);
                if (walletOrderModel != null) {
                    orderNo = walletOrderModel.getOrderNo();
                }
                // Error text, if any, travels in sb as message 102.
                sendMessage(102,sb);
            }
        }).start();
    }

    private void getBanklist(){
        // This worker sends an empty message, so the handler sees no error text for 103 and reads
        // bankList directly.
        new Thread(() -> {
            StringBuffer sb = new StringBuffer();
            String hashcode = FrameUtilClass.getMD5("getbanksbyuserid" + userId + "YOUR_SIGN_SALT");
            bankList = WeWalletNetWork
                    .getPayList(userId,hashcode,sb);
            hand.sendEmptyMessage(103);
        }).start();
    }

    private void getIfInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                String hashcode = FrameUtilClass.getMD5("getuserstatus" + userId + "YOUR_SIGN_SALT");
                weWalletModel = WeWalletNetWork
                        .getIfInfo(userId, hashcode,sb);
                sendMessage(104,sb);
            }
        }).start();
    }

    private void sendOrder(){
        loadingActivity.showDialog(this);
        // The buffer is created on the calling thread and captured by the worker, which fills it
        // before sending 106.
        StringBuffer sb = new StringBuffer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendOrderModel = WeWalletNetWork.sendOrder(userId,orderNo,centerid,
                        FrameUtilClass.getMD5("addorder" + userId + orderNo + centerid + "YOUR_SIGN_SALT"),sb);
                sendMessage(106,sb);
            }
        }).start();
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 102:
                        // Success needs both a non-null model and empty error text; otherwise the
                        // error text is shown. The dialog closes on both paths.
                        if(walletOrderModel != null && FrameUtilClass.isEmpty(msg.obj.toString())){
                            setView();
                            loadingActivity.cancelDialog();
                        }else {
                            loadingActivity.cancelDialog();
                            showToast(msg.obj.toString());
                        }
                        break;

                    case 103:
                        // If the list contains wz, the choose row is shown; otherwise the open
                        // prompt appears and the pay button is disabled, so payment cannot be
                        // confirmed without that entry.
                        boolean isBindWZ = bankList.contains("wz");
                        if(isBindWZ){
                            ll_choosewz.setVisibility(View.VISIBLE);
                        }else{
                            ll_openwz.setVisibility(View.VISIBLE);
                            btn_surepay.setEnabled(false);
                        }
                        break;
                    case 104:
                        int i = -1;
                        loadingActivity.cancelDialog();
                        if(weWalletModel != null && FrameUtilClass.isEmpty(msg.obj.toString())){
                            String status = weWalletModel.getStatus();
                            // Status 1, 2 and 3 map to i = 0, 1 and 2, and any other status leaves
                            // -1. Only status 1 (i = 0) opens WeWalletInfoActivity; for example,
                            // status 2 gives i = 1 and nothing happens.
                            switch (status){
                                case "1":
                                    i = 0;
                                    break;
                                case "2":
                                    i = 1;
                                    break;
                                case "3":
                                    i = 2;
                                    break;

                            }
                            if (i == 0){
                                startActivity(new Intent(PayTuitionActivity.this,WeWalletInfoActivity.class));
                            }
                        }else {
                            showToast(msg.obj.toString());
                        }
                        break;
                    case 106:
                        // Only closes the loading dialog; neither sendOrderModel nor the error
                        // text is read here.
                        loadingActivity.cancelDialog();
                        break;
                }
            }
        };
    }

    @Override
    public void rightButton_click(View source) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_openwz:
                // The dialog opened here is closed when message 104 arrives.
                loadingActivity.showDialog(this);
                getIfInfo();
                break;
            case R.id.btn_surepay:
                sendOrder();
                break;
        }
    }
}
