package es.lorroto.android.zederapp.ui.custom.filter;

import com.google.gson.annotations.SerializedName;

import io.reactivex.functions.Predicate;

import java.lang.reflect.Field;

/**
 * An implementation of an specific selection option inside a class
 */
public class SelectableItem<T> {

    /**
     * Serialized by Gson under "selected".
     */
    @SerializedName("selected")
    public boolean selected;

    private final T data;

    public SelectableItem(T data) {
        this.data = data;
    }

    public void toggle() {
        this.selected = !this.selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Matches when any listed attribute contains the text, ignoring case. For example, a name of
     * "Müller" and a query of "mü" compare "MÜLLER" with "MÜ" and match.
     */
    public static Predicate<SelectableItem> createFilter(final String[] attributes, final Object query) {

        return new Predicate<SelectableItem>() {
            @Override
            public boolean test(SelectableItem item) throws IllegalAccessException {

                for (String attr : attributes) {
                    // Only fields declared by the item's own class are searched, not inherited
                    // ones, and they are matched by their SerializedName value, not their Java
                    // name.
                    for(Field f : item.getItem().getClass().getDeclaredFields()) {
                        f.setAccessible(true);
                        SerializedName annotation = f.getAnnotation(SerializedName.class);
                        if( annotation != null && annotation.value().equals(attr)) {
                            Object value = f.get(item.getItem());
                            // Null field values never match; an empty query matches every non-null
                            // value, and a null query is searched as "null".
                            if (value != null
                                    && value.toString().toUpperCase().contains(String.valueOf(query).toUpperCase())) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        };
    }

    public T getItem() {
        return this.data;
    }
}
