package es.lorroto.android.zederapp.ui.custom.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Fragment to provide sorting order to filter fields
 */
public class SortOptionsDialogFragment extends DialogFragment {

    /**
     * The class simple name is used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = SortOptionsDialogFragment.class.getSimpleName();

    @BindView(R.id.sortSpinner)
    Spinner attrSpn;

    @BindView(R.id.orderBtn)
    ImageButton orderBtn;

    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    @BindView(R.id.okBtn)
    Button okBtn;

    private String selectedAttr = "";
    boolean ascending;

    private SelectionListActivity.SortListener listener;

    /**
     * The listener is kept in a field, not in the arguments; a null listener means OK only closes
     * the dialog.
     */
    public static SortOptionsDialogFragment newInstance(String[] sortableAttrs,
                                                        String selectedAttr,
                                                        Boolean sortAscending,
                                                        SelectionListActivity.SortListener listener) {

        SortOptionsDialogFragment f = new SortOptionsDialogFragment();
        f.setListener(listener);
        Bundle args = new Bundle();
        args.putCharSequenceArray("SORTABLE_ATTR_LIST", sortableAttrs);
        // A null or empty selected field is left out, so the dialog starts on the first sortable
        // field.
        if (!TextUtils.isEmpty(selectedAttr)) {
            args.putString("SELECTED_ATTR", selectedAttr);
        }
        // A null sort order is left out, so the dialog falls back to ascending.
        if (sortAscending != null) {
            args.putBoolean("IS_ASCENDING", sortAscending.booleanValue());
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sort_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String[] sortableAttrs = getArguments().getStringArray("SORTABLE_ATTR_LIST");
        List<String> displayValues = new ArrayList<>();
        if (sortableAttrs != null) {
            for (String sortableAttr : sortableAttrs) {
                // The label key comes from the upper-cased field name without diacritics, for
                // example "name" gives "SORT_FIELD_NAME".
                String sortable = "SORT_FIELD_" + AssetUtils.stripDiacritics(sortableAttr.toUpperCase());
                displayValues.add(getString(getResourceId(getContext(), sortable, "string")));
            }
        }

        // With no sortable fields the method stops here, before any view is bound or any listener
        // is set.
        if (sortableAttrs == null || sortableAttrs.length == 0) {
            dismiss();
            return;
        }

        // The spinner positions match sortableAttrs indexes, because displayValues is built in the
        // same order.
        selectedAttr = sortableAttrs[0];
        ascending = getArguments().getBoolean("IS_ASCENDING", true);

        String attrFromArgs = getArguments().getString("SELECTED_ATTR", "");

        ButterKnife.bind(this, view);
        getDialog().setTitle(getString(R.string.LISTS_SORT_SCOPES_PLACEHOLDER));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, displayValues);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        attrSpn.setAdapter(dataAdapter);

        // If the field from the arguments is not in the list, the spinner stays on the first
        // entry.
        if (!TextUtils.isEmpty(attrFromArgs)) {
            for (int i = 0; i < sortableAttrs.length; i++) {
                if (attrFromArgs.equals(sortableAttrs[i])) {
                    attrSpn.setSelection(i);
                    break;
                }
            }
        }

        updateOrderIcon();

        orderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ascending = !ascending;
                updateOrderIcon();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        attrSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps selectedAttr equal to the field at the spinner position, not its display
                // label.
                selectedAttr = sortableAttrs[position];
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSortChanged(selectedAttr, ascending);
                }
                dismiss();
            }
        });
    }


    private void updateOrderIcon() {
        if (ascending) {
            orderBtn.setImageResource(R.drawable.ic_ascending_24dp);
        } else {
            orderBtn.setImageResource(R.drawable.ic_descending_24dp);
        }
    }

    /**
     * Looks the name up in the application package; getIdentifier returns 0 when no such resource
     * exists.
     */
    private int getResourceId(Context context, String name, String type) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext.getResources().getIdentifier(name, type, applicationContext.getPackageName());
    }

    public void setListener(SelectionListActivity.SortListener l) {
        this.listener = l;
    }
}
