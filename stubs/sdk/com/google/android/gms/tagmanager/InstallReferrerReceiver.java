// Stand-in for com.google.android.gms.tagmanager.InstallReferrerReceiver (play-services-tagmanager,
// which the registry does not serve). Analytics service, so a plain stand-in: it takes the
// install-referrer broadcast, writes the referrer to the debug log and sends nothing anywhere.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent != null ? intent.getStringExtra("referrer") : null;
        Log.d("InstallReferrerStandIn", "install referrer: " + referrer);
    }
}
