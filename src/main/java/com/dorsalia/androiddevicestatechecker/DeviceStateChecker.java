/*
 * Answers device-state questions such as version name, microphone, music playback, free space,
 * network, camera and link handling, and shows notifications or dialogs through AndroidUtilities.
 * Check methods return true on success and show a notification only on failure, except
 * networkAvailability, which also needs automaticDismiss. All members are static and most read the
 * activity stored by init, so init must run before them.
 */
package com.dorsalia.androiddevicestatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;

import com.dorsalia.AndroidUtilities;

public class DeviceStateChecker 
{
	private static final String tag = "DeviceState";
	/**
	 * Shared by all static methods; replaced on each init call.
	 */
	private static Activity activity = null;
	
	public static void init(Activity currentActivity)
	{
		activity = currentActivity;
	}
	 
	public static String getBuildVersion()
	{
		PackageInfo packageInfo;
		// Returned when the package lookup throws NameNotFoundException.
		String ret = "1.0.0";
		
		try
		{
			packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0); ret = packageInfo.versionName;
		}
		catch(NameNotFoundException e)
		{ 
			Log.v(tag, e.getMessage()); 
		}
		return ret; 
	}

	public static boolean microphoneAvailable() 
	{
		PackageManager packageManager =  activity.getPackageManager();
		boolean isEnabled = packageManager.hasSystemFeature (PackageManager.FEATURE_MICROPHONE);
		return isEnabled;
	}

	public static String getDeviceLanguage() 
	{
		return AndroidUtilities.deviceLanguage();
	}

	public static boolean isMusicPlaying() 
	{
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		boolean playing = audioManager.isMusicActive();

		return playing;
	}
	
	public static boolean enoughSpaceOnDevice(String enoughSpaceText,
			String enoughSpaceTitleText) {
		boolean ret = false;
		// 20 MB minimum free space
		if (AndroidUtilities.getAvalaibleSpace()<= 20971520L) {
			AndroidUtilities.displayNotification(activity, enoughSpaceTitleText, enoughSpaceText, Gravity.CENTER|Gravity.TOP, 0, 0);
		}
		else {
			ret = true;
		}
		return ret;
	}
	
	public static boolean enoughSpaceOnDevice(String enoughSpaceText,
			String enoughSpaceTitleText, int spaceNeeded) {
		boolean ret = false;
		// spaceNeeded is an int, so this threshold cannot exceed 2147483647 bytes.
		if (AndroidUtilities.getAvalaibleSpace()<= spaceNeeded) {
			AndroidUtilities.displayNotification(activity, enoughSpaceTitleText, enoughSpaceText, Gravity.CENTER|Gravity.TOP, 0, 0);
		}
		else {
			ret = true;
		}
		return ret;
	}
	
	public static void serverError(String errorText, String errorTitle, String cancelButton) {
		AndroidUtilities.displayNotification(activity, errorTitle, errorText, Gravity.CENTER|Gravity.TOP, 0, 0);
	}
	
	public static boolean networkAvailability(String textBody, String textHeader,boolean automaticDismiss, String buttonText) {
		boolean ret = false;
		if (AndroidUtilities.isNetworkAvailable(activity.getApplicationContext())) {
			ret = true;
		}
		else {
			// When offline, the notification appears only if automaticDismiss is true; the result
			// is false either way.
			if (automaticDismiss) {
				AndroidUtilities.displayNotification(activity, textHeader, textBody, Gravity.CENTER|Gravity.TOP, 0, 0);
			}
		}
		return ret;
	}

	public static void locationNotificationString(String dailyBonus,
			String releaseUpdate, String inactivityStart, String inactivityStart1, String inactivityStart2, String inactivityStart3) {

	}

	public static boolean isBrowserEnabled(String textBody, String textHeader) {
		// Probes with a fixed web address whether any installed activity handles a VIEW intent for
		// it.
		boolean ret = canOpenURL("http://www.example.com");
		if (!ret) {
			AndroidUtilities.displayNotification(activity, textHeader, textBody, Gravity.CENTER|Gravity.TOP, 0, 0);
		}
		return ret;
	}
	
	public static void showTransactionPopup(String message) {
		AndroidUtilities.displayNotification(activity, message, Gravity.CENTER|Gravity.TOP, 0, 0);
	}
	
	public static boolean isDeviceLocked() {
		return AndroidUtilities.isDeviceLocked(activity.getApplicationContext());
	}

	public static boolean isCameraEnabled(String textBody, String textHeader) {
		boolean ret = false;
		if (AndroidUtilities.isCameraEnabled(activity.getApplicationContext())) {
			ret = true;
		}
		else {
			AndroidUtilities.displayNotification(activity, textHeader, textBody, Gravity.CENTER|Gravity.TOP, 0, 0);
		}
		return ret;
	}

	public static boolean canOpenURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// resolveActivity returns null when no activity can handle the intent, which yields false.
		boolean isIntentSafe = intent.resolveActivity(activity.getPackageManager()) != null;
		return isIntentSafe;
	}
	
	public static void showCoinstorePopupWarning(String textTitle, String textBody, String cancelText, String acceptText) {
		// Argument order differs from the parameters: acceptText is passed before cancelText.
		AndroidUtilities.displayDialogPopup(activity, textTitle, textBody, acceptText,cancelText);
	}

	public static void dialogPopup(String textBody, String title, String buttonText) {
		// title is passed before textBody, the reverse of the parameter order.
		AndroidUtilities.displayMessagePopup(activity, title, textBody, buttonText, "AndroidDeviceStateManager", "acceptToU");
	}

	public static void movieMakerToUAlert(String textBody, String ToU, String acceptText, String cancelText) {
		// ToU is used as the dialog title.
		AndroidUtilities.displayDialogPopup(activity, ToU, textBody, acceptText, cancelText, "AndroidDeviceStateManager", "acceptToU", "refuseToU","onCancel");
	}
}
