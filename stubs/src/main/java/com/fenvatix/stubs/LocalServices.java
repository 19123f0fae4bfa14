// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The local services: one small server that answers, on this machine, every remote endpoint the app calls
 * (README). The app reaches it through JVM settings only: {@code -Djdk.net.hosts.file} maps each host name
 * to {@code local.address}, and the trust store ({@code -Djavax.net.ssl.trustStore}) holds the certificate
 * of the https hosts. It listens on ports 80 and 443 of {@code -Dlocal.address} (default 127.0.0.1); the
 * HTTPS key comes from {@code -Dlocal.keystore}, else from the trust store file (the build writes one file,
 * stubs/target/local/keystore.p12, for both), password {@code changeit}.
 * Every answer is computed from the request and the server's own small data; what the app posts is kept
 * in memory for the life of the process.
 */
public final class LocalServices {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** The secret of the test hooks: a system property set by the copy of this class that serves. */
    private static final String CONTROL = "local.services.control";
    private static boolean started;

    interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    static {
        BootstrapHandlers.register();
        WeatherHandlers.register();
        CityHandlers.register();
        AccountHandlers.register();
        VipHandlers.register();
        OtherHandlers.register();
        AdHandlers.register();
        Images.register();
        ROUTES.put("/local-services/", LocalServices::control);
    }

    private LocalServices() {
    }

    /** Runs the server as its own process until it is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("local services on " + address() + ":80 and :443");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM, on daemon threads. Robolectric loads this class again in each
     * sandbox: a copy that finds the address already in use leaves the serving to the first one.
     */
    public static synchronized void start() {
        if (started) return;
        ExecutorService pool = Executors.newFixedThreadPool(6, runnable -> {
            Thread thread = new Thread(runnable, "local-services");
            thread.setDaemon(true);
            return thread;
        });
        try {
            // bound from a daemon thread, so that the servers' dispatcher threads are daemons too
            pool.submit(() -> {
                bind(pool);
                return null;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException("local services on " + address() + ": " + e.getCause(), e);
        }
        started = true;
    }

    private static void bind(ExecutorService pool) throws Exception {
        InetAddress ip = InetAddress.getByName(address());
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            http.createContext("/", LocalServices::dispatch);
            http.setExecutor(pool);
            http.start();
            System.setProperty(CONTROL, UUID.randomUUID().toString());
        } catch (BindException alreadyServed) {
            // another copy of this class (or another process) serves this address
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", LocalServices::dispatch);
            https.setExecutor(pool);
            https.start();
        } catch (BindException alreadyServed) {
            // as above
        }
    }

    static String address() {
        return System.getProperty("local.address", "127.0.0.1");
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("local.keystore",
                System.getProperty("javax.net.ssl.trustStore", "stubs/target/local/keystore.p12"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // the JDK's TLS tables (NamedGroup) are built once per JVM, from the first EC provider: built now, while
        // that is still the JDK's own, they survive Robolectric putting Conscrypt first, which lacks some curves
        context.createSSLEngine();
        return context;
    }

    private static void dispatch(HttpExchange http) {
        try {
            Exchange exchange = new Exchange(http);
            Handler handler = ROUTES.get(exchange.path);
            if (handler == null) {
                String prefix = "";
                for (String key : ROUTES.keySet()) {
                    if (key.endsWith("/") && exchange.path.startsWith(key) && key.length() > prefix.length()) {
                        prefix = key;
                    }
                }
                handler = prefix.isEmpty() ? null : ROUTES.get(prefix);
            }
            if (handler == null && exchange.host.startsWith("m.")) handler = OtherHandlers::page;
            if (handler == null) {
                exchange.send(404, "text/plain; charset=utf-8", ("no service at " + exchange.path).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                http.sendResponseHeaders(500, message.length);
                try (OutputStream out = http.getResponseBody()) {
                    out.write(message);
                }
            } catch (Exception ignored) {
                // the response was already under way
            }
        } finally {
            http.close();
        }
    }

    // ---- hooks for the app's tests (test code only; no request of the app can reach them) ----

    /**
     * Marks a VIP order as paid, as a payment service would after a real payment, and adds its time to
     * the buyer's VIP; null marks the newest order. Returns the order id, or null without such an order.
     * The app learns it through PayWx/PayAli RefreshVip (isPayFinished) or User/RefreshUser.
     */
    public static String markOrderPaid(String orderId) {
        return control("paid", orderId == null ? "" : orderId);
    }

    /** The newest app version the update check (App/GetApp) offers; 0 (the start) offers none. */
    public static void setNewestAppVersion(int versionCode) {
        control("version", Integer.toString(versionCode));
    }

    /** The captcha code last drawn for a device id (Register/GetVerifyCode), which a user would read off the picture. */
    public static String captchaCode(String deviceId) {
        return control("captcha", deviceId);
    }

    /**
     * Issues a weather warning for a city (by name), as a weather service does: CaiYun's code, type 01–16 and
     * level 01–04 (e.g. "0402", a yellow cold wave), published now and in force until null clears the city's.
     * The app learns it at its next weather refresh (CaiYun alert, eCalendar alarms).
     */
    public static void issueWarning(String cityName, String code) {
        control("warning", cityName + (code == null ? "" : "|" + code));
    }

    /** The last ad load report (AdLoadInfo/Add) of a slot's bidding id, its data as the app posted it; null for none. */
    public static String adLoadReport(String biddingId) {
        return control("adload", biddingId);
    }

    /** Reaches the serving copy of this class through the server itself, with the per-JVM secret; null for no answer. */
    private static String control(String command, String argument) {
        start();
        String secret = System.getProperty(CONTROL);
        if (secret == null) throw new IllegalStateException("the local services on " + address() + " belong to another process");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", address(), 80, "/local-services/" + command).openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");
            connection.setRequestProperty(CONTROL, secret);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(argument.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return answer.isEmpty() ? null : answer;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void control(Exchange exchange) {
        if (!exchange.header(CONTROL).equals(System.getProperty(CONTROL))) {
            exchange.send(404, "text/plain", new byte[0]);
            return;
        }
        String argument = exchange.text();
        String answer = "";
        switch (exchange.path.substring("/local-services/".length())) {
            case "paid":
                answer = VipHandlers.markPaid(argument.isEmpty() ? null : argument);
                break;
            case "version":
                OtherHandlers.newestVersion = Integer.parseInt(argument);
                break;
            case "adload":
                answer = OtherHandlers.AD_LOADS.get(argument);
                break;
            case "captcha":
                answer = AccountHandlers.captcha(argument);
                break;
            case "warning":
                String[] warning = argument.split("\\|");
                if (warning.length == 1) WeatherHandlers.ISSUED.remove(warning[0]);
                else WeatherHandlers.ISSUED.computeIfAbsent(warning[0], city -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(warning[1]);
                break;
            default:
                exchange.send(404, "text/plain", new byte[0]);
                return;
        }
        exchange.send(200, "text/plain; charset=utf-8", answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
    }
}
