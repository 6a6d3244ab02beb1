/*
 * Logs a fixed "ad_action" event through DMOAnalyticsUnity when init is called, and opens
 * DMNReferralStoreActivity with the app id and any user ids as intent extras.
 */
package com.dorsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velvilix.referralstore.DMNReferralStoreActivity;

import org.json.JSONObject;

public class ReferralStoreUnity
{
	private static final String TAG = "ReferralStoreUnity";
	
	public static void init()
	{
		Log.i(TAG, "Logging the button's creation using DMOAnalytics");
		JSONObject extras = new JSONObject();
		try
		{
			extras.put("data/placement", "More_Disney");
			extras.put("data/type", "Button_Loaded");
		}
		catch(Exception e)
		{
		}
		
		// Goes through the shared wrapper, so DMOAnalyticsUnity.init should have run first.
		DMOAnalyticsUnity.instance().logAnalyticsEventWithContext("ad_action", extras);
	}
	
	public static void openReferralStore(Activity currentActivity, String bundle, String user_id, String disney_id)
	{
		
		Log.i(TAG, "Opening the Referral Store");

		Bundle mBundle = new Bundle();
        
        // Empty ids are left out of the bundle while app_id is always set; a null id throws
        // NullPointerException here.
        if (!user_id.equals("")) {

            mBundle.putString("dmo_user_id", user_id);

        }
        if (!disney_id.equals("")) {
            
            mBundle.putString("disney_id", disney_id);
            
        }
        
        mBundle.putString("app_id", bundle);
        
		Intent intent = new Intent(currentActivity, DMNReferralStoreActivity.class);
        intent.putExtras(mBundle);
        
        currentActivity.startActivity(intent);
        
	}
}
