/*
 * Builds a home screen with a banner carousel, two course grids, a news list, a row of shortcut
 * icons and a QR-scan button. onCreateView inflates and wires the views once and reuses rootView
 * later; onActivityCreated starts loading only when that call inflated a fresh view. Background
 * threads fetch data and post message codes to hand, which updates views on the thread that
 * created it. A scanned QR text is split at "?" and routed by the prefix of its second part to a
 * login, top-up, TV-login or TV-payment flow, with payloads encrypted by jiaMi or decrypted by
 * jieMi. Pull-to-refresh reruns the same loads and passes a callback that hides the spinner.
 */
package com.dalletec.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.dalletec.app.activity.AssessmentListActivity;
import com.dalletec.app.activity.BaoXian1Activity;
import com.dalletec.app.activity.CooperationSchoolActivity;
import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.DirectSeedingDetailActivity;
import com.dalletec.app.activity.EaseChatActivity;
import com.dalletec.app.activity.HFDirectSeedingDetailActivity;
import com.dalletec.app.activity.NewDynamicActivity;
import com.dalletec.app.activity.NewDynamicDetailedActivity;
import com.dalletec.app.activity.PayCourseActivity;
import com.dalletec.app.activity.PlamReadingListActivity;
import com.dalletec.app.activity.SquareActivity;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.adapter.BannerAdapter;
import com.dalletec.app.adapter.ZuiXinDongTaiAdapter;
import com.dalletec.app.adapter.ZuiXinWeiKeAdapter;
import com.dalletec.app.adapter.ZuiXinZhiBoAdapter;
import com.dalletec.app.alipay.Base64;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.ZuiXinDongTaiModel;
import com.dalletec.app.model.ZuiXinWeiKeModel;
import com.dalletec.app.model.ZuiXinZhiBoModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.network.SaoMaNetWork;
import com.dalletec.app.network.WeWalletNetWork;
import com.dalletec.app.network.ZuiXinDongTaiNetWork;
import com.dalletec.app.network.ZuiXinWeiKeNetWork;
import com.dalletec.app.util.DensityUtil;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.NetSchoolUrlmanager;
import com.dalletec.app.widget.CircleFlowIndicator;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.ViewFlow;
import com.rock.qrcodelibrary.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FrameFragment1 extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to true only when onCreateView inflates a new view and to false when it reuses the
     * cached one; onActivityCreated reads it to decide whether to load data. Being static, its
     * value is shared by every instance of this fragment.
     */
    public static boolean isRefresh = false;
    ViewFlow vf;
    /**
     * Holds the encrypted payload for the thread started in loadSaoMa, which reads the field
     * rather than a captured local, so each call overwrites it.
     */
    private String jiaMiNeiRong;
    private GridView gv_zuixinweike;
    private GridView gv_zuixinzhibo;
    private MyListView lv_zuixindongtai;
    private TextView tv_fragment1_adText;
    /**
     * Replaced from a background thread in loadData and read by case 102 and by the carousel's
     * switch listener, which takes a modulo by its size.
     */
    private List<Banner> listBanner;
    //下拉刷新
    private SwipeRefreshLayout customSwipeToRefresh;
    private ImageView riv_plamreading_list, riv_Square, riv_newestDynamic, riv_open_apply, riv_online_assessment,
            riv_software_share, riv_safetest, riv_communicate;
    private ZuiXinWeiKeAdapter zuixinweikeAdapter;
    private ZuiXinZhiBoAdapter zuixinzhiboAdapter;
    private ZuiXinWeiKeNetWork zuixinweikeNetwork;
    private ZuiXinDongTaiAdapter zuixindongtaiAdapter;
    private ZuiXinDongTaiNetWork zuixindongtaiNetWork;
    /**
     * Course id taken from a decrypted TV payment payload; kept here so case 104 can attach it
     * after the detail request finishes.
     */
    private String courseId;
    /**
     * Written by the getCourse thread and then read by case 104 on the handler thread.
     */
    private MicroClassListModel microClassListModel;
    @SuppressLint("HandlerLeak")
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // A null list becomes empty, and an empty list gets one Banner with an empty
                    // thumb, so the carousel always has at least one page and the modulo in
                    // onSwitched never divides by zero.
                    if (listBanner == null)
                        listBanner = new ArrayList<Banner>();
                    if (listBanner.size() == 0) {
                        Banner b = new Banner();
                        b.setThumb("");
                        listBanner.add(b);
                    }

                    View cvp = (LayoutInflater
                            .from(getActivity())).inflate(
                            R.layout.circleflow_indicato, null);
                    CircleFlowIndicator viewflowindic = (CircleFlowIndicator) cvp
                            .findViewById(R.id.viewflowindic);
                    // The side buffer is set to the banner count, so it changes on every reload.
                    vf.setmSideBuffer(listBanner.size());
                    vf.setFlowIndicator(viewflowindic);
                    LinearLayout tempLL = (LinearLayout) rootView
                            .findViewById(R.id.ll_circleFlowIndicator_parent);
                    // An indicator left by an earlier load is found by id and its wrapper view is
                    // removed, so repeated refreshes leave only one indicator; the new one goes in
                    // at index 0.
                    View vv = (View) (tempLL.findViewById(R.id.viewflowindic));
                    if (vv != null) {
                        tempLL.removeView((View) vv.getParent());
                    }
                    tempLL.addView(cvp, 0);
                    // Pages turn automatically every 4500 ms.
                    vf.setTimeSpan(4500);
                    vf.startAutoFlowTimer(); // 启动自动播放
                    vf.setAdapter(new BannerAdapter(listBanner, getActivity()));

                    break;
                case 103:
                    customSwipeToRefresh.setRefreshing(false);
                    break;
                case 104://获取课程
                    // Opens the payment screen with request code 111; onActivityResult handles
                    // only request code 0, so this result is not acted on here.
                    startActivityForResult(new Intent(getActivity(), PayCourseActivity.class).putExtra("name", microClassListModel.getTitle()).putExtra("price", microClassListModel.getPrice())
                            .putExtra("youxiaoqi", microClassListModel.getExpiryDay()).putExtra("courseId", courseId).putExtra("thumb", microClassListModel.getMiddlePicture()), 111);
                    break;
                case 106:
                    // msg.obj is the StringBuffer filled by a network call; nothing is shown when
                    // FrameUtilClass.isEmptySb reports it empty.
                    if (!FrameUtilClass.isEmptySb(msg.obj)) {
                        showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * The top-right button, given the QR icon in onCreateView, opens the scanner under request
     * code 0, the code onActivityResult handles.
     */
    @Override
    protected void rightClick() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Only the text between the first and second "?" is used: for "a?login1" strGroup[1] is
     * "login1". In every branch, work goes on only when isStartBingDing returns false.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String result = data.getExtras().getString("result");
                    if (result != null && result.contains("?")) {
                        String[] strGroup = result.split("\\?");
                        if (strGroup.length > 1) {
                            if (strGroup[1].startsWith("login")) {
                                if (!isStartBingDing()) {
                                    // The login payload is the query text, "|", then the school
                                    // token; it is encrypted and sent by loadSaoMa, and the reply
                                    // comes back through case 106.
                                    String param = strGroup[1] + "|" + getSchoolToken();
                                    String params = jiaMi(param);
                                    loadSaoMa(params);
                                }
                            } else if (strGroup[1].startsWith("card")) {
                                if (!isStartBingDing()) {
                                    Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                                    // The school token is appended directly to the top-up URL
                                    // opened in the web view.
                                    intent.putExtra("url", NetSchoolUrlmanager.saoMaChongZhi + getSchoolToken()).putExtra("title", "二维码充值");
                                    getActivity().startActivity(intent);
                                }
                            } else if (strGroup[1].startsWith("tvlogin") && strGroup[1].contains("DeviceID")) {
                                if (!isStartBingDing()) {
                                    // For a query such as "tvlogin...|A@B", splitting on "|" and
                                    // then on "@" gives s2[1] = "B", so the payload becomes
                                    // "tvlogin|B|" plus the user token.
                                    String[] s2 = strGroup[1].split("\\|")[1].split("\\@");
                                    String param = "tvlogin|" + s2[1] + "|" + getToken();
                                    TVDengLu(jiaMi(param));
                                }
                            } else if (strGroup[1].startsWith("tvpay")) {
                                if (!isStartBingDing()) {
                                    // The text after the first "|" is decrypted and split on "|":
                                    // field 0 must equal the fixed marker, field 1 must equal the
                                    // current member's username, and field 2 is the course id.
                                    String[] jieMiContent = jieMi(strGroup[1].split("\\|")[1]).split("\\|");
                                    if (jieMiContent[0].equals("hAnDpaY") && jieMiContent[1].equals(FrameUtilClass.publicMemberInfo.getUsername())) {
                                        courseId = jieMiContent[2];
                                        getCourse(jieMiContent[2]);
                                    } else {
                                        showToast("TV端与手机端登录用户不一致！");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Callback handed to ZuiXinWeiKeNetWork on pull-to-refresh; ShouYeRefresh implements it by
     * hiding the spinner.
     */
    public interface Finterface {
        public void stopRefresh();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view is inflated only while rootView is null; later calls return the cached view and
     * clear isRefresh, so the lists and banners keep their earlier contents.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            isRefresh = true;
            rootView = inflater.inflate(R.layout.frame_fragment1, container,
                    false);
            vf = (ViewFlow) rootView.findViewById(R.id.viewflow);
            int width = DensityUtil.getWidth(getActivity());
            //450/720
            double height = (width / 720.0) * 450;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, (int) height);
            vf.setLayoutParams(lp);
            vf.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
                @Override
                public void onSwitched(View view, int position) {
                    // position can run past the list size, so it is reduced modulo the size;
                    // tv_fragment1_adText is assigned below, before any page switch can happen.
                    tv_fragment1_adText.setText(listBanner.get(position % listBanner.size()).getKeywords());
                }
            });
            tv_fragment1_adText = (TextView) rootView
                    .findViewById(R.id.tv_fragment1_adText);
            gv_zuixinweike = (GridView) rootView
                    .findViewById(R.id.gridview_zuixinweike);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) gv_zuixinweike.getLayoutParams();
            int w = DensityUtil.getWidth(getActivity());
            // Integer division happens before the scaling: for w = 720, (720 - 28) / 2 = 346, then
            // 346 * 1.64 + 12 = 579.44, which truncates to 579. Both grids get this height.
            int h = (int) (((w - 28) / 2) * 1.64 + 12);
            layoutParams1.height = h;
            gv_zuixinweike.setLayoutParams(layoutParams1);

            gv_zuixinzhibo = (GridView) rootView
                    .findViewById(R.id.gridview_zuixinzhibo);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) gv_zuixinzhibo.getLayoutParams();
            layoutParams2.height = h;
            gv_zuixinzhibo.setLayoutParams(layoutParams2);

            lv_zuixindongtai = (MyListView) rootView
                    .findViewById(R.id.listview_zuixindongtai);
            zuixinweikeAdapter = new ZuiXinWeiKeAdapter(getActivity());
            zuixinzhiboAdapter = new ZuiXinZhiBoAdapter(getActivity());

            // One network object fills both grid adapters, the course grid and the live grid.
            zuixinweikeNetwork = new ZuiXinWeiKeNetWork(zuixinweikeAdapter, zuixinzhiboAdapter);
            gv_zuixinweike.setAdapter(zuixinweikeAdapter);
            gv_zuixinzhibo.setAdapter(zuixinzhiboAdapter);

            zuixindongtaiAdapter = new ZuiXinDongTaiAdapter(getActivity());
            zuixindongtaiNetWork = new ZuiXinDongTaiNetWork(zuixindongtaiAdapter);
            lv_zuixindongtai.setAdapter(zuixindongtaiAdapter);


            customSwipeToRefresh = (SwipeRefreshLayout) rootView
                    .findViewById(R.id.shouye_SwiRefresh);
            customSwipeToRefresh.setOnRefreshListener(this);
            customSwipeToRefresh.setColorSchemeResources(
                    R.color.holo_blue_bright, R.color.holo_green_light,
                    R.color.holo_orange_light, R.color.holo_red_light);
            // Needs the grids and the list found above, since it attaches listeners to them.
            onItemClick();
            setRightButtonValue(R.mipmap.icon_qrcode);
            // Started once per inflation; its return value is not used here.
            getTicket();
        } else {
            isRefresh = false;
        }
        // A cached rootView may still be attached to its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Runs the detail request off the main thread, stores the model in the field, then posts 104
     * so the payment screen opens on the handler thread.
     */
    private void getCourse(String id) {
        final String s = id;
        new Thread(new Runnable() {
            @Override
            public void run() {

                StringBuffer sb = new StringBuffer();
                microClassListModel = MicroClassNetwork.getCourseDetail(getSchoolToken(), s, sb);
                hand.sendEmptyMessage(104);
            }
        }).start();
    }

    private void getTicket() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                WeWalletNetWork.getTicket();
            }
        }).start();
    }

    /**
     * The whole banner list is replaced before 102 is posted, so case 102 always sees the result
     * of this load.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listBanner = BannerNetwork.getIndexList();
                hand.sendEmptyMessage(102);
            }
        }).start();
    }

    /**
     * Data loads only after a fresh inflation, while the title and icon listeners are set on every
     * call, because findViewById works on the cached rootView as well.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isRefresh) {
            loadData();
            zuixinweikeNetwork.execute(NetSchoolUrlmanager.NEWEST_COURSE);
            zuixindongtaiNetWork.execute();
        }
        ((TextView) rootView.findViewById(R.id.tv_frame_common_top_centerText))
                .setText("发　现");
        riv_plamreading_list = (ImageView) rootView.findViewById(R.id.riv_plamreading_list);
        riv_plamreading_list.setOnClickListener(this);
        riv_Square = (ImageView) rootView.findViewById(R.id.riv_Square);
        riv_Square.setOnClickListener(this);
        riv_newestDynamic = (ImageView) rootView.findViewById(R.id.riv_newestDynamic);
        riv_newestDynamic.setOnClickListener(this);
        riv_open_apply = (ImageView) rootView.findViewById(R.id.riv_open_apply);
        riv_open_apply.setOnClickListener(this);
        riv_online_assessment = (ImageView) rootView.findViewById(R.id.riv_online_assessment);
        riv_online_assessment.setOnClickListener(this);
        riv_software_share = (ImageView) rootView.findViewById(R.id.riv_software_share);
        riv_software_share.setOnClickListener(this);
        riv_safetest = (ImageView) rootView.findViewById(R.id.riv_safetest);
        riv_safetest.setOnClickListener(this);
        riv_communicate = (ImageView) rootView.findViewById(R.id.riv_communicate);
        riv_communicate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_Square://广场
                getActivity().startActivity(new Intent(getActivity(), SquareActivity.class));
                break;
            case R.id.riv_plamreading_list:
                getActivity().startActivity(new Intent(getActivity(), PlamReadingListActivity.class));
                break;
            case R.id.riv_newestDynamic://最新动态
                getActivity().startActivity(new Intent(getActivity(), NewDynamicActivity.class));
                break;
            case R.id.riv_software_share:
                getActivity().startActivity(new Intent(getActivity(), CooperationSchoolActivity.class));
                break;
            case R.id.riv_online_assessment: //在线测评
                if (!isStartLogin())
                    getActivity().startActivity(new Intent(getActivity(), AssessmentListActivity.class));
                break;
            case R.id.riv_safetest:
                if (!isStartLogin())
                    getActivity().startActivity(new Intent(getActivity(), BaoXian1Activity.class));
                break;
            case R.id.riv_communicate://交流
                // Assumes the hosting activity is MainActivity; the cast fails with any other
                // host.
                MainActivity mac = (MainActivity) getActivity();
                mac.selectGroupExperts();
                break;
            case R.id.riv_open_apply:
                if (!isStartLogin()) {
                    // 优先进入已有聊天记录的客服，否则随机选择一个
                    int index = -1;
                    // Scans the accounts in array order and takes the first conversation holding
                    // any messages; Random.nextInt needs a positive bound, so servicesArr must not
                    // be empty.
                    for (int i = 0; i < FrameUtilClass.servicesArr.length; i++) {
                        EMConversation ecn = EMClient.getInstance()
                                .chatManager().getConversation(FrameUtilClass.servicesArr[i]);
                        if (ecn != null) {
                            if (ecn.getAllMsgCount() > 0) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if(index==-1){
                        Random rand = new Random();
                        index = rand.nextInt(FrameUtilClass.servicesArr.length);
                    }
                    Intent i = new Intent(getActivity(), EaseChatActivity.class);
                    // The title uses the 1-based position: index 0 gives "客服1".
                    i.putExtra("title", "客服" + (index + 1));
                    i.putExtra("receiveid", FrameUtilClass.servicesArr[index]);
                    getActivity().startActivity(i);
                }
                break;
        }
    }

    private void onItemClick() {
        gv_zuixinweike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ZuiXinWeiKeModel mta = (ZuiXinWeiKeModel) parent
                        .getItemAtPosition(position);
                Intent i = new Intent(getActivity(), CourseDetailActivity.class);
                i.putExtra("courseid", mta.getId());
                getActivity().startActivity(i);
            }
        });
        gv_zuixinzhibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ZuiXinZhiBoModel d = (ZuiXinZhiBoModel) parent
                        .getItemAtPosition(position);
                // A live status of "1" opens one detail screen, and any other value, null
                // included, opens the other.
                if ("1".equals(d.getLiveStatus())) {
                    getActivity().startActivity(new Intent(getActivity(), HFDirectSeedingDetailActivity.class).putExtra("courseId", d.getId()));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), DirectSeedingDetailActivity.class).putExtra("courseId", d.getId()));
                }
            }
        });
        lv_zuixindongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ZuiXinDongTaiModel a = (ZuiXinDongTaiModel) parent
                        .getItemAtPosition(position);
                // Items that come back null are skipped, so tapping them does nothing.
                if (a != null) {
                    Intent i = new Intent(getActivity(), NewDynamicDetailedActivity.class);
                    i.putExtra("id", a.getId());
                    startActivity(i);
                }
            }
        });
    }

    // 加密：Base64 后与 key 的 MD5 逐字符异或，再 Base64
    private String jiaMi(String resultStr) {
        // The XOR goes over the characters of the first Base64 text against the key digest,
        // repeated with a period of the digest's length: with a 32-character digest, index 33 uses
        // digest character 1. The XOR result goes through getBytes, which uses the platform
        // default charset, before the second Base64 step.
        String str = "";
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        String s = Base64.encode(resultStr.getBytes());
        StringBuffer resultSB = new StringBuffer();
        key = FrameUtilClass.getMD5(key);
        for (int i = 0; i < s.length(); i++) {
            int ikey = key.charAt(i % key.length());
            int iresult = s.charAt(i);
            int ri = iresult ^ ikey;
            resultSB.append((char) ri);
        }
        str = resultSB.toString();
        String reslut = Base64.encode(str.getBytes());
        return reslut;
    }

    /**
     * Undoes jiaMi in reverse order: Base64-decode, XOR each byte with the digest character at i %
     * 32, then Base64-decode the result and build a String in the default charset.
     */
    private String jieMi(String str) {
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        key = FrameUtilClass.getMD5(key);
        byte[] b1 = Base64.decode(str.toString());
        String r1 = "";
        for (int i = 0; i < b1.length; i++) {
            int a1 = b1[i];
            int a2 = key.charAt(i % 32);
            int a3 = a2 ^ a1;
            // Each byte's XOR result is appended as one char, so r1 has exactly as many characters
            // as the decoded bytes.
            r1 += (char) a3;
        }
        return new String(Base64.decode(r1));
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        loadData();
        zuixinweikeNetwork = new ZuiXinWeiKeNetWork(zuixinweikeAdapter, zuixinzhiboAdapter, new ShouYeRefresh());
        zuixindongtaiNetWork = new ZuiXinDongTaiNetWork(zuixindongtaiAdapter);
        zuixinweikeNetwork.execute(NetSchoolUrlmanager.NEWEST_COURSE);
        zuixindongtaiNetWork.execute();
    }

    /**
     * Inner, not static, because it needs customSwipeToRefresh from the enclosing fragment.
     */
    class ShouYeRefresh implements Finterface {
        @Override
        public void stopRefresh() {
            customSwipeToRefresh.setRefreshing(false);
        }
    }

    /**
     * The reply text collects in sb and is passed with code 106, the handler case that shows
     * msg.obj as a toast.
     */
    private void loadSaoMa(String s) {
        jiaMiNeiRong = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                SaoMaNetWork.sendJiaMi(jiaMiNeiRong, sb);
                sendMessage(106, sb);
            }
        }).start();

    }

    /**
     * Same flow as loadSaoMa, but the payload is copied into a final local, so concurrent calls do
     * not overwrite each other's payload.
     */
    private void TVDengLu(String s) {
        final String s1 = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                SaoMaNetWork.TVDengLu(s1, sb);
                sendMessage(106, sb);
            }
        }).start();

    }

}
