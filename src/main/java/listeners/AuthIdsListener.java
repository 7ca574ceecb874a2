package listeners;

/**
 * Gets the entitlement auth ids the server returned for the signed-in user.
 */
public interface AuthIdsListener {

    void onIdentifiersReceived(String[] identifiers);
}
