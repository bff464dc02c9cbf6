package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The backend stand-in's endpoints for Offers: detail, redemption by the merchant's PIN, merchant page, search. */
final class OfferRoutes {

    private final BackendServer s;

    OfferRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("POST /mobile/redeemOffer", this::redeemOffer);
        s.routes.put("GET /mobile/getOfferDetail", this::getOfferDetail);
        s.routes.put("GET /mobile/getMerchantDetail", this::getMerchantDetail);
        s.routes.put("GET /mobile/getOffersSearchTags", this::getOffersSearchTags);
        // The offer search lists its results through the outlets listing, which HomeRoutes serves.
    }

    /** The outlet's PIN, search tags, pictures and menu pages (outlet_details of the store). */
    private JsonObject details(JsonElement outletId) {
        for (JsonObject d : s.where("outlet_details", "outlet_id", outletId)) {
            return d;
        }
        return null;
    }

    private static JsonArray files(JsonArray names) {
        JsonArray files = new JsonArray();
        for (JsonElement name : names) {
            JsonObject file = new JsonObject();
            file.add("file", name);
            files.add(file);
        }
        return files;
    }

    /**
     * offer_type offer: a paid user with uses left on the offer; gift: a received, unused gift. Either way the
     * merchant's PIN must be the outlet's; the use is recorded with its saving (data: the user's uses so far).
     */
    BackendServer.Reply redeemOffer(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject offer = s.byId("offers", new JsonPrimitive(BackendServer.number(r.p("offer_id"))));
        if (offer == null) {
            return BackendServer.reply(404, "This offer is no longer available");
        }
        JsonObject gift = null;
        if (r.p("offer_type").equals("gift")) {
            gift = s.byId("gifts", new JsonPrimitive(BackendServer.number(r.p("gift_id"))));
            if (gift == null || !gift.get("receiver_phone").equals(r.user.get("phone")) || !gift.get("offer_id").equals(offer.get("id"))) {
                return BackendServer.reply(404, "This gift is not yours to use");
            }
            if (gift.get("status").getAsString().equals("1")) {
                return BackendServer.reply(409, "This gift has already been used");
            }
        } else {
            if (r.user.get("subscribed").getAsInt() != 1) {
                return BackendServer.reply(403, "Subscribe to use offers");
            }
            if (BackendServer.timesUsed(r.user, offer.get("id")) >= offer.get("per_user").getAsInt()) {
                return BackendServer.reply(409, "You have already used this offer");
            }
        }
        JsonObject outlet = details(offer.get("outlet_id"));
        if (outlet == null || !outlet.get("pin").getAsString().equals(r.p("pin"))) {
            return BackendServer.reply(409, "Incorrect merchant PIN");
        }
        JsonObject use = new JsonObject();
        use.add("offer_id", offer.get("id"));
        use.addProperty("saving", offer.get("approx_saving").getAsDouble());
        use.addProperty("date", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        r.user.getAsJsonArray("redemptions").add(use);
        if (gift != null) {
            gift.addProperty("status", "1");
        }
        return BackendServer.reply(200, "Enjoy your offer!", new JsonPrimitive(r.user.getAsJsonArray("redemptions").size()));
    }

    /** One offer by id, with its outlet as the merchant, and this user's flags. */
    BackendServer.Reply getOfferDetail(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject offer = s.byId("offers", new JsonPrimitive(BackendServer.number(r.p("offer_id"))));
        if (offer == null) {
            return BackendServer.reply(404, "This offer is no longer available");
        }
        JsonObject o = s.offerJson(offer, r.user);
        o.add("name", o.get("outlet_name"));
        o.add("logo", o.get("outlet_logo"));
        o.addProperty("merchant_id", o.get("outlet_id").getAsString());
        o.addProperty("category_ids", o.get("category_id").getAsString());
        JsonArray data = new JsonArray();
        data.add(o);
        return BackendServer.reply(200, "OK", data);
    }

    /** One outlet's page: name, address, brand logo, pictures, menu pages and its offers with this user's flags. */
    BackendServer.Reply getMerchantDetail(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject outlet = s.byId("outlets", new JsonPrimitive(BackendServer.number(r.p("outlet_id"))));
        if (outlet == null) {
            return BackendServer.reply(404, "This outlet is no longer available");
        }
        JsonObject details = details(outlet.get("id"));
        JsonObject m = new JsonObject();
        m.add("id", outlet.get("id"));
        m.add("name", outlet.get("name"));
        m.add("address", outlet.get("address"));
        m.add("logo", s.byId("brands", outlet.get("parents_id")).get("logo"));
        m.add("outlet_images", files(details == null ? new JsonArray() : details.getAsJsonArray("images")));
        m.add("outlet_menu", files(details == null ? new JsonArray() : details.getAsJsonArray("menu")));
        m.add("offers", offersOf(outlet, r.user));
        JsonArray data = new JsonArray();
        data.add(m);
        return BackendServer.reply(200, "OK", data);
    }

    private JsonArray offersOf(JsonObject outlet, JsonObject user) {
        JsonArray offers = new JsonArray();
        for (JsonObject offer : s.where("offers", "outlet_id", outlet.get("id"))) {
            JsonObject o = s.offerJson(offer, user);
            o.addProperty("category_ids", o.get("category_id").getAsString());
            offers.add(o);
        }
        return offers;
    }

    /** The words an outlet is found by: its name, its brand's and category's names, its tags and its offers' titles. */
    private List<String> words(JsonObject outlet) {
        List<String> words = new ArrayList<>();
        words.add(outlet.get("name").getAsString());
        words.add(s.byId("brands", outlet.get("parents_id")).get("name").getAsString());
        words.add(s.category(outlet).get("name").getAsString());
        JsonObject details = details(outlet.get("id"));
        if (details != null) {
            details.getAsJsonArray("tags").forEach(t -> words.add(t.getAsString()));
        }
        for (JsonObject offer : s.where("offers", "outlet_id", outlet.get("id"))) {
            words.add(offer.get("title").getAsString());
        }
        return words;
    }

    private static boolean matches(String word, String search) {
        return word.toLowerCase(Locale.ENGLISH).contains(search.toLowerCase(Locale.ENGLISH));
    }

    /** Suggestions for the typed text: the words of the outlets (of the category, when one is given) that contain it. */
    BackendServer.Reply getOffersSearchTags(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        String search = r.p("search");
        int category = BackendServer.number(r.p("category_id"));
        List<String> tags = new ArrayList<>();
        for (JsonElement e : s.store.getAsJsonArray("outlets")) {
            JsonObject outlet = e.getAsJsonObject();
            if (category > 0 && outlet.get("category_id").getAsInt() != category) {
                continue;
            }
            for (String word : words(outlet)) {
                if (!search.isEmpty() && matches(word, search) && !tags.contains(word)) {
                    tags.add(word);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("search", search);
        JsonArray list = new JsonArray();
        tags.forEach(list::add);
        data.add("tags", list);
        return BackendServer.reply(200, "OK", data);
    }
}
