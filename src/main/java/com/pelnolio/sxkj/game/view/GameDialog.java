/*
 * Static factory methods that build the game's pop-up dialogs. Each method creates a Dialog with a
 * style, inflates a layout, looks up its views, wires click listeners and returns the dialog
 * without calling show(), so the caller decides when it appears. Many dialogs close themselves
 * after a fixed delay, between 3000 and 10000 ms, through postDelayed on one of their own views.
 * User choices go back through the small callback interfaces at the end, which usually receive the
 * Dialog so the caller can dismiss it. The settings dialog also reads and writes switches through
 * SharedPreferencesUtil.
 */
package com.pelnolio.sxkj.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnolio.sxkj.AppConfig;
import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.adapter.DieAdapter;
import com.pelnolio.sxkj.adapter.OverItemAdapter;
import com.pelnolio.sxkj.game.bean.DeathBean;
import com.pelnolio.sxkj.game.bean.OverBean;
import com.pelnolio.sxkj.utils.DpUtil;
import com.pelnolio.sxkj.utils.GlideUtil;
import com.pelnolio.sxkj.utils.IconUitl;
import com.pelnolio.sxkj.utils.LoginUtil;
import com.pelnolio.sxkj.utils.SharedPreferencesUtil;
import com.pelnolio.sxkj.utils.TextUtil;
import com.pelnolio.sxkj.utils.ToastUtil;
import com.pelnolio.sxkj.utils.WordUtil;

import java.util.List;

/**
 * Stateless holder: every member is static or a nested interface, and each call returns a fresh
 * Dialog that shares nothing with earlier ones.
 */
public class GameDialog {

    /**
     * Cancelable confirm dialog for logging out; the cancel button only dismisses.
     */
    public static Dialog logOutDialog(Context context){
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls LoginUtil.logout() without dismissing this dialog first, so anything the
                // dialog should do on close must come from logout's own effects.
                LoginUtil.logout();
            }
        });
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * Collects a room number and an optional password. Confirm does not dismiss the dialog; the
     * callback gets the dialog and must close it, for example once the room lookup succeeds.
     */
    public static Dialog findDialog(Context context, FindRoomCallBack callback){
        Dialog dialog=new Dialog(context,R.style.dialog2);
        dialog.setContentView(R.layout.dialog_findroom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ImageView confirmBtn=dialog.findViewById(R.id.tv_confirm);
        ImageView cancelBtn=dialog.findViewById(R.id.tv_cancel);
        EditText et_roomnum=dialog.findViewById(R.id.et_roomnum);
        EditText et_pass=dialog.findViewById(R.id.et_pass);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.tv_confirm:
                        String num=et_roomnum.getText().toString().trim();
                        String pass=et_pass.getText().toString().trim();
                        // The value is trimmed first, so input made only of spaces counts as empty
                        // and triggers the toast instead of the callback. The password is never
                        // checked and may be empty.
                        if (num.equals("")){
                            ToastUtil.show(context.getString(R.string.please_enterroom));
                            return;
                        }
                        // With a null callback, confirm does nothing, and the dialog stays open
                        // until cancelled or touched outside.
                        if (callback!=null)callback.confirm(dialog,num,pass);

                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();

                        break;

                }

            }
        };
        cancelBtn.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        return dialog;
    }
    /**
     * Cannot be closed by back press or an outside touch; only iv_close dismisses it. The two
     * radio buttons change the caption text, and confirm passes both choices to the callback as
     * 0/1 ints.
     */
    public static Dialog createRoomDialog(Context context, CreateRoomCallBack callback){
        Dialog dialog=new Dialog(context,R.style.dialog2);
        dialog.setContentView(R.layout.dialog_createroom);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView confirmBtn=dialog.findViewById(R.id.btn_createroom);
        ImageView iv_close=dialog.findViewById(R.id.iv_close);
        CheckBox cb_xy=dialog.findViewById(R.id.cb_xy);
        RadioButton ib_lb=dialog.findViewById(R.id.ib_lb);
        RadioButton ib_ls=dialog.findViewById(R.id.ib_ls);
        TextView tv_bz_c=dialog.findViewById(R.id.tv_bz_c);

        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.ib_lb:
                        // The text changes only when the clicked radio button ends up checked. The
                        // caption keeps its layout text until the user first clicks one of them.
                        if (ib_lb.isChecked()) tv_bz_c.setText(WordUtil.getString(R.string.bz_set_bc));
                        break;
                    case R.id.ib_ls:
                        if (ib_ls.isChecked()) tv_bz_c.setText(WordUtil.getString(R.string.bz_set_sw));
                        break;
                    case R.id.btn_createroom:
                        // Mode is 1 only when ib_ls is checked. If ib_lb is checked, or neither
                        // is, it is 0. The dialog stays open for the callback to dismiss.
                        if (callback!=null)callback.confirm(dialog,cb_xy.isChecked()?1:0,ib_ls.isChecked()?1:0);
                        break;
                    case R.id.iv_close:
                        dialog.dismiss();
                        break;

                }

            }
        };
        ib_ls.setOnClickListener(listener);
        ib_lb.setOnClickListener(listener);
        confirmBtn.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
        return dialog;
    }
    /**
     * Two purchase buttons, each routed to its own BuyCallBack method. Back press and outside
     * touch are disabled, so btn_close is the only way out without buying.
     */
    public static Dialog buyRoomCardDialog(Context context, BuyCallBack buyCallBack){
        Dialog dialog=new Dialog(context,R.style.dialog2);
        dialog.setContentView(R.layout.dialog_buy_roomcard);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageButton btn_zsb=dialog.findViewById(R.id.btn_zsb);
        ImageButton btn_jbb=dialog.findViewById(R.id.btn_jbb);
        ImageView btn_close=dialog.findViewById(R.id.btn_close);
        TextView tv_price=dialog.findViewById(R.id.tv_price);
        TextView propsCaption=dialog.findViewById(R.id.tv_propscaption);
        // The displayed price comes from the app-wide config singleton, so that config must be
        // loaded before this dialog is built.
        tv_price.setText(AppConfig.getInstance().getConfig().getCreatecoin());
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.btn_zsb:
                        // The dialog is dismissed before the callback runs, so the callback can
                        // safely open another dialog in its place. This applies to both buy
                        // buttons.
                        dialog.dismiss();
                        if (buyCallBack!=null)buyCallBack.zsBuy();
                        break;
                    case R.id.btn_jbb:
                        dialog.dismiss();
                        if (buyCallBack!=null)buyCallBack.jbBuy();
                        break;
                    case R.id.btn_close:
                        dialog.dismiss();
                        break;
                }
            }
        };
        btn_zsb.setOnClickListener(listener);
        btn_jbb.setOnClickListener(listener);
        btn_close.setOnClickListener(listener);
        return dialog;
    }
    /**
     * Shows the image that IconUitl maps from post and closes itself 6000 ms after the runnable is
     * posted. It is cancelable, so the user can close it earlier.
     */
    public static Dialog identityDialog(Context context, int post) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_playerid);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_role=dialog.findViewById(R.id.iv_role);
        iv_role.setImageResource(IconUitl.getIdentifyImg(post));
        // The auto-dismiss runnable is tied to the image view's message queue. If the user already
        // closed the dialog, the later dismiss call finds nothing showing.
        iv_role.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },6000);
        return dialog;
    }
    public static Dialog yyjCheckIdDialog(Context context, int id,String msg,int siteid) {
        //id 0 好人 1狼
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_yyjcheckid);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_idstr=dialog.findViewById(R.id.tv_idstr);
        ImageView iv_id=dialog.findViewById(R.id.iv_id);
        TextView tv_tar=dialog.findViewById(R.id.tv_tar);
        // Any id other than 0 or 1 sets no image, so iv_id keeps whatever its layout gives it.
        if (id==0){
            iv_id.setImageResource(R.mipmap.nv_y_good);
        }else if (id==1){
            iv_id.setImageResource(R.mipmap.nv_y_wolf);
        }
        // siteid is zero-based and the label is one-based, e.g. siteid 3 is shown with 4.
        tv_tar.setText((siteid+1)+"号身份");
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_idstr.setText(msg);
        tv_idstr.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },5000);
        return dialog;
    }
    /**
     * Lists the deaths in a GridView and closes after 5000 ms. The grid's parent in the layout
     * must be a LinearLayout, or the cast below throws.
     */
    public static Dialog dieSituationDialog(Context context, List<DeathBean> list) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_die);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        GridView gv_die=dialog.findViewById(R.id.gv_die);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) gv_die.getLayoutParams();
        // Width is one 60dp cell per entry, capped at two. For example, 1 death gives 60dp, 5
        // deaths give 2 × 60dp, and an empty list gives a width of 0.
        lp.width=(list.size()<3?list.size():2)*(DpUtil.dp2px(60));
        gv_die.setLayoutParams(lp);
        gv_die.setAdapter(new DieAdapter(context,list));
        gv_die.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },5000);
        return dialog;
    }
    /**
     * Non-cancelable dialog anchored to the bottom of the screen with two choices. Neither button
     * dismisses it; after 10000 ms it closes itself without calling either callback method.
     */
    public static Dialog jxjzDialog(Context context, Callback callback) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_jxjz);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Gravity is set on the window attributes after setContentView and written back with
        // setAttributes; changing the params object alone would not move the window.
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.findViewById(R.id.tv_jx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.confirm(dialog);
            }
        });
        dialog.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.cancel(dialog);
            }
        });
        // The timeout uses the tv_jx view only as a handle to post on; the runnable does not
        // depend on which button was pressed.
        dialog.findViewById(R.id.tv_jx).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },10000);
        return dialog;
    }
    /**
     * Shows the avatar, seat image and name for a seat, bold-faced, and closes after 3000 ms. The
     * context must be an Activity because it is cast for GlideUtil; any other Context throws
     * ClassCastException.
     */
    public static Dialog dxjzDialog(Context context,int siteid,String name,String avatar) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_dangxuanjz);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_head=dialog.findViewById(R.id.iv_head);
        ImageView iv_num=dialog.findViewById(R.id.iv_num);
        TextView tv_name=dialog.findViewById(R.id.tv_name);
        TextView tv_num=dialog.findViewById(R.id.tv_num);
        GlideUtil.into((Activity) context,avatar,iv_head);
        // The seat image and the text both use siteid + 1, so a zero-based siteid of 0 is shown as
        // seat 1.
        iv_num.setImageResource(IconUitl.getSeatNum(siteid+1));
        tv_name.setText(name);
        tv_num.setText((siteid+1)+"号");
        tv_num.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);
        TextUtil.setBold(tv_num);
        return dialog;
    }
    /**
     * Shows a fixed bold message and closes itself after 3000 ms; there are no buttons.
     */
    public static Dialog noJzDialog(Context context) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_wujz);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_nojh=dialog.findViewById(R.id.tv_nojh);
        tv_nojh.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);
        TextUtil.setBold(tv_nojh);
        return dialog;
    }
    /**
     * Two image buttons: iv_zs goes to confirm and iv_ys to cancel. Neither dismisses, so the
     * callback must do it. Without a choice, the dialog closes after 5000 ms.
     */
    public static Dialog jzPowerDialog(Context context, Callback callback) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_jzql);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_zs=dialog.findViewById(R.id.iv_zs);
        ImageView iv_ys=dialog.findViewById(R.id.iv_ys);

        iv_zs.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },5000);
        iv_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.confirm(dialog);
            }
        });
        iv_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.cancel(dialog);
            }
        });
        return dialog;
    }
    /**
     * Same seat display as dxjzDialog without the number text: the seat image is for site + 1, the
     * avatar is loaded with the context cast to Activity, and it closes after 3000 ms.
     */
    public static Dialog boomDialog(Context context,String avatar,String name,int site) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_boom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_head=dialog.findViewById(R.id.iv_head);
        ImageView iv_num=dialog.findViewById(R.id.iv_num);
        TextView tv_name=dialog.findViewById(R.id.tv_name);
        iv_num.setImageResource(IconUitl.getSeatNum(site+1));
        GlideUtil.into((Activity) context,avatar,iv_head);
        tv_name.setText(name);
        iv_num.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);
        return dialog;
    }
    /**
     * Two switches and a back button. The sound switch starts from the stored preference, while
     * the hide switch starts from the caller's yc argument even though clicks store it too.
     */
    public static Dialog settingDialog(Context context, SetCallBack callback,boolean yc) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_setting);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        CheckBox iv_yc=dialog.findViewById(R.id.iv_yc);
        CheckBox iv_yx=dialog.findViewById(R.id.iv_yx);
        ImageView iv_back=dialog.findViewById(R.id.iv_back);
        ImageView iv_close=dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_yx.setChecked(SharedPreferencesUtil.getInstance().readGameBgmSwitch());
        // The caller passes yc, so the initial state stays under the caller's control even if the
        // stored value differs.
        iv_yc.setChecked(yc);
        iv_yc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles before its click listener runs, so isChecked() here is the
                // new state. The callback is told before the value is written to preferences.
                if (callback!=null) callback.isHide(iv_yc.isChecked());
                SharedPreferencesUtil.getInstance().saveGameIdSwitch(iv_yc.isChecked());
            }
        });
        iv_yx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.isOpen(iv_yx.isChecked());
                SharedPreferencesUtil.getInstance().saveGameBgmSwitch(iv_yx.isChecked());
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before back() is called, so the callback can finish the
                // screen without leaving this window attached.
                dialog.dismiss();
                if (callback!=null) callback.back();
            }
        });
        return dialog;
    }
    /**
     * Full-screen result dialog with one grid per side. win decides which side gets the success
     * image. iv_back dismisses and then calls cancel, iv_fp calls confirm without dismissing, and
     * iv_close only dismisses.
     */
    public static Dialog gameOver(Context context, Callback callback, List<OverBean>goodList, List<OverBean> badList, int win) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.view_over);
        dialog.setCanceledOnTouchOutside(false);
        // The window is sized after setContentView so the layout fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gv_id=dialog.findViewById(R.id.gv_id);
        GridView gv_id2=dialog.findViewById(R.id.gv_id2);
        ImageView iv_back=dialog.findViewById(R.id.iv_back);
        ImageView iv_fp=dialog.findViewById(R.id.iv_fp);
        ImageView iv_good=dialog.findViewById(R.id.iv_good);
        ImageView iv_bad=dialog.findViewById(R.id.iv_bad);
        // Only win == 2 marks the bad list as winner. Every other value, including 0 or an unknown
        // code, shows the good list as the winner.
        if (win==2){
            iv_bad.setImageResource(R.mipmap.game_success);
            iv_good.setImageResource(R.mipmap.game_fail);
        }else {
            iv_good.setImageResource(R.mipmap.game_success);
            iv_bad.setImageResource(R.mipmap.game_fail);
        }
        gv_id.setAdapter(new OverItemAdapter(context,goodList));
        gv_id2.setAdapter(new OverItemAdapter(context,badList));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback!=null) callback.cancel(dialog);
            }
        });
        iv_fp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) callback.confirm(dialog);
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * Shows an eye image and closes itself after 4000 ms; it can also be cancelled by the user.
     */
    public static Dialog gameCloseEye(Context context) {
        Dialog dialog=new Dialog(context,R.style.dialog);
        dialog.setContentView(R.layout.dialog_closeeye);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView iv_eye=dialog.findViewById(R.id.iv_eye);
        iv_eye.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },4000);
        return dialog;
    }
    /**
     * Non-cancelable, so the caller must dismiss it when its work ends.
     */
    public static Dialog loadingDialog(Context context, String message) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(R.layout.dialog_system_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // An empty message leaves the text from the layout in place; any other value replaces it.
        if (!"".equals(message)) {
            TextView titleView = loadingDialog.findViewById(R.id.text);
            titleView.setText(message);
        }
        return loadingDialog;
    }

    /**
     * Passes "" so the layout's own text is kept.
     */
    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, "");
    }
    /**
     * Confirm dismisses first and then calls callback.confirm. The cancel button only dismisses,
     * so Callback.cancel is never called from this dialog.
     */
    public static Dialog normalDialog(Context context, String title, Callback callback){
        final Dialog dialog=new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_normal);
        TextView titleView=dialog.findViewById(R.id.tv_title);
        titleView.setText(title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback!=null){
                    callback.confirm(dialog);
                }
            }
        });
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        return dialog;
    }
    /**
     * One-button variant of normalDialog with no title: the button dismisses and then calls
     * confirm. Back press or an outside touch closes it without any callback.
     */
    public static Dialog singleDialog(Context context, SingleCallBack callback){
        final Dialog dialog=new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_single);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback!=null){
                    callback.confirm(dialog);
                }
            }
        });
        return dialog;
    }
    /**
     * Shared by several dialogs above. Each receives the dialog it came from, and whether it is
     * already dismissed depends on the factory method that called it.
     */
    public interface Callback {
        void cancel(Dialog dialog);

        void confirm(Dialog dialog);
    }
    /**
     * roomNum is trimmed and non-empty when this is called; password is trimmed but may be empty.
     */
    public interface FindRoomCallBack {
        void confirm(Dialog dialog,String roomNum,String password);
    }
    public interface SingleCallBack {
        void confirm(Dialog dialog);
    }

    /**
     * Both ints are 0 or 1, built from checkbox and radio button states in createRoomDialog.
     */
    public interface CreateRoomCallBack{
        void confirm(Dialog dialog,int yxjz,int mode);
    }
    /**
     * Called after the purchase dialog has already been dismissed.
     */
    public interface BuyCallBack{
        void zsBuy();
        void jbBuy();
    }
    /**
     * isHide and isOpen receive the new checkbox state after the toggle; back() runs after the
     * dialog is dismissed.
     */
    public interface SetCallBack{
        void isHide(boolean hide);
        void isOpen(boolean open);
        void back();
    }

}
