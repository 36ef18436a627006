/*
 * Shows the shop: two item pages in a pager switched by image tabs, the user's two balances, a
 * backpack button, an exchange button and a config-driven image. main() reads the cached UserBean,
 * finds the views and builds the tabs and pages. It then registers with EventBus so a later
 * ConfigEvent can load the shop image. The balances come from mUserBean. That bean is reloaded
 * from AppConfig whenever the fragment is shown again, and it is updated by the exchange call,
 * which also writes it back to AppConfig. Tab clicks update mPosition and move the pager, whose
 * scroll option is set to false.
 */
package com.pelnolio.sxkj.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.MyBackPackActivity;
import com.pelnolio.sxkj.activity.WebActivity;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.custom.CustomViewPager;
import com.pelnolio.sxkj.event.ConfigEvent;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.http.JsonBean;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends AbsFragment {

    private RecyclerView mRecyclerView;
    private List<Fragment> mFragmentList = new ArrayList<>();
    public CustomViewPager mViewPager;
    private NameAdapter mNameAdapter;
    /**
     * Selected tab index. It starts at 0, matching setCurrentItem(0) in setViewPager().
     */
    private int mPosition = 0;
    public UserBean mUserBean;
    private ImageView iv_backpack;
    private TextView tv_coin;
    private TextView tv_zuanshi;
    private ImageButton btn_th;
    /**
     * Set while an exchange request is pending, so repeat clicks show a message instead of sending
     * another request.
     */
    private boolean isChange;
    private ImageView img;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void main() {
        this.mUserBean = AppConfig.getInstance().getUserBean();
        mRecyclerView = mRootView.findViewById(R.id.rv_name);
        mViewPager = mRootView.findViewById(R.id.view_pager);
        iv_backpack = mRootView.findViewById(R.id.iv_backpack);
        btn_th = mRootView.findViewById(R.id.btn_th);
        tv_coin = mRootView.findViewById(R.id.tv_coin);
        tv_zuanshi = mRootView.findViewById(R.id.tv_zuanshi);
        img = mRootView.findViewById(R.id.img);
        initView();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Coin is passed in and goes to the diamond field; setCoinView() reads gold from the bean
        // itself.
        setCoinView(this.mUserBean.getCoin());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mViewPager.setScanScroll(false);
        iv_backpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, MyBackPackActivity.class));
            }
        });
        btn_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set to true after this if/else in both branches, so it turns on as
                // soon as a request is sent. Both callbacks clear it, including on a non-zero
                // code.
                if (!isChange) {
                    HttpUtil.change(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            ToastUtil.show(msg);
                            if (code == 0) {
                                // On code 0, the first info entry holds the new coin and gold
                                // strings. Both replace the cached bean's values, and the bean is
                                // saved back to AppConfig so later reads of getUserBean() see the
                                // new balance.
                                JSONObject object = JSON.parseObject(info[0]);
                                String coin = object.getString("coin");
                                String gold = object.getString("gold");
                                mUserBean.setCoin(coin);
                                mUserBean.setGold(gold);
                                AppConfig.getInstance().setUserBean(mUserBean);
                                setCoinView(mUserBean.getCoin());
                            }
                            isChange = false;
                        }

                        @Override
                        public void onError(Response<JsonBean> response) {
                            super.onError(response);
                            isChange = false;
                        }
                    });
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.changing));
                }
                isChange = true;
            }
        });
    }

    private void initData() {
        ItemShopDjFragment itemShopDjFragment = new ItemShopDjFragment();
        ItemShopCzFragment itemShopCzFragment = new ItemShopCzFragment();
        mFragmentList.add(itemShopDjFragment);
        mFragmentList.add(itemShopCzFragment);
        if (mNameAdapter == null) {
            mNameAdapter = new NameAdapter();
        }
        mRecyclerView.setAdapter(mNameAdapter);
        setViewPager();
        // The config may not be loaded yet. In that case the image stays empty until a ConfigEvent
        // arrives, and config() then does the same two steps.
        if (AppConfig.getInstance().getConfig() != null) {
            ImgLoader.display(AppConfig.getInstance().getConfig().getImg_shop(), img);
            img.setOnClickListener(imgClickListener);
        }
    }

    private void setViewPager() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // With two pages the limit is 1, so both pages stay created.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Gold always comes from mUserBean; only the coin text is passed in, and it is shown in the
     * diamond field.
     */
    public void setCoinView(String coin) {
        tv_coin.setText(mUserBean.getGold());
        tv_zuanshi.setText(coin);
    }

    /**
     * Runs on the main thread because it touches views. It reads getConfig() directly, so it
     * expects the config to be set by the time ConfigEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigEvent e) {
        ImgLoader.display(AppConfig.getInstance().getConfig().getImg_shop(), img);
        img.setOnClickListener(imgClickListener);
    }

    /**
     * A field initializer, so it already exists when initData() attaches it during main().
     */
    View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), WebActivity.class));
        }
    };

    /**
     * Records the selected tab and redraws all tabs. Unlike a tab click, it does not move the
     * pager.
     */
    public void changePage(int position) {
        this.mPosition = position;
        if (mNameAdapter != null) {
            mNameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the bean from AppConfig, so balances changed elsewhere while this fragment
            // was hidden are shown.
            this.mUserBean = AppConfig.getInstance().getUserBean();
            setCoinView(mUserBean.getCoin());
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("change");

    }

    private class ClassHolder extends RecyclerView.ViewHolder {
        private ImageView iv_name;

        public ClassHolder(View itemView) {
            super(itemView);
            iv_name = itemView.findViewById(R.id.iv_name);
        }
    }

    private class NameAdapter extends RecyclerView.Adapter<ClassHolder> {

        @Override
        public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ClassHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fs_name, parent, false));
        }

        @Override
        public void onBindViewHolder(ClassHolder holder, final int position) {
            // The tab at mPosition uses getShopImgS and all others use getShopImgU, both chosen by
            // position.
            if (position != mPosition) {
                holder.iv_name.setImageResource(IconUitl.getShopImgU(position));
            } else {
                holder.iv_name.setImageResource(IconUitl.getShopImgS(position));
            }

            holder.iv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePage(position);
                    // Clicking the page already shown only redraws the tabs.
                    if (position != mViewPager.getCurrentItem()) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }
}
