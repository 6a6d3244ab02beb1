/*
 * Drives DeviceStateChecker and AndroidUtilities against Robolectric's shadowed services: feature
 * flags, storage stats, network info, toasts and alert dialogs. Queries are checked by their
 * return values. Warnings are checked by the latest toast's text, which is the title, a blank
 * line, then the message. Dialogs are checked by pressing a button or back, then reading either
 * the events list or the messages logged under the UnityPlayer tag. The helpers run the main
 * looper's pending tasks before reading anything shown.
 */
package com.dorsalia;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.dorsalia.androiddevicestatechecker.DeviceStateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateCheckerTest {
	/**
	 * Receiver prefix expected on DeviceStateChecker's Unity messages, as in
	 * AndroidDeviceStateManager.acceptToU("").
	 */
	private static final String M = "AndroidDeviceStateManager.";
	private Activity activity;
	private ShadowPackageManager packages;
	/**
	 * Holds the button id given to onClick, or 0 for each cancel, in press order across one test's
	 * popups.
	 */
	private final List<Integer> events = new ArrayList<>();
	private final DialogInterface.OnClickListener onClick = (d, which) -> events.add(which);
	private final DialogInterface.OnCancelListener onCancel = d -> events.add(0);

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		packages = shadowOf(activity.getPackageManager());
		// The checker is initialised with this test's activity, so its lookups reach the services
		// this test configures.
		DeviceStateChecker.init(activity);
	}

	/**
	 * Runs queued main-thread tasks, so shown dialogs and toasts, and posted click handlers, take
	 * effect before any assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog shownDialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// which 0 is the back key
	private static void press(AlertDialog dialog, int which) {
		// 0 can stand for the back key because the DialogInterface BUTTON_ constants are all
		// negative.
		if (which == 0) {
			dialog.onBackPressed();
		} else {
			dialog.getButton(which).performClick();
		}
		idle();
	}

	private static List<String> unityMessages() {
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	@Config(qualifiers = "fr")
	public void queriesReadTheDevice() {
		// The fr qualifier sets the device locale, and versionName is read from this package's
		// info.
		packages.getInternalMutablePackageInfo(activity.getPackageName()).versionName = "2.1.0";
		packages.setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
		// Restricted input mode is what makes isDeviceLocked report true.
		shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		assertEquals("2.1.0", DeviceStateChecker.getBuildVersion());
		assertFalse(DeviceStateChecker.microphoneAvailable());
		assertEquals("fr", DeviceStateChecker.getDeviceLanguage());
		// Music reads as off until the audio shadow is marked active.
		assertFalse(DeviceStateChecker.isMusicPlaying());
		shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		assertTrue(DeviceStateChecker.isMusicPlaying());
		assertTrue(DeviceStateChecker.isDeviceLocked());
	}

	@Test
	public void spaceCheckWarnsOnlyWhenShort() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Figures are total, free and available blocks. Only the 100 available blocks count, and
		// they fall short of the default requirement.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 9000, 100);
		assertFalse(DeviceStateChecker.enoughSpaceOnDevice("Free space", "Storage"));
		assertEquals("Storage\n\nFree space", toast());
		// The explicit requirement is in bytes and passes only when it is below the available
		// bytes. 100 blocks minus one byte passes, while exactly 100 blocks fails.
		assertTrue(DeviceStateChecker.enoughSpaceOnDevice("x", "y", 100 * ShadowStatFs.BLOCK_SIZE - 1));
		assertFalse(DeviceStateChecker.enoughSpaceOnDevice("x", "y", 100 * ShadowStatFs.BLOCK_SIZE));
		// 6000 available blocks meet the default, so the default lies above 100 and at most 6000
		// blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 9000, 6000);
		assertTrue(DeviceStateChecker.enoughSpaceOnDevice("x", "y"));
		// Only the two failed checks toasted.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void networkCheckTriesMobileThenWifi() {
		network(true, false);
		assertTrue(DeviceStateChecker.networkAvailability("Offline", "Network", true, "OK"));
		network(false, true);
		assertTrue(DeviceStateChecker.networkAvailability("Offline", "Network", true, "OK"));
		network(false, false);
		// With the third argument false, the offline case returns false without any toast. The
		// next call, with it true, shows the warning.
		assertFalse(DeviceStateChecker.networkAvailability("Offline", "Network", false, "OK"));
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(DeviceStateChecker.networkAvailability("Offline", "Network", true, "OK"));
		assertEquals("Network\n\nOffline", toast());
	}

	private void network(boolean mobile, boolean wifi) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Only the state argument
		// differs between an up and a down network.
		for (int type = 0; type < 2; type++) {
			boolean up = type == 0 ? mobile : wifi;
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
	}

	@Test
	public void cameraBrowserAndServerWarnings() {
		// Without the camera feature, the check fails and toasts. With the feature restored, it
		// passes silently.
		packages.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		assertFalse(DeviceStateChecker.isCameraEnabled("No camera", "Camera"));
		assertEquals("Camera\n\nNo camera", toast());
		packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		assertTrue(DeviceStateChecker.isCameraEnabled("No camera", "Camera"));

		// No activity resolves a VIEW intent for this URL, so both the URL and browser checks
		// fail. After a ResolveInfo is added for that exact intent, both pass.
		assertFalse(DeviceStateChecker.canOpenURL("http://www.example.com"));
		assertFalse(DeviceStateChecker.isBrowserEnabled("No browser", "Browser"));
		assertEquals("Browser\n\nNo browser", toast());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.browser";
		browser.activityInfo.name = "org.browser.Main";
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
		assertTrue(DeviceStateChecker.canOpenURL("http://www.example.com"));
		assertTrue(DeviceStateChecker.isBrowserEnabled("No browser", "Browser"));
		// Only the camera and browser failures toasted so far.
		assertEquals(2, ShadowToast.shownToastCount());
		// serverError's text reaches the latest toast in the same title, blank line, message form.
		// showTransactionPopup toasts its text alone.
		DeviceStateChecker.serverError("Try later", "Server", "OK");
		assertEquals("Server\n\nTry later", toast());
		DeviceStateChecker.showTransactionPopup("100 coins bought");
		assertEquals("100 coins bought", toast());
	}

	@Test
	public void coinstoreWarningHasTwoSilentButtons() {
		// Argument order is title, message, negative label, positive label, as the button texts
		// confirm.
		DeviceStateChecker.showCoinstorePopupWarning("Coins", "Not enough coins", "Cancel", "Buy");
		AlertDialog dialog = shownDialog();
		assertEquals("Buy", dialog.getButton(BUTTON_POSITIVE).getText());
		assertEquals("Cancel", dialog.getButton(BUTTON_NEGATIVE).getText());
		press(dialog, BUTTON_POSITIVE);
		// Pressing Buy sends nothing to Unity.
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void dialogPopupAcceptsTerms() {
		DeviceStateChecker.dialogPopup("Read the terms", "Terms", "OK");
		AlertDialog dialog = shownDialog();
		// dialogPopup takes the message first and the title second. Its single button is the
		// neutral one.
		assertEquals("Terms", shadowOf(dialog).getTitle());
		assertEquals("OK", dialog.getButton(BUTTON_NEUTRAL).getText());
		press(dialog, BUTTON_NEUTRAL);
		assertEquals(Arrays.asList(M + "acceptToU(\"\")"), unityMessages());
	}

	@Test
	public void movieMakerTermsSendAcceptRefuseAndCancel() {
		// The same terms dialog is shown three times. Positive maps to acceptToU, negative to
		// refuseToU, and back to onCancel.
		for (int which : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE, 0}) {
			DeviceStateChecker.movieMakerToUAlert("Text", "Terms", "Accept", "Decline");
			press(shownDialog(), which);
		}
		assertEquals(Arrays.asList(M + "acceptToU(\"\")", M + "refuseToU(\"\")", M + "onCancel(\"\")"), unityMessages());
	}

	@Test
	public void notificationsShowLongToasts() {
		AndroidUtilities.displayNotification(activity, "one");
		AndroidUtilities.displayNotification(activity, "Title", "two");
		AndroidUtilities.displayNotification(activity, "three", Gravity.BOTTOM, 0, 40);
		AndroidUtilities.displayNotification(activity, "Title", "four", Gravity.TOP, 0, 0);
		idle();
		// showedToast searches every toast shown, not just the latest. The two-text forms join
		// title and message with a blank line.
		assertTrue(ShadowToast.showedToast("one") && ShadowToast.showedToast("Title\n\ntwo") && ShadowToast.showedToast("three"));
		assertEquals("Title\n\nfour", ShadowToast.getTextOfLatestToast());
		// The gravity argument reaches the toast, and the notifications use the long duration.
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void popupsCallTheirListenersOrNothing() {
		// A popup with no listener neither logs to Unity nor records anything.
		AndroidUtilities.displayMessagePopup(activity, "Info", "No callback", "OK");
		press(shownDialog(), BUTTON_NEUTRAL);
		assertTrue(unityMessages().isEmpty());
		AndroidUtilities.displayMessagePopup(activity, "Info", "Listener", "OK", onClick);
		press(shownDialog(), BUTTON_NEUTRAL);
		// In the three-label form, Yes is positive, Later is neutral and No is negative. Back on
		// the two-label form calls onCancel, which records 0.
		AndroidUtilities.displayDialogPopup(activity, "Ask", "Three", "Yes", "Later", "No", onClick, onCancel);
		press(shownDialog(), BUTTON_POSITIVE);
		AndroidUtilities.displayDialogPopup(activity, "Ask", "Two", "Yes", "No", onClick, onCancel);
		press(shownDialog(), 0);
		assertEquals(Arrays.asList(BUTTON_NEUTRAL, BUTTON_POSITIVE, 0), events);
	}

	@Test
	public void threeButtonDialogSendsEachCallback() {
		for (int which : new int[] {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE, 0}) {
			// Each press sends Menu followed by the method named for that button, or for back,
			// with an empty argument.
			AndroidUtilities.displayDialogPopup(activity, "Ask", "Text", "Yes", "Later", "No", "Menu", "onYes", "onLater", "onNo", "onBack");
			press(shownDialog(), which);
		}
		// without a cancel callback the back key sends nothing
		AndroidUtilities.displayDialogPopup(activity, "Ask", "Text", "Yes", "Later", "No", "Menu", "onYes", "onLater", "onNo", null);
		// With a null cancel method, back sends nothing, so exactly four messages are logged.
		press(shownDialog(), 0);
		assertEquals(Arrays.asList("Menu.onYes(\"\")", "Menu.onLater(\"\")", "Menu.onNo(\"\")", "Menu.onBack(\"\")"), unityMessages());
	}

	@Test
	public void storageIsReadFromExternalOrElseSystem() {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 300, 200, 100);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 30, 20, 10);
		// While external storage is mounted, space is read from its stats. Once it is removed,
		// space comes from the root directory's stats.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(300L * ShadowStatFs.BLOCK_SIZE, AndroidUtilities.getTotalSpace());
		// Available space uses the third figure, available blocks, times the block size, never the
		// free count.
		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, AndroidUtilities.getAvalaibleSpace());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(30L * ShadowStatFs.BLOCK_SIZE, AndroidUtilities.getTotalSpace());
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, AndroidUtilities.getAvalaibleSpace());
	}
}
