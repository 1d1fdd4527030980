package unnamed;

import android.widget.DatePicker;

import com.alvebex.twig.ui.UserInfo;

public class UserInfoDateListener implements DatePicker.OnDateChangedListener {
    final UserInfo userInfo;

    public UserInfoDateListener(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        UserInfo.setYear(this.userInfo, year);
        UserInfo.setMonth(this.userInfo, monthOfYear);
        UserInfo.setDay(this.userInfo, dayOfMonth);
        UserInfo.setAge(this.userInfo, DateUtils.getCurrentYear() - year);
        this.userInfo.ageText.setText(UserInfo.getAge(this.userInfo) + "");
    }
}
