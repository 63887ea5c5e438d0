package unnamed;

public abstract class ExclusionNotice {
    /**
     * Wraps the label in corner brackets ahead of fixed notice text.
     */
    public static String buildExclusionNotice(String label) {
        return HashUtils.concat("「", label, "」默认不碰（银行、券商、支付类）。要用就 handoff 给用户，或让用户在 设置 → 手机操控 → 应用名单 里解除。");
    }
}
