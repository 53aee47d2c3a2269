/*
 * Shows one expert's profile: the user id and nickname come from the starting Intent, a worker
 * thread fetches the expert's logs, profile, photos and visitors, then posts message 102 to the
 * handler, which fills the labels and three grids on the main thread. The text of the first log
 * entry goes through rizhi, which turns bracketed face codes into img tags that imgGetter resolves
 * to drawables. Tapping the flower label runs a send-flower request and posts message 103, after
 * which showContent redraws the answer and flower labels. Tapping a count label opens
 * PersonalInfoXQActivity with 1, 2 or 3 to pick logs, photos or visitors.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.PersonalInfoGridAdapter;
import com.dalletec.app.adapter.PersonalInfoVistorGridAdapter;
import com.dalletec.app.adapter.PersonalInfoXiangCeAdapter;
import com.dalletec.app.model.ExpertInfoModel;
import com.dalletec.app.model.ExpertVisitorModel;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class PersonalInfoActivity2 extends BaseActivity implements View.OnClickListener {
    private List<SquareModel> squareModelList;
    private ExpertInfoModel expertInfoModel;
    private List<PhotoModel> photoList;
    private List<ExpertVisitorModel> visitorModelList;
    private TextView tv_personinfo_jibenxinxi, tv_personinfo_rizhi, tv_personinfo_xiangcecount, tv_personinfo_fangkenum,
            tv_personinfo_jieda, tv_personali_nickname, tv_personinfo_songhua, tv_personali_songhua;

    private TextView tv_personinfo_zhuanchang;

    private TextView tv_personinfo_rizhicount;
    private WebImageView iv_info;
    private GridView gridview_personinfo_rizhigrid;
    private GridView gridview_personinfo_xiangce;
    private GridView gridview_personinfo_fangke;
    private ScrollView iv_personinfo_scr;
    /**
     * Static, so these values are shared by every instance; the 102 handler reads recordcount,
     * xiangceCount and fangkeCount as the log, photo and visitor counts shown in the labels.
     */
    public static int pageCount = 0;
    public static int recordcount = 0;
    public static int xiangceCount = 0;
    public static int fangkeCount = 0;
    /**
     * HTML for the first log entry, built by rizhi and then passed to Html.fromHtml; it stays
     * empty when there are no log entries.
     */
    private String conet = "";
    /**
     * 鲜花
     */
    private String flowers;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * Id of the expert being shown; it is sent with every network request here and forwarded to
     * PersonalInfoXQActivity.
     */
    private String userid;

    // 表情ImageGetter
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // The source is the src value of an img tag that rizhi built from the face map; it is
            // parsed back to an int resource id, and the drawable is given its intrinsic bounds
            // because Html.fromHtml needs bounds to lay the image out.
            int id = Integer.parseInt(source);
            drawable = getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    public void rightButton_click(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo2);
        nickName = getIntent().getStringExtra("nickname");
        userid = getIntent().getStringExtra("userid");
        // The nickname becomes the screen title, so a missing one falls back to a fixed title.
        if (FrameUtilClass.isEmpty(nickName)) {
            nickName = "个人资料";
        }

        setActivityTitle(nickName);
        findViewById();
        // The dialog stays up until the 102 message arrives, where it is cancelled.
        loadingActivity.showDialog(PersonalInfoActivity2.this);// 开始加载提示
        loadData();
    }

    @SuppressWarnings("deprecation")
    private void findViewById() {
        iv_info = (WebImageView) findViewById(R.id.iv_info);
        tv_personali_nickname = (TextView) findViewById(R.id.tv_personali_nickname);
        tv_personinfo_zhuanchang = (TextView) findViewById(R.id.tv_personinfo_zhuanchang);
        tv_personinfo_jibenxinxi = (TextView) findViewById(R.id.tv_personinfo_jibenxinxi);
        tv_personinfo_rizhicount = (TextView) findViewById(R.id.tv_personinfo_rizhicount);
        tv_personinfo_rizhi = (TextView) findViewById(R.id.tv_personinfo_rizhi);// 日志
        tv_personinfo_xiangcecount = (TextView) findViewById(R.id.tv_personinfo_xiangcecount);
        tv_personinfo_fangkenum = (TextView) findViewById(R.id.tv_personinfo_fangkenum);
        tv_personinfo_jieda = (TextView) findViewById(R.id.tv_personinfo_jieda);
        tv_personinfo_songhua = (TextView) findViewById(R.id.tv_personinfo_songhua);
        tv_personali_songhua = (TextView) findViewById(R.id.tv_personali_songhua);
        gridview_personinfo_rizhigrid = (GridView) findViewById(R.id.tv_personinfo_rizhigrid);
        gridview_personinfo_xiangce = (GridView) findViewById(R.id.gridview_personinfo_xiangce);
        gridview_personinfo_fangke = (GridView) findViewById(R.id.gridview_personinfo_fangke);
        iv_personinfo_scr = (ScrollView) findViewById(R.id.iv_personinfo_scr);
        tv_personinfo_rizhicount.setOnClickListener(this);
        tv_personinfo_xiangcecount.setOnClickListener(this);
        tv_personinfo_fangkenum.setOnClickListener(this);
        tv_personali_songhua.setOnClickListener(this);
    }

    private void loadData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // An empty token is sent when no member is logged in.
                String taken = FrameUtilClass.publicMemberInfo == null ? "" : FrameUtilClass.publicMemberInfo
                        .getTokenid();
                // The four requests run one after another on this worker thread, and a single
                // message is posted only after all of them return; the fields they fill are read
                // by the handler once that message arrives.
                squareModelList = AskAnswerNetwork.getExpertLogList(taken, userid, 10, 1);
                expertInfoModel = AskAnswerNetwork.getexpertinfo(taken, userid,
                        sb);
                photoList = AskAnswerNetwork.getExpertPhotoList(userid, 10000, 1);
                StringBuffer sb1 = new StringBuffer();
                visitorModelList = AskAnswerNetwork.getExpertVisitorList(userid, 10, 1, sb1);
                Message msg = new Message();
                msg.what = 102;
                msg.obj = sb;
                hand.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread without a Looper argument, so handleMessage runs on the main
     * thread and can update views. The worker threads hand over their results through the fields
     * they set before calling sendMessage.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 102:
                    loadingActivity.cancelDialog();

                    // msg.obj is the buffer given to the request. When it is empty the data is
                    // shown; otherwise only the dialog is closed and the scroll applied. Case 103
                    // shows a non-empty buffer as a toast.
                    if (FrameUtilClass.isEmpty(msg.obj)) {
                        if (expertInfoModel != null) {
                            showContent();
                            tv_personinfo_rizhicount.setText(recordcount + "条");
                            tv_personinfo_xiangcecount.setText(xiangceCount + "张");
                            tv_personinfo_fangkenum.setText(fangkeCount + "人");

                            tv_personinfo_zhuanchang.setText(expertInfoModel.getExtra_field());
                            tv_personali_nickname.setText(expertInfoModel.getNickname());
                            iv_info.setImageWithURL(PersonalInfoActivity2.this,
                                    expertInfoModel.getPortrait(), R.mipmap.default_touxiang);
                            tv_personinfo_jibenxinxi.setText(expertInfoModel.getDescription());
                            // rizhi must run before the next line because it fills conet, which
                            // that line renders.
                            rizhi();
                            tv_personinfo_rizhi.setText(Html.fromHtml(conet, imgGetter, null));
                            // Only the first log entry's gallery is shown. The grid is hidden when
                            // there are no log entries, or when that entry's gallery is empty; in
                            // the second case the adapter is still set first.
                            if (squareModelList.size() != 0) {
                                PersonalInfoGridAdapter personalInfoGridAdapter = new PersonalInfoGridAdapter(
                                        PersonalInfoActivity2.this, squareModelList.get(0).getGallery());
                                gridview_personinfo_rizhigrid.setAdapter(personalInfoGridAdapter);
                                if (squareModelList.get(0).getGallery().size() == 0) {
                                    gridview_personinfo_rizhigrid.setVisibility(View.GONE);
                                }
                            } else {
                                gridview_personinfo_rizhigrid.setVisibility(View.GONE);
                            }
                            PersonalInfoXiangCeAdapter personalInfoXiangCeAdapter = new PersonalInfoXiangCeAdapter(
                                    PersonalInfoActivity2.this, photoList);
                            gridview_personinfo_xiangce.setAdapter(personalInfoXiangCeAdapter);
                            PersonalInfoVistorGridAdapter personalInfoVistorGridAdapter = new PersonalInfoVistorGridAdapter(
                                    PersonalInfoActivity2.this, visitorModelList);
                            gridview_personinfo_fangke.setAdapter(personalInfoVistorGridAdapter);
                            // The photo grid is hidden when the list is empty. The visitor grid is
                            // never hidden here.
                            if (photoList.size() == 0) {
                                gridview_personinfo_xiangce.setVisibility(View.GONE);
                            }
                        }
                    }
                    // This runs whether or not loading succeeded, scrolling the view to 20 px
                    // below the top.
                    iv_personinfo_scr.smoothScrollTo(0, 20);
                    break;
                case 103:
                    if (FrameUtilClass.isEmpty(msg.obj)) {
                        // A non-empty return from addflower counts as success. The model takes the
                        // new count and is marked as sent, so showContent switches the label to
                        // 已送花 in red. An empty return shows the failure toast instead.
                        if (!FrameUtilClass.isEmpty(flowers)) {
                            if (expertInfoModel != null) {
                                expertInfoModel.setFlowers(flowers);
                                expertInfoModel.setIsflowers("1");
                                showContent();
                            }

                        } else {
                            Toast.makeText(PersonalInfoActivity2.this, "鲜花失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(PersonalInfoActivity2.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    private void showContent() {
        tv_personinfo_jieda.setText("解答：" + expertInfoModel.getAnswer());
        tv_personinfo_songhua.setText(expertInfoModel.getFlowers());
        // Any value other than "0" or "1" leaves the button's text and color unchanged.
        if ("0".equals(expertInfoModel.getIsflowers())) {
            tv_personali_songhua.setText("送花");
        } else if ("1".equals(expertInfoModel.getIsflowers())) {
            tv_personali_songhua.setText("已送花");
            tv_personali_songhua.setTextColor(0xFFFF0000);
        }
    }

    // 日志表情
    private void rizhi() {
        if (squareModelList.size() != 0) {
            Log.i("squareModelList.size()", squareModelList.size() + "");
            // Only the first log entry is used. htmlEncode escapes <, >, &, and quotes in the
            // user's text first, so Html.fromHtml reads only the img tags added below as markup.
            conet = TextUtils.htmlEncode(squareModelList.get(0).getContent());
            int x = conet.indexOf("[");
            int y = conet.indexOf("]");
            while (x != -1 && y != -1) {
                // If a "]" comes before the next "[", the search for "]" goes on from x.
                if (y < x) {
                    y = conet.indexOf("]", x);
                    continue;
                }
                // For example, "ok[smile]" gives x=2 and y=8, so text is "[smile]". If the face
                // map holds that key, every occurrence is replaced by an img tag whose src is the
                // mapped value.
                String text = conet.substring(x, y + 1);
                if (FrameUtilClass.getFaceMap().containsKey(text)) {
                    conet = conet.replace(text, "<img src='" + FrameUtilClass.getFaceMap().get(text) + "'/>");
                }
                // Both searches resume just past their previous positions in the updated string,
                // so a bracketed word that is not a face code is skipped, and the loop ends once
                // either bracket can no longer be found.
                x = conet.indexOf("[", x + 1);
                y = conet.indexOf("]", y + 1);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = null;
        // Each count label opens PersonalInfoXQActivity with the same nickname and userid, and
        // sets PersonalInfo to 1 for logs, 2 for photos or 3 for visitors; that value picks the
        // fragment there.
        switch (arg0.getId()) {
            case R.id.tv_personinfo_rizhicount:
                intent = new Intent(PersonalInfoActivity2.this, PersonalInfoXQActivity.class);
                intent.putExtra("PersonalInfo", 1);
                intent.putExtra("nickname", nickName);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            case R.id.tv_personinfo_xiangcecount:
                intent = new Intent(PersonalInfoActivity2.this, PersonalInfoXQActivity.class);
                intent.putExtra("PersonalInfo", 2);
                intent.putExtra("nickname", nickName);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            case R.id.tv_personinfo_fangkenum:
                intent = new Intent(PersonalInfoActivity2.this, PersonalInfoXQActivity.class);
                intent.putExtra("PersonalInfo", 3);
                intent.putExtra("nickname", nickName);
                intent.putExtra("userid", userid);
                startActivity(intent);
                break;
            case R.id.tv_personali_songhua:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // flowers is written on this thread and read in case 103 after the message
                        // arrives; sb carries any error text, which is then shown as a toast.
                        StringBuffer sb = new StringBuffer();
                        // As in loadData, an empty token is sent when no member is logged in.
                        flowers = AskAnswerNetwork.addflower(FrameUtilClass.getTokenid(), userid, sb);
                        Message msg = new Message();
                        msg.obj = sb;
                        msg.what = 103;
                        hand.sendMessage(msg);
                    }
                }).start();
                break;
        }
    }
}
