/*
 * Stands in for Branch's link service (its API), which can't be had here: only the calls that Branch's
 * SDK makes on the app's path. The session start that IntroActivity's Branch.sessionBuilder(...).init()
 * sends (v1/install on a device's first start, v1/open later) gets the ids the SDK keeps for the later
 * calls; the short-link request (v1/url, BranchUniversalObject.generateShortUrl) gets a new link, each
 * request its own, built from the link data the offer sheet sets, under this stand-in's own address;
 * the events the app logs on that path (v2/event/custom) are kept. A sign-in or sign-up's identity
 * (v1/profile, Branch.setIdentity) is kept with the device's session, and a sign-out (v1/logout) clears it.
 * The SDK takes a custom API address (the app's branch_api_base setting) only when it is https, so these
 * routes are also served over TLS on the port after the stand-in's HTTP port, with a key pair that the
 * JDK's keytool makes when the stand-in starts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class BranchRoutes {

    /** The ids of a device's session, which the SDK sends with each call and keeps from each answer. */
    private static final String[] SESSION_IDS = {"session_id", "identity_id", "device_fingerprint_id"};
    /** The link data of the offer sheet's links, in the order a link carries them. */
    private static final String[] LINK_DATA = {"$android_deeplink_path", "navigation_type", "outlet_id", "app_id"};

    private final BackendServer s;
    /** The links made so far; each new link takes the next number. */
    private int links;

    BranchRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("POST /branch/v1/install", this::sessionStart);
        s.routes.put("POST /branch/v1/open", this::sessionStart);
        s.routes.put("POST /branch/v1/url", this::url);
        s.routes.put("POST /branch/v2/event/custom", this::event);
        s.routes.put("POST /branch/v1/profile", r -> identify(r, true));
        s.routes.put("POST /branch/v1/logout", r -> identify(r, false));
    }

    /** The sessions started here, by session id: the device's ids and, while someone is signed in, their identity. */
    private JsonObject sessions() {
        if (!s.store.has("branch_sessions")) {
            s.store.add("branch_sessions", new JsonObject());
        }
        return s.store.getAsJsonObject("branch_sessions");
    }

    /**
     * The request's session with the identity it signs in as (v1/profile) or with none (v1/logout); the answer
     * is the session, its ids and its identity, with the identity's link base, which the SDK keeps from it.
     */
    private Reply identify(Request r, boolean signIn) {
        JsonObject req = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject session = new JsonObject();
        for (String key : SESSION_IDS) {
            session.add(key, req.get(key));
        }
        if (signIn) {
            session.add("identity", req.get("identity"));
        }
        sessions().add(req.get("session_id").getAsString(), session);
        JsonObject reply = session.deepCopy();
        reply.addProperty("link", base(r) + "a/" + req.get("identity_id").getAsString());
        return new Reply(200, reply);
    }

    /**
     * An event the app logs (sign-in's "UP SIGN IN"), kept in the store. The SDK holds a failed event at the
     * head of its queue and fails each request behind it (the short link too), so it is answered.
     */
    private Reply event(Request r) {
        JsonObject req = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject event = new JsonObject();
        event.add("name", req.get("name"));
        event.add("custom_data", req.get("custom_data"));
        if (!s.store.has("branch_events")) {
            s.store.add("branch_events", new JsonArray());
        }
        s.store.getAsJsonArray("branch_events").add(event);
        return new Reply(200, new JsonObject());
    }

    /** A new session: the device keeps its identity and fingerprint ids across opens, and gets a new session id. */
    private Reply sessionStart(Request r) {
        JsonObject req = JsonParser.parseString(r.body).getAsJsonObject();
        String identity = req.has("identity_id") ? req.get("identity_id").getAsString() : UUID.randomUUID().toString();
        String device = req.has("device_fingerprint_id") ? req.get("device_fingerprint_id").getAsString() : UUID.randomUUID().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("session_id", UUID.randomUUID().toString());
        reply.addProperty("identity_id", identity);
        reply.addProperty("device_fingerprint_id", device);
        sessions().add(reply.get("session_id").getAsString(), reply.deepCopy());
        // The identity's own link base (for the SDK's long links), and the referring data: the app was opened by no link.
        reply.addProperty("link", base(r) + "a/" + identity);
        reply.addProperty("data", "{\"+clicked_branch_link\":false}");
        return new Reply(200, reply);
    }

    /** A short link for the request's link data, which it carries with its own number. */
    private Reply url(Request r) {
        JsonObject req = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject data = req.has("data") ? req.getAsJsonObject("data") : new JsonObject();
        StringBuilder link = new StringBuilder(base(r)).append("l/").append(++links);
        char sep = '?';
        for (String key : LINK_DATA) {
            if (data.has(key)) {
                link.append(sep).append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(data.get(key).getAsString(), StandardCharsets.UTF_8));
                sep = '&';
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("url", link.toString());
        return new Reply(200, reply);
    }

    /** This stand-in's Branch address, from the address and port the request was sent to. */
    private static String base(Request r) {
        return r.base + "branch/";
    }

    /** Serves the handler over TLS on the port; the key pair is the stand-in's own, made by keytool. */
    static HttpsServer listen(int port, HttpHandler handler) throws IOException {
        SSLContext tls;
        try {
            File store = File.createTempFile("branch-stand-in", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "stand-in").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "stand-in".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stand-in".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/branch/", handler);
        server.start();
        return server;
    }
}
