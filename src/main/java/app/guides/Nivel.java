package app.guides;

/** Level of an Alerta; HerramientaActivity paints each one in its own colour. */
public enum Nivel {
    INFO,
    BUENO,
    AVISO,
    PELIGRO
}
