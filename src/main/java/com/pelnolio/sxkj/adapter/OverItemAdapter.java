/*
 * Adapts a list of OverBean entries to a ListView-style widget through BaseAdapter, reusing
 * convertView with a Vh stored as its tag. Each row takes its background and id images from the
 * bean's post, along with a seat-number image and either a death-type icon or a fixed image. It
 * also shows an optional MVP badge, the avatar loaded through GlideUtil, and the name.
 */
package com.pelnolio.sxkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.bean.OverBean;
import com.pelnolio.sxkj.utils.GlideUtil;
import com.pelnolio.sxkj.utils.IconUitl;

import java.util.List;

public class OverItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OverBean> mBeanList;

    public OverItemAdapter(Context context, List<OverBean> beanList) {
        mContext = context;
        mBeanList = beanList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh;
        // On first use, a row is inflated and its child views are cached in a Vh tag. Later calls
        // with a recycled convertView reuse the cached views instead of looking them up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_over, parent, false);
            vh = new Vh();
            vh.iv_bg = convertView.findViewById(R.id.iv_bg);
            vh.iv_num = convertView.findViewById(R.id.iv_num);
            vh.iv_id = convertView.findViewById(R.id.iv_id);
            vh.iv_dietype = convertView.findViewById(R.id.iv_dietype);
            vh.iv_head = convertView.findViewById(R.id.iv_head);
            vh.iv_mvp = convertView.findViewById(R.id.iv_mvp);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        OverBean bean = mBeanList.get(position);
        vh.iv_bg.setImageResource(IconUitl.getOverIdBgMap(bean.getPost()));
        vh.iv_id.setImageResource(IconUitl.getOverIdMap(bean.getPost()));
        // The seat image is looked up for siteid + 1, so siteid 0 requests seat number 1.
        vh.iv_num.setImageResource(IconUitl.getSeatNum(bean.getSiteid() + 1));
        // tree 0 shows the icon for the bean's death_type; any other value shows the fixed over_fz
        // image instead.
        if (bean.getTree() == 0) {
            vh.iv_dietype.setImageResource(IconUitl.getDeathMap(bean.getDeath_type()));
        } else {
            vh.iv_dietype.setImageResource(R.mipmap.over_fz);
        }
        // Visibility is set in both branches so a recycled row does not keep another entry's MVP
        // badge.
        if (bean.getMvp() == 1) {
            vh.iv_mvp.setVisibility(View.VISIBLE);
        } else {
            vh.iv_mvp.setVisibility(View.GONE);
        }
        // The Context is cast to Activity, so the adapter must be built with an Activity context
        // or binding throws ClassCastException.
        GlideUtil.into((Activity) mContext,bean.getAvatar(),vh.iv_head);
        vh.tv_name.setText(bean.getName());


        return convertView;
    }

    /**
     * Holds the row's child views so getView skips findViewById on reuse.
     */
    private class Vh {
        ImageView iv_bg;
        ImageView iv_num;
        ImageView iv_id;
        ImageView iv_dietype;
        ImageView iv_head;
        ImageView iv_mvp;
        TextView tv_name;
    }
}
