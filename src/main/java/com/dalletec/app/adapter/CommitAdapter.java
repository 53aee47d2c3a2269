/*
 * Shows comments with a nickname, time, avatar and content, where bracketed face codes in the
 * content become inline images. getView rewrites each known code into an HTML img tag whose source
 * is the value from FrameUtilClass.getFaceMap. Html.fromHtml then calls imgGetter to turn each
 * source back into a drawable resource.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.CommitListModel;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.RoundAngleImageView;

import java.util.List;

public class CommitAdapter extends BaseAdapter{
	private List<CommitListModel> list;
	private Context context;
	
	public CommitAdapter(Context context,List<CommitListModel> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
			
		return list==null?0:list.size();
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
	public View getView(int position, View convertView,  ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_commit, null);
			holder.tv_commit_content=(TextView)convertView.findViewById(R.id.tv_commit_content);
			holder.tv_commit_create_at=(TextView)convertView.findViewById(R.id.tv_commit_create_at);
			holder.tv_commit_nickname=(TextView)convertView.findViewById(R.id.tv_commit_nickname);
			holder.wiv_square_head=(RoundAngleImageView)convertView.findViewById(R.id.wiv_square_head);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		int start=0,end =0;
		String content=list.get(position).getContent();
		// replace [face] keys with image tags resolved by imgGetter
		start=content.indexOf("[");
		end=content.indexOf("]",start);
		while(start!=-1&&end!=-1){
			// end points at the ']', so it is moved one past it to include the bracket in the
			// substring. For example, in "ab[smile]" start is 2 and end goes from 8 to 9, giving
			// "[smile]".
			end++;
			String faceKey=content.substring(start, end);
			if(FrameUtilClass.getFaceMap().containsKey(faceKey)){
				// String.replace swaps every occurrence of a known key at once, not only the one
				// at start.
				content=content.replace(faceKey, "<img src='"+FrameUtilClass.getFaceMap().get(faceKey)+"'/>");
			}
			start++;
			// Searches again from just after the last '[' and takes the first ']' after it, so brackets that
			// do not pair may be skipped.
			start=content.indexOf("[",start);
			end=content.indexOf("]",start);
		}
		// imgGetter receives each img src, which is the face-map value written in above.
		holder.tv_commit_content.setText(Html.fromHtml(content, imgGetter, null));
		holder.tv_commit_create_at.setText(list.get(position).getCreat_at());
		holder.tv_commit_nickname.setText(list.get(position).getNickname());
		holder.wiv_square_head.setImageWithURL(context, list.get(position).getPortrait(),R.mipmap.default_touxiang,300);
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_commit_content,tv_commit_create_at,tv_commit_nickname;
		RoundAngleImageView wiv_square_head;
	}
	
	private Html.ImageGetter imgGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			// Only sources equal to a face-map value are parsed as resource ids, so any other
			// source returns null instead of reaching parseInt.
			for(Object faceId:FrameUtilClass.getFaceMap().values()){
				if(String.valueOf(faceId).equals(source)){
					int id=Integer.parseInt(source);
					Drawable drawable=context.getResources().getDrawable(id);
					// Giving the drawable bounds at its own size lets it take space in the text; a
					// drawable with empty bounds draws nothing.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			}
			return null;
		}
	};

}
