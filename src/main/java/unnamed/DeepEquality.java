/*
 * Compares and hashes values by content rather than identity, descending into primitive and object
 * arrays, lists and maps. deepEquals and deepHashCode follow the same rules, so values that
 * compare equal also hash alike. Doubles and floats, whether boxed or in arrays, go through
 * doubleEquals and floatEquals. Under those two, -0.0 equals 0.0 and NaN equals NaN, unlike the ==
 * operator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class DeepEquality {
   public static boolean deepEquals(Object a, Object b) {
      if (a == b) {
         return true;
      } else if (a != null && b != null) {
         // Byte, int and long arrays are compared element by element through Arrays.equals.
         if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
         } else if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[])a, (int[])b);
         } else if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[])a, (long[])b);
         } else if (a instanceof double[] && b instanceof double[] && ((double[])a).length == ((double[])b).length) {
            double[] first = (double[])a;
            double[] second = (double[])b;
            int length = first.length;

            for(int i = 0; i < length; ++i) {
               if (!doubleEquals(first[i], second[i])) {
                  return false;
               }
            }

            return true;
         } else if (a instanceof float[] && b instanceof float[] && ((float[])a).length == ((float[])b).length) {
            float[] first = (float[])a;
            float[] second = (float[])b;
            int length = first.length;

            for(int i = 0; i < length; ++i) {
               if (!floatEquals(first[i], second[i])) {
                  return false;
               }
            }

            return true;
         } else if (!(a instanceof Object[]) || !(b instanceof Object[]) || ((Object[])a).length != ((Object[])b).length) {
            Iterator itb;
            if (a instanceof List && b instanceof List) {
               int sz = ((List)a).size();
               // Sizes are checked first, so the pairwise walk below can stop as soon as either
               // iterator runs out.
               if (sz != ((List)b).size()) {
                  return false;
               } else {
                  Iterator ita = ((List)a).iterator();
                  itb = ((List)b).iterator();

                  while(true) {
                     if (ita.hasNext() && itb.hasNext()) {
                        Object element = ita.next();
                        if (deepEquals(element, itb.next())) {
                           continue;
                        }

                        return false;
                     }

                     return true;
                  }
               }
            } else if (a instanceof Map && b instanceof Map) {
               int sz = ((Map)a).size();
               if (sz != ((Map)b).size()) {
                  return false;
               } else {
                  Iterator entries = ((Map)a).entrySet().iterator();

                  // Keys are matched by deepEquals instead of a hash lookup, so array keys compare by content
                  while(true) {
                     Map.Entry entry;
                     Map.Entry other;
                     do {
                        if (!entries.hasNext()) {
                           return true;
                        }

                        entry = (Map.Entry)entries.next();
                        Object key = entry.getKey();
                        // Each key of a rescans every entry of b, so the cost grows with the
                        // product of the two sizes. The first b entry with a deep-equal key
                        // decides the match, and a differing value there returns false at once.
                        itb = ((Map)b).entrySet().iterator();

                        do {
                           if (!itb.hasNext()) {
                              return false;
                           }

                           other = (Map.Entry)itb.next();
                        } while(!deepEquals(key, other.getKey()));
                     } while(deepEquals(entry.getValue(), other.getValue()));

                     return false;
                  }
               }
            } else if (a instanceof Double && b instanceof Double) {
               // Boxed doubles and floats use the lenient comparisons. Other values, including a
               // Double against a Float, fall back to equals.
               return doubleEquals(((Number)a).doubleValue(), ((Number)b).doubleValue());
            } else if (a instanceof Float && b instanceof Float) {
               return floatEquals(((Number)a).floatValue(), ((Number)b).floatValue());
            } else {
               return a.equals(b);
            }
         } else {
            Object[] first = (Object[])a;
            Object[] second = (Object[])b;
            int length = first.length;

            for(int i = 0; i < length; ++i) {
               if (!deepEquals(first[i], second[i])) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   public static int deepHashCode(Object arg) {
      if (arg == null) {
         return 0;
      } else if (arg instanceof byte[]) {
         byte[] a = (byte[])arg;
         // Hashes byte, int and long arrays by content, matching the Arrays.equals checks above.
         return Arrays.hashCode(a);
      } else if (arg instanceof int[]) {
         int[] a = (int[])arg;
         return Arrays.hashCode(a);
      } else if (arg instanceof long[]) {
         long[] a = (long[])arg;
         return Arrays.hashCode(a);
      } else {
         int result;
         if (arg instanceof double[]) {
            result = 1;
            double[] array = (double[])arg;
            int length = array.length;

            for(int i = 0; i < length; ++i) {
               double dval = array[i];
               // -0.0 hashes like 0.0, in line with doubleEquals
               if (dval == 0.0) {
                  dval = 0.0;
               }

               // doubleToLongBits maps every NaN to one bit pattern, so all NaNs hash alike, as
               // doubleEquals requires.
               long bits = Double.doubleToLongBits(dval);
               result = 31 * result + (int)(bits ^ bits >>> 32);
            }

            return result;
         } else if (arg instanceof float[]) {
            result = 1;
            float[] array = (float[])arg;
            int length = array.length;

            for(int i = 0; i < length; ++i) {
               float fval = array[i];
               // -0.0 hashes like 0.0, in line with floatEquals
               if (fval == 0.0F) {
                  fval = 0.0F;
               }

               result = 31 * result + Float.floatToIntBits(fval);
            }

            return result;
         } else if (arg instanceof Object[]) {
            result = 1;
            Object[] array = (Object[])arg;
            int length = array.length;

            for(int i = 0; i < length; ++i) {
               Object it = array[i];
               // Uses the 31 * result + h pattern, so order matters. For example, [a, b] and [b,
               // a] usually hash differently, just as they compare unequal.
               result = 31 * result + (it == null ? 0 : deepHashCode(it));
            }

            return result;
         } else if (arg instanceof List) {
            result = 1;

            Object it;
            for(Iterator iterator = ((List)arg).iterator(); iterator.hasNext(); result = 31 * result + (it == null ? 0 : deepHashCode(it))) {
               it = iterator.next();
            }

            return result;
         } else if (!(arg instanceof Map)) {
            if (arg instanceof Double) {
               double dval = ((Number)arg).doubleValue();
               // Boxed -0.0 is mapped to 0.0 before hashing, so Double(-0.0) and Double(0.0) share
               // a hash.
               long bits = Double.doubleToLongBits(dval != 0.0 ? dval : 0.0);
               return (int)(bits ^ bits >>> 32);
            } else if (arg instanceof Float) {
               float fval = ((Number)arg).floatValue();
               return Float.floatToIntBits(fval != 0.0F ? fval : 0.0F);
            } else {
               return arg.hashCode();
            }
         } else {
            result = 0;

            Map.Entry entry;
            // Each entry adds (31 * key hash) XOR value hash, since * binds tighter than ^.
            // Summing these makes the result independent of iteration order, so equal maps built
            // in different orders hash the same.
            for(Iterator entries = ((Map)arg).entrySet().iterator(); entries.hasNext(); result += 31 * deepHashCode(entry.getKey()) ^ deepHashCode(entry.getValue())) {
               entry = (Map.Entry)entries.next();
            }

            return result;
         }
      }
   }

   public static boolean doubleEquals(double a, double b) {
      // Both sides are normalised to 0.0 before == is applied, and a separate NaN test covers what
      // == rejects. For example, (-0.0, 0.0) and (NaN, NaN) are both true.
      return (a == 0.0 ? 0.0 : a) == (b == 0.0 ? 0.0 : b) || Double.isNaN(a) && Double.isNaN(b);
   }

   public static boolean floatEquals(float a, float b) {
      return (a == 0.0F ? 0.0F : a) == (b == 0.0F ? 0.0F : b) || Float.isNaN(a) && Float.isNaN(b);
   }
}
