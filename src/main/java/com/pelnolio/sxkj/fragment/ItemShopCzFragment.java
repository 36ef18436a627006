/*
 * Shows the recharge packages from the shop list request in a four-column grid and handles payment
 * results for them. The same reply also stores the WeChat app id in a static field on WxPayTask.
 * aliPay and wxPay start an order with the shared mPayCallback. A successful payment re-fetches
 * the coin balance and pushes it into the cached user and into the parent ShopFragment's coin
 * view.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.GvShopCZAdapter;
import com.pelnolio.sxkj.bean.ChargeBean;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.game.view.GameDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.pay.PayCallback;
import com.pelnolio.sxkj.pay.ali.AliPayTask_1;
import com.pelnolio.sxkj.pay.wx.WxPayTask;
import com.pelnolio.sxkj.utils.ToastUtil;

import java.util.List;

/**
 * 说明:商店 充值 列表
 */
public class ItemShopCzFragment extends AbsFragment {

    private static final String TAG = ItemShopCzFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private GvShopCZAdapter mGvShopCZAdapter;
    ShopFragment mShopFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopview;
    }

    @Override
    protected void main() {

        mRecyclerView = mRootView.findViewById(R.id.gridView);
        // The host must be a ShopFragment: the cast fails otherwise, and refreshCoin later writes
        // the balance into it.
        mShopFragment = (ShopFragment) getParentFragment();
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    private void initData() {
        HttpUtil.getlist(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is a JSON object carrying both the chargelist array and wx_appid.
                JSONObject obj = JSON.parseObject(info[0]);
                //商店列表数据
                String chargelist = JSON.parseObject(info[0]).getString("chargelist");
                List<ChargeBean> chargeBeanList = JSON.parseArray(chargelist, ChargeBean.class);
                // The adapter and its click listener are set up only on the first reply.
                if (mGvShopCZAdapter == null) {
                    mGvShopCZAdapter = new GvShopCZAdapter(mContext, chargeBeanList);
                    mRecyclerView.setAdapter(mGvShopCZAdapter);
                    mGvShopCZAdapter.setOnItemClickListener(new OnItemClickListener<ChargeBean>() {
                        @Override
                        public void onItemClick(ChargeBean chargeBean, int position) {

                            // Tapping a package opens a single-button dialog whose confirm just
                            // dismisses it; the tapped bean is not passed on.
                            GameDialog.singleDialog(getActivity(), new GameDialog.SingleCallBack() {
                                @Override
                                public void confirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });

                }
                // The field is static, so it is shared by all WxPayTask instances and overwritten
                // by each reply.
                WxPayTask.sAppId = obj.getString("wx_appid");
            }
        });
    }


    public void aliPay(ChargeBean selectBean) {
        // mContext must be an Activity for this cast.
        new AliPayTask_1((Activity) mContext, selectBean, mPayCallback).getOrder();
    }

    public void wxPay(ChargeBean selectBean) {
        new WxPayTask(mContext, selectBean, mPayCallback).getOrder();
    }

    private PayCallback mPayCallback = new PayCallback() {
        @Override
        public void onSuccess(int coin) {
            //刷新余额
            ToastUtil.show(getString(R.string.charge_success));
            // The coin count passed to onSuccess is not used; the balance is read back from the
            // server instead.
            refreshCoin();
        }

        @Override
        public void onFailuer() {
            Log.d("TAG", "onFailuer: ");
            ToastUtil.show(getString(R.string.charge_failure));
        }
    };

    private void refreshCoin() {
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Only a zero code updates anything: the new coin string replaces the cached
                    // user's coin, the bean is saved back to AppConfig, and then the parent's view
                    // shows it.
                    String coin = JSON.parseObject(info[0]).getString("coin");
                    UserBean userBean = AppConfig.getInstance().getUserBean();
                    userBean.setCoin(coin);
                    AppConfig.getInstance().setUserBean(userBean);
                    mShopFragment.setCoinView(coin);
                }
            }
        });
    }
}
