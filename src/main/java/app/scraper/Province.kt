package app.scraper

/**
 * The provinces the app follows. [code] is the username of the province's electricity-company
 * Telegram channel, the source that the sync reads; municipality names are spelled as in
 * GridCatalog.
 */
enum class Province(@JvmField val displayName: String, @JvmField val code: String, @JvmField val municipalities: List<String>) {
    LA_HABANA(
        "La Habana", "EmpresaElectricaDeLaHabana",
        listOf(
            "Playa", "Plaza de la Revolución", "Centro Habana", "Habana Vieja", "Regla", "Habana del Este",
            "Guanabacoa", "San Miguel del Padrón", "10 de Octubre", "Cerro", "Marianao", "La Lisa", "Boyeros",
            "Arroyo Naranjo", "Cotorro"
        )
    ),
    ARTEMISA(
        "Artemisa", "EmpresaElectricaArtemisa",
        listOf(
            "Artemisa", "Alquízar", "Bahía Honda", "Bauta", "Caimito", "Candelaria", "Guanajay", "Güira de Melena",
            "Mariel", "San Antonio de los Baños", "San Cristóbal"
        )
    ),
    MAYABEQUE(
        "Mayabeque", "EmpresaElectricaMayabeque",
        listOf(
            "San José de las Lajas", "Batabanó", "Bejucal", "Güines", "Jaruco", "Madruga", "Melena del Sur",
            "Nueva Paz", "Quivicán", "San Nicolás", "Santa Cruz del Norte"
        )
    ),
    PINAR_DEL_RIO(
        "Pinar del Río", "EmpresaElectricaPinarDelRio",
        listOf(
            "Pinar del Río", "Consolación del Sur", "Guane", "La Palma", "Los Palacios", "Mantua",
            "Minas de Matahambre", "San Juan y Martínez", "San Luis", "Sandino", "Viñales"
        )
    ),
    MATANZAS(
        "Matanzas", "EmpresaElectricaMatanzas",
        listOf(
            "Matanzas", "Cárdenas", "Varadero", "Martí", "Colón", "Perico", "Jovellanos", "Pedro Betancourt",
            "Limonar", "Unión de Reyes", "Ciénaga de Zapata", "Playa Girón", "Playa Larga", "Guamá",
            "Jagüey Grande", "Calimete", "Los Arabos", "Cienfuegos"
        )
    );

    companion object {
        /** By display name, ignoring case; an unknown or blank name gives La Habana. */
        @JvmStatic
        fun fromName(name: String): Province =
            entries.firstOrNull { it.displayName.equals(name.trim(), ignoreCase = true) } ?: LA_HABANA
    }
}
