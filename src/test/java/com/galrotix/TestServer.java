package com.galrotix;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Properties;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/** The app's server in tests: a MockWebServer on the address of assets/host_test.properties (webHost). */
public final class TestServer {
    private TestServer() {
    }

    public static MockWebServer start(Dispatcher dispatcher) throws Exception {
        Properties hosts = new Properties();
        try (InputStream in = new FileInputStream(new File("src/main/assets/host_test.properties"))) {
            hosts.load(in);
        }
        URL web = new URL(hosts.getProperty("webHost"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName(web.getHost()), web.getPort());
        return server;
    }
}
