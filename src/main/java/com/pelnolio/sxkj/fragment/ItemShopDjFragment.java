/*
 * Lists shop items from the "proplist" part of the shop list reply in a four-column grid and lets
 * the user buy them. Tapping an item opens a ShopDialog whose two buy buttons call buyDj with type
 * 0 or 1. A successful purchase copies the returned coin and gold into the parent ShopFragment's
 * user bean, saves it to AppConfig and refreshes the parent's coin view. Both the list request and
 * the buy request are cancelled when the view is destroyed.
 */
package com.pelnolio.sxkj.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.GvShopAdapter;
import com.pelnolio.sxkj.bean.DjBean;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.dialog.ShopDialog;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.OnItemClickListener;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

/**
 * 说明:商店 道具界面
 */
public class ItemShopDjFragment extends AbsFragment {
    private RecyclerView mRecyclerView;
    private GvShopAdapter mGvShopAdapter;
    private ShopFragment mShopFragment;
    /**
     * Not set up front; each successful purchase points it at the parent's current bean before
     * writing to it.
     */
    private UserBean mUserBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopview2;
    }

    @Override
    protected void main() {
        // The parent must be a ShopFragment: buyDj writes into the bean it holds at that time.
        mShopFragment = (ShopFragment) getParentFragment();
        mRecyclerView = mRootView.findViewById(R.id.gridView);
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
                //商店列表数据
                String proplist = JSON.parseObject(info[0]).getString("proplist");
                List<DjBean> djBeanList = JSON.parseArray(proplist, DjBean.class);
                // More than four items means a second grid row; for example, five items give two
                // rows, and the grid is then centred in its parent. The cast needs a
                // RelativeLayout parent, and the rule is only added, never removed.
                if (djBeanList.size() > 4) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mRecyclerView.setLayoutParams(lp);
                }
                if (mGvShopAdapter == null) {
                    mGvShopAdapter = new GvShopAdapter(mContext, djBeanList);
                    mRecyclerView.setAdapter(mGvShopAdapter);
                    mGvShopAdapter.setOnItemClickListener(new OnItemClickListener<DjBean>() {
                        @Override
                        public void onItemClick(final DjBean item, int position) {
                            // Prop id 1 selects the jsk icon, title and description; every other
                            // id selects the jyk set.
                            final int propid = item.getPropid();
                            ShopDialog.buyDj(propid == 1 ? R.mipmap.icon_jsk : R.mipmap.icon_jyk,
                                    propid == 1 ? R.mipmap.jsk_text : R.mipmap.jyk_text, item.getPrice_coin(),
                                    propid == 1 ? WordUtil.getString(R.string.jsk_des) : WordUtil.getString(R.string.jyk_des), mContext, new ShopDialog.BuyCallBack() {
                                        @Override
                                        public void jbBuy(String num, String price) {
                                            // jbBuy sends type 0 and zsBuy sends type 1; both send
                                            // the item's id rather than its prop id, and the
                                            // dialog's num and price are not forwarded.
                                            buyDj(item.getId(), 0);
                                        }

                                        @Override
                                        public void zsBuy(String num, String price) {
                                            buyDj(item.getId(), 1);
                                        }
                                    }).show();
                        }
                    });
                }
            }
        });
    }

    private void buyDj(int id, int type) {
        HttpUtil.buy(id, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is toasted whether or not the purchase succeeded.
                ToastUtil.show(msg);
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    String coin = object.getString("coin");
                    String gold = object.getString("gold");
                    mUserBean = mShopFragment.mUserBean;
                    mUserBean.setCoin(coin);
                    mUserBean.setGold(gold);
                    //更新余额
                    AppConfig.getInstance().setUserBean(mUserBean);
                    // The parent shows only coin; gold is stored in the bean but not displayed
                    // here.
                    mShopFragment.setCoinView(mUserBean.getCoin());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpUtil.cancel("buy");
        HttpUtil.cancel("getlist");
    }
}
