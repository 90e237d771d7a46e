package app.guides;

/** A tool row of the tools list, under its section's Cabecera. */
public final class ItemHerramienta extends androidx.activity.result.HerramientaRow {
    public final Herramienta herramienta;

    public ItemHerramienta(Herramienta herramienta) {
        super(null);
        this.herramienta = herramienta;
    }
}
