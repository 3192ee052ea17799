/*
 * Immutable record of an id, a name and an update time, compared field by field, whose toString
 * hides all three behind a placeholder.
 */
package unnamed;

public final class SecretRecord {
   public final long id;
   public final String name;
   public final long updatedAt;

   /**
    * The parameter order is id, updatedAt, name, which differs from the field order.
    */
   public SecretRecord(long id, long updatedAt, String name) {
      this.id = id;
      this.name = name;
      this.updatedAt = updatedAt;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof SecretRecord)) {
         return false;
      } else {
         SecretRecord secretRecord = (SecretRecord) obj;
         if (this.id != secretRecord.id) {
            return false;
         }
         if (!this.name.equals(secretRecord.name)) {
            return false;
         } else {
            if (this.updatedAt == secretRecord.updatedAt) {
               return true;
            } else {
               return false;
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the same three fields that equals compares, starting from the id hash times 31, so
      // equal records always hash equally.
      int i = Long.hashCode(this.id) * 31;
      int combined = HashUtils.combineString(this.name, i, 31);
      return Long.hashCode(this.updatedAt) + combined;
   }

   @Override
   public final String toString() {
      return "<redacted>";
   }
}
