/*
 * Gives the debug screen the list of environment names and the name currently stored.
 * getEnvironments builds the names from the Environment enum. loadSelectedEnvironment reads the
 * preference and passes it to the view, so the view must be attached when it is called.
 */
package es.lorroto.android.zederapp.ui.debug;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugPresenter extends BasePresenterImpl<DebugPresenter.DebugView> {

    public interface DebugView extends MvpView {
        void showSelectedEnvironment(String config);
    }

    public DebugPresenter(DebugView view) {
        super(view);
    }

    public void start() {

    }

    public List<String> getEnvironments(){
        // Strip the surrounding brackets from Arrays.toString and split into the enum names
        String[] values = Arrays.toString(BaseUseCase.Environment.values()).replaceAll("^.|.$","").split(", ");
        // Example: two constants X and Y give "[X, Y]", then "X, Y", then the list [X, Y]; a
        // constant whose toString contains ", " would be split apart.
        return new ArrayList<>(Arrays.asList(values));
    }

    public void loadSelectedEnvironment(){
        String config = PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey());
        getView().showSelectedEnvironment(config);
    }
}
