package unnamed;

/** The priority rule that decides which of two values set for one request key wins. */
public interface KeyMapper {
}
