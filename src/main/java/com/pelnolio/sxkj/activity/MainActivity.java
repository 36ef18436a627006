/*
 * Hosts the app's five main tabs and switches between them by showing one fragment and hiding the
 * rest. initView adds all five fragments in a single transaction, keyed SHOP to CLUB in mMap, and
 * shows GAME; clicks on the bottom icons then call changeTab, which also resizes and re-images
 * each tab icon. On start the screen sizes the bottom bar from one fifth of the screen width, asks
 * for the microphone permission, offers an update when the server's apk version compares higher,
 * and calls HttpUtil.dologinmission. Back presses go first to the fragment registered through
 * setSelectedFragment, and onDestroy shuts down the voice engine.
 */
package com.pelnolio.sxkj.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.dialog.SysSetDialog;
import com.pelnolio.sxkj.fragment.BackHandledFragment;
import com.pelnolio.sxkj.fragment.GameFragment;
import com.pelnolio.sxkj.fragment.MsgFragment;
import com.pelnolio.sxkj.fragment.RankFragment;
import com.pelnolio.sxkj.fragment.SeeFragment;
import com.pelnolio.sxkj.fragment.ShopFragment;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.interfaces.BackHandledInterface;
import com.pelnolio.sxkj.utils.AppUtil;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.ToastUtil;

/**
 * 主界面
 */
public class MainActivity extends AbsActivity implements View.OnClickListener, BackHandledInterface {
    /**
     * Tab keys 0 to 4 (SHOP, SEE, GAME, CONTACT, CLUB) are the mMap keys. Because SparseArray
     * keeps its keys sorted, they are also the indexes into mMap, tabIv and tabBg.
     */
    public static final int SHOP = 0;
    private RankFragment mRankFragment;
    private GameFragment mGameFragment;
    private ShopFragment mShopFragment;
    private SeeFragment mSeeFragment;
    private MsgFragment mMsgFragment;
    private LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5;
    /**
     * tabIv holds the views whose height changes on selection; slot 3 is the rl_icon4 container,
     * not iv_icon4. tabBg holds the images whose picture changes.
     */
    private View[] tabIv = new View[5];
    private ImageView[] tabBg = new ImageView[5];
    private ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5;
    private RelativeLayout rl_icon4;
    private RelativeLayout rl_bottom;
    private TextView tv_bg1, tv_bg2, tv_bg3, tv_bg4, tv_bg5;
    private SparseArray<Fragment> mMap;
    private int currentTab;
    private int reduceVal;
    /**
     * One fifth of the screen width in pixels. It is used as each tab's width, the bottom bar's
     * height and the selected icon's height.
     */
    private int averageWidth;
    private FragmentManager mFragmentManager;

    FrameLayout mReplacedLayout;
    private BackHandledFragment mBackHandledFragment;

    /**
     * Static so other classes can assign it; this activity only dismisses it in onRestart.
     */
    public static Dialog mLoadingDialog;
    public static final int SEE = 1;
    public static final int GAME = 2;
    public static final int CONTACT = 3;
    public static final int CLUB = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//不保存状态
    }

    @Override
    protected void main() {
        // For example, on a 1080-pixel-wide screen averageWidth is 216. At density 3, where 50 dp
        // is 150 px, reduceVal is 66.
        averageWidth = DisplayUtils.getWidth(mContext) / 5;
        reduceVal = averageWidth - DpUtil.dp2px(50);
        initView();
        checkPermission();
        getConfig();
        dologinmission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any loading dialog still showing when the user comes back to this screen is closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }

    private void initView() {
        mReplacedLayout = findViewById(R.id.replaced);
        rl_bottom = findViewById(R.id.rl_bottom);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        iv_icon1 = findViewById(R.id.iv_icon1);
        iv_icon2 = findViewById(R.id.iv_icon2);
        iv_icon3 = findViewById(R.id.iv_icon3);
        iv_icon4 = findViewById(R.id.iv_icon4);
        rl_icon4 = findViewById(R.id.rl_icon4);
        iv_icon5 = findViewById(R.id.iv_icon5);
        tv_bg1 = findViewById(R.id.tv_bg1);
        tv_bg2 = findViewById(R.id.tv_bg2);
        tv_bg3 = findViewById(R.id.tv_bg3);
        tv_bg4 = findViewById(R.id.tv_bg4);
        tv_bg5 = findViewById(R.id.tv_bg5);

        iv_icon1.setOnClickListener(this);
        iv_icon2.setOnClickListener(this);
        iv_icon3.setOnClickListener(this);
        iv_icon4.setOnClickListener(this);
        iv_icon5.setOnClickListener(this);
        tabIv[0] = iv_icon1;
        tabIv[1] = iv_icon2;
        tabIv[2] = iv_icon3;
        tabIv[3] = rl_icon4;
        tabIv[4] = iv_icon5;
        tabBg[0] = iv_icon1;
        tabBg[1] = iv_icon2;
        tabBg[2] = iv_icon3;
        tabBg[3] = iv_icon4;
        tabBg[4] = iv_icon5;
        // GAME is the default tab, so it is the only fragment shown after the first commit, and
        // initLayoutParams enlarges its icon to match.
        currentTab = GAME;//默认首页
        initLayoutParams();

        mMap = new SparseArray<>();
        mFragmentManager = getSupportFragmentManager();

        mShopFragment = new ShopFragment();
        mSeeFragment = new SeeFragment();
        mGameFragment = new GameFragment();
        mMsgFragment = new MsgFragment();
        mRankFragment = new RankFragment();


        mMap.put(SHOP, mShopFragment);
        mMap.put(SEE, mSeeFragment);
        mMap.put(GAME, mGameFragment);
        mMap.put(CONTACT, mMsgFragment);
        mMap.put(CLUB, mRankFragment);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // All five fragments are added once here. changeTab later only shows and hides them, so
        // each keeps its state across tab switches.
        for (int i = 0; i < mMap.size(); i++) {
            Fragment f = mMap.valueAt(i);
            ft.add(R.id.replaced, f);
            if (currentTab == mMap.keyAt(i)) {
                ft.show(f);
            } else {
                ft.hide(f);
            }
        }
        ft.commit();
    }

    private void initLayoutParams() {
        // The bottom bar's height equals one tab width. These casts require rl_bottom and ll_1 to
        // ll_5 to sit inside RelativeLayouts.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
        lp.height = averageWidth;
        rl_bottom.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ll_1.getLayoutParams();
        lp1.width = averageWidth;
        ll_1.setLayoutParams(lp1);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ll_2.getLayoutParams();
        lp2.width = averageWidth;
        ll_2.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) ll_3.getLayoutParams();
        lp3.width = averageWidth;
        ll_3.setLayoutParams(lp3);
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) ll_4.getLayoutParams();
        lp4.width = averageWidth;
        ll_4.setLayoutParams(lp4);
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) ll_5.getLayoutParams();
        lp5.width = averageWidth;
        ll_5.setLayoutParams(lp5);

        // The GAME icon starts at the selected height; changeTab later gives the same height to
        // whichever tab is selected.
        LinearLayout.LayoutParams lpIv = (LinearLayout.LayoutParams) iv_icon3.getLayoutParams();
        lpIv.height = averageWidth;
        iv_icon3.setLayoutParams(lpIv);

    }

    private void checkPermission() {
        // Runtime permission requests exist only from Android 6.0 (M); earlier versions grant
        // RECORD_AUDIO at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this,
                    android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{android.Manifest.permission.RECORD_AUDIO},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Empty grantResults, as when the request is interrupted, shows nothing; only an
                // explicit denial shows the toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show("无法获取录音权限，请在设置里开启");
                }
                break;
            default:
                break;
        }
    }

    private void getConfig() {
        try {
            // A negative result from compareVersionStr(installed version, apk_ver) shows the
            // update dialog, and a null apk_ver skips the check. Any exception is swallowed, so
            // startup goes on without the prompt.
            if (AppConfig.getInstance().getConfig().getApk_ver() != null && AppUtil.compareVersionStr(AppConfig.getInstance().getVersion(), AppConfig.getInstance().getConfig().getApk_ver()) < 0) {
                SysSetDialog.updateDialog(mContext).show();
            }
        } catch (Exception e) {

        }
    }

    private void dologinmission() {
        // The reply is not used; the request is sent and forgotten.
        HttpUtil.dologinmission(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon1:
                changeTab(SHOP);
                break;
            case R.id.iv_icon2:
                changeTab(SEE);
                break;
            case R.id.iv_icon3:
                changeTab(GAME);
                break;
            // iv_icon4 receives the click, but the view resized for this tab in changeTab is the
            // container rl_icon4.
            case R.id.iv_icon4:
                changeTab(CONTACT);
                break;
            case R.id.iv_icon5:
                changeTab(CLUB);
                break;
            default:
                break;
        }
    }

    //改变选中tab
    public void changeTab(int key) {
        // Reselecting the current tab does nothing, so no transaction is committed.
        if (currentTab != key) {
            currentTab = key;
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (int i = 0; i < mMap.size(); i++) {
                Fragment f = mMap.valueAt(i);
                // Index i doubles as the key, which holds because mMap's keys are exactly 0 to 4.
                // For example, changeTab(CONTACT) sets tabIv[3] to averageWidth, gives tabBg[3]
                // its selected image and shows mMsgFragment, while the other four shrink to 50 dp.
                if (currentTab == mMap.keyAt(i)) {
                    // This cast requires every view in tabIv to sit inside a LinearLayout.
                    LinearLayout.LayoutParams lpIv = (LinearLayout.LayoutParams) tabIv[i].getLayoutParams();
                    lpIv.height = averageWidth;
                    tabIv[i].setLayoutParams(lpIv);

                    tabBg[i].setImageResource(IconUitl.getIndexImgSMap(i));
                    ft.show(f);
                } else {

                    LinearLayout.LayoutParams lpIv = (LinearLayout.LayoutParams) tabIv[i].getLayoutParams();
                    lpIv.height = DpUtil.dp2px(50);
                    tabIv[i].setLayoutParams(lpIv);

                    // Clears any vertical offset, so an unselected icon returns to its resting
                    // position.
                    tabIv[i].setTranslationY(0);
                    tabBg[i].setImageResource(IconUitl.getIndexImgUMap(i));
                    ft.hide(f);
                }
            }
            ft.commit();
        }
    }

    //进入商城充值
    public void shopCz(int key) {
        // key must be SHOP, because the fragment at mMap.valueAt(key) is cast to ShopFragment and
        // any other key throws ClassCastException. After switching, the shop's page 1 is selected
        // both through changePage and directly on its ViewPager.
        changeTab(key);
        ((ShopFragment) mMap.valueAt(key)).changePage(1);
        ((ShopFragment) mMap.valueAt(key)).mViewPager.setCurrentItem(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references after super.onDestroy. api.unInit and YouMeManager.Uninit then
        // shut the voice engine down together with this screen.
        ll_1 = null;
        ll_2 = null;
        ll_3 = null;
        ll_4 = null;
        ll_5 = null;
        iv_icon1 = null;
        iv_icon2 = null;
        iv_icon3 = null;
        iv_icon4 = null;
        iv_icon5 = null;
        rl_icon4 = null;
        rl_bottom = null;
        tv_bg1 = null;
        tv_bg2 = null;
        tv_bg3 = null;
        tv_bg4 = null;
        tv_bg5 = null;
        tabIv = null;
        tabBg = null;
        mReplacedLayout = null;
        mFragmentManager = null;
        api.unInit();
        YouMeManager.Uninit();
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Fragments call this through BackHandledInterface to become the first receiver of back
        // presses; a later call replaces the earlier fragment.
        this.mBackHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // A registered fragment that returns true consumes the back press. Otherwise the fragment
        // back stack is popped, and only when it is empty does the activity handle back itself and
        // finish.
        if (mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}
