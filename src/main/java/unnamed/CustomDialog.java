/*
 * Wraps the platform Dialog so that one call applies a style resource as its theme and sets a
 * layout resource as its content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int layout, int style) {
        this(context, 0, 0, layout, style);
    }

    public CustomDialog(Context context, int displayWidth, int displayHeight, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
