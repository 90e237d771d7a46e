package app.guides;

/** Kind of input of a CampoVista; VOLT fields come from the voltage selector, not a text box. */
public enum TipoCampo {
    NUMERO,
    SELECCION,
    TEXTO,
    VOLT
}
