/*
 * Gives each prompt answer number from 0 to 4 its name through one switch; the private constructor
 * means the class is never instantiated.
 */
package app.text;

/** Names of the prompt-for-feedback answers, as FeedbackPromptState numbers them. */
public final class JsStringBuilder {
    private JsStringBuilder() {
    }

    public static String nameOf(int answer) {
        switch (answer) {
            case 0:
                return "NONE";
            case 1:
                return "LIKE";
            case 2:
                return "NEUTRAL";
            case 3:
                return "DISLIKE";
            case 4:
                return "LATER";
            default:
                // Any other number, such as 5 or -1, throws instead of returning a name.
                throw new IllegalArgumentException("No prompt answer " + answer);
        }
    }
}
