/*
 * Holds the kWh screen's state: the readings from LecturaDao as a StateFlow, the latest
 * consumption result, the raw text of both reading fields, and the tier table used to price
 * consumption. Construction needs the Application to be a JaldaRenApp whose database is set;
 * otherwise it throws.
 */
package app.kwh;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.jaldaren.app.JaldaRenApp;
import com.jaldaren.app.data.local.LecturaDao;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.concurrent.TimeUnit;

import com.jaldaren.app.util.Checks;

import kotlin.collections.CollectionsKt;

public final class KwhViewModel extends AndroidViewModel {
	public final LecturaDao lecturaDao;

	/**
	 * Written by KwhButtonListener; it starts as all zeros with month "--" until a calculation
	 * runs.
	 */
	public final MutableStateFlow consumoState;
	public final StateFlow consumo;

	/**
	 * Raw, unparsed text that KwhTextWatcher updates on each edit.
	 */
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

	public final StateFlow lecturas;

	public KwhViewModel(Application application) {
		super(application);

		// The cast throws ClassCastException if the application is not a JaldaRenApp.
		var database = ((JaldaRenApp) application).database;
		if (database != null) {
			this.lecturaDao = database.lecturaDao();

			// The DAO flow is collected only while subscribed and stays active for 5 seconds after
			// the last subscriber leaves. Long.MAX_VALUE keeps the last list cached, and the
			// initial value is an empty list.
			this.lecturas = Checks.stateIn(
					this.lecturaDao.getAll(),
					ViewModelKt.getViewModelScope(this),
					SharingStarted.Companion.WhileSubscribed(TimeUnit.SECONDS.toMillis(5), Long.MAX_VALUE),
					CollectionsKt.emptyList()
			);

			var initialInfo = new ConsumoInfo(0.0, 0.0, "--", 0.0, 0.0, 0.0, 0.0);
			this.consumoState = StateFlowKt.MutableStateFlow(initialInfo);
			this.consumo = FlowKt.asStateFlow(this.consumoState);

			this.anteriorInput = StateFlowKt.MutableStateFlow("");
			this.actualInput = StateFlowKt.MutableStateFlow("");
		} else throw new IllegalStateException("DB no inicializada");
	}
}
