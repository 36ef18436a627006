/*
 * Fills a list or grid with the dead seats from a DeathBean list: each cell inflates item_die
 * once, keeps its three views in a Vh tag for reuse, then sets the avatar, the name and the seat
 * label.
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
import com.pelnolio.sxkj.game.bean.DeathBean;
import com.pelnolio.sxkj.utils.GlideUtil;

import java.util.List;

/**
 * 死亡情况：每个死亡的座位一格，显示头像、昵称和 "N号"
 */
public class DieAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied; after changing it the owner must call
     * notifyDataSetChanged for the cells to follow.
     */
    private List<DeathBean> mBeanList;

    public DieAdapter(Context context, List<DeathBean> beanList) {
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
        // The position serves as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh;
        // A null convertView means no recycled cell is free; otherwise the tag set below already
        // holds the views, which skips findViewById while scrolling.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_die, parent, false);
            vh = new Vh();
            vh.iv_head = convertView.findViewById(R.id.iv_head);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_num = convertView.findViewById(R.id.tv_num);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        DeathBean bean = mBeanList.get(position);
        // The Context is the GameActivity that opened the dialog.
        GlideUtil.into((Activity) mContext, bean.getAvatar(), vh.iv_head);
        vh.tv_name.setText(bean.getName());
        // siteid is zero-based and shown one-based.
        vh.tv_num.setText((bean.getSiteid() + 1) + "号");
        return convertView;
    }

    private class Vh {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_num;
    }
}
