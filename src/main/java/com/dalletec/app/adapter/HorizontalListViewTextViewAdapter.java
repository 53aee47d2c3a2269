/*
 * Displays a row of City names as selectable tabs, coloring the selected one blue and the rest
 * black. The selected index lives in the position field. It is set through
 * notifyDataSetChanged(int), which also redraws every row so the highlight moves.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.City;

import java.util.List;

public class HorizontalListViewTextViewAdapter extends BaseAdapter {
    private Context context;
    private List<City> listType;
    /**
     * Index of the highlighted entry. It starts at 0, so the first item is highlighted until
     * another is chosen, and an index outside the list highlights nothing.
     */
    private int position =0;
    public HorizontalListViewTextViewAdapter(Context context, List<City> listType) {
        this.context=context;
        this.listType=listType;
    }
    @Override
    public int getCount() {
        return listType==null?0:listType.size();
    }

    @Override
    public Object getItem(int position) {
        return listType.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Overload that callers use to change the selection; the plain notifyDataSetChanged redraws
     * without changing it.
     */
    public void notifyDataSetChanged(int position){
        this.position = position;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.plam_reading_type_text,parent,false);
            holder.tv_plamreading_typeText= (TextView) convertView.findViewById(R.id.tv_plamreading_typeText);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.tv_plamreading_typeText.setText(listType.get(position).getName());
        // Both colors are set because a recycled view may still carry the highlight from another
        // position.
        if(this.position == position)
            holder.tv_plamreading_typeText.setTextColor(context.getResources().getColor(R.color.general_back_blue));
        else
            holder.tv_plamreading_typeText.setTextColor(context.getResources().getColor(R.color.general_black));
        return convertView;
    }
    class ViewHolder{
        TextView tv_plamreading_typeText;
    }
}
