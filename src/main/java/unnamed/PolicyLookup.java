package unnamed;

/** The phone policy in force now; a prompt published under one policy answers only while it lasts. */
public interface PolicyLookup {
    Object lookup();
}
