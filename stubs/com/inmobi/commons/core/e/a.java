// Stand-in for the InMobi ad SDK's error event (ad SDK internals, not served).
package com.inmobi.commons.core.e;

public class a {
    public final Exception error;

    public a(Exception error) {
        this.error = error;
    }
}
