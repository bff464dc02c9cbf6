package backend;

/** The backend stand-in's endpoints for Subscriptions: eligibility, packages, codes, membership and unsubscribe; card, QPay, Vista Money and operator charges are billing and answer unpaid. */
final class SubscriptionRoutes {

    private final BackendServer s;

    SubscriptionRoutes(BackendServer s) {
        this.s = s;
    }
}
