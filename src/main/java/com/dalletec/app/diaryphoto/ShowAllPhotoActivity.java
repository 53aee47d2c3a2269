/*
 * Lets the user pick up to nine device images and returns the chosen file paths to the caller.
 * onCreate copies the incoming "listSelect" list, then queries MediaStore on a worker thread to
 * fill listBig. Message 102 then builds the adapter on the main thread, sharing listBig and
 * listSelected. Item clicks toggle paths in listSelected and refresh the right button. The button
 * returns the list under result code 18 only while isSelected is true.
 */
package com.dalletec.app.diaryphoto;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.dalletec.app.activity.BaseActivity;
import com.dalletec.app.adapter.ShowAllPhotoAdapter;
import com.dalletec.app.util.loadingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowAllPhotoActivity extends BaseActivity
{
    private GridView gv_showall_photo;
    private List<String> listThumb;
    private List<String> listBig;
    private List<String> listSelected;
    private ShowAllPhotoAdapter sapapter;
    /**
     * isSelected is set from the selection size after each item click and gates the right button.
     */
    boolean isSelected = false;
    private final int IMAGE_CODE = 18;

    @Override
    public void rightButton_click(View v)
    {
        if (isSelected)
        {
            // The cast succeeds because listSelected is an ArrayList, which is Serializable.
            setResult(IMAGE_CODE,
                    new Intent().putExtra("listSelect", (Serializable) listSelected));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //加载内容
        setContentView(R.layout.activity_show_all_photo);
        setActivityTitle("选择图片");
        findViewId();
        initData();

    }

    private void findViewId()
    {
        gv_showall_photo = (GridView) findViewById(R.id.gv_showall_photo);
    }

    private void initData()
    {
        listThumb = new ArrayList<String>();
        listBig = new ArrayList<String>();
        listSelected = new ArrayList<String>();

        // The "listSelect" extra must be present, because the loop below throws a
        // NullPointerException on null. Its entries are copied into a new list, which the adapter
        // and the click handler then share.
        List<String> tempList = (List<String>) getIntent().getSerializableExtra("listSelect");
        for (String string : tempList)
        {
            listSelected.add(string);
        }

        gv_showall_photo.setOnItemClickListener(new ShowAllOnItemClickListener());
        findLocalImage();
    }

    // 在后台线程中查询本地所有图片的路径
    private void findLocalImage()
    {
        listThumb.clear();
        listBig.clear();
        loadingActivity.showDialog(this);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ContentResolver cr = getContentResolver();
                String[] columns = {MediaStore.Images.Media.DATA,};

                // Only the file-path column is requested, with no filter or sort order, so the
                // grid follows the provider's default order.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
                        null, null);
                while (cur.moveToNext())
                {
                    int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cur.getString(photoPathIndex);
                    Log.i("media", "showall.pathBig>>>>>:  " + path);
                    // listBig is filled on the worker thread, and the grid receives it only after
                    // message 102, once the loop has finished.
                    listBig.add(path);
                }
                cur.close();
                // Message 102 hands control back to the main thread, where the adapter and dialog
                // can be touched.
                hand.sendEmptyMessage(102);
            }
        }).start();
    }

    /**
     * As a field initializer, this Handler is created while the activity is built on the main
     * thread, so handleMessage runs there.
     */
    private Handler hand = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 102:
                    // Passing the same listSelected instance lets clicks made here show as marks
                    // when cells rebind.
                    sapapter = new ShowAllPhotoAdapter(ShowAllPhotoActivity.this,
                            listBig, listSelected);
                    gv_showall_photo.setAdapter(sapapter);
                    //取消提示框的使用。
                    loadingActivity.cancelDialog();
                    break;

                default:
                    break;
            }

        }
    };

    // item点击事件
    private class ShowAllOnItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
            // The overlay is toggled directly on the clicked view, so the change shows at once
            // without notifying the adapter.
            ImageView iv_showall_photo_selected = (ImageView) view.findViewById(R.id.iv_showall_photo_selected);
            if (iv_showall_photo_selected != null)
            {
                // Clicks beyond the loaded paths change nothing but still refresh the button state
                // below.
                if (listBig.size() > position)
                {
                    String path = listBig.get(position);
                    if (listSelected.contains(path))
                    {
                        iv_showall_photo_selected.setVisibility(View.GONE);
                        listSelected.remove(path);
                    } else
                    {
                        // Deselecting is always allowed. With nine paths already chosen, a new
                        // path is refused with a toast and not added.
                        if (listSelected.size() < 9)
                        {
                            iv_showall_photo_selected.setVisibility(View.VISIBLE);
                            listSelected.add(path);
                        } else
                        {
                            Toast.makeText(ShowAllPhotoActivity.this,
                                    "一次最多可以选择9张图片", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                if (listSelected.size() > 0)
                {
                    isSelected = true;
                    // With 3 paths chosen, the button reads "完成" and then "(3/9)" on the next
                    // line.
                    setRightButtonText(String.format("完成\n(%s/9)", listSelected.size()));
                } else
                {
                    setRightButtonText("");
                    isSelected = false;
                }
            }

        }

    }

}
