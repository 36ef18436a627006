/*
 * Backs a RecyclerView grid of BatBean items, each cell showing an avatar image and an "X" count.
 * The constructor fixes one cell width from the screen width, and onBindViewHolder applies that
 * width and a matching height to every recycled item view before filling it. setData replaces the
 * list reference and redraws everything, and taps go to the optional OnItemClickListener with the
 * bean and its position.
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
import com.pelnolio.sxkj.bean.BatBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;

import java.util.List;

public class MyBackPackAdapter extends RecyclerView.Adapter<MyBackPackAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mW;
    private List<BatBean> mBatBeanList;
    private OnItemClickListener<BatBean> mOnItemClickListener;


    public MyBackPackAdapter(Context context, List<BatBean> batBeanList) {
        mContext = context;
        mBatBeanList = batBeanList;
        mInflater = LayoutInflater.from(mContext);
        // Four cells share the screen width minus 40dp. For example, a 1080 px screen with 40dp =
        // 120 px gives (1080 - 120) / 4 = 240 px, and integer division drops any remainder. The
        // width is computed once, so a later change in screen width is not picked up.
        mW = (DisplayUtils.getWidth(mContext) - DpUtil.dp2px(40)) / 4;
    }

    public void setData(List<BatBean> itemList) {
        mBatBeanList = itemList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<BatBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_iv, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
        params.width = mW;
        // Height is 7/5 of the width, multiplied first so 240 gives 1680 / 5 = 336. Writing mW *
        // (7/5) would give 240, because 7/5 is 1 in integer math.
        params.height = mW*7/5;
        vh.itemView.setLayoutParams(params);
        BatBean bean = mBatBeanList.get(position);
        ImgLoader.display(bean.getAvatar(),vh.iv_item);
        vh.tv_count.setText("X" + bean.getCount());
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing. The position is the
                // one captured at bind time.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(bean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBatBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView iv_item;
        TextView tv_count;

        public Vh(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }
}
