/*
 * Keeps a UserInfo screen's birth date and age in step with its date picker. Each change stores
 * year, month and day, recomputes the age against today's date and writes it into the age field.
 */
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
        // monthOfYear is 0-based, as DatePicker supplies it, and is stored unchanged.
        UserInfo.setMonth(this.userInfo, monthOfYear);
        UserInfo.setDay(this.userInfo, dayOfMonth);
        // One year less while this year's birthday is still to come (getCurrentMonth is 1-based).
        int month = DateUtils.getCurrentMonth() - 1;
        boolean birthdayToCome = monthOfYear > month
                || monthOfYear == month && dayOfMonth > DateUtils.getCurrentDay();
        // Example: today is day 10 of month index 5 and the picked date is day 15 of index 5.
        // birthdayToCome is true, so a year difference of 30 gives an age of 29.
        UserInfo.setAge(this.userInfo, DateUtils.getCurrentYear() - year - (birthdayToCome ? 1 : 0));
        this.userInfo.ageText.setText(UserInfo.getAge(this.userInfo) + "");
    }
}
