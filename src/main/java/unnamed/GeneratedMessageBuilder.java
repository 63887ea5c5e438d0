/*
 * Builder that passes the given default message instance up to GeneratedMessageBase.
 */
package unnamed;

public final class GeneratedMessageBuilder extends GeneratedMessageBase {
    public GeneratedMessageBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
