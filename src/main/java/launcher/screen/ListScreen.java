package launcher.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.res.Layouts;

import java.util.Arrays;

/**
 * A page of tiles: the grid that the screen's size asks for, one slot in each cell.
 */
public class ListScreen extends WidgetScreen {
    public ListScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    public int getLayoutId() {
        return Layouts.screen;
    }

    /**
     * Index n is slot n; cells are numbered from 1. Screen 0 shows slots 1 and 2 only on a grid of
     * more than 6 cells: its smaller grids begin at slot 3, the phone.
     */
    public int[] getViewIds() {
        final int cells = new GridFactory(this).getCellCount();
        final int first = config.screenId == 0 && cells <= 6 ? 3 : 1;
        final int[] viewIds = new int[first + cells];
        Arrays.fill(viewIds, -1);
        for (int i = 0; i < cells; i++) {
            viewIds[first + i] = i + 1;
        }
        return viewIds;
    }

    /**
     * The grid is built before the base onCreate binds a tile to each of its cells.
     */
    public void onCreate(Bundle savedInstanceState) {
        attachGrid(new GridFactory(this).create());
        super.onCreate(savedInstanceState);
    }
}
