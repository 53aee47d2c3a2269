/*
 * Builds the profile tab: the layout is inflated once and its root view is reused, and each resume
 * re-attaches one shared click listener and refreshes the nickname and avatar from the global
 * member info. A click either opens an activity directly, runs a network call on a worker thread
 * whose result reaches the handler as message 103 or 105, or shows dialogs for password reset,
 * account cancellation or sharing. A successful cancellation posts a CancleSuccessEvent. The
 * fragment stays registered with the EventBus from onActivityCreated until onDestroy, so it
 * receives that event, clears the member info and redraws the header. Sharing first asks for
 * storage permissions, then opens the share panel with an invite link.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.app.activity.CancleSuccessEvent;
import com.dalletec.app.activity.CoursePlayRecordActivity;
import com.dalletec.app.activity.GuangDaWebIndexActivity;
import com.dalletec.app.activity.MoreSettingAcitivity;
import com.dalletec.app.activity.MyClassActivity;
import com.dalletec.app.activity.MyInfoAcitivity;
import com.dalletec.app.activity.MyPBActivity;
import com.dalletec.app.activity.PayClassRecordActivity;
import com.dalletec.app.activity.ResetPwd1Activity;
import com.dalletec.app.activity.SquareActivity;
import com.dalletec.app.activity.TopUpRecordActivity;
import com.dalletec.app.model.GDUserInfoModel;
import com.dalletec.app.model.LiveCoursesByProvider;
import com.dalletec.app.model.MeetingModel;
import com.dalletec.app.network.BaseNetwork;
import com.dalletec.app.network.GuangDaBackNetwork;
import com.dalletec.app.network.MeetingNetwork;
import com.dalletec.app.util.Dialogchoosephoto;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShareumengManager;
import com.dalletec.app.util.UserState;
import com.dalletec.app.widget.IosDialog;
import com.dalletec.app.widget.RoundAngleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    private String newsDtail_url = "我在留学手拉手APP上看了免费雅思、托福、GRE、GMAT、SAT网络公开课，距离牛津、哈佛又近了一步!......(分享自@留学手拉手)http://www.share-host.example/app";
    /**
     * Base of the invite link built in getRootPermissions; contentUrl holds the link from the most
     * recent share.
     */
    private String baseContentUrl = "http://v.share-host.example/mapi_v2/user/share_invite";
    private String contentUrl;
    private String registertUrl = "http://app.invite-host.example/index.php?m=column&c=index&a=invitation_reg&share_id=";
    private String shareText = "掌上留学专家，领航留学新时代！";
    private String shareTitle = "大手拉小手，留学不再愁！";
    private RoundAngleImageView vip_image;
    private LinearLayout ll_bg_image;//背景图
    private TextView tv_member_nickname;
    private RelativeLayout ll_fragment5_chongzhi;
    private RelativeLayout ll_fragment5_goumaijilu;
    private RelativeLayout ll_fragment5_bofangjilu;
    private RelativeLayout ll_fragment5_pb;
    private RelativeLayout ll_guangda_back;
    private RelativeLayout ll_softShare;//我的分享
    private RelativeLayout ll_MyLiveCamera;//我的网络公开课
    private RelativeLayout ll_meeting;
    private RelativeLayout ll_myclass;
    private RelativeLayout ll_yaoyue;
    private LiveCoursesByProvider liveCoursesByProvider;
    /**
     * meetingModel and gdUserInfoModel are written on worker threads in onClick. The handler reads
     * them on the main thread after message 103 or 105, and each worker assigns its model before
     * it calls sendMessage.
     */
    private MeetingModel meetingModel;
    private GDUserInfoModel gdUserInfoModel;
    private Button btn_fragment5_chengwei;
    private Button btn_fragment5_bingding;
    private TextView tv_fragment5_pb;
    private TextView tv_fragment5_chongzhi;
    private TextView tv_fragment5_goumaijilu;
    private TextView tv_fragment5_bofangjilu;
    private TextView tv_member_name;
    private RelativeLayout ll_more;
    private RelativeLayout ll_myphoto;
    private RelativeLayout ll_mycollect;
    private RelativeLayout ll_mylog;
    private RelativeLayout ll_aq;
    private RelativeLayout ll_myinfo;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and view binding happen only on the first call. Later calls return the same
        // view, so the view fields bound here stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frame_fragment5, container, false);
            findViewById();
            initHandler();

        }
        // A reused root view can still be attached to its previous container. Detaching it first
        // lets the framework add it again without the child-already-has-a-parent exception.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Must run before registerListener and onResume, which dereference these fields. Both run only
     * after onCreateView has called this.
     */
    private void findViewById() {
        ll_fragment5_pb = (RelativeLayout) rootView.findViewById(R.id.ll_fragment5_pb);
        ll_fragment5_chongzhi = (RelativeLayout) rootView.findViewById(R.id.ll_fragment5_chongzhi);
        ll_fragment5_goumaijilu = (RelativeLayout) rootView.findViewById(R.id.ll_fragment5_goumaijilu);
        ll_fragment5_bofangjilu = (RelativeLayout) rootView.findViewById(R.id.ll_fragment5_bofangjilu);
        ll_myphoto = (RelativeLayout) rootView.findViewById(R.id.ll_myphoto);
        ll_mylog =(RelativeLayout) rootView.findViewById(R.id.ll_mylog);
        ll_myinfo=(RelativeLayout) rootView.findViewById(R.id.ll_myinfo);
        ll_aq=(RelativeLayout) rootView.findViewById(R.id.ll_aq);
        ll_mycollect=(RelativeLayout) rootView.findViewById(R.id.ll_mycollect);
        ll_softShare=(RelativeLayout) rootView.findViewById(R.id.ll_softShare);
        ll_more = (RelativeLayout) rootView.findViewById(R.id.ll_more);
        ll_guangda_back = (RelativeLayout) rootView.findViewById(R.id.ll_guangda_back);
        ll_MyLiveCamera = (RelativeLayout) rootView.findViewById(R.id.ll_MyLiveCamera);
        ll_yaoyue = (RelativeLayout) rootView.findViewById(R.id.ll_yaoyue);
        tv_member_nickname = (TextView) rootView.findViewById(R.id.tv_member_nickname);
        vip_image = (RoundAngleImageView) rootView.findViewById(R.id.vip_image);
        ll_meeting = (RelativeLayout) rootView.findViewById(R.id.ll_meeting);//小视频会议
        ll_myclass = (RelativeLayout) rootView.findViewById(R.id.ll_myclass);//我的课程
    }

    /**
     * Runs on every onResume and creates a new listener each time. setOnClickListener replaces the
     * previous one, so each view still has exactly one listener.
     */
    private void registerListener() {
        LOnClickListener listener = new LOnClickListener();
        ll_fragment5_chongzhi.setOnClickListener(listener);
        ll_fragment5_goumaijilu.setOnClickListener(listener);
        ll_fragment5_bofangjilu.setOnClickListener(listener);
        ll_fragment5_pb.setOnClickListener(listener);
        ll_more.setOnClickListener(listener);
        ll_guangda_back.setOnClickListener(listener);
        ll_MyLiveCamera.setOnClickListener(listener);
        vip_image.setOnClickListener(listener);
        tv_member_nickname.setOnClickListener(listener);
        ll_myphoto.setOnClickListener(listener);
        ll_mylog.setOnClickListener(listener);
        ll_mycollect.setOnClickListener(listener);
        ll_softShare.setOnClickListener(listener);
        ll_yaoyue.setOnClickListener(listener);
        ll_meeting.setOnClickListener(listener);
        ll_myclass.setOnClickListener(listener);
        ll_myinfo.setOnClickListener(listener);
        ll_aq.setOnClickListener(listener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run more than once for the same instance, and EventBus throws if
        // an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views. After clearing the stored member info,
     * it calls onResume directly so the header is redrawn from whatever member info remains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void cancleSuccess(CancleSuccessEvent event) {
        FrameUtilClass.cleanMemberInfo(getContext());
        onResume();
    }
    /**
     * One instance serves every row and dispatches on the clicked view's id.
     */
    private class LOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // everything except settings and sharing requires a logged-in user
            if (id != R.id.ll_more && id != R.id.ll_softShare && isStartLogin()) {
                return;
            }
            // The avatar and nickname have no case here, so the only effect of clicking them is
            // the isStartLogin call above.
            switch (id) {
                case R.id.ll_more://更多设置
                    getActivity().startActivity(new Intent(getActivity(),MoreSettingAcitivity.class));
                    break;
                case R.id.ll_meeting:
                    if(isStartLogin()){
                        return;
                    }
                    // The auth request runs off the main thread. Any error text collects in sb,
                    // and the handler judges the outcome from that text and meetingModel.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StringBuffer sb = new StringBuffer();
                            meetingModel = MeetingNetwork.getAuth(FrameUtilClass.publicMemberInfo.getUsername(), sb);
                            sendMessage(103, sb);
                        }
                    }).start();
                    break;

                case R.id.ll_fragment5_pb:
                    // A true result from isStartBingDing ends the click. The pb, recharge,
                    // purchase, playback and class rows all pass this check before opening their
                    // activity.
                    if (isStartBingDing()) {//先判断是否绑定（需要考虑学员是否登录）
                        return;
                    }
                    getActivity().startActivity(new Intent(getActivity(), MyPBActivity.class));

                    break;
                case R.id.ll_fragment5_chongzhi: //充值记录
                    if (isStartBingDing()) {//先判断是否绑定（需要考虑学员是否登录）
                        return;
                    }
                    getActivity().startActivity(new Intent(getActivity(), TopUpRecordActivity.class));
                    break;
                case R.id.ll_fragment5_goumaijilu://购买记录
                    if (isStartBingDing()) {//先判断是否绑定（需要考虑学员是否登录）
                        return;
                    }
                    getActivity().startActivity(new Intent(getActivity(), PayClassRecordActivity.class));
                    break;
                case R.id.ll_fragment5_bofangjilu:  //播放记录
                    if (isStartBingDing()) {//先判断是否绑定（需要考虑学员是否登录）
                        return;
                    }
                    getActivity().startActivity(new Intent(getActivity(), CoursePlayRecordActivity.class));
                    break;
                case R.id.ll_myclass:
                    if (isStartBingDing()) {
                        return;
                    }
                    getActivity().startActivity(new Intent(getActivity(), MyClassActivity.class));
                    break;
                // The collect and my-info rows rely only on the login check at the top of onClick.
                case R.id.ll_mycollect:
                    getActivity().startActivity(new Intent(getActivity(), SquareActivity.class));
                    break;
                case R.id.ll_myinfo:
                    getActivity().startActivity(new Intent(getActivity(), MyInfoAcitivity.class));
                    break;
                case R.id.ll_guangda_back:  //广大网络公开课
                    if (isStartLogin()) {//先判断是否登录
                        return;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The user id, not the user name, is sent as the status request's
                            // parameter.
                            String username = FrameUtilClass.publicMemberInfo.getUserid();
                            StringBuffer sb = new StringBuffer();
                            gdUserInfoModel = GuangDaBackNetwork.getuserstatus(username, sb);
                            sendMessage(105, sb);
                        }
                    }).start();
                    break;
                case R.id.ll_aq:{
                    // The two-button dialog is reused. Its first button (btnPickByTake) opens
                    // password reset, and its second (btnPickBySelect) asks to confirm account
                    // cancellation.
                    new Dialogchoosephoto(getActivity()) {
                        @Override
                        public void btnPickByTake() {
                            getActivity().startActivity(new Intent(getActivity(), ResetPwd1Activity.class));
                        }
                        @Override
                        public void btnPickBySelect() {
                            IosDialog cancelDialog = new IosDialog(getContext()).builder()
                                    .setTitle("温馨提示")
                                    .setMsg("注销账号之后，我们会删除您在留学手拉手的各项信息，停止向您服务，请慎重考虑后再进行操作");
                            cancelDialog.setPositiveButton("注销", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // canclelltion does blocking network I/O, so it runs on its
                                    // own thread and its return value is dropped. The success
                                    // event it posts still reaches cancleSuccess on the main
                                    // thread because of ThreadMode.MAIN.
                                    new Thread(() -> canclelltion()).start();
                                }
                            });
                            cancelDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            cancelDialog.show();
                        }
                    }.show();
                    break;
                }
                // Explains why storage access is needed before any system prompt. Only the confirm
                // button goes on to the permission request.
                case R.id.ll_softShare: {
                    IosDialog dialog = new IosDialog(getActivity()).builder().
                            setTitle("温馨提示")
                            .setMsg("为了顺利完成分享的功能，我们需要向您申请存储的权限，请您知悉。");

                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getRootPermissions();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.show();
                    break;
                }
            }
        }
    }
    /**
     * 处理视频会议认证结果，失败时提示
     */
    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // A non-empty error text, or a missing model, produces a toast with the sb
                    // text. A clean result with a model takes no further action here.
                    case 103:
                        if (!FrameUtilClass.isEmptySb(msg.obj) || meetingModel == null) {
                            showToast(msg.obj.toString());
                            return;
                        }
                        break;

                    // Result of the Guangda status request. An error text shows as a toast; a
                    // model (status "2") opens the Guangda index page at the url it carries.
                    case 105:
                        if (!FrameUtilClass.isEmptySb(msg.obj)) {
                            showToast(msg.obj.toString());
                        } else if (gdUserInfoModel != null) {
                            Intent intent = new Intent(getActivity(), GuangDaWebIndexActivity.class);
                            intent.putExtra("url", gdUserInfoModel.getIndex_url());
                            getActivity().startActivity(intent);
                        }
                        break;
                }
            }
        };
    }
    //注销帐号
    public String canclelltion() {
        // Returns the raw response, or "" when the request threw IOException or returned null. If
        // the body is not JSON or lacks a "result" key, getString throws a JSONException, which is
        // logged, and the body is still returned. Only an exact "ok" posts the success event.
        String json=null;
        try {
            // The inner catch keeps json null after an IOException, so the null check below
            // returns "" instead of parsing.
            try {
                json = BaseNetwork.canclelltion(FrameUtilClass.publicMemberInfo.getUserid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ProfileFragment", "canclelltion: "+json);
            if (json==null){
                return "";
            }
            JSONObject jsobj = new JSONObject(json);
            String result = jsobj.getString("result");
            if ("ok".equals(result)){
                EventBus.getDefault().post(new CancleSuccessEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Re-attaches the listeners and refreshes the header on each resume, including the direct call
     * from cancleSuccess. With no member info, it shows the login prompt and the default avatar
     * and stops.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerListener();
        if (FrameUtilClass.publicMemberInfo == null) {
            tv_member_nickname.setText("点击登录");
            vip_image.setImageWithURL(getActivity(), "", R.mipmap.default_touxiang);
            return;
        }
        String nickname = FrameUtilClass.publicMemberInfo.getNickname();
        // Only an exact empty string gets the placeholder text. Any other value, null included,
        // goes to setText as it is.
        if ("".equals(nickname)){
            nickname = "未设置昵称";
        }
        tv_member_nickname.setText(nickname);
        // The default avatar resource is passed as the fallback for the member's portrait URL.
        vip_image.setImageWithURL(getActivity(), FrameUtilClass.publicMemberInfo.getPortrait(), R.mipmap.default_touxiang);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated. Once this runs, a cancellation event
        // posted by a thread that is still running is no longer delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 添加文件读取权限
     */
    public void getRootPermissions() {
        // Requesting several permissions in one call emits a single Boolean, which is true only
        // when all of them are granted.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) { // 在android 6.0之前会默认返回true
                            // A logged-in member with a school account gets an invite link with
                            // their school user id appended. For example, id 42 gives
                            // baseContentUrl + "/42". Anyone else shares the bare base URL.
                            if (getLoginState() == UserState.NORMAL && FrameUtilClass.publicMemberInfo.getSchool_userinfo() != null) {
                                contentUrl = baseContentUrl+"/"+FrameUtilClass.publicMemberInfo.getSchool_userinfo().getUserId();
                            } else {
                                contentUrl = baseContentUrl;
                            }
                            // The share panel gets a web link carrying the title, the app logo as
                            // thumbnail and the description text. The logo image is built from the
                            // application context rather than the activity.
                            ShareAction shareAction = ShareumengManager.intiUM(getActivity());
                            UMWeb umWeb = new UMWeb(contentUrl);
                            umWeb.setTitle(shareTitle);
                            UMImage image = new UMImage(DalletecApplication.getInstance(), R.mipmap.about_logo);
                            umWeb.setThumb(image);
                            umWeb.setDescription(shareText);
                            shareAction.withMedia(umWeb).open();
                        } else {
                            // A denial is only logged. The user has to tap share again to be asked
                            // once more.
                            Log.e("ProfileFragment", "您没有授权该权限，请再次点击分享申请权限或者在设置中打开授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }, new Action() {
                    @Override
                    public void run() {
                        Log.e("ProfileFragment", "{run}");
                    }
                });
    }
}
