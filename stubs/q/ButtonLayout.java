// Stand-in for the shrunk library builder (q.ButtonLayout) that ServiceConfig is built from: six
// parts, each read once by the config.
package q;

public final class ButtonLayout {
    public Object settings;
    public Object session;
    public Object cookies;
    public Object cache;
    public Object headers;
    public Object options;
}
