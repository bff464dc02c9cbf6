package backend;

/** The backend stand-in's endpoints for Gifts, savings history, wallet and notifications. */
final class GiftRoutes {

    private final BackendServer s;

    GiftRoutes(BackendServer s) {
        this.s = s;
    }
}
