/*
 * Shows a group's portrait, id, description and member list. loadData starts two background
 * threads: one fetches the group model and posts message 103 with an error buffer, the other reads
 * the member ids from the Hyphenate server, looks up their user records and posts 102. The handler
 * built in initHandler shows the header on 103 and binds the member list on 102, and the two
 * messages can arrive in either order. The glm and list fields are written by the threads and read
 * by the handler.
 */
package com.dalletec.app.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.GroupMembersAdapter;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.model.GroupListModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//圈子简介界面
public class AskAnswerGroupDetailActivity extends BaseActivity {

	//组件定义
	private MyListView mlv_group_memberList;//成员列表
	private TextView tv_group_idnumber,tv_group_desc;
	private RoundAngleImageView riv_group_portrait;

	@Override
	public void rightButton_click(View v) {

	}

	//数据定义
	private List<ChatHelpModel> list;
	private GroupMembersAdapter gmapter;
	private String groupHxid;
	private String title;
	private GroupListModel glm;//群聊信息

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askanswer_group_detail);

		//获取Intent传递过来的群聊人员的Groupid
		groupHxid=getIntent().getStringExtra("groupHxid");
		title=getIntent().getStringExtra("title");
		list=new ArrayList<ChatHelpModel>();

		setActivityTitle(title);
		findViewId();
		loadData();
	}

	/**
	 * 内容展示
	 */
	private void initContentShow() {
		riv_group_portrait.setImageWithURL(this,glm.getPic());
		tv_group_idnumber.setText(glm.getHxid());
		tv_group_desc.setText(glm.getContent());
	}

	/**
	 * 组件和id绑定
	 */
	private void findViewId() {
		mlv_group_memberList= (MyListView) findViewById(R.id.mlv_group_memberList);
		tv_group_idnumber= (TextView) findViewById(R.id.tv_group_idnumber);
		tv_group_desc= (TextView) findViewById(R.id.tv_group_desc);
		riv_group_portrait= (RoundAngleImageView) findViewById(R.id.riv_group_portrait);
	}

	//数据请求
	private void loadData() {
		loadingActivity.showDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb=new StringBuffer();
				// getGroupModel writes any error text into sb, and the handler treats an empty
				// buffer as success; glm is assigned here and read later by initContentShow.
				glm=AskAnswerNetwork.getGroupModel("1",groupHxid,sb);
				sendMessage(103,sb);
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//从服务器获取群聊信息
				EMGroup emg=null;
				try {
					// On a HyphenateException emg stays null, and 102 carries the error so the
					// loading dialog shown above is still cancelled.
					emg = EMClient.getInstance().groupManager().getGroupFromServer(groupHxid);
				} catch (HyphenateException e) {
					e.printStackTrace();
					sendMessage(102, new StringBuffer("获取群成员失败"));
				}
				// When the server call threw, emg stays null and no second 102 is sent.
				if (emg != null) {
					List<String> temp=emg.getMembers();
					StringBuffer sb=new StringBuffer();
					// Joins the ids with commas, for example members a, b, c give "a,b,c," before
					// the trailing comma is removed; the length check skips that step for an empty
					// member list.
					for (String string : temp) {
						sb.append(string).append(",");
					}
					if(sb.length()>0){
						sb.deleteCharAt(sb.length()-1);
					}
					String ids=sb.toString();
					Log.i("Application", "群成员列表："+ids);
					HashMap<String, ChatHelpModel> tempHmap = AskAnswerNetwork.getalluserinfoHmap(ids);
					if (tempHmap!=null) {
						// Entries come from the map's values, so their order follows HashMap
						// iteration, not the group's member order.
						ChatHelpModel[] tempArr=tempHmap.values().toArray(new ChatHelpModel[0]);
						for (ChatHelpModel chmt : tempArr) {
							// Users whose nickname is an empty string are left out of the
							// displayed list.
							if (!"".equals(chmt.getNickname())) {
								list.add(chmt);
							}
						}
					}
					sendMessage(102, null);
				}
			}
		}).start();

	}

	@Override
	protected void initHandler() {
		super.initHandler();
		hand = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 102:
						loadingActivity.cancelDialog();
						// obj is set only on the failure path; on success it is null and no toast
						// appears.
						if (msg.obj != null)
							showToast(msg.obj.toString());
						//创建适配器并且绑定到控件上
						gmapter=new GroupMembersAdapter(AskAnswerGroupDetailActivity.this, list);
						mlv_group_memberList.setAdapter(gmapter);
						break;
					case 103:
						// An empty error buffer means the group model loaded, so only then is glm
						// read.
						if(FrameUtilClass.isEmptySb(msg.obj)){
							//正确
							initContentShow();
						} else {
							showToast(msg.obj.toString());
						}
						break;
				}
			}
		};
	}

}
