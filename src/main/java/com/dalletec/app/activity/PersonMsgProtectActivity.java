/*
 * Displays a fixed personal-information list inside a BaseActivity screen. onCreate inflates the
 * layout, initUI writes the text into its TextView, and then the screen title is set. The text
 * lists eleven items, each with its collection purpose, its information type and how it is
 * collected.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;

public class PersonMsgProtectActivity extends BaseActivity implements View.OnClickListener {

    private TextView content;

    /**
     * Shown exactly as written. Entries are separated by blank lines and numbered by hand, so
     * inserting an item means renumbering the ones after it.
     */
    private String zhengce = "1、头像\n" +
            "收集目的：用于用户使用应用的头像标识进行展示\n" +
            "信息类型：个人基础信息\n" +
            "收集方式：用户在注册应用时填写\n" +
            "\n" +
            "2、手机号\n" +
            "收集目的：用于用户使用应用的用户名标识进行展示、协助进行用户的密码找回功能\n" +
            "信息类型：个人基础信息\n" +
            "收集方式：用户在注册应用时填写\n" +
            "\n" +
            "3、昵称\n" +
            "收集目的：用于用户使用应用的昵称标识进行展示\n" +
            "信息类型：个人基础信息\n" +
            "收集方式：用户在注册应用时填写\n" +
            "\n" +
            "4、地区\n" +
            "收集目的：用于用户使用应用的标识地区进行展示，便于后台统计用户的使用地区\n" +
            "信息类型：个人基础信息\n" +
            "收集方式：用户在个人信息界面点击地区进行填写（非必填）\n" +
            "\n" +
            "5、邮箱\n" +
            "收集目的：用于用户使用应用的邮箱标识进行展示，便于后台向用户发送必要的邮件信息\n" +
            "信息类型：个人基础信息\n" +
            "收集方式：用户在个人信息界面点击地区进行填写（非必填）\n" +
            "\n" +
            "\n" +
            "6、设备型号\n" +
            "收集目的：用户设备型号，针对性的对设备调优\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用直播课堂时收集\n" +
            "\n" +
            "7、操作系统版本\n" +
            "收集目的：用户设备的操作系统，并针对系统进行调优\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用直播课堂时收集\n" +
            "\n" +
            "8、唯一设备标识符（IMEI/MAC/Android ID/IDFA/OpenUDID/GUID/SIM卡IMSI/地理位置）\n" +
            "收集目的：用户生成的用户唯一标识符，并针对性的进行设备调优，对应用内资讯分享和应用的推广分享\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用直播课堂或者进行应用内分享操作时收集\n" +
            "\n" +
            "9、IP地址\n" +
            "收集目的：用户的IP地址，针对性进行网络调优\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用直播课堂时收集\n" +
            "\n" +
            "10、网络类型\n" +
            "收集目的：根据不同网络类型，给用户进行使用提示\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用直播课堂时收集\n" +
            "\n" +
            "11、用户行为日志\n" +
            "收集目的：用于解决用户使用中的异常问题\n" +
            "信息类型：设备信息\n" +
            "收集方式：在用户使用应用的过程中应用闪退崩溃时收集";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_msg_protect);
        initUI();
        setActivityTitle("用户个人信息清单");
    }

    /**
     * Must run after setContentView, because findViewById looks up per_msg_content in the layout
     * that call inflates.
     */
    public void initUI() {
        content = (TextView) findViewById(R.id.per_msg_content);
        content.setText(zhengce);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void rightButton_click(View v) {

    }
}
