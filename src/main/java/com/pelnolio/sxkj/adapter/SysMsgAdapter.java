/*
 * Lists system messages, one item_sysmsg_d row each, with a read or unread icon, content and add
 * time. setData replaces the whole list. notifyItem copies only the read flag from a given bean
 * onto the stored item at a position and redraws that single row. A row click passes the bound
 * bean and its position to the optional listener.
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
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;

import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgAdapter.SysMsgViewHolder> {

    private Context mContext;
    List<MsgBean> mSysMsgList;
    private OnItemClickListener<MsgBean> mOnItemClickListener;

    private LayoutInflater mInflater;


    public SysMsgAdapter(Context context, List<MsgBean> msgBeanList) {
        mContext = context;
        mSysMsgList = msgBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MsgBean> msgBeanList) {
        mSysMsgList = msgBeanList;
        notifyDataSetChanged();
    }

    public void notifyItem(MsgBean msgBean, int position) {
        // Only isread is copied; other fields of msgBean are ignored. position must be inside the
        // list, or get throws IndexOutOfBoundsException. Example: after row 3 is marked read,
        // notifyItem(bean, 3) switches that row to the yidu icon without rebinding the others.
        mSysMsgList.get(position).setIsread(msgBean.getIsread());
        notifyItemChanged(position);
    }

    public void setOnItemClickListener(OnItemClickListener<MsgBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SysMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SysMsgViewHolder(mInflater.inflate(R.layout.item_sysmsg_d, parent, false));
    }

    @Override
    public void onBindViewHolder(SysMsgViewHolder holder, int position) {
        final MsgBean msgBean = mSysMsgList.get(position);
        // isread 0 means unread and shows weidu; any other value shows the read icon yidu.
        if (msgBean.getIsread() == 0) {
            holder.icon.setImageResource(R.mipmap.weidu);
        } else {
            holder.icon.setImageResource(R.mipmap.yidu);
        }
        holder.tv_text.setText(msgBean.getContent());
        holder.tv_time.setText(msgBean.getAddtime());
        // The listener is replaced on every bind, so a recycled row reports its current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the bean captured at bind time, not a fresh lookup in the list.
                    mOnItemClickListener.onItemClick(msgBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSysMsgList.size();
    }

    class SysMsgViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_time, tv_text;
        ImageView icon;

        public SysMsgViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

    }
}
