/*
 * Stands in for the app's own backend, which can't be had here: a small in-memory HTTP server
 * (JDK com.sun.net.httpserver + Gson) seeded from seed.json beside this file. Each endpoint a
 * web-hit class calls has one handler, here or in the area classes beside it (HomeRoutes, OfferRoutes,
 * GiftRoutes, AccountRoutes, DeliveryRoutes, SubscriptionRoutes), that reads the method, params and
 * headers that class sends and answers with the status codes and JSON fields that class reads, keeping
 * all it changes in the store. Billing (operator charging such as chargeSendMT, cards, QPay, Vista
 * Money) always answers unpaid; no seed user is paid and no number is premier or business.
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
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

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
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class BackendServer {

    /** One endpoint: answers a request, returning the HTTP status and the JSON body. */
    interface Handler {
        Reply handle(Request r);
    }

    static class Reply {
        final int code;
        final JsonObject body;
        /** A plain (HTML) page sent in place of the JSON body, when set. */
        String page;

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
        /** This server's own address, "http://host:port/" (https on Branch's port), for the addresses it hands out. */
        String base;
        /** The raw body of a POST (the JSON that some endpoints send in place of form params). */
        String body = "";

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private final String seedFile;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Random random = new Random();
    JsonObject store;
    private HttpServer server;
    /** Branch's API (BranchRoutes), which the SDK reaches over https only: the next port, with TLS. */
    private HttpsServer branchServer;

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
        routes.put("POST /mobile/getAuthorization", this::getAuthorization);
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
        routes.put("POST /mobile/homeApiEssential", this::homeApiEssential);
        routes.put("POST /mobile/homeApiExtra", this::homeApiExtra);
        routes.put("GET /mobile/getNativeDisplay", this::getNativeDisplay);
        routes.put("GET /mobile/getOffers", this::getOffers);
        routes.put("POST /mobile/addFavouriteOffer", r -> setFavourite(r, true));
        routes.put("POST /mobile/deleteMyFavouriteOffer", r -> setFavourite(r, false));
        routes.put("GET /mobile/viewSavings", this::viewSavings);
        routes.put("GET /mobile_v2/receivedGifts", r -> gifts(r, false));
        routes.put("GET /mobile_v2/sentGifts", r -> gifts(r, true));
        routes.put("GET /mobile_v2/readAllGifts", this::readAllGifts);
        routes.put("GET /standard/getAreas", r -> places(r, "areas"));
        routes.put("GET /standard/getLocations", r -> places(r, "locations"));
        routes.put("GET /standard/clevertapData", this::clevertapData);
        routes.put("GET /api/showActivity", this::showActivity);
        new HomeRoutes(this);
        new OfferRoutes(this);
        new GiftRoutes(this);
        new AccountRoutes(this);
        new DeliveryRoutes(this);
        new SubscriptionRoutes(this);
        new BranchRoutes(this);
    }

    public void start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        branchServer = BranchRoutes.listen(port + 1, this::serve);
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
            branchServer.stop(0);
        }
    }

    /** The TLS context of Branch's API here: it trusts the stand-in's own certificate, as a device given that certificate would. */
    public SSLContext branchTls() {
        return branchServer.getHttpsConfigurator().getSSLContext();
    }

    /** The stored user with this phone number, or null: what the backend's database would show. */
    public synchronized JsonObject user(String phone) {
        return findUser("phone", phone);
    }

    /** The stand-in's data as its database holds it: tests change it by their own code (a paid user, a listed number). */
    public synchronized JsonObject store() {
        return store;
    }

    /** The last code sent to this number by SMS or call, as the user would read it. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? args[0] : null).start(18089);
        System.out.println("backend stand-in on http://127.0.0.1:18089/ (Branch's API on https://127.0.0.1:18090/branch/)");
    }

    JsonObject loadSeed() throws IOException {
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
            r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (!r.body.startsWith("{")) {
                readParams(r.body, r.params);
            }
        }
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort() + "/";
        r.user = r.auth == null ? null : tokens.get(r.auth);
        String path = ex.getRequestURI().getPath();
        Handler h = routes.get(r.method + " " + path);
        if (h == null) {
            // A path that ends in an id ("/x/getDeliveryOrderDetail/7") is routed as ".../{id}", the id as the param "id".
            h = routes.get(r.method + " " + path.substring(0, path.lastIndexOf('/') + 1) + "{id}");
            r.params.put("id", path.substring(path.lastIndexOf('/') + 1));
        }
        Reply reply = h == null ? reply(404, "Not found") : h.handle(r);
        byte[] out = (reply.page != null ? reply.page : new Gson().toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply.page != null ? "text/html" : "application/json") + "; charset=utf-8");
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

    static Reply reply(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code);
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    static Reply reply(int code, String message, JsonElement data) {
        Reply rep = reply(code, message);
        rep.body.add("data", data);
        return rep;
    }

    static Reply unauthorized() {
        return reply(401, "Unauthorized");
    }

    /** A payment gateway's page: a plain page that goes on at once to the address where its result is read. */
    static Reply pageTo(String address) {
        Reply rep = new Reply(200, null);
        rep.page = "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + address + "\"></head>"
                + "<body><a href=\"" + address + "\">Continue</a></body></html>";
        return rep;
    }

    JsonArray users() {
        return store.getAsJsonArray("users");
    }

    JsonObject findUser(String key, String value) {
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

    boolean listed(String list, String phone) {
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** The tag objects whose ids the user picked, in the seed's order. */
    JsonArray userTags(JsonObject user) {
        JsonArray picked = new JsonArray();
        for (JsonElement t : store.getAsJsonArray("interest_tags")) {
            if (user.getAsJsonArray("interests").contains(t.getAsJsonObject().get("id"))) {
                picked.add(t);
            }
        }
        return picked;
    }

    // ---------------------------------------------------------------- mobile/

    Reply addUser(Request r) {
        String phone = r.p("phone");
        String pin = r.p("password");
        if (!phone.matches("\\d{11}") || !pin.matches("\\d{4}")) {
            return reply(400, "Enter a valid number and a 4-digit passcode");
        }
        if (findUser("phone", phone) != null) {
            Reply rep = reply(409, "This number is already registered. Please log in.");
            rep.body.addProperty("premierUserRegistered", listed("premier_numbers", phone));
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
        user.add("favourites", new JsonArray());
        user.add("redemptions", new JsonArray());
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

    Reply checkPhone(Request r) {
        return findUser("phone", r.p("phone")) != null
                ? reply(409, "This number is already registered") : reply(200, "Number available");
    }

    Reply checkEmail(Request r) {
        return findUser("email", r.p("email")) != null
                ? reply(409, "This email is already registered") : reply(200, "Email available");
    }

    Reply forgotPassword(Request r) {
        boolean byPhone = !r.p("phone").isEmpty();
        JsonObject user = byPhone ? findUser("phone", r.p("phone")) : findUser("email", r.p("email"));
        if (user == null) {
            return reply(404, byPhone ? "No account found for this number" : "No account found for this email");
        }
        return reply(200, byPhone ? "Your passcode has been sent to you by SMS" : "Your passcode has been sent to your email");
    }

    Reply signIn(Request r) {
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

    /** A device with no token (signed out) gets a new one by its push token: a guest of that device, with nothing of any user's. */
    Reply getAuthorization(Request r) {
        if (r.p("device_token").isEmpty()) {
            return reply(400, "This device has no push token");
        }
        JsonObject guest = new JsonObject();
        guest.addProperty("id", 0);
        for (String k : new String[]{"name", "email", "phone", "gender", "DOB", "nationality"}) {
            guest.addProperty(k, "");
        }
        guest.addProperty("subscribed", 0);
        for (String k : new String[]{"interests", "favourites", "redemptions"}) {
            guest.add(k, new JsonArray());
        }
        JsonObject data = new JsonObject();
        data.addProperty("Authorization", issueToken(guest));
        return reply(200, "Authorized", data);
    }

    // ---------------------------------------------------------------- subscription/, premier/

    Reply sendMT(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!listed("premier_numbers", r.p("phone"))) {
            return reply(409, "This number has no bundled membership");
        }
        return reply(200, "The code has been sent", new JsonPrimitive(issueCode(r.p("phone"))));
    }

    Reply callOTP(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        boolean premier = listed("premier_numbers", r.p("phone"));
        if (!premier && SubscriptionRoutes.operatorNumber(store, r.p("phone")) == null) {
            return reply(409, "This number has no bundled membership");
        }
        // the operator's own codes (its monthly subscription) have 4 digits
        String code = premier ? issueCode(r.p("phone")) : String.format("%04d", random.nextInt(10000));
        codes.put(r.p("phone"), code);
        JsonObject data = new JsonObject();
        data.addProperty("otp", Integer.parseInt(code));
        data.addProperty("curl_response", "");
        return reply(200, "You will receive a call with your code", data);
    }

    Reply validateCode(Request r) {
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

    Reply addPremierUser(Request r) {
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
        body.addProperty("code", "SUCCESS");
        return new Reply(200, body);
    }

    /**
     * status 200 + flags for bundled numbers and the operator's eligible ones; the operator's other
     * numbers: 409 with their status and message; any other number: 409, status 4 "NOT A CUSTOMER".
     */
    Reply eligibilityChecker(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String phone = r.p("phone");
        boolean business = listed("business_numbers", phone);
        boolean premier = business || listed("premier_numbers", phone);
        JsonObject operator = SubscriptionRoutes.operatorNumber(store, phone);
        if (!premier && (operator == null || operator.get("status").getAsInt() != 200)) {
            Reply rep = reply(409, operator == null ? "NOT A CUSTOMER" : operator.get("message").getAsString());
            rep.body.addProperty("status", operator == null ? 4 : operator.get("status").getAsInt());
            return rep;
        }
        JsonObject owner = findUser("phone", phone);
        JsonObject data = new JsonObject();
        data.addProperty("premier_subscription", flag(premier && owner != null && owner.get("subscribed").getAsInt() == 1));
        data.addProperty("premier_user", flag(premier));
        data.addProperty("business_user", flag(business));
        return reply(200, "eligible", data);
    }

    Reply validateBusinessUser(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        if (!listed("business_numbers", r.p("phone"))) {
            return reply(409, "This number is not on a business plan");
        }
        return reply(200, "Your business membership is active");
    }

    /** Operator charge: billing, so always declined. */
    Reply chargeSendMT(Request r) {
        return reply(402, "The operator charge was declined");
    }

    // ---------------------------------------------------------------- config/

    Reply getProfile(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonObject used = new JsonObject();
        used.addProperty("total_offer_used", String.valueOf(r.user.getAsJsonArray("redemptions").size()));
        used.addProperty("total_saving", totalSaving(r.user, ""));
        JsonArray usedList = new JsonArray();
        usedList.add(used);
        JsonObject data = new JsonObject();
        data.add("created_at", r.user.get("created_at"));
        data.add("interest_tags", store.getAsJsonArray("interest_tags"));
        data.add("user_interest_tags", userTags(r.user));
        data.add("offer_used_detail", usedList);
        return reply(200, "Profile", data);
    }

    Reply updateProfile(Request r) {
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
    Reply saveInterests(Request r, boolean update) {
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

    // ---------------------------------------------------------------- home, offers, saved, gifts, savings

    JsonObject byId(String list, JsonElement id) {
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> where(String list, String key, JsonElement value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    static int number(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /** One page of the items: page 1 onwards of the given size; past the end, 404 "404" as the lists expect. */
    static Reply page(List<? extends JsonElement> items, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            data.add(items.get(i));
        }
        return data.size() == 0 ? reply(404, "404") : reply(200, "OK", data);
    }

    /** The sum of the user's savings on redemptions whose date starts with the prefix ("" for all). */
    static double totalSaving(JsonObject user, String datePrefix) {
        double sum = 0;
        for (JsonElement e : user.getAsJsonArray("redemptions")) {
            if (e.getAsJsonObject().get("date").getAsString().startsWith(datePrefix)) {
                sum += e.getAsJsonObject().get("saving").getAsDouble();
            }
        }
        return sum;
    }

    static int timesUsed(JsonObject user, JsonElement offerId) {
        int n = 0;
        for (JsonElement e : user.getAsJsonArray("redemptions")) {
            n += e.getAsJsonObject().get("offer_id").equals(offerId) ? 1 : 0;
        }
        return n;
    }

    JsonObject category(JsonObject outlet) {
        return byId("categories", outlet.get("category_id"));
    }

    /** An offer as the lists read it, with its outlet, brand and category, and this user's flags. */
    JsonObject offerJson(JsonObject offer, JsonObject user) {
        JsonObject outlet = byId("outlets", offer.get("outlet_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "image", "valid_for", "end_datetime", "discount_type", "approx_saving", "percentage_saving"}) {
            o.add(k, offer.get(k));
        }
        o.add("category_id", outlet.get("category_id"));
        o.add("category_name", category(outlet).get("name"));
        o.add("category_logo", category(outlet).get("logo"));
        o.add("outlet_id", outlet.get("id"));
        o.add("outlet_name", outlet.get("name"));
        o.add("outlet_address", outlet.get("address"));
        o.add("outlet_logo", byId("brands", outlet.get("parents_id")).get("logo"));
        o.addProperty("special", flag(offer.get("special").getAsBoolean()));
        o.addProperty("isfavourite", flag(user.getAsJsonArray("favourites").contains(offer.get("id"))));
        o.addProperty("isRedeeme", flag(timesUsed(user, offer.get("id")) < offer.get("per_user").getAsInt()));
        o.add("canSendGift", offer.get("can_send_gift"));
        return o;
    }

    /** The offers the user has used, each once, most recent first. */
    List<JsonObject> usedOffers(JsonObject user) {
        List<JsonObject> used = new ArrayList<>();
        JsonArray redemptions = user.getAsJsonArray("redemptions");
        for (int i = redemptions.size() - 1; i >= 0; i--) {
            JsonObject offer = offerJson(byId("offers", redemptions.get(i).getAsJsonObject().get("offer_id")), user);
            if (!used.contains(offer)) {
                used.add(offer);
            }
        }
        return used;
    }

    Reply homeApiEssential(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonObject defaults = store.getAsJsonObject("home_defaults").deepCopy();
        defaults.add("version", store.get("app_version"));
        JsonObject subscription = new JsonObject();
        subscription.add("user_status", r.user.has("user_status") ? r.user.get("user_status") : new JsonPrimitive("active"));
        subscription.add("subscribed", r.user.get("subscribed"));
        int unread = 0;
        for (JsonObject g : where("gifts", "receiver_phone", r.user.get("phone"))) {
            unread += g.get("read").getAsBoolean() ? 0 : 1;
        }
        JsonArray nearby = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("outlets")) {
            JsonObject outlet = e.getAsJsonObject();
            JsonObject brand = byId("brands", outlet.get("parents_id"));
            JsonObject n = new JsonObject();
            n.add("id", outlet.get("id"));
            n.add("name", outlet.get("name"));
            n.add("image", outlet.get("image"));
            n.addProperty("isMultipleChild", flag(where("outlets", "parents_id", brand.get("id")).size() > 1));
            n.addProperty("offersCount", String.valueOf(where("offers", "outlet_id", outlet.get("id")).size()));
            JsonArray categories = new JsonArray();
            categories.add(category(outlet));
            n.add("linked_outlet_category", categories);
            n.add("outlets_parents", brand);
            nearby.add(n);
        }
        JsonArray usedAgain = new JsonArray();
        usedOffers(r.user).forEach(usedAgain::add);
        JsonObject data = new JsonObject();
        data.add("defaults", defaults);
        data.add("subscription", subscription);
        data.add("subscriptionBanner", store.get("subscription_banners"));
        data.addProperty("unreadGiftCount", unread);
        data.addProperty("sentGiftsCount", where("gifts", "sender_id", r.user.get("id")).size());
        data.add("offerUsedAgain", usedAgain);
        data.add("userInterestTags", userTags(r.user));
        data.add("nearbyOutlets", nearby);
        return reply(200, "Home", data);
    }

    /** A new brand as home and a category's page list it: the outlet shown, its brand and category, and the brand's other outlets. */
    JsonObject newBrand(JsonObject brand, JsonObject outlet) {
        List<JsonObject> siblings = where("outlets", "parents_id", brand.get("id"));
        JsonObject category = category(outlet);
        JsonObject b = new JsonObject();
        b.add("parent_outlet_name", brand.get("name"));
        b.add("outlet_id", outlet.get("id"));
        b.add("parents_id", brand.get("id"));
        b.add("outlet_image", outlet.get("image"));
        b.add("outlet_logo", brand.get("logo"));
        b.addProperty("outlet_type", "instore");
        b.addProperty("isMultipleChild", siblings.size() > 1);
        b.addProperty("other_outlet_count", String.valueOf(siblings.size() - 1));
        b.add("other_outlet_address", outlet.get("address"));
        b.add("category_id", category.get("id"));
        b.add("category_name", category.get("name"));
        b.add("category_image", category.get("image"));
        b.add("category_logo", category.get("logo"));
        return b;
    }

    /** Categories, popular categories, new and featured brands (first outlet of each), special offers, chat flag. */
    Reply homeApiExtra(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonArray newBrands = new JsonArray();
        JsonArray featured = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject();
            List<JsonObject> outlets = where("outlets", "parents_id", brand.get("id"));
            JsonObject outlet = outlets.get(0);
            JsonObject category = category(outlet);
            if (brand.get("new").getAsBoolean()) {
                newBrands.add(newBrand(brand, outlet));
            }
            if (brand.get("featured").getAsBoolean()) {
                JsonObject parent = new JsonObject();
                parent.add("name", brand.get("name"));
                parent.addProperty("check_multiple_child", outlets.size() > 1 ? "yes" : "no");
                JsonArray categories = new JsonArray();
                categories.add(category);
                JsonObject f = new JsonObject();
                f.add("id", outlet.get("id"));
                f.add("parents_id", brand.get("id"));
                f.add("outlet_logo", brand.get("logo"));
                f.add("outlets_parents", parent);
                f.add("linked_outlet_category", categories);
                featured.add(f);
            }
        }
        JsonArray special = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("offers")) {
            if (e.getAsJsonObject().get("special").getAsBoolean()) {
                special.add(offerJson(e.getAsJsonObject(), r.user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", store.get("categories"));
        data.add("popularCategories", store.get("popular_categories"));
        data.add("newBrands", newBrands);
        data.add("specialOffers", special);
        data.add("featured", featured);
        data.add("chatbot", store.get("chatbot"));
        return reply(200, "Home", data);
    }

    /** The native display units, with the names of the category, brand and popular category they point at. */
    Reply getNativeDisplay(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("native_display")) {
            JsonObject unit = e.getAsJsonObject().deepCopy();
            String[][] links = {{"category_id", "categories", "category"}, {"parents_id", "brands", "outlets_parent"},
                    {"popular_category_id", "popular_categories", "popular_category"}};
            for (String[] link : links) {
                JsonObject target = unit.has(link[0]) ? byId(link[1], unit.get(link[0])) : null;
                if (target != null) {
                    JsonObject name = new JsonObject();
                    name.add("name", target.get("name"));
                    unit.add(link[2], name);
                }
            }
            data.add(unit);
        }
        return reply(200, "OK", data);
    }

    /** state: savedOffers (favourites), specialOffers, useAgainOffers, PopularCategories (category_id is one); else a category's or all. */
    Reply getOffers(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String state = r.p("state");
        List<JsonObject> offers = new ArrayList<>();
        if (state.equals("useAgainOffers")) {
            offers = usedOffers(r.user);
        } else if (state.equals("savedOffers")) {
            for (JsonElement id : r.user.getAsJsonArray("favourites")) {
                offers.add(offerJson(byId("offers", id), r.user));
            }
        } else {
            for (JsonElement e : store.getAsJsonArray("offers")) {
                JsonObject offer = e.getAsJsonObject();
                JsonObject outlet = byId("outlets", offer.get("outlet_id"));
                boolean in = state.equals("specialOffers") ? offer.get("special").getAsBoolean()
                        : state.equals("PopularCategories") ? outlet.get("popular_category_id").getAsString().equals(r.p("category_id"))
                        : r.p("category_id").isEmpty() || outlet.get("category_id").getAsString().equals(r.p("category_id"));
                if (in) {
                    offers.add(offerJson(offer, r.user));
                }
            }
        }
        return page(offers, Math.max(1, number(r.p("page"))), 20);
    }

    Reply setFavourite(Request r, boolean add) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonPrimitive id = new JsonPrimitive(number(r.p("offer_id")));
        if (byId("offers", id) == null) {
            return reply(404, "This offer is no longer available");
        }
        JsonArray favourites = r.user.getAsJsonArray("favourites");
        favourites.remove(id);
        if (add) {
            favourites.add(id);
        }
        return reply(200, add ? "Added to your favourites" : "Removed from your favourites");
    }

    /** This month's and all-time use and savings, and the six months before this one, latest first. */
    Reply viewSavings(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        YearMonth now = YearMonth.now();
        int thisMonth = 0;
        for (JsonElement e : r.user.getAsJsonArray("redemptions")) {
            thisMonth += e.getAsJsonObject().get("date").getAsString().startsWith(now.toString()) ? 1 : 0;
        }
        JsonArray months = new JsonArray();
        double sum = 0;
        for (int i = 1; i <= 6; i++) {
            YearMonth m = now.minusMonths(i);
            JsonObject month = new JsonObject();
            month.addProperty("month", m.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            month.addProperty("savings", totalSaving(r.user, m.toString()));
            sum += totalSaving(r.user, m.toString());
            months.add(month);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentMonthOffersUsed", thisMonth);
        data.addProperty("currentMonthSavingAmount", totalSaving(r.user, now.toString()));
        data.addProperty("allTimeOffersUsed", r.user.getAsJsonArray("redemptions").size());
        data.addProperty("allTimeSavingsAmount", totalSaving(r.user, ""));
        data.addProperty("average", sum / 6);
        data.add("previousMonthsData", months);
        return reply(200, "Savings", data);
    }

    /** The gifts the user sent or received, a page of 20, each with its offer and outlet; dates as the listing parses them. */
    Reply gifts(Request r, boolean sent) {
        if (r.user == null) {
            return unauthorized();
        }
        List<JsonObject> gifts = sent ? where("gifts", "sender_id", r.user.get("id")) : where("gifts", "receiver_phone", r.user.get("phone"));
        List<JsonObject> listing = new ArrayList<>();
        int used = 0;
        for (JsonObject g : gifts) {
            JsonObject gift = g.deepCopy();
            JsonObject offer = offerJson(byId("offers", g.get("offer_id")), r.user);
            JsonObject outlet = new JsonObject();
            outlet.add("name", offer.get("outlet_name"));
            outlet.add("outlet_logo", offer.get("outlet_logo"));
            offer.add("outlet", outlet);
            // status "1": the gift has been used; until then its offer can be redeemed
            boolean giftUsed = g.get("status").getAsString().equals("1");
            offer.addProperty("redeemed", giftUsed ? 0 : 1);
            offer.addProperty("end_datetime", offer.get("end_datetime").getAsString().replace(' ', 'T') + ".000Z");
            gift.add("offers", offer);
            gift.addProperty("gift_expired", flag(g.get("end_datetime").getAsString().compareTo(LocalDateTime.now().toString()) < 0));
            listing.add(gift);
            used += giftUsed ? 1 : 0;
        }
        Reply rep = page(listing, Math.max(1, number(r.p("page"))), 20);
        if (rep.code == 200) {
            JsonObject data = new JsonObject();
            data.addProperty("used_gifts_count", used);
            data.add("listing", rep.body.remove("data"));
            rep.body.add("data", data);
        }
        return rep;
    }

    Reply readAllGifts(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        for (JsonObject g : where("gifts", "receiver_phone", r.user.get("phone"))) {
            g.addProperty("read", true);
        }
        return reply(200, "OK");
    }

    /** Areas or locations: per_page (first page) or page of 20, search in the name, sort_by name, distance or the seed's order. */
    Reply places(Request r, String list) {
        if (r.user == null) {
            return unauthorized();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("name").getAsString().toLowerCase().contains(r.p("search").toLowerCase())) {
                found.add(e.getAsJsonObject());
            }
        }
        if (r.p("sort_by").equals("name")) {
            found.sort(Comparator.comparing(p -> p.get("name").getAsString()));
        } else if (r.p("sort_by").equals("distance")) {
            found.sort(Comparator.comparingDouble(p -> HomeRoutes.distance(r, p)));
        }
        boolean perPage = r.params.containsKey("per_page");
        return page(found, perPage ? 1 : Math.max(1, number(r.p("page"))), perPage ? number(r.p("per_page")) : 20);
    }

    /** The user's subscription and bundle state as CleverTap's profile takes it, and their number's eligibility. */
    Reply clevertapData(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        String phone = r.user.get("phone").getAsString();
        boolean premier = listed("premier_numbers", phone) || listed("business_numbers", phone);
        JsonObject ct = new JsonObject();
        ct.add("name", r.user.get("name"));
        ct.add("email", r.user.get("email"));
        ct.addProperty("phone", phone);
        ct.addProperty("subscription", r.user.get("subscribed").getAsInt() == 1 ? "subscribed" : "non_subscribed");
        ct.addProperty("currentBundledStatus", premier ? "bundled" : "non_bundled");
        ct.addProperty("currentPayingStatus", r.user.get("subscribed").getAsInt() == 1 ? "paying" : "non_paying");
        ct.addProperty("total_offers_redeem", r.user.getAsJsonArray("redemptions").size());
        ct.addProperty("instore_total_savings", String.valueOf(totalSaving(r.user, "")));
        JsonObject eligibility = new JsonObject();
        eligibility.addProperty("status", premier ? 200 : 409);
        eligibility.addProperty("message", premier ? "eligible" : "NOT A CUSTOMER");
        if (premier) {
            JsonObject flags = new JsonObject();
            flags.addProperty("premier_user", "1");
            flags.addProperty("business_user", flag(listed("business_numbers", phone)));
            eligibility.add("data", flags);
        }
        JsonObject data = new JsonObject();
        data.add("clevertapdata", ct);
        data.add("eligibilitychecker", eligibility);
        return reply(200, "OK", data);
    }

    /** The activity dot: on once the user has used an offer. */
    Reply showActivity(Request r) {
        if (r.user == null) {
            return unauthorized();
        }
        JsonObject data = new JsonObject();
        data.addProperty("isActiveActivity", r.user.getAsJsonArray("redemptions").size() > 0);
        return reply(200, "OK", data);
    }
}
