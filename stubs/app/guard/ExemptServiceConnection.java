// Stand-in for the Play services connection type that ConnectionTracker binds without tracking
// (a shrunk internal class of play-services-basement).
package app.guard;

public interface ExemptServiceConnection {
}
