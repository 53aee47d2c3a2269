/*
 * Shows the current user's log entries as list rows with emoticon-rendered text, an image grid, a
 * praise button, a delete button and a share button. getView binds each row and attaches listeners
 * that capture the row position; praise and delete run their network call on a new thread and
 * report back through two Handlers, which update the shared list and call notifyDataSetChanged on
 * the thread that built the adapter. The nested grid adapter and grid click listener read the same
 * list by that captured index, so a click acts on whichever entry holds that index when it
 * happens.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.activity.ImageDetailsActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShowToast;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.util.UserState;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.MyGridView;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

/**
 * @Description: 反思适配器
 */
public class MyLogAdapter extends BaseAdapter {
	private List<SquareModel> list;
	private Context context;
	private String contentUrl;
	private String json_str;
	private String newsDtail_url = "";
	private String newsTitle = "";
	private String newsImg;
	/**
	 * Static, so all adapter instances share these; each bind overwrites them with the values of
	 * the row just bound.
	 */
	private static String portrait;
	private static String inputtime;
	private static String content;
	private static String TAG = "Alder";

	public MyLogAdapter(List<SquareModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// The holder goes into the instance field rather than a local, so after this block that
		// field refers to the row currently being bound.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_mylog_list, null);
			holder = new ViewHolder();
			holder.tv_square_content = (TextView) view.findViewById(R.id.tv_square_content);
			holder.mgv_square_image = (MyGridView) view.findViewById(R.id.mgv_square_image);
			holder.tv_square_inTime = (TextView) view.findViewById(R.id.tv_square_inTime);
			holder.rtl_plamreading_share = (RelativeLayout) view.findViewById(R.id.rtl_plamreading_share);
			holder.rtl_praise=(RelativeLayout) view.findViewById(R.id.rtl_praise);
			holder.rtl_delete=(RelativeLayout) view.findViewById(R.id.rtl_delete);
			holder.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		//将内容中的表情标记替换为图片
		String resultString = TextUtils.htmlEncode(list.get(i).getContent());
		int start = resultString.indexOf("[");
		int end = resultString.indexOf("]", start);
		while (start != -1 && end != -1) {
			String temp = resultString.substring(start, end+1);
			if (FrameUtilClass.getFaceMap().containsKey(temp)) {
				String resourID = FrameUtilClass.getFaceMap().get(temp)+"";
				resultString = resultString.replace(temp, "<img src='"+resourID+"'/>");						
			}
			// The next search starts one past the previous '[', so an unmapped token stays as text
			// and the loop moves on; it stops when no further '[' or no ']' after it is found.
			start = resultString.indexOf("[", start + 1);
			end = resultString.indexOf("]", start);
		}
		// imgGetter turns each inserted src back into a drawable while Html.fromHtml builds the
		// styled text.
		holder.tv_square_content.setText(Html.fromHtml(resultString, imgGetter, null));
		content=list.get(i).getContent();
		portrait=list.get(i).getPortrait();
		inputtime=list.get(i).getInputtime();
		// Any praise flag other than "0" counts as praised and selects the highlighted icon below.
		boolean clickpraise = "0".equals(list.get(i).getIspraise()) ? false : true;
		final String id = list.get(i).getId();
		MySquareRtlClickListener listener = new MySquareRtlClickListener(i);
		holder.rtl_praise.setOnClickListener(listener);
		int resid = clickpraise ? R.mipmap.daily_good_c : R.mipmap.daily_good;
		holder.iv_praise.setImageResource(resid);
		holder.iv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no member info the click opens the login screen and stops, since the praise
				// call needs the member's token.
				if (FrameUtilClass.publicMemberInfo == null) {
					context.startActivity(new Intent(context, LoginActivity.class));
					return;
				}
				// The request runs off the UI thread; the result is written to the model before
				// message 104, so the redraw shows the new icon, while a failure sends 105
				// carrying the server text collected in sb.
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb = new StringBuffer();
						boolean ispraise = CommitAndPraiseNetwork.addPraise(
								FrameUtilClass.publicMemberInfo.getTokenid(),
								"1", list.get(i).getId(), sb);
						list.get(i).setIspraise(ispraise ? "1" : "0");
						if (ispraise) {
							hand.sendEmptyMessage(104);
						} else {
							Message msg = new Message();
							msg.obj = "点赞失败：" + sb;
							msg.what = 105;
							hand.sendMessage(msg);
						}
					}
				}).start();
			}
		});
		holder.rtl_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUpdateDialog(i);
			}
		});
		holder.rtl_plamreading_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing requires the NORMAL login state; otherwise the login screen opens.
				if (MemberManagerNetwork.getLoginState() != UserState.NORMAL) {
					context.startActivity(new Intent(context,LoginActivity.class));
					return;
				}
				// The first gallery image's thumb becomes the share image; with an empty gallery
				// newsImg keeps whatever an earlier click set.
				if(list.get(i).getGallery().size()>0){
					newsImg = (String) list.get(i).getGallery().get(0).get("thumb");
				}
				newsTitle = list.get(i).getContent();
				// The share link is the diary share base URL with the entry id appended.
				newsDtail_url = UrlManager.diaryinfoShare+list.get(i).getId();
				String content = list.get(i).getContent();
			}
		});
		// The grid's listener and adapter are rebuilt on each bind with the current position,
		// because the grid view is recycled across rows.
		holder.mgv_square_image.setOnItemClickListener(new MGVOnItemClickListener(i));
		holder.mgv_square_image.setAdapter(new  MGVSquareImageAdapter(i));
		return view;
	}
	
	/**
	 * 删除确认对话框
	 */
	private void showUpdateDialog(final int position) {
		// Confirming dismisses the dialog and starts deleteMyLog with the member token, or an
		// empty token when no member is logged in, plus the id of the row at that position when
		// confirm is tapped.
		final MyAlertDialog md = new MyAlertDialog(context);	
		md.setTitle("删除提示");
		TextView tv=(TextView)md.findViewById(R.id.contentTv);
		tv.setVisibility(View.VISIBLE);
		tv.setText("是否删除？");
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				md.dismiss();
				deleteMyLog(FrameUtilClass.publicMemberInfo==null?"":FrameUtilClass
						.publicMemberInfo.getTokenid(),list.get(position).getId());
			}
		});
		md.show();
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});
		md.show();
	
	}
	
	/**
	 * Runs on the thread that created the adapter; 102 removes the row whose id was deleted, 103
	 * shows the failure text.
	 */
	Handler.Callback hand_delete_callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			//删除成功
			case 102:                            
				// Only the first entry whose id equals the deleted id is removed; if none matches,
				// the list is unchanged but still redrawn.
				for (int i = 0; i < list.size(); i++) {
					if (msg.obj.equals(list.get(i).getId())) {
						list.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
				break;
				//删除失败
			case 103:		
				ShowToast.st(context, msg.obj.toString());
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run too; neither Handler here
			// overrides it.
			return false;
		}
	};
	
	/**
	 * Created as the adapter is constructed, so it delivers to that thread's looper; the worker in
	 * deleteMyLog relies on this to change the list and views.
	 */
	Handler hand_delete = new Handler(hand_delete_callback);
	
	/**
	 * 在后台删除日志
	 */
	private void deleteMyLog(final String tokenid,final String id){
		// Success sends 102 with the id so the callback can find the row; failure sends 103 with
		// fixed text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isDel=SquareNetwork.delMyLog(tokenid, id);
				if(isDel){
					hand_delete.sendMessage(hand_delete.obtainMessage(102, id));
				}else{
					Message msg = new Message();
					msg.obj = "删除失败";
					msg.what = 103;
					hand_delete.sendMessage(msg);
				}
			}
		}).start();
	}

	class MySquareRtlClickListener implements View.OnClickListener{
		/**
		 * Row position captured at bind time.
		 */
		int i = 0;
		public MySquareRtlClickListener(int i){
			this.i = i;
		}
		@Override
		public void onClick(View v) {
			if(FrameUtilClass.publicMemberInfo==null){
				context.startActivity(new Intent(context,LoginActivity.class));
			}else{
				//点赞
				if(v.getId() == R.id.rtl_plamreading_collection){
					new Thread(new Runnable() {
						@Override
						public void run() {
							StringBuffer sb = new StringBuffer();
							boolean ispraise = CommitAndPraiseNetwork.addPraise(FrameUtilClass.publicMemberInfo.getTokenid(), "1", list.get(i).getId(), sb);
							list.get(i).setIspraise(ispraise?"1":"0");
							if(ispraise){
								hand.sendEmptyMessage(104);
							}else{
								Message msg = new Message();
								msg.obj = "点赞失败："+sb;
								msg.what = 105;
								hand.sendMessage(msg);
							}
						}
					}).start();
				}
			}
		}
	}
	
	Handler.Callback hand_callback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			//点赞成功
			case 104:                            
				// The worker already updated the model's praise flag, so redrawing picks the
				// matching icon.
				notifyDataSetChanged();
				break;
			//点赞失败
			case 105:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	Handler hand = new Handler(hand_callback){
		
	};
	
	/**
	 * source is the drawable id written by getView; the content is escaped first, so no other src
	 * reaches here.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source must be a numeric resource id; Integer.parseInt throws
            // NumberFormatException otherwise.
            int resID = Integer.parseInt(source);
            Drawable drawable = context.getResources().getDrawable(resID);
            // Html only draws a drawable that has bounds; the intrinsic size shows the emoticon at
            // its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
	
	private class ViewHolder {
		TextView tv_square_content;
		TextView tv_square_inTime;
		MyGridView mgv_square_image;
		RelativeLayout rtl_plamreading_share;
		ImageView iv_praise;
		RelativeLayout rtl_praise,rtl_delete;
		
	}
	/**
	 * Reassigned on every getView call, so it is valid only for the row being bound.
	 */
	ViewHolder holder;
	/**
	 * 图片gridView的适配器
	 */
	class MGVSquareImageAdapter extends BaseAdapter{

		/**
		 * Position of the parent log row whose gallery this grid shows.
		 */
		private int index;
		public MGVSquareImageAdapter(int index){
			this.index = index;
		}
		@Override
		public int getCount() {
			// A null gallery gives an empty grid.
			return list.get(index).getGallery()==null?0:list.get(index).getGallery().size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(index).getGallery().get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup arg2) {
			// The item view's tag stores its WebImageView directly instead of a holder object.
			if(view==null){
				view = LayoutInflater.from(context).inflate(R.layout.square_mgv_adapter, null);
				WebImageView imageView = (WebImageView) view.findViewById(R.id.wiv_squaremgv_image);
				view.setTag(imageView);
			}
			WebImageView holder = (WebImageView) view.getTag();
			String url = list.get(index).getGallery().get(i).get("thumb");
			Log.i("Application", url);
			holder.setImageWithURL(context, list.get(index).getGallery().get(i).get("thumb"), R.mipmap.noimg_100);
			
			return view;
		}
	}
	
	/**
	 * 图片gridView的OnItemclick点击的监听事件
	 */
	class MGVOnItemClickListener implements AdapterView.OnItemClickListener{
		private int index;
		public MGVOnItemClickListener(int index){
			this.index = index;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Collects the "original" URL of every gallery image and opens the detail screen at
			// the tapped cell, e.g. tapping the third of four images passes page 2.
			String[] smallImgUrl = new String[list.get(index).getGallery().size()];
			for(int i = 0;i<smallImgUrl.length;i++){
				smallImgUrl[i]=list.get(index).getGallery().get(i).get("original");
			}
			Intent intent = new Intent(context,ImageDetailsActivity.class);
			intent.putExtra("urls", smallImgUrl);
			intent.putExtra("page", arg2);
			context.startActivity(intent);
		}
	}
}
