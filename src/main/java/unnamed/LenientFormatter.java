/*
 * Builds a message by putting arguments into "%s" placeholders, and never fails because of an
 * argument's toString. A failing argument is logged and shown as a marker. Arguments beyond the
 * placeholders are appended in brackets, and placeholders beyond the arguments stay as literal
 * text.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String argString;
            if (arg == null) {
                argString = "null";
            } else {
                try {
                    argString = arg.toString();
                } catch (Exception e) {
                    String classInfo = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger logger = Logger.getLogger("com.google.common.base.Strings");
                    logger.log(Level.WARNING, "Exception during lenientFormat for " + classInfo, e);
                    String exClass = e.getClass().getName();
                    // The marker reads <ClassName@hexhash threw ExceptionClass>.
                    argString = HashUtils.builderOf("<", classInfo, " threw ").append(exClass).append(">").toString();
                }
            }
            // Writes the string back into args, which overwrites the caller's array.
            args[i] = argString;
        }
        // Capacity estimate: the template length plus 16 characters per argument.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templatePos = 0;
        int argIndex = 0;

        while (argIndex < args.length) {
            int placeholderPos = template.indexOf("%s", templatePos);
            if (placeholderPos == -1) break;
            builder.append(template, templatePos, placeholderPos);
            builder.append(args[argIndex++]);
            templatePos = placeholderPos + 2;
        }

        // Example: "a %s b" with 1 and 2 gives "a 1 b [2]"; "%s %s" with only 1 gives "1 %s".
        builder.append(template, templatePos, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex++]);
            while (argIndex < args.length) {
                builder.append(", ");
                builder.append(args[argIndex++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
