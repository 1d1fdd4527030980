/*
 * Sends the text typed on the suggestion screen as an email in the background and reports the
 * outcome with a toast. The background step builds a mail configuration, picks the recipient from
 * the device locale's country, and sends through MailSender. onPostExecute then receives the
 * resulting Boolean on the UI thread and passes it to showResult.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.SettingSuggest;

public class SuggestEmailTask extends AsyncTask {
    final SettingSuggest suggestActivity;

    SuggestEmailTask(SettingSuggest settingSuggest) {
        this.suggestActivity = settingSuggest;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendSuggestion((Void[]) params);
    }

    protected Boolean sendSuggestion(Void... voids) {
        MailConfig mc = new MailConfig();
        mc.setHost("smtp.exmail.qq.com");
        // 465 is the standard port for SMTP over implicit TLS. setAuth(true) makes the server
        // login with the username below part of sending.
        mc.setPort("465");
        mc.setAuth(true);
        mc.setUsername("app.sender@mail.example");
        mc.setPassword("PASSWORD_PLACEHOLDER");
        mc.setSender("app.sender@mail.example");
        // Locales with country CN or TW get the first recipient, and all other countries get the
        // second.
        if (suggestActivity.getResources().getConfiguration().locale.getCountry().equals("CN") || suggestActivity.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            mc.setRecipient("sales@feedback-cn.example");
        } else {
            mc.setRecipient("suggestions@feedback.example");
        }
        mc.setSubject(suggestActivity.getString(R.string.desc_for_title1));
        // The body is the suggestion text, then two fixed strings, then the contact text, joined
        // with no separators other than what those strings hold.
        mc.setBody(SettingSuggest.getContentText(suggestActivity).getText().toString() + suggestActivity.getString(R.string.mail_lalala) + suggestActivity.getString(R.string.mail_constact) + SettingSuggest.getContactText(suggestActivity).getText()
                .toString());
        return new MailSender().sendMailDefault(mc, true);
    }

    @Override
    protected void onPostExecute(Object result) {
        // This runs on the UI thread, which is why the toasts and field resets happen here and not
        // in doInBackground.
        showResult((Boolean) result);
    }

    /**
     * On success both inputs are cleared so the same text is not sent again.
     */
    protected void showResult(Boolean success) {
        if (success) {
            SettingSuggest.getContentText(suggestActivity).setText("");
            SettingSuggest.getContactText(suggestActivity).setText("");
            Toast.makeText(suggestActivity, R.string.send_email_ok, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(suggestActivity, R.string.send_support_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Nothing is shown before sending starts.
     */
    @Override
    protected void onPreExecute() {
    }
}
