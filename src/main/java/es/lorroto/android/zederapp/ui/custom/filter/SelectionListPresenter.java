/*
 * Loads a list of items asynchronously, wraps each in a SelectableItem, marks the preselected
 * ones, and orders and filters the list for a view that shows it. loadItems runs the subclass's
 * loadData off the main thread. Back on the main thread it applies preselection, the current
 * comparator and the onItemsLoaded hook, then hands the shared items list to the view. filter
 * builds a separate filtered list from items, so selection state lives in the shared
 * SelectableItem objects. setSortField builds a reflection-based comparator that reads the field
 * whose SerializedName matches a given name and compares its text in natural order.
 */
package es.lorroto.android.zederapp.ui.custom.filter;

import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SelectionListPresenter<T> extends BasePresenterImpl<SelectionListPresenter.SelectionListView> {

    /**
     * Current full list, replaced wholesale by loadItems or setItems, and the source that filter
     * works from. It starts empty, so getItemCount and getSelectedItems work before the first
     * load.
     */
    protected List<SelectableItem<T>> items = new ArrayList<>();
    /**
     * Items to mark selected on the next load; they are matched by equals against each loaded item
     * and cleared once applied.
     */
    private List<T> preselected;
    /**
     * When true, onItemsLoaded moves selected items ahead of unselected ones after sorting.
     */
    private boolean checkedFirst = true;
    private String[] searchFields;
    private String[] sortableFields;
    /**
     * Set by setSortField and null until then, in which case loads and filters keep the source
     * order.
     */
    private Comparator<SelectableItem<T>> comparator;
    private String sortField;
    private boolean sortAscending;
    /**
     * Each match is a maximal run of digits or of non-digits, so the chunks joined back together
     * give the whole string; an empty string yields no chunks.
     */
    private Pattern chunkPattern = Pattern.compile("(\\d+|\\D+)");

    public SelectionListPresenter(SelectionListView view) {
        super(view);
    }

    public abstract Single<List<T>> loadData();

    public abstract String[] getSearchFields();
    public abstract String[] getSortableFields();

    /**
     * Copies the subclass's field lists into the presenter; it must run before filter, which reads
     * searchFields.
     */
    public void configureFields(){
        setSearchFields(getSearchFields());
        setSortableFields(getSortableFields());
    }

    public void setItems(List<SelectableItem<T>> items) {
        this.items = items;
    }

    protected int getItemCount() {
        return items.size();
    }

    public void setCheckedFirst(boolean checkedFirst) {
        this.checkedFirst = checkedFirst;
    }


    /**
     * Runs loadData on the io scheduler and delivers on the main thread. Progress is shown on
     * subscribe and hidden in doFinally, so it hides on both success and error.
     */
    public void loadItems() {

        loadData()
                .map(new io.reactivex.functions.Function<List<T>, List<SelectableItem<T>>>() {
                    @Override
                    public List<SelectableItem<T>> apply(List<T> items) {
                        List<SelectableItem<T>> selectableItems = new ArrayList<>();
                        for (T item : items) {
                            selectableItems.add(new SelectableItem<T>(item));
                        }
                        return selectableItems;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        showProgress();
                    }
                })
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                })
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<SelectableItem<T>>>() {
                    @Override
                    public void onSuccess(final List<SelectableItem<T>> items) {
                        // Each loaded item is toggled at most once, by the first equal preselected
                        // entry; break stops a second equal entry from undoing the first toggle.
                        if (preselected != null && preselected.size() > 0) {
                            //Toggle the preselected items
                            for (SelectableItem<T> item : items) {
                                for (T preselectedItem : preselected) {
                                    if (preselectedItem.equals(item.getItem())) {
                                        item.toggle();
                                        break;
                                    }
                                }
                            }

                            // Cleared so that a later reload, which builds fresh unselected
                            // wrappers, does not select the same items again.
                            preselected = null;
                        }
                        SelectionListPresenter.this.items = items;
                        if(items != null && comparator != null) {
                            // Sorting happens before onItemsLoaded. Because Collections.sort is
                            // stable, the checked-first pass then keeps the comparator order
                            // within the selected group and within the unselected group.
                            Collections.sort(SelectionListPresenter.this.items, comparator);
                        }
                        onItemsLoaded();

                        if (isViewAttached()) getView().showItems(SelectionListPresenter.this.items);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors reach handleError only while a view is attached, because
                        // handleError needs the view's context.
                        if (isViewAttached()) handleError(getView().getContext(), e);
                    }
                });
    }
    /**
     * Hook run after each load and on a sort change; the default groups selected items first. A
     * subclass that overrides it loses that grouping unless it calls super.
     */
    protected void onItemsLoaded(){
        sortCheckedFirst();
    }

    /**
     * Hook given each filtered result and its query before the view shows it; it does nothing by
     * default.
     */
    protected void onFiltered(List<SelectableItem<T>> filtered, String filterString){

    }

    public void filter(String query){
        search(searchFields, query);
    }

    public void setSearchFields(String... fields) {
        this.searchFields = fields;
    }

    public void setSortableFields(String[] fields) {
        this.sortableFields = fields;
    }

    /**
     * No subscribeOn is set, so filtering runs on the calling thread and only delivery of the
     * result moves to the main thread. The filtered list is new and is sorted with the current
     * comparator, while items keeps its own order and content.
     */
    private void search(String[] fields, final String text){
        Observable
                .fromIterable(items)
                .filter(SelectableItem.createFilter(fields, text))
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<SelectableItem<T>>>() {
                    @Override
                    public void onSuccess(List<SelectableItem<T>> filtered) {
                        if(filtered != null) {
                            if(comparator != null) {
                                Collections.sort(filtered, comparator);
                            }
                        }
                        onFiltered(filtered, text);
                        if (isViewAttached()) getView().showItems(filtered);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }
                });
    }

    /**
     * Reads the full items list, so selected items hidden by the current filter still count; the
     * result follows the order of items.
     */
    public List<T> getSelectedItems() {
        List<T> list = new ArrayList<>();
        for (SelectableItem<T> item : items) {
            if (item.isSelected()) list.add(item.getItem());
        }
        return list;
    }


    /**
     * Compares the first differing chunk as a number only when the strings differ in that one
     * numeric chunk, and otherwise uses String.compareTo. For example, "ITEM 2" and "ITEM 10"
     * split into ["ITEM ", "2"] and ["ITEM ", "10"] and differ at chunk 1. Since 2 < 10 the result
     * is -1, where plain compareTo would put "ITEM 10" first.
     */
    public class NaturalOrderComparator implements Comparator

    {

        public int compare(Object a, Object b) {
            String string2 = (String)b;
            String string1 = (String)a;

            ArrayList chunks1 = splitChunks(string1);
            ArrayList chunks2 = splitChunks(string2);

            // Strings with a different chunk count, or an empty first string, go straight to
            // compareTo; "A1" and "A1B" have 2 and 3 chunks.
            if(chunks1.size() == 0 || chunks1.size()!=chunks2.size()){
                return string1.compareTo(string2);
            }

            String chunk1 = "";
            String chunk2 = "";
            int index;
            for(index=0;index<chunks1.size();index++){
                chunk1 = (String)chunks1.get(index);
                chunk2 = (String)chunks2.get(index);
                if(!chunk1.equals(chunk2)){
                    break;
                }
            }

            // All chunks equal means the strings are equal.
            if(index == chunks1.size()){
                return 0;
            }

            int num1, num2;

            // If either differing chunk is not all digits, or is too large for an int, parseInt
            // throws and the order falls back to lexicographic.
            try{
                num1 = Integer.parseInt(chunk1);
                num2 = Integer.parseInt(chunk2);
            }
            catch(NumberFormatException nfe){
                return string1.compareTo(string2);
            }

            // The numeric result is used only when every chunk after the differing one also
            // matches; "A2B" and "A10C" differ again at chunk 2, so compareTo decides.
            for(int i=index+1;i<chunks1.size();i++){
                if(!chunks1.get(i).equals(chunks2.get(i))){
                    return string1.compareTo(string2);
                }
            }

            // Equal values written differently, such as "01" and "1", fall back to lexicographic order.
            return (num1<num2)?-1:(num1>num2)?1:string1.compareTo(string2);

        }


        /**
         * Splits a string into the alternating digit and non-digit runs matched by chunkPattern;
         * for example "V10b" becomes "V", "10", "b".
         */
        ArrayList splitChunks(String str){

            ArrayList list = new ArrayList();

            Matcher chunkMatcher = chunkPattern.matcher(str);

            while(chunkMatcher.find()){
                list.add(chunkMatcher.group(1));
            }

            return list;
        }
    }
    /**
     * Stores the sort settings and builds the comparator. Null wrappers come first, then items
     * whose runtime class has no field with that SerializedName value, then null field values. The
     * rest compare by the field's toString, upper-cased and trimmed, in natural order. Descending
     * negates the result, which also moves those null cases to the end.
     */
    public void setSortField(final String fieldName, final boolean ascending){
        this.sortField = fieldName;
        this.sortAscending = ascending;
        this.comparator = new Comparator<SelectableItem<T>>() {
            @Override
            public int compare(SelectableItem<T> a, SelectableItem<T> b) {
                int compare = 0;
                if(a == null && b == null) compare = 0;
                else if(a == null) compare = -1;
                else if(b == null) compare = 1;
                else {
                    Field fieldA = findFieldByAnnotation(a.getItem(), fieldName);
                    Field fieldB = findFieldByAnnotation(b.getItem(), fieldName);
                    if (fieldA != null || fieldB != null) {
                        if (fieldA == null) compare = -1;
                        else if (fieldB == null) compare = 1;
                        else {
                            fieldA.setAccessible(true);
                            fieldB.setAccessible(true);
                            try {
                                Object valueA = fieldA.get(a.getItem());
                                Object valueB = fieldB.get(b.getItem());
                                if (valueA != null || valueB != null) {
                                    if (valueA == null) compare = -1;
                                    else if (valueB == null) compare = 1;
                                    else {
                                        compare = new NaturalOrderComparator().compare(valueA.toString().toUpperCase().trim(), valueB.toString().toUpperCase().trim());
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                // A field that still cannot be read leaves compare at 0, so the
                                // pair counts as equal.
                                e.printStackTrace();
                            }

                        }
                    }
                }
                return ascending?compare:-compare;
            }
        };
        // Only with a view attached, the comparator goes to the view and the onItemsLoaded hook
        // reruns before the current items are shown again. this.items is not re-sorted with the
        // new comparator here; that happens on the next load or filter.
        if(isViewAttached()){
            getView().setComparator(comparator);
            onItemsLoaded();
            getView().showItems(this.items);
        }
    }

    private void sortCheckedFirst() {
        if(checkedFirst) {
            // Compares only the selected flag; the stable sort keeps the prior order inside each
            // group.
            Collections.sort(items, new Comparator<SelectableItem>() {
                @Override
                public int compare(SelectableItem a, SelectableItem b) {
                    int compare = 0;
                    if (a.isSelected() && !b.isSelected())
                        compare = -1;
                    else if (!a.isSelected() && b.isSelected())
                        compare = 1;

                    return compare;
                }
            });
        }
    }

    public String getSortField() {
        return sortField;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    /**
     * Scans only fields declared on the object's runtime class, not inherited ones, and returns
     * the first whose SerializedName value equals the name, or null. Every scanned field is made
     * accessible along the way.
     */
    public Field findFieldByAnnotation(T object, String annotationValue){
        Field result = null;
        Field fields[] = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            SerializedName parameterAnnotation = field.getAnnotation(SerializedName.class);
            if (parameterAnnotation != null && parameterAnnotation.value().equals(annotationValue)) {
                result = field;
                break;
            }
        }
        return result;
    }

    /**
     * Takes effect only if set before loadItems; entries are matched by equals against the loaded
     * items.
     */
    public void setPreselected(List<T> preselected){
        this.preselected = preselected;
    }

    /**
     * The view contract the presenter drives: showItems for full or filtered lists, and
     * setComparator when the sort changes.
     */
    public interface SelectionListView<T> extends MvpView{

        public void showItems(List<SelectableItem<T>> item);

        public void setComparator(Comparator<SelectableItem<T>> comparator);
    }

}
