// Stand-in for the request details of a Google SDK request: the language asked for, if any.
package requests;

public class Details {
    public String language;
}
