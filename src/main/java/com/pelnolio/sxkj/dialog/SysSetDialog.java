/*
 * Builds the update notice and the feedback dialog on the shared dialog style and returns them
 * unshown. The update dialog only closes; the feedback dialog closes on confirm and then passes
 * the trimmed text to CallBack.
 */
package com.pelnolio.sxkj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pelnolio.sxkj.R;

/**
 * 设置相关的弹窗。The caller must show the returned dialog.
 */
public class SysSetDialog {

    /**
     * 发现新版本。Both buttons only close it.
     */
    public static Dialog updateDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_sysset_update);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        return dialog;
    }

    /**
     * 意见反馈。Confirm closes the dialog and the callback gets the text.
     */
    public static Dialog feedbackDialog(Context context, final CallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_sysset_feedback);
        dialog.setCancelable(true);
        // Outside touches do not cancel here, so typed feedback is not lost to a stray tap; the
        // back key still cancels.
        dialog.setCanceledOnTouchOutside(false);
        final EditText et_content = dialog.findViewById(R.id.et_content);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // Dismissing first closes the dialog before the callback runs; the text is
                        // read afterwards, which still works because the EditText keeps its
                        // content.
                        dialog.dismiss();
                        if (callBack != null) {
                            // There is no empty check: blank input reaches the callback as "", so
                            // the caller must reject it.
                            callBack.confirm(et_content.getText().toString().trim());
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

    public interface CallBack {
        void confirm(String content);
    }
}
