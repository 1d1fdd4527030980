/*
 * Opens the app's SQLite database through ORMLite at schema version 5, reading table configuration
 * from a raw resource. On first creation onCreate builds all five entity tables. On an upgrade,
 * onUpgrade applies steps keyed on the old version: it adds the Account table below version 3 and
 * a changeBrushDate column on binded_devices below version 5, so a jump from 1 to 5 runs both. SQL
 * errors on either path are logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.db.entity.User;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "twig.db", null, 5, R.raw.ormlite_config);
	}

	public DatabaseHelper() {
		super(App.getInstance(), "twig.db", null, 5, R.raw.ormlite_config);

	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {

		try {
			TableUtils.createTable(connectionSource, BindedDevice.class);
			TableUtils.createTable(connectionSource, DeviceHistory.class);
			TableUtils.createTable(connectionSource, Score.class);
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Account.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, final int oldVersion,
			final int newVersion) {
		Log.e("SQLiteHelperOrm", "new :" + newVersion + " old :" + oldVersion);
		try {
			// The raw ALTER statement runs through a DAO taken from the helper returned by
			// App.getInstance(), not through the connectionSource passed in.
			Dao deviceDao = App.getInstance()
					.getDatabaseHelper().getDao((BindedDevice.class));
			if (newVersion > oldVersion) {
				if (oldVersion < 3) {
					TableUtils.createTable(connectionSource, Account.class);
				}
				// This check is independent of the one above, so each missing step runs in order.
				// A database already at 5 skips both.
				if (oldVersion < 5) {
					deviceDao
							.executeRaw("ALTER TABLE 'binded_devices' ADD COLUMN changeBrushDate BIGINT;");
				}
			}
		} catch (final SQLException e) {
			Log.e("SQLiteHelperOrm", "onUpgrade", e);
		}
	}
}
