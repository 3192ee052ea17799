/*
 * Wraps a string config value so that equality uses the text, while toString prints a fixed
 * placeholder instead of it.
 */
package unnamed;

public final class RedactedString implements ConfigValue {
   public final String value;

   public RedactedString(String value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof RedactedString)) {
         return false;
      } else {
         RedactedString redactedString = (RedactedString) obj;
         if (AppUtils.equalsNullSafe(this.value, redactedString.value)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.value.hashCode();
   }

   @Override
   public final String toString() {
      // String concatenation and logging of this object show only the placeholder, never the
      // wrapped text.
      return "<redacted>";
   }
}
