/*
 * Abstract message base that gives each instance the shared empty unknown-field set.
 */
package unnamed;

public abstract class BaseMessage extends GeneratedMessageLite {
   protected FieldSet unknownFields;

   public BaseMessage() {
      FieldSet empty = FieldSet.DEFAULT_INSTANCE;
      this.unknownFields = empty;
   }
}
