package unnamed;

public final class LevelParser {
    public static AudioListener parseLevel(String lvl) {
        Object level;
        EntryList entries = (EntryList) AudioListener.getEntries();
        entries.getClass();
        GatedPinnedIterable filter = new GatedPinnedIterable(entries);
        while (true) {
            if (!filter.hasNext()) {
                level = null;
                break;
            }
            level = filter.next();
            if (StringUtils.equalsNullable(((AudioListener) level).name(), lvl)) {
                break;
            }
        }
        AudioListener found = (AudioListener) level;
        if (found != null) {
            return found;
        }
        return AudioListener.NORMAL;
    }
}
