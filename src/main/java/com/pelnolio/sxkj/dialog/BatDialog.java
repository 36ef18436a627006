/*
 * Builds a non-cancelable prop-card dialog from the dialog_usedj layout and returns it unshown, so
 * the caller must call show(). For type 0 it fills in fixed text and images and hides the use
 * button, which leaves closing as the only action. Any other type keeps the layout's defaults. The
 * use button dismisses the dialog before it calls confirm.
 */
package com.pelnolio.sxkj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.utils.WordUtil;

/**
 * dialog
 */

public class BatDialog {
    /**
     * Back press and outside touches are both disabled, so only the dialog's own buttons can close
     * it. callBack may be null, and then the use button just dismisses.
     */
    public static Dialog useDj(int type, Context context, final CallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_usedj);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView btn_close = dialog.findViewById(R.id.btn_close);
        ImageView iv_card = dialog.findViewById(R.id.iv_card);
        ImageView iv_name = dialog.findViewById(R.id.iv_name);
        TextView tv_propscaption = dialog.findViewById(R.id.tv_propscaption);
        ImageButton btn_use = dialog.findViewById(R.id.btn_use);
        if (type == 0) {
            tv_propscaption.setText(WordUtil.getString(R.string.jsk_des));
            iv_name.setImageResource(R.mipmap.jsk_text);
            iv_card.setImageResource(R.mipmap.icon_jsk);
            btn_use.setVisibility(View.GONE);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_use:
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.confirm();
                        }
                        break;
                    case R.id.btn_close:
                        dialog.dismiss();
                        break;
                }
            }
        };
        btn_use.setOnClickListener(onClickListener);
        btn_close.setOnClickListener(onClickListener);
        return dialog;
    }

    public interface CallBack {
        void confirm();
    }

}
