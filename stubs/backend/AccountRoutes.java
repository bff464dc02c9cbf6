package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's endpoints for Account and profile, sign out, ratings, help, contact us and the chat bot.
 * The chat bots' conversation service can't be had: here each session and its messages are kept in the store,
 * and each message is answered from the bot's name and the text sent.
 */
final class AccountRoutes {

    private final BackendServer s;

    AccountRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("GET /config/logout", this::logout);
        s.routes.put("GET /config/deleteUserAccount", this::deleteUserAccount);
        s.routes.put("POST /mobile/addReview", this::addReview);
        s.routes.put("GET /chatbot/openSession", this::openSession);
        s.routes.put("POST /chatbot/chatbotLog", this::chatbotLog);
        s.routes.put("GET /chatbot/closeSession", this::closeSession);
    }

    private JsonArray list(String name) {
        if (!s.store.has(name)) {
            s.store.add(name, new JsonArray());
        }
        return s.store.getAsJsonArray(name);
    }

    /** The token stops being valid. */
    BackendServer.Reply logout(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        s.tokens.remove(r.auth);
        return BackendServer.reply(200, "You have been signed out");
    }

    /** The user goes from the store and all their tokens stop being valid. */
    BackendServer.Reply deleteUserAccount(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        s.users().remove(r.user);
        s.tokens.values().removeIf(u -> u == r.user);
        return BackendServer.reply(200, "Your account has been deleted");
    }

    /** review: 1 to 5 stars, for an order of an offer that the user has used, once. */
    BackendServer.Reply addReview(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (r.p("order_id").isEmpty() || BackendServer.timesUsed(r.user, new JsonPrimitive(BackendServer.number(r.p("offer_id")))) == 0) {
            return BackendServer.reply(404, "This order was not found");
        }
        double stars = r.p("review").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("review")) : 0;
        if (stars < 1 || stars > 5) {
            return BackendServer.reply(400, "Please rate from 1 to 5 stars");
        }
        if (review(list("reviews"), r.user, r.p("order_id")) != null) {
            return BackendServer.reply(409, "You have already rated this order");
        }
        JsonObject review = new JsonObject();
        review.add("user_id", r.user.get("id"));
        for (String k : new String[]{"order_id", "offer_id", "outlet_id", "parent_id", "review"}) {
            review.addProperty(k, r.p(k));
        }
        list("reviews").add(review);
        return BackendServer.reply(200, "Thank you for your rating");
    }

    /** The user's review of the order (null before one); GiftRoutes' purchase history shows it. */
    static JsonObject review(JsonArray reviews, JsonObject user, String orderId) {
        for (JsonElement e : reviews) {
            JsonObject review = e.getAsJsonObject();
            if (review.get("user_id").equals(user.get("id")) && review.get("order_id").getAsString().equals(orderId)) {
                return review;
            }
        }
        return null;
    }

    /** A new chat session of the user: data.id. */
    BackendServer.Reply openSession(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject session = new JsonObject();
        session.addProperty("id", String.valueOf(list("chat_sessions").size() + 1));
        session.add("user_id", r.user.get("id"));
        session.addProperty("open", true);
        session.add("messages", new JsonArray());
        list("chat_sessions").add(session);
        JsonObject data = new JsonObject();
        data.add("id", session.get("id"));
        return BackendServer.reply(200, "Session opened", data);
    }

    private JsonObject session(BackendServer.Request r, String id) {
        for (JsonElement e : list("chat_sessions")) {
            JsonObject session = e.getAsJsonObject();
            if (session.get("id").getAsString().equals(id) && session.get("user_id").equals(r.user.get("id"))) {
                return session;
            }
        }
        return null;
    }

    /** JSON {session_id, identifier, query, prompt_name}: the bot answers the query in its own way; both are kept in the session. */
    BackendServer.Reply chatbotLog(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject body = r.body.startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : new JsonObject();
        String text = body.has("query") ? body.get("query").getAsString().trim() : "";
        String bot = body.has("prompt_name") ? body.get("prompt_name").getAsString().toLowerCase() : "";
        JsonObject session = session(r, body.has("session_id") ? body.get("session_id").getAsString() : "");
        if (session == null) {
            return BackendServer.reply(404, "This chat session was not found");
        }
        if (!session.get("open").getAsBoolean()) {
            return BackendServer.reply(409, "This chat session has been closed");
        }
        if (text.isEmpty()) {
            return BackendServer.reply(400, "Please type a message");
        }
        String answer = answer(bot, text);
        if (answer == null) {
            return BackendServer.reply(404, "This bot is not available");
        }
        for (String[] m : new String[][]{{"user", text}, {bot, answer}}) {
            JsonObject message = new JsonObject();
            message.addProperty("from", m[0]);
            message.addProperty("text", m[1]);
            session.getAsJsonArray("messages").add(message);
        }
        JsonObject data = new JsonObject();
        data.addProperty("response_message", answer);
        return BackendServer.reply(200, "OK", data);
    }

    /** The bot's answer to the text, in the bot's manner of speaking (null for an unknown bot). */
    static String answer(String bot, String text) {
        String plain = text.replaceAll("[?!.]+$", "");
        switch (bot) {
            case "yoda": {
                List<String> words = new ArrayList<>(List.of(plain.split("\\s+")));
                Collections.reverse(words);
                return String.join(" ", words) + ", hmm? Much to learn about that, you have.";
            }
            case "mother":
                return "Sweetheart, " + plain + "? Have you eaten yet? Wear a jacket while you think about it.";
            case "cowboy":
                return "Well partner, " + plain.toLowerCase() + "... reckon we'll ride out and see. Yeehaw!";
            case "shakespeare":
                return "Prithee, " + plain.replaceAll("(?i)\\byou\\b", "thou").replaceAll("(?i)\\byour\\b", "thy")
                        + "? Methinks that is a question most noble.";
            case "trump":
                return plain + "? Tremendous question. Nobody asks it better than you, believe me.";
            default:
                return null;
        }
    }

    /** id: the session, which takes no more messages. */
    BackendServer.Reply closeSession(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject session = session(r, r.p("id"));
        if (session == null) {
            return BackendServer.reply(404, "This chat session was not found");
        }
        session.addProperty("open", false);
        return BackendServer.reply(200, "Session closed");
    }
}
