// Stand-in for SmartRefreshLayout's ClassicsHeader (pull-to-refresh, not served): a line of text
// shown at the top of the layout while it refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    /** Colour of the header's text. */
    public ClassicsHeader setAccentColor(int color) {
        setTextColor(color);
        return this;
    }
}
