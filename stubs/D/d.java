// Stand-in for firebase-common's version extractors (shrunk as D.d; their lambdas are private):
// R picks which value is read (2 target SDK, 3 min SDK, 4 device type, else installer).
package D;

public final class d {
    public final int R;

    public d(int R) {
        this.R = R;
    }
}
