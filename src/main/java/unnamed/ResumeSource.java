package unnamed;

/**
 * What a suspended call waits on.
 */
public interface ResumeSource {
}
