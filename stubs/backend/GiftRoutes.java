package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's endpoints for Gifts, savings history, wallet and notifications. */
final class GiftRoutes {

    /** Gifts a user may send; the app shows its limit dialog at this count too. */
    static final int GIFT_LIMIT = 5;
    static final int GIFT_DAYS = 30;

    private final BackendServer s;

    GiftRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("POST /mobile_v2/sendGiftOffer", this::sendGiftOffer);
        s.routes.put("GET /mobile/getMyPurchaseHistory", this::purchaseHistory);
        s.routes.put("GET /standard/userWalletLogs", this::walletLogs);
        s.routes.put("GET /standard/getUserNotifications", this::notifications);
        s.routes.put("POST /standard/deleteUserNotification", this::deleteNotification);
    }

    private JsonArray list(String name) {
        if (!s.store.has(name)) {
            s.store.add(name, new JsonArray());
        }
        return s.store.getAsJsonArray(name);
    }

    private static int nextId(JsonArray items) {
        int id = 0;
        for (JsonElement e : items) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    /** The fields of a JSON body (sendGiftOffer, deleteUserNotification) as the request's params. */
    private static void jsonParams(Request r) {
        if (r.body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.body).getAsJsonObject().entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
    }

    /** Records a push for the user, as the backend does when it sends one: the notifications list shows it. */
    void push(JsonElement userId, String type, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId(list("notifications")));
        n.add("user_id", userId);
        n.addProperty("push__type", type);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("image", "");
        n.addProperty("date", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        n.addProperty("read", false);
        list("notifications").add(n);
    }

    /** A subscriber sends an offer they can still use to an 8-digit number with its country code; 5 gifts at most. */
    Reply sendGiftOffer(Request r) {
        jsonParams(r);
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject offer = s.byId("offers", new JsonPrimitive(BackendServer.number(r.p("offer_id"))));
        if (offer == null) {
            return BackendServer.reply(404, "404");
        }
        String phone = r.p("receiver_phone").replace("+", "");
        if (!r.p("receiver_name").matches(".*\\p{L}.*\\p{L}.*\\p{L}.*") || !r.p("sender_name").matches(".*\\p{L}.*\\p{L}.*\\p{L}.*")) {
            return BackendServer.reply(400, "Enter names of at least 3 letters");
        }
        if (!phone.matches("(974|965|968)\\d{8}")) {
            return BackendServer.reply(400, "Enter a valid mobile number");
        }
        if (r.user.get("subscribed").getAsInt() != 1) {
            return BackendServer.reply(403, "Subscribe to send offers as gifts");
        }
        if (phone.equals(r.user.get("phone").getAsString())) {
            return BackendServer.reply(409, "You can't send a gift to yourself");
        }
        List<JsonObject> sent = s.where("gifts", "sender_id", r.user.get("id"));
        if (sent.size() >= GIFT_LIMIT) {
            return BackendServer.reply(409, "You have already sent " + GIFT_LIMIT + " gifts");
        }
        for (JsonObject g : sent) {
            if (g.get("offer_id").equals(offer.get("id"))) {
                return BackendServer.reply(409, "You have already sent this offer as a gift");
            }
        }
        if (!offer.get("can_send_gift").getAsBoolean() || BackendServer.timesUsed(r.user, offer.get("id")) >= offer.get("per_user").getAsInt()) {
            return BackendServer.reply(409, "This offer can't be sent as a gift");
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        DateTimeFormatter iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
        JsonObject gift = new JsonObject();
        gift.addProperty("id", nextId(s.store.getAsJsonArray("gifts")));
        gift.add("offer_id", offer.get("id"));
        gift.add("sender_id", r.user.get("id"));
        gift.addProperty("sender_name", r.p("sender_name"));
        gift.addProperty("receiver_name", r.p("receiver_name"));
        gift.addProperty("receiver_phone", phone);
        gift.addProperty("start_datetime", now.format(iso));
        gift.addProperty("end_datetime", now.plusDays(GIFT_DAYS).format(iso));
        gift.addProperty("status", "0");
        gift.addProperty("read", false);
        s.store.getAsJsonArray("gifts").add(gift);
        String title = offer.get("title").getAsString();
        JsonObject receiver = s.findUser("phone", phone);
        if (receiver != null) {
            push(receiver.get("id"), "gift__receiver__push", "You received a gift",
                    r.p("sender_name") + " sent you " + title);
        }
        push(r.user.get("id"), "gift__sender__push", "Gift sent", "You sent " + title + " to " + r.p("receiver_name"));
        return BackendServer.reply(200, "Your gift has been sent");
    }

    /** The user's redemptions grouped by month, latest first, each with the offer as the history reads it, its brand and the user's review ("" before one). */
    Reply purchaseHistory(Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        Map<String, JsonArray> months = new LinkedHashMap<>();
        Map<String, Double> savings = new LinkedHashMap<>();
        JsonArray redemptions = r.user.getAsJsonArray("redemptions");
        for (int i = redemptions.size() - 1; i >= 0; i--) {
            JsonObject used = redemptions.get(i).getAsJsonObject();
            String date = used.get("date").getAsString();
            String month = date.substring(0, 7);
            JsonObject offer = s.offerJson(s.byId("offers", used.get("offer_id")), r.user);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", String.valueOf(i + 1));
            order.addProperty("orderCreatedAt", date);
            String[][] names = {{"id", "id"}, {"title", "title"}, {"description", "description"}, {"category_ids", "category_id"},
                    {"category_logo", "category_logo"}, {"image", "image"}, {"isfavourite", "isfavourite"}, {"isRedeeme", "isRedeeme"},
                    {"outletId", "outlet_id"}, {"outletName", "outlet_name"}, {"outletAddress", "outlet_address"},
                    {"outletLogo", "outlet_logo"}, {"validFor", "valid_for"}, {"approxSaving", "approx_saving"},
                    {"percentage_saving", "percentage_saving"}, {"endDatetime", "end_datetime"}, {"discount_type", "discount_type"},
                    {"canSendGift", "canSendGift"}};
            for (String[] n : names) {
                order.add(n[0], offer.get(n[1]));
            }
            order.addProperty("renew", "0");
            order.addProperty("renewDate", "");
            order.addProperty("parents_id", s.byId("outlets", offer.get("outlet_id")).get("parents_id").getAsString());
            JsonObject review = AccountRoutes.review(list("reviews"), r.user, order.get("orderId").getAsString());
            order.addProperty("review", review == null ? "" : review.get("review").getAsString());
            months.computeIfAbsent(month, m -> new JsonArray()).add(order);
            savings.merge(month, used.get("saving").getAsDouble(), Double::sum);
        }
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> m : months.entrySet()) {
            JsonObject month = new JsonObject();
            month.addProperty("date", m.getKey());
            month.addProperty("monthlySaving", String.valueOf(savings.get(m.getKey())));
            month.add("orders", m.getValue());
            all.add(month);
        }
        JsonObject data = new JsonObject();
        data.add("allorders", all);
        return BackendServer.reply(200, "OK", data);
    }

    /**
     * The wallet's balance (the user's entry in "wallets", which delivery checkout spends) and a page of 20 of its
     * log (refunds in, wallet payments out), latest first.
     */
    Reply walletLogs(Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject log : s.where("wallet_logs", "user_id", r.user.get("id"))) {
            JsonObject l = log.deepCopy();
            l.remove("user_id");
            l.add("createdAt", l.remove("created_at"));
            l.addProperty("phone", r.user.get("phone").getAsString());
            shown.add(0, l);
        }
        int page = Math.max(1, BackendServer.number(r.p("page")));
        Reply rep = BackendServer.page(shown, page, 20);
        if (rep.code != 200 && page > 1) {
            return rep;
        }
        List<JsonObject> wallet = s.where("wallets", "user_id", r.user.get("id"));
        JsonObject data = new JsonObject();
        data.addProperty("wallaet_balance", wallet.isEmpty() ? 0 : wallet.get(0).get("amount").getAsInt());
        data.add("logs", rep.code == 200 ? rep.body.get("data") : new JsonArray());
        return BackendServer.reply(200, "OK", data);
    }

    /** The pushes recorded for the user, latest first. */
    Reply notifications(Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        list("notifications");
        JsonArray data = new JsonArray();
        for (JsonObject n : s.where("notifications", "user_id", r.user.get("id"))) {
            data.add(n);
        }
        for (int i = 0, j = data.size() - 1; i < j; i++, j--) {
            data.set(i, data.set(j, data.get(i)));
        }
        return BackendServer.reply(200, "OK", data);
    }

    /** One of the user's notifications by notification_id, or all of them with delete_all. */
    Reply deleteNotification(Request r) {
        jsonParams(r);
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        boolean all = r.p("delete_all").equals("true");
        boolean found = false;
        JsonArray notifications = list("notifications");
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject n = notifications.get(i).getAsJsonObject();
            if (n.get("user_id").equals(r.user.get("id")) && (all || n.get("id").getAsString().equals(r.p("notification_id")))) {
                notifications.remove(i);
                found = true;
            }
        }
        return found || all ? BackendServer.reply(200, all ? "All notifications deleted" : "Notification deleted")
                : BackendServer.reply(404, "404");
    }
}
