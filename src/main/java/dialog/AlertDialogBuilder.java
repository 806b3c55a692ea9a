package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The eraser's alert dialog builder: the framework's, under the name the eraser uses. */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
