/*
 * Shows the signed-in user's profile and game statistics, with links to the settings, backpack and
 * task screens. main only binds views and click handlers and seeds mUserBean from AppConfig. The
 * views are filled only after getBaseInfo succeeds. Because the fetch runs in onResume, the
 * profile reloads each time the screen comes back to the front, for example after returning from
 * the settings screen. A successful fetch also replaces the user stored in AppConfig, so other
 * screens see the new data.
 */
package com.pelnolio.sxkj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.custom.ProgressViewTest;
import com.pelnolio.sxkj.glide.ImgLoader;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.ToastUtil;

public class UserInfoActivity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() { return R.layout.activity_userinfo; }

    private ImageView iv_back,iv_set,iv_head,iv_sex,iv_level;
    /**
     * Starts as the cached AppConfig user and is replaced by each successful getBaseInfo response.
     */
    private UserBean mUserBean;
    private TextView tv_name,tv_packback,tv_task,tv_gamenum,tv_mvpnum,tv_winnum,tv_winper,tv_per;
    private ProgressViewTest pb_level;
    private RelativeLayout ll_level;

    @Override
    protected void main() {
        mUserBean = AppConfig.getInstance().getUserBean();
        iv_back = findViewById(R.id.iv_back);
        iv_set = findViewById(R.id.iv_set);
        iv_head = findViewById(R.id.iv_head);
        iv_sex = findViewById(R.id.iv_sex);
        tv_name = findViewById(R.id.tv_name);
        tv_packback = findViewById(R.id.tv_packback);
        tv_task = findViewById(R.id.tv_task);
        tv_gamenum = findViewById(R.id.tv_gamenum);
        tv_mvpnum = findViewById(R.id.tv_mvpnum);
        tv_winnum = findViewById(R.id.tv_winnum);
        tv_winper = findViewById(R.id.tv_winper);
        pb_level = findViewById(R.id.pb_level);
        iv_level = findViewById(R.id.iv_level);
        ll_level = findViewById(R.id.ll_level);
        tv_per = findViewById(R.id.tv_per);

        iv_back.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        tv_packback.setOnClickListener(this);
        tv_task.setOnClickListener(this);

    }

    /**
     * Needs the views bound in main and a non-null mUserBean. It is called only from the
     * getBaseInfo success path.
     */
    private void initView(){
        //头像
        ImgLoader.display(mUserBean.getAvatar(),iv_head);
        //昵称
        tv_name.setText(mUserBean.getUser_nicename());
        //性别
        if(mUserBean.getSex() == 0){
            iv_sex.setImageResource(R.mipmap.nan);
        }else{
            iv_sex.setImageResource(R.mipmap.nv);
        }
        //游戏场次,MVP场数,胜利场次,胜率
        tv_gamenum.setText(mUserBean.getGamecount());
        tv_mvpnum.setText(mUserBean.getMvp());
        tv_winnum.setText(mUserBean.getWin());
        tv_winper.setText(mUserBean.getRate());
        //经验
        iv_level.setImageResource(IconUitl.getLevel(mUserBean.getExp()));
    }

    private void initData(){
        getBaseInfo();
    }

    /**
     * 获取信息
     */
    private void getBaseInfo(){
        HttpUtil.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    mUserBean = JSON.parseObject(info[0],UserBean.class);
                    // Storing the user before initView keeps AppConfig and the screen in step.
                    AppConfig.getInstance().setUserBean(mUserBean);
                    initView();
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after main when the screen is first shown and again on every return, so main does
        // not need its own fetch.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iv_back!=null){
            iv_back=null;
        }
        if(iv_set!=null){
            iv_set=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_set:
                // Opens the user settings screen. The data reload in onResume shows any edits made
                // there when this screen comes back.
                startActivity(new Intent(mContext,UserInfoSettingActivity.class));
                break;
            case R.id.tv_packback:
                startActivity(new Intent(mContext,MyBackPackActivity.class));
                break;
            case R.id.tv_task:
                startActivity(new Intent(mContext, MyTaskActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
