// Stand-in for the app store's listing pages, on 127.0.0.1: for any package it serves a page that
// shows the version it was given, where the store's page shows the version it lists. Runs and
// tests point VersionCheckTask's setting at listingAddress().
package store;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Binds a free loopback port, so listingAddress() works only until close(); every package gets one
 * page with a fixed update date, and a query lacking id= gets an empty title.
 */
public class StoreListingServer implements Closeable {
    private final HttpServer server;

    public StoreListingServer(String version) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
            byte[] page = ("<html><head><title>" + id + "</title></head><body>"
                    + "<div class=\"info\"><div>Updated</div><span>1 Jan 2026</span></div>"
                    + "<div class=\"info\"><div>Current Version</div><span><span>" + version + "</span></span></div>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    /** The listing address, to which the package name is appended. */
    public String listingAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
