/*
 * Wraps one item with a selection flag that starts false and is flipped by toggle. It also
 * supplies a reflection-based predicate that presenters use to filter lists of these wrappers by
 * text.
 */
package es.lorroto.android.zederapp.ui.custom.filterlist;

import io.reactivex.functions.Predicate;

import java.lang.reflect.Field;

public class SelectableItem<T> {

    @com.google.gson.annotations.SerializedName("selected")
    public boolean selected;

    private final T item;

    public SelectableItem(T item){
        this.item = item;
    }

    public void toggle() {
        selected = !selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public T getItem() {
        return item;
    }

    /**
     * The method-level T shadows the class's T; Class.cast throws ClassCastException when the
     * object is not of the target type.
     */
    public <T> T castTo(Object object, Class<T> targetClassType){
        return targetClassType.cast(object);
    }

    /**
     * The predicate is true when any named field, matched on its SerializedName value in the
     * item's runtime class, has a toString containing the filter, ignoring case; "ann" matches
     * "Joanna". An empty filter matches any non-null value, and an empty fields array matches
     * nothing. A null field value makes toString throw NullPointerException out of test.
     */
    public static Predicate<SelectableItem> matchFilter(final String[] fields, final Object filter) {
        return new Predicate<SelectableItem>() {
            @Override
            public boolean test(SelectableItem selectableItem) throws IllegalAccessException {
                boolean contains = false;
                for (String field : fields) {
                    Field[] targetFields = selectableItem.getItem().getClass().getDeclaredFields();
                    for (Field targetField : targetFields) {
                        targetField.setAccessible(true);
                        com.google.gson.annotations.SerializedName parameterAnnotation = targetField.getAnnotation(com.google.gson.annotations.SerializedName.class);
                        if (parameterAnnotation != null) {
                            if (parameterAnnotation.value().equals(field)) {
                                if (targetField.get(selectableItem.getItem()).toString().toUpperCase().contains(String.valueOf(filter).toUpperCase())) {
                                    contains = true;
                                    return contains;
                                }
                            }
                        }
                    }
                }
                return contains;
            }
        };
    }
}
