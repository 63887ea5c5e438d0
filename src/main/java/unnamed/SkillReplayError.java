/*
 * Reasons a skill replay is refused. Each constant carries a fixed Chinese user-facing message
 * saying that replay did not start, and getMessage exposes it.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum SkillReplayError {
    NOT_FOUND("技能不存在，未开始回放。"),
    SUSPENDED("技能已停用，未开始回放。"),
    NO_SCRIPT("技能没有可回放脚本，未开始回放。"),
    INVALID_SCRIPT("技能脚本格式不适用，未开始回放。"),
    MISSING_PARAMETERS("技能参数不完整，未开始回放。"),
    INVALID_PARAMETERS("技能参数不正确，未开始回放。");
    
    /**
     * Lists the constants in declaration order.
     */
    private static final EnumEntries ENTRIES = new EnumEntriesImpl(values());
    private final String message;

    SkillReplayError(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
