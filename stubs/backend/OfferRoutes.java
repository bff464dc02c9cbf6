package backend;

/** The backend stand-in's endpoints for Offers: detail, redemption by the merchant's PIN, merchant page, search. */
final class OfferRoutes {

    private final BackendServer s;

    OfferRoutes(BackendServer s) {
        this.s = s;
    }
}
