/*
 * Registers handlers for delivery and pick-up on the server's route table, keyed by method and
 * path, and each handler works on JSON arrays held in the shared store, matching records by id and
 * user_id. Nearly every handler first returns an unauthorized or 409 reply when the request has no
 * signed-in user. Ordering goes through price, which reprices the posted cart from the menus and
 * refuses a closed outlet (403) or unavailable items (422). pickupOutlet only runs that check,
 * while createOrder also applies the best spend tier, takes a wallet payment only when it covers
 * the whole amount, and appends the order. The card pages redirect to pages that answer 402, so a
 * card order with a positive amount stays "created" and is not counted by used.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for Delivery and pick-up: outlets, menus, cart, orders, cards and addresses.
 * Outlets, menus, option groups and buy-X-get-free promotions come from the store's delivery_outlets,
 * delivery_menus, delivery_sub_menus and delivery_promotions (buy-X-get-free, or spend-X-get-Y tiers; each user may avail one per_user times); addresses, favourite brands, orders, cards and wallets are kept per user in the store.
 * Card payment is billing: the pay and add-card pages go on to their results, which always answer unpaid or refused.
 */
final class DeliveryRoutes {

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private final BackendServer s;

    DeliveryRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("GET /standard/DeliveryScheduleData", this::schedule);
        s.routes.put("GET /mobile_v2/viewAllParentOutlets", this::outlets);
        s.routes.put("GET /standard/viewAllParentOutlets", this::outlets);
        s.routes.put("GET /standard/getParentOutletsSearchTags", this::searchTags);
        s.routes.put("GET /mobile_v2/setOutletParentAsFavorite/{id}", r -> favourite(r, true));
        s.routes.put("GET /mobile_v2/setOutletParentAsUnFavorite/{id}", r -> favourite(r, false));
        s.routes.put("GET /standard/menusWithPromotions", this::menus);
        s.routes.put("GET /standard/getPromotionDetailsData/{id}", this::promotion);
        s.routes.put("GET /delivery_base/viewParentOutletSubMenu", this::subMenu);
        s.routes.put("GET /standard/viewMenusTimings", this::timings);
        s.routes.put("GET /standard/getCustomerDeliveryAddresses", this::addresses);
        s.routes.put("POST /standard/addCustomerDeliveryAddress", r -> saveAddress(r, null));
        s.routes.put("POST /web/updateCustomerDeliveryAddress/{id}", r -> saveAddress(r, address(r)));
        s.routes.put("GET /standard/removeDeliveryAddress/{id}", this::removeAddress);
        s.routes.put("GET /standard/setDefaultDeliveryAddress/{id}", this::setDefaultAddress);
        s.routes.put("GET /standard/userWalletAmount", this::wallet);
        s.routes.put("GET /standard/getSavedCards", this::cards);
        s.routes.put("GET /standard/AddVistaMoneyCard", this::addCardPage);
        s.routes.put("GET /vistaPay/card/{id}", r -> BackendServer.pageTo(r.base + "vista/addCard/" + r.p("id")));
        s.routes.put("GET /vista/addCard/{id}", r -> BackendServer.reply(402, "The card was not added"));
        s.routes.put("GET /vistaPay/order/{id}", r -> BackendServer.pageTo(r.base + "vista/payOrder/" + r.p("id")));
        s.routes.put("GET /vista/payOrder/{id}", r -> BackendServer.reply(402, "The payment was not completed"));
        s.routes.put("GET /standard/removeVistaMoneyCard/{id}", this::removeCard);
        s.routes.put("POST /standard/pickupOutlet", this::pickupOutlet);
        s.routes.put("POST /delivery/createVistaMoneyOrderV2", r -> createOrder(r, "delivery"));
        s.routes.put("POST /standard/createVistaMoneypickupOrderV2", r -> createOrder(r, "pickup"));
        s.routes.put("POST /standard/createPromotionDeliveryOrder", this::createPromotionOrder);
        s.routes.put("GET /mobile_v2/getDeliveryOrderDetail/{id}", this::orderDetail);
    }

    private JsonArray list(String key) {
        if (!s.store.has(key)) {
            s.store.add(key, new JsonArray());
        }
        return s.store.getAsJsonArray(key);
    }

    private static LocalTime qatarNow() {
        return LocalTime.now(ZoneOffset.ofHours(3));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- outlets

    /** The delivery hours; current_time is the server's clock (UTC), which the app shifts to local time. */
    private BackendServer.Reply schedule(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject data = s.store.getAsJsonObject("delivery_schedule").deepCopy();
        data.addProperty("current_time", LocalTime.now(ZoneOffset.UTC).format(CLOCK));
        return BackendServer.reply(200, "Delivery schedule", data);
    }

    private boolean isFavourite(JsonObject user, JsonElement outletId) {
        for (JsonElement e : list("delivery_favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").equals(user.get("id")) && f.get("outlet_id").equals(outletId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject outletJson(JsonObject o, JsonObject user) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "image", "logo", "delivery_charges", "min_order_charges", "delivery_operate_status", "pickup"}) {
            j.add(k, o.get(k));
        }
        j.addProperty("is_favorite", isFavourite(user, o.get("id")) ? 1 : 0);
        j.addProperty("is_new", 0);
        j.addProperty("special", "0");
        return j;
    }

    /** Parent outlets that deliver: all of them (merge_outlets), one (outlets + filter_id) or the user's favourites, searched by name, title or dish; 10 a page. */
    private BackendServer.Reply outlets(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.reply(409, "Please sign in again");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.store.getAsJsonArray("delivery_outlets")) {
            JsonObject o = e.getAsJsonObject();
            boolean match = !"outlets".equals(r.p("filter")) || o.get("id").getAsString().equals(r.p("filter_id"));
            match &= !"favorite".equals(r.p("filter")) || isFavourite(r.user, o.get("id"));
            StringBuilder words = new StringBuilder(o.get("name").getAsString() + " " + o.get("title").getAsString());
            for (JsonObject m : s.where("delivery_menus", "parent_outlet_id", o.get("id"))) {
                m.getAsJsonArray("items").forEach(i -> words.append(" ").append(i.getAsJsonObject().get("name").getAsString()));
            }
            match &= words.toString().toLowerCase().contains(r.p("search").toLowerCase());
            if (match) {
                found.add(outletJson(o, r.user));
            }
        }
        int page = Math.max(1, BackendServer.number(r.p("page")));
        // A search that matches nothing is a success with no outlets, which the search screen shows as none found.
        BackendServer.Reply reply = found.isEmpty() && !r.p("search").isEmpty() ? BackendServer.reply(200, "OK", new JsonArray()) : BackendServer.page(found, page, 10);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("pages", (found.size() + 9) / 10);
        reply.body.add("pagination", pagination);
        return reply;
    }

    /** Suggestions while typing: the names of outlets and menu items that contain the text. */
    private BackendServer.Reply searchTags(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonArray tags = new JsonArray();
        String q = r.p("search").toLowerCase();
        for (JsonElement e : s.store.getAsJsonArray("delivery_outlets")) {
            String name = e.getAsJsonObject().get("name").getAsString();
            if (!q.isEmpty() && name.toLowerCase().contains(q)) {
                tags.add(name);
            }
        }
        for (JsonElement m : s.store.getAsJsonArray("delivery_menus")) {
            for (JsonElement i : m.getAsJsonObject().getAsJsonArray("items")) {
                String name = i.getAsJsonObject().get("name").getAsString();
                if (!q.isEmpty() && name.toLowerCase().contains(q) && !tags.contains(new JsonPrimitive(name))) {
                    tags.add(name);
                }
            }
        }
        if (tags.size() == 0) {
            return BackendServer.reply(404, "No suggestions");
        }
        JsonObject data = new JsonObject();
        data.addProperty("search", r.p("search"));
        data.addProperty("count", tags.size());
        data.add("tags", tags);
        return BackendServer.reply(200, "Suggestions", data);
    }

    private BackendServer.Reply favourite(BackendServer.Request r, boolean add) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonElement id = new JsonPrimitive(BackendServer.number(r.p("id")));
        if (s.byId("delivery_outlets", id) == null) {
            return BackendServer.reply(404, "Outlet not found");
        }
        JsonArray favourites = list("delivery_favourites");
        for (int i = favourites.size() - 1; i >= 0; i--) {
            JsonObject f = favourites.get(i).getAsJsonObject();
            if (f.get("user_id").equals(r.user.get("id")) && f.get("outlet_id").equals(id)) {
                favourites.remove(i);
            }
        }
        if (add) {
            JsonObject f = new JsonObject();
            f.add("user_id", r.user.get("id"));
            f.add("outlet_id", id);
            favourites.add(f);
        }
        return BackendServer.reply(200, add ? "Added to your favourites" : "Removed from your favourites");
    }

    // ---------------------------------------------------------------- menus

    /** "0" when the item has hours and the outlet's clock is outside them (the app then asks for the timings). */
    private static String timingCount(JsonObject item) {
        if (!item.has("hours")) {
            return "1";
        }
        JsonArray h = item.getAsJsonArray("hours");
        LocalTime now = qatarNow();
        return now.isBefore(LocalTime.parse(h.get(0).getAsString())) || now.isAfter(LocalTime.parse(h.get(1).getAsString())) ? "0" : "1";
    }

    private BackendServer.Reply menus(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject outlet = s.byId("delivery_outlets", new JsonPrimitive(BackendServer.number(r.p("parent_outlet_id"))));
        if (outlet == null) {
            return BackendServer.reply(404, "Outlet not found");
        }
        JsonArray menus = new JsonArray();
        for (JsonObject m : s.where("delivery_menus", "parent_outlet_id", outlet.get("id"))) {
            JsonArray items = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String k : new String[]{"id", "name", "description", "price"}) {
                    item.add(k, i.get(k));
                }
                item.addProperty("image", "");
                item.addProperty("is_base_price", "yes");
                item.addProperty("menu_timing_count", timingCount(i));
                items.add(item);
            }
            JsonObject menu = new JsonObject();
            menu.add("id", m.get("id"));
            menu.add("name", m.get("name"));
            menu.add("main_menu_items", items);
            menus.add(menu);
        }
        JsonObject promotions = new JsonObject();
        promotions.add("b1g1f", new JsonArray());
        promotions.add("sxgyf", new JsonArray());
        for (JsonObject p : s.where("delivery_promotions", "parent_outlet_id", outlet.get("id"))) {
            JsonObject promotion = promotionJson(p);
            int used = used(r.user, p);
            JsonObject use = new JsonObject();
            use.add("id", p.get("id"));
            use.add("per_user", p.get("per_user"));
            use.addProperty("used_count", used);
            use.addProperty("can_avail", used < p.get("per_user").getAsInt());
            use.add("to_date_time", p.get("to_date_time"));
            promotion.add("data", use);
            if (p.has("tiers")) {
                promotion.add("promotion_sxgyf", p.get("tiers"));
            }
            promotions.getAsJsonArray(text(p, "calculation_type")).add(promotion);
        }
        JsonObject zone = new JsonObject();
        zone.add("out_of_zone", outlet.get("out_of_zone"));
        zone.add("zone_message", outlet.get("zone_message"));
        JsonObject data = new JsonObject();
        data.add("menus", menus);
        data.add("promotions", promotions);
        data.add("delivery_zone", zone);
        return BackendServer.reply(200, "Menus", data);
    }

    private JsonObject menuItem(JsonElement id) {
        for (JsonElement m : s.store.getAsJsonArray("delivery_menus")) {
            for (JsonElement i : m.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("id").equals(id)) {
                    JsonObject item = i.getAsJsonObject().deepCopy();
                    item.add("menu_id", m.getAsJsonObject().get("id"));
                    item.add("parent_outlet_id", m.getAsJsonObject().get("parent_outlet_id"));
                    return item;
                }
            }
        }
        return null;
    }

    /** The item's option groups (mandatory or optional, single or multiple choice) with their prices. */
    private BackendServer.Reply subMenu(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonElement itemId = new JsonPrimitive(BackendServer.number(r.p("menu_item_id")));
        JsonObject item = menuItem(itemId);
        if (item == null) {
            return BackendServer.reply(404, "Item not found");
        }
        return BackendServer.reply(200, "Sub menu", optionGroups(item));
    }

    private JsonArray optionGroups(JsonObject item) {
        JsonElement itemId = item.get("id");
        JsonArray data = new JsonArray();
        for (JsonObject g : s.where("delivery_sub_menus", "menu_item_id", itemId)) {
            JsonObject group = new JsonObject();
            for (String k : new String[]{"id", "menu_item_id", "title", "menu_type", "selection_type"}) {
                group.add(k, g.get(k));
            }
            group.add("heading", g.get("title"));
            group.add("parent_outlet_id", item.get("parent_outlet_id"));
            JsonArray options = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.add("sub_menu_id", g.get("id"));
                o.add("menu_item_id", itemId);
                o.addProperty("description", "");
                o.addProperty("is_base_price", "yes");
                o.addProperty("multi_choice", "multiple".equals(g.get("selection_type").getAsString()) ? "yes" : "no");
                options.add(o);
            }
            group.add("sub_menu_items", options);
            data.add(group);
        }
        return data;
    }

    /** How many of the user's placed orders (paid, or cash on delivery) took the promotion. */
    private int used(JsonObject user, JsonObject p) {
        int used = 0;
        for (JsonObject o : s.where("delivery_orders", "user_id", user.get("id"))) {
            used += !"created".equals(text(o, "status")) && o.has("promotion_ids") && o.getAsJsonArray("promotion_ids").contains(p.get("id")) ? 1 : 0;
        }
        return used;
    }

    private static JsonObject promotionJson(JsonObject p) {
        JsonObject promotion = new JsonObject();
        for (String k : new String[]{"id", "name", "description", "price", "calculation_type"}) {
            promotion.add(k, p.get(k));
        }
        promotion.addProperty("image", "");
        return promotion;
    }

    /** A buy-X-get-free promotion: the items to buy and the free ones, each with its option groups. */
    private BackendServer.Reply promotion(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject p = s.byId("delivery_promotions", new JsonPrimitive(BackendServer.number(r.p("id"))));
        if (p == null) {
            return BackendServer.reply(404, "Promotion not found");
        }
        JsonObject data = new JsonObject();
        data.add("promotion", promotionJson(p));
        for (String k : new String[]{"purchase", "free"}) {
            JsonArray items = new JsonArray();
            for (JsonElement id : p.getAsJsonArray(k + "_items")) {
                JsonObject i = menuItem(id);
                JsonObject item = new JsonObject();
                for (String f : new String[]{"id", "name", "description", "price"}) {
                    item.add(f, i.get(f));
                }
                item.addProperty("image", "");
                item.addProperty("is_base_price", "yes");
                JsonObject menu = new JsonObject();
                menu.add("id", i.get("menu_id"));
                item.add("main_menu", menu);
                item.add("sub_menu", optionGroups(i));
                items.add(item);
            }
            data.add("purchase".equals(k) ? "items_for_purchase" : "items_for_free", items);
        }
        return BackendServer.reply(200, "Promotion", data);
    }

    private BackendServer.Reply timings(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject item = menuItem(new JsonPrimitive(BackendServer.number(r.p("menu_id"))));
        if (item == null || !item.has("hours")) {
            return BackendServer.reply(404, "No timings");
        }
        JsonObject t = new JsonObject();
        t.add("start_time", item.getAsJsonArray("hours").get(0));
        t.add("end_time", item.getAsJsonArray("hours").get(1));
        JsonArray data = new JsonArray();
        data.add(t);
        return BackendServer.reply(200, "Timings", data);
    }

    // ---------------------------------------------------------------- addresses

    private List<JsonObject> userAddresses(JsonObject user) {
        return s.where("delivery_addresses", "user_id", user.get("id"));
    }

    private JsonObject address(BackendServer.Request r) {
        JsonObject a = s.byId("delivery_addresses", new JsonPrimitive(BackendServer.number(r.p("id"))));
        return a != null && r.user != null && a.get("user_id").equals(r.user.get("id")) ? a : null;
    }

    private BackendServer.Reply addresses(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonArray data = new JsonArray();
        userAddresses(r.user).forEach(data::add);
        return BackendServer.reply(200, "Addresses", data);
    }

    private void makeDefault(JsonObject user, JsonObject address) {
        for (JsonObject a : userAddresses(user)) {
            a.addProperty("isDefault", a == address ? 1 : 0);
        }
    }

    /** Adds an address (address null) or updates the given one; the new or one marked isDefault=1 becomes the default. */
    private BackendServer.Reply saveAddress(BackendServer.Request r, JsonObject address) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (address == null && r.params.containsKey("id")) {
            return BackendServer.reply(404, "Address not found");
        }
        if (r.p("latitude").isEmpty() || r.p("longitude").isEmpty() || r.p("address").isEmpty()) {
            return BackendServer.reply(422, "Please pick the address's location");
        }
        JsonObject a = address != null ? address : new JsonObject();
        if (address == null) {
            int id = 0;
            for (JsonElement e : list("delivery_addresses")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            a.addProperty("id", id + 1);
            a.add("user_id", r.user.get("id"));
            a.addProperty("area_id", 0);
            list("delivery_addresses").add(a);
        }
        for (String k : new String[]{"name", "nick_name", "address", "street", "building", "floor", "office_no", "additional_details", "contact_name", "contact_phone"}) {
            a.addProperty(k, r.p(k));
        }
        a.addProperty("latitude", Double.parseDouble(r.p("latitude")));
        a.addProperty("longitude", Double.parseDouble(r.p("longitude")));
        a.addProperty("isDefault", 0);
        if (address == null || "1".equals(r.p("isDefault"))) {
            makeDefault(r.user, a);
        }
        return BackendServer.reply(200, address == null ? "Address added" : "Address updated");
    }

    private BackendServer.Reply removeAddress(BackendServer.Request r) {
        JsonObject a = address(r);
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (a == null) {
            return BackendServer.reply(404, "Address not found");
        }
        list("delivery_addresses").remove(a);
        return BackendServer.reply(200, "Address removed");
    }

    private BackendServer.Reply setDefaultAddress(BackendServer.Request r) {
        JsonObject a = address(r);
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (a == null) {
            return BackendServer.reply(404, "Address not found");
        }
        makeDefault(r.user, a);
        return BackendServer.reply(200, "Default address set");
    }

    // ---------------------------------------------------------------- wallet and cards (billing)

    private JsonObject walletOf(JsonObject user) {
        for (JsonElement e : list("wallets")) {
            if (e.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private BackendServer.Reply wallet(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject w = walletOf(r.user);
        JsonObject data = new JsonObject();
        data.addProperty("wallet_amount", w == null ? 0 : w.get("amount").getAsInt());
        return BackendServer.reply(200, "Wallet", data);
    }

    private BackendServer.Reply cards(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        list("saved_cards");
        List<JsonObject> cards = s.where("saved_cards", "user_id", r.user.get("id"));
        return cards.isEmpty() ? BackendServer.reply(404, "No saved cards") : BackendServer.page(cards, 1, cards.size());
    }

    /** The add-card page of the card gateway: billing, so the page it names refuses every card. */
    private BackendServer.Reply addCardPage(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.addProperty("new_card_url", r.base + "vistaPay/card/" + r.user.get("id").getAsString());
        return BackendServer.reply(200, "Add card", data);
    }

    private BackendServer.Reply removeCard(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        list("saved_cards");
        for (JsonObject c : s.where("saved_cards", "user_id", r.user.get("id"))) {
            if (c.get("id").getAsString().equals(r.p("id"))) {
                list("saved_cards").remove(c);
                return BackendServer.reply(200, "Card removed");
            }
        }
        return BackendServer.reply(404, "Card not found");
    }

    // ---------------------------------------------------------------- orders

    /**
     * Prices the order's items from the menus: null with the reply to send when the outlet is closed
     * (403) or items are no longer available (422, with their names), else the priced order.
     */
    private JsonObject price(JsonObject data, JsonObject outlet, JsonObject[] refusal) {
        JsonObject error = new JsonObject();
        if (outlet == null || !"open".equals(text(outlet, "delivery_operate_status"))) {
            error.addProperty("title", "Not accepting orders");
            error.addProperty("body", (outlet == null ? "The outlet" : outlet.get("name").getAsString()) + " is not accepting orders right now.");
            refusal[0] = error;
            return null;
        }
        JsonArray items = new JsonArray();
        JsonArray rejected = new JsonArray();
        double subTotal = 0;
        JsonArray promotionIds = new JsonArray();
        for (JsonElement od : data.getAsJsonArray("order_data")) {
            JsonObject group = od.getAsJsonObject();
            if (!group.has("purchased") || group.get("purchased").isJsonNull()) {
                continue;
            }
            boolean promotion = group.has("promotion_id") && !text(group, "promotion_id").isEmpty();
            int units = 1;
            // the app sends an item once per option group, each entry with the group's options: one line, its base price once
            JsonObject lines = new JsonObject();
            for (JsonElement pe : group.getAsJsonArray("purchased")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject item = menuItem(new JsonPrimitive(BackendServer.number(text(p, "menu_item_id"))));
                if (item == null || !item.get("available").getAsBoolean() || !item.get("parent_outlet_id").equals(outlet.get("id"))) {
                    JsonObject name = new JsonObject();
                    name.addProperty("name", item == null ? text(p, "menu_item_id") : item.get("name").getAsString());
                    if (!rejected.contains(name)) {
                        rejected.add(name);
                    }
                    continue;
                }
                int qty = p.get("quantity").getAsInt();
                JsonObject line = lines.getAsJsonObject(item.get("id").getAsString());
                double each = line == null ? item.get("price").getAsDouble() : 0;
                if (line == null) {
                    line = new JsonObject();
                    line.add("menu_item_id", item.get("id"));
                    line.addProperty("quantity", qty);
                    line.add("sub_menu_item_ids", new JsonArray());
                    line.addProperty("price", 0);
                    lines.add(item.get("id").getAsString(), line);
                    items.add(line);
                }
                for (String id : text(p, "sub_menu_item_ids").split(",")) {
                    for (JsonElement g : s.store.getAsJsonArray("delivery_sub_menus")) {
                        for (JsonElement o : g.getAsJsonObject().getAsJsonArray("items")) {
                            if (o.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                                each += o.getAsJsonObject().get("price").getAsDouble();
                                line.getAsJsonArray("sub_menu_item_ids").add(o.getAsJsonObject().get("id"));
                            }
                        }
                    }
                }
                line.addProperty("price", line.get("price").getAsDouble() + each);
                subTotal += promotion ? 0 : each * qty;
                units = qty;
            }
            if (promotion) {
                // promotion_price is the price of one: the purchased items carry how many were taken
                promotionIds.add(BackendServer.number(text(group, "promotion_id")));
                subTotal += Double.parseDouble(text(group, "promotion_price")) * units;
            }
        }
        if (rejected.size() > 0) {
            JsonObject list = new JsonObject();
            list.add("menu_items", rejected);
            error.addProperty("title", "Items not available");
            error.addProperty("body", "Some items of your cart are no longer available.");
            error.add("rejection_list", list);
            refusal[0] = error;
            return null;
        }
        JsonObject order = new JsonObject();
        order.add("items", items);
        order.add("promotion_ids", promotionIds);
        order.addProperty("sub_total", subTotal);
        return order;
    }

    private static BackendServer.Reply refused(JsonObject error) {
        int code = error.has("rejection_list") ? 422 : 403;
        BackendServer.Reply reply = BackendServer.reply(code, error.get("title").getAsString());
        reply.body.add("error", error);
        return reply;
    }

    private static JsonObject body(BackendServer.Request r) {
        try {
            return JsonParser.parseString(r.body).getAsJsonObject().getAsJsonObject("data");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The branch that takes a pick-up order of the cart's outlet, once its items are all available. */
    private BackendServer.Reply pickupOutlet(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject data = body(r);
        if (data == null) {
            return BackendServer.reply(400, "The order could not be read");
        }
        JsonObject outlet = s.byId("delivery_outlets", data.get("outlets_parent_id"));
        JsonObject[] refusal = new JsonObject[1];
        if (price(data, outlet, refusal) == null) {
            return refused(refusal[0]);
        }
        if (!outlet.get("pickup").getAsBoolean()) {
            return BackendServer.reply(406, "Pick-up is not available at " + outlet.get("name").getAsString());
        }
        return BackendServer.reply(200, "Pick-up branch", outlet.get("branch"));
    }

    /**
     * Stores the order priced from the menus. Paid wholly from the wallet, or cash on delivery (nothing charged), it is
     * placed at once; otherwise it waits for the card payment page (billing), which never pays.
     */
    private BackendServer.Reply createOrder(BackendServer.Request r, String type) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject data = body(r);
        if (data == null) {
            return BackendServer.reply(400, "The order could not be read");
        }
        JsonObject outlet = s.byId("delivery_outlets", data.get("outlets_parent_id"));
        JsonObject[] refusal = new JsonObject[1];
        JsonObject order = price(data, outlet, refusal);
        if (order == null) {
            return refused(refusal[0]);
        }
        JsonObject address = null;
        if ("delivery".equals(type)) {
            address = s.byId("delivery_addresses", data.get("delivery_addresses_id"));
            if (address == null || !address.get("user_id").equals(r.user.get("id"))) {
                return BackendServer.reply(406, "Please choose a delivery address");
            }
        }
        double subTotal = order.get("sub_total").getAsDouble();
        // spend X, get Y: the highest tier whose worth Y the cart reaches takes Y - X off, while the user may still avail it
        JsonObject sxgyf = s.byId("delivery_promotions", new JsonPrimitive(BackendServer.number(text(data, "promotion_sxgyf_id"))));
        double saving = 0;
        if (sxgyf != null && sxgyf.get("parent_outlet_id").equals(outlet.get("id")) && used(r.user, sxgyf) < sxgyf.get("per_user").getAsInt()) {
            for (JsonElement t : sxgyf.getAsJsonArray("tiers")) {
                double worth = t.getAsJsonObject().get("get_yf").getAsDouble();
                saving = subTotal >= worth ? Math.max(saving, worth - t.getAsJsonObject().get("spend_x").getAsDouble()) : saving;
            }
        }
        if (saving > 0) {
            order.getAsJsonArray("promotion_ids").add(sxgyf.get("id"));
        }
        order.addProperty("saving_amount", saving);
        double amount = subTotal - saving + ("delivery".equals(type) ? outlet.get("delivery_charges").getAsDouble() : 0);
        JsonObject wallet = walletOf(r.user);
        double balance = wallet == null ? 0 : wallet.get("amount").getAsDouble();
        boolean cash = "cash_on_delivery".equals(text(data, "payment_method"));
        double fromWallet = "card".equals(text(data, "payment_method")) || cash ? 0 : Math.min(balance, amount);
        boolean paid = fromWallet >= amount;
        if (paid && wallet != null) {
            wallet.addProperty("amount", balance - fromWallet);
        }
        List<JsonObject> orders = new ArrayList<>();
        list("delivery_orders").forEach(e -> orders.add(e.getAsJsonObject()));
        order.addProperty("id", orders.size() + 1);
        order.add("user_id", r.user.get("id"));
        order.addProperty("order_type", type);
        order.add("outlets_parent_id", outlet.get("id"));
        order.add("outlet_id", outlet.getAsJsonObject("branch").get("id"));
        order.add("delivery_addresses_id", address == null ? new JsonPrimitive(0) : address.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("wallet_amount", paid ? fromWallet : 0);
        order.addProperty("payment_method", cash ? "cash_on_delivery" : paid ? "wallet" : "card");
        order.addProperty("order_notes", text(data, "order_notes"));
        order.addProperty("disposables", text(data, "disposables"));
        order.addProperty("status", paid || cash ? "pending" : "created");
        order.addProperty("payment_status", paid ? "success" : cash ? "pending" : "created");
        order.addProperty("created_at", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        list("delivery_orders").add(order);
        JsonObject saved = new JsonObject();
        for (String k : new String[]{"id", "outlets_parent_id", "outlet_id", "delivery_addresses_id", "order_notes", "disposables", "payment_method", "status", "payment_status", "order_type", "created_at"}) {
            saved.add(k, order.get(k));
        }
        saved.addProperty("amount", (int) Math.round(amount));
        saved.addProperty("sub_total", (int) Math.round(subTotal));
        JsonObject reply = new JsonObject();
        reply.add("saved_order", saved);
        reply.add("id", order.get("id"));
        reply.addProperty("new_card_url", paid || cash ? "" : r.base + "vistaPay/order/" + order.get("id").getAsString());
        return BackendServer.reply(200, "Order placed", reply);
    }

    /** A delivery order paid cash on delivery or from the wallet; a card here is charged by its token: billing, so declined. */
    private BackendServer.Reply createPromotionOrder(BackendServer.Request r) {
        JsonObject data = body(r);
        if (r.user != null && data != null && !"cash_on_delivery".equals(text(data, "payment_method")) && !"wallet".equals(text(data, "payment_method"))) {
            return BackendServer.reply(402, "The card payment was declined");
        }
        return createOrder(r, "delivery");
    }

    /** The order as tracking and the summary read it: status, outlet, address and the items with their options. */
    private BackendServer.Reply orderDetail(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject order = s.byId("delivery_orders", new JsonPrimitive(BackendServer.number(r.p("id"))));
        if (order == null || !order.get("user_id").equals(r.user.get("id"))) {
            return BackendServer.reply(404, "Order not found");
        }
        JsonObject outlet = s.byId("delivery_outlets", order.get("outlets_parent_id"));
        JsonObject data = new JsonObject();
        for (String k : new String[]{"id", "user_id", "status", "amount", "sub_total", "wallet_amount", "payment_method", "order_notes", "disposables", "outlets_parent_id", "outlet_id", "delivery_addresses_id", "created_at"}) {
            data.add(k, order.get(k));
        }
        data.addProperty("currency", "QAR");
        data.add("saving_amount", order.has("saving_amount") ? order.get("saving_amount") : new JsonPrimitive(0));
        data.addProperty("ref_id", "TR" + order.get("id").getAsString());
        JsonObject parent = new JsonObject();
        for (String k : new String[]{"id", "name", "title", "image", "logo", "delivery_charges", "min_order_charges"}) {
            parent.add(k, outlet.get(k));
        }
        data.add("outlets_parents", parent);
        JsonObject branch = outlet.getAsJsonObject("branch").deepCopy();
        branch.add("logo", outlet.get("logo"));
        data.add("outlets", branch);
        JsonObject stats = new JsonObject();
        stats.addProperty("estimated_time", "45");
        data.add("delivery_statistics", stats);
        JsonObject address = s.byId("delivery_addresses", order.get("delivery_addresses_id"));
        if (address != null) {
            JsonObject a = address.deepCopy();
            a.addProperty("latitude", address.get("latitude").getAsString());
            a.addProperty("longitude", address.get("longitude").getAsString());
            a.addProperty("isDefault", address.get("isDefault").getAsString());
            data.add("users_delivery_addresses", a);
        } else if ("pickup".equals(text(order, "order_type"))) {
            // a pick-up order is collected at its branch: that is where its tracking navigates
            JsonObject a = new JsonObject();
            a.add("address", branch.get("name"));
            a.addProperty("latitude", branch.get("latitude").getAsString());
            a.addProperty("longitude", branch.get("longitude").getAsString());
            data.add("users_delivery_addresses", a);
        }
        JsonArray menuItems = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = menuItem(line.get("menu_item_id"));
            JsonObject main = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "price"}) {
                main.add(k, item.get(k));
            }
            main.add("main_menu_item_id", item.get("id"));
            main.addProperty("is_base_price", "yes");
            JsonArray subMenus = new JsonArray();
            for (JsonObject g : s.where("delivery_sub_menus", "menu_item_id", item.get("id"))) {
                JsonObject sub = new JsonObject();
                sub.add("id", g.get("id"));
                sub.add("title", g.get("title"));
                JsonArray chosen = new JsonArray();
                for (JsonElement o : g.getAsJsonArray("items")) {
                    if (line.getAsJsonArray("sub_menu_item_ids").contains(o.getAsJsonObject().get("id"))) {
                        JsonObject c = o.getAsJsonObject().deepCopy();
                        c.addProperty("is_selected", 1);
                        c.addProperty("is_base_price", "yes");
                        chosen.add(c);
                    }
                }
                sub.add("sub_menu_items", chosen);
                subMenus.add(sub);
            }
            main.add("sub_menu", subMenus);
            JsonArray mains = new JsonArray();
            mains.add(main);
            JsonObject purchased = new JsonObject();
            purchased.add("id", item.get("menu_id"));
            purchased.add("main_menu_items", mains);
            JsonObject menuItem = new JsonObject();
            menuItem.add("purchased", purchased);
            menuItem.add("quantity", line.get("quantity"));
            menuItems.add(menuItem);
        }
        JsonObject orderItems = new JsonObject();
        orderItems.add("menu_items", menuItems);
        orderItems.add("promotions", new JsonArray());
        data.add("order_items", orderItems);
        return BackendServer.reply(200, "Order", data);
    }
}
