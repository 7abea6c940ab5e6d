// Stand-in for the Unity engine's game activity, which can't be had here: the same player host as
// UnityPlayerActivity.
package com.unity3d.player;

/**
 * Unity's version extends GameActivity, not UnityPlayerActivity.
 */
public class UnityPlayerGameActivity extends UnityPlayerActivity {
}
