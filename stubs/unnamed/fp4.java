package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure). c45,
 * SkillMessage and other message classes extend the same name as their message base; its members
 * are not written here (none of them is built yet).
 */
public class fp4 {
}
