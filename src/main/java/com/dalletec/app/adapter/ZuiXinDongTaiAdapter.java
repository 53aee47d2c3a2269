/*
 * Lists news entries as rows with an optional thumbnail, a title, a read count and an input time.
 * The list starts empty and is replaced as a whole through setList, which refreshes the view.
 * getView reuses rows through a ViewHolder stored in each view's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.ZuiXinDongTaiModel;
import com.dalletec.app.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

public class ZuiXinDongTaiAdapter extends BaseAdapter {
	private Context context;
    private List<ZuiXinDongTaiModel> list;

    public ZuiXinDongTaiAdapter(Context c) {
        context = c;
        list = new ArrayList<>();
    }

    public void setList(List<ZuiXinDongTaiModel> li) {
    	// The given list is kept by reference, not copied. getCount reads it directly, so it must
    	// not be null.
    	list = li;
    	this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int p, View v, ViewGroup vg) {
    	ViewHolder holder;
        View view = v;
        if (view == null) {
        	holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.shouye_listview_item, vg, false);
            holder.imageView = (WebImageView) view.findViewById(R.id.img_zuixindongtai);
            holder.textView1 = (TextView) view.findViewById(R.id.text1_zuixindongtai);
            holder.textView2 = (TextView) view.findViewById(R.id.text2_zuixindongtai);
            holder.textView3 = (TextView) view.findViewById(R.id.text3_zuixindongtai);
            view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the row it showed before.
        if (list.get(p).getThumb().equals("")) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        holder.imageView.setImageWithURL(context,  list.get(p).getThumb());
        holder.textView1.setText(list.get(p).getTitle());
        holder.textView2.setText("阅读："+list.get(p).getClick());
        holder.textView3.setText(list.get(p).getInputtime());
        return view;
    }
    
    static class ViewHolder {
    	WebImageView imageView;
    	TextView textView1, textView2, textView3;
    }
}
