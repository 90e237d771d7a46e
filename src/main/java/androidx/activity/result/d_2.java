package androidx.activity.result;

/** Base of the rows of the tools list (Cabecera, ItemHerramienta). */
public abstract class d_2 {
    protected d_2(Object marker) {
    }
}
