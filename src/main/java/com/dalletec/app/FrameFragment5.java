/*
 * Builds the member tab of the app. It inflates one cached layout, fills the member header and
 * school summary from the shared FrameUtilClass.publicMemberInfo each time the tab resumes, and
 * sends all taps through a single listener to the matching screens. Sharing and settings work
 * without a login, while every other tap first goes through the login check. Opening the live
 * camera fetches a course on a worker thread, stores it in liveCoursesByProvider and sends code
 * 102. The handler for that code then either starts the live room or reports the time left or the
 * error text.
 */
package com.dalletec.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.activity.BingDingActivity;
import com.dalletec.app.activity.CoursePlayRecordActivity;
import com.dalletec.app.activity.LiveCameraActivity;
import com.dalletec.app.activity.MoreSettingAcitivity;
import com.dalletec.app.activity.MyCollectAcitivity;
import com.dalletec.app.activity.MyInfoAcitivity;
import com.dalletec.app.activity.MyLogActivity;
import com.dalletec.app.activity.MyPBActivity;
import com.dalletec.app.activity.MyPhotoAcitivity;
import com.dalletec.app.activity.PayClassRecordActivity;
import com.dalletec.app.activity.TeleconferenceActivity;
import com.dalletec.app.activity.TopUpRecordActivity;
import com.dalletec.app.model.LiveCoursesByProvider;
import com.dalletec.app.model.SchoolUserinfoModel;
import com.dalletec.app.network.DirectSeedingNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShareumengManager;
import com.dalletec.app.widget.RoundAngleImageView;
import com.umeng.socialize.ShareAction;

public class FrameFragment5 extends BaseFragment {
    private Button btn_fragment5_bingding, btn_fragment5_chengwei;
    private LinearLayout ll_fragment5_pb, ll_fragment5_chongzhi, ll_fragment5_goumaijilu, ll_fragment5_bofangjilu;
    private LinearLayout  ll_myphoto, ll_mylog, ll_myaskanswer, ll_mycollect, ll_softShare, ll_more;
    private LinearLayout ll_meeting;
    private LinearLayout ll_bg_image;
    private TextView tv_member_name, tv_member_nickname, tv_fragment5_pb, tv_fragment5_chongzhi, tv_fragment5_goumaijilu, tv_fragment5_bofangjilu;
    private RoundAngleImageView vip_image;
    private LinearLayout ll_MyLiveCamera;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept in rootView, so the widget lookups and the handler are
        // set up only on the first call, and later calls reuse the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frame_fragment5, container, false);
            findViewById();
            initHandler();
        }
        // A reused rootView may still be attached to the container of an earlier view. Detaching
        // it first avoids the error Android raises when a view that already has a parent is added
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Caches every widget of the inflated layout in fields. It must run after rootView is inflated
     * and before registerListener or onResume touch those fields.
     */
    private void findViewById() {
        ll_bg_image = (LinearLayout) rootView.findViewById(R.id.ll_bg_image);
        ll_fragment5_pb = (LinearLayout) rootView.findViewById(R.id.ll_fragment5_pb);
        ll_fragment5_chongzhi = (LinearLayout) rootView.findViewById(R.id.ll_fragment5_chongzhi);
        ll_fragment5_goumaijilu = (LinearLayout) rootView.findViewById(R.id.ll_fragment5_goumaijilu);
        ll_fragment5_bofangjilu = (LinearLayout) rootView.findViewById(R.id.ll_fragment5_bofangjilu);

        ll_myphoto = (LinearLayout) rootView.findViewById(R.id.ll_myphoto);
        ll_mylog = (LinearLayout) rootView.findViewById(R.id.ll_mylog);
        ll_myaskanswer = (LinearLayout) rootView.findViewById(R.id.ll_myaskanswer);
        ll_mycollect = (LinearLayout) rootView.findViewById(R.id.ll_mycollect);
        ll_softShare = (LinearLayout) rootView.findViewById(R.id.ll_softShare);
        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        ll_MyLiveCamera = (LinearLayout) rootView.findViewById(R.id.ll_MyLiveCamera);
        tv_member_name = (TextView) rootView.findViewById(R.id.tv_member_name);
        tv_member_nickname = (TextView) rootView.findViewById(R.id.tv_member_nickname);
        vip_image = (RoundAngleImageView) rootView.findViewById(R.id.vip_image);
        btn_fragment5_bingding = (Button) rootView.findViewById(R.id.btn_fragment5_bingding);
        btn_fragment5_chengwei = (Button) rootView.findViewById(R.id.btn_fragment5_chengwei);
        tv_fragment5_pb = (TextView) rootView.findViewById(R.id.tv_fragment5_pb);
        tv_fragment5_chongzhi = (TextView) rootView.findViewById(R.id.tv_fragment5_chongzhi);
        tv_fragment5_goumaijilu = (TextView) rootView.findViewById(R.id.tv_fragment5_goumaijilu);
        tv_fragment5_bofangjilu = (TextView) rootView.findViewById(R.id.tv_fragment5_bofangjilu);
        ll_meeting = (LinearLayout) rootView.findViewById(R.id.ll_meeting);
    }

    /**
     * Attaches one shared listener to all tappable rows and buttons. onResume calls it each time,
     * and initSchoolData runs after it, so a bound account ends with the binding button's listener
     * removed again.
     */
    private void registerListener() {
        LOnClickListener l = new LOnClickListener();
        btn_fragment5_bingding.setOnClickListener(l);
        btn_fragment5_chengwei.setOnClickListener(l);
        ll_fragment5_chongzhi.setOnClickListener(l);
        ll_fragment5_goumaijilu.setOnClickListener(l);
        ll_fragment5_bofangjilu.setOnClickListener(l);
        ll_fragment5_pb.setOnClickListener(l);
        ll_more.setOnClickListener(l);
        ll_MyLiveCamera.setOnClickListener(l);
        ll_bg_image.setOnClickListener(l);

        ll_myphoto.setOnClickListener(l);
        ll_mylog.setOnClickListener(l);
        ll_myaskanswer.setOnClickListener(l);
        ll_mycollect.setOnClickListener(l);
        ll_softShare.setOnClickListener(l);
        ll_meeting.setOnClickListener(l);
    }

    /**
     * Link used as the target URL of the share action.
     */
    private String contentUrl = "http://www.app-site.example/app";
    /**
     * Share message made of promotional text followed by the same link. It is used as both the
     * text and the title of the share.
     */
    private String newsDtail_url = "我在示例应用APP上看了免费雅思、托福、GRE、GMAT、SAT网络公开课，距离牛津、哈佛又近了一步!......(分享自@示例应用)" + "http://www.app-site.example/app";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the center title of the shared top bar for this tab.
        TextView textview = (TextView) rootView.findViewById(R.id.tv_frame_common_top_centerText);
        textview.setText("我　的");
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        // Created while onCreateView runs on the UI thread, so handleMessage runs there and may
        // touch views and show toasts even when the message comes from the worker thread below.
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 102:
                        // An empty buffer means the fetch is treated as successful. Any text in it
                        // is shown as is in the else branch.
                        if (FrameUtilClass.isEmptySb(msg.obj)) {
                            if (liveCoursesByProvider != null) {
                                // Left time is treated as seconds until the broadcast starts.
                                int lefttime = FrameUtilClass.parseInt(liveCoursesByProvider.getLeftTime());
                                // With 0 to 60 seconds left, the live room opens straight away.
                                if (lefttime > -1 && lefttime < 61) {
                                    LiveCameraActivity.startActivity(getActivity(), liveCoursesByProvider.getLiveId(), 4, false, 0, lefttime, liveCoursesByProvider.getId(), liveCoursesByProvider.getHxChatRoom());
                                } else {
                                    // Otherwise only a whole hour or minute count is shown. For
                                    // example, 5400 gives h = 1 and an hours toast, and 300 gives
                                    // h = 0, m = 5 and a minutes toast. A negative value such as
                                    // -100 gives h = 0 and m = -1, so no toast appears.
                                    int h = lefttime / 60 / 60;
                                    int m = lefttime / 60 % 60;
                                    if (h > 0)
                                        showToast(String.format("距离开播时间还有 %d 小时", h));
                                    else if (m > 0)
                                        showToast(String.format("距离开播时间还有 %d 分钟", m));
                                }
                            }
                        } else {
                            showToast(msg.obj.toString());
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on every resume, before initSchoolData, so the binding button of
        // a bound account stays without a listener.
        registerListener();
        // Missing member info is treated as logged out: the login prompt, an empty name, the
        // default avatar and the bind label are shown.
        if (FrameUtilClass.publicMemberInfo == null) {
            tv_member_nickname.setText("点击登录");
            tv_member_name.setText("");
            vip_image.setImageWithURL(getActivity(), "", R.mipmap.default_touxiang);
            btn_fragment5_bingding.setText("绑定网校");
        } else {
            String nn = FrameUtilClass.publicMemberInfo.getNickname();
            // Only an empty nickname is replaced by the not-set placeholder.
            if ("".equals(nn))
                nn = "未设置昵称";
            tv_member_nickname.setText(nn);
            tv_member_name.setText(FrameUtilClass.publicMemberInfo.getUsername());
            vip_image.setImageWithURL(getActivity(), FrameUtilClass.publicMemberInfo.getPortrait(), R.mipmap.default_touxiang);
            // School figures are filled in only for a logged-in member.
            initSchoolData();
        }
    }

    /**
     * 定义方法，初始化网校会员数据。如果绑定了网校则显示网校数据。
     */
    private void initSchoolData() {
        SchoolUserinfoModel s = FrameUtilClass.publicMemberInfo.getSchool_userinfo();
        // Without school info, the row texts and the binding label are left as they were. With it,
        // the button reads as bound and its click handler is cleared, so tapping it does nothing.
        if (s != null) {
            btn_fragment5_bingding.setText("已绑定网校");
            btn_fragment5_bingding.setOnClickListener(null);
            tv_fragment5_pb.setText("余额：" + s.getPmoney());
            String ct = "上次充值：" + s.getCashcreateTime();
            // Each summary row falls back to the no-record text when its field is an empty string.
            if ("".equals(s.getCashcreateTime()))
                ct = "暂无记录";
            tv_fragment5_chongzhi.setText(ct);

            String bl = "最近购买：" + s.getBuy_log();
            if ("".equals(s.getBuy_log()))
                bl = "暂无记录";
            tv_fragment5_goumaijilu.setText(bl);

            String vt = "最近观看：" + s.getViewTime();
            if ("".equals(s.getViewTime()))
                vt = "暂无记录";
            tv_fragment5_bofangjilu.setText(vt);
        }
    }

    /**
     * Handles every tap on this page. The first switch covers items that need no login and
     * returns, and the second switch runs only after the login check passes.
     */
    private class LOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 不需要登录就能使用的功能
            switch (v.getId()) {
                case R.id.ll_softShare:
                    // Opens the share panel with the promotional text as text and title, the app
                    // link as target, and the launcher icon as image.
                    ShareAction mShareAction1 = ShareumengManager.intiUM(getActivity());
                    mShareAction1.withText(newsDtail_url);
                    mShareAction1.withTitle(newsDtail_url);
                    mShareAction1.withTargetUrl(contentUrl);
                    mShareAction1.withMedia(ShareumengManager.getUMImage(R.mipmap.ic_launcher));
                    mShareAction1.open();
                    return;
                case R.id.ll_more:
                    getActivity().startActivity(new Intent(getActivity(), MoreSettingAcitivity.class));
                    return;
            }

            if (isStartLogin()) return;  // 如果没有登录则跳转到登录页面，并且结束之后的流程。


            // 根据不同的按键处理不同的事件。
            switch (v.getId()) {
                case R.id.ll_bg_image:
                    getActivity().startActivity(new Intent(getActivity(), MyInfoAcitivity.class));
                    break;

                case R.id.btn_fragment5_chengwei:
                    // Members whose group id is "1" get no action here. Any other group, or
                    // missing member info, gets a toast.
                    if (FrameUtilClass.publicMemberInfo != null && "1".equals(FrameUtilClass.publicMemberInfo.getGroupid())) {
                        return;
                    }
                    showToast("您不是普通会员，请不要使用此功能");
                    return;
                case R.id.btn_fragment5_bingding: // 绑定按钮（绑定网校）
                    getActivity().startActivity(new Intent(getActivity(), BingDingActivity.class));
                    break;

                // 判断用户是否绑定了网校
                case R.id.ll_fragment5_pb:
                    // Each school record screen opens only when isStartBingDing returns false.
                    if (!isStartBingDing())
                        getActivity().startActivity(new Intent(getActivity(), MyPBActivity.class));
                    break;
                case R.id.ll_fragment5_chongzhi: // 充值记录（网校）
                    if (!isStartBingDing())
                        getActivity().startActivity(new Intent(getActivity(), TopUpRecordActivity.class));
                    break;
                case R.id.ll_fragment5_goumaijilu: // 购买记录（网校）
                    if (!isStartBingDing())
                        getActivity().startActivity(new Intent(getActivity(), PayClassRecordActivity.class));
                    break;
                case R.id.ll_fragment5_bofangjilu: // 播放记录
                    if (!isStartBingDing())
                        getActivity().startActivity(new Intent(getActivity(), CoursePlayRecordActivity.class));
                    break;

                // 专家用户的功能
                case R.id.ll_myphoto:
                    // Group "1" is refused with a prompt here and in the log case below. Every
                    // other group opens the screen.
                    if (!"1".equals(FrameUtilClass.publicMemberInfo.getGroupid()))
                        getActivity().startActivity(new Intent(getActivity(), MyPhotoAcitivity.class));
                    else showToast("请成为专员后使用此功能");
                    break;
                case R.id.ll_mylog:
                    if (!"1".equals(FrameUtilClass.publicMemberInfo.getGroupid()))
                        getActivity().startActivity(new Intent(getActivity(), MyLogActivity.class));
                    else showToast("请成为专员后使用此功能");
                    break;
                case R.id.ll_myaskanswer: // 切换到专家页
                    // The cast requires this fragment to be hosted by MainActivity, which is then
                    // told to select the experts page.
                    MainActivity mac = (MainActivity) getActivity();
                    mac.selectExperts();
                    break;
                case R.id.ll_mycollect:
                    getActivity().startActivity(new Intent(getActivity(), MyCollectAcitivity.class));
                    break;
                case R.id.ll_MyLiveCamera:
                    // The live fetch needs a school binding. Without one, the user is sent to the
                    // binding screen instead.
                    if (FrameUtilClass.publicMemberInfo.getSchool_userinfo() == null) {
                        showToast("需要先绑定网校");
                        startActivity(new Intent(getActivity(), BingDingActivity.class));
                    } else {
                        // The request runs on a new thread because Android forbids network work on
                        // the UI thread. The message is sent only after liveCoursesByProvider has
                        // been assigned, so the handler sees the fetched course.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                StringBuffer sb = new StringBuffer();
                                // sb collects the request's message text. The code 102 handler
                                // shows that text instead of opening the room when it is not
                                // empty.
                                liveCoursesByProvider = DirectSeedingNetwork.getLiveCoursesByProvider(getSchoolToken(), sb);
                                Log.i("Application", "sb.tostring:" + sb.toString());
                                sendMessage(102, sb);
                            }
                        }).start();
                    }
                    break;
                case R.id.ll_meeting:
                    // The teleconference screen opens only when isStartBingDing returns false.
                    if (!isStartBingDing())
                        getActivity().startActivity(new Intent(getActivity(), TeleconferenceActivity.class));
                    break;
            }
        }
    }

    /**
     * Last course fetched for the live camera. It is written by the worker thread and read by the
     * code 102 handler, which skips a null value.
     */
    private LiveCoursesByProvider liveCoursesByProvider;

}
