/*
 * Follows the same path as c$1, but carries a Map in place of the boolean and reports errors
 * through com.inmobi.commons.core.a.a.a() with an e.a built from the exception, not the log.
 */
package com.inmobi.rendering.clicks;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

final class c$2 extends Thread {
    final /* synthetic */ c this$0;
    final String val$a;
    final Map val$b;
    final boolean val$c;

    c$2(c clickPinger, String url, Map map) {
        super();
        this.this$0 = clickPinger;
        this.val$a = url;
        this.val$b = map;
        // val$c is not a constructor parameter, so every a built here gets true as its third
        // argument.
        this.val$c = true;
    }

    @Override
    public final void run() {
        try {
            h config = new h();
            com.inmobi.commons.core.configs.b.a().a(config, null);
            if (!config.g) {
                a clickRequest = new a(this.val$a, this.val$b, this.val$c, c.j.a + 1);
                c.access$39600(this.this$0, clickRequest);
            }
        } catch (Exception e) {
            com.inmobi.commons.core.a.a.a().a(new com.inmobi.commons.core.e.a(e));
        }
    }
}
