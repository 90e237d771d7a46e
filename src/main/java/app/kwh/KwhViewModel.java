package app.kwh;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.data.local.LecturaDao;

import app.support.FlowSupport;

import flow.MutableStateFlow;
import flow.ReadOnlyStateFlow;
import flow.WhileSubscribed;

import java.util.concurrent.TimeUnit;

import runtime.Checks;

import collections.ToolRoute;

/**
 * Holds the meter inputs, the computed consumption state and the stored readings for the kWh
 * screen.
 */
public final class KwhViewModel extends AndroidViewModel {
	public final LecturaDao lecturaDao;

	public final MutableStateFlow consumoState;
	public final ReadOnlyStateFlow consumo;

	public final MutableStateFlow anteriorInput;
	public final MutableStateFlow actualInput;

	// Tramos de consumo en kWh, con límites inclusivos.
	public static final int[][] TIER_RANGES = {
			{1, 100},
			{101, 150},
			{151, 200},
			{201, 250},
			{251, 300},
			{301, 350},
			{351, 400},
			{401, 450},
			{451, 500},
			{501, 600},
			{601, 700},
			{701, 1000},
			{1001, 1800},
			{1801, 2600},
			{2601, 3400},
			{3401, 4200},
			{4201, 5000},
			{5001, Integer.MAX_VALUE},
	};

	// Precio por kWh de cada tramo de TIER_RANGES.
	public static final double[] TIER_RATES = {
			0.33,
			1.07,
			1.43,
			2.46,
			3.0,
			4.0,
			5.0,
			6.0,
			7.0,
			9.2,
			9.45,
			9.85,
			10.8,
			11.8,
			12.9,
			13.95,
			15.0,
			20.0
	};

	public final ReadOnlyStateFlow lecturas;

	public KwhViewModel(Application application) {
		super(application);

		var database = ((JaldaRenApp) application).database;
		if (database != null) {
			this.lecturaDao = database.lecturaDao();

			// The readings flow is shared in the view model scope with a 5000 ms timeout on
			// WhileSubscribed.
			this.lecturas = Checks.stateIn(
					this.lecturaDao.getAll(),
					FlowSupport.scopeOf(this),
					new WhileSubscribed(TimeUnit.SECONDS.toMillis(5), Long.MAX_VALUE),
					ToolRoute.INITIAL
			);

			// Starts with zeros and "--" as the month, the documented no-data marker.
			var initialInfo = new ConsumoInfo(0.0, 0.0, "--", 0.0, 0.0, 0.0, 0.0);
			this.consumoState = FlowSupport.stateOf(initialInfo);
			this.consumo = new ReadOnlyStateFlow(this.consumoState);

			this.anteriorInput = FlowSupport.stateOf("");
			this.actualInput = FlowSupport.stateOf("");
		} else throw new IllegalStateException("DB no inicializada");
	}
}
