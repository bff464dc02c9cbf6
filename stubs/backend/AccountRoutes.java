package backend;

/** The backend stand-in's endpoints for Account and profile, sign out, ratings, help, contact us and the chat bot. */
final class AccountRoutes {

    private final BackendServer s;

    AccountRoutes(BackendServer s) {
        this.s = s;
    }
}
