/*
 * Immutable value holding one report: circuit, power flag, comment and timestamp. It has
 * field-by-field equality, a hash built from the same fields and a readable toString.
 */
package app.community;

public final class ReporteCache {
   public final String circuito;
   public final boolean conLuz;
   public final String comentario;
   public final long ts;

   /**
    * conLuz comes last here, unlike in the field order and in toString, so callers must pass the
    * arguments in this order.
    */
   public ReporteCache(String circuito, String comentario, long ts, boolean conLuz) {
      this.circuito = circuito;
      this.conLuz = conLuz;
      this.comentario = comentario;
      this.ts = ts;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReporteCache)) {
         return false;
      } else {
         ReporteCache that = (ReporteCache) other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.circuito, that.circuito)) {
            return false;
         } else if (this.conLuz != that.conLuz) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.comentario, that.comentario)) {
            return false;
         } else {
            return this.ts == that.ts;
         }
      }
   }

   @Override
   public final int hashCode() {
      // hashCode is called directly on circuito, so a null circuit throws here, while equals
      // accepts a null circuit.
      int result = this.circuito.hashCode() * 31;
      result = (result + (this.conLuz ? 1 : 0)) * 31;
      result = androidx.activity.OutlinedSteps.hashStep(this.comentario, result, 31);
      long ts = this.ts;
      // The 64-bit timestamp is folded into 32 bits by xoring its high and low halves.
      return result + (int) (ts ^ ts >>> 32);
   }

   @Override
   public final String toString() {
      return "ReporteCache(circuito=" + this.circuito + ", conLuz=" + this.conLuz + ", comentario=" + this.comentario + ", ts=" + this.ts + ")";
   }
}
