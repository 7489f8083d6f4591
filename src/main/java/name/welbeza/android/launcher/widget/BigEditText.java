package name.welbeza.android.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the big layouts (the dialer's number field).
 */
public class BigEditText extends EditText {

    public BigEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
