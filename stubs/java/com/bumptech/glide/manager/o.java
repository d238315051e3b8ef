// Stands in for a library internal: the network callback of the connectivity monitor.
package com.bumptech.glide.manager;

import android.net.ConnectivityManager;

public class o extends ConnectivityManager.NetworkCallback {
}
