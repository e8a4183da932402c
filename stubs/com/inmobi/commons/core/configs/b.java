// Stand-in for the InMobi ad SDK's configuration store (ad SDK internals, not served): a(config, ...)
// fills the given config from the one last set with set(config).
package com.inmobi.commons.core.configs;

public final class b {
    private static final b instance = new b();
    private final h current = new h();

    public static b a() {
        return instance;
    }

    public void a(h config, Object listener) {
        config.g = current.g;
    }

    public void set(h config) {
        current.g = config.g;
    }
}
