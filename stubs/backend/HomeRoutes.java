package backend;

/** The backend stand-in's endpoints for Home and discovery: category pages, outlet listings, areas, locations, brands, search tags. */
final class HomeRoutes {

    private final BackendServer s;

    HomeRoutes(BackendServer s) {
        this.s = s;
    }
}
