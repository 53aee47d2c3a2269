/*
 * Shows the detail screen for one course. It reads the course id, type and starting lesson from
 * the launching Intent and builds a ViewPager whose first page is the lessons list. It then loads
 * the course detail on a worker thread, which stores the result in microClassListModel and passes
 * an error buffer to sendMessage with code 102. The handler built in initHandler then adds the
 * detail page, fills the header views and turns the course's showstatus into the pay button's
 * text. courseType, currmentLessons and free are shared by that handler, onplay and the click
 * listener, so what the pay button does depends on the last load and the last lesson tap. Favorite
 * toggles follow the same worker-then-message path with codes 103 and 104.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.fragment.CourseDetailFragment;
import com.dalletec.app.fragment.CourseLessonsFragment;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页面
 */
public class CourseDetailActivity extends TopContentBaseActivity {

    /**mooc课程图片*/
    private WebImageView wiv_classDetail_image;
    /**课程名字*/
    private TextView tv_classDetail_name;
    /**课程价格*/
    private TextView tv_classDetail_price;
    /**评价星级*/
    private RatingBar rb_classDetail_rating;
    /**评价星级数据*/
    private TextView tv_classDetail_rating;
    /**学员数*/
    private TextView tv_courseDetail_studentNum;
    /**播放量*/
    private TextView tv_courseDetail_playNum;
    /**课程列表下画显示指示器*/
    private View v_courseDetail_keshi;
    /**课程说明下画显示指示器*/
    private View v_courseDetail_xiangqing;
    /**课程列表文本框*/
    private TextView tv_courseDetail_keshi;
    /**课程详情介绍文本框*/
    private TextView tv_courseDetail_xiangqing;
    /**购买按钮*/
    public static Button btn_classDetail_pay;
    /** 课程列表*/
    private LinearLayout ll_courseDetail_keshi;
    /**课程详情*/
    private LinearLayout ll_courseDetail_xiangqing;
    /**滑动显示的ViewPager*/
    private ViewPager vp_classDetail_fragment;
    /**评价 标签*/
    private ImageView iv_classDetail_evaluation;
    /**收藏 标签*/
    private ImageView iv_classDetail_collect;

    /**此课程的购买状态状态*/
    private int courseType=0;
    /** 当前课时是否免费（"1" 为免费）*/
    private String free="0";

    /**
     * Course id from the "courseid" extra; it is passed to both fragments, every network call and
     * every child screen opened from here.
     */
    private String courseid;
    /**
     * Assigned on the worker thread in loadData and read by the handler once message 102 arrives;
     * it stays null until a load returns a model, which is why onplayBtn and the collect click
     * check it.
     */
    private MicroClassListModel microClassListModel;
    private CFragmentPagerAdapter cpadpter;
    /**
     * Pager pages in order: index 0 is the lessons fragment added in initContent, index 1 the
     * detail fragment added after the first successful load. The adapter reads this list directly,
     * so the pager shows exactly the pages added so far.
     */
    private List<Fragment> listFragments;

    /**
     * Zero-based index of the lesson to play. The "lessons" extra is one-based, so "3" becomes 2,
     * and a missing or "0" value is clamped to 0. onplay overwrites it with the index a lesson tap
     * passes in.
     */
    private int currmentLessons = 0;
    /**
     * The initial "1" is replaced by getStringExtra in onCreate, so the value can be null there;
     * every use checks for null before comparing with "2".
     */
    private String type="1";
    //资料相关
    /**课程资料列表*/
    private LinearLayout ll_courseDetail_ziliao;
    /**课程资料列表 下划线*/
    private View v_courseDetail_ziliao;
    /**课程资料*/
    private TextView tv_courseDetail_ziliao;

    /**
     * Question icon; tapping it opens QuestionActivity with request code 112, whose 112 result
     * refreshes the detail fragment's question list.
     */
    private ImageView tv_classDetail_qu;//提问标签


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views are looked up before type "2" hides icons and before
        // listeners are set, and initContent creates listFragments before loadData, because the
        // 102 handler reads listFragments.size().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        setActivityTitle("课程详情");
        courseid = getIntent().getStringExtra("courseid");
        type = getIntent().getStringExtra("type");
        // An empty course id shows a toast and closes the screen.
        if(FrameUtilClass.isEmpty(courseid)){
            showToast("所选课程无效！");
            finish();
        }
        // Example: a "lessons" extra of "1" gives 0 after the decrement, which the clamp below
        // keeps at 0.
        currmentLessons = FrameUtilClass.parseInt(getIntent().getStringExtra("lessons"));
        currmentLessons--;
        if(currmentLessons<0)
            currmentLessons =0;
        findViewId();
        // Type "2" hides the evaluation, collect and question icons; INVISIBLE keeps their space
        // in the layout.
        if(type!=null && type.equals("2")){
            iv_classDetail_evaluation.setVisibility(View.INVISIBLE);
            iv_classDetail_collect.setVisibility(View.INVISIBLE);
            tv_classDetail_qu.setVisibility(View.INVISIBLE);
        }
        regitsterListener();
        initContent();
        // The loading dialog opened here is cancelled by the 102 handler, whether the load
        // succeeded or failed.
        loadingActivity.showDialog(this);
        loadData();
    }

    /**
     * Left empty, so this callback does nothing on this screen.
     */
    @Override
    public void rightButton_click(View v) {

    }

    /**
     * 获取 视图id
     */
    private void findViewId() {
        wiv_classDetail_image = (WebImageView) findViewById(R.id.wiv_classDetail_image);
        tv_classDetail_name = (TextView) findViewById(R.id.tv_classDetail_name);
        tv_classDetail_price = (TextView) findViewById(R.id.tv_classDetail_price);

        tv_courseDetail_studentNum = (TextView) findViewById(R.id.tv_courseDetail_studentNum);

        v_courseDetail_keshi = (View) findViewById(R.id.v_courseDetail_keshi);
        v_courseDetail_xiangqing = (View) findViewById(R.id.v_courseDetail_xiangqing);

        tv_courseDetail_keshi = (TextView) findViewById(R.id.tv_courseDetail_keshi);
        tv_courseDetail_xiangqing = (TextView) findViewById(R.id.tv_courseDetail_xiangqing);

        ll_courseDetail_keshi = (LinearLayout) findViewById(R.id.ll_courseDetail_keshi);
        ll_courseDetail_xiangqing = (LinearLayout) findViewById(R.id.ll_courseDetail_xiangqing);

        vp_classDetail_fragment = (ViewPager) findViewById(R.id.vp_classDetail_fragment);
        // animView is not declared in this class; here it is set to the ll_classdetail_topContent
        // layout.
        animView = (LinearLayout) findViewById(R.id.ll_classdetail_topContent);
        // The pay button field is static, so this assignment replaces the reference shared by
        // every instance of the activity.
        btn_classDetail_pay = (Button) findViewById(R.id.btn_classDetail_pay);
        iv_classDetail_collect = (ImageView) findViewById(R.id.iv_classDetail_collect);
        iv_classDetail_evaluation = (ImageView) findViewById(R.id.iv_classDetail_evaluation);
        rb_classDetail_rating = (RatingBar) findViewById(R.id.rb_classDetail_rating);
        tv_classDetail_rating = (TextView) findViewById(R.id.tv_classDetail_rating);
        tv_courseDetail_playNum = (TextView) findViewById(R.id.tv_courseDetail_playNum);

        //右侧；课程资料
        ll_courseDetail_ziliao = (LinearLayout) findViewById(R.id.ll_courseDetail_ziliao);
        tv_courseDetail_ziliao = (TextView) findViewById(R.id.tv_courseDetail_ziliao);
        v_courseDetail_ziliao = (View) findViewById(R.id.v_courseDetail_ziliao);

        tv_classDetail_qu  = (ImageView) findViewById(R.id.iv_classDetail_qu);
    }

    /**
     * 注册监听器
     */
    private void regitsterListener() {
        // A single listener serves every clickable view; its onClick dispatches on the view id.
        COnClickListener listener = new COnClickListener();
        ll_courseDetail_keshi.setOnClickListener(listener);
        ll_courseDetail_xiangqing.setOnClickListener(listener);
        ll_courseDetail_ziliao.setOnClickListener(listener);
        btn_classDetail_pay.setOnClickListener(listener);
        iv_classDetail_evaluation.setOnClickListener(listener);
        iv_classDetail_collect.setOnClickListener(listener);
        tv_classDetail_qu.setOnClickListener(listener);
        // Page changes recolor the tab headers, so a swipe and a tap on a tab leave the same tab
        // highlighted.
        vp_classDetail_fragment.setOnPageChangeListener(new COnPageChangeListener());
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call writes any error text into sb; an empty buffer means success,
                // which the handler tests with isEmptySb.
                StringBuffer sb = new StringBuffer();
                // Runs again from onActivityResult on result 111, so a reload replaces the model
                // and refreshes the header without adding another detail page.
                microClassListModel = MicroClassNetwork.getCourseDetail(getSchoolToken(),courseid, sb);
                sendMessage(102,sb);
            }
        }).start();

    }

    /**
     * 初始化  vp
     */
    private void initContent() {
        // Only the lessons page exists at first; the detail page needs the loaded model and is
        // appended by the 102 handler.
        listFragments = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();
        bundle.putString("courseid", courseid);

        CourseLessonsFragment courseLessonsFragment = new CourseLessonsFragment();
        courseLessonsFragment.setArguments(bundle);
        listFragments.add(courseLessonsFragment);

        // The adapter reads listFragments on each query, so notifyDataSetChanged is enough to show
        // pages appended later.
        cpadpter = new CFragmentPagerAdapter(getSupportFragmentManager());
        vp_classDetail_fragment.setAdapter(cpadpter);
    }


    /**
     * 课程列表 被选中
     */
    private  void  lessonsSeleted(){
        // Each of the three selection methods paints one tab's underline and text blue and the
        // other two grey, so exactly one tab looks selected.
        v_courseDetail_keshi.setBackgroundResource(R.color.general_back_blue);
        tv_courseDetail_keshi.setTextColor(getResources().getColor(R.color.general_back_blue));

        v_courseDetail_xiangqing.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_xiangqing.setTextColor(getResources().getColor(R.color.general_back_grey_b2));
        //课程资料
        v_courseDetail_ziliao.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_ziliao.setTextColor(getResources().getColor(R.color.general_back_grey_b2));
    }

    /**
     * 课程简概 被选择
     */
    private void DetailSeleted(){
        v_courseDetail_keshi.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_keshi.setTextColor(getResources().getColor(R.color.general_back_grey_b2));

        v_courseDetail_xiangqing.setBackgroundResource(R.color.general_back_blue);
        tv_courseDetail_xiangqing.setTextColor(getResources().getColor(R.color.general_back_blue));
        //课程资料
        v_courseDetail_ziliao.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_ziliao.setTextColor(getResources().getColor(R.color.general_back_grey_b2));
    }

    /**
     * 课程资料 被选择
     */
    private void ZiLiaoSeleted(){
        v_courseDetail_keshi.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_keshi.setTextColor(getResources().getColor(R.color.general_back_grey_b2));

        //灰色 标签
        v_courseDetail_xiangqing.setBackgroundResource(R.color.general_back_grey_b2);
        tv_courseDetail_xiangqing.setTextColor(getResources().getColor(R.color.general_back_grey_b2));
        //蓝色
        v_courseDetail_ziliao.setBackgroundResource(R.color.general_back_blue);
        tv_courseDetail_ziliao.setTextColor(getResources().getColor(R.color.general_back_blue));
    }


    private CourseDetailFragment courseDetailFragment;//课程详情

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode: child screens return 111 to reload the
        // course detail and 112 to refresh the detail fragment's question list.
        switch (resultCode){
            case 111://重新加载（重新购买）
                loadData();
                break;
            case 112://重新加载
                // The detail fragment exists only after a successful load, so a 112 result before
                // then does nothing.
                if(courseDetailFragment != null)
                    courseDetailFragment.getQuestionList();
                break;
        }
    }

    @Override
    protected void initHandler() {
        // Handles result codes posted by the worker threads: 102 for the course load, 103 for
        // favorite and 104 for unfavorite.
        hand = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 102://加载课程详情数据
                        loadingActivity.cancelDialog();
                        // An empty buffer means success; otherwise the buffer text is shown as the
                        // error toast.
                        if(FrameUtilClass.isEmptySb(msg.obj)){
                            if(microClassListModel!=null){
                                // The list holds 2 pages after the first success, so a reload
                                // triggered by result 111 updates the header but does not add a
                                // second detail page.
                                if(listFragments.size() < 2){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseid", courseid);
                                    bundle.putSerializable("microClassListModel", microClassListModel);
                                    courseDetailFragment = new CourseDetailFragment();
                                    if(type != null && type.equals("2"))
                                        bundle.putString("type", type);
                                    courseDetailFragment.setArguments(bundle);
                                    listFragments.add(courseDetailFragment);
                                    // Tells the pager that a page was appended to the list it
                                    // reads.
                                    cpadpter.notifyDataSetChanged();//告诉vp 已经变化
                                }
                                wiv_classDetail_image.setImageWithURL(CourseDetailActivity.this, microClassListModel.getLargePicture());
                                tv_classDetail_name.setText(microClassListModel.getTitle());
                                tv_courseDetail_studentNum.setText(microClassListModel.getStudentNum());
                                tv_courseDetail_playNum.setText(String.format("播放%s次", microClassListModel.getHitNum()));
                                String price = microClassListModel.getPrice();
                                // Example: a price of "99" shows "￥99" in red, while "0" shows 免费
                                // in green.
                                if(FrameUtilClass.parseDouble(price)>0){
                                    tv_classDetail_price.setTextColor(getResources().getColor(R.color.general_red));
                                    price = "￥"+price;
                                }else{
                                    tv_classDetail_price.setTextColor(getResources().getColor(R.color.general_green));
                                    price = "免费";
                                }
                                tv_classDetail_price.setText(price);
                                // showstatus becomes the index into the pay button text array in
                                // payBtnShowText and selects the branch in onplayBtn.
                                courseType = FrameUtilClass.parseInt(microClassListModel.getShowstatus());
                                // Only the exact string "true" marks the course as favorited; any
                                // other value, including null, leaves the icon unselected.
                                iv_classDetail_collect.setSelected("true".equals(microClassListModel.getUserFavorited()));
                                double ratingD = FrameUtilClass.parseDouble(microClassListModel.getRating());
                                // A rating of 0 or below is shown as 5 stars; for example "3.5"
                                // shows 3.5, while "0" shows 5.0 on both the bar and the label.
                                if(ratingD<=0){
                                    ratingD = 5;
                                }
                                rb_classDetail_rating.setRating((float) ratingD);
                                tv_classDetail_rating.setText(""+ratingD);
                                // Runs last, because the button text depends on courseType set a
                                // few lines above.
                                payBtnShowText();//设置按钮显示文本的逻辑；
                            }
                        }else{
                            showToast(msg.obj.toString());
                        }
                        break;
                    case 103://收藏课程
                        if(FrameUtilClass.isEmptySb(msg.obj)){
                            // Updating the model as well as the icon means the next tap on collect
                            // sends an unfavorite request.
                            microClassListModel.setUserFavorited("true");
                            iv_classDetail_collect.setSelected(true);
                        }else{
                            showToast(msg.obj.toString());
                        }
                        break;
                    case 104://取消收藏课程
                        if(FrameUtilClass.isEmptySb(msg.obj)){
                            microClassListModel.setUserFavorited("false");
                            iv_classDetail_collect.setSelected(false);
                        }else{
                            showToast(msg.obj.toString());
                        }
                        break;
                }
            }
        };
    }

    //设置按钮显示文本的逻辑；
    private void payBtnShowText() {
        // A status of -1 only shows a toast and leaves the button text as it was.
        if(courseType==-1){
            showToast("此课程异常，无法查看详情");
            return;
        }
        // courseType indexes this array, so 0 gives 不可购买, 3 gives 重新购买 and 6 gives 立即购买;
        // onplayBtn's cases use the same numbering.
        String[] b = new String[]{"不可购买","登录学习","实名认证","重新购买","会员过期","立即观看","立即购买","限制观看"};
        btn_classDetail_pay.setText(b[courseType]);
        // In the watching state a start lesson past the first changes the text; for example a
        // "lessons" extra of "3" gives currmentLessons 2 and shows 继续学习.
        if(courseType==5&&currmentLessons>0){
            btn_classDetail_pay.setText("继续学习");
        }
    }

    /**
     * Stores the tapped lesson index and its free flag, then clicks the pay button so the same
     * checks in COnClickListener and the same courseType switch decide what happens.
     */
    public void onplay( int lessons,String free){
        this.currmentLessons = lessons;
        this.free = free;
        btn_classDetail_pay.performClick();
    }

    public  void onplayBtn(){
        Log.i("rebuy",""+courseType);

        // With no loaded model or no publicMemberInfo, nothing happens unless courseType is 5, so
        // the watching state can still play.
        if((microClassListModel == null || FrameUtilClass.publicMemberInfo == null) && courseType!=5)
            return;
        switch (courseType) {
            case 0://不可购买
                showToast("此课程未对外开放，请选择其它课程学习");
                break;
            case 1://登录学习
                startActivity(new Intent(this,LoginActivity.class));
                break;
            case 2://实名认证
                showToast("请用电脑登录网校进行实名认证后观看此课程");
                break;
            // Opens the payment screen with rebuy set, under request code 111; a 111 result then
            // reloads the course detail.
            case 3://重新购买
                Log.i("rebuy","0");
                if (microClassListModel != null) {
                    startActivityForResult(new Intent(this, PayCourseActivity.class)
                                    .putExtra("name", microClassListModel.getTitle())
                                    .putExtra("price", microClassListModel.getPrice())
                                    .putExtra("youxiaoqi", microClassListModel.getExpiryDay())
                                    .putExtra("courseId", courseid)
                                    .putExtra("thumb", microClassListModel.getMiddlePicture()).putExtra("rebuy", true),
                            111
                    );
                }

                break;
            case 4://会员过期
                showToast("请用电脑登录网校进行会员续费后观看此课程");
                break;
            case 6://立即购买
                // In the buy state a lesson flagged free ("1") plays at once through the lessons
                // fragment instead of opening payment.
                if(free.equals("1")){
                    ((CourseLessonsFragment)listFragments.get(0)).paly(currmentLessons);
                }else {
                    if (microClassListModel != null) {
                        startActivityForResult(new Intent(this, PayCourseActivity.class).putExtra("name", microClassListModel.getTitle()).putExtra("price", microClassListModel.getPrice()).putExtra("youxiaoqi", microClassListModel.getExpiryDay()).putExtra("courseId", courseid).putExtra("thumb", microClassListModel.getMiddlePicture()),
                                111);
                    }
                }

                break;
            case 5://立即观看
                Log.i("Application","播放："+currmentLessons);
                ((CourseLessonsFragment)listFragments.get(0)).paly(currmentLessons);
                break;
        }
    }
    //课程详情 滑动功能适配器
    private class CFragmentPagerAdapter extends FragmentPagerAdapter{
        public CFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int index) {
            // Returns the fragment at that position of listFragments, which holds the lessons page
            // and, after the first successful load, the detail page.
            return listFragments.get(index);
        }
        @Override
        public int getCount() {
            // Reports the list's current size, so the pager gains a page only once the detail
            // fragment is appended.
            return listFragments == null ? 0 : listFragments.size();
        }
    }
    //课程详情 界面点击监听器
    private class COnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.btn_classDetail_pay://购买
                    // In the watching state (5) the pay button plays at once; in every other state
                    // it falls through into default and must pass the isStartBingDing check first.
                    if(courseType==5){
                        onplayBtn();
                        break;
                    }
                    // 其它状态需先通过绑定检查
                default :
                    // Pay, evaluation, collect and question actions run only when isStartBingDing
                    // returns false; tab clicks have their own cases and skip this check.
                    if(!isStartBingDing()){
                        switch(view.getId()){
                            case R.id.btn_classDetail_pay://购买
                                onplayBtn();
                                break;
                            case R.id.iv_classDetail_evaluation://评价
                                startActivityForResult(
                                        new Intent(CourseDetailActivity.this,EvaluationSubmitActivity.class)
                                                .putExtra("courseId",courseid)
                                        ,111
                                );
                                break;
                            case R.id.iv_classDetail_collect://收藏
                                // microClassListModel is still null until the 102 load succeeds,
                                // so a tap on collect before then is ignored.
                                if (microClassListModel == null)
                                    break;
                                // Toggles against the model's current flag; the 103 or 104 handler
                                // updates the flag and icon only when the request reports no
                                // error.
                                boolean isFavorited = "true".equals(microClassListModel.getUserFavorited());
                                if (isFavorited) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StringBuffer sb = new StringBuffer();
                                            MicroClassNetwork.unFavoriteCourse(getSchoolToken(),courseid, sb);
                                            sendMessage(104,sb);
                                        }
                                    }).start();
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            StringBuffer sb = new StringBuffer();
                                            MicroClassNetwork.favoriteCourse(getSchoolToken(),courseid, sb);
                                            sendMessage(103,sb);
                                        }
                                    }).start();
                                }
                                break;
                            case R.id.iv_classDetail_qu:
                                startActivityForResult(
                                        new Intent(CourseDetailActivity.this,QuestionActivity.class)
                                                .putExtra("courseId",courseid)
                                        ,112
                                );
                                break;
                        }
                    }
                    break;
                case R.id.ll_courseDetail_keshi://课程列表
                    lessonsSeleted();
                    // Each tab header recolors itself and moves the pager to its own index: 0 for
                    // the lessons list, 1 for the detail page, 2 for materials.
                    vp_classDetail_fragment.setCurrentItem(0);
                    break;
                case R.id.ll_courseDetail_xiangqing://课程简概
                    DetailSeleted();
                    vp_classDetail_fragment.setCurrentItem(1);
                    break;
                case R.id.ll_courseDetail_ziliao://课程资料
                    ZiLiaoSeleted();
                    vp_classDetail_fragment.setCurrentItem(2);
                    break;
            }
        }
    }
    //监听滑动的变化
    private class COnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab colors in step with swipes; selecting page 1 also calls the inherited
            // setListFirst with true.
            switch (position) {
                case 0:
                    lessonsSeleted();
                    break;
                case 1:
                    DetailSeleted();
                    setListFirst(true);
                    break;
                case 2:
                    ZiLiaoSeleted();
                    break;
            }
        }

    }

}
