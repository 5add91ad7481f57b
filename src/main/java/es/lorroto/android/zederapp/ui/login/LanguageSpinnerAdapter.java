/*
 * Backs a language spinner with three arrays that the caller keeps in step. The count comes from
 * locales alone, so the names and flags need at least as many entries. getItem hands back the
 * locale string and getItemId the position, so a selection reads the locale directly.
 */
package es.lorroto.android.zederapp.ui.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.zeder.app.R;

/**
 * Spinner adapter for the app languages: position i shows localeFlags[i] and localeNames[i] for
 * locales[i].
 */
public class LanguageSpinnerAdapter extends BaseAdapter {

    private Context context;
    private String[] locales;
    private String[] localeNames;
    private TypedArray localeFlags;

    public LanguageSpinnerAdapter(Context context, String[] locales, String[] localeNames, TypedArray localeFlags) {
        this.context = context;
        this.locales = locales;
        this.localeNames = localeNames;
        this.localeFlags = localeFlags;
    }

    @Override
    public int getCount() {
        return locales.length;
    }

    @Override
    public Object getItem(int position) {
        return locales[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is and only a missing one is inflated; either way it gets
        // this position's flag and name.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.language_spinner_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.language_spinner_item_flag)).setImageDrawable(localeFlags.getDrawable(position));
        ((TextView) view.findViewById(R.id.language_spinner_item_name)).setText(localeNames[position]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The open list draws the same row as the closed spinner.
        return getView(position, view, parent);
    }
}
