package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** The backend stand-in's endpoints for Home and discovery: category pages, outlet listings, areas, locations, brands, search tags. */
final class HomeRoutes {

    private final BackendServer s;

    HomeRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("POST /mobile/homeApiDetails", this::homeApiDetails);
        s.routes.put("GET /server/getOutletByAreas", r -> listing(r, o -> o.get("area_id").getAsString().equals(r.p("area_id")), r.p("sort_by"), true));
        s.routes.put("GET /domain/getOutletByLocations", r -> listing(r, o -> o.get("location_id").getAsString().equals(r.p("location_id")), r.p("sort_by"), true));
        s.routes.put("GET /mobile/getOutletsNew", r -> listing(r, o -> true, r.p("sort_by"), true));
        s.routes.put("GET /service/getOutlets", this::getOutlets);
        s.routes.put("POST /domain/updatePermission", this::updatePermission);
    }

    /** Kilometres from the request's latitude/longitude to the outlet, area or location (0 when the request has none). */
    static double distance(BackendServer.Request r, JsonObject outlet) {
        double lat = number(r.p("latitude")), lng = number(r.p("longitude"));
        if (lat == 0 && lng == 0) {
            return 0;
        }
        double dLat = Math.toRadians(outlet.get("latitude").getAsDouble() - lat);
        double dLng = Math.toRadians(outlet.get("longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(outlet.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** What a search finds an outlet by, the words its suggestions come from: its name, its brand's, its category's, its tags and its offers' titles. */
    private List<String> searchable(JsonObject outlet) {
        List<String> texts = new ArrayList<>();
        texts.add(outlet.get("name").getAsString());
        texts.add(s.byId("brands", outlet.get("parents_id")).get("name").getAsString());
        texts.add(s.category(outlet).get("name").getAsString());
        for (JsonObject details : s.where("outlet_details", "outlet_id", outlet.get("id"))) {
            details.getAsJsonArray("tags").forEach(t -> texts.add(t.getAsString()));
        }
        for (JsonObject offer : s.where("offers", "outlet_id", outlet.get("id"))) {
            texts.add(offer.get("title").getAsString());
        }
        return texts;
    }

    private static boolean matches(List<String> texts, String search) {
        return texts.stream().anyMatch(t -> t.toLowerCase().contains(search.toLowerCase()));
    }

    /** The outlets that pass the filter and match the search, nearest first or by name. */
    private List<JsonObject> outlets(BackendServer.Request r, Predicate<JsonObject> filter, boolean byDistance) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.store.getAsJsonArray("outlets")) {
            JsonObject o = e.getAsJsonObject();
            if (filter.test(o) && matches(searchable(o), r.p("search"))) {
                found.add(o);
            }
        }
        found.sort(byDistance ? Comparator.comparingDouble((JsonObject o) -> distance(r, o))
                : Comparator.comparing((JsonObject o) -> o.get("name").getAsString()));
        return found;
    }

    /** An outlet as the listings read it, with its offers; flags as JSON booleans, or as "1"/"0" where the reader takes strings. */
    private JsonObject outletJson(BackendServer.Request r, JsonObject outlet, boolean booleanFlags) {
        JsonObject brand = s.byId("brands", outlet.get("parents_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "address", "image", "latitude", "longitude", "phone", "timings", "description"}) {
            o.add(k, outlet.get(k));
        }
        o.add("merchant_id", outlet.get("parents_id"));
        o.add("parents_id", outlet.get("parents_id"));
        o.add("logo", brand.get("logo"));
        o.addProperty("distance", Math.round(distance(r, outlet) * 10) / 10.0);
        o.addProperty("active", "1");
        o.addProperty("type", "instore");
        JsonArray offers = new JsonArray();
        boolean special = false;
        for (JsonObject offer : s.where("offers", "outlet_id", outlet.get("id"))) {
            JsonObject j = s.offerJson(offer, r.user);
            j.addProperty("active", "1");
            j.add("category_ids", outlet.get("category_id"));
            j.add("can_send_gift", offer.get("can_send_gift"));
            j.add("per_user", offer.get("per_user"));
            j.addProperty("renew", "0");
            j.addProperty("special_type", "");
            boolean fav = j.get("isfavourite").getAsString().equals("1"), usable = j.get("isRedeeme").getAsString().equals("1");
            if (booleanFlags) {
                j.addProperty("isfavourite", fav);
                j.addProperty("isFavorite", fav);
                j.addProperty("isRedeeme", usable);
            }
            special |= offer.get("special").getAsBoolean();
            offers.add(j);
        }
        o.addProperty("special", BackendServer.flag(special));
        o.add("offers", offers);
        return o;
    }

    /** A page of 10 outlets: sort_by "distance"/"location" nearest first, else by name; 404 "404" past the last. */
    private BackendServer.Reply listing(BackendServer.Request r, Predicate<JsonObject> filter, String sortBy, boolean booleanFlags) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject o : outlets(r, filter, sortBy.equals("distance") || sortBy.equals("location"))) {
            page.add(outletJson(r, o, booleanFlags));
        }
        int n = r.params.containsKey("index") ? BackendServer.number(r.p("index")) + 1 : Math.max(1, BackendServer.number(r.p("page")));
        return BackendServer.page(page, n, 10);
    }

    private static boolean in(JsonObject item, String list, String id) {
        return id.isEmpty() || item.has(list) && item.getAsJsonArray(list).contains(new JsonPrimitive(BackendServer.number(id)));
    }

    /** The outlets of a category, popular category, interest, collection, playlist or brand (new brands for type new_brands); index counts pages from 0. */
    BackendServer.Reply getOutlets(BackendServer.Request r) {
        Predicate<JsonObject> filter = o -> (r.p("category_id").isEmpty() || o.get("category_id").getAsString().equals(r.p("category_id")))
                && (r.p("popular_category_id").isEmpty() || o.get("popular_category_id").getAsString().equals(r.p("popular_category_id")))
                && (r.p("parents_id").isEmpty() || o.get("parents_id").getAsString().equals(r.p("parents_id")))
                && in(o, "interests", r.p("interest_tag_id"))
                && (r.p("collection_id").isEmpty() || in(s.byId("collections", new JsonPrimitive(BackendServer.number(r.p("collection_id")))), "outlet_ids", o.get("id").getAsString()))
                && (r.p("playlist_id").isEmpty() || in(s.byId("playlists", new JsonPrimitive(BackendServer.number(r.p("playlist_id")))), "outlet_ids", o.get("id").getAsString()))
                && (!r.p("type").equals("new_brands") || s.byId("brands", o.get("parents_id")).get("new").getAsBoolean());
        return listing(r, filter, r.p("sortby"), false);
    }

    /** A category's page: its outlets nearest first, its new brands, its collections and its playlists with their outlets. */
    BackendServer.Reply homeApiDetails(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        String category = r.p("category_id");
        JsonArray nearby = new JsonArray();
        JsonArray newBrands = new JsonArray();
        List<String> brandsSeen = new ArrayList<>();
        for (JsonObject outlet : outlets(r, o -> o.get("category_id").getAsString().equals(category), true)) {
            JsonObject brand = s.byId("brands", outlet.get("parents_id"));
            JsonObject n = new JsonObject();
            for (String k : new String[]{"id", "name", "address", "parents_id", "image"}) {
                n.add(k, outlet.get(k));
            }
            n.add("logo", brand.get("logo"));
            n.addProperty("type", "instore");
            nearby.add(n);
            if (brand.get("new").getAsBoolean() && !brandsSeen.contains(brand.get("id").getAsString())) {
                brandsSeen.add(brand.get("id").getAsString());
                newBrands.add(s.newBrand(brand, outlet));
            }
        }
        JsonArray collections = new JsonArray();
        for (JsonObject c : s.where("collections", "category_id", new JsonPrimitive(BackendServer.number(category)))) {
            JsonObject j = c.deepCopy();
            j.remove("outlet_ids");
            collections.add(j);
        }
        JsonArray playlists = new JsonArray();
        for (JsonObject p : s.where("playlists", "category_id", new JsonPrimitive(BackendServer.number(category)))) {
            JsonArray outlets = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("outlet_ids")) {
                JsonObject outlet = s.byId("outlets", id);
                JsonObject o = new JsonObject();
                o.add("id", outlet.get("id"));
                o.add("parents_id", outlet.get("parents_id"));
                o.add("playlist_id", p.get("id"));
                o.add("display_name", outlet.get("name"));
                o.add("image", outlet.get("image"));
                o.addProperty("active", "1");
                o.addProperty("other_outlet_count", String.valueOf(s.where("outlets", "parents_id", outlet.get("parents_id")).size() - 1));
                o.add("other_outlet_address", outlet.get("address"));
                outlets.add(o);
            }
            JsonObject j = new JsonObject();
            j.add("id", p.get("id"));
            j.add("name", p.get("name"));
            j.add("name_ar", p.get("name_ar"));
            j.add("outlet", outlets);
            playlists.add(j);
        }
        JsonObject data = new JsonObject();
        data.add("nearby", nearby);
        data.add("newBrands", newBrands);
        data.add("collection", collections);
        data.add("playlist", playlists);
        return BackendServer.reply(200, "OK", data);
    }

    /** The user's answer to the location prompt, kept per user in location_permissions. */
    BackendServer.Reply updatePermission(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (!r.p("permission").equals("locationPermission") || !r.p("locationPermission").matches("[01]")) {
            return BackendServer.reply(400, "Unknown permission");
        }
        if (!s.store.has("location_permissions")) {
            s.store.add("location_permissions", new JsonArray());
        }
        JsonArray list = s.store.getAsJsonArray("location_permissions");
        for (JsonObject p : s.where("location_permissions", "user_id", r.user.get("id"))) {
            list.remove(p);
        }
        JsonObject p = new JsonObject();
        p.add("user_id", r.user.get("id"));
        p.addProperty("location", r.p("locationPermission").equals("1"));
        list.add(p);
        return BackendServer.reply(200, "Permission updated");
    }
}
