// Stand-in for the parameters a Google SDK adds to a request before it is submitted.
package requests;

public class Params {
    public String appId;
    public String appVersion;
    public LocaleSet locales;
    public Boolean enabled;
    public String region;
    public String tag;
    public String deviceModel;
    public int maxCount;
    public Object extra;
}
