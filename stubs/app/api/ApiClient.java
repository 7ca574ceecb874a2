// Stand-in for a shrunk Play services GmsClient: hands out its connected service proxy.
package app.api;

public class ApiClient {
    private final Object service;

    public ApiClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
