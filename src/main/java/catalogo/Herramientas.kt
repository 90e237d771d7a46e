/*
 * Gathers the numbered tool entries of ToolCatalog into one list, built once when the object is
 * first used. todas hands out that list, so every caller sees the same entries in the same order,
 * h01 first.
 */
package catalogo

import app.guides.Herramienta
import app.guides.ToolCatalog

/** The 59 tools of ToolCatalog in their numbered order. */
object Herramientas {
    /**
     * listOf keeps references to the catalog's own objects, and its List type offers no methods
     * that change it.
     */
    private val lista: List<Herramienta> = listOf(
        ToolCatalog.h01, ToolCatalog.h02, ToolCatalog.h03, ToolCatalog.h04, ToolCatalog.h05,
        ToolCatalog.h06, ToolCatalog.h07, ToolCatalog.h08, ToolCatalog.h09, ToolCatalog.h10,
        ToolCatalog.h11, ToolCatalog.h12, ToolCatalog.h13, ToolCatalog.h14, ToolCatalog.h15,
        ToolCatalog.h16, ToolCatalog.h17, ToolCatalog.h18, ToolCatalog.h19, ToolCatalog.h20,
        ToolCatalog.h21, ToolCatalog.h22, ToolCatalog.h23, ToolCatalog.h24, ToolCatalog.h25,
        ToolCatalog.h26, ToolCatalog.h27, ToolCatalog.h28, ToolCatalog.h29, ToolCatalog.h30,
        ToolCatalog.h31, ToolCatalog.h32, ToolCatalog.h33, ToolCatalog.h34, ToolCatalog.h35,
        ToolCatalog.h36, ToolCatalog.h37, ToolCatalog.h38, ToolCatalog.h39, ToolCatalog.h40,
        ToolCatalog.h41, ToolCatalog.h42, ToolCatalog.h43, ToolCatalog.h44, ToolCatalog.h45,
        ToolCatalog.h46, ToolCatalog.h47, ToolCatalog.h48, ToolCatalog.h49, ToolCatalog.h50,
        ToolCatalog.h51, ToolCatalog.h52, ToolCatalog.h53, ToolCatalog.h54, ToolCatalog.h55,
        ToolCatalog.h56, ToolCatalog.h57, ToolCatalog.h58, ToolCatalog.h59
    )

    /**
     * Returns the shared list itself rather than a copy on each call.
     */
    fun todas(): List<Herramienta> = lista
}
