/*
 * Binds a list of CooperationSchoolListModel entries to rows that show each school's image, names,
 * and country and world rankings, and nests a MyListView inside every row fed by that entry's
 * getCnmList items. getView reuses a row's ViewHolder through the view tag, but builds a fresh
 * CooperationSchoolListNewDynamicAdapter and click listener for the nested list on every bind.
 * Tapping a nested item reads its model back through the parent AdapterView and starts
 * CooperationSchoolNewsDetailActivity with that model's id as the "id" extra, using the context
 * given to the constructor.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.activity.CooperationSchoolNewsDetailActivity;
import com.dalletec.app.model.CooperationSchoolListModel;
import com.dalletec.app.model.CooperationSchoolListNewDynamicModel;
import com.dalletec.app.widget.MyListView;
import com.dalletec.app.widget.WebImageView;

import java.util.List;

public class CooperationSchoolListAdapter extends BaseAdapter {
    private Context context;
    private List<CooperationSchoolListModel> list;
    public CooperationSchoolListAdapter(Context context, List<CooperationSchoolListModel> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; getItem
        // and getView still assume a non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_cooperation_school_list,null);
            holder.wiv_cooperation_img= (WebImageView) convertView.findViewById(R.id.wiv_cooperation_img);
            holder.tv_cooperationSchool_name= (TextView) convertView.findViewById(R.id.tv_cooperationSchool_name);
            holder.tv_cooperationSchool_EnglishName= (TextView) convertView.findViewById(R.id.tv_cooperationSchool_EnglishName);
            holder.tv_country_ranking=(TextView)convertView.findViewById(R.id.tv_country_ranking);
            holder.tv_world_ranking=(TextView)convertView.findViewById(R.id.tv_world_ranking);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The nested list is looked up on every call rather than kept in the holder. It gets a new
        // adapter each time, so a recycled row shows the current entry's items rather than those
        // of the entry it showed before.
        MyListView mListView = (MyListView) convertView.findViewById(R.id.mlistview1);
        //将mlistview和mapater进行绑定
        CooperationSchoolListNewDynamicAdapter madapter = new CooperationSchoolListNewDynamicAdapter(context,list.get(position).getCnmList());
        mListView.setAdapter(madapter);
        mListView.setOnItemClickListener(new MyCooperationSchoolListNewDynamicOnItemClickListener());

        holder.wiv_cooperation_img.setImageWithURL(context,list.get(position).getImg(),R.mipmap.noimg_370);
        holder.tv_cooperationSchool_EnglishName.setText("( "+list.get(position).getEname()+" )");
        // The display name is the country name followed directly by the school name, with no
        // separator between them.
        holder.tv_cooperationSchool_name.setText(list.get(position).getCountryname()+list.get(position).getName());
        holder.tv_country_ranking.setText(list.get(position).getCountryname()+"排名："+list.get(position).getCrank());
        holder.tv_world_ranking.setText("世界排名："+list.get(position).getRank());
        return convertView;
    }
    class ViewHolder {
        WebImageView wiv_cooperation_img;
        TextView tv_cooperationSchool_name;
        TextView tv_cooperationSchool_EnglishName;
        TextView tv_country_ranking;
        TextView tv_world_ranking;
    }
    /**
     * Listener for the nested list. getItemAtPosition returns whatever the nested adapter's
     * getItem gives, which is cast to CooperationSchoolListNewDynamicModel here.
     */
    class MyCooperationSchoolListNewDynamicOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CooperationSchoolListNewDynamicModel mmodel = (CooperationSchoolListNewDynamicModel) parent.getItemAtPosition(position);
            // A null item starts nothing.
            if(mmodel!=null){
                Intent intent=new Intent(context, CooperationSchoolNewsDetailActivity.class);
                intent.putExtra("id",mmodel.getId());
                context.startActivity(intent);
            }
        }
    }
}
