/*
 * Holds one parsed message as a value whose fields are all final: its text, timestamp and id, ten
 * boolean flags, circuit collections, and many int and string figures named with the sen, termica
 * and deficit prefixes. The main constructor stores all 45 arguments after rejecting null for the
 * checked reference ones. A second constructor fills unset arguments with defaults chosen by two
 * bitmasks, and copyWith$default copies a message with new termica values. equals, hashCode and
 * toString each walk every field in declaration order, so a new field must be added to the
 * constructors, the copy and all three.
 */
package app.scraper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class ScrapedMessage {
    /**
     * The main constructor does not null-check this field, unlike every other reference field;
     * copyWith$default does reject a source message whose text is null.
     */
    public final String text;
    public final long timestamp;
    /**
     * Must not be null; the check in the main constructor throws before any field is assigned.
     */
    public final String messageId;
    /**
     * The ten flags from here to esConServicio are independent booleans, and nothing in this class
     * stops several of them being true at once. In the masked constructor they take mask bits 3 to
     * 12 and fall back to false.
     */
    public final boolean esApagon;
    public final boolean esRestablecido;
    public final boolean esAveria;
    public final boolean esTrabajoOperativo;
    public final boolean esDAF;
    public final boolean esViaLibre;
    public final boolean esAfectacionDeficit;
    public final boolean esSEN;
    public final boolean esEstadoTermica;
    public final boolean esConServicio;
    /**
     * The constructor takes a raw List, so the Pair element type is not checked when the list is
     * stored.
     */
    public final List<Pair<String, String>> circuitos;
    /**
     * The main constructor takes any Map, but the masked constructor accepts only a LinkedHashMap,
     * or substitutes MapsKt.emptyMap() under mask bit 14 (16384). equals compares it as a map, so
     * entry order does not affect equality.
     */
    public final Map<String, String> circuitosMunicipios;
    /**
     * Under mask bit 15 (32768) the masked constructor replaces this with an empty list.
     */
    public final List<String> circuitosConServicio;
    /**
     * The int figures from here to senDemandaMW take mask bits 16 to 25, except senTiempo at bit
     * 19. The masked constructor writes 0 for an unset one, so a stored 0 looks the same as a
     * figure that was never given.
     */
    public final int senDisponibilidadMW;
    public final int senAfectacionMW;
    /**
     * This field has no getter in this class, so callers read the public field directly.
     */
    public final int senCircuitosAfectados;
    /**
     * Must not be null. The masked constructor defaults it to "" under bit 19 (524288), and it has
     * no getter here.
     */
    public final String senTiempo;
    public final int senAfectacionPronosticadaMediodiaMW;
    public final int senAfectacionPronosticadaPicoMW;
    /**
     * This and the next two ints default to 0 under mask bits 22, 23 and 24 (4194304, 8388608,
     * 16777216).
     */
    public final int senProduccionSolarMWh;
    public final int senPotenciaMaximaSolarMW;
    public final int senLimitacionesTermicasMW;
    public final int senDemandaMW;
    /**
     * The two unit lists default to empty lists under mask bits 26 and 27. equals compares them
     * element by element and in order.
     */
    public final List<String> senUnidadesAveriadas;
    public final List<String> senUnidadesMantenimiento;
    /**
     * Must not be null, and it defaults to "" under mask bit 28 (268435456). The int after it is
     * bit 29.
     */
    public final String senPronosticoEntrada;
    public final int senPronosticoEntradaMWh;
    /**
     * The masked constructor defaults this field under mask bit 30 (1073741824).
     */
    public final int senDisponibilidadPronosticadaPicoMW;
    public final int senDemandaPronosticadaPicoMW;
    /**
     * This is the first argument controlled by mask2, at bit 0 (value 1). It has no getter in this
     * class.
     */
    public final int senDeficitPronosticadoPicoMW;
    /**
     * Must not be null, and it defaults to "" under mask2 bit 1 (value 2).
     */
    public final String senTextoNota;
    /**
     * The count and the name list after it default under mask2 bits 2 and 3 (values 4 and 8).
     */
    public final int senCentralesDistFueraServicio;
    public final List<String> senNombresCentralesDist;
    /**
     * copyWith$default is the only method here that gives an existing message new values for the
     * five termica fields; it keeps every other field.
     */
    public final String termicaNombre;
    public final boolean termicaEnLinea;
    public final String termicaUnidad;
    /**
     * This field has no getter in this class; read the public field.
     */
    public final String termicaRazon;
    public final boolean termicaEsMantenimiento;
    /**
     * mask2 bits 9, 10 and 11 (512, 1024, 2048) default this field, circuitosAfectadosDeficit and
     * textoAfectacionDeficit, to 0, 0 and "".
     */
    public final int afectacionDeficitMW;
    public final int circuitosAfectadosDeficit;
    public final String textoAfectacionDeficit;
    /**
     * Last field in every ordering. hashCode adds its hash at the end without a further multiply
     * by 31.
     */
    public final String senImageUrl;

    /**
     * Checks the 15 reference arguments other than text for null, then stores every argument as
     * given. The lists and map are kept as the caller's own objects and are not copied.
     */
    public ScrapedMessage(String text, long timestamp, String messageId, boolean esApagon, boolean esRestablecido, boolean esAveria, boolean esTrabajoOperativo, boolean esDAF, boolean esViaLibre, boolean esAfectacionDeficit, boolean esSEN, boolean esEstadoTermica, boolean esConServicio, List circuitos, Map circuitosMunicipios, List circuitosConServicio, int senDisponibilidadMW, int senAfectacionMW, int senCircuitosAfectados, String senTiempo, int senAfectacionPronosticadaMediodiaMW, int senAfectacionPronosticadaPicoMW, int senProduccionSolarMWh, int senPotenciaMaximaSolarMW, int senLimitacionesTermicasMW, int senDemandaMW, List senUnidadesAveriadas, List senUnidadesMantenimiento, String senPronosticoEntrada, int senPronosticoEntradaMWh, int senDisponibilidadPronosticadaPicoMW, int senDemandaPronosticadaPicoMW, int senDeficitPronosticadoPicoMW, String senTextoNota, int senCentralesDistFueraServicio, List senNombresCentralesDist, String termicaNombre, boolean termicaEnLinea, String termicaUnidad, String termicaRazon, boolean termicaEsMantenimiento, int afectacionDeficitMW, int circuitosAfectadosDeficit, String textoAfectacionDeficit, String senImageUrl) {
        // All checks run before any assignment, so a single null argument aborts the whole
        // construction.
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(circuitos, "circuitos");
        Intrinsics.checkNotNullParameter(circuitosMunicipios, "circuitosMunicipios");
        Intrinsics.checkNotNullParameter(circuitosConServicio, "circuitosConServicio");
        Intrinsics.checkNotNullParameter(senTiempo, "senTiempo");
        Intrinsics.checkNotNullParameter(senUnidadesAveriadas, "senUnidadesAveriadas");
        Intrinsics.checkNotNullParameter(senUnidadesMantenimiento, "senUnidadesMantenimiento");
        Intrinsics.checkNotNullParameter(senPronosticoEntrada, "senPronosticoEntrada");
        Intrinsics.checkNotNullParameter(senTextoNota, "senTextoNota");
        Intrinsics.checkNotNullParameter(senNombresCentralesDist, "senNombresCentralesDist");
        Intrinsics.checkNotNullParameter(termicaNombre, "termicaNombre");
        Intrinsics.checkNotNullParameter(termicaUnidad, "termicaUnidad");
        Intrinsics.checkNotNullParameter(termicaRazon, "termicaRazon");
        Intrinsics.checkNotNullParameter(textoAfectacionDeficit, "textoAfectacionDeficit");
        Intrinsics.checkNotNullParameter(senImageUrl, "senImageUrl");
        // Because the caller's references are kept, a later change to a passed list or map shows
        // through the getters and changes the results of equals and hashCode.
        this.text = text;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.esApagon = esApagon;
        this.esRestablecido = esRestablecido;
        this.esAveria = esAveria;
        this.esTrabajoOperativo = esTrabajoOperativo;
        this.esDAF = esDAF;
        this.esViaLibre = esViaLibre;
        this.esAfectacionDeficit = esAfectacionDeficit;
        this.esSEN = esSEN;
        this.esEstadoTermica = esEstadoTermica;
        this.esConServicio = esConServicio;
        this.circuitos = circuitos;
        this.circuitosMunicipios = circuitosMunicipios;
        this.circuitosConServicio = circuitosConServicio;
        this.senDisponibilidadMW = senDisponibilidadMW;
        this.senAfectacionMW = senAfectacionMW;
        this.senCircuitosAfectados = senCircuitosAfectados;
        this.senTiempo = senTiempo;
        this.senAfectacionPronosticadaMediodiaMW = senAfectacionPronosticadaMediodiaMW;
        this.senAfectacionPronosticadaPicoMW = senAfectacionPronosticadaPicoMW;
        this.senProduccionSolarMWh = senProduccionSolarMWh;
        this.senPotenciaMaximaSolarMW = senPotenciaMaximaSolarMW;
        this.senLimitacionesTermicasMW = senLimitacionesTermicasMW;
        this.senDemandaMW = senDemandaMW;
        this.senUnidadesAveriadas = senUnidadesAveriadas;
        this.senUnidadesMantenimiento = senUnidadesMantenimiento;
        this.senPronosticoEntrada = senPronosticoEntrada;
        this.senPronosticoEntradaMWh = senPronosticoEntradaMWh;
        this.senDisponibilidadPronosticadaPicoMW = senDisponibilidadPronosticadaPicoMW;
        this.senDemandaPronosticadaPicoMW = senDemandaPronosticadaPicoMW;
        this.senDeficitPronosticadoPicoMW = senDeficitPronosticadoPicoMW;
        this.senTextoNota = senTextoNota;
        this.senCentralesDistFueraServicio = senCentralesDistFueraServicio;
        this.senNombresCentralesDist = senNombresCentralesDist;
        this.termicaNombre = termicaNombre;
        this.termicaEnLinea = termicaEnLinea;
        this.termicaUnidad = termicaUnidad;
        this.termicaRazon = termicaRazon;
        this.termicaEsMantenimiento = termicaEsMantenimiento;
        this.afectacionDeficitMW = afectacionDeficitMW;
        this.circuitosAfectadosDeficit = circuitosAfectadosDeficit;
        this.textoAfectacionDeficit = textoAfectacionDeficit;
        this.senImageUrl = senImageUrl;
    }

    // Each set bit in mask and mask2 replaces the matching argument with its default value.
    public ScrapedMessage(String text, long timestamp, String messageId, boolean esApagon, boolean esRestablecido, boolean esAveria, boolean esTrabajoOperativo, boolean esDAF, boolean esViaLibre, boolean esAfectacionDeficit, boolean esSEN, boolean esEstadoTermica, boolean esConServicio, List circuitos, LinkedHashMap circuitosMunicipios, List circuitosConServicio, int senDisponibilidadMW, int senAfectacionMW, int senCircuitosAfectados, String senTiempo, int senAfectacionPronosticadaMediodiaMW, int senAfectacionPronosticadaPicoMW, int senProduccionSolarMWh, int senPotenciaMaximaSolarMW, int senLimitacionesTermicasMW, int senDemandaMW, List senUnidadesAveriadas, List senUnidadesMantenimiento, String senPronosticoEntrada, int senPronosticoEntradaMWh, int senDisponibilidadPronosticadaPicoMW, int senDemandaPronosticadaPicoMW, int senDeficitPronosticadoPicoMW, String senTextoNota, int senCentralesDistFueraServicio, List senNombresCentralesDist, int afectacionDeficitMW, int circuitosAfectadosDeficit, String textoAfectacionDeficit, String senImageUrl, int mask, int mask2) {
        // Bit k of mask stands for argument k of the main constructor, counted from 0 at text, and
        // bit k of mask2 stands for argument 32 + k. For example, 8 = 2^3 is esApagon, 8192 = 2^13
        // is circuitos, Integer.MIN_VALUE is bit 31 (senDemandaPronosticadaPicoMW), and mask2 4096
        // = 2^12 is argument 44, senImageUrl. Bits 0 to 2 of mask are never read, so text,
        // timestamp and messageId are always used as given. Booleans fall back to false, ints to
        // 0, strings to "", lists to CollectionsKt.emptyList() and circuitosMunicipios to MapsKt.emptyMap(). This constructor
        // takes no termica arguments. termicaEnLinea and termicaEsMantenimiento are always false
        // and termicaNombre, termicaUnidad and termicaRazon always "", so mask2 bits 16, 32, 64,
        // 128 and 256 have no effect.
        this(text, timestamp, messageId, (mask & 8) != 0 ? false : esApagon, (mask & 16) != 0 ? false : esRestablecido, (mask & 32) != 0 ? false : esAveria, (mask & 64) != 0 ? false : esTrabajoOperativo, (mask & 128) != 0 ? false : esDAF, (mask & 256) != 0 ? false : esViaLibre, (mask & 512) != 0 ? false : esAfectacionDeficit, (mask & 1024) != 0 ? false : esSEN, (mask & 2048) != 0 ? false : esEstadoTermica, (mask & 4096) != 0 ? false : esConServicio, (mask & 8192) != 0 ? CollectionsKt.emptyList() : circuitos, (mask & 16384) != 0 ? MapsKt.emptyMap() : circuitosMunicipios, (mask & 32768) != 0 ? CollectionsKt.emptyList() : circuitosConServicio, (mask & 65536) != 0 ? 0 : senDisponibilidadMW, (mask & 131072) != 0 ? 0 : senAfectacionMW, (mask & 262144) != 0 ? 0 : senCircuitosAfectados, (mask & 524288) != 0 ? "" : senTiempo, (mask & 1048576) != 0 ? 0 : senAfectacionPronosticadaMediodiaMW, (mask & 2097152) != 0 ? 0 : senAfectacionPronosticadaPicoMW, (mask & 4194304) != 0 ? 0 : senProduccionSolarMWh, (mask & 8388608) != 0 ? 0 : senPotenciaMaximaSolarMW, (mask & 16777216) != 0 ? 0 : senLimitacionesTermicasMW, (mask & 33554432) != 0 ? 0 : senDemandaMW, (mask & 67108864) != 0 ? CollectionsKt.emptyList() : senUnidadesAveriadas, (mask & 134217728) != 0 ? CollectionsKt.emptyList() : senUnidadesMantenimiento, (mask & 268435456) != 0 ? "" : senPronosticoEntrada, (mask & 536870912) != 0 ? 0 : senPronosticoEntradaMWh, (mask & 1073741824) != 0 ? 0 : senDisponibilidadPronosticadaPicoMW, (mask & Integer.MIN_VALUE) != 0 ? 0 : senDemandaPronosticadaPicoMW, (mask2 & 1) != 0 ? 0 : senDeficitPronosticadoPicoMW, (mask2 & 2) != 0 ? "" : senTextoNota, (mask2 & 4) != 0 ? 0 : senCentralesDistFueraServicio, (mask2 & 8) != 0 ? CollectionsKt.emptyList() : senNombresCentralesDist, "", false, "", "", false, (mask2 & 512) != 0 ? 0 : afectacionDeficitMW, (mask2 & 1024) != 0 ? 0 : circuitosAfectadosDeficit, (mask2 & 2048) != 0 ? "" : textoAfectacionDeficit, (mask2 & 4096) != 0 ? "" : senImageUrl);
    }

    /**
     * Returns a new message equal to scrapedMessage except for the five termica fields, which take
     * the given values. The other 40 fields are passed through as the same references.
     */
    public static ScrapedMessage copyWith$default(ScrapedMessage scrapedMessage, String termicaNombre, boolean termicaEnLinea, String termicaUnidad, String termicaRazon, boolean termicaEsMantenimiento) {
        // Every reference field of the source is checked again, including text, so a message built
        // with null text throws here even though its constructor accepted it. The three termica
        // strings must not be null either; the two termica booleans need no check.
        Intrinsics.checkNotNullParameter(scrapedMessage.text, "text");
        Intrinsics.checkNotNullParameter(scrapedMessage.messageId, "messageId");
        Intrinsics.checkNotNullParameter(scrapedMessage.circuitos, "circuitos");
        Intrinsics.checkNotNullParameter(scrapedMessage.circuitosMunicipios, "circuitosMunicipios");
        Intrinsics.checkNotNullParameter(scrapedMessage.circuitosConServicio, "circuitosConServicio");
        Intrinsics.checkNotNullParameter(scrapedMessage.senTiempo, "senTiempo");
        Intrinsics.checkNotNullParameter(scrapedMessage.senUnidadesAveriadas, "senUnidadesAveriadas");
        Intrinsics.checkNotNullParameter(scrapedMessage.senUnidadesMantenimiento, "senUnidadesMantenimiento");
        Intrinsics.checkNotNullParameter(scrapedMessage.senPronosticoEntrada, "senPronosticoEntrada");
        Intrinsics.checkNotNullParameter(scrapedMessage.senTextoNota, "senTextoNota");
        Intrinsics.checkNotNullParameter(scrapedMessage.senNombresCentralesDist, "senNombresCentralesDist");
        Intrinsics.checkNotNullParameter(termicaNombre, "termicaNombre");
        Intrinsics.checkNotNullParameter(termicaUnidad, "termicaUnidad");
        Intrinsics.checkNotNullParameter(termicaRazon, "termicaRazon");
        Intrinsics.checkNotNullParameter(scrapedMessage.textoAfectacionDeficit, "textoAfectacionDeficit");
        Intrinsics.checkNotNullParameter(scrapedMessage.senImageUrl, "senImageUrl");
        // Argument order must match the main constructor exactly. Many neighbouring parameters
        // share a type, so swapping two ints or two strings would still compile.
        return new ScrapedMessage(scrapedMessage.text, scrapedMessage.timestamp, scrapedMessage.messageId, scrapedMessage.esApagon, scrapedMessage.esRestablecido, scrapedMessage.esAveria, scrapedMessage.esTrabajoOperativo, scrapedMessage.esDAF, scrapedMessage.esViaLibre, scrapedMessage.esAfectacionDeficit, scrapedMessage.esSEN, scrapedMessage.esEstadoTermica, scrapedMessage.esConServicio, scrapedMessage.circuitos, scrapedMessage.circuitosMunicipios, scrapedMessage.circuitosConServicio, scrapedMessage.senDisponibilidadMW, scrapedMessage.senAfectacionMW, scrapedMessage.senCircuitosAfectados, scrapedMessage.senTiempo, scrapedMessage.senAfectacionPronosticadaMediodiaMW, scrapedMessage.senAfectacionPronosticadaPicoMW, scrapedMessage.senProduccionSolarMWh, scrapedMessage.senPotenciaMaximaSolarMW, scrapedMessage.senLimitacionesTermicasMW, scrapedMessage.senDemandaMW, scrapedMessage.senUnidadesAveriadas, scrapedMessage.senUnidadesMantenimiento, scrapedMessage.senPronosticoEntrada, scrapedMessage.senPronosticoEntradaMWh, scrapedMessage.senDisponibilidadPronosticadaPicoMW, scrapedMessage.senDemandaPronosticadaPicoMW, scrapedMessage.senDeficitPronosticadoPicoMW, scrapedMessage.senTextoNota, scrapedMessage.senCentralesDistFueraServicio, scrapedMessage.senNombresCentralesDist, termicaNombre, termicaEnLinea, termicaUnidad, termicaRazon, termicaEsMantenimiento, scrapedMessage.afectacionDeficitMW, scrapedMessage.circuitosAfectadosDeficit, scrapedMessage.textoAfectacionDeficit, scrapedMessage.senImageUrl);
    }

    public final int getSenLimitacionesTermicasMW() {
        return senLimitacionesTermicasMW;
    }

    /**
     * List and map getters return the stored object itself, not a copy, so changes made through it
     * affect this message.
     */
    public final List<String> getSenNombresCentralesDist() {
        return senNombresCentralesDist;
    }

    public final int getSenPotenciaMaximaSolarMW() {
        return senPotenciaMaximaSolarMW;
    }

    public final int getSenProduccionSolarMWh() {
        return senProduccionSolarMWh;
    }

    public final String getSenPronosticoEntrada() {
        return senPronosticoEntrada;
    }

    public final int getSenPronosticoEntradaMWh() {
        return senPronosticoEntradaMWh;
    }

    public final String getSenTextoNota() {
        return senTextoNota;
    }

    public final List<String> getSenUnidadesAveriadas() {
        return senUnidadesAveriadas;
    }

    public final List<String> getSenUnidadesMantenimiento() {
        return senUnidadesMantenimiento;
    }

    /**
     * This is false for any message from the masked constructor until copyWith$default gives it
     * another value.
     */
    public final boolean getTermicaEnLinea() {
        return termicaEnLinea;
    }

    public final boolean getTermicaEsMantenimiento() {
        return termicaEsMantenimiento;
    }

    public final String getTermicaNombre() {
        return termicaNombre;
    }

    public final String getTermicaUnidad() {
        return termicaUnidad;
    }

    /**
     * May return null, since the main constructor does not check text.
     */
    public final String getText() {
        return text;
    }

    public final String getTextoAfectacionDeficit() {
        return textoAfectacionDeficit;
    }

    /**
     * Returned unchanged; this class uses the value only in equals, hashCode and toString.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    public final int getAfectacionDeficitMW() {
        return afectacionDeficitMW;
    }

    /**
     * Returns the stored list. Its declared Pair element type was not enforced when the
     * constructor took a raw List.
     */
    public final List<Pair<String, String>> getCircuitos() {
        return circuitos;
    }

    public final int getCircuitosAfectadosDeficit() {
        return circuitosAfectadosDeficit;
    }

    public final List<String> getCircuitosConServicio() {
        return circuitosConServicio;
    }

    /**
     * May be the map from MapsKt.emptyMap() when the message came from the masked constructor with
     * bit 14 set.
     */
    public final Map<String, String> getCircuitosMunicipios() {
        return circuitosMunicipios;
    }

    public final boolean getEsAfectacionDeficit() {
        return esAfectacionDeficit;
    }

    public final boolean getEsApagon() {
        return esApagon;
    }

    public final boolean getEsAveria() {
        return esAveria;
    }

    public final boolean getEsConServicio() {
        return esConServicio;
    }

    public final boolean getEsDAF() {
        return esDAF;
    }

    public final boolean getEsEstadoTermica() {
        return esEstadoTermica;
    }

    public final boolean getEsRestablecido() {
        return esRestablecido;
    }

    public final boolean getEsSEN() {
        return esSEN;
    }

    public final boolean getEsTrabajoOperativo() {
        return esTrabajoOperativo;
    }

    public final boolean getEsViaLibre() {
        return esViaLibre;
    }

    /**
     * Never null, because of the constructor check.
     */
    public final String getMessageId() {
        return messageId;
    }

    public final int getSenAfectacionMW() {
        return senAfectacionMW;
    }

    public final int getSenAfectacionPronosticadaMediodiaMW() {
        return senAfectacionPronosticadaMediodiaMW;
    }

    public final int getSenAfectacionPronosticadaPicoMW() {
        return senAfectacionPronosticadaPicoMW;
    }

    public final int getSenCentralesDistFueraServicio() {
        return senCentralesDistFueraServicio;
    }

    public final int getSenDemandaMW() {
        return senDemandaMW;
    }

    public final int getSenDemandaPronosticadaPicoMW() {
        return senDemandaPronosticadaPicoMW;
    }

    public final int getSenDisponibilidadMW() {
        return senDisponibilidadMW;
    }

    public final int getSenDisponibilidadPronosticadaPicoMW() {
        return senDisponibilidadPronosticadaPicoMW;
    }

    /**
     * Never null; the masked constructor may have set it to "".
     */
    public final String getSenImageUrl() {
        return senImageUrl;
    }

    /**
     * Two messages are equal only when all 45 fields match. Primitives are compared with !=, and
     * references go through Intrinsics.areEqual, which treats two nulls as equal and otherwise
     * calls equals.
     */
    @Override
    public final boolean equals(Object obj) {
        // A comparison with the same instance returns before the long field chain runs.
        if (this == obj) {
            return true;
        }
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof ScrapedMessage)) {
            return false;
        }
        ScrapedMessage scrapedMessage = (ScrapedMessage) obj;
        // Fields are compared in declaration order, and the first mismatch ends the check. Lists
        // compare by content and order, so an empty list from the masked constructor equals any
        // other empty list, and the map compares by its entries only.
        if (!Intrinsics.areEqual(this.text, scrapedMessage.text) || this.timestamp != scrapedMessage.timestamp || !Intrinsics.areEqual(this.messageId, scrapedMessage.messageId) || this.esApagon != scrapedMessage.esApagon || this.esRestablecido != scrapedMessage.esRestablecido || this.esAveria != scrapedMessage.esAveria || this.esTrabajoOperativo != scrapedMessage.esTrabajoOperativo || this.esDAF != scrapedMessage.esDAF || this.esViaLibre != scrapedMessage.esViaLibre || this.esAfectacionDeficit != scrapedMessage.esAfectacionDeficit || this.esSEN != scrapedMessage.esSEN || this.esEstadoTermica != scrapedMessage.esEstadoTermica || this.esConServicio != scrapedMessage.esConServicio || !Intrinsics.areEqual(this.circuitos, scrapedMessage.circuitos) || !Intrinsics.areEqual(this.circuitosMunicipios, scrapedMessage.circuitosMunicipios) || !Intrinsics.areEqual(this.circuitosConServicio, scrapedMessage.circuitosConServicio) || this.senDisponibilidadMW != scrapedMessage.senDisponibilidadMW || this.senAfectacionMW != scrapedMessage.senAfectacionMW || this.senCircuitosAfectados != scrapedMessage.senCircuitosAfectados || !Intrinsics.areEqual(this.senTiempo, scrapedMessage.senTiempo) || this.senAfectacionPronosticadaMediodiaMW != scrapedMessage.senAfectacionPronosticadaMediodiaMW || this.senAfectacionPronosticadaPicoMW != scrapedMessage.senAfectacionPronosticadaPicoMW || this.senProduccionSolarMWh != scrapedMessage.senProduccionSolarMWh || this.senPotenciaMaximaSolarMW != scrapedMessage.senPotenciaMaximaSolarMW || this.senLimitacionesTermicasMW != scrapedMessage.senLimitacionesTermicasMW || this.senDemandaMW != scrapedMessage.senDemandaMW || !Intrinsics.areEqual(this.senUnidadesAveriadas, scrapedMessage.senUnidadesAveriadas) || !Intrinsics.areEqual(this.senUnidadesMantenimiento, scrapedMessage.senUnidadesMantenimiento) || !Intrinsics.areEqual(this.senPronosticoEntrada, scrapedMessage.senPronosticoEntrada) || this.senPronosticoEntradaMWh != scrapedMessage.senPronosticoEntradaMWh || this.senDisponibilidadPronosticadaPicoMW != scrapedMessage.senDisponibilidadPronosticadaPicoMW || this.senDemandaPronosticadaPicoMW != scrapedMessage.senDemandaPronosticadaPicoMW || this.senDeficitPronosticadoPicoMW != scrapedMessage.senDeficitPronosticadoPicoMW || !Intrinsics.areEqual(this.senTextoNota, scrapedMessage.senTextoNota) || this.senCentralesDistFueraServicio != scrapedMessage.senCentralesDistFueraServicio || !Intrinsics.areEqual(this.senNombresCentralesDist, scrapedMessage.senNombresCentralesDist) || !Intrinsics.areEqual(this.termicaNombre, scrapedMessage.termicaNombre) || this.termicaEnLinea != scrapedMessage.termicaEnLinea || !Intrinsics.areEqual(this.termicaUnidad, scrapedMessage.termicaUnidad) || !Intrinsics.areEqual(this.termicaRazon, scrapedMessage.termicaRazon) || this.termicaEsMantenimiento != scrapedMessage.termicaEsMantenimiento || this.afectacionDeficitMW != scrapedMessage.afectacionDeficitMW || this.circuitosAfectadosDeficit != scrapedMessage.circuitosAfectadosDeficit || !Intrinsics.areEqual(this.textoAfectacionDeficit, scrapedMessage.textoAfectacionDeficit) || !Intrinsics.areEqual(this.senImageUrl, scrapedMessage.senImageUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the text hash times 31. Each later field is folded into the same running
        // int, mostly in the form (result + field) * 31, and int overflow simply wraps.
        int result = this.text.hashCode() * 31;
        // The long timestamp is folded to an int by xoring its high and low halves. For example,
        // 4294967298 (2^32 + 2) xor 1 gives 2^32 + 3, and the int cast keeps 3.
        result = androidx.activity.OutlinedSteps.hashStep(this.messageId, (result + (int) (this.timestamp ^ (this.timestamp >>> 32))) * 31, 31);
        // Each flag adds 1 when true and 0 when false before the multiply.
        result = (result + (this.esApagon ? 1 : 0)) * 31;
        result = (result + (this.esRestablecido ? 1 : 0)) * 31;
        result = (result + (this.esAveria ? 1 : 0)) * 31;
        result = (result + (this.esTrabajoOperativo ? 1 : 0)) * 31;
        result = (result + (this.esDAF ? 1 : 0)) * 31;
        result = (result + (this.esViaLibre ? 1 : 0)) * 31;
        result = (result + (this.esAfectacionDeficit ? 1 : 0)) * 31;
        result = (result + (this.esSEN ? 1 : 0)) * 31;
        result = (result + (this.esEstadoTermica ? 1 : 0)) * 31;
        result = (result + (this.esConServicio ? 1 : 0)) * 31;
        // The reference fields go through OutlinedSteps.hashStep together with the running result
        // and 31, while the map here and the int fields are combined inline.
        result = androidx.activity.OutlinedSteps.hashStep(this.circuitos, result, 31);
        result = (this.circuitosMunicipios.hashCode() + result) * 31;
        // After the circuitosConServicio step, the three int figures are added directly, each one
        // followed by * 31.
        result = (((androidx.activity.OutlinedSteps.hashStep(this.circuitosConServicio, result, 31) + this.senDisponibilidadMW) * 31 + this.senAfectacionMW) * 31 + this.senCircuitosAfectados) * 31;
        result = ((((((androidx.activity.OutlinedSteps.hashStep(this.senTiempo, result, 31) + this.senAfectacionPronosticadaMediodiaMW) * 31 + this.senAfectacionPronosticadaPicoMW) * 31 + this.senProduccionSolarMWh) * 31 + this.senPotenciaMaximaSolarMW) * 31 + this.senLimitacionesTermicasMW) * 31 + this.senDemandaMW) * 31;
        result = androidx.activity.OutlinedSteps.hashStep(this.senUnidadesAveriadas, result, 31);
        result = androidx.activity.OutlinedSteps.hashStep(this.senUnidadesMantenimiento, result, 31);
        result = ((((androidx.activity.OutlinedSteps.hashStep(this.senPronosticoEntrada, result, 31) + this.senPronosticoEntradaMWh) * 31 + this.senDisponibilidadPronosticadaPicoMW) * 31 + this.senDemandaPronosticadaPicoMW) * 31 + this.senDeficitPronosticadoPicoMW) * 31;
        result = (androidx.activity.OutlinedSteps.hashStep(this.senTextoNota, result, 31) + this.senCentralesDistFueraServicio) * 31;
        result = androidx.activity.OutlinedSteps.hashStep(this.senNombresCentralesDist, result, 31);
        // The termica fields are hashed like the others, so copyWith$default usually yields a
        // different hash whenever it changes them.
        result = androidx.activity.OutlinedSteps.hashStep(this.termicaNombre, result, 31);
        result = (result + (this.termicaEnLinea ? 1 : 0)) * 31;
        result = androidx.activity.OutlinedSteps.hashStep(this.termicaUnidad, result, 31);
        result = androidx.activity.OutlinedSteps.hashStep(this.termicaRazon, result, 31);
        // termicaEsMantenimiento and the two deficit ints are combined in one expression, in
        // declaration order.
        result = (((result + (this.termicaEsMantenimiento ? 1 : 0)) * 31 + this.afectacionDeficitMW) * 31 + this.circuitosAfectadosDeficit) * 31;
        result = androidx.activity.OutlinedSteps.hashStep(this.textoAfectacionDeficit, result, 31);
        // No final * 31 is applied: the result is the senImageUrl hash plus the running total.
        return this.senImageUrl.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists all 45 fields as name=value pairs in declaration order, separated by ", ". Lists
        // and the map print through their own toString.
        StringBuilder sb = new StringBuilder("ScrapedMessage(text=");
        sb.append(this.text);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", messageId=");
        sb.append(this.messageId);
        sb.append(", esApagon=");
        sb.append(this.esApagon);
        sb.append(", esRestablecido=");
        sb.append(this.esRestablecido);
        sb.append(", esAveria=");
        sb.append(this.esAveria);
        sb.append(", esTrabajoOperativo=");
        sb.append(this.esTrabajoOperativo);
        sb.append(", esDAF=");
        sb.append(this.esDAF);
        sb.append(", esViaLibre=");
        sb.append(this.esViaLibre);
        sb.append(", esAfectacionDeficit=");
        sb.append(this.esAfectacionDeficit);
        sb.append(", esSEN=");
        sb.append(this.esSEN);
        sb.append(", esEstadoTermica=");
        sb.append(this.esEstadoTermica);
        sb.append(", esConServicio=");
        sb.append(this.esConServicio);
        sb.append(", circuitos=");
        sb.append(this.circuitos);
        sb.append(", circuitosMunicipios=");
        sb.append(this.circuitosMunicipios);
        sb.append(", circuitosConServicio=");
        sb.append(this.circuitosConServicio);
        sb.append(", senDisponibilidadMW=");
        sb.append(this.senDisponibilidadMW);
        sb.append(", senAfectacionMW=");
        sb.append(this.senAfectacionMW);
        sb.append(", senCircuitosAfectados=");
        sb.append(this.senCircuitosAfectados);
        sb.append(", senTiempo=");
        sb.append(this.senTiempo);
        sb.append(", senAfectacionPronosticadaMediodiaMW=");
        sb.append(this.senAfectacionPronosticadaMediodiaMW);
        sb.append(", senAfectacionPronosticadaPicoMW=");
        sb.append(this.senAfectacionPronosticadaPicoMW);
        sb.append(", senProduccionSolarMWh=");
        sb.append(this.senProduccionSolarMWh);
        sb.append(", senPotenciaMaximaSolarMW=");
        sb.append(this.senPotenciaMaximaSolarMW);
        sb.append(", senLimitacionesTermicasMW=");
        sb.append(this.senLimitacionesTermicasMW);
        sb.append(", senDemandaMW=");
        sb.append(this.senDemandaMW);
        sb.append(", senUnidadesAveriadas=");
        sb.append(this.senUnidadesAveriadas);
        sb.append(", senUnidadesMantenimiento=");
        sb.append(this.senUnidadesMantenimiento);
        sb.append(", senPronosticoEntrada=");
        sb.append(this.senPronosticoEntrada);
        sb.append(", senPronosticoEntradaMWh=");
        sb.append(this.senPronosticoEntradaMWh);
        sb.append(", senDisponibilidadPronosticadaPicoMW=");
        sb.append(this.senDisponibilidadPronosticadaPicoMW);
        sb.append(", senDemandaPronosticadaPicoMW=");
        sb.append(this.senDemandaPronosticadaPicoMW);
        sb.append(", senDeficitPronosticadoPicoMW=");
        sb.append(this.senDeficitPronosticadoPicoMW);
        sb.append(", senTextoNota=");
        sb.append(this.senTextoNota);
        sb.append(", senCentralesDistFueraServicio=");
        sb.append(this.senCentralesDistFueraServicio);
        sb.append(", senNombresCentralesDist=");
        sb.append(this.senNombresCentralesDist);
        sb.append(", termicaNombre=");
        sb.append(this.termicaNombre);
        sb.append(", termicaEnLinea=");
        sb.append(this.termicaEnLinea);
        sb.append(", termicaUnidad=");
        sb.append(this.termicaUnidad);
        sb.append(", termicaRazon=");
        sb.append(this.termicaRazon);
        sb.append(", termicaEsMantenimiento=");
        sb.append(this.termicaEsMantenimiento);
        sb.append(", afectacionDeficitMW=");
        sb.append(this.afectacionDeficitMW);
        sb.append(", circuitosAfectadosDeficit=");
        sb.append(this.circuitosAfectadosDeficit);
        sb.append(", textoAfectacionDeficit=");
        sb.append(this.textoAfectacionDeficit);
        sb.append(", senImageUrl=");
        // The last value and the closing parenthesis go through OutlinedSteps.finish, whose result
        // is the text this method returns.
        return androidx.activity.OutlinedSteps.finish(sb, this.senImageUrl, ")");
    }
}
