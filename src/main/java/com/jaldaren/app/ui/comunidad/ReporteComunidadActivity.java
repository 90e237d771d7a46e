/*
 * Shows one circuit's header and lets the user vote with power or without power, add a comment and
 * send a report. It also lists neighbour reports and offers joining or leaving the community
 * group. onCreate reads the circuit and description from the launching intent, creates the report
 * sender and cache, and binds every view. It wires the toolbar and five buttons to
 * ReportClickListener instances told apart by an integer, then runs updateCooldownUi, loadReports
 * and checkGroupMembership in that order. The cooldown is applied synchronously from sender, while
 * neighbour reports and group membership are handled by coroutines on the activity's lifecycle
 * scope.
 */
package com.jaldaren.app.ui.comunidad;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.util.text.StringUtils;

import app.community.CommunityReportCache;
import app.community.CommunityReportSource;

import com.jaldaren.app.util.Checks;

import com.jaldaren.app.util.LifecycleScopes;

import app.comunidad.ReportClickListener;
import app.comunidad.LoadNeighborReports;

import app.flashlight.TelegramAuth;
import app.comunidad.GroupMembershipUi;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Pantalla combinada: reporte de un circuito y acceso al grupo Telegram de la comunidad.
 *
 * Qué ofrece:
 *   - Encabezado con el circuito seleccionado y su descripción
 *   - Botones "Con luz" / "Sin luz"
 *   - Campo de comentario
 *   - Botón de envío bloqueado mientras dura el tiempo de espera
 *   - Contador visible cuando el botón está bloqueado
 *   - Lista de reportes de vecinos
 *   - Sección de unión/abandono del grupo de la comunidad
 */
public final class ReporteComunidadActivity extends AppCompatActivity {
    /**
     * Both default to the empty string, and onCreate also turns a missing intent extra into the
     * empty string, so neither is null once onCreate has run.
     */
    public String circuito    = "";
    public String descripcion = "";

    // ── Reporte ───────────────────────────────────────────────────────────────
    public CommunityReportSource sender;
    public CommunityReportCache reader;

    public TextView      circuitoLabel;
    public MaterialButton btnConLuz;
    public MaterialButton btnSinLuz;
    public EditText      etComentario;
    /**
     * Send button; updateCooldownUi enables or disables it and sets its opacity to match.
     */
    public MaterialButton btnEnviar;
    public ProgressBar   progressEnvio;
    public TextView      tvCooldown;

    /** true = "con luz", false = "sin luz", null = ninguno seleccionado. */
    public Boolean conLuz = null;

    // ── Lista de reportes de vecinos ──────────────────────────────────────────
    public LinearLayout llReportesVecinos;

    // ── Grupo Telegram ────────────────────────────────────────────────────────
    public TextView      tvMiembro;
    /**
     * Spinner shown while membership is being determined; it is hidden when there is no Telegram
     * session.
     */
    public ProgressBar   progressGrupo;
    public MaterialButton btnUnirse;
    public MaterialButton btnSalir;

    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_comunidad);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation icon gets index 0 and the five buttons below get 1 to 5, so
        // each ReportClickListener instance is told apart only by that integer.
        toolbar.setNavigationOnClickListener(new ReportClickListener(this, 0));

        // A missing extra becomes "", which the blank check further down turns into the prompt to
        // pick a circuit first.
        String circuitoExtra = getIntent().getStringExtra("extra_circuito");
        if (circuitoExtra == null) {
            circuitoExtra = "";
        }
        this.circuito = circuitoExtra;
        String descripcionExtra = getIntent().getStringExtra("extra_descripcion");
        this.descripcion = descripcionExtra == null ? "" : descripcionExtra;

        // sender must exist before updateCooldownUi runs at the end of onCreate, because that
        // method reads getCooldownMs from it.
        this.sender = new CommunityReportSource(this);
        this.reader = new CommunityReportCache(this);

        View findViewById = findViewById(R.id.tvCircuito);
        Checks.checkNotNull(findViewById, "findViewById(...)");
        this.circuitoLabel = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.btnConLuz);
        Checks.checkNotNull(findViewById2, "findViewById(...)");
        this.btnConLuz = (MaterialButton) findViewById2;
        View findViewById3 = findViewById(R.id.btnSinLuz);
        Checks.checkNotNull(findViewById3, "findViewById(...)");
        this.btnSinLuz = (MaterialButton) findViewById3;
        View findViewById4 = findViewById(R.id.etComentario);
        Checks.checkNotNull(findViewById4, "findViewById(...)");
        this.etComentario = (EditText) findViewById4;
        View findViewById5 = findViewById(R.id.btnEnviar);
        Checks.checkNotNull(findViewById5, "findViewById(...)");
        this.btnEnviar = (MaterialButton) findViewById5;
        View findViewById6 = findViewById(R.id.progressEnvio);
        Checks.checkNotNull(findViewById6, "findViewById(...)");
        this.progressEnvio = (ProgressBar) findViewById6;
        View findViewById7 = findViewById(R.id.tvCooldown);
        Checks.checkNotNull(findViewById7, "findViewById(...)");
        this.tvCooldown = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.llReportesVecinos);
        Checks.checkNotNull(findViewById8, "findViewById(...)");
        this.llReportesVecinos = (LinearLayout) findViewById8;
        View findViewById9 = findViewById(R.id.tvMiembro);
        Checks.checkNotNull(findViewById9, "findViewById(...)");
        this.tvMiembro = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.progressGrupo);
        Checks.checkNotNull(findViewById10, "findViewById(...)");
        this.progressGrupo = (ProgressBar) findViewById10;
        View findViewById11 = findViewById(R.id.btnUnirse);
        Checks.checkNotNull(findViewById11, "findViewById(...)");
        this.btnUnirse = (MaterialButton) findViewById11;
        View findViewById12 = findViewById(R.id.btnSalir);
        Checks.checkNotNull(findViewById12, "findViewById(...)");
        this.btnSalir = (MaterialButton) findViewById12;

        TextView textView = this.circuitoLabel;
        if (textView == null) {
            Checks.throwUninitialized("tvCircuito");
            throw null;
        }
        // Label example: circuito "C-12" with descripcion "Centro" shows "C-12 - Centro". An empty
        // or blank circuito shows the prompt instead, whatever descripcion holds.
        if (StringUtils.isBlank(this.circuito)) {
            textView.setText("Selecciona un circuito primero");
        } else {
            textView.setText(this.circuito + " - " + this.descripcion);
        }
        MaterialButton materialButton = this.btnConLuz;
        if (materialButton == null) {
            Checks.throwUninitialized("btnConLuz");
            throw null;
        }
        materialButton.setOnClickListener(new ReportClickListener(this, 1));
        MaterialButton materialButton2 = this.btnSinLuz;
        if (materialButton2 == null) {
            Checks.throwUninitialized("btnSinLuz");
            throw null;
        }
        materialButton2.setOnClickListener(new ReportClickListener(this, 2));
        MaterialButton materialButton3 = this.btnEnviar;
        if (materialButton3 == null) {
            Checks.throwUninitialized("btnEnviar");
            throw null;
        }
        materialButton3.setOnClickListener(new ReportClickListener(this, 3));
        MaterialButton materialButton4 = this.btnUnirse;
        if (materialButton4 == null) {
            Checks.throwUninitialized("btnUnirse");
            throw null;
        }
        materialButton4.setOnClickListener(new ReportClickListener(this, 4));
        MaterialButton materialButton5 = this.btnSalir;
        if (materialButton5 == null) {
            Checks.throwUninitialized("btnSalir");
            throw null;
        }
        materialButton5.setOnClickListener(new ReportClickListener(this, 5));

        // All three use the views bound above, so they must stay after the lookups. The cooldown
        // state is applied immediately, while loadReports and checkGroupMembership each start a
        // coroutine and return without waiting.
        updateCooldownUi();
        loadReports();
        checkGroupMembership();
    }

    /**
     * Actualiza el calculo del tiempo de reportar.
     * Si hay cooldown → botón deshabilitado
     */
    public final void updateCooldownUi() {
        // The remaining wait is read once per call and nothing here schedules another check, so
        // the send button stays disabled until this method is called again after the cooldown runs
        // out.
        CommunityReportSource communityReportSource = this.sender;
        if (communityReportSource == null) {
            Checks.throwUninitialized("sender");
            throw null;
        }
        long cooldownMs = communityReportSource.getCooldownMs();
        // Zero or a negative value means no cooldown and falls through to the enabled branch.
        if (cooldownMs > 0) {
            TextView textView = this.tvCooldown;
            if (textView == null) {
                Checks.throwUninitialized("tvCooldown");
                throw null;
            }
            textView.setVisibility(0);
            TextView textView2 = this.tvCooldown;
            if (textView2 == null) {
                Checks.throwUninitialized("tvCooldown");
                throw null;
            }
            // Minutes come from integer division by 60000 and round down: 150000 ms shows "2 min",
            // and anything under 60000 ms shows "0 min" while the button stays disabled.
            textView2.setText("Debes esperar " + (cooldownMs / 60000) + " min para reportar de nuevo");
            MaterialButton materialButton = this.btnEnviar;
            if (materialButton == null) {
                Checks.throwUninitialized("btnEnviar");
                throw null;
            }
            // The button is both disabled and faded to half opacity, and the other branch restores
            // both, so the two properties change together.
            materialButton.setEnabled(false);
            MaterialButton materialButton2 = this.btnEnviar;
            if (materialButton2 == null) {
                Checks.throwUninitialized("btnEnviar");
                throw null;
            }
            materialButton2.setAlpha(0.5f);
            return;
        }
        TextView textView3 = this.tvCooldown;
        if (textView3 == null) {
            Checks.throwUninitialized("tvCooldown");
            throw null;
        }
        // With no cooldown, the countdown text is removed from the layout (GONE) and the button is
        // re-enabled at full opacity.
        textView3.setVisibility(8);
        MaterialButton materialButton3 = this.btnEnviar;
        if (materialButton3 == null) {
            Checks.throwUninitialized("btnEnviar");
            throw null;
        }
        materialButton3.setEnabled(true);
        MaterialButton materialButton4 = this.btnEnviar;
        if (materialButton4 == null) {
            Checks.throwUninitialized("btnEnviar");
            throw null;
        }
        materialButton4.setAlpha(1.0f);
    }

    /**
     * Muestra u oculta los controles de "Unirse / Salir" según si el usuario ya está en el grupo.
     *
     * Sin sesión de Telegram → texto informativo, sin botones.
     */
    public final void checkGroupMembership() {
        ProgressBar progressBar = this.progressGrupo;
        if (progressBar == null) {
            Checks.throwUninitialized("progressGrupo");
            throw null;
        }
        // The spinner is shown and both group buttons are disabled before the session check, so
        // neither button can be tapped while membership is unknown.
        progressBar.setVisibility(0);
        MaterialButton materialButton = this.btnUnirse;
        if (materialButton == null) {
            Checks.throwUninitialized("btnUnirse");
            throw null;
        }
        materialButton.setEnabled(false);
        MaterialButton materialButton2 = this.btnSalir;
        if (materialButton2 == null) {
            Checks.throwUninitialized("btnSalir");
            throw null;
        }
        materialButton2.setEnabled(false);
        // Without a Telegram session, the spinner is hidden and a help message in the
        // maintenance-yellow colour replaces the membership text. Both buttons are removed from
        // the layout, and this method never makes them visible again.
        if (!TelegramAuth.isAuthorized(this)) {
            ProgressBar progressBar2 = this.progressGrupo;
            if (progressBar2 == null) {
                Checks.throwUninitialized("progressGrupo");
                throw null;
            }
            progressBar2.setVisibility(8);
            TextView textView = this.tvMiembro;
            if (textView == null) {
                Checks.throwUninitialized("tvMiembro");
                throw null;
            }
            textView.setText("ℹ️ Para unirte al grupo de la comunidad y leer los reportes de los vecinos, conecta tu cuenta de Telegram: Empresa Eléctrica → Iniciar sesión, o Configuración → Conectar con Telegram.");
            TextView textView2 = this.tvMiembro;
            if (textView2 == null) {
                Checks.throwUninitialized("tvMiembro");
                throw null;
            }
            textView2.setTextColor(getColor(R.color.amarillo_mantenimiento));
            MaterialButton materialButton3 = this.btnUnirse;
            if (materialButton3 == null) {
                Checks.throwUninitialized("btnUnirse");
                throw null;
            }
            materialButton3.setVisibility(8);
            MaterialButton materialButton4 = this.btnSalir;
            if (materialButton4 == null) {
                Checks.throwUninitialized("btnSalir");
                throw null;
            }
            materialButton4.setVisibility(8);
            return;
        }
        // With a session, the spinner is still visible and both buttons are still disabled when
        // this method returns. GroupMembershipUi then runs in the lifecycle scope with this
        // activity.
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GroupMembershipUi(this, null));
    }

    /**
     * Carga los reportes de los vecinos en segundo plano.
     */
    public final void loadReports() {
        // Each call launches a separate coroutine on the lifecycle scope, and nothing here cancels
        // one that is already running.
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadNeighborReports(this, null));
    }

    /**
     * Actualiza el aspecto visual de los botones "Con luz" y "Sin luz" según la opción seleccionada.
     */
    public final void updateVoteButtons() {
        // Only Boolean.TRUE counts as selected; false and null take the same path. So with no
        // choice made, Sin luz is drawn with rojo_apagon and white text, just as if it had been
        // chosen.
        boolean zBooleanValue = Checks.areEqual(this.conLuz, Boolean.TRUE);
        MaterialButton materialButton = this.btnConLuz;
        if (materialButton == null) {
            Checks.throwUninitialized("btnConLuz");
            throw null;
        }
        // Con luz is drawn in verde_con_luz with white text when selected, and otherwise in
        // rojo_apagon_light with black text.
        materialButton.setBackgroundColor(getColor(zBooleanValue ? R.color.verde_con_luz : R.color.rojo_apagon_light));
        MaterialButton materialButton2 = this.btnSinLuz;
        if (materialButton2 == null) {
            Checks.throwUninitialized("btnSinLuz");
            throw null;
        }
        // Sin luz mirrors it: rojo_apagon with white text unless conLuz is TRUE, and then
        // rojo_apagon_light with black text.
        materialButton2.setBackgroundColor(getColor(!zBooleanValue ? R.color.rojo_apagon : R.color.rojo_apagon_light));
        // MaterialButton is a TextView subclass, so the button fields can be used directly for
        // setTextColor.
        TextView textView = this.btnConLuz;
        if (textView == null) {
            Checks.throwUninitialized("btnConLuz");
            throw null;
        }
        textView.setTextColor(getColor(zBooleanValue ? android.R.color.white : android.R.color.black));
        TextView textView2 = this.btnSinLuz;
        if (textView2 == null) {
            Checks.throwUninitialized("btnSinLuz");
            throw null;
        }
        textView2.setTextColor(getColor(zBooleanValue ? android.R.color.black : android.R.color.white));
    }
}
