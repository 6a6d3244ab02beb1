/*
 * Forwards movie maker events to the Unity side. Each static method sends one named message to the
 * single game object, with an empty string, the age as decimal text, or the network name as its
 * argument.
 */
package com.belnedex.composition;

import com.unity3d.player.UnityPlayer;

/**
 * AndroidVideoCompositionUnity.java<br />
 * Tells the game what the user did in the movie maker.
 */
public class AndroidVideoCompositionUnity {

	private static final String GAME_OBJECT = "AndroidVideoComposition";

	public static void movieMakerSave() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "movieMakerSave", "");
	}

	public static void movieMakerAgeGate(int age) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "movieMakerAgeGate", Integer.toString(age));
	}

	public static void movieMakerShare(String network) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "movieMakerShare", network);
	}

	public static void movieMakerDone() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, "movieMakerDone", "");
	}
}
