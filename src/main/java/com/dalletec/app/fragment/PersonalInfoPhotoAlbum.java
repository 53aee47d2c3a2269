/*
 * Shows a user's photo album in a grid with a header count. Unlike the diary fragment, each
 * onActivityCreated starts a new load, even when the cached root view is reused. loadData requests
 * page 1 with a page size of 10000 on a worker thread, stores the result in photoList and signals
 * the handler. The handler sets the header from the static recordcount and builds a fresh adapter
 * when the list is non-null.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.adapter.MyPhotoAdapter;
import com.dalletec.app.model.PhotoModel;
import com.dalletec.app.network.AskAnswerNetwork;

import java.util.List;

public class PersonalInfoPhotoAlbum extends Fragment {
    private String userid, nickName;
    private View rootView;
    private TextView tv_personalinfo_photo;
    private GridView gridview;
    private List<PhotoModel> photoList;
    private MyPhotoAdapter myPhotoAdapter;
    public static boolean isRefresh = false;
    public static int recordcount = 0;
    /**
     * Created at field init, so it runs on the thread that built the fragment; the worker writes
     * photoList before sending the 102 message.
     */
    private Handler hand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    tv_personalinfo_photo.setText("全部相册（" + recordcount + "）");
                    // A null result leaves the grid as it was, and only the header text is
                    // updated.
                    if (photoList != null) {
                        myPhotoAdapter = new MyPhotoAdapter(getActivity(), photoList);
                        gridview.setAdapter(myPhotoAdapter);
                    }
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and arguments are set up only on the first inflate; reuse skips them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personalinfo_photo, container, false);
            isRefresh = true;
            gridview = (GridView) rootView.findViewById(R.id.gridview);
            tv_personalinfo_photo = (TextView) rootView.findViewById(R.id.tv_personalinfo_photo);
            userid = getArguments().getString("userid");
            nickName = getArguments().getString("nickName");
        } else {
            isRefresh = false;
        }
        // 缓存的rootView需要判断是否已经被加过一次parent，如果有parent需要parent删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // A single request with page size 10000 at page 1 loads the album at once rather
                // than paging.
                photoList = AskAnswerNetwork.getExpertPhotoList(userid, 10000, 1);
                hand.sendEmptyMessage(102);
            }
        }).start();

    }
}
