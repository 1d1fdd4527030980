/*
 * Click handler that closes the date dialog held by a UserInfo screen, after first clearing focus
 * from the given picker.
 */
package unnamed;

import android.view.View;
import android.widget.DatePicker;

import com.alvebex.twig.ui.UserInfo;

public class DatePickerDismissListener implements View.OnClickListener {
    final UserInfo userInfo;
    private final DatePicker picker;

    public DatePickerDismissListener(UserInfo userInfo, DatePicker picker) {
        this.userInfo = userInfo;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Clearing focus before the dismiss ends any edit still in progress on the picker.
        this.picker.clearFocus();
        this.userInfo.dateDialog.dismiss();
    }
}
