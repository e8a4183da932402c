// Stand-in for the InMobi ad SDK's click (ad SDK internals, not served): its url (b), its
// parameters or flag, whether it is pinged in a WebView, and its retry count.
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

    public a(String url, Map params, boolean inWebView, int retryCount) {
        this(url, params, false, inWebView, retryCount);
    }

    private a(String url, Map params, boolean flag, boolean inWebView, int retryCount) {
        this.b = url;
        this.params = params;
        this.flag = flag;
        this.inWebView = inWebView;
        this.retryCount = retryCount;
    }
}
