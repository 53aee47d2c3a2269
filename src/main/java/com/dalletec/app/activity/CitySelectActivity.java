/*
 * Walks the user through three levels of place names (country, province and city), read from
 * ChengShiDBHelper by the id of the parent picked one level up. type holds the current level. A
 * row tap records that level's name, moves one level down and loads the children, while the backup
 * label moves up and reuses the cached list. Saving sends province, city and country to
 * MemberManagerNetwork.modifyinfoByAll on a worker thread; on a code 102 success the handler
 * copies the three names into the shared member record and closes the screen.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.adapter.CitySelectAdapter;
import com.dalletec.app.dbhelper.ChengShiDBHelper;
import com.dalletec.app.model.CityModel;
import com.dalletec.app.network.MemberManagerNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.util.loadingActivity;

import java.util.List;

/**
 * 选择城市
 */
public class CitySelectActivity extends BaseActivity {
    private TextView tv_city_current;//当前选择
    private TextView tv_city_backup;//返回上一级
    private ListView mlv_city_selection;
    private CitySelectAdapter cadpter;
    /**
     * Current level: 0 country, 1 province, 2 city. It also indexes the array in showData and
     * never goes below 0 or above 2.
     */
    private int type = 0;
    private List<CityModel> listN;//国家
    private List<CityModel> listP;//省
    private List<CityModel> listC;//市
    private ChengShiDBHelper chengShiDBHelper;
    private String nation;//国家
    private String province;//省
    private String city;//市
    //上一级选中项的id，用于加载下一级列表
    public String pid;
    
    /**
     * When true, loadData queries the database even if the level's list is cached; a row tap sets
     * it and going back clears it.
     */
    private boolean isrefreh = true;
    /**
     * Whether the right button saves: true at province level when a country has no provinces, or
     * after a city is tapped.
     */
    private boolean isSave = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        setActivityTitle("地区");
        
        findViewId();
        registerListener();
        
        nation = getIntent().getStringExtra("nation");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        chengShiDBHelper = new ChengShiDBHelper(this);
        
        loadData();
    }
    
    private void findViewId() {
        tv_city_current = (TextView) findViewById(R.id.tv_city_current);
        tv_city_backup = (TextView) findViewById(R.id.tv_city_backup);
        mlv_city_selection = (ListView) findViewById(R.id.mlv_city_selection);
    }

    private void registerListener() {
        COnItemClickListener ioi = new COnItemClickListener();
        mlv_city_selection.setOnItemClickListener(ioi);
        
        COnClickListener lc1 = new COnClickListener();
        tv_city_backup.setOnClickListener(lc1);
        tv_city_current.setOnClickListener(lc1);
       
    }
    
    private void showData(List<CityModel> listt){
        //设置值 选中
        String[] stra = new String[3];
        stra[0] = nation;
        stra[1] = province;
        stra[2] = city;
        int i = 0;
        for(CityModel m:listt){
            if(stra[type].equals(m.getName())){
                break;
            }
            i++;
        }
        if(i == listt.size()){
            i = -1;
        }
        cadpter = new CitySelectAdapter(this, listt, i);
        mlv_city_selection.setAdapter(cadpter);
    }
    
    private void loadData(){
        switch (type) {
        case 0:
            isSave = false;
            if(listN==null||isrefreh){
                listN = chengShiDBHelper.getNotion();
            }
            tv_city_backup.setText("全部");
            showData(listN);
            setRightButtonText("");
            break;
        case 1:
            isSave = false;
            if(listP==null||isrefreh){
                listP = chengShiDBHelper.getProvince(pid);
            }
            tv_city_backup.setText(nation);
            showData(listP);
            //限制到省
            if(listP.size()==0){
                setRightButtonText("保存");
                isSave = true;
            }else{
                setRightButtonText("");
            }
            break;
        case 2:
            if(listC==null||isrefreh){
                listC = chengShiDBHelper.getCity(pid);
            }
            tv_city_backup.setText(province);
            showData(listC);
            setRightButtonText("保存");
            break;
        default:
            break;
        }
    }
    
    class COnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            CityModel cm = (CityModel) parent.getItemAtPosition(position);
            switch (type) {
            case 0:
                nation = cm.getName();
                // Choosing a country clears lower picks so an old province or city is not saved
                // with it.
                province ="";
                city = "";
                break;
            case 1:
                province = cm.getName();
                break;
            case 2:
                city = cm.getName();
                isSave = true;
                break;

            default:
                break;
            }

            //下一级列表需重新加载
            isrefreh = true;
            type++;
            // At city level there is no next list, so type is clamped back to 2 and only the
            // tapped position is passed to the adapter.
            if(type>2){
                type = 2;
                if(cadpter!=null){
                    cadpter.notifyDataSetChanged(position);
                }
                return;
            }
            // The tapped row's id becomes the parent id for the next level's query.
            pid = cm.getId();
            loadData();
        }
        
    }
    
    class COnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.tv_city_current:
                //设置选择城市
                if(tv_city_current.getTag()!=null){
                    String tag = tv_city_current.getTag().toString();
                    // The tag is split on single spaces, and the parts fill country, province and
                    // city in order; a missing part leaves that field as it was, and parts after
                    // the third are ignored.
                    String[] stra = tag.split(" ");
                    for(int i=0;i<stra.length;i++){
                        switch (i) {
                        case 0:
                            nation = stra[i];
                            break;
                        case 1:
                            province = stra[i];
                            break;
                        case 2:
                            city=stra[i];
                            break;
                        }
                    }
                    //保存
                    save();
                }
                break;
            case R.id.tv_city_backup:
                if (type == 0) {
                    return;
                }else{
                    // Going up reuses the list already loaded for that level instead of querying
                    // again.
                    isrefreh=false;
                    type--;
                    loadData();
                }
                break;
            default:
                break;
            }

        }
        
    }
    
    /***
     * 保存维护信息
     */
    private void save(){
        loadingActivity.showDialog(CitySelectActivity.this);
        // Fields are ordered province, city, country; for example, a country N with no provinces
        // gives ;;N.
        final String temp = province+";"+city+";"+nation;
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                MemberManagerNetwork.modifyinfoByAll(FrameUtilClass.publicMemberInfo.getTokenid(), temp, sb,4,5,7);
                sendMessage(102, sb);
            }
        }).start();
    }
    
    @Override
    public void rightButton_click(View v) {
        if (isSave) {
            //保存维护信息
            save();
        }else{
            showToast("请选择城市");
        }
    }
    
    @Override
    protected void initHandler() {
        super.initHandler();
        hand = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 102) {
                    loadingActivity.cancelDialog();
                    // The sent names are copied into the in-memory member record only when
                    // isEmptySb reports no error text; on failure the screen stays open and shows
                    // the message.
                    if (FrameUtilClass.isEmptySb(msg.obj)) {
                        //设置当前用户信息中的地址信息
                        FrameUtilClass.publicMemberInfo.setCountry(nation);
                        FrameUtilClass.publicMemberInfo.setProvince(province);
                        FrameUtilClass.publicMemberInfo.setCity(city);
                        
                        finish();
                    } else {
                        showToast(msg.obj.toString());
                    }
                }
            }
            
        };
    }
}
