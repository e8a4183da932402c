// Stand-in for the InMobi ad SDK's click pinger (ad SDK internals, not served): it keeps the clicks
// that the click threads hand to it instead of pinging them.
package com.inmobi.rendering.clicks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public static final String a_5 = "ClickPinger";
    /** j.a is the retry count that clicks start from. */
    public static final Retries j = new Retries();
    public final List<a> clicks = new CopyOnWriteArrayList<>();

    public static class Retries {
        public int a = 3;
    }

    static void access$39600(c pinger, a click) {
        pinger.clicks.add(click);
    }
}
