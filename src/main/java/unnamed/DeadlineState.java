/*
 * A StateRecord that carries a single mutable timestamp value.
 */
package unnamed;

public final class DeadlineState extends StateRecord {
   public long timestamp;
}
