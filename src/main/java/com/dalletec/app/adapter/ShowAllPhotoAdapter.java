/*
 * Shows a grid of local image paths, marking the ones present in a shared selection list.
 * Thumbnails load off the main thread. Each bind tags the image view with its position and starts
 * a thread that reads the LRU memory cache or decodes the file at 256x256. That thread posts back
 * through the Handler, and the result is shown only if the tag still matches. The selection list
 * is the caller's own instance, so any change to it appears on the next bind.
 */
package com.dalletec.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalletec.app.R;
import com.dalletec.app.diaryphoto.LruCacheUtils;
import com.dalletec.app.util.FrameUtilClass;

import java.util.List;

public class ShowAllPhotoAdapter extends BaseAdapter
{

    private Context context;
    private List<String> list;
    private List<String> listSelected;
    private LruCacheUtils lcu;
    /**
     * The Handler is created without a Looper argument, so it posts to the thread that builds the
     * adapter. The adapter must therefore be constructed on the main thread for the view updates
     * to be legal.
     */
    private Handler hand = new Handler();
    private Bitmap defaultBitmap;


    public ShowAllPhotoAdapter(Context context, List<String> list,
            List<String> listSelected)
    {
        this.context = context;
        this.list = list;
        this.listSelected = listSelected;
        lcu = new LruCacheUtils();
        // This bitmap is decoded once, at construction, and shown whenever a thumbnail load yields
        // null or throws.
        defaultBitmap = readBitMap(R.drawable.noimg_100);
    }


    public Bitmap readBitMap(int reid)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 1 decodes the resource at full resolution with no downscaling.
        opt.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                reid, opt);
        return bitmap;
    }


    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder h;
        if (convertView == null)
        {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_show_allphoto, null);
            h.iv_showall_photo = (ImageView) convertView.findViewById(R.id.iv_showall_photo);
            h.iv_showall_photo_selected = (ImageView) convertView.findViewById(R.id.iv_showall_photo_selected);
            convertView.setTag(h);
        } else
        {
            h = (ViewHolder) convertView.getTag();
        }
        // 在后台线程加载缩略图，优先使用内存缓存
        final ImageView tempIv = h.iv_showall_photo;
        final int tempP = position;
        // The position is stored as the view's tag, and the posted result compares against it
        // before touching the view.
        tempIv.setTag(Integer.valueOf(tempP));
        // Starts one thread per bind. The result is only shown if the view is still bound to
        // the same position, so a recycled view does not receive a late bitmap.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap bitmap = null;
                try
                {

                    // The cache is keyed by the full file path, so the same image at another
                    // position hits the cache.
                    bitmap = lcu.getBitmapFromMemCache(list.get(tempP));
                    if (bitmap == null)
                    {
                        bitmap = FrameUtilClass.getImageByPath(list.get(tempP), 256, 256);
                        lcu.addBitmapToMemoryCache(list.get(tempP), bitmap);
                    }
                } catch (Exception e)
                {
                    // Any failure during lookup or decode falls through to the default image
                    // rather than crashing the worker thread.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                hand.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Integer.equals compares by value, so the check holds even though valueOf
                        // may return a different object.
                        if (Integer.valueOf(tempP).equals(tempIv.getTag()))
                        {
                            // showBitmap posts once more, so the image is set on a later pass of
                            // the main loop.
                            showBitmap(tempIv, result);
                        }
                    }
                });
            }
        }).start();

        // 标记已选中的图片
        if (listSelected.contains(list.get(position)))
        {
            // contains uses String.equals, so a cell is marked only when its exact path text is in
            // the selection.
            h.iv_showall_photo_selected.setVisibility(View.VISIBLE);
        } else
        {
            h.iv_showall_photo_selected.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder
    {
        ImageView iv_showall_photo;
        ImageView iv_showall_photo_selected;
    }

    /**
     * Posts a task that sets the given bitmap on the view, or the default bitmap when it is null.
     * Because it is posted, it is safe to call from any thread.
     */
    private void showBitmap(final ImageView iv, final Bitmap bitmap)
    {
        hand.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (bitmap == null)
                {
                    iv.setImageBitmap(defaultBitmap);
                } else
                {
                    iv.setImageBitmap(bitmap);
                }
            }
        });

    }
}
