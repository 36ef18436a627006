/*
 * Static factories for shop dialogs; each inflates its own layout with the shared dialog style and
 * returns the dialog unshown for the caller to display. buyDj shows a prop's image, name, price
 * and description and offers two purchase buttons. payDialog shows an amount and a price and
 * offers two payment buttons that report the item id. Both are non-cancelable, so only their
 * buttons act on them, while comingSoon can also be dismissed by back or an outside touch. Every
 * callback is null-checked, so passing null is allowed.
 */
package com.pelnolio.sxkj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.R;

/**
 * dialog
 */

public class ShopDialog {
    /**
     * img and name are drawable resource ids set straight onto the image views, while price and
     * des are shown as given. A single listener switches on the clicked view's id, so all three
     * buttons share one handler.
     */
    public static Dialog buyDj(int img, int name, String price, String des, Context context, final BuyCallBack buyCallBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_buydj);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageButton btn_zsb = dialog.findViewById(R.id.btn_zsb);
        ImageButton btn_jbb = dialog.findViewById(R.id.btn_jbb);
        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        ImageView iv_card = dialog.findViewById(R.id.iv_card);
        ImageView iv_name = dialog.findViewById(R.id.iv_name);
        TextView tv_price = dialog.findViewById(R.id.tv_price);
        TextView tv_propscaption = dialog.findViewById(R.id.tv_propscaption);
        iv_card.setImageResource(img);
        iv_name.setImageResource(name);
        tv_price.setText(price);
        tv_propscaption.setText(des);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another dialog does not stack it on top of this one.
                    case R.id.btn_zsb:
                        dialog.dismiss();
                        if (buyCallBack != null) {
                            buyCallBack.zsBuy("", "");
                        }
                        break;
                    case R.id.btn_jbb:
                        dialog.dismiss();
                        if (buyCallBack != null) {
                            buyCallBack.jbBuy("", "");
                        }
                        break;
                    case R.id.btn_close:
                        dialog.dismiss();
                        break;
                }
            }
        };
        btn_zsb.setOnClickListener(onClickListener);
        btn_jbb.setOnClickListener(onClickListener);
        btn_close.setOnClickListener(onClickListener);
        return dialog;
    }

    public interface BuyCallBack {
        void zsBuy(String panepropId, String showNum);

        void jbBuy(String panepropId, String showNum);
    }

    /**
     * id is captured as final so both payment handlers can report which item was chosen; coin and
     * price are only display strings.
     */
    public static Dialog payDialog(final int id, String coin, String price, Context context, final PayCallBack payCallBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_pay);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_num = dialog.findViewById(R.id.tv_num);
        TextView tv_price = dialog.findViewById(R.id.tv_price);
        tv_num.setText(coin);
        tv_price.setText(price);
        // Unlike the other buttons, this handler does not dismiss, so the dialog stays open while
        // the callback runs.
        dialog.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payCallBack != null) {
                    payCallBack.onWxPay(id);
                }
            }
        });
        dialog.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (payCallBack != null) {
                    payCallBack.onAliPay(id);
                }
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public interface PayCallBack {
        void onWxPay(int id);
        void onAliPay(int id);
    }


    /**
     * Unlike the other factories, this dialog can be cancelled by back press and by touching
     * outside, as well as by tapping iv_logout.
     */
    public static Dialog comingSoon(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_comingsoom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View imageView = dialog.findViewById(R.id.iv_logout);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
