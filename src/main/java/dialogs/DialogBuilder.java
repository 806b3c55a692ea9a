package dialogs;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog builder: the framework's, under the name its screens use. */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
