/*
 * Captures a builder's value and flag at construction; reassigning the builder's fields afterwards
 * leaves this pair unchanged.
 */
package unnamed;

public final class ResultPair {
    public final ResultValue value;
    public final Boolean flag;

    public ResultPair(ResultBuilder resultBuilder) {
        this.value = resultBuilder.value;
        this.flag = resultBuilder.flag;
    }
}
