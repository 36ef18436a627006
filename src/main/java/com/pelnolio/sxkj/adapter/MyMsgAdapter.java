/*
 * Renders MsgBean messages in one RecyclerView layout that holds three sections, showing only the
 * one chosen by the bean's type: 0 is a system message that opens SysMsgActivity, 1 is a friend
 * request with agree and refuse buttons, and 2 is a reward to claim. Each bind first hides all
 * sections and clears the row click handler, then fills the matching section, so any other type
 * leaves the row blank and inert. Agree, refuse and claim go through Vh.domsg, which calls
 * HttpUtil.domsg, updates the bean's isdeal on success and rebinds that row so it shows its
 * handled state.
 */
package com.pelnolio.sxkj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.SysMsgActivity;
import com.pelnolio.sxkj.bean.MsgBean;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

public class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.Vh> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Package-private list reference, replaced by setData and read by index in onBindViewHolder.
     */
    List<MsgBean> mMsgBeanList;
    private OnItemClickListener<MsgBean> mOnItemClickListener;

    public MyMsgAdapter(Context context, List<MsgBean> msgBeanList) {
        mContext = context;
        mMsgBeanList = msgBeanList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<MsgBean> msgBeanList) {
        mMsgBeanList = msgBeanList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<MsgBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Vh(mInflater.inflate(R.layout.item_mymsg, parent, false));
    }

    @Override
    public void onBindViewHolder(final Vh vh, final int position) {
        final MsgBean msgBean = mMsgBeanList.get(position);
        int type = msgBean.getType();
        // Hiding every section first is what lets one recycled holder switch between message
        // types.
        vh.gone();
        // a recycled holder may still carry the system-message click handler
        vh.itemView.setOnClickListener(null);
        if (type == 0) {//系统消息
            vh.il_sys.setVisibility(View.VISIBLE);
            vh.tv_name_s.setText(msgBean.getContent());
            // Messages with isread 1 hide the count badge; any other value shows it with the
            // bean's count.
            if (msgBean.getIsread() == 1) {
                vh.tv_num.setVisibility(View.GONE);
            } else {
                vh.tv_num.setVisibility(View.VISIBLE);
                vh.tv_num.setText(msgBean.getCount());
            }
            ImgLoader.display(msgBean.getAvatar(), vh.icon);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SysMsgActivity.class);
                    // The message id is passed to SysMsgActivity under the "id" extra.
                    intent.putExtra("id", msgBean.getId());
                    mContext.startActivity(intent);
                }
            });
        } else if (type == 1) {
            vh.il_addf.setVisibility(View.VISIBLE);
            ImgLoader.display(msgBean.getAvatar(), vh.iv_head);
            vh.tv_name.setText(msgBean.getTitle());
            vh.tv_sign.setText(msgBean.getContent());
            if (msgBean.getIsdeal() == 0) {//未处理
                vh.ll_deal.setVisibility(View.VISIBLE);
                vh.tv_text.setVisibility(View.GONE);
                // Agree sends action 1 and refuse sends action 0 to domsg. The listeners are set
                // on each bind so they capture this row's bean and position.
                vh.btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vh.domsg(msgBean, position, 1);
                    }
                });
                vh.btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vh.domsg(msgBean, position, 0);
                    }
                });
            } else {
                // Once handled, the buttons give way to a status text: isdeal 1 shows the agreed
                // string and 2 shows the unagreed string.
                vh.ll_deal.setVisibility(View.GONE);
                vh.tv_text.setVisibility(View.VISIBLE);
                if (msgBean.getIsdeal() == 1) {
                    vh.tv_text.setText(WordUtil.getString(R.string.agreed));
                } else if (msgBean.getIsdeal() == 2) {
                    vh.tv_text.setText(WordUtil.getString(R.string.unagreed));
                }
            }
        } else if (type == 2) {
            vh.il_receive.setVisibility(View.VISIBLE);
            int reward = msgBean.getReward();

            int resId;
            // Reward kinds 0, 1 and 2 map to their own images; any other value, including
            // negatives, falls to the last image.
            if (reward == 0) {
                resId = R.mipmap.zhua1;
            } else if (reward == 1) {
                resId = R.mipmap.zuan;
            } else if (reward == 2) {
                resId = R.mipmap.dj_jsk;
            } else {
                resId = R.mipmap.dj_jyk;
            }
            vh.iv_view.setImageResource(resId);
            vh.tv_name_r.setText(msgBean.getTitle());
            vh.tv_sign_r.setText(msgBean.getContent());
            if (msgBean.getIsdeal() == 1) {//以领取
                vh.btn_receive.setVisibility(View.GONE);
                vh.tv_receive.setVisibility(View.VISIBLE);
                vh.tv_receive.setText(WordUtil.getString(R.string.al_reveive));
            } else {
                vh.btn_receive.setVisibility(View.VISIBLE);
                vh.tv_receive.setVisibility(View.GONE);
            }
            // The claim listener is attached in both cases, but when the reward is claimed the
            // button is GONE and cannot be tapped.
            vh.btn_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.domsg(msgBean, position, 1);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mMsgBeanList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout il_addf;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_sign;
        LinearLayout ll_deal;
        ImageButton btn_agree;
        ImageButton btn_refuse;
        TextView tv_text;
        RelativeLayout il_receive;
        private ImageView iv_view;
        private TextView tv_name_r;
        private TextView tv_sign_r;
        private ImageButton btn_receive;
        private TextView tv_receive;
        RelativeLayout il_sys;
        private ImageView icon;
        private TextView tv_name_s;
        private TextView tv_sign_s;
        private TextView tv_num;
        private MsgBean mMsgBean;
        private int mPosition;

        public Vh(View itemView) {
            super(itemView);
            il_addf = itemView.findViewById(R.id.il_addf);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            ll_deal = itemView.findViewById(R.id.ll_deal);
            btn_agree = itemView.findViewById(R.id.btn_agree);
            btn_refuse = itemView.findViewById(R.id.btn_refuse);
            tv_text = itemView.findViewById(R.id.tv_text);
            il_receive = itemView.findViewById(R.id.il_receive);
            iv_view = itemView.findViewById(R.id.iv_view);
            tv_name_r = itemView.findViewById(R.id.tv_name_r);
            tv_sign_r = itemView.findViewById(R.id.tv_sign_r);
            btn_receive = itemView.findViewById(R.id.btn_receive);
            tv_receive = itemView.findViewById(R.id.tv_receive);
            il_sys = itemView.findViewById(R.id.il_sys);
            icon = itemView.findViewById(R.id.icon);
            tv_name_s = itemView.findViewById(R.id.tv_name_s);
            tv_sign_s = itemView.findViewById(R.id.tv_sign_s);
            tv_num = itemView.findViewById(R.id.tv_num);
        }

        /**
         * Hides all three sections; onBindViewHolder then shows exactly one of them for types 0 to
         * 2.
         */
        private void gone() {
            il_addf.setVisibility(View.GONE);
            il_receive.setVisibility(View.GONE);
            il_sys.setVisibility(View.GONE);
        }

        /**
         * Sends the action (1 for agree or claim, 0 for refuse) and the message id to the server.
         * On code 0 it writes the result into the bean itself and calls notifyItemChanged, so
         * onBindViewHolder redraws the row from the new isdeal. Any other code shows the server's
         * message and leaves the bean unchanged.
         */
        private void domsg(final MsgBean msgBean, final int position, final int type) {
            mMsgBean = msgBean;
            mPosition = position;
            HttpUtil.domsg(type, msgBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The outcome depends on the message's type, not only on the action. For
                        // type 1, action 1 sets isdeal 1 and action 0 sets 2, so refusing gives
                        // isdeal 2 and the row then shows the unagreed text. For type 2, the
                        // reward is marked claimed with isdeal 1.
                        int msgType = msgBean.getType();
                        if (msgType == 1) {
                            if (type == 1) {
                                msgBean.setIsdeal(1);
                            } else {
                                msgBean.setIsdeal(2);
                            }
                            notifyItemChanged(position);
                            ToastUtil.show(WordUtil.getString(R.string.do_success));
                        } else if (msgType == 2) {
                            msgBean.setIsdeal(1);
                            notifyItemChanged(position);
                            ToastUtil.show(WordUtil.getString(R.string.alreceive));
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }
}
