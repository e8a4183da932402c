// Stand-in for the InMobi ad SDK's click (ad SDK internals, not served): its url (b), its
// parameters, its two flags (whether it is pinged in a WebView, and one more) and its retry count.
package com.inmobi.rendering.clicks;

import java.util.Map;

public class a {
    public final String b;
    public final Map params;
    public final boolean flag;
    public final boolean inWebView;
    public final int retryCount;

    public a(String url, boolean flag, boolean inWebView, int retryCount) {
        this(url, null, flag, inWebView, retryCount);
    }

    public a(String url, Map params, boolean flag, int retryCount) {
        this(url, params, flag, false, retryCount);
    }

    private a(String url, Map params, boolean flag, boolean inWebView, int retryCount) {
        this.b = url;
        this.params = params;
        this.flag = flag;
        this.inWebView = inWebView;
        this.retryCount = retryCount;
    }
}
