package com.android.jsbcmasterapp.host;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The start: Robolectric creates the application from the manifest and the host launches its launcher activity,
 * with the backend stand-in serving it; then typed commands, one a line, from the file named by -Dhost.script
 * (standard input when none is named):
 *   tap ID_OR_TEXT | type ID TEXT | swipe ID left|right|up|down | back | wait MILLIS | screen | shot FILE.png
 *   | hold ID_OR_TEXT [ONTO_ID_OR_TEXT] (a long press; a drag onto the other view) | picture FILE (what the device's gallery and camera hand back from then on)
 *   | enter ID | js NAME [ARGS] | notification TEXT | push JSON | shortcut NAME | location LAT LNG
 * The screen is printed each time the app settles. Not a test: surefire runs it only when named (-Dtest=HostRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    /** The port that assets/config.json's host names, read through the app's own assets. */
    public static int configuredPort() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return Uri.parse(new JSONObject(json).getString("host")).getPort();
        }
    }

    @Test
    public void run() throws Exception {
        AppHost.backend(configuredPort());
        AppHost host = new AppHost().launch();
        System.out.println(host.screen());
        String script = System.getProperty("host.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in, StandardCharsets.UTF_8)
                : new FileReader(new File(script)));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            switch (w[0]) {
                case "tap":
                    host.tap(line.substring(4).trim());
                    break;
                case "type":
                    host.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "swipe":
                    host.swipe(w[1], w.length > 2 ? w[2] : "left");
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.waitFor(Long.parseLong(w[1]));
                    break;
                case "hold": // hold ID_OR_TEXT [ONTO_ID_OR_TEXT]: a long press, or a drag onto the other view
                    host.hold(host.need(w[1]), host.need(w.length > 2 ? w[2] : w[1]));
                    break;
                case "enter": // the keyboard's action key on that text field
                    host.enter(w[1]);
                    break;
                case "js": // js NAME [ARGS]: the page on screen calls the app's bridge method NAME
                    host.js(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "notification": // a tap on the posted notification with that text
                    host.notification(line.substring(12).trim());
                    break;
                case "push": // push JSON: the push service delivers a message with that extra
                    host.push(line.substring(4).trim());
                    break;
                case "shortcut": // a tap on the pinned home-screen shortcut with that name
                    host.shortcut(line.substring(8).trim());
                    break;
                case "location": // location LAT LNG: the device's position
                    host.location(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                    break;
                case "picture":
                    host.picture(new File(w[1]));
                    break;
                case "shot":
                    host.shot(new File(w[1]));
                    break;
                case "screen":
                    break;
                default:
                    System.out.println("unknown command: " + w[0]);
                    continue;
            }
            System.out.println(host.screen());
        }
    }
}
