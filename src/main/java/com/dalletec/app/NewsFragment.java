/*
 * Shows a news screen made of a banner carousel, a horizontal strip of category tabs and a
 * pull-to-refresh list, with pages fetched per category on background threads. Each loader thread
 * stores its result in a field or in hmap, then sends a message code to the hand Handler, which
 * applies it on the main thread. Code 102 installs an adapter for the current category, 103
 * refreshes after a page is appended, 104 fills the tab strip and 108 sets up the banner. Lists
 * cached per category in hmap let a tab switch skip the network.
 */
package com.dalletec.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.activity.PlamReadingInfoActivity;
import com.dalletec.app.activity.SearchPlamreadingActivity;
import com.dalletec.app.activity.WebViewBannerActivity;
import com.dalletec.app.adapter.PlamReadingListAdapter;
import com.dalletec.app.model.Banner;
import com.dalletec.app.model.PlamReadingListModel;
import com.dalletec.app.model.PlamreadingTypeModel;
import com.dalletec.app.model.XinModel;
import com.dalletec.app.network.BannerNetwork;
import com.dalletec.app.network.PlamReadingNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.GetTitleEvent;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.HorizontalListView;
import com.dalletec.app.widget.XListView;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the list's pull-to-refresh and load-more listener and as its row-click listener.
 */
public class NewsFragment extends BaseFragment implements XListView.XListViewListener, AdapterView.OnItemClickListener {
    private String title = "好留学VIP服务专区";
    private XListView xlv;
    private XBanner banner1;
    private PlamReadingListAdapter fapter;
    private List<PlamReadingListModel> list;
    private List<PlamreadingTypeModel> listType;
    private List<Banner> listBanner;
    private XinModel xinModel = new XinModel();
    /**
     * Set true when onCreateView inflates a new view and false when it reuses one;
     * onActivityCreated reads it.
     */
    public static boolean isRefresh;
    private HorizontalListView hlv;
    /**
     * Maps a type id to the rows loaded so far for that category; the adapter holds this same
     * list, so appended pages show after notifyDataSetChanged.
     */
    private HashMap<String, List<PlamReadingListModel>> hmap;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 一页多少行
     */
    private int avg = 10;
    /**
     * 类型ID
     */
    private String typeid = "0";
    /**
     * Only read here: load-more is enabled only when this holds an entry for typeid that is
     * greater than page.
     */
    public static HashMap<String, Integer> pageCountMap;
    /**
     * Index of the highlighted tab; 0 is the prepended entry with type id "0".
     */
    int posin = 0;
    private String searchKey = "";
    private ImageView ib_frame_common_top_leftButton;
    @Override
    protected void rightClick() {
        super.rightClick();
        Intent intent = new Intent(getActivity(), SearchPlamreadingActivity.class);
        getActivity().startActivity(intent);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built only once per fragment instance, so listeners, the EventBus
        // registration and the first loads are set up once; later calls return the cached
        // rootView.
        if (rootView == null) {
            isRefresh = true;

            rootView = inflater.inflate(R.layout.activity_plam_readinglist, container, false);
            setFragmentTitle("资   讯");
            setRightButtonValue(R.mipmap.sousuo);
            setLeftButtonValue(R.drawable.home_isscan);
            ib_frame_common_top_leftButton = rootView.findViewById(R.id.ib_frame_common_top_leftButton);
            // The left button is hidden and given a click listener that does nothing.
            ib_frame_common_top_leftButton.setVisibility(View.INVISIBLE);
            ib_frame_common_top_leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // 注册eventBus
            EventBus.getDefault().register(this);
            pageCountMap = new HashMap<String, Integer>();
            banner1 = (XBanner) rootView.findViewById(R.id.banner_1);
            xlv = (XListView) rootView.findViewById(R.id.xlistview1);
            xlv.setXListViewListener(this);
            xlv.setPullLoadEnable(false);
            xlv.setOnItemClickListener(this);
            hlv = (HorizontalListView) rootView.findViewById(R.id.hlv_plamreading_typeList);
            hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    typeid = ((PlamreadingTypeModel) parent.getItemAtPosition(position)).getTypeid();
                    if (hmap.containsKey(typeid)) {
                        // Resumes paging from the cached row count, using 10 rows per page as avg
                        // does: 25 cached rows give 25/10 = 2, so page 2, while 5 rows give 0,
                        // which becomes page 1.
                        int pageInt = hmap.get(typeid).size() / 10;
                        page = pageInt == 0 ? 1 : pageInt;
                        // A cached category is shown again through message 102 without a network
                        // call.
                        hand.sendEmptyMessage(102);
                    } else {
                        // A category not yet cached is fetched from page 1.
                        loadData();
                    }
                    ((BaseAdapter) hlv.getAdapter()).notifyDataSetChanged();
                    posin = position;

                }
            });
            list = new ArrayList<PlamReadingListModel>();
            listType = new ArrayList<PlamreadingTypeModel>();
            listBanner = new ArrayList<Banner>();
            hmap = new HashMap<String, List<PlamReadingListModel>>();
            // The dialog is dismissed when message 102 arrives.
            loadingActivity.showDialog(getActivity());
            loadTypeList();
            // The VIP share title is fetched only when member info is present.
            if (FrameUtilClass.publicMemberInfo != null){
                getTitle();
            }
            loadData1();
            loadData();
        } else {
            isRefresh = false;
        }
        // A reused view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    /**
     * 分类列表
     */
    private void loadTypeList() {
        // When the server returns categories, an entry with type id "0" is put first so it matches
        // the initial typeid; message 104 is sent only for a non-empty result.
        new Thread(() -> {
            listType = PlamReadingNetwork.getTypeList();
            if (listType != null && !(listType.size() == 0)) {
                PlamreadingTypeModel el = new PlamreadingTypeModel();
                el.setName("全部");
                el.setTypeid("0");
                listType.add(0, el);
                hand.sendEmptyMessage(104);
            }
        }).start();

    }
    /**
     * Always loads page 1; used for the first load, for switching tabs and for pull-to-refresh.
     */
    private void loadData() {
        loadData(1);
    }
    private void loadData(final int page) {
        // page is set before the thread starts, so the handler compares the requested page against
        // pageCountMap.
        this.page = page;
        new Thread(() -> {
            if (NewsFragment.this.page == 1) {
                // Page 1 replaces whatever was cached for the category.
                hmap.put(typeid, PlamReadingNetwork.getList(typeid, searchKey, avg, NewsFragment.this.page));
                hand.sendEmptyMessage(102);
            } else {
                final List<PlamReadingListModel> more = PlamReadingNetwork.getList(typeid, searchKey, avg, NewsFragment.this.page);
                final List<PlamReadingListModel> cached = hmap.get(typeid);
                // The append is posted to the main thread before message 103 is queued, so the
                // rows are in the list before the adapter is notified.
                hand.post(() -> cached.addAll(more));
                hand.sendEmptyMessage(103);
            }
        }).start();
    }
    /**
     * Fetches the banner list and hands it to message 108.
     */
    private void loadData1() {
        new Thread(() -> {
            listBanner = BannerNetwork.getIndexList();
            hand.sendEmptyMessage(108);
        }).start();

    }
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment, the
     * main thread.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    xlv.stopRefresh();
                    // For example, with a page count of 3, load-more stays on at page 1 and turns
                    // off once page reaches 3.
                    xlv.setPullLoadEnable(pageCountMap.containsKey(typeid) && pageCountMap.get(typeid) > page);
                    if (hmap.size() > 0) {
                        // The adapter gets both the banners and the current category's rows.
                        fapter = new PlamReadingListAdapter(listBanner, hmap.get(typeid), getActivity());
                        xlv.setAdapter(fapter);
                    }
                    loadingActivity.cancelDialog();
                    break;
                case 103:
                    xlv.stopLoadMore();
                    xlv.setPullLoadEnable(pageCountMap.containsKey(typeid)&&pageCountMap.get(typeid) > page);
                    // fapter stays null until a 102 message has created it.
                    if (fapter != null) {
                        fapter.notifyDataSetChanged();
                    }
                    break;
                case 104:
                    if (listType.size() > 0) {
                        showType();
                    }
                    break;
                case 108:
                    // A null or empty banner result becomes a single item, so the carousel always
                    // has at least one page.
                    if (listBanner == null) {
                        listBanner = new ArrayList<Banner>();
                    }
                    if (listBanner.size() == 0) {
                        Banner b = new Banner();
                        b.setThumb("");
                        listBanner.add(b);
                    }
                    List<String> imgesUrl = new ArrayList<String>();
                    for (int i = 0; i < listBanner.size(); i++) {
                        imgesUrl.add(listBanner.get(i).getThumb());
                    }
                    // Each page shows the same image while it loads and if it fails.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.noimg_450)
                            .error(R.mipmap.noimg_450);
                    banner1.setData(imgesUrl, null);
                    banner1.loadImage((banner, model, view, position) ->
                            Glide.with(NewsFragment.this).
                                    load(imgesUrl.get(position)).apply(options).into((ImageView) view));
                    banner1.setOnItemClickListener((banner, model, view, position) -> {
                        Intent intent = new Intent(getActivity(), WebViewBannerActivity.class);
                        // Banners without a URL ignore clicks.
                        if (listBanner.get(position).getUrl() == null) {
                            return;
                        }
                        // Banners pointing at this fixed column page need a logged-in member; the
                        // member's share type and user id are appended, and the title comes from
                        // xinModel.
                        if (listBanner.get(position).getUrl().contains("http://app.banner-host.example/index.php?m=column&c=index&a=index")) {
                            if (FrameUtilClass.publicMemberInfo != null) {
                                // A share type of "1" sends share_type=1; any other value sends
                                // share_type=2.
                                if (!FrameUtilClass.publicMemberInfo.getShare_type().equals("1")){
                                    intent.putExtra("url", listBanner.get(position).getUrl() + "&share_type=2&user_id="
                                            +FrameUtilClass.publicMemberInfo.getUserid());
                                    intent.putExtra("title",xinModel.getShare_parent());
                                    getActivity().startActivity(intent);}else {
                                    intent.putExtra("url", listBanner.get(position).getUrl() + "&share_type=1&user_id="
                                            +FrameUtilClass.publicMemberInfo.getUserid());
                                    intent.putExtra("title",xinModel.getShare_parent());
                                    getActivity().startActivity(intent);}

                            }else  {
                                // Without member info the login screen opens instead.
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }else {
                            // Other banners open their URL with their keywords as the page title.
                            intent.putExtra("url", listBanner.get(position).getUrl());
                            intent.putExtra("title", listBanner.get(position).getKeywords());
                            getActivity().startActivity(intent);
                        }
                    });

                    break;


            }
        }
    };
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only for a view that was just inflated.
        if (isRefresh) {
            loadData1();
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row click opens the detail screen with the row's id, title and thumbnail.
        PlamReadingListModel plamReadingListModel = (PlamReadingListModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), PlamReadingInfoActivity.class);
        intent.putExtra("pmid", plamReadingListModel.getId());
        intent.putExtra("title", plamReadingListModel.getTitle());
        intent.putExtra("thumb", plamReadingListModel.getThumb());
        startActivity(intent);
    }

    /**
     * 展示分类列表
     */
    private void showType() {
        // The tag keeps only the text view; the selection line is looked up again on every call.
        hlv.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv;
                TextView selLine;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.plam_reading_type_text_big, null);
                    tv = (TextView) convertView.findViewById(R.id.tv_plamreading_typeText);
                    selLine = (TextView) convertView.findViewById(R.id.select_line);
                    convertView.setTag(tv);
                } else {
                    tv = (TextView) convertView.getTag();
                    selLine = (TextView) convertView.findViewById(R.id.select_line);
                }
                // A position past the end of listType returns the view unchanged.
                if (listType.size() <= position) {
                    return convertView;
                }
                PlamreadingTypeModel obj = listType.get(position);
                tv.setText(obj.getName());
                // The highlighted tab gets blue text and a visible underline; the others get black
                // text and a hidden line.
                if (posin == position) {
                    tv.setTextColor(getResources().getColor(R.color.general_back_blue));
                    selLine.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.general_black));
                    selLine.setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return listType.get(position);
            }

            @Override
            public int getCount() {
                return listType == null ? 0 : listType.size();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page, which the loader appends to the cached list.
        loadData(page + 1);
    }

    @Override
    protected void initHandler() {

    }
    /* 获取VIP分享标题
   */
    private void getTitle(){
        new Thread(() -> {
            // The fetched model supplies the title for the column banner's web page.
            xinModel = BannerNetwork.getTitle();
        }).start();
    }
    /**
     * Being sticky, this also receives the last GetTitleEvent posted before registration, and it
     * refetches the title only when member info exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getT(GetTitleEvent event){
        if (FrameUtilClass.publicMemberInfo != null){
            getTitle();}
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
