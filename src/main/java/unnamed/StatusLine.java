/*
 * Value type with field-wise equality and hashing over the text and both flags, and a readable
 * form.
 */
package unnamed;

/**
 * A status line: its text and two flags, {@code waived} and {@code acting}.
 */
public final class StatusLine {
   public final String text;
   public final boolean waived;
   public final boolean acting;

   public StatusLine(String text, boolean waived, boolean acting) {
      this.text = text;
      this.waived = waived;
      this.acting = acting;
   }

   @Override
   public String toString() {
      // Both flags are printed; acting goes through Failures.appendBoolean, which also receives
      // the closing parenthesis.
      return Failures.appendBoolean(new StringBuilder("StatusLine(text=").append(this.text).append(", waived=").append(this.waived).append(", acting="),
              this.acting, ")");
   }

   @Override
   public int hashCode() {
      // text is dereferenced here, so hashing needs it non-null even though equals compares it
      // through Equality.equal.
      int result = Failures.hashBoolean(this.text.hashCode() * 31, 31, this.waived);
      return Boolean.hashCode(this.acting) + result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StatusLine)) {
         return false;
      } else {
         StatusLine line = (StatusLine)other;
         // Fields are compared in declaration order, and the first difference returns false.
         if (!Equality.equal(this.text, line.text)) {
            return false;
         } else if (this.waived != line.waived) {
            return false;
         } else {
            return this.acting == line.acting;
         }
      }
   }
}
