package name.welbeza.android.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page container that can draw another page in place of its own content, so a placeholder page
 * looks like the page it stands for.
 */
public class BigBackgroundContainer extends FrameLayout {

    private View originalView;

    public BigBackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalView(View view) {
        originalView = view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (originalView != null && originalView != this) {
            originalView.draw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
