package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** The backend stand-in's endpoints for Subscriptions: eligibility, packages, codes, membership and unsubscribe; card, QPay, Vista Money and operator charges are billing and answer unpaid. */
final class SubscriptionRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer s;

    SubscriptionRoutes(BackendServer s) {
        this.s = s;
        s.routes.put("GET /subscription/viewPackages", this::viewPackages);
        s.routes.put("GET /base/getCreditcardPackagesAll", this::creditCardPackages);
        s.routes.put("POST /base/validateDiscountCode", this::validateDiscountCode);
        s.routes.put("POST /api/usePromoCode", this::usePromoCode);
        s.routes.put("POST /standard/generateOtp", this::generateOtp);
        s.routes.put("POST /standard/verifyOtp", this::verifyOtp);
        s.routes.put("POST /subscription/validatemsisdn", this::validateMsisdn);
        s.routes.put("GET /mobile_v2/getSubscriptionPaymentUrl", this::paymentUrl);
        s.routes.put("GET /vistaPay/subscription", r -> BackendServer.pageTo(r.base + "vista/subscriptionPayment?payment_id=" + r.p("payment_id")));
        s.routes.put("GET /vista/subscriptionPayment", this::paymentResult);
        s.routes.put("POST /base/useCreditCard", this::declined);
        s.routes.put("POST /mobile/addSubscription", this::declined);
        s.routes.put("POST /qpay/api/gateway/v2.0", this::qpayGateway);
        s.routes.put("GET /config/membershipScreen", this::membershipScreen);
        s.routes.put("POST /standard/unSubscribe", r -> unsubscribe(r, r.p("phoneNumber")));
        s.routes.put("POST /subscription/unsubscribe", r -> unsubscribe(r, r.p("phone")));
        s.routes.put("POST /kuwait//subscription/unsub", r -> unsubscribe(r, ""));
        s.routes.put("POST /oman/subscription/unsub", r -> unsubscribe(r, r.p("phoneNumber")));
        s.routes.put("POST /subscription/addUnsubscribedReason", this::addUnsubscribedReason);
        s.routes.put("POST /kuwait/number", this::operatorNumber);
        s.routes.put("POST /kuwait/subscriptionPackage/fetch", this::kuwaitPackages);
        s.routes.put("POST /kuwait/otp/generate", this::kuwaitOtp);
        s.routes.put("POST /kuwait/otp/reGenerate", this::kuwaitOtp);
        s.routes.put("POST /kuwait/otp/verify", this::kuwaitVerify);
        s.routes.put("POST /kuwait/subscription/charges", this::declined);
        s.routes.put("POST /oman/otp/generate", this::omanOtp);
        s.routes.put("POST /oman/otp/confirm", this::operatorCharge);
    }

    /** The operator's record of a number (eligible, not eligible, suspended...), or null for a number it doesn't serve. */
    static JsonObject operatorNumber(JsonObject store, String phone) {
        for (JsonElement e : store.getAsJsonArray("operator_numbers")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The operator's codes have 4 digits; kept for the number until it is verified. */
    void operatorCode(String phone) {
        s.codes.put(phone, String.format("%04d", s.random.nextInt(10000)));
    }

    /** The Qatar packages offered in the scenario (eligible, not_eligible, card_only), of the type asked for if any. */
    BackendServer.Reply viewPackages(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : s.store.getAsJsonArray("qatar_packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.getAsJsonArray("scenarios").contains(new JsonPrimitive(r.p("scenario")))
                    && (r.p("type").isEmpty() || p.get("type").getAsString().equals(r.p("type")))) {
                data.add(p);
            }
        }
        return BackendServer.reply(200, "Packages", data);
    }

    /** The card packages, for the operator's customers and for everyone else. */
    BackendServer.Reply creditCardPackages(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        JsonObject data = new JsonObject();
        data.add("ooredooUsers", new JsonArray());
        data.add("nonOoredooUsers", new JsonArray());
        for (JsonElement e : s.store.getAsJsonArray("creditcard_packages")) {
            boolean operator = e.getAsJsonObject().get("scenario").getAsString().equals("ooredoo");
            data.getAsJsonArray(operator ? "ooredooUsers" : "nonOoredooUsers").add(e);
        }
        return BackendServer.reply(200, "Packages", data);
    }

    /** A discount code of the package: its id, type and value; any other code is refused. */
    BackendServer.Reply validateDiscountCode(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        for (JsonElement e : s.store.getAsJsonArray("discount_codes")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("code").getAsString().equalsIgnoreCase(r.p("code"))
                    && d.getAsJsonArray("packages").contains(new JsonPrimitive(BackendServer.number(r.p("creditcard_packages_id"))))) {
                return BackendServer.reply(200, "The discount is applied", d);
            }
        }
        return BackendServer.reply(409, "This discount code is not valid");
    }

    /** Access codes are keys to free access: the stand-in holds none, so every code is refused. */
    BackendServer.Reply usePromoCode(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        return BackendServer.reply(409, "This access code is not valid");
    }

    /** The operator sends a code by SMS to its customer's number; the stand-in keeps it for verifyOtp. */
    BackendServer.Reply generateOtp(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (operatorNumber(s.store, r.p("phoneNumber")) == null) {
            return BackendServer.reply(409, "This number is not an Ooredoo number");
        }
        operatorCode(r.p("phoneNumber"));
        return BackendServer.reply(200, "The code has been sent", new JsonPrimitive(r.p("phoneNumber")));
    }

    /** A wrong code is refused; the right one reaches the operator charge, which is billing and declines (409). */
    BackendServer.Reply verifyOtp(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        return operatorCharge(r);
    }

    BackendServer.Reply operatorCharge(BackendServer.Request r) {
        String code = s.codes.get(r.p("phoneNumber"));
        if (code == null || !code.equals(r.p("otpCode"))) {
            return BackendServer.reply(400, "The code is wrong");
        }
        s.codes.remove(r.p("phoneNumber"));
        return BackendServer.reply(409, "The operator charge was declined");
    }

    /** A bundled (premier) number gets the operator's confirmation code; the app sends the body as a JSON text. */
    BackendServer.Reply validateMsisdn(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        String phone = r.params.keySet().stream().map(k -> k.replaceAll("\\D", "")).filter(k -> !k.isEmpty()).findFirst().orElse("");
        if (!s.listed("premier_numbers", phone)) {
            return BackendServer.reply(409, "This number has no bundled membership");
        }
        operatorCode(phone);
        return BackendServer.reply(200, "The code has been sent", new JsonPrimitive(s.codes.get(phone)));
    }

    /** The Vista Money payment page of a package: the payment is recorded and its page ends at the result below. */
    BackendServer.Reply paymentUrl(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (!s.store.has("subscription_payments")) {
            s.store.add("subscription_payments", new JsonArray());
        }
        JsonArray payments = s.store.getAsJsonArray("subscription_payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("id", payments.size() + 1);
        payment.add("user_id", r.user.get("id"));
        payment.addProperty("creditcard_package_id", r.p("creditcard_package_id"));
        payment.addProperty("amount", r.p("amount"));
        payment.addProperty("payment_method", r.p("payment_method"));
        payment.addProperty("status", "declined");
        payments.add(payment);
        JsonObject data = new JsonObject();
        data.addProperty("new_card_url", r.base + "vistaPay/subscription?payment_id=" + payments.size());
        return BackendServer.reply(200, "Payment page", data);
    }

    /** Where the payment page ends: billing, so the payment is declined. */
    BackendServer.Reply paymentResult(BackendServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("type", "failed");
        data.addProperty("payment_id", r.p("payment_id"));
        return BackendServer.reply(402, "The payment was declined", data);
    }

    /** Card charges (Stripe token, QPay charge): billing, so always declined. */
    BackendServer.Reply declined(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        return BackendServer.reply(402, "The card payment was declined");
    }

    /** The QPay gateway: capture and status both answer that the payment failed. */
    BackendServer.Reply qpayGateway(BackendServer.Request r) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("reason", "The payment was declined");
        return new BackendServer.Reply(200, body);
    }

    /** The user's membership: the latest subscription record, days left, savings and the unsubscribe reasons. */
    BackendServer.Reply membershipScreen(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        String phone = r.user.get("phone").getAsString();
        JsonObject record = null;
        for (JsonObject sub : s.where("subscriptions", "user_id", r.user.get("id"))) {
            record = sub;
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("phone", phone);
        subscription.addProperty("premier_user", BackendServer.flag(s.listed("premier_numbers", phone)));
        subscription.addProperty("business_user", BackendServer.flag(s.listed("business_numbers", phone)));
        subscription.addProperty("corporate_user", BackendServer.flag(s.listed("business_numbers", phone)));
        subscription.addProperty("network", s.listed("premier_numbers", phone) || s.listed("business_numbers", phone) ? "ooredoo" : "card");
        JsonObject data = new JsonObject();
        data.addProperty("package_name", "");
        if (record != null) {
            subscription.add("network", record.get("network"));
            subscription.add("start_datetime", record.get("start_datetime"));
            subscription.add("expiry_datetime", record.get("expiry_datetime"));
            long days = ChronoUnit.DAYS.between(LocalDateTime.now(), LocalDateTime.parse(record.get("expiry_datetime").getAsString(), TIME));
            subscription.addProperty("daysLeft", String.valueOf(Math.max(0, days)));
            data.add("package_name", record.get("package_name"));
        }
        data.add("subscription", subscription);
        data.addProperty("total_savings", String.valueOf(BackendServer.totalSaving(r.user, "")));
        data.addProperty("limited_access", "0");
        data.add("unsubscribed_reason_type", s.store.get("unsubscribe_reasons"));
        return BackendServer.reply(200, "Membership", data);
    }

    /** Ends the user's subscription (a bundled number leaves its list): the user is unpaid afterwards. */
    BackendServer.Reply unsubscribe(BackendServer.Request r, String phone) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (r.user.get("subscribed").getAsInt() != 1) {
            return BackendServer.reply(409, "You have no subscription");
        }
        if (!phone.isEmpty() && !phone.equals(r.user.get("phone").getAsString())) {
            return BackendServer.reply(409, "This number has no subscription of yours");
        }
        s.store.getAsJsonArray("premier_numbers").remove(new JsonPrimitive(phone));
        r.user.addProperty("subscribed", 0);
        return BackendServer.reply(200, "You have been unsubscribed");
    }

    /** Keeps why the user left. */
    BackendServer.Reply addUnsubscribedReason(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (!s.store.has("unsubscribed")) {
            s.store.add("unsubscribed", new JsonArray());
        }
        JsonObject reason = new JsonObject();
        reason.add("user_id", r.user.get("id"));
        reason.addProperty("type_id", r.p("type_id"));
        reason.addProperty("description", r.p("description"));
        s.store.getAsJsonArray("unsubscribed").add(reason);
        return BackendServer.reply(200, "Thank you for your feedback");
    }

    /** 200 for a number the operator serves, 404 otherwise. */
    BackendServer.Reply operatorNumber(BackendServer.Request r) {
        return operatorNumber(s.store, r.p("phoneNumber")) != null ? BackendServer.reply(200, "Ooredoo customer")
                : BackendServer.reply(404, "This number is not an Ooredoo number");
    }

    BackendServer.Reply kuwaitPackages(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        return BackendServer.reply(200, "Packages", s.store.get("kuwait_packages"));
    }

    /** A code for the operator's customer, under a new transaction id. */
    BackendServer.Reply kuwaitOtp(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (operatorNumber(s.store, r.p("phoneNumber")) == null) {
            return BackendServer.reply(404, "This number is not an Ooredoo number");
        }
        operatorCode(r.p("phoneNumber"));
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", String.valueOf(s.random.nextInt(1000000)));
        data.addProperty("oreedooResponse", "sent");
        return BackendServer.reply(200, "The code has been sent", data);
    }

    BackendServer.Reply kuwaitVerify(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        String code = s.codes.get(r.p("phoneNumber"));
        if (code == null || !code.equals(r.p("otpCode"))) {
            return BackendServer.reply(400, "The code is wrong");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sequenceNumber", r.p("transactionId"));
        return BackendServer.reply(200, "Verified", data);
    }

    BackendServer.Reply omanOtp(BackendServer.Request r) {
        if (r.user == null) {
            return BackendServer.unauthorized();
        }
        if (operatorNumber(s.store, r.p("phoneNumber")) == null) {
            return BackendServer.reply(404, "This number is not an Ooredoo number");
        }
        operatorCode(r.p("phoneNumber"));
        return BackendServer.reply(200, "The code has been sent");
    }
}
