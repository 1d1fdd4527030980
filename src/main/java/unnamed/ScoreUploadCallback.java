/*
 * Handles the server reply to one score upload. Only a reply of exactly "1" marks the score
 * synchronised and updates its row. Any other reply leaves the row unsynchronised for later sync
 * runs.
 */
package unnamed;

import com.alvebex.twig.App;
import com.alvebex.twig.db.entity.Score;

import java.sql.SQLException;

class ScoreUploadCallback extends HttpCallback {
    private final Score score;

    ScoreUploadCallback(int resultType, Score score) {
        super(resultType);
        this.score = score;
    }

    @Override
    protected void onSuccess(String result) {
        if ("1".equals(result)) {
            try {
                this.score.setSynchronised(true);
                // The DAO can still be null here when uploadScore was called directly rather than
                // through syncUnsynced.
                if (ScoreSync.scoreDao == null) {
                    ScoreSync.scoreDao = App.getInstance().getDatabaseHelper().getDao(Score.class);
                }
                ScoreSync.scoreDao.update(this.score);
            } catch (SQLException e) {
                // A failed update leaves the row unsynchronised, so syncUnsynced sends the score
                // again.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onError(Throwable t) {
        // The score is already stored unsynchronised, so the next sync uploads it.
        t.printStackTrace();
    }
}
