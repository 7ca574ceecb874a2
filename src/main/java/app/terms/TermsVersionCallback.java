package app.terms;

/**
 * Gets the current terms-of-service version, or null when it could not be read.
 */
public interface TermsVersionCallback {

    void onTermsVersionFetched(String version);

}
