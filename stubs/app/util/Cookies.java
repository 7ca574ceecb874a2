// Stand-in for the shrunk library type that ServiceConfig keeps as one of its six parts; no member
// of it is used.
package app.util;

public final class Cookies {
}
