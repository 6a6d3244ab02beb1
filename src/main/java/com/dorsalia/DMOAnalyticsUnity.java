/*
 * Sends game events to a DMOAnalytics client, mostly by packing call arguments into a JSONObject
 * under fixed keys and logging it with an event name. One lazily created instance holds the key,
 * secret and activity given to init. Every log call goes through getAnalyticsInstance, which asks
 * for the shared manager and builds a new client from those stored values only if that call
 * throws, so init should run before any event is logged. Most game-specific methods reduce to one
 * of the two gameAction payloads under "game_action".
 */
package com.dorsalia;

import android.app.Activity;

import com.welteno.analytics.DMOAnalytics;

import org.json.JSONObject;

import java.util.Locale;

public class DMOAnalyticsUnity
{
	/**
	 * Created on the first instance() call and returned on every later call; nothing resets it.
	 */
	private static DMOAnalyticsUnity _instance = null;

	/**
	 * Set only by init and read only on the fallback path of getAnalyticsInstance.
	 */
	private String _key = null;
	private String _secret = null;
	private Activity _activity = null;
	
	public static DMOAnalyticsUnity instance()
	{
		if(_instance == null)
		{
			_instance = new DMOAnalyticsUnity();
		}
		
		return _instance;
	}
	
	/**
	 * Stores the credentials first, because the following getAnalyticsInstance call may need them
	 * to build the client; its return value is discarded here.
	 */
	public void init(String key, String secret, Activity unityCurrentActivity)
	{
		_key = key;
		_secret = secret;
		_activity = unityCurrentActivity;
		
		getAnalyticsInstance();
	}
	
	/**
	 * Nothing is cached in this class, so each call asks sharedAnalyticsManager again. If that
	 * throws, a client is built from the application context, key and secret; if init has not run,
	 * _activity is null and this fallback throws NullPointerException.
	 */
	private DMOAnalytics getAnalyticsInstance()
	{
		DMOAnalytics analyticsInstance = null;
		
		try
		{
			analyticsInstance = DMOAnalytics.sharedAnalyticsManager();
		}
		catch(Exception e)
		{
			analyticsInstance = new DMOAnalytics(_activity.getApplicationContext(), _key, _secret);			
		}
		
		return analyticsInstance;
	}
	
	public void logAnalyticsEventAppStart()
	{
		getAnalyticsInstance().logAnalyticsEventAppStart();
	}
	
	public void logAnalyticsEventAppForeground()
	{
		getAnalyticsInstance().logAnalyticsEventAppForeground();
	}
	
	public void logAnalyticsEventAppBackground()
	{
		getAnalyticsInstance().logAnalyticsEventAppBackground();
	}

	public void stop()
	{
		getAnalyticsInstance().stop();	
	}
	
	public void logAnalyticsEvent(String event)
	{
		getAnalyticsInstance().logAnalyticsEvent(event);
	}
	
	public void logAnalyticsEventWithContext(String event, JSONObject object)
	{
		getAnalyticsInstance().logAnalyticsEventWithContext(event, object);
	}
	
	// Currently Viewing 
	public void currentlyViewingElement(String player_id,String location)
	{
		// A failed put is swallowed, so the event is still sent with whichever keys were set
		// before the failure.
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id",player_id);
			obj.put("location",location);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("page_view", obj);
	}
	
	/**
	 * Four-field payload with no "type" key; callers pass their item name as "message".
	 */
	private void gameAction(String player_id, String context, String action, String message)
	{
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id", player_id);
			obj.put("context", context);
			obj.put("action", action);
			obj.put("message", message);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("game_action", obj);
	}
	
	
	/**
	 * Adds "type" between action and message.
	 */
	private void gameAction(String player_id, String context, String action, String type, String message)
	{
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id", player_id);
			obj.put("context", context);
			obj.put("action", action);
			obj.put("type", type);
			obj.put("message", message);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("game_action", obj);
	}
	
	
	/**
	 * toonName lands in "message", e.g. ("p1","store","download","Bo") sends player_id p1, context
	 * store, action download, message Bo.
	 */
	public void downloadNewToon(String playerId, String context, String action, String toonName)
	{
		gameAction(playerId, context, action, toonName);
	}
	
	/**
	 * toonName fills "type" and animationName fills "message".
	 */
	public void downloadNewAnimation(String playerId, String context, String action, String toonName, String animationName)
	{
		gameAction(playerId, context, action, toonName,animationName);
	}
	
	public void selectedToon(String playerId, String context, String action, String toonName)
	{
		gameAction(playerId, context, action, toonName);
	}
	
	public void unlockedAnimation(String playerId, String context, String action, String toonName, String animationName)
	{
		gameAction(playerId, context, action, toonName,animationName);
	}
	
	public void navigationTrack(String playerId,String startLocation,String endLocation, String buttonPressed)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id",playerId);
			obj.put("from_location",startLocation);
			obj.put("to_location",endLocation);
			obj.put("button_pressed",buttonPressed);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("navigation_action", obj);
	}
	
	public void actionTransaction(String playerID, String currency, String amount, String type, String itemCategory, String subtype)
	{
		
		// amount stays the given string, level is fixed at 0, and the item is nested with item_id
		// taken from itemCategory and an integer count of 1.
		JSONObject obj = new JSONObject();
		JSONObject item = new JSONObject();
		try {
			item.put("item_id",itemCategory);
			item.put("item_count", 1);
			obj.put("amount",amount); 
			obj.put("level",0);
			obj.put("subtype",subtype);
			obj.put("item",item);
			obj.put("player_id",playerID);
			obj.put("type",type);
			obj.put("currency",currency);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("in_app_currency_action", obj);
	}
	
	public void PropTransaction(String playerId, String propName, String Amount)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id",playerId);
			obj.put("item",propName);
			obj.put("amount",Amount);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("in_app_currency_action", obj);
	}
	
	public void ToonTransaction(String playerId, String toonName, String Amount)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id",playerId);
			obj.put("item",toonName);
			obj.put("amount",Amount);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("in_app_currency_action", obj);
	}
	
	public void saveAnimation(String playerID, String context, String action, String toonName, String animName)
	{
		gameAction(playerID, context, action, toonName, animName);
	}
	
	public void shareAnimation(String playerID, String context, String network, String toonName, String animName)
	{
		// network goes into the "action" slot.
		gameAction(playerID, context, network, toonName, animName);
	}
	
	public void facebookConnect(String popupLocation, String user_id, String email, String disney_email, String user_id_network)
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("player_id",user_id);
			obj.put("location",popupLocation);
			obj.put("email",email);
			obj.put("disney_email",disney_email);
			obj.put("user_id_network",user_id_network);
			obj.put("network","fb");
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("user_info", obj);
	}
	
	public void selectingAnimation(String playerID, String context, String action, String toonName, String animName)
	{
		gameAction(playerID, context, action, toonName, animName);
	}
	
	public void iapTransaction(String playerID, String itemCategory, String currency, String amount_paid, String item_id, String type, String subtype)
	{
		JSONObject obj = new JSONObject();
		JSONObject item = new JSONObject();
		// Stays 0 if parsing fails, so a malformed or null price is reported as 0.
		double priceClean = 0;
		// Keeps digits, dots and commas, then turns commas into dots: "$1,99" becomes "1,99", then
		// "1.99", parsed as 1.99; "1,234.56" becomes "1.234.56", which fails to parse and leaves
		// 0.
		try {priceClean = Double.parseDouble(amount_paid.replaceAll("[^0-9.,]", "").replace(",",".")); } catch (Exception e2) { e2.printStackTrace();}
		try {
			obj.put("player_id",playerID);
			obj.put("currency",currency);
			// Country code of the default locale, not derived from the currency.
			obj.put("locale",Locale.getDefault().getCountry());
			obj.put("amount_paid",priceClean);
			item.put("item_id",item_id);
			// Unlike actionTransaction, the count here is the string "1".
			item.put("item_count","1");
			obj.put("item",item);
			obj.put("type",type);
			obj.put("subtype",subtype);
		} catch (Exception e) {
		}
		logAnalyticsEventWithContext("payment_action", obj);
	}
	
	public void logAgeGateParams(String playerID, String context, String action, String type, String message)
	{
		gameAction(playerID, context, action, type, message);
	}
	
	/**
	 * Fixes context to "age_gate" and action to "verify_age".
	 */
	public void logAgeGateParams(String playerID, String type, String message)
	{
		gameAction(playerID, "age_gate", "verify_age", type, message);
		
	}
	
	
	
}
