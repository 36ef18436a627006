/*
 * Shows GzBean rooms in a RecyclerView, one item_see row each, with id, add time and count text
 * and a background picked by room type. setData swaps the whole list and rebinds every row. A row
 * click goes to the listener from setOnItemClickListener, if one is set. The field holds the list
 * passed in, so counting and binding read whatever list was given last.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.bean.GzBean;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 看戏
 */

public class SeeAdapter extends RecyclerView.Adapter<SeeAdapter.SeeViewHolder> {

    private Context mContext;
    /**
     * Read on every bind and count; replaced whole by setData.
     */
    private List<GzBean> mBeanList;
    /**
     * Optional; clicks do nothing while it is null.
     */
    private OnItemClickListener<GzBean> mOnItemClickListener;

    private LayoutInflater mInflater;

    public SeeAdapter(Context context, List<GzBean> beanList) {
        mContext = context;
        mBeanList = beanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<GzBean> beanList) {
        // The new list replaces the old one, then notifyDataSetChanged rebinds all rows with no
        // per-item animation.
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<GzBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve.
        return new SeeViewHolder(mInflater.inflate(R.layout.item_see, parent, false));
    }

    @Override
    public void onBindViewHolder(SeeViewHolder holder, int position) {
        final GzBean gzBean = mBeanList.get(position);

        holder.tv_roomnum.setText(gzBean.getId());
        holder.tv_time.setText(gzBean.getAddtime());
        holder.tv_eye.setText(gzBean.getNum());

        // Roomtype 0 gets the fsee_bbg background; any other value gets fsee_sbg.
        if (gzBean.getRoomtype() == 0) {
            holder.item_iv.setImageResource(R.mipmap.fsee_bbg);
        } else {
            holder.item_iv.setImageResource(R.mipmap.fsee_sbg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Looks the item up again in the current list at click time, using the
                    // position captured at bind time, rather than reusing the bound gzBean.
                    mOnItemClickListener.onItemClick(mBeanList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }


    /**
     * Finds the four child views once per inflated row so each bind can set them without searching
     * again.
     */
    class SeeViewHolder extends RecyclerView.ViewHolder {

        TextView tv_roomnum, tv_time, tv_eye;
        ImageView item_iv;

        public SeeViewHolder(View itemView) {
            super(itemView);

            item_iv = itemView.findViewById(R.id.item_iv);
            tv_roomnum = itemView.findViewById(R.id.tv_roomnum);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_eye = itemView.findViewById(R.id.tv_eye);
        }

    }
}
