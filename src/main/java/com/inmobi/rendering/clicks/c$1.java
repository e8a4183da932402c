/*
 * On its own thread, loads an h through b.a().a and, unless its g flag is set, builds an a from
 * the stored URL and flag with false as third argument and c.j.a + 1, then passes it to
 * c.access$39600.
 */
package com.inmobi.rendering.clicks;

import com.inmobi.commons.core.configs.h;

public final class c$1 extends Thread {
    final c val$c;
    final String val$a;
    final boolean val$b;

    public c$1(c clickPinger, String url, boolean z) {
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
            if (!config.g) {
                a clickRequest = new a(this.val$a, this.val$b, false, c.j.a + 1);
                c.access$39600(this.val$c, clickRequest);
            }
        } catch (Exception e) {
            String tag = c.a_5;
            StringBuilder stringBuilder2 = new StringBuilder("SDK encountered unexpected error in pinging click; ");
            stringBuilder2.append(e.getMessage());
            android.util.Log.e(tag, stringBuilder2.toString());
        }
    }
}
