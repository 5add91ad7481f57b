package es.lorroto.android.zederapp.ui.custom.filter;

/**
 * Both methods receive the item bound to the clicked row.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item);

    void onItemLongClick(T item);

    default void onInfoClick(T item) {
    }
}
