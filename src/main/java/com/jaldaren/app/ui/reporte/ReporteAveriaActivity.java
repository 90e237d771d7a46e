/*
 * Collects a power-fault report and sends the same text to each public chat in
 * OPERADORAS_VIRTUALES through the shared TDLib client. onCreate builds the toolbar and fault-type
 * dropdown, fills the form and enables sending only when the "tdlib_authorized" preference is
 * true. sendReport takes a new folio from the "mi_circuito" preferences, formats the message and
 * hands each chat lookup to a TelegramJoinHandler. onSendsCompleted then resets the UI and, if at
 * least one operator got the report, adds a record to the "reportes_enviados" JSON list and shows
 * a confirmation dialog. sending, sentCount and pendingSends carry the state between these steps.
 */
package com.jaldaren.app.ui.reporte;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import app.dashboard.ClearConfirmListener;
import databinding.ActivityReporteAveriaBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.reporte.PhonePrefixWatcher;
import app.reporte.ReporteClickListener;
import app.reporte.ReporteRetryRunnable;
import app.community.TelegramJoinHandler;
import app.util.text.StringUtils;
import com.jaldaren.app.util.Checks;

import com.jaldaren.app.R;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ReporteAveriaActivity extends AppCompatActivity {

    public ActivityReporteAveriaBinding binding;

    /**
     * Public chat names searched one by one in sendReport; their count is the "of N" total in the
     * confirmation dialog.
     */
    public static final List OPERADORAS_VIRTUALES = Checks.listOf(new String[]{
            "OperadoraVirtual_1", "OperadoraVirtual_2", "OperadoraVirtual_3", "OperadoraVirtual_4"
    });

    /**
     * Choices for the fault-type dropdown, bound to actvTipo in onCreate.
     */
    public final List tiposAveria = Checks.listOf(new String[]{
            "Fallo en tendido eléctrico", "Poste dañado o caído", "Cable pelado o suelto",
            "Transformador dañado", "Corte programado", "Apagón generalizado", "Otro"
    });

    /**
     * onSendsCompleted goes on only if this was true and resets it in the same atomic step, so a
     * repeated completion call for one send does nothing.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Number of operators that received the report; onSendsCompleted treats zero as total failure.
     */
    public int sentCount;
    /**
     * Decremented for each operator skipped because no TDLib client is available.
     */
    public int pendingSends;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is logged, shown as a toast with its message, and
        // closes the activity, so a broken layout never stays open half set up.
        try {
            binding = ActivityReporteAveriaBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar supportTitle = getSupportActionBar();
            if (supportTitle != null) {
                supportTitle.setTitle("Reportar Avería");
            }
            toolbar.setNavigationOnClickListener(new ReporteClickListener(this, 0));
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tiposAveria);
            binding.actvTipo.setAdapter(adapter);
            setupForm();
            // Runs after setupForm so that, without authorization, it can disable the send button
            // that setupForm just wired.
            updateConnectionInfo();
        } catch (Throwable e) {
            Log.e("ReporteAveria", "Error al abrir ReporteAveriaActivity", e);
            Toast.makeText(this, "Error al abrir: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    public final void setupForm() {
        // "+535" is four characters, so selection 4 puts the cursor just after the prefix.
        binding.etTelefono.setText("+535");
        binding.etTelefono.setSelection(4);
        PhonePrefixWatcher phoneWatcher = new PhonePrefixWatcher(this);
        binding.etTelefono.addTextChangedListener(phoneWatcher);
        ReporteClickListener sendListener = new ReporteClickListener(this, 1);
        binding.btnEnviar.setOnClickListener(sendListener);
    }

    /**
     * The folio counter is raised and stored before anything is sent: a stored 41 gives folio 42,
     * and 42 stays used even if every send fails. Province is always written as La Habana. The
     * reference and description lines are left out when blank.
     */
    public final void sendReport(String nombre, String telefono, String direccion, String referencia, String tipo, String descripcion) {
        SharedPreferences prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        int folio = prefs.getInt("reporte_folio_counter", 0) + 1;
        prefs.edit().putInt("reporte_folio_counter", folio).apply();
        // Day/month/year with 24-hour time, using Spanish locale rules.
        String fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es")).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("📋 REPORTE DE AVERÍA ELÉCTRICA\n");
        sb.append("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n");
        sb.append("Folio: #" + folio + "\n");
        sb.append("Fecha: " + fecha + "\n");
        sb.append("Provincia: La Habana\n\n");
        sb.append("👤 DATOS DEL REPORTANTE\n");
        sb.append("Nombre: " + nombre + "\n");
        sb.append("Teléfono: " + telefono + "\n\n");
        sb.append("📍 UBICACIÓN\n");
        sb.append("Dirección: " + direccion + "\n");
        if (!StringUtils.isBlank(referencia)) {
            sb.append("Referencia: " + referencia + "\n");
        }
        sb.append("\n\u26a0\ufe0f DETALLES DEL PROBLEMA\n");
        sb.append("Tipo: " + tipo + "\n");
        if (!StringUtils.isBlank(descripcion)) {
            sb.append("Descripción: " + descripcion + "\n");
        }
        sb.append("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n");
        sb.append("App: Apagón Habana | Folio #" + folio + "\n");
        sb.append("Por favor dar seguimiento\n");
        final String mensaje = sb.toString();
        // Look up each operator's public chat; without a client the operator counts as done
        for (final String operadora : (List<String>) OPERADORAS_VIRTUALES) {
            TDLibClient tdLibClient = TDLibClient.instance;
            Client client = tdLibClient != null ? tdLibClient.client : null;
            // No client means this operator cannot get the report; a ReporteRetryRunnable with the
            // folio is posted to the UI thread instead.
            if (client == null) {
                pendingSends--;
                runOnUiThread(new ReporteRetryRunnable(this, folio, 0));
                continue;
            }
            // The chat search result goes to TelegramJoinHandler, which gets the operator, client,
            // activity, message and folio.
            client.send(new TdApi.SearchPublicChat(operadora), new TelegramJoinHandler(operadora, client, this, mensaje, folio));
        }
    }

    /**
     * Progress and button are reset before the sending check, so the UI is restored even when the
     * call is ignored.
     */
    public final void onSendsCompleted(int folio) {
        setSendingState(false);
        if (!sending.getAndSet(false)) return;
        // sentCount of zero means no operator got the report: nothing is recorded and only an
        // error toast is shown.
        if (sentCount > 0) {
            SharedPreferences prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
            String reportesStr = prefs.getString("reportes_enviados", "[]");
            try {
                // Falls back to an empty JSON array if the stored value is null, so parsing starts
                // from "[]".
                String string = reportesStr != null ? reportesStr : "[]";
                JSONArray reportes = new JSONArray(string);
                JSONObject reporte = new JSONObject();
                reporte.put("folio", folio);
                reporte.put("fecha", new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es")).format(new Date()));
                // Fields are read from the form at completion time and trimmed, so the record
                // shows what is in the form now.
                reporte.put("nombre", StringUtils.trim(String.valueOf(binding.etNombre.getText())).toString());
                reporte.put("telefono", StringUtils.trim(String.valueOf(binding.etTelefono.getText())).toString());
                reporte.put("direccion", StringUtils.trim(String.valueOf(binding.etDireccion.getText())).toString());
                reporte.put("tipo", StringUtils.trim(binding.actvTipo.getText().toString()).toString());
                reporte.put("enviados", sentCount);
                reporte.put("estado", "Enviado");
                reportes.put(reporte);
                prefs.edit().putString("reportes_enviados", reportes.toString()).apply();
            } catch (Exception e) {
                Log.e("ReporteAveria", "Error saving report", e);
            }
            int capturedSentCount = sentCount;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.DialogTheme_WhiteButtons);
            builder.setTitle("✅ Reporte Enviado");
            String base = "Tu reporte #" + folio + " ha sido enviado exitosamente.";
            // With 3 of the 4 operators reached this reads "Enviado a 3 de 4 operadoras".
            String destino = "📱 Enviado a " + capturedSentCount + " de " + OPERADORAS_VIRTUALES.size() + " operadoras";
            String folioMsg = "Folio: #" + folio;
            StringBuilder sb = new StringBuilder();
            sb.append(base + "\n\n" + destino + "\n\n");
            sb.append("Guarda tu número de folio para dar seguimiento:\n" + folioMsg + "\n\n");
            sb.append("Las operadoras de la Empresa Eléctrica de La Habana recibirán tu reporte y te contactarán al teléfono indicado.\n");
            String mensaje = sb.toString();
            builder.setMessage(mensaje);
            builder.setPositiveButton("Aceptar", new ClearConfirmListener(this, 3));
            builder.create();
            builder.show();
        } else {
            Toast.makeText(this, "Error: No se pudo enviar a ninguna operadora", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A missing "tdlib_authorized" key counts as false, which shows the red warning and disables
     * the send button.
     */
    public final void updateConnectionInfo() {
        SharedPreferences prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
        boolean authorized = prefs.getBoolean("tdlib_authorized", false);
        if (!authorized) {
            binding.tvInfo.setText("\u26a0\ufe0f Conexión requerida\n\nPara reportar averías necesitas conectar tu cuenta de Telegram.\nVe a Ajustes > Conectar Telegram para vincular tu cuenta.\n\nUna vez conectado, podrás enviar reportes directamente a las operadoras de la Empresa Eléctrica de La Habana.\n");
            binding.tvInfo.setTextColor(getColor(R.color.rojo_apagon));
            binding.btnEnviar.setEnabled(false);
        } else {
            binding.tvInfo.setText("📋 Cómo funciona el Reporte de Averías\n\n" + "Tu reporte será enviado a las operadoras virtuales de la Empresa Eléctrica de La Habana. " +
                    "Estas son las encargadas de recibir, gestionar y dar seguimiento a las averías eléctricas.\n\n" + "📋 Después de enviar:\n" +
                    "• Recibirás un número de folio de seguimiento\n" + "• Las operadoras recibirán tu reporte de forma inmediata\n" + "• Puedes dar seguimiento desde la sección 'Mis Reportes'\n\n" + "📱 Campos obligatorios: Nombre, Teléfono, Dirección y Tipo de Afectación\n" + "📝 Campo opcional: Descripción adicional con detalles del problema\n");
        }
    }

    /**
     * The parameter shadows the sending field; only the progress bar and the send button's state
     * and label change here.
     */
    public final void setSendingState(boolean sending) {
        binding.progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
        binding.btnEnviar.setEnabled(!sending);
        binding.btnEnviar.setText(sending ? "Enviando reporte..." : "Enviar Reporte");
    }
}
