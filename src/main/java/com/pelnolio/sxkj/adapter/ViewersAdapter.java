/*
 * Shows users' avatars in item_pop_viewrs rows, loaded through GlideUtil. Only the first row gets
 * a 5dp top margin. Tapping an avatar posts an OpenView event with -1 and the user's id parsed as
 * an int on the default EventBus. The adapter keeps no listener of its own, so whichever
 * subscriber handles OpenView decides what opens.
 */
package com.pelnolio.sxkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.event.OpenView;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.GlideUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 谁在看
 */

public class ViewersAdapter extends RecyclerView.Adapter<ViewersAdapter.ViewersViewHolder> {

    private Context mContext;
    private List<UserBean> mBeanList;

    LayoutInflater mInflater;

    public ViewersAdapter(Context context, List<UserBean> userBeanList) {
        mContext = context;
        mBeanList = userBeanList;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewersViewHolder(mInflater.inflate(R.layout.item_pop_viewrs, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewersViewHolder holder, int position) {
        final UserBean bean = mBeanList.get(position);
        // The context is cast to Activity, so the adapter must be built with an Activity, or
        // binding throws ClassCastException.
        GlideUtil.into((Activity) mContext, bean.getAvatar(), holder.headImg);
        // Only the first item has the top margin; a recycled holder gets it reset.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.headImg.getLayoutParams();
        layoutParams.setMargins(0, position == 0 ? DpUtil.dp2px(5) : 0, 0, 0);
        // Setting the params back makes the view lay out again with the changed margin.
        holder.headImg.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getId must be a decimal integer string, or parseInt throws NumberFormatException
                // when the row is tapped.
                EventBus.getDefault().post(new OpenView(-1, Integer.parseInt(bean.getId())));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class ViewersViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;

        public ViewersViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.iv_head);
        }

    }
}
