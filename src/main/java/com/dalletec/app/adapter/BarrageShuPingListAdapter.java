/*
 * Keeps its own growing list of strings and shows one per row. Callers append batches with
 * addItem, which refreshes the widget, and can read the same backing list through getList. Rows
 * are reused through a ViewHolder stored in each row's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;

import java.util.ArrayList;
import java.util.List;

public class BarrageShuPingListAdapter extends BaseAdapter {
    private Context context;
    private List<String> listBarrage;


    public BarrageShuPingListAdapter(Context context) {
        this.context = context;
        // The list is created here and is private, so getCount and getItem need no null check.
        listBarrage = new ArrayList<String>();
    }


    public void addItem(List<String> list){
        listBarrage.addAll(list);
        // Notifying after the append makes the attached widget requery getCount and draw the new
        // rows.
        notifyDataSetChanged();
    }

    public List<String> getList(){
        return listBarrage;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getCount() {

        return listBarrage.size();
    }



    @Override
    public Object getItem(int position) {

        return listBarrage.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.barrage_listitem, parent, false);
            holder.tv_text = (TextView) convertView.findViewById(R.id.barragelist_Text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String text = listBarrage.get(position);
        // Empty entries get a fixed placeholder message instead of a blank row.
        text = "".equals(text) ? "（不知道为什么这条提问没有任何内容~）" : text;
        holder.tv_text.setText(text);

        return convertView;
    }

    class ViewHolder {
        TextView tv_text;
    }
}
