// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (play-services-analytics; the
// versions the registry serves no longer have it). Analytics service, so a plain stand-in: it takes the
// install-referrer broadcast, writes the referrer to the debug log and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent != null ? intent.getStringExtra("referrer") : null;
        Log.d("CampaignTrackingStandIn", "install referrer: " + referrer);
    }
}
