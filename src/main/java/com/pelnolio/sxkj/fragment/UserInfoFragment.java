/*
 * Shows a centered dialog with another user's profile, built from a UserBean and a site id passed
 * in the arguments. onCreateDialog() inflates the layout and sizes the window. onActivityCreated()
 * then binds the views, reads the arguments and picks the layout variant, and onResume() fills in
 * the name, MVP, level, avatar and sex. The report and add-friend controls share one click handler
 * that sends the matching request and toasts the server's message. A site id of -1 hides the
 * report button and group4 and uses the use_bg background. Any other id gets a sign grid backed by
 * idImg and the lanl background.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.activity.GameActivity;
import com.pelnolio.sxkj.adapter.IdSignAdapter;
import com.pelnolio.sxkj.bean.UserBean;
import com.pelnolio.sxkj.http.HttpCallback;
import com.pelnolio.sxkj.http.HttpUtil;
import com.pelnolio.sxkj.utils.DisplayUtils;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.GlideUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.ToastUtil;

public class UserInfoFragment extends DialogFragment implements View.OnClickListener {

    private View mRootView;
    private Context mContext;
    private ImageView mAvatar;
    private TextView mName;
    private ImageView mSex;
    private View mBtnReport;
    private GridView gv_sign;
    private View mLoading;
    UserBean mToUser;
    IdSignAdapter mIdSignAdapter;
    /**
     * Eleven slots handed to IdSignAdapter along with the site id; initView() sets every slot to 0
     * first.
     */
    int[] idImg = new int[11];
    private int mSiteId;

    private String mToUid;
    private ImageView iv_level;
    private TextView tv_mvp;
    private View group4;
    private TextView tv_addf;
    private ImageView iv_bg;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_userinfo, null, false);
        dialog.setContentView(mRootView);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        // 宽度两侧留出边距，居中显示
        WindowManager.LayoutParams params = window.getAttributes();
        // The margin is the screen height minus 210dp, divided by 7, and it is removed from both
        // sides of the width. For example, if the height is 1920px and dp2px(210) gives 630, then
        // (1920 - 630) / 7 = 184 with integer division, and the dialog is the screen width minus
        // 368px. The cast needs the host to be an Activity.
        int margin = (DisplayUtils.getHeight((Activity) mContext) - DpUtil.dp2px(210)) / 7;
        params.width = DisplayUtils.getWidth(mContext) - margin * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        iv_bg = mRootView.findViewById(R.id.iv_bg);
        mAvatar = mRootView.findViewById(R.id.avatar);
        mName = mRootView.findViewById(R.id.name);
        mSex = mRootView.findViewById(R.id.iv_sex);// 性别
        iv_level = mRootView.findViewById(R.id.iv_level);
        mBtnReport = mRootView.findViewById(R.id.btn_report);
        tv_mvp = mRootView.findViewById(R.id.tv_mvp);
        tv_addf = mRootView.findViewById(R.id.tv_addf);
        gv_sign = mRootView.findViewById(R.id.gv_sign);
        mLoading = mRootView.findViewById(R.id.loading);
        group4 = mRootView.findViewById(R.id.group4);
        mBtnReport.setOnClickListener(this);
        tv_addf.setOnClickListener(this);
        Bundle bundle = getArguments();
        // Both arguments are read without null checks, so the caller must supply the bundle,
        // "siteid" and a "user" parcelable.
        mSiteId = bundle.getInt("siteid");
        mToUser = (UserBean) bundle.getParcelable("user");
        mToUid = mToUser.getId();
        if (mSiteId == -1) {
            mBtnReport.setVisibility(View.GONE);
            group4.setVisibility(View.GONE);

            iv_bg.setBackgroundResource(R.mipmap.use_bg);
        } else {
            // All 11 entries are reset to 0 before the array is handed to the adapter.
            for (int i = 0; i < 11; i++) {
                idImg[i] = 0;
            }
            mIdSignAdapter = new IdSignAdapter(mContext, idImg, mSiteId);
            gv_sign.setAdapter(mIdSignAdapter);

            iv_bg.setBackgroundResource(R.mipmap.lanl);
        }
        // The add-friend control is hidden when isfriend is 1 or when the profile is the current
        // user's own. The uid is turned into a string so it can be compared with the bean's id.
        if (mToUser.getIsfriend() == 1 || mToUid.equals("" + AppConfig.getInstance().getUid())) {
            tv_addf.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the views are refilled from mToUser each time the dialog comes
        // back to the front.
        initData();
    }

    private void initData() {
        if (mToUser != null) {
            assignView();
        }


    }


    /**
     * A report is sent only when the dialog is hosted by GameActivity, because the room id is read
     * from it. Anywhere else the click does nothing.
     */
    private void report() {
        GameActivity gameActivity = null;
        if (mContext instanceof GameActivity) {
            gameActivity = (GameActivity) mContext;
        }
        if (gameActivity != null) {
            HttpUtil.report(gameActivity.mRoomId, mToUid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    private void makeFriend() {
        HttpUtil.makeFriend(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
            }
        });
    }

    private void assignView() {
        mName.setText(mToUser.getUser_nicename());

        tv_mvp.setText(mToUser.getMvp());
        iv_level.setImageResource(IconUitl.getLevel(mToUser.getLevel()));
        GlideUtil.into((Activity) mContext, mToUser.getAvatar(), mAvatar);
        // A sex of 0 shows the nan icon; any other value shows nv.
        if (mToUser.getSex() == 0) {
            mSex.setImageResource(R.mipmap.nan);
        } else {
            mSex.setImageResource(R.mipmap.nv);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                report();
                break;
            case R.id.tv_addf:
                makeFriend();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpUtil.cancel("jubao");
        HttpUtil.cancel("makefriend");
    }
}
