/*
 * Builds a help screen that lists the app's sections as cards. The fixed sections list supplies
 * the title and summary text in display order. onCreate sets up the toolbar, then walks that list
 * and asks createSectionCard for one card per entry, appending each card to the llSecciones
 * container. createSectionCard assembles the card views in code and uses dpToPx to turn its
 * density-independent sizes into pixels for the current screen. Each card gets its own click
 * listener and its own flag, so expanding one card leaves the others unchanged.
 */
package com.jaldaren.app.ui.ayuda;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.ui.adapters.ItemClickListener;

import java.util.List;

import com.jaldaren.app.util.Checks;

import q2.BackNavigationListener;

import sections.SectionItem;

import kotlin.jvm.internal.Ref;

public final class AyudaActivity extends AppCompatActivity {

    public static final int NO_SELECTION = 0;

    /**
     * Help content with one entry per app section, and the list order is the order the cards
     * appear on screen. Each SectionItem takes a title, a summary and a longer text, but
     * createSectionCard reads only title and summary. The strings are literal user-facing text
     * with no resource lookup in between, so editing them changes what users read directly.
     */
    public final List<SectionItem> sections = Checks.listOf(new SectionItem[]{
        new SectionItem(
            "🏠 Inicio",
            "Panel principal con el estado del Sistema Electroenergético Nacional (SEN), la generación termoeléctrica y solar, y un resumen de circuitos con/sin servicio en 24h.",
            "Muestra: imagen del SEN, generación total, resumen de circuitos y circuitos por municipio. " +
            "Incluye la linterna SOS en la barra superior."
        ),
        new SectionItem(
            "🔌 Mi Circuito",
            "Configura tu circuito eléctrico favorito para ver su estado y estadísticas en detalle.",
            "Puedes guardar un circuito principal y hasta 10 favoritos extra. Toca cualquier favorito para ver sus datos. " +
            "Los datos incluyen horas con/sin servicio en 24h, 48h y 72h, apagones y timeline diario. " +
            "Aquí también está el botón para reportar el estado de tu circuito a la comunidad."
        ),
        new SectionItem(
            "👥 Comunidad",
            "Reporta el estado de tu circuito y consulta reportes de otros vecinos, en tiempo real y sin complicaciones.",
            "La app combina la información oficial de la Empresa Eléctrica con los reportes de los usuarios. " +
            "Cuando ambos están disponibles, se muestra siempre el evento más reciente y se indica la fuente (Oficial, Comunidad o Reposo). " +
            "Para reportar:\n\n" +
            "1. Abre Mi Circuito y toca el botón 'Reportar estado'.\n" +
            "2. Elige si en tu zona hay luz o no, y añade un comentario si quieres (ej: qué calle afecta, desde qué hora).\n" +
            "3. Confirma el envío: el reporte se publica en el grupo cerrado de la comunidad.\n\n" +
            "Consejos:\n" +
            "- Puedes reportar cada 1 hora; pasado ese tiempo el botón se habilita de nuevo.\n" +
            "- Si no hay internet, tu reporte se guarda y se envía cuando vuelva la conexión.\n" +
            "- Tus datos personales nunca se comparten: los reportes van firmados como 'Vecino'.\n" +
            "- Los reportes comunitarios ayudan a todos: si la Empresa Eléctrica está desactualizada, tu reporte le da a la zona un estado real y reciente."
        ),
        new SectionItem(
            "🗺️ Circuitos",
            "Explora el listado completo de circuitos eléctricos de La Habana.",
            "Busca por nombre, municipio o descripción. Cada circuito se identifica con un código (ej: AR-1). " +
            "Toca un circuito para ver su historial detallado."
        ),
        new SectionItem(
            "🏭 Termoeléctricas",
            "Estado de las principales termoeléctricas del país y sus unidades.",
            "Verás si cada unidad está en línea, fuera de servicio o en mantenimiento, con su capacidad de generación."
        ),
        new SectionItem(
            "📱 Empresa Eléctrica",
            "Chat en vivo con los últimos mensajes publicados por la Empresa Eléctrica en Telegram.",
            "Los mensajes se interpretan automáticamente para detectar apagones, averías, vías libres y otros avisos."
        ),
        new SectionItem(
            "⚠️ Averías y Avisos",
            "Listado de averías, avisos y reportes vigentes.",
            "Incluye: averías generales, averías en transformadores, vías libres y DAF (descargas/fallas)."
        ),
        new SectionItem(
            "📢 Reportar Avería",
            "Reporta una avería eléctrica para ayudar a la comunidad.",
            "Completa el formulario con tu circuito y descripción. Los reportes se guardan localmente y se sincronizan cuando hay conexión."
        ),
        new SectionItem(
            "🔢 Cálculo de kWh",
            "Calcula el consumo y costo estimado de tus electrodomésticos.",
            "Selecciona el aparato y las horas de uso para estimar kWh y su equivalente en CUP."
        ),
        new SectionItem(
            "🔦 Linterna SOS",
            "Linterna de emergencia usando el flash de la cámara.",
            "Incluye modo de parpadeo SOS en código Morse. Funciona sin conexión."
        ),
        new SectionItem(
            "🌤️ Clima",
            "Clima actual y pronóstico de tu zona con alertas precisas.",
            "Incluye: temperatura, humedad, viento, mapa radar de Cuba por región que resalta tu provincia, " +
            "seguimiento de huracanes que se acercan a Cuba y alertas de 24-48 horas ante cambios bruscos de clima."
        ),
        new SectionItem(
            "☀️ Energía Solar",
            "Herramientas para evaluar el potencial solar de tu hogar.",
            "Incluye: generación solar estimada, inversión fotovoltaica (incluye costo de paneles solares) y orientación óptima del panel."
        ),
        new SectionItem(
            "📰 Cubadebate",
            "Últimas noticias publicadas en Cubadebate.",
            "Noticias nacionales e internacionales relevantes, actualizadas desde su fuente oficial."
        ),
        new SectionItem(
            "🚿 Aguas de La Habana",
            "Avisos y afectaciones del servicio de agua en La Habana.",
            "Información oficial sobre cortes, averías y avisos del servicio de acueducto."
        ),
        new SectionItem(
            "📺 Canal Habana",
            "Últimas noticias y avisos del Canal Habana.",
            "Información local y comunicados de interés."
        ),
        new SectionItem(
            "📊 Estadísticas",
            "Datos históricos y comparativas de los circuitos.",
            "Incluye estadísticas generales de apagones en 24h y 48h con ranking de los circuitos más afectados, y exportación a PDF del informe."
        ),
        new SectionItem(
            "🌡️ Déficit por Provincias",
            "Seguimiento del déficit de generación por provincias.",
            "Revisa cuánto déficit hay a nivel provincial y el impacto en el servicio."
        ),
        new SectionItem(
            "⚖️ Comparar Circuitos",
            "Compara el rendimiento y estado de dos o más circuitos.",
            "Útil para decidir qué circuito reporta más estabilidad en tu zona."
        ),
        new SectionItem(
            "🔧 Herramientas",
            "Utilidades eléctricas: cálculos de energía, costos y más.",
            "Herramientas de cálculo para técnicos y usuarios avanzados (voltaje, potencia, consumo)."
        ),
        new SectionItem(
            "⚙️ Configuración",
            "Ajustes de la app: notificaciones, sincronización y preferencias.",
            "Incluye: probar notificaciones, activar/desactivar alertas y ver información de la app."
        )
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below, toolbar and llSecciones, must exist in activity_ayuda or the
        // lookups fail.
        setContentView(R.layout.activity_ayuda);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // Registering the toolbar as the support action bar first is what lets getSupportActionBar
        // return it, so the up arrow can be turned on.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Navigation taps go to a BackNavigationListener built with 6 and this activity, and what
        // a tap does is decided there.
        toolbar.setNavigationOnClickListener(new BackNavigationListener(6, this));

        LinearLayout llSecciones = findViewById(R.id.llSecciones);
        // Cards are added in list order, so the screen order follows the sections list exactly.
        for (SectionItem item : sections) {
            // Each card is built inside its own try, so an entry that throws is logged as a
            // warning and skipped while the remaining cards are still added, and the screen just
            // shows fewer cards.
            try {
                llSecciones.addView(createSectionCard(item));
            } catch (Exception e) {
                Log.w("AyudaActivity", "No se pudo crear la sección", e);
            }
        }
    }

    /**
     * Builds a full-width card with a bold title and a hidden summary and returns it unattached,
     * so the caller must add it to a container. At density 2.0 this gives a 20 px bottom margin, a
     * 32 px corner radius, 32 px padding left and right, and 24 px padding top and bottom.
     */
    public final MaterialCardView createSectionCard(SectionItem item) {
        MaterialCardView card = new MaterialCardView(this, null);
        // LinearLayout.LayoutParams fits the llSecciones parent, which is a LinearLayout, so the
        // bottom margin set next is honoured and spaces consecutive cards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.bottomMargin = dpToPx(10);
        card.setLayoutParams(lp);
        card.setRadius(dpToPx(16));
        // setElevation takes pixels, and this value is not passed through dpToPx.
        card.setElevation(6f);
        card.setContentPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText(item.title);
        // setTextSize with a bare float uses sp, so text follows the user's font-scale setting,
        // unlike the dp sizes converted above.
        title.setTextSize(14f);
        title.setTextColor(getColor(R.color.text_primary));
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        // El resumen empieza oculto; un toque en la tarjeta lo alterna
        TextView description = new TextView(this);
        description.setText(item.summary);
        description.setTextSize(12f);
        description.setTextColor(getColor(R.color.text_secondary));
        description.setVisibility(View.GONE);

        // The order of addView sets the vertical order inside the card, with the title on top and
        // the summary below it.
        content.addView(title);
        content.addView(description);
        card.addView(content);

        // A fresh BooleanRef is made per card, starting false, and handed to the listener along
        // with the summary view, so every card keeps its own toggle state instead of sharing one
        // across the list.
        Ref.BooleanRef toggleAction = new Ref.BooleanRef();
        card.setOnClickListener(new ItemClickListener(toggleAction, 1, description));
        return card;
    }

    /**
     * Multiplies by the screen density and truncates toward zero through the int cast. For
     * example, 10 dp at density 2.625 gives 26.25, which returns 26, and 0 dp returns 0.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
