package com.eltatra.activity;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Implementation of GCMBroadcastReceiver that hard-codes the intent service to be used.
 */
public class GCMBroadcastReceiver2 extends GCMBroadcastReceiver
{
	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
	    // Gives the GCM library this package's GCMIntentService, instead of looking for one under
	    // the application package name.
	    return GCMIntentService.class.getName();
	}

}
