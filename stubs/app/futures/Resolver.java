// Stand-in for firebase-common's DelegatingScheduledFuture.Completer (firebase-common 20.0.0, on the
// class path, predates it): completes a scheduled future with a value or a failure.
package app.futures;

public interface Resolver {
    void set(Object value);

    void setException(Throwable failure);
}
