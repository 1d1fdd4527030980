/*
 * Click handler that closes the ask dialog of a UserInfo screen and then finishes that screen
 * without saving the form.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.UserInfo;

public class FinishUserInfoListener implements View.OnClickListener {
    final UserInfo userInfo;

    public FinishUserInfoListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        this.userInfo.askDialog.dismiss();
        this.userInfo.finish();
    }
}
