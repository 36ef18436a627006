// Stand-in for SmartRefreshLayout's RefreshLayout interface (pull-to-refresh, not served); the
// project uses it only as a type.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
