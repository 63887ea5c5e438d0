package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Array operations as Kotlin's collections library has them. */
public final class ArrayOps {
    private ArrayOps() {
    }

    /** The array's elements as a new list sorted by the comparator; the array is left as it is. */
    public static List sortedWith(Object[] array, Comparator comparator) {
        ArrayList list = new ArrayList(Arrays.asList(array));
        list.sort(comparator);
        return list;
    }

    // Kotlin's array functions (ArraysKt) under the names the decompiled callers use.

    public static List asList(Object... elements) {
        return ListFactory.listOf(elements);
    }

    public static List listOf(Object... elements) {
        return ListFactory.listOf(elements);
    }

    public static List toStringList(Object... elements) {
        return ListFactory.listOf(elements);
    }

    public static List toList(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    public static List singletonList(Object element) {
        return java.util.Collections.singletonList(element);
    }

    /** The elements that are not null, in order. */
    public static List listOfNotNull(Object... elements) {
        ArrayList list = new ArrayList();
        for (Object element : elements) {
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }

    public static java.util.Set toSet(Object[] elements) {
        return new java.util.LinkedHashSet(Arrays.asList(elements));
    }

    public static java.util.Set setOf(Object... elements) {
        return toSet(elements);
    }

    public static java.util.Set setOfAll(Object... elements) {
        return toSet(elements);
    }

    public static java.util.Set setOfArray(Object... elements) {
        return toSet(elements);
    }

    public static java.util.Set u(Object... elements) {
        return toSet(elements);
    }

    public static boolean contains(int element, int[] array) {
        for (int value : array) {
            if (value == element) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(Object element, Object[] array) {
        for (Object value : array) {
            if (java.util.Objects.equals(value, element)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(char[] array, char element) {
        for (char value : array) {
            if (value == element) {
                return true;
            }
        }
        return false;
    }

    /** The two arrays' bytes, one after the other, in a new array. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static Object[] copyOfRange(Object[] array, int fromIndex, int toIndex) {
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    /** Copies source[startIndex, endIndex) into destination at destinationOffset; returns destination. */
    public static Object[] copyInto(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    public static Object[] copyObjects(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        return copyInto(destinationOffset, startIndex, endIndex, source, destination);
    }

    public static int[] copyInts(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    /**
     * Copies source[0, endIndex) into destination at destinationOffset; the third int is the
     * compiler's mask of defaulted parameters (the start index).
     */
    public static Object[] copyObjectsFrom(int destinationOffset, int endIndex, int defaultsMask, Object[] source, Object[] destination) {
        return copyInto(destinationOffset, 0, endIndex, source, destination);
    }

    public static void sortWith(Object[] array, Comparator comparator) {
        if (array.length > 1) {
            Arrays.sort(array, comparator);
        }
    }

    /** The array's bytes joined by the separator, each through transform when given. */
    public static String joinToString(byte[] bytes, CharSequence separator, Object transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(transform == null ? Byte.valueOf(bytes[i]) : ((kotlin.jvm.functions.Function1) transform).invoke(Byte.valueOf(bytes[i])));
        }
        return sb.toString();
    }

    public static String join(byte[] bytes, CharSequence separator, Object transform, int defaultsMask) {
        return joinToString(bytes, separator, transform, defaultsMask);
    }

    public static String encodeBytes(byte[] bytes, CharSequence separator, Object transform, int defaultsMask) {
        return joinToString(bytes, separator, transform, defaultsMask);
    }

    /** Each element of the array with the list's element at the same index, as pairs. */
    public static List zip(int[] array, List other) {
        int size = Math.min(array.length, other.size());
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(new kotlin.Pair(Integer.valueOf(array[i]), other.get(i)));
        }
        return list;
    }

    public static Object getOrNull(int index, List list) {
        return CollectionUtils.getOrNull(index, list);
    }

    /** Removes every element the predicate accepts; whether any was removed. */
    public static boolean removeWhere(List list, kotlin.jvm.functions.Function1 predicate) {
        return list.removeIf(element -> ((Boolean) predicate.invoke(element)).booleanValue());
    }
}
