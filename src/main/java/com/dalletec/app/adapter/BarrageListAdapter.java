/*
 * Shows a list of strings, one TextView per row, reusing inflated rows through a ViewHolder kept
 * in the row's tag.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;

import java.util.List;

public class BarrageListAdapter extends BaseAdapter {

    private Context context;
    private List<String> listBarrage;

    public BarrageListAdapter(Context context, List<String> listBarrage) {
        this.context = context;
        this.listBarrage = listBarrage;
    }


    @Override
    public int getCount() {

        // A null list is reported as empty.
        return listBarrage == null ? 0 : listBarrage.size();
    }

    @Override
    public Object getItem(int position) {

        return listBarrage.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with the parent and false applies the parent's layout params without
            // attaching the row, since the list widget attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_barrage_list, parent, false);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

            convertView.setTag(holder);
        }else{
            holder =(ViewHolder) convertView.getTag();
        }

        String text = listBarrage.get(position);
        // An empty string is replaced by a fixed placeholder message so the row is never blank; a
        // null entry is passed through unchanged.
        text = "".equals(text)?"（不知道为什么这条提问没有任何内容~）":text;
        holder.tv_text.setText(text);


        return convertView;
    }



    class ViewHolder{
        TextView tv_text;
    }
}
