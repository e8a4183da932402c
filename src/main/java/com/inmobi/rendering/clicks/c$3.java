/*
 * Identical to c$1 except that the a is built with true as its third argument and the logged error
 * message names WebView.
 */
package com.inmobi.rendering.clicks;

import com.inmobi.commons.core.configs.h;

public final class c$3 extends Thread {
    final c val$c;
    final String val$a;
    final boolean val$b;

    public c$3(c clickPinger, String url, boolean z) {
        super();
        this.val$c = clickPinger;
        this.val$a = url;
        this.val$b = z;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            // When the loaded config has g set, nothing is built or passed on and the thread
            // simply ends.
            if (!config.g) {
                a clickRequest = new a(this.val$a, this.val$b, true, c.j.a + 1);
                c.access$39600(this.val$c, clickRequest);
            }
        } catch (Exception e) {
            // Errors are logged under the same c.a_5 tag as c$1 and swallowed, so they never reach
            // the caller's thread.
            String tag = c.a_5;
            StringBuilder stringBuilder2 = new StringBuilder("SDK encountered unexpected error in pinging click over WebView; ");
            stringBuilder2.append(e.getMessage());
            android.util.Log.e(tag, stringBuilder2.toString());
        }
    }
}
