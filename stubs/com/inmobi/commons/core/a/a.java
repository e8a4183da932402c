// Stand-in for the InMobi ad SDK's error reporter (ad SDK internals, not served): keeps what it gets.
package com.inmobi.commons.core.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a {
    private static final a instance = new a();
    public final List<com.inmobi.commons.core.e.a> reported = new CopyOnWriteArrayList<>();

    public static a a() {
        return instance;
    }

    public void a(com.inmobi.commons.core.e.a event) {
        reported.add(event);
    }
}
