/*
 * Starts the three numbered thread classes one after another with a shared pinger and checks the
 * clicks list it collects. The checks read the first entry's url, flags and retry count, the
 * second entry's params map and the third entry's in-web-view flag. With g set on the installed h,
 * no click is recorded at all. A second thread built with a null pinger must add exactly one entry
 * to the shared reported list.
 */
package com.inmobi.rendering.clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.inmobi.commons.core.configs.b;
import com.inmobi.commons.core.configs.h;

import org.junit.After;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class ClickThreadsTest {
    private final c pinger = new c();
    private final Map<String, String> params = Collections.singletonMap("k", "v");

    /**
     * Starting and then joining makes each thread's work finish before the caller reads the
     * results, so the assertions need no waiting.
     */
    private static void run(Thread thread) throws InterruptedException {
        thread.start();
        thread.join();
    }

    /**
     * Puts a fresh h back after every test, so the one with g set cannot leak into a later test
     * whatever the run order.
     */
    @After
    public void enableClicks() {
        b.a().set(new h());
    }

    @Test
    public void eachThreadHandsItsClickToThePinger() throws Exception {
        run(new c$1(pinger, "http://one", true));
        run(new c$2(pinger, "http://two", params));
        run(new c$3(pinger, "http://three", false));

        assertEquals(3, pinger.clicks.size());
        a http = pinger.clicks.get(0);
        assertEquals("http://one", http.b);
        assertTrue(http.flag);
        assertFalse(http.inWebView);
        assertEquals(c.j.a + 1, http.retryCount);
        assertEquals(params, pinger.clicks.get(1).params);
        assertTrue(pinger.clicks.get(2).inWebView);
    }

    @Test
    public void noClickIsPingedWhileTheConfigDisablesClicks() throws Exception {
        h disabled = new h();
        disabled.g = true;
        b.a().set(disabled);

        run(new c$1(pinger, "http://one", true));
        run(new c$2(pinger, "http://two", params));
        run(new c$3(pinger, "http://three", false));

        assertTrue(pinger.clicks.isEmpty());
    }

    @Test
    public void theMapThreadReportsAnErrorItCatches() throws Exception {
        // Entries are counted first because the list is shared across tests and may already hold
        // some; only growth by one is checked.
        int reported = com.inmobi.commons.core.a.a.a().reported.size();

        run(new c$2(null, "http://two", params));

        assertEquals(reported + 1, com.inmobi.commons.core.a.a.a().reported.size());
    }
}
