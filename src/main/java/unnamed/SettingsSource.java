package unnamed;

/**
 * A builder merged by the shrinker: each user sets its own fields, which start at null, and hands
 * it to what it builds. Media metadata: name, artist, album, genre, artwork, url, explicit,
 * favorite, downloaded, trackNumber, discNumber.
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
}
