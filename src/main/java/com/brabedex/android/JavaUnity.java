package com.brabedex.android;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayer;

public class JavaUnity {

    private final static String receiveObjName = "Ads Manager";
    private final static String receiveMethodName = "InterstitialAdShowFailedEvent";

    /**
     * Native code is notified first. If that call throws, Unity is never told, and a failure in
     * the Unity send is only logged. Errors such as a missing native method are not Exceptions and
     * escape both catches.
     */
    public static void RewardCallBackSeccess() {
        try {
            Helper.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{4449, 32, 5, 18, 65, 44, 0, 15, 0, 6, 4, 19}), decrypt_string.decrypt(new int[]{17397, 188, 155, 129, 144, 135, 134, 129, 156, 129, 156, 148, 153, 180, 145, 166, 157, 154, 130, 179, 148, 156, 153, 144, 145, 176, 131, 144, 155, 129}), decrypt_string.decrypt(new int[]{51482, 105, 111, 121, 121, 127, 105, 105}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same order and handling as the success path, using the native failure call.
     */
    public static void RewardCallBackFail() {
        try {
            Helper.onAdFailed();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            UnityPlayer.UnitySendMessage(decrypt_string.decrypt(new int[]{21170, 243, 214, 193, 146, 255, 211, 220, 211, 213, 215, 192}), decrypt_string.decrypt(new int[]{14958, 39, 0, 26, 11, 28, 29, 26, 7, 26, 7, 15, 2, 47, 10, 61, 6, 1, 25, 40, 15, 7, 2, 11, 10, 43, 24, 11, 0, 26}), decrypt_string.decrypt(new int[]{24073, 111, 104, 96, 101}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
