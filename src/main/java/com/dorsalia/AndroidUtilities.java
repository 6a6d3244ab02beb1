/*
 * Static helpers that show Android UI from an Activity, forward dialog results to Unity and query
 * device state. Every toast and AlertDialog is built inside activity.runOnUiThread, so callers
 * need not be on the UI thread. Dialog variants that take a handler name and callback names turn a
 * button press or a cancel into a UnitySendMessage call on that handler with an empty message; the
 * other variants hand presses to plain Android listeners, and several short overloads delegate to
 * these with nulls. The remaining methods read storage sizes through StatFs, network and keyguard
 * state, the camera feature flag and the default locale's language, keeping no state of their own.
 */
package com.dorsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class AndroidUtilities {
	public static void displayNotification(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{ 
				CharSequence message = text;   									  
				int duration = Toast.LENGTH_LONG;
				// The toast uses the application context rather than the activity itself.
				Toast toast = Toast.makeText(activity.getApplicationContext(), message, duration);
				toast.show();
			}
		});
	}

	public static void displayNotification(final Activity activity, final String text, final int gravity, final int xOffset, final int yOffset) {
  	  activity.runOnUiThread(new Runnable()
  	  {
  		  @Override
  		  public void run()
  		  { 
  			  CharSequence message = text;   									  
  			  int duration = Toast.LENGTH_LONG;
  			  Toast toast = Toast.makeText(activity.getApplicationContext(), message, duration);
  			  // Offsets are applied relative to the gravity, so Gravity.TOP with yOffset 100
  			  // places the toast 100 pixels below the top edge.
  			  toast.setGravity(gravity, xOffset, yOffset);
  			  toast.show();
  		  }
  	  });
   }
	
   public static void displayNotification(Activity activity, String title, String text) {
	   // Title and text are joined by a blank line, so "Saved" and "Done" show as Saved, an empty
	   // line, then Done.
	   displayNotification(activity, title + "\n\n" + text);
   }	
   
   public static void displayNotification(Activity activity, String title, String text, int gravity, int xOffset, int yOffset) {
	   displayNotification(activity, title + "\n\n" + text, gravity, xOffset, yOffset);
   }
	
   public static void displayMessagePopup(final Activity activity, final String title, final String text, final String buttonText) {
	   // Six arguments resolve to the handler-name overload, and the null callback name means the
	   // button only dismisses the dialog without messaging Unity.
	   displayMessagePopup(activity, title, text, buttonText, null, null);
   }
	
   public static void displayMessagePopup(final Activity activity, final String title, final String text, final String buttonText, final String handlerName, final String callbackName) {
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// This dialog has only a neutral button, so the default case does nothing.
						switch (which) {
							case DialogInterface.BUTTON_NEUTRAL:
								if (callbackName != null) {
									// Unity receives the handler object name and the callback
									// method name, with an empty string as the message.
									UnitySendMessage(handlerName, callbackName, "");
								}
								break;
							default:
								break;
						}

					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(text).setNeutralButton(buttonText, dialogClickListener).show();
			}
		});
	}
	
		/**
		 * Same single-button dialog, but the caller's listener handles the press directly instead
		 * of a Unity message.
		 */
		public static void displayMessagePopup(final Activity activity, final String title, final String text, final String buttonText, final DialogInterface.OnClickListener dialogClickListener)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(text).setNeutralButton(buttonText, dialogClickListener).show();
			}
		});
	}
	
		public static void displayDialogPopup(Activity activity, String title, String text, String positiveButtonText, String negativeButtonText) {
			// Seven arguments resolve to the listener overload, so the nulls become the click and
			// cancel listeners and both buttons merely dismiss.
			displayDialogPopup(activity, title, text, positiveButtonText, negativeButtonText, null, null);
		}
	
		public static void displayDialogPopup(final Activity activity, final String title, final String text, final String positiveButtonText, final String negativeButtonText, final String handlerName, final String positiveCallbackName, final String negativeCallbackName, final String cancelCallbackName)
		{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								if (positiveCallbackName != null) {
									UnitySendMessage(handlerName, positiveCallbackName, "");
								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								if (negativeCallbackName != null) {
									UnitySendMessage(handlerName, negativeCallbackName, "");
								}
								break;
						}
					}
				};

				// for a cancel callback
				DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						if (cancelCallbackName != null) {
							UnitySendMessage(handlerName, cancelCallbackName, "");
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(text).setPositiveButton(positiveButtonText, dialogClickListener);
				// The positive button is always added; the negative one only for non-null,
				// non-empty text, giving a one-button dialog otherwise.
				if ((negativeButtonText != null) && (!negativeButtonText.contentEquals("")))
				{
					builder.setNegativeButton(negativeButtonText, dialogClickListener);
				}
				if (cancelCallbackName != null) {
					builder.setOnCancelListener(onCancelListener); //e.g. if back button is touched
				} else {
					builder.setCancelable(false); //If set to false, back button will not cancel the dialog and will not send any messages.
				}
				builder.show();
			}
		});
	}

	public static void displayDialogPopup(final Activity activity, final String title, final String text, final String positiveButtonText, final String negativeButtonText, final DialogInterface.OnClickListener dialogClickListener, final DialogInterface.OnCancelListener onCancelListener)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Unlike the callback-name variant, the negative button is always added and the
				// dialog stays cancelable, with onCancelListener told of a cancel.
				builder.setTitle(title).setMessage(text).setPositiveButton(positiveButtonText, dialogClickListener).setNegativeButton(negativeButtonText, dialogClickListener).setOnCancelListener(onCancelListener).show();
			}
		});
	}
	
	public static void displayDialogPopup(Activity activity, String title, String text, String positiveButtonText, String neutralButtonText, String negativeButtonText) {
		// Eight arguments resolve to the three-button listener overload with null listeners, so
		// every button only dismisses.
		displayDialogPopup(activity, title, text, positiveButtonText, neutralButtonText, negativeButtonText, null, null);
	}
	
	public static void displayDialogPopup(final Activity activity, final String title, final String text, final String positiveButtonText, final String neutralButtonText, final String negativeButtonText, final String handlerName, final String positiveCallbackName, final String neutralCallbackName, final String negativeCallbackName, final String cancelCallbackName)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
			                	if (positiveCallbackName != null) UnitySendMessage(handlerName, positiveCallbackName, "");
				                break;
	    					case DialogInterface.BUTTON_NEGATIVE:
	    						if (negativeCallbackName != null) UnitySendMessage(handlerName, negativeCallbackName, "");
	    						break;
	    					case DialogInterface.BUTTON_NEUTRAL:
	    						if (neutralCallbackName != null) UnitySendMessage(handlerName, neutralCallbackName, "");
	    						break;
						}
					}
				};
				// for a cancel callback
				DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						if (cancelCallbackName != null) UnitySendMessage(handlerName, cancelCallbackName, "");
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// All three buttons are always added and the cancel listener is always attached;
				// when cancelCallbackName is null that listener sends nothing.
				builder.setTitle(title).setMessage(text).setPositiveButton(positiveButtonText, dialogClickListener).setNeutralButton(neutralButtonText, dialogClickListener).setNegativeButton(negativeButtonText, dialogClickListener).setOnCancelListener(onCancelListener).show();
			}
		});
	}

	public static void displayDialogPopup(final Activity activity, final String title, final String text, final String positiveButtonText, final String neutralButtonText, final String negativeButtonText, final DialogInterface.OnClickListener dialogClickListener, final DialogInterface.OnCancelListener onCancelListener)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title).setMessage(text).setPositiveButton(positiveButtonText, dialogClickListener).setNeutralButton(neutralButtonText, dialogClickListener).setNegativeButton(negativeButtonText, dialogClickListener).setOnCancelListener(onCancelListener).show();
			}
		});
	}

	/**
	 * Gives the listeners one route to UnityPlayer.UnitySendMessage; object names the Unity game
	 * object and function the method invoked on it.
	 */
	public static void UnitySendMessage(String object, String function, String message) {
		UnityPlayer.UnitySendMessage(object, function, message);
	}
	
	public static long getTotalSpace() {
		long total = 0;
       // Measures external storage when it is mounted, otherwise the system root partition.
       if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
       {
    	   StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
           // Both counts are widened to long before multiplying: 1,000,000 blocks of 4096 bytes is
           // 4,096,000,000, beyond the int maximum 2,147,483,647.
           total = (long)stat.getBlockCount() *(long)stat.getBlockSize();
       } else {
    	   StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
    	   total = (long)stat.getBlockCount() *(long)stat.getBlockSize();
       }
		return total;
	}

 public static long getAvalaibleSpace() {
	   long total = 0;
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
   	   StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
         // Counts only blocks available to the app, so for the same volume this never exceeds the
         // total computed by getTotalSpace.
         total = (long)stat.getAvailableBlocks() *(long)stat.getBlockSize();  
      } else {
   	   StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
   	   total = (long)stat.getAvailableBlocks() *(long)stat.getBlockSize();               
      }
	return total;
	}

    // checks the mobile (0) and wifi (1) networks
    public static boolean isNetworkAvailable(Context context)
	{
		boolean status = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any exception inside is swallowed, so a failed lookup reports no network instead of
		// throwing.
		try
		{
			// Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 TYPE_WIFI; wifi is checked only
			// when mobile is not connected.
			NetworkInfo netInfo = cm.getNetworkInfo(0);
			// A null NetworkInfo, as on a device lacking that network type, counts as not
			// connected.
			if (netInfo != null && netInfo.getState().equals(NetworkInfo.State.CONNECTED))
			{
				status = true;
			}
			else
			{
				netInfo = cm.getNetworkInfo(1);
				if (netInfo != null && netInfo.getState().equals(NetworkInfo.State.CONNECTED))
				{
					status = true;
				}
			}
		}
		catch (Exception e) {}
		return status;
	}
    
    public static boolean isDeviceLocked(Context context) {
 	   KeyguardManager kgMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
 	   // True while the keyguard restricts input, which includes a showing lock screen.
 	   return kgMgr.inKeyguardRestrictedInputMode();
    }
 
    public static boolean isCameraEnabled(Context context) {
       // Checks the android.hardware.camera system feature, which reports camera hardware, not
       // whether a camera can be opened now.
       return context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }
    
    public static String deviceLanguage() {
        // Returns the default locale's language code, such as en.
        String language = Locale.getDefault().getLanguage();
       return language;
    }
    
}
