// Stand-in for the shrunk Api.ApiOptions of a Play services API client.
package app.api;

public class ApiOptions {
}
