package app.ui.shape;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.repository.CircuitSource;
import app.data.repository.DataRepository;
import com.jaldaren.app.JaldaRenApp;
import core.ReporteRepository;

/** The application context, for code that has none at hand. */
public final class AppContextProvider implements ViewModelProvider.Factory {

    private AppContextProvider() {
    }

    public static Context get() {
        return JaldaRenApp.instance;
    }

    /** Kind 1: the factory of Home's view model. */
    public int kind;

    public AppContextProvider(int kind) {
        this.kind = kind;
    }

    public static AppContextProvider getInstance() {
        return new AppContextProvider(0);
    }

    public DataRepository getRepository() {
        return JaldaRenApp.instance.getDataRepo();
    }

    /** Builds a view model from the circuit source, the reports and the data repository. */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        DataRepository repository = getRepository();
        try {
            return modelClass.getConstructor(CircuitSource.class, ReporteRepository.class, DataRepository.class)
                    .newInstance(new CircuitSource(repository.getCircuitDao()), JaldaRenApp.instance.getReporteRepository(), repository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getName(), e);
        }
    }
}
