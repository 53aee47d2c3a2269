/*
 * Shows experts in an expandable list whose groups come from karr. The data is loaded on a worker
 * thread into hmap and bound on the main thread when message 102 arrives. The fragment keeps its
 * rootView when its view is re-created, so setup and loading run only the first time. A child tap
 * either sends a logged-out user to LoginActivity or saves the expert as a local chat contact and
 * opens EaseChatActivity.
 */
package com.dalletec.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;
import com.dalletec.app.activity.EaseChatActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.adapter.AskAnswerExpandableListAdapter;
import com.dalletec.app.dbhelper.UserInfoDBHelper;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.model.ChatHelpModel;
import com.dalletec.app.network.AskAnswerNetwork;
import com.dalletec.app.util.FrameUtilClass;

import java.util.HashMap;
import java.util.List;

public class AskAnswerExpertsFragment extends BaseFragment {

	private FloatingGroupExpandableListView elv_askanswer_expandable;
	private HashMap<String, List<AskAnswerModel>> hmap;
	private AskAnswerExpandableListAdapter alpter;
	/**
	 * Group keys in display order, paired by index with the labels in karrvalue; karr[i] is both
	 * the hmap key and group i, so group 0 reads hmap.get("3").
	 */
	private String[] karr = { "3", "2" };
	private String[] karrvalue = { "海外专员", "留学专家" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On first creation isRefresh is set so onActivityCreated loads data; a reused view keeps
		// its adapter and skips the reload.
		if (rootView == null) {
			isRefresh = true;
			rootView = inflater.inflate(R.layout.fragment_askanswer_experts,
					container, false);
			initHandler();
			findViewId();
			registerListener();
		} else {
			isRefresh = false;
		}
		// A view can have only one parent, so the kept rootView is detached from its old container
		// before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void findViewId() {
		elv_askanswer_expandable = (FloatingGroupExpandableListView) rootView
				.findViewById(R.id.elv_askanswer_expandable);
	}

	private void registerListener() {
		AOnChildClickListener onChildClickListener = new AOnChildClickListener();
		elv_askanswer_expandable.setOnChildClickListener(onChildClickListener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isRefresh) {
			loadData();
		}
	}

	private void loadData() {
		// The network call runs off the main thread; hmap is written here and read later by the
		// handler and by child clicks, and sb collects text that the handler either checks or
		// shows as a toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				hmap = AskAnswerNetwork.getallexperts("", sb, karr);
				sendMessage(102, sb);
			}
		}).start();
	}

	@Override
	protected void initHandler() {
		hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 102:
					// When isEmptySb accepts the buffer, the list gets a new adapter wrapped in
					// WrapperExpandableListAdapter, as the floating-group list takes; otherwise
					// the buffer's text is shown as a toast.
					if (FrameUtilClass.isEmptySb(msg.obj)) {
						alpter = new AskAnswerExpandableListAdapter(
								getActivity(), karr, karrvalue, hmap);
						WrapperExpandableListAdapter wapter = new WrapperExpandableListAdapter(
								alpter);
						elv_askanswer_expandable.setAdapter(wapter);
					} else {
						showToast(msg.obj.toString());
					}
					break;
				}
			}
		};
	}

	class AOnChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			if (FrameUtilClass.publicMemberInfo == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				// Returning true marks the tap as handled, while the chat path below returns
				// false.
				return true;
			} else {
				AskAnswerModel am = hmap.get(karr[groupPosition]).get(
						childPosition);
				ChatHelpModel chm = new ChatHelpModel();
				// The chat id is the user id with a "dalletec_" prefix. The same id is stored
				// locally and then passed to the chat screen as receiveid.
				chm.setId("dalletec_" + am.getUserid());
				chm.setNickname(am.getNickname());
				chm.setPortrait(am.getPortrait());
				chm.setGroupid(am.getGroupid());

				// The contact row is written locally before the chat screen starts.
				UserInfoDBHelper udh = new UserInfoDBHelper(getActivity());
				udh.insert(chm);

				Intent i = new Intent(getActivity(), EaseChatActivity.class);
				i.putExtra("title", am.getNickname());
				i.putExtra("receiveid", chm.getId());
				i.putExtra("groupid", chm.getGroupid());
				getActivity().startActivity(i);
			}
			return false;
		}
	}
}
