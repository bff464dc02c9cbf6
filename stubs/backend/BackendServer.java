/*
 * Stands in for the app's own backend, which can't be had here: a small in-memory HTTP server
 * (JDK com.sun.net.httpserver + Gson) seeded from seed.json beside this file. Each endpoint a
 * web-hit class calls has one handler below that reads the method, params and headers that class
 * sends and answers with the status codes and JSON fields that class reads. Operator charging
 * (chargeSendMT) is billing and always answers declined.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    /** One endpoint: answers a request, returning the HTTP status and the JSON body. */
    interface Handler {
        Reply handle(Request r);
    }

    static class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    static class Request {
        String method;
        Map<String, String> params = new HashMap<>();
        String auth;
        JsonObject user;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private final String seedFile;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();
    private JsonObject store;
    private HttpServer server;

    public BackendServer() {
        this(null);
    }

    /** seedFile: a path to the seed JSON; null reads /backend/seed.json from the classpath. */
    public BackendServer(String seedFile) {
        this.seedFile = seedFile;
        routes.put("POST /mobile/addUser", this::addUser);
        routes.put("POST /mobile/checkPhone", this::checkPhone);
        routes.put("POST /mobile/checkEmail", this::checkEmail);
        routes.put("POST /mobile/forgotPassword", this::forgotPassword);
        routes.put("POST /mobile/signIn", this::signIn);
        routes.put("POST /subscription/sendMT", this::sendMT);
        routes.put("POST /subscription/callOTP", this::callOTP);
        routes.put("POST /subscription/validateCode", this::validateCode);
        routes.put("POST /subscription/eligibilitychecker", this::eligibilityChecker);
        routes.put("POST /subscription/validateBusinessUser", this::validateBusinessUser);
        routes.put("POST /subscription/chargeSendMT", this::chargeSendMT);
        routes.put("POST /premier/addPremierUser/3304", this::addPremierUser);
        routes.put("GET /config/getProfile", this::getProfile);
        routes.put("POST /config/updateProfile", this::updateProfile);
        routes.put("POST /domain/addInterestTag", r -> saveInterests(r, false));
        routes.put("POST /domain/updateUserInterestTag", r -> saveInterests(r, true));
    }

    public void start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Back to the seed: the store, the issued tokens and codes as at the start. */
    public synchronized void reset() throws IOException {
        store = loadSeed();
        tokens.clear();
        codes.clear();
        verified.clear();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The stored user with this phone number, or null: what the backend's database would show. */
    public synchronized JsonObject user(String phone) {
        return findUser("phone", phone);
    }

    /** The last code sent to this number by SMS or call, as the user would read it. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? args[0] : null).start(18089);
        System.out.println("backend stand-in on http://127.0.0.1:18089/");
    }

    private JsonObject loadSeed() throws IOException {
        InputStream in = seedFile == null ? BackendServer.class.getResourceAsStream("/backend/seed.json") : null;
        if (in == null) {
            in = Files.newInputStream(Paths.get(seedFile != null ? seedFile : "stubs/backend/seed.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- plumbing

    private synchronized void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        readParams(ex.getRequestURI().getRawQuery(), r.params);
        if ("POST".equals(r.method)) {
            readParams(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
        }
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.user = r.auth == null ? null : tokens.get(r.auth);
        Handler h = routes.get(r.method + " " + ex.getRequestURI().getPath());
        Reply reply = h == null ? reply(404, "Not found") : h.handle(r);
        byte[] out = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void readParams(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static Reply reply(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code);
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    private static Reply reply(int code, String message, JsonElement data) {
        Reply rep = reply(code, message);
        rep.body.add("data", data);
        return rep;
    }

    private static Reply unauthorized() {
        return reply(401, "Unauthorized");
    }

    private JsonArray users() {
        return store.getAsJsonArray("users");
    }

    private JsonObject findUser(String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean listed(String list, String phone) {
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    private String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    private String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** The tag objects whose ids the user picked, in the seed's order. */
    private JsonArray userTags(JsonObject user) {
        JsonArray picked = new JsonArray();
        for (JsonElement t : store.getAsJsonArray("interest_tags")) {
            if (user.getAsJsonArray("interests").contains(t.getAsJsonObject().get("id"))) {
                picked.add(t);
            }
        }
        return picked;
    }

    // ---------------------------------------------------------------- mobile/

    private Reply addUser(Request r) {
        String phone = r.p("phone");
        String pin = r.p("password");
        if (!phone.matches("\\d{11}") || !pin.matches("\\d{4}")) {
            return reply(400, "Enter a valid number and a 4-digit passcode");
        }
        if (findUser("phone", phone) != null) {
            Reply rep = reply(409, "This number is already registered. Please log in.");
            rep.body.addProperty("premierUserRegistered", true);
            return rep;
        }
        if (findUser("email", r.p("email")) != null) {
            return reply(409, "This email is already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", users().size() + 1);
        user.addProperty("name", r.p("name"));
        user.addProperty("email", r.p("email"));
        user.addProperty("phone", phone);
        user.addProperty("gender", r.p("gender"));
        user.addProperty("DOB", r.p("DOB"));
        user.addProperty("nationality", "");
        user.addProperty("pin", pin);
        user.addProperty("subscribed", 0);
        user.add("interests", new JsonArray());
        user.addProperty("created_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        user.addProperty("offers_used", 0);
        user.addProperty("total_saving", 0);
        users().add(user);

        boolean business = listed("business_numbers", phone);
        boolean premier = business || listed("premier_numbers", phone);
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsInt());
        data.addProperty("Authorization", issueToken(user));
        data.addProperty("eligibility", premier ? 1 : 0);
        data.addProperty("premier_user", flag(premier));
        data.addProperty("business_user", flag(business));
        data.addProperty("verificationCode", premier && !business ? issueCode(phone) : "");
        data.add("interest_tags", store.getAsJsonArray("interest_tags"));
        return reply(201, "Your account has been created", data);
    }

    private Reply checkPhone(Request r) {
        return findUser("phone", r.p("phone")) != null
                ? reply(409, "This number is already registered") : reply(200, "Number available");
    }

    private Reply checkEmail(Request r) {
        return findUser("email", r.p("email")) != null
                ? reply(409, "This email is already registered") : reply(200, "Email available");
    }

    private Reply forgotPassword(Request r) {
        boolean byPhone = !r.p("phone").isEmpty();
        JsonObject user = byPhone ? findUser("phone", r.p("phone")) : findUser("email", r.p("email"));
        if (user == null) {
            return reply(404, byPhone ? "No account found for this number" : "No account found for this email");
        }
        return reply(200, byPhone ? "Your passcode has been sent to you by SMS" : "Your passcode has been sent to your email");
    }

    private Reply signIn(Request r) {
        boolean byPhone = !r.p("phone").isEmpty();
        JsonObject user = byPhone ? findUser("phone", r.p("phone")) : findUser("email", r.p("email"));
        if (user == null) {
            return reply(404, byPhone ? "No account found for this number" : "No account found for this email");
        }
        if (!user.get("pin").getAsString().equals(r.p("password"))) {
            return reply(401, "Incorrect passcode");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", user.get("id").getAsInt());
        for (String k : new String[]{"name", "email", "phone", "gender", "DOB", "nationality"}) {
            data.add(k, user.get(k));
        }
        data.addProperty("Authorization", issueToken(user));
        data.add("subscribed", user.get("subscribed"));
        data.add("interest_tags", store.getAsJsonArray("interest_tags"));
        data.add("user_interest_tags", userTags(user));
        return reply(200, "Signed in", data);
    }

    // ---------------------------------------------------------------- subscription/, premier/

    private Reply sendMT(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!listed("premier_numbers", r.p("phone"))) {
            return reply(409, "This number has no bundled membership");
        }
        return reply(200, "The code has been sent", new JsonPrimitive(issueCode(r.p("phone"))));
    }

    private Reply callOTP(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!listed("premier_numbers", r.p("phone"))) {
            return reply(409, "This number has no bundled membership");
        }
        JsonObject data = new JsonObject();
        data.addProperty("otp", Integer.parseInt(issueCode(r.p("phone"))));
        data.addProperty("curl_response", "");
        return reply(200, "You will receive a call with your code", data);
    }

    private Reply validateCode(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String code = codes.get(r.p("phone"));
        if (code == null || !code.equals(r.p("code"))) {
            return reply(409, "not matched");
        }
        codes.remove(r.p("phone"));
        verified.add(r.p("phone"));
        return reply(200, "matched");
    }

    private Reply addPremierUser(Request r) {
        JsonObject body = new JsonObject();
        if (r.user == null) {
            body.addProperty("code", "UNAUTHORIZED");
            return new Reply(401, body);
        }
        String phone = r.p("msisdn");
        if (!listed("premier_numbers", phone) || !verified.contains(phone)) {
            body.addProperty("code", "NOT_ELIGIBLE");
            return new Reply(409, body);
        }
        r.user.addProperty("subscribed", 1);
        body.addProperty("code", "SUCCESS");
        return new Reply(200, body);
    }

    /** status 200 + flags for bundled numbers; any other number: 409, status 4 "NOT A CUSTOMER". */
    private Reply eligibilityChecker(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String phone = r.p("phone");
        boolean business = listed("business_numbers", phone);
        if (!business && !listed("premier_numbers", phone)) {
            Reply rep = reply(409, "NOT A CUSTOMER");
            rep.body.addProperty("status", 4);
            return rep;
        }
        JsonObject owner = findUser("phone", phone);
        JsonObject data = new JsonObject();
        data.addProperty("premier_subscription", flag(owner != null && owner.get("subscribed").getAsInt() == 1));
        data.addProperty("premier_user", "1");
        data.addProperty("business_user", flag(business));
        return reply(200, "eligible", data);
    }

    private Reply validateBusinessUser(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!listed("business_numbers", r.p("phone"))) {
            return reply(409, "This number is not on a business plan");
        }
        r.user.addProperty("subscribed", 1);
        return reply(200, "Your business membership is active");
    }

    /** Operator charge: billing, so always declined. */
    private Reply chargeSendMT(Request r) {
        return reply(402, "The operator charge was declined");
    }

    // ---------------------------------------------------------------- config/

    private Reply getProfile(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonObject used = new JsonObject();
        used.addProperty("total_offer_used", r.user.get("offers_used").getAsString());
        used.add("total_saving", r.user.get("total_saving"));
        JsonArray usedList = new JsonArray();
        usedList.add(used);
        JsonObject data = new JsonObject();
        data.add("created_at", r.user.get("created_at"));
        data.add("interest_tags", store.getAsJsonArray("interest_tags"));
        data.add("user_interest_tags", userTags(r.user));
        data.add("offer_used_detail", usedList);
        return reply(200, "Profile", data);
    }

    private Reply updateProfile(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String pin = r.p("password");
        if (!pin.isEmpty()) {
            if (!r.user.get("pin").getAsString().equals(r.p("old_password"))) {
                return reply(409, "Your current passcode is incorrect");
            }
            if (!pin.matches("\\d{4}")) {
                return reply(400, "The passcode must be 4 digits");
            }
        }
        JsonObject other = findUser("email", r.p("email"));
        if (other != null && other != r.user) {
            return reply(409, "This email is already registered");
        }
        if (!pin.isEmpty()) {
            r.user.addProperty("pin", pin);
        }
        for (String k : new String[]{"name", "email", "gender", "nationality"}) {
            if (r.params.containsKey(k)) {
                r.user.addProperty(k, r.p(k));
            }
        }
        return reply(200, "Your profile has been updated");
    }

    // ---------------------------------------------------------------- domain/

    /** interest_tags: comma-separated tag ids, at least 5 known ones. add only for a user with none. */
    private Reply saveInterests(Request r, boolean update) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!update && r.user.getAsJsonArray("interests").size() > 0) {
            return reply(409, "Interests already saved");
        }
        JsonArray ids = new JsonArray();
        for (String s : r.p("interest_tags").split(",")) {
            for (JsonElement t : store.getAsJsonArray("interest_tags")) {
                JsonElement id = t.getAsJsonObject().get("id");
                if (id.getAsString().equals(s.trim()) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        if (ids.size() < 5) {
            return reply(400, "Please select at least 5 interests");
        }
        r.user.add("interests", ids);
        JsonObject data = new JsonObject();
        data.add("id", r.user.get("id"));
        data.add("user_id", r.user.get("id"));
        data.addProperty("interest_tags", r.p("interest_tags"));
        data.add("created_at", r.user.get("created_at"));
        return reply(200, "Your interests have been saved", data);
    }
}
