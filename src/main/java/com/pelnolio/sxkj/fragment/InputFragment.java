/*
 * A chat bar shown as a dialog window pinned to the top of the screen at the "y" offset from its
 * arguments. The send button passes the trimmed text to SocketUtil and empties the field.
 * translateY moves the window relative to that starting offset, not to its last position, and
 * isHided reports whether onDismiss has run, so a holder can tell a closed bar from an open one.
 */
package com.pelnolio.sxkj.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelnolio.sxkj.R;
import com.pelnolio.sxkj.game.socket.SocketUtil;

/**
 * 房间聊天输入框。参数 "y" 是输入栏的顶部位置；键盘弹出时 GameActivity 调 translateY 把它上移。
 */
public class InputFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog, so onClick can only use it after the dialog has been built.
     */
    private EditText et_content;
    /**
     * Kept as the base that every translateY offset is added to.
     */
    private int mY;
    /**
     * Set in onDismiss and never cleared in this class.
     */
    private boolean mHided;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold "y"; a missing key reads as 0, which puts the bar at the very
        // top.
        mY = getArguments().getInt("y");
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_input, null, false);
        dialog.setContentView(rootView);
        et_content = rootView.findViewById(R.id.et_content);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no dimming the room stays fully visible behind the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The window itself does not move for the keyboard; translateY does that. The keyboard
        // opens with the bar.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // With TOP gravity, params.y is the distance from the top of the screen.
        params.y = mY;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Moves the bar by dy pixels from its place at "y" (negative is up).
     */
    public void translateY(int dy) {
        Dialog dialog = getDialog();
        // Before the dialog exists or after it is gone there is nothing to move, so the call does
        // nothing.
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The offset is absolute, not cumulative: translateY(-300) called twice leaves the bar
            // at mY - 300, not at mY - 600.
            params.y = mY + dy;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * @return true once the bar has been closed
     */
    public boolean isHided() {
        return mHided;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mHided = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            SocketUtil.getInstance().sendMsg(et_content.getText().toString().trim());
            // The field is emptied after every send, even when the trimmed text was empty.
            et_content.setText("");
        }
    }
}
