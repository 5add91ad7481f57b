/*
 * Lets the user pick an environment from a spinner and stores the choice in preferences.
 * setupSpinner fills the spinner with the presenter's environment names and asks the presenter for
 * the stored name, which comes back through showSelectedEnvironment and is selected. It then
 * writes each later selection under the environment key. The offline and reconnect callbacks do
 * nothing on this screen.
 */
package es.lorroto.android.zederapp.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;

import java.util.List;

public class DebugActivity extends BaseToolbarActivity<DebugPresenter> implements DebugPresenter.DebugView {

    DebugPresenter presenter;

    @BindView(R.id.debug_build_config_spinner)
    Spinner buildConfigSpinner;

    /**
     * Holds the environment names; showSelectedEnvironment looks up positions in it.
     */
    ArrayAdapter<String> spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        getPresenter().start();

        setupSpinner();
    }

    /**
     * Binding must happen before the spinner is used. The adapter is set before
     * loadSelectedEnvironment so getPosition can find the stored name.
     */
    private void setupSpinner(){
        ButterKnife.bind(this);
        final List<String> configs = getPresenter().getEnvironments();
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, configs);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        buildConfigSpinner.setAdapter(spinnerAdapter);

        getPresenter().loadSelectedEnvironment();

        buildConfigSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen name, not its index, so stored values match the strings from
                // getEnvironments.
                PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), configs.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    protected DebugPresenter getPresenter() {
        if (presenter == null){
            presenter = new DebugPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showSelectedEnvironment(String config) {
        // getPosition gives -1 when the stored name is not in the list.
        int position = spinnerAdapter.getPosition(config);
        buildConfigSpinner.setSelection(position);
    }

    @Override
    public void showOfflineMessage() {

    }

    @Override
    public void onReconnected() {

    }
}
