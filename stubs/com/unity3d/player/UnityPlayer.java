// Stand-in for the Unity engine's player: the game is not here, so each message sent to it is logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	private static final String TAG = "UnityPlayer";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(\"" + message + "\")");
	}
}
