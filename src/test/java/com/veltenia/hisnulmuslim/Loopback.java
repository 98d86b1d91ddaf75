/*
 * Makes test HTTP traffic stay on this machine. The first call installs a JVM-wide URL handler
 * factory, and each call records the newest server's port in a system property. Every https
 * connection is then redirected to plain http on the loopback address at that port.
 */
package com.veltenia.hisnulmuslim;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Sends the app's fixed https URLs to a test server on this machine, never the internet. The
 * handler can be set once per JVM, so it reads the port of the newest server.
 */
public final class Loopback {
    private Loopback() {
    }

    public static void route(HttpServer server) {
        System.setProperty("loopback.port", String.valueOf(server.getAddress().getPort()));
        try {
            // Returning null for other protocols leaves them to the default handlers. The port is
            // read when each connection opens, not when the handler is made.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // getFile keeps the path and query, so the test server sees the same request
                    // path; the host is dropped.
                    return new URL("http://127.0.0.1:" + System.getProperty("loopback.port") + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // by an earlier test of this JVM: it reads the port set above
        }
    }
}
