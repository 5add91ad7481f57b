/*
 * Supplies the rows of the instruction type spinner. The constructor keeps the given list and
 * appends a custom type with id 0 and a localized title after the types passed in. Count and items
 * are read from that list. getView and getDropDownView build the same row: inflate the layout
 * given at construction, cache its label in a ViewHolder tag and set the type's title.
 */
package es.lorroto.android.zederapp.ui.instructions.editor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;

import java.util.List;

public class InstructionTypeAdapter extends ArrayAdapter {

    private Context context;
    private int layoutResId;
    private List<InstructionTypeEntity> types;

    public InstructionTypeAdapter(Context context, int textViewResourceId,
                                  List objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.layoutResId = textViewResourceId;
        // The list is kept by reference, so the custom entry is also added to the caller's list; a
        // second adapter over the same list adds a second custom entry.
        this.types = objects;

        // Id 0 marks the custom type; the presenter's setType leaves the title unchanged for it.
        this.types.add(new InstructionTypeEntity(0, context.getString(R.string.USER_INSTRUCTIONS_CUSTOM_TITLE)));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypeAt(position);
    }

    public InstructionTypeEntity getTypeAt(int index) {
        return types.get(index);
    }

    private class ViewHolder {
        TextView label;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;

        if (view == null) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(layoutResId, parent, false);

            viewHolder = new ViewHolder();
            // The row layout must contain this TextView id, or label is null and setText below
            // throws.
            viewHolder.label = view.findViewById(R.id.instruction_type_spinner_item_tv);

            view.setTag(viewHolder);
        } else {
            // A reused row already carries its ViewHolder in its tag, so the view lookup is not
            // repeated.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.label.setText(types.get(position).getTitle());

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(layoutResId, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.label = view.findViewById(R.id.instruction_type_spinner_item_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.label.setText(types.get(position).getTitle());

        return view;
    }


}
