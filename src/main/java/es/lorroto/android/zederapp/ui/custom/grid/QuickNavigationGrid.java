package es.lorroto.android.zederapp.ui.custom.grid;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import ch.zeder.app.R;

/**
 * Grid that will show all MenuButtons (QuickNavigationButton) in a grid with rows and columns
 */
public class QuickNavigationGrid extends GridLayout {
    /**
     * Stored by setExpanded but not read anywhere in this class.
     */
    boolean expanded = false;

    public QuickNavigationGrid(Context context) {
        super(context);
    }

    /**
     * Derives the column count from the available width and gives every child the same square cell
     * before the normal GridLayout measure runs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Calculate number of fully fit icon cells
        int columns = (width / getCellWidth());

        // We need at least 3 columns.
        if (columns < 3) {
            // When fewer than 3 icons fit, the cells become narrower than the icon size instead of
            // dropping a column.
            columns = 3;
        }
        int cellWidth = width / columns;

        // Set cell width.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.width = cellWidth - params.rightMargin - params.leftMargin;
            params.height = params.width;
            // Specs are reset to UNDEFINED before the column count changes, so GridLayout places
            // the children again in order in the new columns.
            params.columnSpec = spec(UNDEFINED);
            params.rowSpec = spec(UNDEFINED);
            child.setLayoutParams(params);
        }

        try {
            setColumnCount(columns);
        } catch (IllegalArgumentException ae) {
            // The exception is only logged, and measuring goes on.
            ae.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the cell width.
     */
    public int getCellWidth() {
        return (int) getResources().getDimension(R.dimen.menu_default_icon_size);
    }

    /**
     * Stores the expanded state.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
