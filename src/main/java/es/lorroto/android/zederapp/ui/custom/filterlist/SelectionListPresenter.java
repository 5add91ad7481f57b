/*
 * Loads items by type or by location, wraps them in SelectableItem, marks preselected ones, passes
 * the list to a SelectionView, and filters that list by text on request. Callers set preselection
 * and search fields, then call loadByTypeOrLocation. items stays null until the first load
 * succeeds, so search and getSelectedItems need that load first. Searches build a separate list
 * and leave items unchanged, so selection is read from the full list.
 */
package es.lorroto.android.zederapp.ui.custom.filterlist;

import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionListPresenter<T> extends BasePresenterImpl<SelectionListPresenter.SelectionView> {

    protected List<SelectableItem<T>> items;
    /**
     * Kept as wrappers; matching compares the wrapped values with equals, not the wrappers
     * themselves.
     */
    private List<SelectableItem<T>> preselected;
    private String[] searchFields;

    public void configureFields() {
        setSearchFields(getSearchField());
    }

    public void loadByTypeOrLocation(String typeId, String locationId) {
        fetchItems(typeId, locationId);
    }

    private void fetchItems(String typeId, String locationId) {

        Single<List<T>> observable;

        // typeId takes priority; only a null typeId falls back to loading by location, and
        // locationId may itself be null.
        if (typeId != null) observable = loadByType(typeId);
        else observable = loadByLocation(locationId);

        observable.map(new Function<List<T>, List<SelectableItem<T>>>() {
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
                    public void onSuccess(List<SelectableItem<T>> items) {
                        // break keeps each loaded item to one toggle at most. The list is then
                        // cleared so a reload does not reselect the items.
                        if (preselected != null && preselected.size() > 0) {
                            //Toggle the preselected items
                            for (SelectableItem<T> item : items) {
                                for (SelectableItem<T> preselectedItem : preselected) {
                                    if (preselectedItem.getItem().equals(item.getItem())) {
                                        item.toggle();
                                        break;
                                    }
                                }
                            }

                            preselected = null;
                        }
                        SelectionListPresenter.this.items = items;

                        // The view gets the items in the order the loader returned; this presenter
                        // never sorts.
                        if (isViewAttached()) getView().showItems(items);
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) handleError(getView().getContext(), e);
                    }
                });
    }

    public void search(String query){
        applySearch(searchFields, query);
    }

    public void setSearchFields(String... fields) {
        this.searchFields = fields;
    }

    /**
     * Filtering runs on the calling thread and only the result moves to the main thread. Errors,
     * such as a null field value in matchFilter, are only logged, and the view keeps its previous
     * list.
     */
    private void applySearch(String[] fields, final String text){
        Observable
                .fromIterable(items)
                .filter(SelectableItem.matchFilter(fields, text))
                .toList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<SelectableItem<T>>>() {
                    @Override
                    public void onSuccess(List<SelectableItem<T>> items) {
                        if (isViewAttached()) getView().showItems(items);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }
                });
    }

    /**
     * Reads the full list, so selected items filtered out of view still count.
     */
    public List<T> getSelectedItems() {
        List<T> list = new ArrayList<>();
        for (SelectableItem<T> item : items) {
            if (item.isSelected()) list.add(item.getItem());
        }
        return list;
    }

    public interface SelectionView<T> extends MvpView{

        public void showItems(List<SelectableItem<T>> item);

    }

    /**
     * Wraps each preselected value; a null list throws NullPointerException. It takes effect only
     * if called before loading.
     */
    public void setPreselected(List<T> preselected) {
        List<SelectableItem<T>> selectableItems = new ArrayList<>();
        for (T item : preselected) {
            selectableItems.add(new SelectableItem<T>(item));
        }
        this.preselected = selectableItems;
    }

    public abstract Single<List<T>> loadByType(String typeId);

    public abstract Single<List<T>> loadByLocation(String locationId);

    public abstract String getSearchField();

    /**
     * Passes a null view to the base presenter; results reach a view only while isViewAttached is
     * true.
     */
    protected SelectionListPresenter() {
        super(null);
    }

}
