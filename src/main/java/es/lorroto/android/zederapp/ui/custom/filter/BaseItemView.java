package es.lorroto.android.zederapp.ui.custom.filter;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The Generic class for generating the custom filter list options
 */
public abstract class BaseItemView<T extends SelectableItem> extends RelativeLayout {

    /**
     * Set through setData, which always calls bindData right after.
     */
    private T data;

    public BaseItemView(Context context) {
        super(context);
        // Runs from the base constructor, before field initializers of subclasses have run.
        initView();
    }

    public void setData(T data) {
        this.data = data;
        bindData();
    }

    public T getData() {
        return this.data;
    }

    protected abstract void initView();
    protected abstract void bindData();
    /**
     * Implementations receive the adapter's listener on every bind.
     */
    public abstract <T extends SelectableItem> void setOnItemClickListener(OnItemClickListener<T> listener);

}
