/*
 * Feeds an expandable list in which each group is a key from karr and its children are the
 * AskAnswerModel entries that hmap holds under that key. A group position indexes karr and
 * karrValue in parallel: karr gives the map key and karrValue gives the title shown, so the two
 * arrays are expected to have the same length. Group and child rows are inflated once and then
 * recycled, with their subviews cached in HG and HC holders set as view tags.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.AskAnswerModel;
import com.dalletec.app.widget.WebImageView;

import java.util.HashMap;
import java.util.List;

public class AskAnswerExpandableListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private HashMap<String, List<AskAnswerModel>> hmap;
	private String[] karr;
	private String[] karrValue;
	/**
	 * Each key in karr is expected to map to a non-null list in hmap, because the count, child and
	 * view methods call methods on hmap.get(...) directly.
	 */
	public AskAnswerExpandableListAdapter(Context context,String[] karr,String[] karrValue,HashMap<String, List<AskAnswerModel>> hmap) {
		super();
		this.context = context;
		this.karr=karr;
		this.hmap = hmap;
		this.karrValue=karrValue;
	}
	@Override
	public int getGroupCount() {
		return karr.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the list stored under the group's key. For example, with
		// karr = {"a","b"} and hmap mapping "b" to three models, group 1 has three children.
		return hmap.get(karr[groupPosition]).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return karr[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return hmap.get(karr[groupPosition]).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; because hasStableIds returns false, the list does not treat
		// them as identities across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 HG hg;
		// A null convertView means nothing can be recycled, so the layout is inflated and its
		// holder is attached as the tag; otherwise the cached holder is taken back from the tag.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.expandable_adapter_askanswer_list_group, parent,false);
			hg=new HG();
			hg.iv_listgroup_jiantou=(ImageView)convertView.findViewById(R.id.iv_listgroup_jiantou);
			hg.tv_listgroup_PNum=(TextView)convertView.findViewById(R.id.tv_listgroup_PNum);
			hg.tv_listgroup_title=(TextView)convertView.findViewById(R.id.tv_listgroup_title);
			convertView.setTag(hg);
		}else {
			hg=(HG)convertView.getTag();
		}
		// The arrow image is reset on every bind because a recycled group view still shows the
		// state of the group it last displayed.
		if (isExpanded) {
			hg.iv_listgroup_jiantou.setImageResource(R.mipmap.icon_d);
		}else {
			hg.iv_listgroup_jiantou.setImageResource(R.mipmap.icon_r);
		}
		hg.tv_listgroup_title.setText(karrValue[groupPosition]);
		// Shows the group's child count, the same number getChildrenCount returns, followed by a
		// fixed suffix.
		hg.tv_listgroup_PNum.setText(hmap.get(karr[groupPosition]).size()+"人");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HC h;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.expandable_adapter_askanswer_list_child, null);
			h=new HC();
			h.tv_extra_field=(TextView)convertView.findViewById(R.id.tv_extra_field);
			h.tv_nickname=(TextView)convertView.findViewById(R.id.tv_nickname);
			h.wiv_portrait=(WebImageView)convertView.findViewById(R.id.wiv_portrait);
			convertView.setTag(h);
		}else {
			h=(HC)convertView.getTag();
		}
		// The three fields all come from the same model, which is found by the group's key and
		// then the child index.
		h.tv_extra_field.setText(hmap.get(karr[groupPosition]).get(childPosition).getExtra_field());
		h.tv_nickname.setText(hmap.get(karr[groupPosition]).get(childPosition).getNickname());
		// If the portrait URL gives no image, default_touxiang is shown in its place.
		h.wiv_portrait.setImageWithURL(context, hmap.get(karr[groupPosition]).get(childPosition).getPortrait(),R.mipmap.default_touxiang);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	 class HC{
		TextView tv_nickname;
		TextView tv_extra_field;
		WebImageView wiv_portrait;
	}
	class HG{
		ImageView iv_listgroup_jiantou;
		TextView tv_listgroup_title,tv_listgroup_PNum;
	}
}
