package unnamed;

/** The localization channel's state: the resolver that answers string lookups, once set. */
public final class LocalizationState {
    public volatile LocaleResolver resolver;
}
