// Stand-in for the locale helper of a Google SDK's request builder; work.BackgroundTask kind 1
// only reads its shared instance.
package support;

public final class LocaleSupport {
    public static final LocaleSupport analytics = new LocaleSupport();

    private LocaleSupport() {
    }
}
