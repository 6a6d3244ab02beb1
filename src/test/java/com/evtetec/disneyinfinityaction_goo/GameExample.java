/*
 * Plays a game host inside Robolectric: it builds a plain Activity, starts analytics and logs app
 * start, prints the device checker's readings, opens the referral store, and then launches the
 * movie maker from an intent. The order matters only where shown: the store's intent is read
 * before the movie maker's is sent, because both come off the same queue of started activities. At
 * the end it prints which messages reached the UnityPlayer and DMOAnalytics log tags, which the
 * stubs of those classes write to.
 */
package com.evtetec.disneyinfinityaction_goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belnedex.AndroidVideoComposition.R;
import com.belnedex.composition.AndroidVideoComposition;
import com.belnedex.composition.Phone;
import com.dorsalia.DMOAnalyticsUnity;
import com.dorsalia.ReferralStoreUnity;
import com.dorsalia.androiddevicestatechecker.DeviceStateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/**
 * The start example: plays the Unity game's part on the Android host (Robolectric), then opens the movie maker.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() {
		// setup() takes the activity through create, start and resume, so it is live before any
		// library is handed to it.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DMOAnalyticsUnity.instance().init("game-key", "game-secret", game);
		DMOAnalyticsUnity.instance().logAnalyticsEventAppStart();

		DeviceStateChecker.init(game);
		System.out.println("build version " + DeviceStateChecker.getBuildVersion()
				+ ", language " + DeviceStateChecker.getDeviceLanguage()
				+ ", microphone " + DeviceStateChecker.microphoneAvailable()
				+ ", music playing " + DeviceStateChecker.isMusicPlaying()
				+ ", locked " + DeviceStateChecker.isDeviceLocked());

		ReferralStoreUnity.init();
		ReferralStoreUnity.openReferralStore(game, game.getPackageName(), "player-1", "");
		// Robolectric does not launch started activities; it queues their intents, and this takes
		// the oldest off the queue, or null if none was started, in which case the next line
		// throws NullPointerException.
		Intent store = shadowOf(game).getNextStartedActivity();
		System.out.println("store opened: " + store.getComponent().getClassName() + " " + store.getExtras());

		Phone.setUp();
		AndroidVideoComposition.SetSoundVolume(1.0F);
		game.startActivity(new Intent(game, AndroidVideoComposition.class));
		// The intent that startActivity only queued is taken back and used to build the movie
		// maker, so its getIntent() sees that intent.
		Activity movieMaker = Robolectric.buildActivity(AndroidVideoComposition.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		// Runs any tasks still waiting on the main looper, so views changed by posted work are set
		// before visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		String screen = "none";
		// The first visible layout in this order wins: if record and edit are both visible, the
		// result is "record"; if none is, it stays "none".
		if (movieMaker.findViewById(R.id.com_belnedex_videocomposition_recordButtonLayout).getVisibility() == View.VISIBLE) {
			screen = "record";
		}
		else if (movieMaker.findViewById(R.id.com_belnedex_videocomposition_layoutButtonsBackAndDone).getVisibility() == View.VISIBLE) {
			screen = "edit";
		}
		else if (movieMaker.findViewById(R.id.com_belnedex_videocomposition_previewShareScreen_buttonsLayout).getVisibility() == View.VISIBLE) {
			screen = "preview";
		}
		System.out.println("movie maker shows the " + screen + " screen");
		for (String tag : new String[] {"UnityPlayer", "DMOAnalytics"}) {
			// An empty list means nothing was logged under that tag.
			System.out.println("reached " + tag + ": " + ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList()));
		}
	}
}
