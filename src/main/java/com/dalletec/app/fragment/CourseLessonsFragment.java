/*
 * Shows the lesson list of one course and reports row taps and scroll position to the host
 * activity. The first onCreateView inflates and caches the view, wires the list listeners and
 * reads the "courseid" argument; later calls detach and return the same view. onActivityCreated
 * starts a load only after a fresh inflate. A worker thread fetches the lessons into the shared
 * list field and posts message 102, and the handler then binds the adapter or shows the error
 * text. Casts to BaseActivity, CourseDetailActivity and TopContentBaseActivity require the host
 * activity to be of each of those types.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.CoursePlayerActivity;
import com.dalletec.app.activity.TopContentBaseActivity;
import com.dalletec.app.adapter.CourseLessonsAdapter;
import com.dalletec.app.model.CourseLessonsModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.io.Serializable;
import java.util.List;

/**
 * 课程目录
 */

public class CourseLessonsFragment extends BaseFragment {
    /**
     * Cached root view; it outlives onDestroyView, so the layout is inflated only once per
     * fragment instance.
     */
    private View rootviView;
    private ListView lv_lessons_listview;
    /**
     * True only on the onCreateView call that inflated the view; onActivityCreated reads it to
     * decide whether to fetch.
     */
    private boolean isRefresh = false;
    private CourseLessonsAdapter capter;
    /**
     * Written by the loader thread and then read on the main thread by the handler, the click
     * listener and paly; null until the first load has returned.
     */
    private List<CourseLessonsModel> list;
    private String courseid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to the container of an earlier view cycle, and
        // Android throws IllegalStateException when a view with a parent is added again, so reuse
        // first detaches it.
        if (rootviView == null) {
            isRefresh = true;
            rootviView = inflater.inflate(R.layout.fragment_course_lessons,container,false);
            findViewId();
            registerListener();
           // The fragment must be created with an arguments bundle, since getArguments() returns
           // null otherwise and this call fails.
           courseid =getArguments().getString("courseid");
        } else {
            isRefresh = false;
            ViewGroup parent = (ViewGroup) rootviView.getParent();
            if (parent != null) {
                parent.removeView(rootviView);
            }
        }
        return rootviView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reusing the cached view keeps the list that is already shown, so no second request is
        // made.
        if(isRefresh){
            loadData();
        }
    }

    private void findViewId() {
      lv_lessons_listview=  rootviView.findViewById(R.id.lv_lessons_listview);
    }

    private void registerListener() {
       COnItemClickListener listener = new COnItemClickListener();
        lv_lessons_listview.setOnItemClickListener(listener);
        lv_lessons_listview.setOnScrollListener(new COnScrollListener());
    }

    private void loadData() {
        // The token is read on the main thread before the worker starts, so the thread never
        // touches the activity.
        final String token =((BaseActivity) getActivity()).getSchoolToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call appends error text to this buffer; the handler treats an empty
                // buffer as success.
                StringBuffer msg = new StringBuffer();
                list = MicroClassNetwork.getCourseLessons(token, courseid, msg);
                Message m = new Message();
                m.obj = msg;
                // Code 102 selects the bind-or-toast branch of the handler.
                m.what = 102;
                hand.sendMessage(m);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so worker
     * results are handled there rather than on the worker.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 102:
                    // On success the adapter wraps the list assigned by the worker, which is
                    // visible here because sendMessage orders the write before this read.
                    if (FrameUtilClass.isEmptySb(msg.obj)) {
                        capter = new CourseLessonsAdapter(getActivity(),list);
                        lv_lessons_listview.setAdapter(capter);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }


                    // The pay button is enabled on both outcomes, so a failed lesson load does not
                    // keep payment blocked.
                    CourseDetailActivity.btn_classDetail_pay.setEnabled(true);
                    break;
                case 103:
                    if (!FrameUtilClass.isEmptySb(msg.obj)) {
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Passes the whole list as one extra, so the cast requires the list returned by the network
     * call to be Serializable, with i as the index of the lesson to start from.
     */
    public void paly(int i){
        startActivity(new Intent(getActivity(), CoursePlayerActivity.class).putExtra("CourseLessonsModel",(Serializable)list).
                putExtra("currentDrama",i).putExtra("courseid",courseid));
    }
    /**
     * Rows exist only once the adapter has been set from a loaded list, so list is non-null when a
     * row can be tapped.
     */
    class COnItemClickListener  implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
             ((CourseDetailActivity) getActivity()).onplay(i,list.get(i).getFree());
        }
    }

    class COnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Runs on every scroll change; for example, firstVisibleItem 0 reports true and 3 reports
         * false.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ((TopContentBaseActivity) getActivity()).setListFirst(firstVisibleItem == 0);//判断listView是否滚动到顶部
        }
    }
}
