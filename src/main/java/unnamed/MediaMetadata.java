/*
 * Immutable snapshot of track metadata copied field by field from a SettingsSource.
 */
package unnamed;

public final class MediaMetadata {
    public final String title;
    public final String artist;
    public final String album;
    public final String genre;
    public final ArrayImmutableList artwork;
    public final String url;
    public final Boolean explicit;
    public final Boolean favorited;
    public final Boolean downloaded;
    public final Integer trackNumber;
    public final Integer discNumber;

    /**
     * Each value is cast from the source, so a value of the wrong type throws ClassCastException
     * while nulls pass through; source name and favorite become title and favorited.
     */
    public MediaMetadata(SettingsSource settingsSource) {
        this.title = (String) settingsSource.name;
        this.artist = (String) settingsSource.artist;
        this.album = (String) settingsSource.album;
        this.genre = (String) settingsSource.genre;
        this.artwork = (ArrayImmutableList) settingsSource.artwork;
        this.url = (String) settingsSource.url;
        this.explicit = (Boolean) settingsSource.explicit;
        this.favorited = (Boolean) settingsSource.favorite;
        this.downloaded = (Boolean) settingsSource.downloaded;
        this.trackNumber = (Integer) settingsSource.trackNumber;
        this.discNumber = (Integer) settingsSource.discNumber;
    }
}
