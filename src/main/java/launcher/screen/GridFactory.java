/*
 * Turns a screen's grid size name into a column and row pair and builds a GridLayoutBuilder for
 * it. The cell ids start at 1000 plus 100 times the screen id. SmallGridScreen and SmallListScreen
 * read from the compact table and all other screens from the standard one. Both tables share the
 * same index order, which gridIndex supplies.
 */
package launcher.screen;

import android.app.Activity;

public class GridFactory {
    private static final int[][] standardGrids = {
            {1, 1},
            {2, 2},
            {2, 4},
            {3, 4},
            {3, 5},
    };
    /**
     * Same row order as standardGrids, so for example 3x5 becomes 3 by 4 on a compact screen.
     */
    private static final int[][] compactGrids = {
            {1, 1},
            {2, 2},
            {2, 3},
            {3, 3},
            {3, 4},
    };
    private final Activity activity;
    private final Screen screen;

    public GridFactory(Screen screen) {
        this.screen = screen;
        this.activity = screen.activity;
    }

    private GridLayoutBuilder createGrid(int[][] options) {
        int[] size = options[gridIndex()];
        return new GridLayoutBuilder(activity, size[0], size[1], getBaseId());
    }

    /**
     * Screen 3 gives 1300. The largest grid has 15 cells, so ids stay inside each screen's block
     * of 100.
     */
    private static int computeBaseId(int screenId) {
        return screenId * 100 + 1000;
    }

    public static int defaultBaseId() {
        return computeBaseId(0);
    }

    private int gridIndex() {
        if (screen.isSize1x1()) {
            return 0;
        } else if (screen.isSize2x2()) {
            return 1;
        } else if (screen.isSize2x4()) {
            return 2;
        } else if (screen.isSize3x4()) {
            return 3;
        } else if (screen.isSize3x5()) {
            return 4;
        }
        // A size name that matches none of these falls back to index 2, which is 2 by 4, or 2 by 3
        // when compact.
        return 2;
    }

    private boolean isCompact() {
        return screen instanceof SmallGridScreen || screen instanceof SmallListScreen;
    }

    private int[][] getOptions() {
        return isCompact() ? compactGrids : standardGrids;
    }

    GridLayoutBuilder create() {
        return createGrid(getOptions());
    }

    /**
     * For example 3x5 gives 15 cells on a standard screen and 12 on a compact one.
     */
    int getCellCount() {
        int[] size = getOptions()[gridIndex()];
        return size[0] * size[1];
    }

    public int getBaseId() {
        return computeBaseId(screen.config.screenId);
    }
}
