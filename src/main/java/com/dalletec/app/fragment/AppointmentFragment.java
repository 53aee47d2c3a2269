/*
 * Shows a steward's appointment certificate. The certificate image URL comes from the fragment's
 * arguments under cert_avatar, while the name and certificate number are read from the hosting
 * activity's intent extras. So the fragment needs both its arguments and an activity launched with
 * name and cert_no.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.widget.WebImageView;

/**
 * 管家聘书：聘书图片（参数cert_avatar），以及团队界面收到的姓名和聘书编号
 */
public class AppointmentFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_appointment, container, false);
        WebImageView wiv_cert_avatar = rootView.findViewById(R.id.wiv_cert_avatar);
        TextView tv_cert_name = rootView.findViewById(R.id.tv_cert_name);
        TextView tv_cert_no = rootView.findViewById(R.id.tv_cert_no);
        // getArguments must be non-null here, so the fragment has to be created with a bundle.
        wiv_cert_avatar.setImageWithURL(getActivity(), getArguments().getString("cert_avatar"), R.mipmap.noimg_370);
        Intent intent = getActivity().getIntent();
        // A missing extra is concatenated as the text null after the label.
        tv_cert_name.setText("姓名：" + intent.getStringExtra("name"));
        tv_cert_no.setText("聘书编号：" + intent.getStringExtra("cert_no"));
        return rootView;
    }
}
