// Stand-in for Play services measurement's diagnostics component: a warning and an error channel.
package measurement;

public class Diagnostics {
    public final Logger logger = new Logger("FA");
    public final Logger errorLogger = new Logger("FA-E");
}
