/*
 * Builds a paged emoji panel from a map of tag to drawable id. Initialization sorts the tags by
 * drawable id, splits them into pages of avg faces, and builds one seven-column GridView per page,
 * which MyPagerAdapter hands to the ViewPager. Each grid pads its cells to full rows and puts a
 * delete cell in a last column. addFlowIndicator adds one dot per page and moves the highlighted
 * dot when the page changes. Clicks report the tag and an id to the listener. Call setAvg before
 * Initialization, and call Initialization before addFlowIndicator, because each step reads values
 * set by the one before.
 */
package com.dalletec.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.app.R;
import com.dalletec.app.custominterface.IFaceViewOnItemListener;
import com.dalletec.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情封装类
 * 使用方法：
 * 1、在xml页面添加MyFaceView控件
 * 2、Map<String,Interger> faceMap = new HashMap<>();faceMap添加表情图片和标签；标签和图片可以为任意控件而不局限于表情图片。但标签不应重复
 * 2、创建控件对象
 * 3、使用Initialization(faceMap, ll_faceView_point)初始化，其中faceMap 为初始化的表情集合
 * 4、使用addFlowIndicator()动态添加小圆点，页面改变小圆点相应更改。
 * 5、使用setAvg()，设置每个表情页的表情个数。
 * 6、使用setIFaceViewOnItemListener()，接口监听表情的点击，返回添加标签和表情对应的Integer 键值对
 */

public class MyFaceView extends ViewPager {
    /**
     * One GridView per page, created once in initGridView and reused by the pager adapter.
     */
    private List<GridView> listGV;//定义了一个存储每页表情GridView的集合
    private HashMap<String, Integer> faceMap;//表情的集合。key 为判定符号，value为其id
    /**
     * Tags sorted by drawable id; a face's index in this list decides its page and cell.
     */
    private List<String> listKey;//定义了一个存储表情key的集合
    private final int COLUMNS = 7;//定义了一个表情面板每行的列数
    /**
     * Each page's FaceAdapter reads this value when it is built, so changing it after
     * Initialization does not reflow existing pages.
     */
    private int avg = 20;//定义了一个表情面板每页存储的表情个数
    private int pageCount = 0;//定义表情面板的页数
    private LinearLayout ll_faceView_point;//定义表情面板页数标识

    /**
     * Page dots get the ids POINTID + pageIndex, which is how setCurrentItemPoint finds them
     * again.
     */
    private final int POINTID = 11259375;

    public MyFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化表情界面
     *
     * @param faceMap 表情MAP 集合
     */
    public void Initialization(HashMap<String, Integer> faceMap, LinearLayout ll_faceView_point) {
        this.faceMap = faceMap;
        listGV = new ArrayList<>();
        listKey = new ArrayList<>();
        this.ll_faceView_point = ll_faceView_point;
        //初始化数据
        initData();
        //初始化表情控件
        initGridView();
        this.setAdapter(new MyPagerAdapter());
    }

    /**
     * 添加定义小圆点
     */
    public void addFlowIndicator() {
        // pageCount is set by Initialization, so calling this earlier adds no dots.
        for (int i = 0; i < pageCount; i++) {
            TextView textView = new TextView(getContext());
            textView.setId(POINTID + i);
            int size = DensityUtil.dip2px(getContext(), 8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            int margin = DensityUtil.dip2px(getContext(), 4);
            layoutParams.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.faceview_point_back);
            ll_faceView_point.addView(textView);
        }
        //设置默认选中的选择
        setCurrentItemPoint(0);

        //页面变更监听
        this.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.i("Application", "OnPageChangeListener.onPageSelected");
                setCurrentItemPoint(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setAvg(int count) {
        avg = count;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //对表情的数据进行排序
        List<Map.Entry<String, Integer>> infoIds =
                new ArrayList<Map.Entry<String, Integer>>(faceMap.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> obj1, Map.Entry<String, Integer> obj2) {
                return (obj1.getValue()).compareTo(obj2.getValue());
            }
        });
        for (Map.Entry<String, Integer> entry : infoIds) {
            listKey.add(entry.getKey());
        }
    }

    /**
     * 初始化表情面板
     */
    private void initGridView() {
        // 获取页数
        pageCount = (faceMap.size() / avg + 1);
        // 每页显示的数据
        for (int i = 0; i < pageCount; i++) {
            // 给每个表情模块压一个表情GridView
            GridView gv = new GridView(getContext());
            gv.setNumColumns(COLUMNS);
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setBackgroundColor(Color.TRANSPARENT);
            gv.setCacheColorHint(Color.TRANSPARENT);
            gv.setHorizontalSpacing(1);
            gv.setVerticalSpacing(10);
            gv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            gv.setGravity(Gravity.CENTER);
            gv.setAdapter(new FaceAdapter(i));
            gv.setOnItemClickListener(new GVOnitemClickListener());
            listGV.add(gv);
        }
    }

    /**
     * 改变选择项
     */
    private void setCurrentItemPoint(int position) {
        // First resets every dot to the normal background, then marks the one at position.
        for (int i = 0; i < pageCount; i++) {
            TextView textView = (TextView) ll_faceView_point.findViewById(POINTID + i);
            textView.setBackgroundResource(R.drawable.faceview_point_back);

        }
        TextView textView = (TextView) ll_faceView_point.findViewById(position + POINTID);
        textView.setBackgroundResource(R.drawable.faceview_point_back_selected);
    }

    //自定义ViewPager适配器
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listGV == null ? 0 : listGV.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(listGV.get(position), 0);
            Log.i("Application", "MyPagerAdapter：" + position);
            return listGV.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(listGV.get(position));

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the correct match.
            return view == object;
        }

    }

    // 表情Adapter
    private class FaceAdapter extends BaseAdapter {
        private HashMap<String, Integer> faceHM = new HashMap<>();
        private int startIndex;

        public FaceAdapter(int page) {
            // Global index of this page's first face; page 2 with avg 20 starts at 40.
            startIndex = page * avg;
            // This is the smaller of avg and the faces left; with 45 faces, page 2 holds 45 - 40 =
            // 5.
            int count = (faceMap.size() - startIndex) > avg ? avg : faceMap.size() - startIndex;
            for (int i = startIndex; i < startIndex + count; i++) {
                String key = listKey.get(i);
                faceHM.put(key, faceMap.get(key));
            }
        }

        @Override
        public int getCount() {
            // Adds one cell for delete, then rounds up to whole rows of 7. For example, 20 faces
            // give 21 cells, exactly 3 rows, and 5 faces give 6 cells, rounded up to 7.
            int count = faceHM != null ? faceHM.size() + 1 : 1;
            int mod = count % COLUMNS;
            int total = mod == 0 ? count : count + (COLUMNS - mod);
            return total;
        }

        @Override
        public Object getItem(int i) {
            // Cells past the last face are placeholders, except for a cell in the last column,
            // which is the delete cell. On the 5-face page, cell 5 is a placeholder and cell 6 is
            // delete.
            if (startIndex + i >= listKey.size()) {
                Log.i("Application", "position:" + i);
                return ((i + 1) % COLUMNS == 0) ? "删除" : "占位";
            } else if (i == faceHM.size()) {
                return "删除";
            } else {
                return listKey.get(i + startIndex);
            }
        }

        @Override
        public long getItemId(int i) {
            return i + startIndex;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater from = LayoutInflater.from(getContext());
                view = from.inflate(R.layout.face, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.face_iv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Face cells take their drawable from faceHM; delete cells in the last column get the
            // delete selector; other cells set no image.
            if (i < faceHM.size()) {// 表情项
                viewHolder.imageView.setImageResource(faceHM.get(listKey.get(i + startIndex)));
            } else if ((i + 1) % COLUMNS == 0) {
                viewHolder.imageView.setImageResource(R.drawable.emotion_del_selector);
            }
            return view;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    class GVOnitemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (ifaceViewOnItemListener != null) {
                // getItemAtPosition goes through FaceAdapter.getItem, so key is a face tag, the
                // delete marker or the placeholder marker.
                String key = (String) adapterView.getItemAtPosition(i);
                // The listener receives the face's drawable id, -1 for delete, or -2 for a
                // placeholder cell.
                Integer value = -2;
                if (faceMap.containsKey(key)) {
                    value = faceMap.get(key);
                } else if ("删除".equals(key)) {
                    value = -1;
                }
                ifaceViewOnItemListener.onItemClickListener(key, value);
            }
        }
    }

    private IFaceViewOnItemListener ifaceViewOnItemListener;

    public void setIFaceViewOnItemListener(IFaceViewOnItemListener iFaceViewOnItemListener) {
        this.ifaceViewOnItemListener = iFaceViewOnItemListener;
    }
}
