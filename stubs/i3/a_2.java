// Stand-in for firebase-common's LibraryVersion (shrunk as i3.a_2; the real class is package-private):
// a library name and its version.
package i3;

public final class a_2 {
    public final String name;
    public final String version;

    public a_2(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
