/*
 * Builds two dialogs on the shared dialog style: one shows a system message and one asks for a
 * user id. Each wires its buttons to local listeners and returns the dialog unshown; the search
 * dialog hands control back through CallBack and leaves closing it to that callback.
 */
package com.pelnolio.sxkj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolio.sxkj.R;

/**
 * 消息相关的弹窗。The caller must show the returned dialog.
 */
public class MsgDialog {

    /**
     * Shows one system message; the button or an outside touch closes it.
     */
    public static Dialog seeMsg(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_msg_see);
        // Both the back key and outside touches cancel, so the confirm button is not the only way
        // out.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_title.setText(title);
        tv_content.setText(content);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 查找好友。Confirm does not dismiss: the callback gets the dialog and closes it once the
     * user is found.
     */
    public static Dialog searchFriends(Context context, final CallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_msg_search);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final EditText et_id = dialog.findViewById(R.id.et_id);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        if (callBack != null) {
                            // The id is trimmed but not checked, so an empty or spaces-only entry
                            // arrives as ""; with a null callBack, confirm does nothing and the
                            // dialog stays open.
                            callBack.confirm(dialog, et_id.getText().toString().trim());
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        return dialog;
    }

    /**
     * confirm receives the still-open dialog so the implementer can dismiss it, or keep it open
     * when the lookup fails.
     */
    public interface CallBack {
        void confirm(Dialog dialog, String id);
    }
}
