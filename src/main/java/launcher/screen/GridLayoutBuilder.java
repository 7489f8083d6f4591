/*
 * Builds a weighted grid of BigImageButton cells out of nested LinearLayouts. A vertical root
 * holds rowCount rows, and each row holds columnCount containers with one cell each. Landscape
 * swaps the column and row counts. build then gives the cells sequential ids from firstId and
 * links focus between neighbouring columns. cellParams must exist before createRoot runs, because
 * every container uses it.
 */
package launcher.screen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.Ids;
import app.startup2.ScreenUtils;
import name.welbeza.android.launcher.widget.BigImageButton;

class GridLayoutBuilder {
    private final Context context;
    private final int columnCount;
    private final int rowCount;
    private final boolean landscape;
    private final int firstId;
    /**
     * One LayoutParams instance is shared by every container and cell: full size with weight 1.
     */
    private final LinearLayout.LayoutParams cellParams;
    /**
     * Indexed as [x][y]: the first index is the horizontal position (0..columnCount-1) and the
     * second the vertical one (0..rowCount-1).
     */
    private final View[][] cells;

    GridLayoutBuilder(Context context, int columns, int rows, int firstId) {
        this.landscape = ScreenUtils.isLandscape(context);
        // In landscape 2 columns by 4 rows becomes 4 columns by 2 rows.
        if (landscape) {
            int t = columns;
            columns = rows;
            rows = t;
        }
        this.context = context;
        this.columnCount = columns;
        this.rowCount = rows;
        this.cellParams = createCellParams();
        this.cells = new View[columnCount][rowCount];
        this.firstId = firstId;
    }

    View build() {
        LinearLayout root = createRoot();
        if (landscape) {
            // The id order sets which cell Screen.findScreenView reaches for a given position
            // number.
            assignIdsReversed();
        } else {
            assignIdsForward();
        }
        linkFocus();
        return root;
    }

    private LinearLayout createRoot() {
        LinearLayout root = createContainer(rowCount, LinearLayout.VERTICAL);
        for (int row = 0; row < rowCount; row++) {
            root.addView(createRow(row));
        }
        return root;
    }

    private View createRow(int row) {
        ViewGroup layout = createContainer(columnCount, LinearLayout.HORIZONTAL);
        for (int column = 0; column < columnCount; column++) {
            layout.addView(createCell(column, row));
        }
        return layout;
    }

    private LinearLayout.LayoutParams createCellParams() {
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        cellParams.weight = 1f;
        return cellParams;
    }

    private LinearLayout createContainer(int weightSum, int orientation) {
        LinearLayout container = new LinearLayout(context);
        // The weight sum equals the child count and each child has weight 1, so the children split
        // the space evenly.
        container.setWeightSum(weightSum);
        container.setOrientation(orientation);
        container.setLayoutParams(cellParams);
        container.setSaveEnabled(false);

        return container;
    }

    private LinearLayout createCell(int column, int row) {
        View child = new BigImageButton(context);
        child.setLayoutParams(cellParams);
        child.setSaveEnabled(false);
        // The cell is recorded at [column][row] so that the id and focus passes can reach it after
        // layout.
        cells[column][row] = child;
        LinearLayout layout = createContainer(1, LinearLayout.HORIZONTAL);
        layout.addView(child);
        return layout;
    }

    /**
     * Goes column by column from the bottom row upward. With 2 by 2 cells and firstId 1000,
     * [0][1]=1000, [0][0]=1001, [1][1]=1002 and [1][0]=1003.
     */
    private void assignIdsReversed() {
        int id = firstId;
        for (int column = 0; column < columnCount; ++column) {
            for (int row = rowCount - 1; row >= 0; --row) {
                cells[column][row].setId(id++);
            }
        }
    }

    /**
     * Row-major order. With 2 by 2 cells and firstId 1000, [0][0]=1000, [1][0]=1001, [0][1]=1002
     * and [1][1]=1003.
     */
    private void assignIdsForward() {
        int id = firstId;
        for (int row = 0; row < rowCount; ++row) {
            for (int column = 0; column < columnCount; ++column) {
                cells[column][row].setId(id++);
            }
        }
    }

    private void linkFocus() {
        try {
            if (landscape) {
                // In landscape, moving up from the first cell goes to the header view.
                cells[0][0].setNextFocusUpId(Ids.header);
            }
            // Moving down from the bottom of column c goes to the top of column c+1, and moving up
            // from there comes back.
            for (int column = 0; column < columnCount; ++column) {
                cells[column][rowCount - 1].setNextFocusDownId(cells[column + 1][0].getId());
                cells[column + 1][0].setNextFocusUpId(cells[column][rowCount - 1].getId());
            }
        } catch (Exception ex) {
            // the last column has no following column to link to
        }
    }
}
