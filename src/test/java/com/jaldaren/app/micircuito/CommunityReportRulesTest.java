/*
 * Checks the pure parser that turns a community group message into a report carrying the circuit
 * code, a power state and a comment, or returns null when the message does not qualify.
 */
package com.jaldaren.app.micircuito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.community.CommunityReport;
import app.community.CommunityReportCache;

import org.junit.Test;

/** How a group message becomes a neighbour's report. */
public class CommunityReportRulesTest {

    @Test
    public void groupMessagesBecomeReports() {
        // The arguments are the message text, a timestamp and a user id. The text after
        // "Comentario:" becomes the comment, with the trailing symbols removed.
        CommunityReport back = CommunityReportCache.parseReport(
                "\ud83d\udce3\u2705 \ud83d\udc49 A45: CON SERVICIO\nComentario: ya lleg\u00f3 \ud83d\udce3\u2705", 1000L, "u1");
        assertEquals("A45", back.circuito);
        assertTrue(back.conLuz);
        assertEquals("ya lleg\u00f3", back.comentario);

        // A message holding both a restored phrase and "sin luz" is read as without power. With no
        // "Comentario:" part, the comment is "Sin comentario".
        CommunityReport both = CommunityReportCache.parseReport("\ud83d\udc49 C7 restablecido y otra vez sin luz", 0L, "");
        assertEquals("C7", both.circuito);
        assertFalse(both.conLuz);
        assertEquals("Sin comentario", both.comentario);

        // Text that says "sin luz" but names no marked circuit gives no report.
        assertNull(CommunityReportCache.parseReport("Alguien sabe cu\u00e1ndo vuelve la luz? sin luz", 0L, ""));
        // A marked circuit with no recognised state phrase also gives null.
        assertNull(CommunityReportCache.parseReport("\ud83d\udc49 B12: hola", 0L, ""));
    }
}
