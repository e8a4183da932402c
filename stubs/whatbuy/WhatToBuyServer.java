// Stand-in for the maker's what-to-buy server, which can't be had here: on port 80 of this machine
// it serves /smokefin/whatbuy.php from offers.json beside it (offers keyed by currency code) and the
// offers' images. The hosts file beside it, set as jdk.net.hosts.file in pom.xml, points the app's
// host name at this machine; the URL in the app stays as it is.
package whatbuy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class WhatToBuyServer {
    private static final String ROOT = "/smokefin/";
    private static HttpServer server;

    private WhatToBuyServer() {
    }

    /** Starts the server once; a server already on the port is taken to be this one. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext(ROOT, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.equals(ROOT + "whatbuy.php") ? "offers.json" : path.substring(ROOT.length());
            InputStream in = name.contains("/") ? null : WhatToBuyServer.class.getResourceAsStream(name);
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = in.readAllBytes();
                in.close();
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }
}
