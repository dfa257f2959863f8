/*
 * Fetches text from the server with blocking OkHttp calls, through one proxy registered with
 * PureMVC and reached by getInstance. getJSON and postJSON build a request, rewrite its URL
 * through toServer and hand it to execute. Any failure, from a malformed URL to a network error,
 * is logged through LogCommand and gives a null result. A non-success status gives null as well.
 */
package com.evvatra.katacinta.model.proxy;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

/**
 * Class HTTPProxy mengambil data dari server melalui HTTP
 */
public class HTTPProxy extends Proxy {
    public static final String NAME = "HTTPProxy";
    /**
     * When this system property holds a server such as http://127.0.0.1:8080, every request goes
     * to its scheme, host and port in place of the URL's.
     */
    public static final String SERVER = "katacinta.server";
    private static HTTPProxy httpProxy;
    private OkHttpClient okHttpClient = new OkHttpClient();

    public HTTPProxy(String proxyName) {
        super(proxyName);
    }

    public static HTTPProxy getInstance() {
        try {
            if (ApplicationFacade.getInstance().hasProxy(HTTPProxy.NAME) == false) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(HTTPProxy.NAME));
            }
            // Registers the proxy on first use, then reads it back from the facade. If that fails,
            // the static field keeps its earlier value, which is null on the first call.
            httpProxy = (HTTPProxy) ApplicationFacade.getInstance().retrieveProxy(HTTPProxy.NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return httpProxy;
    }

    /**
     * Returns the body of a GET, or null when the request fails.
     */
    public String getJSON(String url) {
        String result = null;
        try {
            result = execute(new Request.Builder().url(toServer(url)).build());
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get json", e));
        }
        return result;
    }

    /**
     * Returns the body of a POST, or null when the request fails.
     */
    public String postJSON(String url, RequestBody requestBody) {
        String result = null;
        try {
            result = execute(new Request.Builder().url(toServer(url)).post(requestBody).build());
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post json", e));
        }
        return result;
    }

    private String execute(Request request) throws IOException {
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Any status outside 200 to 299 gives null. The try-with-resources closes the
            // response, so its connection is released once the body has been read.
            return response.isSuccessful() ? response.body().string() : null;
        }
    }

    private HttpUrl toServer(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        // The property is read on every request, so setting it at run time redirects later calls
        // without a new proxy.
        String server = System.getProperty(SERVER);
        if (server != null) {
            HttpUrl serverUrl = HttpUrl.get(server);
            // Only scheme, host and port are replaced, while path and query stay. A server given
            // without a port gets its scheme's default, 80 for http.
            httpUrl = httpUrl.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build();
        }
        return httpUrl;
    }
}
