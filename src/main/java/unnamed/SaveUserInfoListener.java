/*
 * Click handler that checks the UserInfo form and stores it. It closes the ask dialog first, then
 * checks name, age and sex in that order. For the first missing value it shows a toast and stops.
 * Only when all three are present does it write age and name and call save.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.UserInfo;

public class SaveUserInfoListener implements View.OnClickListener {
    final UserInfo userInfo;

    public SaveUserInfoListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even when a check fails, which leaves the user on the form to fill in
        // the field.
        this.userInfo.askDialog.dismiss();
        String userNameStr = this.userInfo.nameEdit.getText().toString();
        if ("".equals(userNameStr)) {
            DialogUtils.showToast(this.userInfo, this.userInfo.getString(R.string.error_no_name));
            return;
        }
        String ageStr = this.userInfo.ageText.getText().toString();
        if ("".equals(ageStr)) {
            DialogUtils.showToast(this.userInfo, this.userInfo.getString(R.string.error_no_age));
        } else if (UserInfo.getSex(this.userInfo) == -1) {
            DialogUtils.showToast(this.userInfo, this.userInfo.getString(R.string.error_no_sex));
        } else {
            UserInfo.setAge(this.userInfo, Integer.valueOf(ageStr));
            UserInfo.setName(this.userInfo, userNameStr);
            UserInfo.save(this.userInfo);
        }
    }
}
