/*
 * Stand-in for the app's web services, which can't be had here: the content service under
 * R.string.base_url, its asset files, the membership token URL (R.string.tp_wa_auth), feedback,
 * telemetry, push registration and the kill switch. One HTTPS server answers all of their hosts;
 * a hosts file (-Djdk.net.hosts.file=stubs/webservice/hosts) maps them to 127.0.0.1 and the
 * self-signed certificate is trusted through -Djavax.net.ssl.trustStore=stubs/webservice/truststore.jks.
 * Replies are worked out from the request and the state kept in ServiceState, loaded from the
 * data folder (stubs/webservice/data). Run on its own:
 *   mvn -q compile && java -cp target/classes:$(cat /tmp/cp.txt) webservice.WebServiceStandIn
 * Settings: -Dwebservice.port (443), -Dwebservice.data (stubs/webservice/data),
 * -Dwebservice.keystore (stubs/webservice/server.p12, made with keytool when missing).
 */
package webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds a TLS context from the PKCS12 keystore, running keytool first when that file is missing,
 * and serves every path through one handler on a cached thread pool. Each request body is read in
 * full and gunzipped when its Content-Encoding is gzip. The route method then checks path segments
 * and method in a fixed order: assets, feedback, kill switch, telemetry, push, token, SAML and
 * terms paths are tried first, any other POST goes to the content call, and everything else gets
 * 405. The ServiceState built in start is shared by all handler threads and can be reached through
 * state(). An exception during routing becomes a 500 error envelope, and a reply with an empty
 * body, or any reply to HEAD, is sent with headers only.
 */
public final class WebServiceStandIn {

    public static final String PASSWORD = "changeit";
    /** Host names the certificate covers; the same names are in the hosts file. */
    public static final String HOSTS = "services.example,membership.example,"
            + "push.example,telemetry-collector.example,services.feedbackhost.example,localhost";

    private final HttpsServer server;
    private final ServiceState state;

    private WebServiceStandIn(HttpsServer server, ServiceState state) {
        this.server = server;
        this.state = state;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("webservice.port", 443);
        File data = new File(System.getProperty("webservice.data", "stubs/webservice/data"));
        File keystore = new File(System.getProperty("webservice.keystore", "stubs/webservice/server.p12"));
        WebServiceStandIn standIn = start(port, data, keystore);
        System.out.println("Web service stand-in on https://127.0.0.1:" + standIn.port() + " serving " + data);
    }

    public static WebServiceStandIn start(int port, File dataDir, File keystore) throws Exception {
        if (!keystore.exists()) {
            makeKeystore(keystore);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        WebServiceStandIn standIn = new WebServiceStandIn(server, new ServiceState(dataDir));
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return standIn;
    }

    /**
     * keytool -genkeypair -alias webservice -keyalg RSA -keysize 2048 -validity 36500
     *   -dname CN=services.example -ext SAN=dns:services.example,... -storetype PKCS12
     *   -keystore server.p12 -storepass changeit -keypass changeit
     */
    static void makeKeystore(File keystore) throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS.split(",")) {
            san.append(",dns:").append(host);
        }
        Process process = new ProcessBuilder("keytool", "-genkeypair", "-alias", "webservice",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=services.example", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed to make " + keystore);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public ServiceState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "internal-error", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] body = reply.body;
        if (body.length == 0 || "HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String[] segments = Arrays.stream(uri.getPath().split("/")).filter(s -> !s.isEmpty())
                .toArray(String[]::new);
        byte[] raw = readBody(exchange);
        if (segments.length == 0) {
            return Reply.error(404, "not-found", uri.getPath());
        }
        String first = segments[0];
        String last = segments[segments.length - 1];
        String host = exchange.getRequestHeaders().getFirst("Host");

        if (first.equals("assets") && segments.length == 3) {
            return state.asset(segments[1], segments[2]);
        }
        if (first.equals("miscellaneous") && segments.length >= 3 && segments[1].equals("feedback")) {
            // miscellaneous/feedback/{appId}/4/{submit|completed|attachment/{session}/{type}/{id}}
            if (segments.length == 5 && method.equals("POST")) {
                return state.feedback(segments[2], last, json(raw));
            }
            if (segments.length == 8 && segments[4].equals("attachment") && method.equals("PUT")) {
                return state.feedbackAttachment(segments[2], segments[5], segments[6], segments[7], raw);
            }
            return Reply.error(404, "not-found", uri.getPath());
        }
        if (first.equals("miscellaneous") && last.equals("killswitch")) {
            return state.killSwitch(query(uri.getRawQuery()));
        }
        if (first.equals("telemetry") && segments.length == 4 && last.equals("submit") && method.equals("PUT")) {
            return state.telemetry(segments[1], json(raw));
        }
        if (first.equals("notifications") && segments.length == 4 && last.equals("register") && method.equals("POST")) {
            return state.registerPush(segments[1], json(raw));
        }
        if (first.equals("auth") && last.equals("token") && method.equals("POST")) {
            return state.membershipToken(json(raw), exchange.getRequestHeaders().getFirst("Authorization"));
        }
        if (first.equals("saml") && last.equals("sign-in")) {
            return state.samlSignIn(query(method.equals("POST") ? new String(raw, StandardCharsets.UTF_8) : uri.getRawQuery()));
        }
        if (method.equals("GET") && (last.equals("tos") || last.equals("tos-version"))) {
            return state.terms(last);
        }
        if (method.equals("POST")) {
            String apiKey = exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
            return state.content(last, json(raw), "https://" + host + "/assets", apiKey);
        }
        return Reply.error(405, "method-not-allowed", method + " " + uri.getPath());
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        // Push and telemetry send gzip bodies, as their Content-Encoding says; a plain one fails.
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        return raw;
    }

    private static JsonObject json(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(java.net.URLDecoder.decode(key, StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** One HTTP reply. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonObject body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        /** The envelope the app reads: {"success":true,"response":{…}}. */
        static Reply success(JsonObject response) {
            JsonObject body = new JsonObject();
            body.addProperty("success", true);
            if (response != null) {
                body.add("response", response);
            }
            return json(200, body);
        }

        static Reply error(int status, String type, String description) {
            JsonObject error = new JsonObject();
            error.addProperty("type", type);
            error.addProperty("description", description);
            error.addProperty("details", description);
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.add("error", error);
            return json(status, body);
        }
    }
}
