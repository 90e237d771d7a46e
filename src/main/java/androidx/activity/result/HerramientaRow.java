package androidx.activity.result;

/** Base of the rows of the tools list (Cabecera, ItemHerramienta). */
public abstract class HerramientaRow {
    protected HerramientaRow(Object marker) {
    }
}
