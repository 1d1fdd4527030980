/*
 * Holds process-wide state: a static instance any class can reach, one lazily made DatabaseHelper,
 * the preferences file, the stored account and the brush connected now. The language index comes
 * from preferences. When none is stored, it is derived from the phone's locale. applyLanguage
 * turns that index into a Locale, sets it as the default and writes it into a Resources
 * configuration. This runs once in onCreate for the application's resources, then again for each
 * activity as it is created, through the lifecycle callbacks this class registers on itself.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.db.entity.BindedDevice;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import unnamed.DatabaseHelper;
import unnamed.LanguageUtils;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set in onCreate before anything else runs there; getInstance returns null before that.
	 */
	private static App instance;

	private DatabaseHelper databaseHelper;

	/**
	 * The brush connected now; set while a game or calibration is connected, otherwise null.
	 */
	private BindedDevice bindedDevice;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Runs before any activity exists, so the application's own resources already carry the
		// chosen language.
		applyLanguage(getResources());
		// Each screen is built with the chosen language, also after a recreate.
		registerActivityLifecycleCallbacks(this);
	}

	/**
	 * synchronized so two callers on different threads cannot each build a helper; every caller
	 * then shares the one made here.
	 */
	public synchronized DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(this);
		}
		return databaseHelper;
	}

	/**
	 * Every setting of the app, such as "language" and "MUSICTRACK", lives in this one private
	 * file "twig".
	 */
	public SharedPreferences getPreferences() {
		return getSharedPreferences("twig", MODE_PRIVATE);
	}

	/**
	 * @return the stored account, or one with an empty email and password when there is none
	 */
	public Account getAccount() {
		// queryForFirst on an unfiltered query returns the first row, and updateAccount keeps the
		// table at one row. A SQLException is only printed, so the caller then gets the same
		// empty, unsaved account as when the table is empty.
		try {
			Dao<Account, Integer> dao = getDatabaseHelper().getDao(Account.class);
			Account account = dao.queryForFirst(dao.queryBuilder().prepare());
			if (account != null) {
				return account;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new Account("", "");
	}

	/**
	 * Stores the one local account; empty values log it out.
	 */
	public void updateAccount(String email, String pwd) throws SQLException {
		// Unlike getAccount, a SQLException here reaches the caller.
		Dao<Account, Integer> dao = getDatabaseHelper().getDao(Account.class);
		List<Account> accounts = dao.queryForAll();
		// The first row is reused so the table never grows past one row. A new Account still has
		// its generated id at 0, so createOrUpdate inserts it; a loaded one has its id and is
		// updated.
		Account account = accounts.isEmpty() ? new Account() : accounts.get(0);
		account.setEmail(email);
		account.setPwd(pwd);
		dao.createOrUpdate(account);
	}

	/**
	 * @return the index into R.array.languages; until one is chosen, the one of the phone
	 */
	public int getLanguage() {
		// This is the fallback when no "language" preference is stored: Chinese in Taiwan, Hong
		// Kong or Macau gives 1, other Chinese gives 0, French gives 3, and anything else gives 2,
		// which toCode maps to English. Because applyLanguage makes the applied locale the
		// default, later calls derive the same value: zh_HK gives 1, is applied as zh_TW, and
		// zh_TW gives 1 again.
		Locale locale = Locale.getDefault();
		int language = 2;
		if ("zh".equals(locale.getLanguage())) {
			String country = locale.getCountry();
			language = "TW".equals(country) || "HK".equals(country)
					|| "MO".equals(country) ? 1 : 0;
		} else if ("fr".equals(locale.getLanguage())) {
			language = 3;
		}
		return getPreferences().getInt("language", language);
	}

	public void setLanguage(int language) {
		// commit writes synchronously, so the getLanguage call inside applyLanguage already reads
		// the new value. Only the application's resources are updated here.
		getPreferences().edit().putInt("language", language).commit();
		applyLanguage(getResources());
	}

	private void applyLanguage(Resources resources) {
		// A code such as "zh_TW" splits into language and country; "fr" gives a language-only
		// Locale.
		String[] code = LanguageUtils.toCode(getLanguage()).split("_");
		Locale locale = code.length > 1 ? new Locale(code[0], code[1])
				: new Locale(code[0]);
		Locale.setDefault(locale);
		// The configuration is copied before its locale is changed, so the other settings of these
		// resources stay as they were.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public BindedDevice getBindedDevice() {
		return bindedDevice;
	}

	public void setBindedDevice(BindedDevice bindedDevice) {
		this.bindedDevice = bindedDevice;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Dispatched from the activity's super.onCreate, so a screen that inflates its layout
		// after that call gets the chosen language in its own Resources.
		applyLanguage(activity.getResources());
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
