/*
 * Lists UserBean friends in a RecyclerView, binding avatar, nickname and signature into each row
 * and showing a red marker view when the bean's readtype is 1. The list reference is held as given
 * and replaced by setData, which redraws every row. Row taps go to the optional
 * OnItemClickListener with the bean and its bind-time position.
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
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;

import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter<MyFriendsAdapter.Vh> {
    private Context mContext;
    /**
     * Package-private, unlike the other fields. getItemCount and onBindViewHolder read it
     * directly, so a null list throws.
     */
    List<UserBean> mMyFriendList;
    private LayoutInflater mInflater;
    private OnItemClickListener<UserBean> mOnItemClickListener;

    public MyFriendsAdapter(Context context, List<UserBean> friendList) {
        mContext = context;
        mMyFriendList = friendList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<UserBean> friendList){
        mMyFriendList = friendList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Vh(mInflater.inflate(R.layout.item_myfriends, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        final UserBean bean = mMyFriendList.get(position);
        ImgLoader.display(bean.getAvatar(), vh.iv_head);
        vh.tv_name.setText(bean.getUser_nicename());
        vh.tv_sign.setText(bean.getSignature());
        // Both branches set visibility because holders are recycled. Without the else, a row
        // reused from a readtype-1 friend would keep the red marker.
        if (bean.getReadtype() == 1) {
            vh.view_red.setVisibility(View.VISIBLE);
        } else {
            vh.view_red.setVisibility(View.GONE);
        }
        // A new listener is made on each bind so the bean and position it passes always match the
        // row currently shown.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(bean,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMyFriendList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView iv_head;
        TextView tv_name;
        TextView tv_sign;
        View view_red;

        public Vh(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            view_red = itemView.findViewById(R.id.view_red);
        }
    }
}
