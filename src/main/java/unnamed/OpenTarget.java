package unnamed;

/** What an open step opens: an app (AppIdentity) or a URL (UrlTarget). */
public interface OpenTarget {
}
