/*
 * Binds ShareIconBean items to item_share_icon rows through BaseQuickAdapter. BaseQuickAdapter
 * creates the holders from that layout and calls convert once per item, which sets the title text
 * and loads the icon with Glide.
 */
package com.dalletec.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalletec.app.R;
import com.dalletec.app.model.ShareIconBean;

import java.util.List;

public class ShareIconAdapter extends BaseQuickAdapter<ShareIconBean, BaseViewHolder> {

    public ShareIconAdapter(List<ShareIconBean> iconBeans) {
        super(R.layout.item_share_icon, iconBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareIconBean item) {
        // 进行数据的绑定
        helper.setText(R.id.tv_icon, item.getTitle());
        // Integer.valueOf turns the pic value into an Integer, so Glide loads it as a resource id
        // rather than as a path or URL.
        Glide.with(mContext).load(Integer.valueOf(item.getPic())).into((ImageView) helper.getView(R.id.iv_icon));
    }

}
