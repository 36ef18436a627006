/*
 * Builds and places the popups shown over a game table: a check marker and a wolf self-explode
 * button placed beside a RoleView, and a viewer strip above a parent view filled from a network
 * request. Each popup is created on first use and kept in a field, so later calls reuse it and
 * only move it, and each dismiss method does nothing before the first show. A new layout is
 * inflated and measured on every call, but a reused popup keeps the content view it was built
 * with. onDestroy drops the context and cancels the viewer request.
 */
package com.pelnolio.sxkj.game.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.ViewersAdapter;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.game.socket.SocketUtil;
import com.pelnolio.sxkj.game.widget.RoleView;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.DpUtil;

import java.util.List;

public class GamePopWindow {
    private Context mContext;
    private PopupWindow yuYanJiaPop;
    private PopupWindow langRenPop;
    private PopupWindow viewersPop;
    private PopupWindow overPop;
    private RecyclerView rv_viewers;

    public GamePopWindow(Context context) {
        mContext = context;
    }

    /**
     * 预言家警察裁判弹窗
     */
    public void yuYanJia(RoleView v,int pos) {

        View pop = LayoutInflater.from(mContext).inflate(R.layout.pop_yuyanjia, null, false);
        // Measuring with zero (unspecified) specs gives the layout its natural size before it is
        // attached, so the offsets below can use it.
        pop.measure(0, 0);
        if (yuYanJiaPop == null) {
            yuYanJiaPop = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Not touchable, so this popup only marks the seat and never takes taps.
        yuYanJiaPop.setTouchable(false);
        yuYanJiaPop.setBackgroundDrawable(new ColorDrawable());
        int contentHeight = pop.getMeasuredHeight();
        int contentWidth = pop.getMeasuredWidth();
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Positions below 6 put the popup right of the view. Other positions put it to the left,
        // shifted by its width so its right edge meets the view, e.g. x=600 with width 120 gives
        // 480. In both cases its top sits 15dp above the view's vertical centre.
        if (pos<6){
            yuYanJiaPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] + v.getHeight() / 2 - DpUtil.dp2px(15));
        }else {
            yuYanJiaPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - contentWidth, location[1] + v.getHeight() / 2 - DpUtil.dp2px(15));
        }
    }

    /**
     * 预言家警察首席裁判查验完消失
     */
    public void yuYanJiaDismiss() {
        if (yuYanJiaPop != null) {
            yuYanJiaPop.dismiss();
        }
    }

    /**
     * 狼人弹窗
     */
    public void langRen(RoleView v) {
        int pos = v.currentPos;
        View pop = LayoutInflater.from(mContext).inflate(R.layout.pop_langren, null);
        pop.measure(0, 0);
        if (langRenPop == null) {
            langRenPop = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        langRenPop.setBackgroundDrawable(new ColorDrawable());
        langRenPop.setTouchable(true);
        langRenPop.setOutsideTouchable(true);

        // The reused popup shows the view it was built with, so the icon is set there.
        ImageView selfb = langRenPop.getContentView().findViewById(R.id.iv_selfexplosion);

        // The listener is replaced on each call, and a tap sends the boom message through the
        // shared socket.
        selfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocketUtil.getInstance().sendBoom();
            }
        });
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Size comes from the reused content view, the one actually on screen, not from the view
        // inflated above.
        int w = langRenPop.getContentView().getMeasuredWidth();
        int h = langRenPop.getContentView().getMeasuredHeight();
        // Positions up to 6 show a left-style icon to the right of the view, others a right-style
        // icon to the left. The popup is centred vertically, e.g. a 100px view and 40px popup
        // gives 30px below the view's top.
        if (pos <= 6) {
            selfb.setImageResource(R.mipmap.left_selfb);
            langRenPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] + (v.getHeight() - h) / 2);
        } else {
            selfb.setImageResource(R.mipmap.right_selfb);
            langRenPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - w, location[1] + (v.getHeight() - h) / 2);
        }
    }

    /**
     * 狼人时，消失弹窗
     */
    public void langRenDismiss() {
        if (langRenPop != null) {
            langRenPop.dismiss();
        }
    }

    /**
     * 围观群众弹窗消失
     */
    public void viewersDismiss() {
        if (viewersPop != null) {
            viewersPop.dismiss();
        }
    }

    /**
     * 弹出围观群众
     */
    public void viewersPop(View parent, Context context, String roomid) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_viewrs, null);
        view.measure(0, 0);
        int h = view.getMeasuredHeight();
        // Setup and arrow listeners run only once, so rv_viewers stays bound to the first inflated
        // view, which is the one the popup shows.
        if (viewersPop == null) {
            viewersPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            viewersPop.setTouchable(true);
            viewersPop.setBackgroundDrawable(new ColorDrawable());
            rv_viewers = view.findViewById(R.id.recyclerView);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            rv_viewers.setLayoutManager(layoutManager);
            ImageView iv_left = view.findViewById(R.id.iv_left);
            ImageView iv_right = view.findViewById(R.id.iv_right);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Steps two items back from the first visible one, stopping at the first item.
                    rv_viewers.smoothScrollToPosition(Math.max(layoutManager.findFirstVisibleItemPosition() - 2, 0));
                }
            });
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls toward the item two past the last visible one.
                    rv_viewers.smoothScrollToPosition(layoutManager.findLastVisibleItemPosition() + 2);
                }
            });

        }
        // Runs on every show, so the list is refetched each time. On code 0, info[0] is parsed as
        // a JSON array of users and a new adapter replaces the old one.
        HttpUtil.viewernum(roomid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<UserBean> userBeenList = JSON.parseArray(info[0], UserBean.class);
                    if (rv_viewers != null) {
                        ViewersAdapter adapter = new ViewersAdapter(mContext, userBeenList);
                        rv_viewers.setAdapter(adapter);
                    }
                }
            }
        });
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The top is raised by the measured height h, so the strip's bottom rests on the parent's
        // top edge.
        viewersPop.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - h);
    }

    /**
     * Call when the owning screen ends. Clears the context and cancels the viewer request by its
     * "viewernum" tag.
     */
    public void onDestroy() {
        if (mContext != null) {
            mContext = null;
        }
        HttpUtil.cancel("viewernum");
    }
}
