/*
 * Lays out DjBean items as fixed-size tiles in a RecyclerView, each showing an image and a coin
 * price, and reports a tile tap to the listener set through setOnItemClickListener. The tile size
 * is worked out once in the constructor from the screen width and applied to every row on bind.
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
import com.pelnolio.sxkj.bean.DjBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;

import java.util.List;

public class GvShopAdapter extends RecyclerView.Adapter<GvShopAdapter.Vh> {

    private Context mContext;
    List<DjBean> mDjBeanList;
    private LayoutInflater mInflater;
    private OnItemClickListener<DjBean> mOnItemClickListener;
    private int mW;

    public GvShopAdapter(Context context, List<DjBean> djBeanList) {
        mContext = context;
        mDjBeanList = djBeanList;
        mInflater = LayoutInflater.from(mContext);
        // Each tile is a quarter of the screen width left after 76dp. For example, 1080px wide at
        // 3px per dp gives (1080 - 228) / 4 = 213px.
        mW = (DisplayUtils.getWidth(mContext) - DpUtil.dp2px(76)) / 4;
    }

    public void setOnItemClickListener(OnItemClickListener<DjBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_fs_iv, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, final int position) {

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = mW;
        // Height is 7/5 of the width with integer division, so 213px wide gives 298px high.
        lp.height = (mW * 7) / 5;

        // Positions 0 to 3 get no top margin, and every later tile gets 10dp.
        lp.setMargins(0, position > 3 ? DpUtil.dp2px(10) : 0, 0, 0);
        holder.itemView.setLayoutParams(lp);

        final DjBean djBean = mDjBeanList.get(position);
        ImgLoader.display(djBean.getAvatar(), holder.iv_item, R.mipmap.bg_home_placeholder);

        holder.tv_coin.setText(djBean.getPrice_coin());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before a listener is set does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(djBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDjBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView iv_item;
        TextView tv_coin;

        public Vh(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_coin = itemView.findViewById(R.id.tv_coin);
        }
    }
}
