/*
 * Builds one small image per seat from an int array, for a grid of the seats that voted for the
 * same player; cells are plain ImageViews made in code, with no layout file.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;

/**
 * 投票记录里投给同一人的座位：每格一个座位号图片
 */
public class GvVoteAdapter extends BaseAdapter {
    private Context mContext;
    private int[] mSites;

    public GvVoteAdapter(Context context, int[] sites) {
        mContext = context;
        mSites = sites;
    }

    @Override
    public int getCount() {
        return mSites.length;
    }

    @Override
    public Object getItem(int position) {
        return mSites[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell this adapter makes is an ImageView, so a recycled view can be cast directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Cells inside an AbsListView such as GridView need AbsListView.LayoutParams; each
            // cell is a 20dp square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(DpUtil.dp2px(20), DpUtil.dp2px(20)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Seats are zero-based, as getVoteSitesMap expects.
        imageView.setImageResource(IconUitl.getVoteSitesMap(mSites[position]));
        return imageView;
    }
}
