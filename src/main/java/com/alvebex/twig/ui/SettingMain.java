/*
 * Settings hub where every row is routed through one onClick switch: it either opens another
 * screen, flips the music switch or starts a version check. The music switch is loaded from the
 * music_on preference in initViews and written back only in onStop. The version check posts a form
 * request whose JSON reply goes to VersionCheckCallback. hasNewerVersion and showUpdateDialog are
 * public for use outside the class. A finished language screen comes back through onActivityResult
 * and recreates this one.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.SettingChooseMusic;
import com.alvebex.twig.service.StaticFun;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CloseDownloadDialogListener;
import unnamed.CustomDialog;
import unnamed.DownloadClickListener;
import unnamed.DialogUtils;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.VersionCheckCallback;

public class SettingMain extends Activity implements View.OnClickListener {
    /**
     * Built once by showUpdateDialog and reused afterwards.
     */
    public CustomDialog versionDialog;
    public DownloadManager downloadManager;

    ToggleButton musicSwitch;

    /**
     * Static wrapper around isNewerVersion; it throws if the app's own package can't be found.
     */
    public static boolean hasNewerVersion(SettingMain main, String version)
            throws PackageManager.NameNotFoundException {
        return main.isNewerVersion(version);
    }

    private boolean isNewerVersion(String version)
            throws PackageManager.NameNotFoundException {
        boolean newer = false;
        PackageInfo info = this.getPackageManager().getPackageInfo(
                this.getPackageName(), 0);
        // Compared part by part as numbers ("1.10" > "1.9"); a missing part counts as 0 and a
        // part's text after its leading digits ("1-beta") is ignored.
        String[] server = version.split("\\."), installed = info.versionName.split("\\.");
        // Loops up to the longer part count and stops at the first differing part; server 2.1
        // against installed 2.1.3 compares 2=2, 1=1, then 0<3, so false. Equal versions leave
        // newer false.
        for (int i = 0; i < Math.max(server.length, installed.length); i++) {
            int s = i < server.length ? leadingNumber(server[i]) : 0;
            int v = i < installed.length ? leadingNumber(installed[i]) : 0;
            if (s != v) {
                newer = s > v;
                break;
            }
        }
        return newer;
    }

    /**
     * Keeps the digits up to the first non-digit: "12rc" gives 12 and "rc1" gives 0. A digit run
     * too long for an int makes parseInt throw NumberFormatException.
     */
    private static int leadingNumber(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /* Check if exist newer version */
    private void checkVersion() {
        // The wait dialog is shown before the request is sent; this method does not close it.
        DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
        final HttpPost post = new HttpPost("https://server.example/UserInterface/UpdateServlet");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("appid", "2"));
        nvps.add(new BasicNameValuePair("type", "0"));
        try {
            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs asynchronously; the reply is handled in JSON mode by VersionCheckCallback.
        HttpClientHelper.execute(this, post, new VersionCheckCallback(this, HttpCallback.JSON));
    }

    void initViews() {
        // Every row uses this activity as its listener, so onClick dispatches on view id.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        findViewById(R.id.rl_language).setOnClickListener(this);
        findViewById(R.id.rl_music).setOnClickListener(this);
        findViewById(R.id.rl_suggest).setOnClickListener(this);
        findViewById(R.id.rl_learn).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.rl_select_music).setOnClickListener(this);
        musicSwitch = (ToggleButton) findViewById(R.id.switch_music);
        // Music counts as on when the preference has never been saved.
        if (App.getInstance().getPreferences().getBoolean("music_on", true)) {
            musicSwitch.setChecked(true);
        } else {
            musicSwitch.setChecked(false);
        }
    }

    public void showUpdateDialog(String version, String downloadUrl) {
        // Built only on the first call; later calls reuse it with the first version text and
        // download URL.
        if (versionDialog == null) {
            versionDialog = new CustomDialog(this,
                    R.layout.alert_ask_dialog, R.style.custom_dialog_no_dim);
            ((TextView) versionDialog.findViewById(R.id.tv_alert_title))
                    .setText(String.format(getString(R.string.msg_version_is_found),
                            version));
            // Not cancelable, so the back key doesn't close it and only its two buttons act.
            versionDialog.setCancelable(false);
            versionDialog.findViewById(R.id.tv_ok)
                    .setOnClickListener(new DownloadClickListener(this,
                            downloadUrl));
            versionDialog.findViewById(R.id.tv_cancel)
                    .setOnClickListener(new CloseDownloadDialogListener(this));
        }
        if (!versionDialog.isShowing()) {
            versionDialog.show();
        }
    }

    void saveMusicSetting() {
        SharedPreferences sp = App.getInstance().getPreferences();
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("music_on", musicSwitch.isChecked());
        // commit writes synchronously and returns a success flag, which is ignored here.
        spe.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        // Only request code 1, the language screen, with RESULT_OK rebuilds this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    this.recreate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.rl_language:
                startActivityForResult(
                        new Intent(this, SettingLanguage.class), 1);
                break;

            case R.id.rl_music:
                // Tapping the row only flips the switch; the value is saved in onStop.
                musicSwitch.setChecked(!musicSwitch.isChecked());
                break;
            case R.id.rl_select_music:
                startActivity(new Intent(this, SettingChooseMusic.class));
                break;

            case R.id.rl_suggest:
                startActivity(new Intent(this, SettingSuggest.class));
                break;

            case R.id.rl_learn:
                // This switch has only a default branch, so every language opens the same page.
                switch (App.getInstance().getLanguage()) {
                    default:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://site.example/"));
                        startActivity(intent);
                        break;
                }
                break;

            case R.id.rl_about:
                startActivity(new Intent(this, SettingAbout.class));
                break;

            case R.id.rl_update:
                checkVersion();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        LayoutInflater lif = LayoutInflater.from(this);
        View content = lif.inflate(R.layout.setting_main, null);
        setContentView(content);
        initViews();

        // adapt view to different ratio
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density); // density
        StaticFun.adaptView(this, findViewById(R.id.setting_main));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Saving here keeps switch changes whenever the screen stops, not only when back is
        // pressed.
        saveMusicSetting();
        super.onStop();
    }
}
