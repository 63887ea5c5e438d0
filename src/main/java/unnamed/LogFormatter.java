/*
 * Builds a log line of the form "[Name] message", where Name is the owner itself when it is a
 * String, otherwise the last dot-separated part of a class name.
 */
package unnamed;

public abstract class LogFormatter {
    public static final String formatMessage(Object owner, String message) {
        String simpleName;
        if (owner instanceof String) {
            simpleName = (String) owner;
        } else {
            String name = owner.getClass().getName();
            // A Class argument uses its own name rather than java.lang.Class, so
            // com.example.Foo.class gives "[Foo] ".
            String[] parts = (owner instanceof Class ? ((Class<?>) owner).getName() : name).split("\\.");
            int length = parts.length;
            if (length == 0) {
                simpleName = "";
            } else {
                simpleName = parts[length - 1];
            }
        }
        return Failures.concat("[", simpleName, "] ", message);
    }
}
