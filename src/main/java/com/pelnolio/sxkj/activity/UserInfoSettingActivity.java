/*
 * Lets the user change their nickname: the field starts from the cached user's name, Save sends
 * the trimmed text, and on a zero result code the cached user takes the new name and the screen
 * closes.
 */
package com.pelnolio.sxkj.activity;

import android.view.View;
import android.widget.EditText;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.ToastUtil;

/**
 * 编辑资料：修改昵称。UserInfoActivity 在 onResume 里重新加载，返回后即显示新昵称。
 */
public class UserInfoSettingActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_setting;
    }

    @Override
    protected void main() {
        et_name = findViewById(R.id.et_name);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // getUserBean falls back to the JSON saved by saveUserInfo when nothing is cached, so the
        // name is still there after a process restart.
        et_name.setText(AppConfig.getInstance().getUserBean().getUser_nicename());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * 保存昵称
     */
    private void save() {
        final String name = et_name.getText().toString().trim();
        // The text is trimmed first, so a name of only spaces also counts as empty and no request
        // goes out.
        if ("".equals(name)) {
            ToastUtil.show("昵称不能为空");
            return;
        }
        HttpUtil.updateNickname(name, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 is success; the server's msg is shown either way, and on failure the
                // screen stays open for another try.
                if (code == 0) {
                    // The cached user gets the new name at once, so other screens show it too.
                    UserBean userBean = AppConfig.getInstance().getUserBean();
                    userBean.setUser_nicename(name);
                    // setUserBean changes only the in-memory copy; the JSON stored by saveUserInfo
                    // keeps the old name.
                    AppConfig.getInstance().setUserBean(userBean);
                    ToastUtil.show(msg);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("updatenickname");
    }
}
