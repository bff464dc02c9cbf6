package backend;

/** The backend stand-in's endpoints for Delivery and pick-up: outlets, menus, cart, orders, cards and addresses. */
final class DeliveryRoutes {

    private final BackendServer s;

    DeliveryRoutes(BackendServer s) {
        this.s = s;
    }
}
