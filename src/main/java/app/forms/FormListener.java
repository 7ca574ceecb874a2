package app.forms;

/**
 * The calls an embedded document's page script makes into its host (the script interface).
 */
public interface FormListener {
    void ready();

    void domReady();

    void setSceneTitle(String title);

    void resetSceneTitle();

    void configureBars(String json);

    void close();

    void markDocumentAsComplete(String jsonString);

    void setComplete();

    void setIncomplete();

    void promptForLogin();

    void receiveFormJsonString(String jsonData);

    void setPreferredLocation(String identifier);

    void scanQRCode(String callbackName);

    void print();

    void preview();

    void submit();

    void email();
}
