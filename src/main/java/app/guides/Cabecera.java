/*
 * List-row model for a section header that holds only a title. The superclass receives a null
 * argument, and equality and hashing depend on the title alone.
 */
package app.guides;

import kotlin.jvm.internal.Intrinsics;

public final class Cabecera extends androidx.activity.result.HerramientaRow {
    public final String titulo;

    public Cabecera(String titulo) {
        super(null);
        Intrinsics.checkNotNullParameter(titulo, "titulo");
        this.titulo = titulo;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Cabecera) && Intrinsics.areEqual(this.titulo, ((Cabecera) obj).titulo);
        }
        return true;
    }

    public int hashCode() {
        return this.titulo.hashCode();
    }

    /**
     * The text is built from the prefix "Header(titulo=", then the title, then a closing
     * parenthesis.
     */
    public String toString() {
        return androidx.activity.OutlinedSteps.finish(new StringBuilder("Header(titulo="), this.titulo, ")");
    }
}
