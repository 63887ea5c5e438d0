/*
 * Lists the reasons why compiling an execution record into a plan or skill script can fail. Each
 * constant holds a fixed Chinese message describing the reason to the user.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompileFailureReason {
    INELIGIBLE_TRACE("这次任务的执行记录不满足编译条件。"),
    UNSUCCESSFUL_RUN("计划没有完整成功，未生成技能脚本。"),
    UNKNOWN_STEP("执行结果与原计划步骤不对应。"),
    SKIPPED_STEP("计划含未执行的可选步骤，不能从此次执行学习。"),
    INCOMPATIBLE_SCREEN("执行记录与计划的屏幕不一致，不能编为一个计划。"),
    MISSING_OBSERVATION("缺少实际成立的后置条件。"),
    MISSING_RESOLUTION("缺少执行时可复用的字面定位结果。"),
    EMPTY_SELECTOR("去除输入残留后，选择器没有可用的字面属性。"),
    AMBIGUOUS_PARAMETER("相同输入值对应多个参数，无法确定字面属性应引用哪一个。"),
    PRIVATE_LITERAL("后置条件包含无法参数化的输入片段。"),
    LIMIT("执行记录超过技能学习的保留上限。"),
    INVALID_INPUT("编译输入或生成的计划格式无效。");

    /**
     * Built from values(), so the entries follow declaration order.
     */
    private static final EnumEntries<CompileFailureReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String message;

    CompileFailureReason(String str) {
        this.message = str;
    }

}
