/*
 * Shows the user's collected diary entries. Each row has a head image, title, time, content with
 * inline face images, a nested grid of gallery thumbnails, and share, comment, praise and
 * favourite controls. Network calls for favouriting, praising and deleting run on new threads and
 * report back through two Handlers. hand redraws the list or toasts an error, and hand_delete
 * removes an entry. Background threads write the favourite and praise flags straight into the
 * shared list's models before the redraw. Actions that need a login open LoginActivity instead.
 */
package com.dalletec.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.activity.AddSquareCommentActivity;
import com.dalletec.app.activity.ImageDetailsActivity;
import com.dalletec.app.activity.LoginActivity;
import com.dalletec.app.model.MyCollectModel;
import com.dalletec.app.network.CommitAndPraiseNetwork;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.ShareumengManager;
import com.dalletec.app.util.ShowToast;
import com.dalletec.app.util.UserState;
import com.dalletec.app.widget.MyAlertDialog;
import com.dalletec.app.widget.MyGridView;
import com.dalletec.app.widget.WebImageView;
import com.umeng.socialize.ShareAction;

import java.util.List;

/**
 * 我的日志收藏
 * 
 */
public class MyLogCollectAdapter extends BaseAdapter {
	private List<MyCollectModel> list;
	private Context context;
	private static String TAG = "Moss";
	private static String portrait;
	private static String inputtime;

	public MyLogCollectAdapter(List<MyCollectModel> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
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
	/**
	 * Points at the favourite image of the row inflated most recently; hand_delete's 102 case
	 * changes this view's image.
	 */
	private ImageView isCollect;
	@Override
	public View getView(final int p, View v, ViewGroup parent) {
		H h;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.adapter_mylog_list_collect, null);
			h = new H();
			h.tv_square_content = (TextView) v.findViewById(R.id.tv_square_content);
			h.tv_square_nickName = (TextView) v.findViewById(R.id.tv_square_nickName);
			h.wiv_square_head = (WebImageView) v.findViewById(R.id.wiv_square_head);
			h.mgv_square_image = (MyGridView) v.findViewById(R.id.mgv_square_image);
			h.tv_square_inTime = (TextView) v.findViewById(R.id.tv_square_inTime);
			h.rtl_plamreading_share = (RelativeLayout) v.findViewById(R.id.rtl_plamreading_share);
			h.rtl_plamreading_comment = (RelativeLayout) v.findViewById(R.id.rtl_plamreading_comment);
			h.rtl_praise = (RelativeLayout) v.findViewById(R.id.rtl_praise);
			h.iv_praise = (ImageView) v.findViewById(R.id.iv_praise);
			h.iv_delete = (ImageView) v.findViewById(R.id.iv_delete);
			isCollect=h.iv_delete;
			v.setTag(h);
		} else {
			h = (H) v.getTag();
		}
		
		
		String conet=list.get(p).getContent();
		
		// 将 [表情] 标记替换为表情图片
		int startIndex=conet.indexOf("[");
		// The loop finds each bracketed token and, when the face map knows it, swaps it for an img
		// tag whose src is the map's value. For example, in "hi[smile]" startIndex is 2 and
		// endIndex is 8, so temp is "[smile]". The next search starts after startIndex and runs on
		// the string as already rewritten.
		int endIndex=conet.indexOf("]",startIndex);
		while(startIndex!=-1&&endIndex!=-1){
			String temp=conet.substring(startIndex, endIndex+1);
			if(FrameUtilClass.getFaceMap().containsKey(temp)){
				conet=conet.replace(temp, "<img src='"+FrameUtilClass.getFaceMap().get(temp)+"'/>");
			}
			startIndex=conet.indexOf("[",startIndex+1);
			endIndex=conet.indexOf("]",startIndex+1);
		}
			// Html.fromHtml turns each img tag back into a drawable through imgGetter; text
			// outside the tags is kept as text.
			h.tv_square_content.setText(Html.fromHtml(conet, imgGetter, null));
		h.tv_square_content.setText(Html.fromHtml(conet, imgGetter, null));
		h.tv_square_inTime.setText(list.get(p).getInputtime());
		h.tv_square_nickName.setText(list.get(p).getTitle());
		h.wiv_square_head.setImageWithURL(context, list.get(p).getImgurl(),R.mipmap.default_touxiang);
		//是否收藏
		boolean isfavorite =!"0".equals(list.get(p).getIsfavorite()) ? true : false;
		//设置图片（是否收藏）
		h.iv_delete.setImageResource(isfavorite ? R.mipmap.save : R.mipmap.read_save);
		
		// Any value other than "0", null included, counts as praised; isfavorite above follows the
		// same rule.
		boolean ispraise =!"0".equals(list.get(p).getIspraise()) ? true : false;
		final String id=list.get(p).getFid();
		
		// A single listener bound to this row's position serves all three action layouts, and its
		// onClick tells them apart by view id.
		MySquareRtlClickListener ml = new MySquareRtlClickListener(p);
		h.rtl_plamreading_share.setOnClickListener(ml);
		h.rtl_plamreading_comment.setOnClickListener(ml);
		h.rtl_praise.setOnClickListener(ml);
		//根据获取的ispraise设置点赞按钮是否被选中
		h.iv_praise.setImageResource(ispraise ? R.mipmap.daily_good_c : R.mipmap.daily_good);
		// Holds the favourite state at bind time, so a click removes the favourite if the row was
		// favourited and adds it if it was not.
		final boolean z = isfavorite;
		h.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MemberManagerNetwork.getLoginState() == UserState.NORMAL) {
					new Thread(new Runnable() {
						@Override
						public void run() { 
							String tokenid=FrameUtilClass.publicMemberInfo.getTokenid();
							boolean temp;
							StringBuffer sb=new StringBuffer();
							// temp ends up as the new favourite state: a successful delete gives
							// false and a successful add gives true.
							if(z){
									temp=!SquareNetwork.delFavorite(tokenid, "1", id,sb);
								}
							else{
								
								temp=SquareNetwork.addFavorite(tokenid, "1", id, list.get(p).getNickname(), sb);
							}
							
							// Any text the network call wrote into sb is treated as an error and
							// toasted through message 105. Otherwise the model's flag is updated
							// and message 104 redraws the list.
							if (sb.length()>0) {
								Message msg=new Message();
								msg.obj=sb;
								msg.what=105;
								hand.sendMessage(msg);
							}else{
								list.get(p).setIsfavorite(temp?"1":"0");
								hand.sendEmptyMessage(104);
							}
						}
					}).start();
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		// A new grid listener and a new grid adapter are built on each bind, so both always refer
		// to the row's current position.
		h.mgv_square_image.setOnItemClickListener(new MGVOnItemClickListener(p));
		h.mgv_square_image.setAdapter(new MGVSquareImageAdapter(p));
		return v;
	}
	
	private String contentUrl;
	private String newsImg;
	private String json_str;
	/**
	 * Message 102 resets the favourite image, toasts, removes the entry at pos and refreshes.
	 * Message 103 toasts the text carried in msg.obj.
	 */
	private Handler hand_delete = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				//刷新列表界面
				isCollect.setImageResource(R.mipmap.read_save);
				ShowToast.st(context, "取消收藏成功~");
				list.remove(pos);
				notifyDataSetChanged();
				break;
			case 103:
				ShowToast.st(context, msg.obj.toString());
				break;
			}
		}
	};
	
	/**
	 * Builds a confirm dialog. Confirming reads the token, using an empty string when no member
	 * info exists, and then deletes the favourite of the entry at position.
	 */
	private void showUpdateDialog(final int position) {
		final MyAlertDialog md = new MyAlertDialog(context);
		md.setTitle("取消收藏提示");
		TextView contentTv = (TextView) md.findViewById(R.id.contentTv);
		contentTv.setVisibility(View.VISIBLE);
		contentTv.setText("是否收藏？");
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
				/**
				 * 删除我的收藏
				 */
				final String tokenid = (FrameUtilClass.publicMemberInfo==null?"":FrameUtilClass.publicMemberInfo.getTokenid());//令牌id
				deleteMyLog(tokenid,list.get(position).getFid());
			}
		});
		md.show();
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				md.dismiss();
			}
		});
		md.show();
	}
	/**
	 * Turns an img src written by getView back into a drawable resource; a src that is not an
	 * integer id yields no drawable.
	 */
	private Html.ImageGetter imgGetter=new Html.ImageGetter() {  
		  
        @Override  
        public Drawable getDrawable(String source) {  
            int id;
            try {
                id = Integer.parseInt(source);
            } catch (NumberFormatException e) {
                return null;
            }
            // setBounds gives the drawable its intrinsic size; a drawable without bounds would
            // take up no space inside the text.
            Drawable d = context.getResources().getDrawable(id);  
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
            return d;  
        }  
    }; 
	/**
	 * Calls delFavorite on a new thread and maps the boolean result to message 102 or 103. Text
	 * written into sb is not used here, and failure always reports the same fixed message.
	 */
	private void deleteMyLog(final String tokenid,final String fid) {
		//网络交互删除
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuffer sb=new StringBuffer();
				boolean if_del_success = SquareNetwork.delFavorite(tokenid,"1",fid,sb);
				if (if_del_success) {
					hand_delete.sendEmptyMessage(102);
				} else {
					Message msg=new Message();
					msg.obj="取消收藏失败";
					msg.what=103;
					hand_delete.sendMessage(msg);
				}
			}
		}).start();
	}
	//九宫格控件点击事件
	class MGVOnItemClickListener implements AdapterView.OnItemClickListener
	{
		/**
		 * p is the row whose gallery was tapped, and position is the tapped cell within that
		 * gallery.
		 */
		private int p;


		public MGVOnItemClickListener(int p) {
			this.p = p;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Collects the "original" URL of every gallery entry and opens the image viewer at the
			// tapped index. With three images, tapping the second cell passes three URLs and page
			// 1.
			int size = list.get(p).getGallery().size();
			String[] urls = new String[size];
			for (int i = 0; i < urls.length; i++)
			{
				urls[i] = (String) list.get(p).getGallery().get(i).get("original");
			}
			Intent i = new Intent(context, ImageDetailsActivity.class);
			i.putExtra("urls", urls);
			i.putExtra("page", position);
			context.startActivity(i);
		}
	}

	// 九宫格适配器
	class MGVSquareImageAdapter extends BaseAdapter
	{

		/**
		 * p is the row whose gallery this grid adapter shows; every lookup goes through
		 * list.get(p).
		 */
		private int p = 0;

		public MGVSquareImageAdapter(int p)
		{
			this.p = p;
		}

		@Override
		public int getCount()
		{
			// A null gallery yields an empty grid.
			return list.get(p).getGallery() == null ? 0 : list.get(p).getGallery().size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(p).getGallery().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int pon, View convertView, ViewGroup parent)
		{
			WebImageView wiv;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.square_mgv_adapter, null);
				wiv = (WebImageView) convertView.findViewById(R.id.wiv_squaremgv_image);
				convertView.setTag(wiv);
			}
			else
			{
				wiv = (WebImageView) convertView.getTag();
			}
			Log.i("Application", (String) list.get(p).getGallery().get(pon).get("thumb"));
			// Loads the "thumb" URL for the cell and shows noimg_100 if no image is available.
			wiv.setImageWithURL(context, (String) list.get(p).getGallery().get(pon).get("thumb"),R.mipmap.noimg_100);
			return convertView;
		}

	}

	class H {
		WebImageView wiv_square_head;
		TextView tv_square_nickName, tv_square_content, tv_square_inTime;
		MyGridView mgv_square_image;
		RelativeLayout rtl_plamreading_share, rtl_plamreading_comment,rtl_praise;
		ImageView iv_praise, iv_delete;
	}

	// 重写点击事件
	class MySquareRtlClickListener implements View.OnClickListener {
		int p;
		public MySquareRtlClickListener(int p) {
			this.p = p;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rtl_plamreading_share://分享
				// 当前用户未登录显示提示并跳转登录界面
				if (FrameUtilClass.publicMemberInfo==null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					break;
				}
				title = list.get(p).getContent();
				// The share target URL is built from the entry's fid, and the entry's content
				// serves as both the title and the text.
				content = "http://app.diary-share.example/api.php?op=getdiaryinfo&id=" + list.get(p).getFid();
				// When the gallery is not empty, the first thumbnail becomes the share image.
				if(list.get(p).getGallery().size()>0)
				newsImg = (String) list.get(p).getGallery().get(0).get("thumb");
				// The context is cast to Activity here, so sharing works only when the adapter was
				// built with an Activity.
				ShareAction sa = ShareumengManager.intiUM((Activity)context);
				sa.withTitle(title)
				.withText(title)
				.withMedia(ShareumengManager.getUMImage(newsImg))
				.withTargetUrl(content)
				 .open();
				break;
			case R.id.rtl_plamreading_comment://评论
				// Commenting opens AddSquareCommentActivity with the entry's fid and nickname, but
				// only when the login state is NORMAL.
				if (MemberManagerNetwork.getLoginState() == UserState.NORMAL)
				{
					Intent i = new Intent(context, AddSquareCommentActivity.class);
					i.putExtra("id", list.get(p).getFid());
					i.putExtra("title", list.get(p).getNickname());
					context.startActivity(i);
				} else
				{
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.rtl_praise://点赞
				// 当前用户未登录跳转登录界面
				if (FrameUtilClass.publicMemberInfo==null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					break;
				}
				// Praise runs on a new thread and stores the result in the model's flag before
				// either redrawing through message 104 or toasting through message 105. A failure
				// toast includes whatever text the call wrote into sb.
				new Thread(new Runnable() {
					@Override
					public void run() {
						StringBuffer sb = new StringBuffer();
						boolean isPraise = CommitAndPraiseNetwork.addPraise(
								FrameUtilClass.publicMemberInfo.getTokenid(),
								"1",//日志标签id
								list.get(p).getFid(),sb);
						//设置点赞
						list.get(p).setIspraise(isPraise?"1":"0");
						if(isPraise)
							hand.sendEmptyMessage(104);
						else{
							Message msg=new Message();
							msg.obj="点赞失败："+sb;
							msg.what=105;
							hand.sendMessage(msg);
						}
					}
				}).start();
				break;
			}
		}
	}
	/**
	 * Like hand_delete, this Handler is created with the adapter, so it binds to the looper of the
	 * thread that constructs the adapter; that is where the background threads' messages get
	 * handled.
	 */
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 104:
				notifyDataSetChanged();
				break;
			case 105:
				ShowToast.st(context, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	/**
	 * title and content are overwritten with the entry's text and target URL on each share.
	 */
	private String content="内容";
	private String title= "标题";
	/**
	 * pos is the index that hand_delete's 102 case removes from list.
	 */
	private int  pos =0;
}
