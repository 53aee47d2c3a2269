/*
 * Shows one image file, named by the "path" extra and decoded through FrameUtilClass at 720x1280.
 * Its right button, labelled "删除", returns that path under result code 25 and finishes. The caller
 * decides what follows from that result.
 */
package com.dalletec.app.diaryphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalletec.app.R;
import com.dalletec.app.activity.BaseActivity;
import com.dalletec.app.util.FrameUtilClass;

public class ShowBigPhotoActivity extends BaseActivity
{
    private ImageView iv_showbig_bigImage;
    private String path;
    /**
     * The caller must match result code 25 to read the returned "path" extra.
     */
    private final int DELETE_RESULT = 25;
    @Override
    public void rightButton_click(View v)
    {
        setResult(DELETE_RESULT,new Intent().putExtra("path", path));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //加载内容
        setContentView(R.layout.activity_show_bigphoto);
        setActivityTitle("图片详情");
        setRightButtonText("删除");

        // A missing extra leaves path null, and that null is passed to the decoder and returned by
        // the button.
        path = getIntent().getStringExtra("path");
        iv_showbig_bigImage =  (ImageView) findViewById(R.id.iv_showbig_bigImage);
        iv_showbig_bigImage.setImageBitmap(FrameUtilClass.getImageByPath(path, 720, 1280));
    }

}
