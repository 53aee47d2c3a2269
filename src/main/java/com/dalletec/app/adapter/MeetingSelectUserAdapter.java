/*
 * Binds a list of meeting-participant models to list rows, each showing the participant's name and
 * user id and a check icon whose visibility follows the model's selected flag. Rows are recycled
 * through a view holder kept in the row's tag, so the selection state is read from the model again
 * on every bind.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.model.MeetingUserModel;

import java.util.List;

/**
 * @Description: 选择参会人员适配器
 */
public class MeetingSelectUserAdapter extends BaseAdapter {
    private Context context;
    private List<MeetingUserModel> list;

    public MeetingSelectUserAdapter(Context context, List<MeetingUserModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no row views.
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
        View view = convertView;
        // The holder is built once with the inflated row and saved as its tag; a recycled row
        // hands back that holder, so findViewById runs only once per row view.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_meeting_select_user, parent, false);
            viewHolder.tv_meeting_name = (TextView) view.findViewById(R.id.tv_meeting_name);
            viewHolder.iv_meeting_check = (ImageView) view.findViewById(R.id.iv_meeting_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The label joins name and user id with a comma, e.g. name "Chen" and user id "7" show as
        // "Chen,7".
        viewHolder.tv_meeting_name.setText(list.get(position).getName()+","+list.get(position).getUserid());
        if(list.get(position).isSelected()){
            viewHolder.iv_meeting_check.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so the name does not shift when
            // the selection changes.
            viewHolder.iv_meeting_check.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        private TextView tv_meeting_name;
        private ImageView iv_meeting_check;
    }
    
}
