package unnamed;

/**
 * A builder merged by the shrinker: each user sets its own fields, which start at null, and hands
 * it to what it builds. Media metadata: name, artist, album, genre, artwork, url, explicit,
 * favorite, downloaded, trackNumber, discNumber. A settings record: name, host, user, path, mode,
 * label, enabled, secure, debug, timeoutMillis, retryCount. ML Kit's log metadata: appName,
 * appVersion, languages, enabled, modelHash, modelId, instanceId, versionCode, moduleVersion.
 */
public final class SettingsSource {
    public Object name;
    public Object artist;
    public Object album;
    public Object genre;
    public Object artwork;
    public Object url;
    public Object explicit;
    public Object favorite;
    public Object downloaded;
    public Object trackNumber;
    public Object discNumber;
    public Object host;
    public Object user;
    public Object path;
    public Object mode;
    public Object label;
    public Object enabled;
    public Object secure;
    public Object debug;
    public Object timeoutMillis;
    public Object retryCount;
    public Object appName;
    public Object appVersion;
    public Object languages;
    public Object modelHash;
    public Object modelId;
    public Object instanceId;
    public Object versionCode;
    public Object moduleVersion;
}
