// Stand-in for Unity's engine, which loads this plug-in in the game: UnitySendMessage only logs
// what Unity would receive, under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", gameObject + "." + methodName + " " + message);
    }
}
