/*
 * Replays a file of ADManager calls outside Unity, echoing each line and streaming the log,
 * Unity's messages included, to stdout. Each line's first word picks ADManager's public methods of
 * that name, which are invoked statically by reflection.
 */
package com.pridenor.ads;

import android.app.Activity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: each line of the file named by -Dcalls is an ADManager static call, its name
 * then its arguments, made as Unity's AndroidJavaClass.CallStatic makes it. Init takes the activity
 * and the rest of the line as its JSON. Run with
 * mvn -q test -Dtest=UnityHostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.stream = System.out;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // Init's JSON may hold spaces, so its line splits only once; other lines split at each
            // run of whitespace, e.g. "ShowInterstitial applovin inter-1" gives three words.
            String[] words = line.split("\\s+", line.startsWith("Init") ? 2 : 0);
            for (Method method : ADManager.class.getMethods()) {
                if (!method.getName().equals(words[0])) {
                    continue;
                }
                Object[] args = Arrays.copyOfRange(words, 1, words.length, Object[].class);
                if (words[0].equals("Init")) {
                    args = new Object[] {activity, words[1]};
                } else if (args.length == 1 && method.getParameterTypes()[0] == boolean.class) {
                    // Boolean.parseBoolean makes any word but "true", in any case, false.
                    args[0] = Boolean.parseBoolean(words[1]);
                }
                // A name that matches no method does nothing; a wrong argument count throws from
                // invoke.
                method.invoke(null, args);
            }
        }
    }
}
