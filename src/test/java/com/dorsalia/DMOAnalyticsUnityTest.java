/*
 * Checks that DMOAnalyticsUnity turns each call into one log line under the DMOAnalytics tag: an
 * event name, optionally followed by a space and a JSON context. It also checks that
 * ReferralStoreUnity logs a button load and starts the referral store activity with the ids it is
 * given. setUp initialises the object from instance() with a fresh activity and clears the log.
 * Each test therefore sees only the lines written by its own calls, in call order.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvilix.referralstore.DMNReferralStoreActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DMOAnalyticsUnityTest {
	private Activity activity;
	private DMOAnalyticsUnity analytics;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		analytics = DMOAnalyticsUnity.instance();
		analytics.init("key", "secret", activity);
		// Clearing after init drops anything init logged, so events() starts empty.
		ShadowLog.clear();
	}

	/**
	 * Returns the message text of each DMOAnalytics entry, in the order it was written.
	 */
	private static List<String> events() {
		return ShadowLog.getLogsForTag("DMOAnalytics").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void lifecycleAndPlainEvents() throws Exception {
		analytics.logAnalyticsEventAppStart();
		analytics.logAnalyticsEventAppForeground();
		analytics.logAnalyticsEventAppBackground();
		// stop is logged like any other event, and later events are still logged after it.
		analytics.stop();
		analytics.logAnalyticsEvent("tutorial_done");
		analytics.logAnalyticsEventWithContext("level_up", new JSONObject().put("level", 3));
		// Contexts are compared as exact text. The key order in the expected strings is the order
		// the code emits, so reordering the puts in the code breaks these assertions.
		assertEquals(Arrays.asList("app_start", "app_foreground", "app_background", "stop", "tutorial_done", "level_up {\"level\":3}"), events());
	}

	@Test
	public void gameEventsCarryTheirContext() {
		analytics.currentlyViewingElement("p1", "home");
		analytics.downloadNewToon("p1", "store", "download", "Bob");
		analytics.shareAnimation("p1", "share", "mail", "Bob", "Dance");
		// Here context and action are fixed values. The second argument becomes type and the third
		// becomes message.
		analytics.logAgeGateParams("p1", "age", "13");
		analytics.navigationTrack("p1", "home", "store", "coins");
		// The amount stays the string "50". The event also carries level 0 and an item object with
		// the third argument as item_id and item_count 1.
		analytics.actionTransaction("p1", "coins", "50", "spend", "props", "hat");
		// Location comes first and user id second, yet the user id lands in player_id, and network
		// is a fixed value.
		analytics.facebookConnect("menu", "u1", "a@b.c", "d@b.c", "n1");
		assertEquals(Arrays.asList("page_view {\"player_id\":\"p1\",\"location\":\"home\"}",
				"game_action {\"player_id\":\"p1\",\"context\":\"store\",\"action\":\"download\",\"message\":\"Bob\"}",
				"game_action {\"player_id\":\"p1\",\"context\":\"share\",\"action\":\"mail\",\"type\":\"Bob\",\"message\":\"Dance\"}",
				"game_action {\"player_id\":\"p1\",\"context\":\"age_gate\",\"action\":\"verify_age\",\"type\":\"age\",\"message\":\"13\"}",
				"navigation_action {\"player_id\":\"p1\",\"from_location\":\"home\",\"to_location\":\"store\",\"button_pressed\":\"coins\"}",
				"in_app_currency_action {\"amount\":\"50\",\"level\":0,\"subtype\":\"hat\",\"item\":{\"item_id\":\"props\",\"item_count\":1},"
						+ "\"player_id\":\"p1\",\"type\":\"spend\",\"currency\":\"coins\"}",
				"user_info {\"player_id\":\"u1\",\"location\":\"menu\",\"email\":\"a@b.c\",\"disney_email\":\"d@b.c\","
						+ "\"user_id_network\":\"n1\",\"network\":\"fb\"}"), events());
	}

	@Test
	public void paymentPriceIsParsedFromText() throws Exception {
		// The currency symbol is dropped from "$1.99" to give 1.99. Text with no number, such as
		// "free", gives 0.
		analytics.iapTransaction("p1", "coins", "EUR", "$1.99", "pack_100", "purchase", "coins");
		analytics.iapTransaction("p1", "coins", "EUR", "free", "pack_100", "purchase", "coins");
		List<String> events = events();
		// The "payment_action " prefix is cut off, so the rest can be parsed as JSON and checked
		// by key, whatever the key order.
		JSONObject paid = new JSONObject(events.get(0).substring("payment_action ".length()));
		assertEquals(1.99, paid.getDouble("amount_paid"), 0);
		assertEquals(0, new JSONObject(events.get(1).substring("payment_action ".length())).getDouble("amount_paid"), 0);
	}

	@Test
	public void referralButtonLoadIsLogged() {
		ReferralStoreUnity.init();
		// The slash in each key appears escaped as \/ in the logged JSON text.
		assertEquals(Arrays.asList("ad_action {\"data\\/placement\":\"More_Disney\",\"data\\/type\":\"Button_Loaded\"}"), events());
	}

	@Test
	public void referralStoreOpensWithTheGivenIds() {
		// Only non-empty ids become extras. Here the user id gives app_id and dmo_user_id, and
		// below the fourth argument alone gives app_id and the other id key.
		ReferralStoreUnity.openReferralStore(activity, "com.game", "u1", "");
		// getNextStartedActivity removes the intent it returns, so the second call below sees the
		// second start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DMNReferralStoreActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(new HashSet<>(Arrays.asList("app_id", "dmo_user_id")), intent.getExtras().keySet());
		assertEquals("u1", intent.getStringExtra("dmo_user_id"));
		ReferralStoreUnity.openReferralStore(activity, "com.game", "", "d1");
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(new HashSet<>(Arrays.asList("app_id", "disney_id")), intent.getExtras().keySet());
		assertEquals("com.game", intent.getStringExtra("app_id"));
	}
}
