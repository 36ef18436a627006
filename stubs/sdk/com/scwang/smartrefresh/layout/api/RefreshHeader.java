// Stand-in for SmartRefreshLayout's RefreshHeader interface (pull-to-refresh, not served). A header
// that is a View is shown at the top while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
