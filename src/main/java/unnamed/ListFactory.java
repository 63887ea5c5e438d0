package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlin.ranges.IntRange;

/**
 * Kotlin's list builders (listOf, arrayListOf, indices, ...) under the names the decompiled callers
 * use. A read-only list is a fixed-size view of the elements; an array list is a new ArrayList.
 */
public final class ListFactory {
    private ListFactory() {
    }

    /**
     * The elements as a list. A null array stands for one null element: that is what a
     * decompiled {@code listOf(null)} meant.
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        if (elements == null) {
            return Collections.singletonList(null);
        }
        return elements.length == 0 ? Collections.<T>emptyList() : Arrays.asList(elements);
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return listOf(elements);
    }

    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }

    @SafeVarargs
    public static <T> List<T> ofArray(T... elements) {
        return listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> listOfArray(T... elements) {
        return listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> fromArray(T... elements) {
        return listOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return elements == null ? new ArrayList<>(Collections.<T>singletonList(null))
                : new ArrayList<>(Arrays.asList(elements));
    }

    @SafeVarargs
    public static <T> ArrayList<T> mutableListOf(T... elements) {
        return arrayListOf(elements);
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <T> List<T> singleton(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> single(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> listOfSingle(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> ofSingle(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> listOfFrame(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> e(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> unmodifiable(List<? extends T> list) {
        return Collections.unmodifiableList(list);
    }

    /** The valid indices of the list, 0 to size - 1. */
    public static IntRange indices(List<?> list) {
        return new IntRange(0, list.size() - 1);
    }

    public static IntRange indicesOf(List<?> list) {
        return indices(list);
    }

    @SafeVarargs
    public static <T> List<T> create(T... elements) {
        return listOf(elements);
    }

    /** The element alone, or no element when it is null. */
    public static <T> List<T> listOfNotNull(T element) {
        return element == null ? Collections.<T>emptyList() : Collections.singletonList(element);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void indexOverflow() {
        throwIndexOverflow();
    }

    public static void overflow() {
        throwIndexOverflow();
    }

    public static void throwOverflow() {
        throwIndexOverflow();
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
