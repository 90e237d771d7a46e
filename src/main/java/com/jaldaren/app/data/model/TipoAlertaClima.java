/*
 * Enumerates the kinds of weather alert, pairing each constant with a Spanish display label, and
 * exposes the constants as an entries list built once from values().
 */
package com.jaldaren.app.data.model;

import kotlin.enums.EnumEntries;

import com.jaldaren.app.util.Checks;

public enum TipoAlertaClima {
    LLUVIA_INTENSA("Lluvia intensa"),
    BAJA_TEMPERATURA("Baja temperatura"),
    ALTA_TEMPERATURA("Alta temperatura"),
    VIENTOS_FUERTES("Vientos fuertes"),
    TORMENTA_ELECTRICA("Tormenta electrica"),
    CICLON("Ciclon/Huracan"),
    CAMBIO_BRUSCO("Cambio brusco de clima");

    /**
     * Built once when the class is initialised, so getEntries returns the same object on every
     * call.
     */
    private static final EnumEntries $ENTRIES = Checks.enumEntries(values());
    private final String label;
    
    TipoAlertaClima(String label) {
        this.label = label;
    }
    
    public final String getLabel() {
        return label;
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
