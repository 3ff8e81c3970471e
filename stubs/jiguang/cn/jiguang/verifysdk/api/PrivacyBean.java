/* Stand-in for the JVerification one-tap login SDK (not served, and a carrier login cannot run here). */
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public final String name;
    public final String url;
    public final String separator;
    public final String title;

    public PrivacyBean(String name, String url, String separator, String title) {
        this.name = name;
        this.url = url;
        this.separator = separator;
        this.title = title;
    }
}
