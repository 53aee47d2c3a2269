/*
 * Shows the detail of one course: a collapsible overview text, a collapsible teacher section, a
 * short list of reviews and a short list of questions, with links to the full review and question
 * screens. The first call to onCreateView reads courseid, type and a MicroClassListModel from the
 * arguments and fills the teacher and overview text from that model. It then starts two background
 * requests: getevaluation, which fetches reviews and posts message 102 with a status buffer, and
 * getQuestionList, which fetches questions and posts message 103. The Handler builds the list
 * adapters on the main thread. The static isRefresh flag lets onResume reload the reviews once
 * after it is set, and a type of "2" hides the review and question sections.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.CourseEvaluationActivity;
import com.dalletec.app.activity.CourseQuestionActivity;
import com.dalletec.app.activity.QuestionDetaliActivity;
import com.dalletec.app.adapter.CourseEvaluationAdapter;
import com.dalletec.app.adapter.CourseQuestionAdapter;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.QuestionListModel;
import com.dalletec.app.model.ReviewsModel;
import com.dalletec.app.model.TeacherModel;
import com.dalletec.app.network.CourseQuestionNetWork;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailFragment extends BaseFragment
{
    /**
     * Cached after the first inflate, so widgets, arguments and loaded lists are kept when the
     * view is recreated.
     */
    private View rootView;
    private RelativeLayout rl_courseDetail_gailan;//概览父布局
    private RelativeLayout rl_courseDetail_jiaoshi;//教师父布局
    private RelativeLayout rl_courseDetail_evaluation;//课程点评父布局
    private RelativeLayout rl_courseDetail_question;// 课程问答的父布局

    private ImageView iv_courseDetail_jiantou;//概览箭头
    private ImageView iv_courseDetail_jiantou2;//教师箭头

    private LinearLayout ll_courseDetail_jiaoshi;//教师下的布局

    ///概览控件
    private TextView tv_courseDetail_about;//概览详情

    //教师控件
    private RoundAngleImageView riv_courseDetail_teacherImage;//教师头像
    private TextView tv_courseDetail_teacherName;//教师姓名;
    private TextView tv_courseDetail_teacherDesc;//教师简介

    private MyListView mlv_courseDetail_evaluation;// 课程评价列表
    private MyListView mlv_courseDetail_question;// 课程问答列表

    /**
     * 刷新全局变量
     */
    public static boolean isRefresh;
    private String courseid;
    /**
     * Written by the review worker thread before it posts 102, then read by the handler for that
     * message.
     */
    private List<ReviewsModel> list;// 课程评价集合
    private String type;

    /**
     * Supplies the teacher data, the overview text and the id used for the review request and the
     * review screen.
     */
    MicroClassListModel microClassListModel;//课程详情的微课程model

    /**
     * 问答列表
     */
    private QuestionListModel questionListModel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // All setup runs only on the first inflate; later calls just detach the cached view and
        // return it.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_course_detail, container, false);
            findViewId();
            regitserListener();
            courseid = getArguments().getString("courseid");
            type = getArguments().getString("type");
            Log.i("courseid", courseid);
            microClassListModel = (MicroClassListModel) getArguments().getSerializable("microClassListModel");
            initViewData();
            // type is null-checked before the comparison; the value "2" hides the review and
            // question sections.
            if (type != null)
            {
                if (type.equals("2"))
                {
                    hideView();//教师页面隐藏评价和问答
                }
            }
            // Questions are requested whatever the type, even when the question section is hidden.
            getQuestionList();//获取问答列表
        } else
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // On the first resume after creation, isRefresh is normally false, so reviews are not
        // fetched twice; initViewData has already started that request.
        if (isRefresh)
        {
            getevaluation();//获取评价列表
            isRefresh = false;
        }
    }

    private void findViewId()
    {
        rl_courseDetail_gailan = (RelativeLayout) rootView.findViewById(R.id.rl_courseDetail_gailan);
        rl_courseDetail_jiaoshi = (RelativeLayout) rootView.findViewById(R.id.rl_courseDetail_jiaoshi);
        rl_courseDetail_evaluation = (RelativeLayout) rootView.findViewById(R.id.rl_courseDetail_evaluation);
        rl_courseDetail_question = (RelativeLayout) rootView.findViewById(R.id.rl_courseDetail_question);
        iv_courseDetail_jiantou = (ImageView) rootView.findViewById(R.id.iv_courseDetail_jiantou);
        iv_courseDetail_jiantou2 = (ImageView) rootView.findViewById(R.id.iv_courseDetail_jiantou2);
        ll_courseDetail_jiaoshi = (LinearLayout) rootView.findViewById(R.id.ll_courseDetail_jiaoshi);

        riv_courseDetail_teacherImage = (RoundAngleImageView) rootView.findViewById(R.id.riv_courseDetail_teacherImage);
        tv_courseDetail_teacherName = (TextView) rootView.findViewById(R.id.tv_courseDetail_teacherName);
        tv_courseDetail_teacherDesc = (TextView) rootView.findViewById(R.id.tv_courseDetail_teacherDesc);
        tv_courseDetail_about = (TextView) rootView.findViewById(R.id.tv_courseDetail_about);
        mlv_courseDetail_evaluation = (MyListView) rootView.findViewById(R.id.mlv_courseDetail_evaluation);
        mlv_courseDetail_question = (MyListView) rootView.findViewById(R.id.mlv_courseDetail_question);
    }

    private void hideView()
    {
        rl_courseDetail_evaluation.setVisibility(View.GONE);
        rl_courseDetail_question.setVisibility(View.GONE);
    }

    private void regitserListener()
    {
        LOnClickListener lOnClickListener = new LOnClickListener();
        rl_courseDetail_gailan.setOnClickListener(lOnClickListener);
        rl_courseDetail_jiaoshi.setOnClickListener(lOnClickListener);
        rl_courseDetail_evaluation.setOnClickListener(lOnClickListener);
        rl_courseDetail_question.setOnClickListener(lOnClickListener);

        ItemOnClick itemOnClick = new ItemOnClick();
        mlv_courseDetail_question.setOnItemClickListener(itemOnClick);
    }

    /**
     * 初始化数据
     */
    private void initViewData()
    {
        if (microClassListModel != null)
        {
            // Only the first teacher is shown, and the overview text is filled only when at least
            // one teacher exists.
            if (microClassListModel.getTeachers().size() > 0)
            {
                TeacherModel currentModel = (TeacherModel) microClassListModel.getTeachers().get(0);
                Log.i("TeacherModel", microClassListModel.getTeachers().get(0).toString());
                //加载教师头像，姓名，头衔
                riv_courseDetail_teacherImage.setImageWithURL(getActivity(), currentModel.getAvatar());

                tv_courseDetail_teacherName.setText(currentModel.getTruename());
                tv_courseDetail_teacherDesc.setText(currentModel.getTitle());
                tv_courseDetail_about.setText(microClassListModel.getAbout());
            }
        }

        // The review request starts whether or not the model was passed in.
        getevaluation();//获取评价列表
    }

    /**
     * 显示评价列表和问答列表
     */
    private Handler hand = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {

            switch (msg.what)
            {
                case 102:
                    // If the fragment is no longer attached to an activity, the result is dropped
                    // rather than building views without a context.
                    if (getActivity() == null)
                    {
                        break;
                    }
                    // msg.obj is the status buffer from the review call. When
                    // FrameUtilClass.isEmptySb accepts it, the reviews are shown; otherwise its
                    // text is shown as a toast.
                    if (FrameUtilClass.isEmptySb(msg.obj))
                    {
                        // The adapter gets its own copy of list, so a later review request that
                        // reassigns list does not change the rows already shown.
                        List<ReviewsModel> list1 = new ArrayList<ReviewsModel>();
                        for (int i = 0; i < list.size(); i++)
                        {
                            list1.add(list.get(i));
                        }
                        CourseEvaluationAdapter courseEvaluationAdapter1 = new CourseEvaluationAdapter(list1, getActivity());
                        mlv_courseDetail_evaluation.setAdapter(courseEvaluationAdapter1);
                    } else
                    {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }

                    break;
                case 103:
                    // Message 103 is posted only after the worker has checked that getData() is
                    // non-null.
                    CourseQuestionAdapter adapter = new CourseQuestionAdapter(getActivity(), questionListModel.getData());
                    mlv_courseDetail_question.setAdapter(adapter);

                    break;
            }
        }

        ;
    };

    /**
     * 监听器
     */
    class LOnClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.rl_courseDetail_gailan:
                    // Each tap flips the overview text between GONE and VISIBLE and swaps the
                    // arrow icon to match: put_away when open, open when hidden.
                    if (tv_courseDetail_about.getVisibility() == View.GONE)
                    {
                        tv_courseDetail_about.setVisibility(View.VISIBLE);
                        iv_courseDetail_jiantou.setImageResource(R.mipmap.icon_put_away);
                    } else
                    {
                        tv_courseDetail_about.setVisibility(View.GONE);
                        iv_courseDetail_jiantou.setImageResource(R.mipmap.icon_open);
                    }

                    break;

                case R.id.rl_courseDetail_jiaoshi:
                    // Same toggle as the overview, applied to the teacher block and its own arrow.
                    if (ll_courseDetail_jiaoshi.getVisibility() == View.GONE)
                    {
                        ll_courseDetail_jiaoshi.setVisibility(View.VISIBLE);
                        iv_courseDetail_jiantou2.setImageResource(R.mipmap.icon_put_away);
                    } else
                    {
                        ll_courseDetail_jiaoshi.setVisibility(View.GONE);
                        iv_courseDetail_jiantou2.setImageResource(R.mipmap.icon_open);
                    }

                    break;

                case R.id.rl_courseDetail_evaluation:
                    /**
                     * 课程点评
                     */
                    getActivity().startActivity(new Intent(getActivity(), CourseEvaluationActivity.class).putExtra("courseId", microClassListModel.getId()).putExtra("activityName", "课程评价"));

                    break;

                case R.id.rl_courseDetail_question:
                    /**
                     * 课程问答
                     */
                    Intent questionIntent = new Intent(getActivity(), CourseQuestionActivity.class);

                    questionIntent.putExtra("courseId", courseid);
                    startActivity(questionIntent);
                    break;

            }

        }

    }

    /**
     * 加载评价列表(有网络)
     */
    private void getevaluation()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // Both buffers are out-parameters of getReviews; only statusMsg is passed on to
                // the handler.
                StringBuffer statusMsg = new StringBuffer();
                StringBuffer statusCode = new StringBuffer();
                // The request passes 0 and 3 along with the model's id. list is assigned before
                // the message is sent, so the handler sees the new list.
                list = MicroClassNetwork.getReviews(microClassListModel.getId(), 0, 3, statusMsg, statusCode);
                Message msg = new Message();
                msg.obj = statusMsg;
                msg.what = 102;
                hand.sendMessage(msg);
            }

        }).start();
    }

    //  获取课程下的问题列表

    /**
     * 获提问列表（有网络）
     */
    public void getQuestionList()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                StringBuffer sb = new StringBuffer();
                // Passes the result of getSchoolToken() and courseid, with "0" and "3" as string
                // arguments.
                questionListModel = CourseQuestionNetWork.getQusetionList(getSchoolToken(), courseid, "0", "3", sb);
                // When the response has no data list, no message is sent and the question list
                // stays as it was.
                if (questionListModel.getData() != null)
                    hand.sendEmptyMessage(103);
            }
        }).start();
    }

    /**
     * 条目的单击事件
     */
    class ItemOnClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position is used directly as an index into getData(), which matches the rows because
            // the adapter in case 103 is built from that same list.
            Intent intent = new Intent(getActivity(), QuestionDetaliActivity.class);
            intent.putExtra("courseId", courseid).
                    putExtra("threadId", questionListModel.getData().get(position).getId()).
                    putExtra("content", questionListModel.getData().get(position).getContent()).
                    putExtra("nickname", questionListModel.getData().get(position).getUser().getNickname()).
                    putExtra("mediumAvatar", questionListModel.getData().get(position).getUser().getMediumAvatar()).
                    putExtra("createdTime", questionListModel.getData().get(position).getCreatedTime());
            startActivity(intent);
        }
    }

}
