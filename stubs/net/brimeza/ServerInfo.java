// Stand-in for the app-store billing service: one purchase record as the store reports it.
package net.brimeza;

/**
 * A purchase the user owns. The fields keep Profile's names and types: title is the SKU,
 * summary the order id, owner the package name, updatedAt the purchase time, version the
 * purchase state, url the purchase token and active whether it renews.
 */
public class ServerInfo {
    private final String title;
    private final String summary;
    private final String owner;
    private final String region;
    private final long updatedAt;
    private final int version;
    private final String location;
    private final String language;
    private final String category;
    private final String url;
    private final boolean active;

    public ServerInfo(String title, String summary, String owner, String region, long updatedAt, int version, String location, String language, String category, String url, boolean active) {
        this.title = title;
        this.summary = summary;
        this.owner = owner;
        this.region = region;
        this.updatedAt = updatedAt;
        this.version = version;
        this.location = location;
        this.language = language;
        this.category = category;
        this.url = url;
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getVersion() {
        return version;
    }

    public String getLocation() {
        return location;
    }

    public String getLanguage() {
        return language;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }
}
