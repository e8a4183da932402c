// Stand-in for the InMobi ad SDK's click configuration (ad SDK internals, not served): g set means
// clicks are not pinged.
package com.inmobi.commons.core.configs;

public class h {
    public boolean g;
}
