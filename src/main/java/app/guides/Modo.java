package app.guides;

/** How HerramientaActivity runs a tool: the Calcular button, or a sensor / the torch. */
public enum Modo {
    CALCULAR,
    NIVEL,
    TEMP_AMBIENTE,
    SOS_FLASH
}
