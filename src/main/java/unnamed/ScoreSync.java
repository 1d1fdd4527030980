/*
 * Uploads locally stored scores to a remote score service. syncUnsynced queries each Score that is
 * not marked synchronised and has a non-zero value, and passes each one to uploadScore.
 * uploadScore posts it as a URL-encoded form through HttpClientHelper. The Score DAO is cached in
 * a static field that is shared with ScoreUploadCallback, which marks a score synchronised once
 * the server accepts it.
 */
package unnamed;

import android.app.Activity;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.db.entity.Score;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class ScoreSync {
    protected static Dao<Score, Integer> scoreDao;

    public static void syncUnsynced(Activity activity) throws SQLException {
        // The DAO is created lazily on first use and then kept for later calls.
        if (scoreDao == null) {
            scoreDao = App.getInstance().getDatabaseHelper().getDao(Score.class);
        }
        // Scores of 0 are never sent and stay unsynchronised. Each matching score starts its own
        // request.
        for (Score score : scoreDao.query(scoreDao.queryBuilder().where().eq("synchronised", false).and().not().eq("score", 0).prepare())) {
            uploadScore(score, activity);
        }
    }

    public static void uploadScore(Score score, Activity activity) {
        HttpPost httpPost = new HttpPost("https://server.example/UserInterface/BeeScore");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", "setScore"));
        params.add(new BasicNameValuePair("username", ""));
        params.add(new BasicNameValuePair("appid", "2"));
        params.add(new BasicNameValuePair("score", "" + score.getScore()));
        params.add(new BasicNameValuePair("vid", score.getDevice().getDeviceId()));
        try {
            // UTF-8 is required on every Java platform, so the catch does not run in practice.
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The callback keeps the Score so that it can mark this exact row once the reply comes
        // back.
        HttpClientHelper.execute(activity, httpPost, new ScoreUploadCallback(HttpCallback.TEXT, score));
    }
}
