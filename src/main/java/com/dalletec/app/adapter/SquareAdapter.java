/*
 * Shows log posts with portrait, nickname, time, content with emoticons, comment and like counts,
 * and a nested image grid. In getView, the content is HTML-escaped, each bracketed marker found in
 * FrameUtilClass's face map becomes an img tag naming a drawable resource id, and Html.fromHtml
 * turns those tags into drawables through imgGetter. Posts with images get a
 * PersonalInfoGridAdapter over their gallery maps. Clicking an image sends every "original" URL of
 * that post to ImageDetailsActivity, starting at the tapped image.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.activity.ImageDetailsActivity;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.MyGridView;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

/**
 * 日志列表：头像、昵称、时间、内容（含表情）、图片、评论数和点赞数
 */
public class SquareAdapter extends BaseAdapter {
	private List<SquareModel> list;
	private Context context;

	public SquareAdapter(List<SquareModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Zero rows when the list is null; the rest of the adapter indexes the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_square, null);
			holder.wiv_square_head = (RoundAngleImageView) convertView.findViewById(R.id.wiv_square_head);
			holder.tv_square_nickName = (TextView) convertView.findViewById(R.id.tv_square_nickName);
			holder.tv_square_inTime = (TextView) convertView.findViewById(R.id.tv_square_inTime);
			holder.tv_square_content = (TextView) convertView.findViewById(R.id.tv_square_content);
			holder.mgv_square_image = (MyGridView) convertView.findViewById(R.id.mgv_square_image);
			holder.tv_square_comment = (TextView) convertView.findViewById(R.id.tv_square_comment);
			holder.tv_square_praise = (TextView) convertView.findViewById(R.id.tv_square_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SquareModel sm = list.get(position);
		holder.wiv_square_head.setImageWithURL(context, sm.getPortrait(), R.mipmap.default_touxiang);
		holder.tv_square_nickName.setText(sm.getNickname());
		holder.tv_square_inTime.setText(sm.getInputtime());
		// 将内容中的表情标记替换为图片
		String content = TextUtils.htmlEncode(sm.getContent());
		// The search looks for a "[" and then the first "]" after it; for "a[x]b", start is 1 and
		// end is 3, giving the key "[x]".
		int start = content.indexOf("[");
		int end = content.indexOf("]", start);
		while (start != -1 && end != -1) {
			String faceKey = content.substring(start, end + 1);
			// Keys missing from the face map stay as plain text. A matching key is replaced
			// everywhere in the content at once through replace, with the value written into the
			// src attribute.
			if (FrameUtilClass.getFaceMap().containsKey(faceKey)) {
				content = content.replace(faceKey, "<img src='" + FrameUtilClass.getFaceMap().get(faceKey) + "'/>");
			}
			// The next search starts one past the current "[", so after an unmatched "[x]" the
			// scan moves on to later markers; the loop ends when no further "[" or no "]" after it
			// remains.
			start = content.indexOf("[", start + 1);
			end = content.indexOf("]", start);
		}
		holder.tv_square_content.setText(Html.fromHtml(content, imgGetter, null));
		holder.tv_square_comment.setText("评论 " + sm.getComment());
		holder.tv_square_praise.setText("赞 " + sm.getPoints());
		// getGallery must not return null, since its size is read directly; an empty gallery hides
		// the grid so a recycled row cannot show another post's images.
		if (sm.getGallery().size() > 0) {
			holder.mgv_square_image.setVisibility(View.VISIBLE);
			// A new grid adapter and click listener are made on every bind, so the grid always
			// shows this position's gallery and opens this post.
			holder.mgv_square_image.setAdapter(new PersonalInfoGridAdapter(context, sm.getGallery()));
			holder.mgv_square_image.setOnItemClickListener(new MGVOnItemClickListener(position));
		} else {
			holder.mgv_square_image.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView wiv_square_head; // 头像
		TextView tv_square_nickName; // 昵称
		TextView tv_square_inTime; // 时间
		TextView tv_square_content; // 内容
		MyGridView mgv_square_image; // 图片
		TextView tv_square_comment; // 评论数
		TextView tv_square_praise; // 点赞数
	}

	/**
	 * 表情图片：src为表情图片的资源id
	 */
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = context.getResources().getDrawable(Integer.parseInt(source));
			// The bounds are set to the drawable's natural size, because a drawable with empty
			// bounds draws nothing inside the text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * 点击日志图片：查看大图，从点击的图片开始
	 */
	class MGVOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The post's position in list, fixed when the row is bound; clicks read that post's
		 * gallery again at click time.
		 */
		private int index;

		public MGVOnItemClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One slot per gallery map, each filled from its "original" key; position is the
			// tapped image's index in the grid, passed as "page".
			String[] urls = new String[list.get(index).getGallery().size()];
			for (int i = 0; i < urls.length; i++) {
				urls[i] = list.get(index).getGallery().get(i).get("original");
			}
			Intent intent = new Intent(context, ImageDetailsActivity.class);
			intent.putExtra("urls", urls);
			intent.putExtra("page", position);
			context.startActivity(intent);
		}
	}
}
