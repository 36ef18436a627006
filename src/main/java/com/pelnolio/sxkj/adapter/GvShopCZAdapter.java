/*
 * Lays out ChargeBean items as fixed-size tiles, each showing an image, a money amount and a coin
 * amount. Beans whose first-type flag is 1 also get a reward image. Sizing follows the same
 * quarter-width, 7:5 rule as the DjBean tiles but subtracts 60dp from the screen width, and taps
 * go to the listener set through setOnItemClickListener.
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
import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;

import java.util.List;

public class GvShopCZAdapter extends RecyclerView.Adapter<GvShopCZAdapter.Vh> {

    private Context mContext;
    List<ChargeBean> mChargeBeanList;
    private LayoutInflater mInflater;
    private OnItemClickListener<ChargeBean> mOnItemClickListener;
    private int mW;

    public GvShopCZAdapter(Context context, List<ChargeBean> chargeBeanList) {
        mContext = context;
        mChargeBeanList = chargeBeanList;
        mInflater = LayoutInflater.from(mContext);
        // A quarter of the width left after 60dp. At 1080px and 3px per dp this gives (1080 - 180)
        // / 4 = 225px, and the height in onBindViewHolder becomes 225 * 7 / 5 = 315px.
        mW = (DisplayUtils.getWidth(mContext) - DpUtil.dp2px(60)) / 4;
    }

    public void setOnItemClickListener(OnItemClickListener<ChargeBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_fs_cz, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, final int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = mW;
        lp.height = (mW * 7) / 5;

        // Only positions above 3 get the 10dp top gap; the first four tiles sit flush.
        lp.setMargins(0, position > 3 ? DpUtil.dp2px(10) : 0, 0, 0);
        holder.itemView.setLayoutParams(lp);

        final ChargeBean chargeBean = mChargeBeanList.get(position);
        ImgLoader.displaySource(chargeBean.getAvatar(), holder.iv_item);
        holder.tv_price.setText(chargeBean.getMoney());
        holder.tv_coin.setText(chargeBean.getCoin());

        // Both branches are needed because the holder is recycled. Setting only VISIBLE would
        // leave the reward image on later tiles that are not first-type.
        if (chargeBean.getFirsttype() == 1){
            holder.iv_reward.setVisibility(View.VISIBLE);
        }else {
            holder.iv_reward.setVisibility(View.GONE);
        }

        // The listener gets the bean and position captured at bind time; a null listener makes
        // taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(chargeBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChargeBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView iv_item;
        ImageView iv_reward;
        TextView tv_coin;
        TextView tv_price;

        public Vh(View itemView) {
            super(itemView);
            iv_item = itemView.findViewById(R.id.iv_item);
            iv_reward = itemView.findViewById(R.id.iv_reward);
            tv_coin = itemView.findViewById(R.id.tv_coin);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
