/*
 * Fetches a URL with a plain GET and returns the response body as text, with a newline added after
 * each line read. Before the first request, init installs a default HTTPS socket factory built
 * from a TLS context that checks server certificates against the platform's trusted CAs. A static
 * flag keeps that setup to a single run. Any failure is printed, and the method returns whatever
 * text was gathered so far, often an empty string.
 */
package org.pridatra.comm.kits;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class APHttpKit {

    private static final AtomicBoolean _inited = new AtomicBoolean(false);

    /**
     * The timeout is in seconds and applies separately to connecting and to reading; for example
     * 15 gives 15000 ms for each.
     */
    public static String getPage(String pageUrl, int timeout) {

        init();

        StringBuilder html = new StringBuilder();
        HttpURLConnection con = null;
        try {
            URL url = new URL(pageUrl);

            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-length", "0");
            con.setUseCaches(false);
            con.setAllowUserInteraction(false);
            con.setConnectTimeout(timeout * 1000);
            con.setReadTimeout(timeout * 1000);
            con.connect();

            int status = con.getResponseCode();
            // Only 200 and 201 responses are read; any other status returns an empty string
            // without reading the error stream.
            if (HttpURLConnection.HTTP_OK == status || HttpURLConnection.HTTP_CREATED == status) {

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String line;
                while ((line = br.readLine()) != null) {
                    html.append(line + "\n");
                }
                br.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception ex) {
            }
        }

        return html.toString();
    }

    private static void init() {

        if (_inited.get()) {
            return;
        }

        try {

            // Verify server certificates against the platform's trusted CAs
            TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

        } catch (Exception ignored) {

        }

        // The flag is set even when the setup above threw, so setup is not attempted again on
        // later calls.
        _inited.set(true);
    }
}
