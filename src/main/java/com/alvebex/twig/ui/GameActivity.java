/*
 * Runs a twelve-round timed game against a Bluetooth LE device: each round shows a brush image at
 * one of twelve screen positions for 12 seconds, and two-byte frames from the device count as
 * hits. onResume binds the BLE service, and handleCommandResponse answers device replies until the
 * start dialog opens. startGame then starts the rounds, and startRound starts a new thread for
 * each one. runRound times a round and posts step, error and progress messages to a GameHandler,
 * while checkHitFrame, countHit and handleHit turn matching frames into hit marks, score images
 * and the score. saveScore stores the result through ORMLite DAOs, and the public static accessors
 * let helper classes reach the private state.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.service.BluetoothLeService;
import com.alvebex.twig.service.MusicService;
import com.alvebex.twig.service.StaticFun;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;

import unnamed.DateUtils;
import unnamed.Particle;
import unnamed.GameServiceConnection;
import unnamed.ResetProgressTask;
import unnamed.ShowResultDialogTask;
import unnamed.ConnectRetryClickListener;
import unnamed.ScanTimeoutTask;
import unnamed.CountdownOnShowListener;
import unnamed.RetryDialogClickListener;
import unnamed.ExitDialogClickListener;
import unnamed.BluetoothEventReceiver;
import unnamed.ServiceBindListener;
import unnamed.GameScanCallback;
import unnamed.MusicPlayerClickListener;
import unnamed.GameCloseListener;
import unnamed.BrushAnimation;
import unnamed.GameCountdownTimer;
import unnamed.GameStartThread;
import unnamed.GameHandler;
import unnamed.GameStepRunner;
import unnamed.GameDelayTask;
import unnamed.DrawableUtil;
import unnamed.ScaleCalculator;
import unnamed.DialogUtils;
import unnamed.NetworkUtils;
import unnamed.MusicPlayer;
import unnamed.ScoreSync;
import unnamed.CustomDialog;
import unnamed.FrameAnimationBase;

public class GameActivity extends Activity {
    /**
     * 消息类型:有新设备发现
     */
    final static private int FOUND_NEW_DEVICE = 10000;
    /**
     * 消息类型:游戏结束
     */
    final static private int GAME_END = 20;
    /**
     * 消息类型:错误
     */
    final static private int BAD = 21;
    /**
     * 消息类型:刷子移动到下一步
     */
    final static private int BRUSH_STEP = 24;
    /**
     * Sent by runRound after a round's 12-second loop ends, before the next round starts.
     */
    final static private int REST_PROGRESS = 25;

    /**
     * 每天可记录分数的次数
     */
    final static private int RECORD_COUNT = 2;

    /**
     * The number of frames per round.
     */
    final static private int FRAME_PER_ROUND = 3;

    static public int stage;

    /**
     * Horizontal step of the brush position.
     */
    private static int sideOffset = 120;
    public static final byte reviseCommand = "R".getBytes()[0];
    public static final byte[] cmdIg = "IG".getBytes();
    /**
     * 重启指令帧
     */
    public final static byte[] restartFrame = "IC".getBytes();
    /**
     * 准备指令帧
     */
    final static byte[] startFrame = "IS".getBytes();
    /**
     * Sent by handleCommandResponse when the device answers "RB" while revised, just before the
     * start dialog opens.
     */
    final static byte[] backFrame = "IV".getBytes();
    /**
     * Not sent in this class; helper classes read it through getStopCode.
     */
    private final static byte[] stopCode = "SO".getBytes();
    /**
     * Sending this frame also disconnects the device.
     */
    final static byte[] pauseFrame = "IE".getBytes();
    private final static byte[] codeY7 = "Y7".getBytes();
    private final static byte[] codeY5 = "Y5".getBytes();
    private final static byte[] codeY4 = "Y4".getBytes();
    private final static byte[] codeY2 = "Y2".getBytes();
    /**
     * Set when the class loads, and again outside course mode.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * 绑定设备列表
     */
    public List<BindedDevice> bindedDevices;
    Button backButton;
    public ImageView faceView;
    public ImageView mouthView;
    public ProgressBar stepProgress;
    /**
     * Loaded in onCreate as the root view's background; clearBrush and onDestroy detach its
     * callback.
     */
    Drawable background;
    TextView stepText;
    ImageView studyBoard;
    public Drawable mouthDrawable;
    /**
     * Replaced, not reused: createTimer and createOffsetTimer build a new one, and resetTimer and
     * restartTimer cancel the old one first. timerRunning mirrors the last start or cancel made
     * here.
     */
    public CountDownTimer countDownTimer;

    /**
     * Time in milliseconds of runRound's last hit check; the next check runs once more than 2000
     * ms have passed.
     */
    public long lastCheckTime;
    /**
     * String resource that showStepHint puts into stepText; handleHit sets it before each
     * course-mode hint.
     */
    public int stepTextRes;
    /**
     * Set by handleHit in course mode. runRound sees it, sleeps 4 s and moves its start time
     * forward by the same 4 s, so the pause does not use up round time.
     */
    public boolean pauseRequested;
    /**
     * Cleared by startRound and set by consumeBrush once remainingBrushes reaches 0.
     */
    boolean outOfBrushes;
    /**
     * The brush view's own layout params, taken in onCreate; placeBrush and moveBrush change its
     * margins and apply it again.
     */
    RelativeLayout.LayoutParams brushLayoutParams;
    /**
     * Created in onCreate; every message in this class goes through it, so it must exist before a
     * scan or a round starts.
     */
    private GameHandler handler;

    /**
     * Tested only by startRound and at the end of runRound. onStop clears it, so a round that is
     * already running still finishes its 12 s, but no next round starts.
     */
    private boolean running;
    /**
     * Hits since the last resetHits. markHit lights box 1 to 9 for it, and counts above 9 light
     * nothing.
     */
    private int hitCount;
    /**
     * Matching frames for the current frame slot; countHit increments it and handleHit sets it
     * back to 0 on the third.
     */
    private int stepCount;
    /**
     * Written and read only by helper classes through setZoneCode and getZoneCode.
     */
    private byte zoneCode;
    public Thread connectThread;

    /**
     * Built by showReviseFailedDialog; dismissDialogs closes it when present.
     */
    public CustomDialog reviseDialog;

    /**
     * Built anew by showStartDialog on each "RB" reply handled while revised.
     */
    public CustomDialog startDialog;

    /**
     * Set from outside this class. onStop dismisses it and clears the field, while dismissDialogs
     * only dismisses it.
     */
    public CustomDialog gameDialog;
    /**
     * The brush to display.
     */
    private ImageView brushView;

    /**
     * The platform is revised.
     */
    private boolean revised;
    /**
     * The platform is ready.
     */
    private boolean deviceReady;
    /**
     * The game is in course mode.
     */
    private boolean isCourse;

    private RelativeLayout rootLayout;
    /**
     * A tap runs timerSwitchListener; helpers reach the view through getTimerSwitchView.
     */
    private ImageView timerSwitchView;
    /**
     * Index into musicTracks, read from the "MUSICTRACK" preference and 0 when that is unset.
     */
    private int musicTrack;
    /**
     * From the "music_on" preference, true when unset. startGame binds MusicService only when it
     * is set, and onStop unbinds only when it is set.
     */
    private boolean musicOn;
    /**
     * Looping frame animations built once in loadAnimations; startBrushAnimation uses these four
     * for rounds 1 to 4.
     */
    private FrameAnimationBase brushDownUpLeft;
    private FrameAnimationBase brushDownUpRight;
    private FrameAnimationBase brushUpDownLeft;
    private FrameAnimationBase brushUpDownRight;
    /**
     * Used by rounds 9, 10, 11 and 12 in that order.
     */
    private FrameAnimationBase brushAnimA;
    private FrameAnimationBase brushAnimB;
    private FrameAnimationBase brushAnimC;
    private FrameAnimationBase brushAnimD;
    /**
     * The frame animation now on the brush view, or null for rounds 5 to 8. showStepHint stops it
     * and hideStepHint starts it again.
     */
    public FrameAnimationBase currentAnim;
    /**
     * Endless back-and-forth move that rounds 5 to 8 use in place of a frame animation.
     */
    public TranslateAnimation shakeAnim;
    LinearLayout stepHitBar;
    private ImageView scoreImage25;
    private ImageView scoreImage26;
    private ImageView scoreImage27;
    private ImageView scoreImage28;
    private ImageView scoreImage29;
    private ImageView scoreImage30;
    private ImageView scoreImage31;
    private ImageView scoreImage32;
    private ImageView scoreImage33;
    private ImageView scoreImage34;
    private ImageView scoreImage35;
    private ImageView scoreImage36;
    /**
     * Nine hit boxes, one for each hit of a round (3 frames × 3 hits); markHit lights them and
     * clearHitMarks clears them.
     */
    private TextView hitOneText;
    private TextView hitTwoText;
    private TextView hitThreeText;
    private TextView hitFourText;
    private TextView hitFiveText;
    private TextView hitSixText;
    private TextView hitSevenText;
    private TextView hitEightText;
    private TextView hitNineText;
    /**
     * animateScore plays A, B or C when 2, 1 or 0 scorable hits remain in the round.
     */
    private Animation scaleAnimationA;
    private Animation scaleAnimationB;
    private Animation scaleAnimationC;
    /**
     * Set through setMusicService; onStop clears it after unbinding.
     */
    private MusicService musicService;
    private MusicPlayer musicPlayer;
    /**
     * Incremented once for each completed slot that consumeBrush accepts; saveScore sets it to 0
     * when recordScore is false.
     */
    private int score;
    private ImageView scoreImage1;
    private ImageView scoreImage2;
    private ImageView scoreImage3;
    private ImageView scoreImage4;
    private ImageView scoreImage5;
    private ImageView scoreImage6;
    private ImageView scoreImage7;
    private ImageView scoreImage8;
    private ImageView scoreImage9;
    private ImageView scoreImage10;
    private ImageView scoreImage11;
    private ImageView scoreImage12;
    private ImageView scoreImage13;
    private ImageView scoreImage14;
    private ImageView scoreImage15;
    private ImageView scoreImage16;
    private ImageView scoreImage17;
    private ImageView scoreImage18;
    private ImageView scoreImage19;
    private ImageView scoreImage20;
    private ImageView scoreImage21;
    private ImageView scoreImage22;
    private ImageView scoreImage23;
    private ImageView scoreImage24;

    /**
     * Origin margins of the brush for the current round, stored by placeBrush. moveBrush offsets
     * from these, not from the current position, so steps never add up.
     */
    int brushLeft;
    int brushTop;
    /**
     * Set first in onCreate; loadAnimations, markHit and clearHitMarks all read it.
     */
    Resources resources;
    /**
     * Stays null if getDao throws in onCreate.
     */
    Dao<Score, Integer> scoreDao;
    /**
     * Fixed pixel steps of 60 and 30 set in initViews, unlike sideOffset, which onCreate scales to
     * the screen width.
     */
    int verticalOffset;
    int diagonalOffset;
    /**
     * Display size read in onCreate after initialize; placeBrush and the brush size setters scale
     * design values to it.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Whether the finished game counts towards the device history.
     */
    public boolean recordScore;
    /**
     * Set by handleHit and cleared by each two-second check in runRound; a check that finds it
     * false sends BAD.
     */
    boolean hitReceived;
    /**
     * Null until the service connection sets it through setBleService; sendFrame drops frames
     * while it is null.
     */
    private BluetoothLeService bleService = null;
    /**
     * Number of the next brush step in the current round, starting at 1. runRound resets it, and
     * sendBrushStep sends it as arg2 and then increments it.
     */
    int sendCount = 1;
    private Vector<Particle> particles = new Vector<>();
    boolean enabled = true;
    /**
     * Layout size the brush positions are given in.
     */
    int designWidth = 1920;
    int designHeight = 1080;
    /**
     * Used with designWidth, designHeight and the screen size for every brush margin and size.
     */
    ScaleCalculator layoutScaler = new ScaleCalculator();

    /**
     * Background music tracks.
     */
    public static final int[] musicTracks = {
            R.raw.m01_default,
            R.raw.m02_relaxed,
            R.raw.bg1,
            R.raw.m04_happy,
            R.raw.m05_french_national_anthem,
            R.raw.m06_mexico_national_anthem,
            R.raw.m07_taiwan_national_bannersong,
            R.raw.m08_usa_national_anthem,
            R.raw.m09_british_national_anthem,
            R.raw.m10_korea_national_anthem,
            R.raw.m11_china_national_anthem
    };
    public boolean scoreSaved = false;
    /**
     * Passed to bindService in bindBleService and to unbindService in onStop.
     */
    ServiceConnection bleConnection = new GameServiceConnection(this);
    /**
     * Registered by registerBleReceiver for the bond, adapter and GATT actions; onStop unregisters
     * it.
     */
    private final BroadcastReceiver bleReceiver = new BluetoothEventReceiver(this);
    /**
     * The index of current frame.
     */
    private int frameIndex = 1;
    /**
     * handleHit clears stepTwoPending and stepThreePending the first time their hints show, so
     * each of these course hints appears once per activity instance.
     */
    boolean stepTwoPending = true;
    boolean stepThreePending = true;
    boolean stepOnePending = true;
    /**
     * runRound clears it when the first round ends, and sets stepFiveHintPending at the same
     * moment.
     */
    boolean firstRound = true;
    public boolean stepFiveHintPending = true;
    /**
     * Set by handleHit when the step-3 hint is shown.
     */
    boolean stepThreeStarted = false;
    /**
     * The countdown timer is running.
     */
    public boolean timerRunning = false;
    public int elapsedSeconds = 0;
    private String logTag = "GameActivity";
    private int pendingIndex = 0;
    /**
     * The index of current round.
     */
    private int roundIndex = 0;
    /**
     * The count consumeBrush last left for any round; animateScore picks its animation from it.
     */
    private int remainingBrushes = 0;

    /**
     * Scorable hits left for each round.
     */
    private int remainingBrushes1 = 3;
    private int remainingBrushes2 = 3;
    private int remainingBrushes3 = 3;
    private int remainingBrushes4 = 3;
    private int remainingBrushes5 = 3;
    private int remainingBrushes6 = 3;
    private int remainingBrushes7 = 3;
    private int remainingBrushes8 = 3;
    private int remainingBrushes9 = 3;
    private int remainingBrushes10 = 3;
    private int remainingBrushes11 = 3;
    private int remainingBrushes12 = 3;

    /**
     * 36 score images, three per round in order; handleHit reads index frameIndex − 1. Example:
     * the second slot of round 2 is frameIndex 5, so it uses index 4, which is iv_score5.
     */
    private List<ImageView> scoreImages = new ArrayList<ImageView>();
    public boolean stepOneHintPending = true;
    /**
     * Bound by startGame when music is on and unbound by onStop.
     */
    private ServiceConnection musicConnection = new ServiceBindListener(this);
    /**
     * Passed to both startLeScan and stopLeScan in scanLeDevice; stopLeScan ends only the scan
     * started with this same callback instance.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new GameScanCallback(this);
    /**
     * While it is true, runRound spins and keeps its elapsed time fixed; onStop clears it so the
     * loop can go on.
     */
    private boolean holdTimer = false;
    /**
     * Stored and read only through the static accessors.
     */
    private long lastPauseTime = 0;
    private View.OnClickListener timerSwitchListener = new MusicPlayerClickListener(this);

    // Accessors used by the helper classes.

    public static long callCorrectTime(GameActivity activity, long time) {
        // Lets helpers apply correctTime to a device time given in seconds.
        return activity.correctTime(time);
    }

    public static BluetoothLeService getBleService(GameActivity activity) {
        return activity.bleService;
    }

    public static void setZoneCode(GameActivity activity, byte value) {
        activity.zoneCode = value;
    }

    public static void callPrepareBrush(GameActivity activity, int round) {
        // Forwards the round, but prepareBrush places and animates the brush for roundIndex.
        activity.prepareBrush(round);
    }

    public static void callMoveBrush(GameActivity activity, int round, int step) {
        activity.moveBrush(round, step);
    }

    public static void callPostFoundDevice(GameActivity activity, BluetoothDevice device) {
        activity.postFoundDevice(device);
    }

    public static void setBleService(GameActivity activity, BluetoothLeService service) {
        activity.bleService = service;
    }

    public static void setMusicService(GameActivity activity, MusicService service) {
        activity.musicService = service;
    }

    public static void setMusicPlayer(GameActivity activity, MusicPlayer player) {
        activity.musicPlayer = player;
    }

    public static void setDeviceReady(GameActivity activity, boolean ready) {
        activity.deviceReady = ready;
    }

    public static void callHandleCommandResponse(GameActivity activity, byte[] data) {
        activity.handleCommandResponse(data);
    }

    public static void callCheckHitFrame(GameActivity activity, byte[] data, byte zoneCode) {
        activity.checkHitFrame(data, zoneCode);
    }

    public static void callStartRound(GameActivity activity, int round) {
        activity.startRound(round);
    }

    public static void setLastPauseTime(GameActivity activity, long time) {
        activity.lastPauseTime = time;
    }

    public static void setRevised(GameActivity activity, boolean revised) {
        activity.revised = revised;
    }

    public static boolean isCourseMode(GameActivity activity) {
        return activity.isCourse;
    }

    public static BluetoothAdapter.LeScanCallback getLeScanCallback(GameActivity activity) {
        return activity.leScanCallback;
    }

    public static void setStepCount(GameActivity activity, int count) {
        activity.stepCount = count;
    }

    public static void setHoldTimer(GameActivity activity, boolean hold) {
        activity.holdTimer = hold;
    }

    public static void callSendHandlerMessage(GameActivity activity, int what) {
        activity.sendHandlerMessage(what);
    }

    public static void setRunning(GameActivity activity, boolean flag) {
        // Clearing it stops the game after the round that is running now, since only startRound
        // and the end of runRound test it.
        activity.running = flag;
    }

    public static boolean isHoldTimer(GameActivity activity) {
        return activity.holdTimer;
    }

    public static byte getZoneCode(GameActivity activity) {
        return activity.zoneCode;
    }

    public static void callRunRound(GameActivity activity, int round) {
        activity.runRound(round);
    }

    public static MusicService getMusicService(GameActivity activity) {
        return activity.musicService;
    }

    public static void callRestartTimer(GameActivity activity, int offset) {
        // offset is in milliseconds and is taken off the 12-second countdown.
        activity.restartTimer(offset);
    }

    public static MusicPlayer getMusicPlayer(GameActivity activity) {
        return activity.musicPlayer;
    }

    public static int[] getMusicTracks(GameActivity activity) {
        // Returns the shared static array itself, so a write through it changes the tracks for
        // every instance.
        return activity.musicTracks;
    }

    public static int getMusicTrack(GameActivity activity) {
        return activity.musicTrack;
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        // The adapter is static and shared by every instance.
        return bluetoothAdapter;
    }

    public static boolean isDeviceReady(GameActivity activity) {
        return activity.deviceReady;
    }

    public static long getLastPauseTime(GameActivity activity) {
        return activity.lastPauseTime;
    }

    public static byte[] getStopCode() {
        return stopCode;
    }

    public static ImageView getTimerSwitchView(GameActivity activity) {
        return activity.timerSwitchView;
    }

    public static ImageView getBrushView(GameActivity activity) {
        return activity.brushView;
    }

    public static void callResetHits(GameActivity activity) {
        activity.resetHits();
    }

    public static void callHideBrush(GameActivity activity) {
        activity.hideBrush();
    }

    public static void callShowStepHint(GameActivity activity) {
        activity.showStepHint();
    }

    public static void callHideStepHint(GameActivity activity) {
        activity.hideStepHint();
    }

    public static void callStartGame(GameActivity activity) {
        activity.startGame();
    }

    public static boolean isRunning(GameActivity activity) {
        return activity.running;
    }

    public static GameHandler getHandler(GameActivity activity) {
        return activity.handler;
    }

    public static void callResetTimer(GameActivity activity) {
        activity.resetTimer();
    }

    public static int getScore(GameActivity activity) {
        return activity.score;
    }

    public static void callSaveScore(GameActivity activity) {
        activity.saveScore();
    }

    /**
     * Cancels or stops each scale, frame and shake animation and sets its field to null, so a
     * repeated call skips whatever is already released. onDestroy calls it after stopping
     * currentAnim.
     */
    private void releaseAnimations() {
        if (scaleAnimationA != null) {
            scaleAnimationA.cancel();
            scaleAnimationA = null;
        }
        if (scaleAnimationB != null) {
            scaleAnimationB.cancel();
            scaleAnimationB = null;
        }
        if (scaleAnimationC != null) {
            scaleAnimationC.cancel();
            scaleAnimationC = null;
        }

        if (brushAnimA != null) {
            brushAnimA.stop();
            brushAnimA = null;
        }
        if (brushAnimB != null) {
            brushAnimB.stop();
            brushAnimB = null;
        }
        if (brushAnimC != null) {
            brushAnimC.stop();
            brushAnimC = null;
        }
        if (brushAnimD != null) {
            brushAnimD.stop();
            brushAnimD = null;
        }

        if (brushDownUpLeft != null) {
            brushDownUpLeft.stop();
            brushDownUpLeft = null;
        }
        if (brushDownUpRight != null) {
            brushDownUpRight.stop();
            brushDownUpRight = null;
        }
        if (brushUpDownLeft != null) {
            brushUpDownLeft.stop();
            brushUpDownLeft = null;
        }
        if (brushUpDownRight != null) {
            brushUpDownRight.stop();
            brushUpDownRight = null;
        }

        if (shakeAnim != null) {
            shakeAnim.cancel();
            shakeAnim = null;
        }
    }

    /**
     * Stores the score of the finished game and uploads it when possible.
     */
    private void saveScore() {
        // A game that does not count still stores a row, but with score 0; canRecordScore does not
        // count that row, and the upload step below skips it.
        if (!recordScore) {
            score = 0;
        }

        try {
            Dao<DeviceHistory, Integer> deviceHistoryDao = App.getInstance().getDatabaseHelper().getDao(DeviceHistory.class);

            // Both queries and the new row use this device's ids, so a bound device must be set
            // before a game ends.
            BindedDevice bindedDevice = App.getInstance().getBindedDevice();

            // 当天的记录
            List<Score> list = scoreDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("device_id", bindedDevice.getId())
                    .and()
                    .eq("day", DateUtils.toDays(DateUtils.currentTimeSeconds()))
                    .query();
            // queryForFirst yields null when the bound device has no DeviceHistory row; the score
            // is then stored without a count.
            DeviceHistory deviceHistory = deviceHistoryDao.queryForFirst(deviceHistoryDao.queryBuilder().where().eq("deviceId", bindedDevice.getDeviceId()).prepare());
            // The list counts every row of today, zero scores included, unlike canRecordScore.
            // Example: with RECORD_COUNT 2 and two rows already stored today, the history count
            // stays as it is, but the new row is still created.
            if (recordScore && list.size() < RECORD_COUNT && deviceHistory != null) {
                deviceHistory.setCount(deviceHistory.getCount() + 1);

                // 更新刷牙历史记录
                deviceHistoryDao.update(deviceHistory);
            }

            // Created whatever the count check above decided.
            Score newScore = new Score();
            newScore.setScore(score);
            newScore.setDate(DateUtils.currentTimeSeconds());
            newScore.setDevice(bindedDevice);

            // 保存分数
            scoreDao.create(newScore);
            // Uploads only a non-zero score and only with a network; an SQLException from any
            // database step is logged and skips everything after it, upload included.
            if (score != 0 && NetworkUtils.isConnected(this)) {
                // 上传分数
                ScoreSync.uploadScore(newScore, this);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * placeBrush calls this before each new brush image, so the last round's animation and drawing
     * cache do not carry over.
     */
    private void clearBrush() {
        brushView.clearAnimation();
        brushView.destroyDrawingCache();

        // Detaches the background drawable's callback on every round; onDestroy does it once more.
        background.setCallback(null);
    }

    /**
     * Calls BluetoothDevice's hidden removeBond through reflection for each bonded device whose
     * name contains "VGTRB". A failure for one device is logged and the loop goes on to the next.
     */
    private void removeBondedDevices() {
        Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices();
        if (set.size() > 0) {
            for (BluetoothDevice device : set) {
                if (device.getName().contains("VGTRB")) {
                    try {
                        Method removeBondMethod = device.getClass().getMethod("removeBond");
                        removeBondMethod.invoke(device); // cancel bonding
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adjusts a device time in seconds against the current time.
     */
    private long correctTime(long deviceTime) {
        // All times here are in seconds; Calendar works in milliseconds, hence the × 1000 and /
        // 1000.
        long now = DateUtils.currentTimeSeconds();

        Log.i("original time", DateUtils.formatDateTime(this, deviceTime));

        // 调整年份
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the year, month and day read here
        // are local.
        calendar.setTimeInMillis(now * 1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(deviceTime * 1000);
        int deviceYear = calendar.get(Calendar.YEAR);
        int deviceMonth = calendar.get(Calendar.MONTH);
        int deviceDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The device time is more than 365 days behind now. calendar still holds the device time,
        // so the clock time of day is kept when the date fields change.
        if (now - deviceTime > 60 * 60 * 24 * 365) {
            // On the one day this branch names, the date becomes today's; on any other day the
            // device's own month and day are kept and get the current year.
            if (day == 29 & year == 2016 & month == 1) {
                calendar.set(year, month, day);
                deviceTime = calendar.getTimeInMillis() / 1000;
            } else {
                // Example: a device time two years back keeps its month, day and clock time, and
                // its year becomes the current one.
                calendar.set(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                deviceTime = calendar.getTimeInMillis() / 1000;
            }
        }

        // & binds tighter than &&, so this reads now > deviceTime && (month and year both match).
        // Month 0 is January in Calendar.
        if (now > deviceTime && deviceMonth == 0 & deviceYear == 2015) {
            // deviceYear, deviceMonth and deviceDay still hold the unadjusted device date even
            // after the block above. The year becomes the one after the current year, and calendar
            // keeps the device's clock time.
            calendar.set(year + 1, deviceMonth, deviceDay);

            deviceTime = calendar.getTimeInMillis() / 1000;
        }

        // The device time is more than 360 s ahead of now. A lead of up to 32 days plus 10 s is
        // taken back by exactly 32 days, and a larger lead by 97286400 s. Example: now + 1000
        // becomes now + 1000 − 2764800 = now − 2763800.
        if (deviceTime > now + 360) {
            if (deviceTime > now + 2764810) {
                deviceTime -= 97286400;
            } else {
                deviceTime -= 60 * 60 * 24 * 32;
            }
        }

        return deviceTime;
    }

    /**
     * Synchronized so that concurrent callers do not interleave updates to hitCount, stepCount,
     * frameIndex and score. frameHits is stepCount: the number of matching frames received for
     * the current frame slot.
     */
    private synchronized void handleHit(int frameHits, int round) {
        // Lets runRound's next two-second check pass without sending BAD, even when the frame is
        // ignored below.
        hitReceived = true;
        faceView.setImageResource(R.drawable.smile);
        // A fourth or later frame in the same slot does nothing. stepCount keeps growing past 3,
        // and only setStepCount brings it back down.
        if (frameHits <= 3) {
            // round is roundIndex, so round × FRAME_PER_ROUND + 1 is the first frame of the next
            // round.
            // Example: round 2 covers frames 4–6, and once frameIndex reaches 7 further hits in
            // round 2 are ignored.
            if (round * FRAME_PER_ROUND + 1 == frameIndex) {
                return;
            }
            // Every accepted frame lights the next hit box, whether or not it completes a slot.
            hitCount++;
            markHit(hitCount);
            // Read before frameIndex advances, so it indexes the slot just completed.
            int hitIndex = frameIndex - 1;
            // The third frame completes the slot, and the next slot begins. Example: round 1 at
            // frameIndex 1 receives its third frame, lights image index 0 and moves frameIndex to
            // 2.
            if (frameHits == 3) {
                stepCount = 0;
                frameIndex++;
                // A slot scores only while the round's counter is above 0; the first three
                // accepted slots of a round use it up.
                if (consumeBrush(round)) {
                    ImageView scoreImage = scoreImages.get(hitIndex);
                    scoreImage.setImageResource(R.drawable.score_smile);
                    animateScore(scoreImage, remainingBrushes);
                    score++;
                }
                // In course mode, the first completed slot shows the step-3 hint once. It stops
                // the countdown, asks runRound for its 4-second pause and starts a GameDelayTask.
                if (stepThreePending && isCourse) {
                    pauseRequested = true;
                    stepThreePending = false;
                    stepTextRes = R.string.study_step3;
                    stepThreeStarted = true;
                    showStepHint();
                    countDownTimer.cancel();
                    timerRunning = false;
                    new GameDelayTask(this).execute();
                }
            }

            // This runs on the first accepted frame of a slot, which arrives before its third, so
            // in course mode the step-2 hint shows before the step-3 one.
            if (stepTwoPending && isCourse) {
                pauseRequested = true;
                stepTwoPending = false;
                stepTextRes = R.string.study_step2;
                countDownTimer.cancel();
                timerRunning = false;
                showStepHint();
                new GameDelayTask(this).execute();
            }
        }
    }

    /**
     * Hands the device to the handler as message.obj with FOUND_NEW_DEVICE; it is synchronized on
     * the activity, like handleHit.
     */
    private synchronized void postFoundDevice(BluetoothDevice device) {
        Message message = handler.obtainMessage();
        message.obj = device;
        message.what = FOUND_NEW_DEVICE;
        handler.sendMessage(message);
    }

    /**
     * @param remainingBrush the scorable hits left in the round
     */
    private void animateScore(ImageView imageView, int remainingBrush) {
        // Any value other than 0, 1 or 2 leaves the image without an animation.
        Animation animation = null;
        switch (remainingBrush) {
            case 2: {
                animation = scaleAnimationA;
                break;
            }
            case 1: {
                animation = scaleAnimationB;
                break;
            }
            case 0: {
                animation = scaleAnimationC;
                break;
            }
            default:
                break;
        }
        if (animation != null) {
            imageView.setAnimation(animation);
            animation.start();
        }
    }

    private void checkHitFrame(byte[] data, byte zoneCode) {
        // roundIndex is 0 before the first round. A frame then still reaches handleHit, and its
        // check 0 × 3 + 1 == frameIndex 1 drops it after stepCount has gone up. Frames after round
        // 12 are ignored here.
        if (roundIndex <= 12) {
            // zoneDigit is the first character of zoneCode's decimal text. Example: zoneCode 7 gives
            // '7' and matches the frame "Y7".
            byte zoneDigit = String.valueOf(zoneCode).getBytes()[0];
            String str = new String(data);
            // "Y8" and "Y9" count for zone codes 7 and 5 in addition to the digit match. Any other
            // frame must hold at least two bytes.
            if ((str.equals("Y8") || str.equals("Y9")) && (zoneCode == 7 || zoneCode == 5)) {
                countHit();
            } else if (zoneDigit == data[1]) {
                countHit();
            }
        }
    }

    /**
     * Takes one scorable hit from the round's counter when any are left, and copies the new count
     * into remainingBrushes. Example: the first scored slot of round 5 takes remainingBrushes5
     * from 3 to 2 and returns true. A round outside 1 to 12 changes nothing and returns false.
     */
    private boolean consumeBrush(int round) {
        boolean isFine = false;
        switch (round) {
            case 1: {
                if (remainingBrushes1 > 0) {
                    remainingBrushes1--;
                    remainingBrushes = remainingBrushes1;
                    isFine = true;
                }
                break;
            }
            case 2: {
                if (remainingBrushes2 > 0) {
                    remainingBrushes2--;
                    remainingBrushes = remainingBrushes2;
                    isFine = true;
                }
                break;
            }
            case 3: {
                if (remainingBrushes3 > 0) {
                    remainingBrushes3--;
                    remainingBrushes = remainingBrushes3;
                    isFine = true;
                }
                break;
            }
            case 4: {
                if (remainingBrushes4 > 0) {
                    remainingBrushes4--;
                    remainingBrushes = remainingBrushes4;
                    isFine = true;
                }
                break;
            }
            case 5: {
                if (remainingBrushes5 > 0) {
                    remainingBrushes5--;
                    remainingBrushes = remainingBrushes5;
                    isFine = true;
                }
                break;
            }
            case 6: {
                if (remainingBrushes6 > 0) {
                    remainingBrushes6--;
                    remainingBrushes = remainingBrushes6;
                    isFine = true;
                }
                break;
            }
            case 7: {
                if (remainingBrushes7 > 0) {
                    remainingBrushes7--;
                    remainingBrushes = remainingBrushes7;
                    isFine = true;
                }
                break;
            }
            case 8: {
                if (remainingBrushes8 > 0) {
                    remainingBrushes8--;
                    remainingBrushes = remainingBrushes8;
                    isFine = true;
                }
                break;
            }
            case 9: {
                if (remainingBrushes9 > 0) {
                    remainingBrushes9--;
                    remainingBrushes = remainingBrushes9;
                    isFine = true;
                }
                break;
            }
            case 10: {
                if (remainingBrushes10 > 0) {
                    remainingBrushes10--;
                    remainingBrushes = remainingBrushes10;
                    isFine = true;
                }
                break;
            }
            case 11: {
                if (remainingBrushes11 > 0) {
                    remainingBrushes11--;
                    remainingBrushes = remainingBrushes11;
                    isFine = true;
                }
                break;
            }
            case 12: {
                if (remainingBrushes12 > 0) {
                    remainingBrushes12--;
                    remainingBrushes = remainingBrushes12;
                    isFine = true;
                }
                break;
            }
            default:
                // Nothing to do.
        }
        // Tests the count last stored, which a refused call leaves as the previous success set it.
        if (remainingBrushes == 0) {
            outOfBrushes = true;
        }
        return isFine;
    }

    /**
     * placeBrush sets the still image and position first. startBrushAnimation then swaps in a
     * frame animation, or for rounds 5 to 8 keeps that image and shakes it.
     */
    private void prepareBrush(int round) {
        placeBrush(roundIndex);
        startBrushAnimation(roundIndex);
    }

    /**
     * Moves the brush to the position of the given step.
     */
    private void moveBrush(int round, int step) {
        // Rounds 1 and 3 step left and back: steps 1 to 5 sit −1, −2, −2, −1 and 0 side offsets
        // from the origin, and round 3 also rises by verticalOffset on steps 2 and 3. Example:
        // brushLeft 460 and sideOffset 80 give the margins 380, 300, 300, 380 and 460.
        if (round == 1 || round == 3) {
            switch (step) {
                case 1:
                    brushLayoutParams.leftMargin = brushLeft - sideOffset;
                    break;
                case 2:
                case 3:
                    brushLayoutParams.leftMargin = brushLeft - sideOffset * 2;
                    if (round == 3) {
                        brushLayoutParams.topMargin = brushTop - verticalOffset;
                    }
                    break;
                case 4:
                    if (round == 3) {
                        brushLayoutParams.topMargin = brushTop;
                    }
                    brushLayoutParams.leftMargin = brushLeft - sideOffset;
                    break;
                case 5:
                    brushLayoutParams.leftMargin = brushLeft;
                    break;
            }
        } else if (round == 2 || round == 4) {
            switch (step) {
                case 1:
                    brushLayoutParams.leftMargin = brushLeft + sideOffset;
                    break;
                case 2:
                case 3:
                    brushLayoutParams.leftMargin = brushLeft + sideOffset * 2;
                    if (round == 4) {
                        brushLayoutParams.topMargin = brushTop - verticalOffset;
                    }
                    break;
                case 4:
                    if (round == 4) {
                        brushLayoutParams.topMargin = brushTop;
                    }
                    brushLayoutParams.leftMargin = brushLeft + sideOffset;
                    break;
                case 5:
                    brushLayoutParams.leftMargin = brushLeft;
                    break;
            }
        } else if (round == 9 || round == 10 || round == 11 || round == 12) {
            if (step == 3) {
                brushLayoutParams.topMargin = brushTop;
                brushLayoutParams.leftMargin = brushLeft;
                return;
            }
            switch (round) {
                case 9: {
                    brushLayoutParams.topMargin = brushTop + diagonalOffset;
                    brushLayoutParams.leftMargin = brushLeft + diagonalOffset;
                    break;
                }
                case 10: {
                    brushLayoutParams.topMargin = brushTop + diagonalOffset;
                    brushLayoutParams.leftMargin = brushLeft - diagonalOffset;
                    break;
                }
                case 11: {
                    brushLayoutParams.topMargin = brushTop - diagonalOffset;
                    brushLayoutParams.leftMargin = brushLeft + diagonalOffset;
                    break;
                }
                case 12: {
                    brushLayoutParams.topMargin = brushTop - diagonalOffset;
                    brushLayoutParams.leftMargin = brushLeft - diagonalOffset;
                    break;
                }
            }
        }
        // Rounds 5 to 8 match no branch and only apply the unchanged params again; their motion
        // comes from the shake animation.
        brushView.setLayoutParams(brushLayoutParams);
    }

    private void handleCommandResponse(byte[] data) {
        // Replies are compared as whole strings, so a frame with extra bytes matches none of them.
        String str = new String(data);

        //未校准
        if (str.equals("RQ")
                || str.equals("RN")) {
            revised = false;
            System.out.println("REVISE_FAILED===========now reRevise..");
            showReviseFailedDialog();
        }

        //校准成功 发送准备指令帧
        if (str.equals("RO")) {
            System.out.println("REVISE_SUCCESSED===========now startting the game..");
            // Set here because the "RF" and "RB" branches act only while revised is true.
            revised = true;
            sendFrame(startFrame);
        }
        //指令错误 发送重启指令帧
        if (revised && str.equals("RF")) {
            System.out.println("START_FAILED_DATA===========now reStartting the game..");
            // Waits 200 ms on the calling thread before sending the restart frame.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendFrame(restartFrame);
        }
        if (revised && str.equals("RB")) {
            // The wait dialog is closed before the start dialog opens.
            DialogUtils.dismissWaitDialog();
            sendFrame(backFrame);
            showStartDialog();
        }
    }


    /**
     * Starts the brush animation of the given round. Rounds without a frame
     * animation get a shake animation instead.
     */
    private void startBrushAnimation(int round) {
        // Clears any view animation still running, such as the last round's shake.
        if (brushView != null) {
            brushView.clearAnimation();
        }
        // The previous frame animation is stopped and its callback detached, but the instance in
        // its field stays for later rounds; setImageDrawable attaches a callback again when it is
        // reused.
        if (currentAnim != null) {
            currentAnim.stop();
            currentAnim.setCallback(null);
            currentAnim = null;
        }
        switch (round) {
            case 1:
                currentAnim = brushUpDownLeft;
                break;
            case 2:
                currentAnim = brushUpDownRight;
                break;
            case 3:
                currentAnim = brushDownUpLeft;
                break;
            case 4:
                currentAnim = brushDownUpRight;
                break;
            case 5:
                currentAnim = null;
                break;
            case 6:
                currentAnim = null;
                break;
            case 7:
                currentAnim = null;
                break;
            case 8:
                currentAnim = null;
                break;
            case 9:
                currentAnim = brushAnimA;
                break;
            case 10:
                currentAnim = brushAnimB;
                break;
            case 11:
                currentAnim = brushAnimC;
                break;
            case 12:
                currentAnim = brushAnimD;
                break;
            default:
                break;
        }
        if (currentAnim != null) {
            brushView.setImageDrawable(currentAnim);
            currentAnim.start();
        } else {
            startShakeAnimation(round);
        }
    }

    /**
     * Each shake moves 50 px sideways and 40 px vertically over 1 s, then reverses, without end:
     * round 5 right and down, 6 right and up, 7 left and down, 8 left and up. Any other round
     * leaves the brush still.
     */
    private void startShakeAnimation(int round) {
        if (shakeAnim != null) {
            shakeAnim.cancel();
            shakeAnim = null;
        }
        switch (round) {
            case 5:
                shakeAnim = new TranslateAnimation(0, 50, 0, 40);
                shakeAnim.setDuration(1000);
                shakeAnim.setRepeatCount(Animation.INFINITE);
                shakeAnim.setRepeatMode(Animation.REVERSE);
                brushView.startAnimation(shakeAnim);
                break;
            case 6:
                shakeAnim = new TranslateAnimation(0, 50, 0, -40);
                shakeAnim.setDuration(1000);
                shakeAnim.setRepeatCount(Animation.INFINITE);
                shakeAnim.setRepeatMode(Animation.REVERSE);
                brushView.startAnimation(shakeAnim);
                break;
            case 7:
                shakeAnim = new TranslateAnimation(0, -50, 0, 40);
                shakeAnim.setDuration(1000);
                shakeAnim.setRepeatCount(Animation.INFINITE);
                shakeAnim.setRepeatMode(Animation.REVERSE);
                brushView.startAnimation(shakeAnim);
                break;
            case 8:
                shakeAnim = new TranslateAnimation(0, -50, 0, -40);
                shakeAnim.setDuration(1000);
                shakeAnim.setRepeatCount(Animation.INFINITE);
                shakeAnim.setRepeatMode(Animation.REVERSE);
                brushView.startAnimation(shakeAnim);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the countdown with one shortened by offset ms. Example: offset 3000 gives a 9000 ms
     * countdown that ticks each second.
     */
    private void restartTimer(int offset) {
        countDownTimer.cancel();
        timerRunning = false;
        createOffsetTimer(offset);
        countDownTimer.start();
        timerRunning = true;
    }

    /**
     * Creates a looping brush animation.
     */
    private FrameAnimationBase createBrushAnimation(int id) {
        // The resource must be an AnimationDrawable, or the cast throws.
        FrameAnimationBase animation = new BrushAnimation(this, (AnimationDrawable) resources.getDrawable(id));
        // Loops, so the brush keeps moving for the whole round until it is stopped.
        animation.setOneShot(false);
        return animation;
    }

    private void markHit(int count) {
        switch (count) {
            case 1: {
                // Boxes 1 and 9 keep a shaped GradientDrawable background and are recolored in
                // place, while boxes 2 to 8 just get a color. clearHitMarks does the same, so
                // these casts still hold in later games.
                GradientDrawable gradientDrawable = (GradientDrawable) hitOneText.getBackground();
                gradientDrawable.setColor(resources.getColor(R.color.color_hited));
                hitOneText.setBackground(gradientDrawable);
                break;
            }
            case 2: {
                hitTwoText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 3: {
                hitThreeText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 4: {
                hitFourText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 5: {
                hitFiveText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 6: {
                hitSixText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 7: {
                hitSevenText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 8: {
                hitEightText.setBackgroundResource(R.color.color_hited);
                break;
            }
            case 9: {
                GradientDrawable gradientDrawable = (GradientDrawable) hitNineText.getBackground();
                gradientDrawable.setColor(resources.getColor(R.color.color_hited));
                hitNineText.setBackground(gradientDrawable);
                break;
            }
            default:
                // Do nothing.
        }
    }

    private void createOffsetTimer(int offset) {
        // Same one-second tick as createTimer, but a shorter total.
        countDownTimer = new GameCountdownTimer(this, 12000 - offset, 1000);
    }

    /**
     * Starts the given round, or ends the game.
     */
    private void startRound(int round) {
        if (round <= 12 && running) {
            // roundIndex is incremented, not set from round, so it equals round only when rounds
            // start at 1 and run in order.
            roundIndex++;
            // Frames are numbered from 1. Example: round 4 starts at frameIndex (4 − 1) × 3 + 1 =
            // 10.
            frameIndex = (round - 1) * FRAME_PER_ROUND + 1;
            outOfBrushes = false;
            // Each round runs on a new thread; GAME_END is sent once round passes 12 or running is
            // cleared.
            new Thread(new GameStepRunner(this, round)).start();
        } else {
            // Reached with round 13 after the last round, and also whenever running is false, so
            // GAME_END may follow a stop as well.
            handler.sendEmptyMessage(GAME_END);
        }
    }

    /**
     * Runs one round of 12 seconds and then starts the next one.
     */
    private void runRound(int round) {
        // Start time in ms; pauses and holds move it forward, so elapsed covers only active play.
        long tStartTime = System.currentTimeMillis();
        // ResetProgressTask runs one second into the round.
        handler.postDelayed(new ResetProgressTask(this), 1000);
        boolean drive = false;
        long time = 0;
        // Rounds 1 to 4 step the brush every 2 s and rounds 9 to 12 every 3 s; rounds 5 to 8 send
        // no steps and rely on their shake.
        if (round == 1 || round == 2 || round == 3 || round == 4) {
            drive = true;
            time = 2000;
            sendCount = 1;
        } else if (round == 9 || round == 10 || round == 11 || round == 12) {
            drive = true;
            time = 3000;
            sendCount = 1;
        }
        long elapsed = 0;
        // Polls the clock with no wait between passes until 12000 ms of play have passed.
        while (elapsed < 12000) {
            if (pauseRequested) {
                try {
                    // Blocks this thread for the 4-second course pause.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tStartTime += 4000;
                pauseRequested = false;
            }
            long tCurrentTime = System.currentTimeMillis();
            elapsed = tCurrentTime - tStartTime;
            // Example: lastCheckTime starts at 0, so the first pass always checks, and it sends
            // BAD if no frame has arrived yet.
            if (tCurrentTime - lastCheckTime > 2000) {
                lastCheckTime = tCurrentTime;
                // Hit frame did not arrive on time.
                if (!hitReceived) {
                    handler.sendEmptyMessage(BAD);
                }
                hitReceived = false;
            }
            // Sends step sendCount once elapsed passes sendCount × time, up to step 5. Example:
            // round 1 sends steps 1 to 5 after 2, 4, 6, 8 and 10 s.
            if (drive && time != 0 && sendCount <= 5 && elapsed > sendCount * time) {
                if (sendCount == (int) (6 / time)) {
                    sendCount++;
                } else {
                    sendBrushStep(round);
                }
            }
            // The elapsed time stands still while the timer is held.
            while (holdTimer) {
                tStartTime = System.currentTimeMillis() - elapsed;
            }
        }
        // Sent each time a round's 12 seconds end, even when the game stops afterwards.
        handler.sendEmptyMessage(REST_PROGRESS);
        int nextRound = round + 1;
        // After round 12, the result dialog is posted one second later; startRound(13) below then
        // sends GAME_END if the game is still running.
        if (nextRound > 12) {
            handler.postDelayed(new ShowResultDialogTask(this), 1000);
        }
        if (firstRound) {
            stepFiveHintPending = true;
            firstRound = false;
        }
        // startRound only starts a new thread and returns, so the rounds do not nest on one call
        // stack.
        if (running) {
            startRound(nextRound);
        }
    }

    /**
     * Tells the handler to move the brush to its next step.
     *
     * @param round Round index.
     */
    private void sendBrushStep(int round) {
        // The message carries the round in arg1 and the step number in arg2; sendCount goes up
        // only after it has been copied.
        Message message = handler.obtainMessage();
        message.what = BRUSH_STEP;
        message.arg1 = round;
        message.arg2 = sendCount;
        handler.sendMessage(message);
        sendCount++;
    }

    private void startGame() {
        // A game started again after a stop begins at round 1.
        roundIndex = 0;
        resetHits();
        // Keeps the brush above the other views when the game starts.
        brushView.bringToFront();
        if (musicOn) {
            // MusicService is bound on each game start and unbound by onStop.
            bindService(new Intent(this, MusicService.class), musicConnection, Context.BIND_AUTO_CREATE);
        }
        new GameStartThread(this).start();
    }

    private void sendHandlerMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    private void bindBleService() {
        bindService(new Intent(this, BluetoothLeService.class), bleConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Places the brush of the given round.
     */
    private void placeBrush(int round) {
        // Positions are in 1920 × 1080 design units, scaled to the screen. Rounds 1 to 4 use the
        // vertical brush size and rounds 5 to 12 the inclined one.
        clearBrush();
        switch (round) {
            case 1:
                brushView.setImageResource(R.drawable.brush_vertical_left1);
                setVerticalBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(690, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(405, designHeight, screenHeight);
                break;
            case 2:
                brushView.setImageResource(R.drawable.brush_vertical_right1);
                setVerticalBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(660, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(399, designHeight, screenHeight);
                break;
            case 3:
                brushView.setImageResource(R.drawable.brush_vertical_left1);
                setVerticalBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(651, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(834, designHeight, screenHeight);
                break;
            case 4:
                brushView.setImageResource(R.drawable.brush_vertical_right1);
                setVerticalBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(651, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(840, designHeight, screenHeight);
                break;
            case 5:
                brushView.setImageResource(R.drawable.top_left);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(201, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(339, designHeight, screenHeight);
                break;
            case 6:
                brushView.setImageResource(R.drawable.brush_clined_c1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(204, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(576, designHeight, screenHeight);
                break;
            case 7:
                brushView.setImageResource(R.drawable.top_right);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(1131, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(330, designHeight, screenHeight);
                break;
            case 8:
                brushView.setImageResource(R.drawable.brush_clined_d1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(1131, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(576, designHeight, screenHeight);
                break;
            case 9:
                brushView.setImageResource(R.drawable.brush_clined_a1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(324, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(426, designHeight, screenHeight);
                break;
            case 10:
                brushView.setImageResource(R.drawable.brush_clined_b1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(981, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(426, designHeight, screenHeight);
                break;
            case 11:
                brushView.setImageResource(R.drawable.brush_clined_c1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(309, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(669, designHeight, screenHeight);
                break;
            case 12:
                brushView.setImageResource(R.drawable.brush_clined_d1);
                setClinedBrushSize();
                brushLayoutParams.leftMargin = layoutScaler.scaleByRatio(1029, designWidth, screenWidth);
                brushLayoutParams.topMargin = layoutScaler.scaleByRatio(660, designHeight, screenHeight);
                break;
        }
        // The new margins become the origin that moveBrush offsets from during this round.
        brushLeft = brushLayoutParams.leftMargin;
        brushTop = brushLayoutParams.topMargin;
        brushView.setLayoutParams(brushLayoutParams);
        brushView.bringToFront();
    }

    /**
     * Clears any animation so the hidden brush does not go on moving.
     */
    private void hideBrush() {
        if (brushView != null) {
            brushView.clearAnimation();
            brushView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes roundIndex, the number of rounds started, as the round that handleHit and
     * consumeBrush use.
     */
    private void countHit() {
        stepCount++;
        handleHit(stepCount, roundIndex);
    }

    /**
     * Pauses the frame animation while the course hint is up; hideStepHint starts it again.
     */
    private void showStepHint() {
        stepText.setVisibility(View.VISIBLE);
        studyBoard.setVisibility(View.VISIBLE);
        stepText.setText(getString(stepTextRes));
        if (currentAnim != null) {
            currentAnim.stop();
        }
    }

    /**
     * A full 12-second countdown again; restartTimer is the shortened form.
     */
    private void resetTimer() {
        countDownTimer.cancel();
        timerRunning = false;
        createTimer();
        countDownTimer.start();
        timerRunning = true;
    }

    private void hideStepHint() {
        stepText.setVisibility(View.GONE);
        studyBoard.setVisibility(View.GONE);
        if (currentAnim != null) {
            currentAnim.start();
        }
    }

    /**
     * resources must already be set, because initViews and loadAnimations read it.
     * registerBleReceiver runs here once and again in each onRestart.
     */
    private void initialize() {
        musicTrack = App.getInstance().getPreferences().getInt("MUSICTRACK", 0);
        registerBleReceiver();
        initViews();
        loadAnimations();
        musicOn = App.getInstance().getPreferences().getBoolean("music_on", true);
    }

    /**
     * initialize the view
     */
    private void initViews() {
        verticalOffset = 60;
        diagonalOffset = 30;

        rootLayout = (RelativeLayout) findViewById(R.id.iv_layout);
        stepText = (TextView) findViewById(R.id.tv_study_step_context);
        studyBoard = (ImageView) findViewById(R.id.iv_study_board);
        studyBoard.bringToFront();
        stepText.bringToFront();
        stepHitBar = (LinearLayout) findViewById(R.id.pb_step_hited);

        // Creates the first countdown before anything can cancel or restart it.
        createTimer();

        initHitViews();
        mouthView = (ImageView) findViewById(R.id.iv_mouth);
        mouthDrawable = DrawableUtil.loadDrawable(this, R.drawable.mouth1);
        mouthView.setImageDrawable(mouthDrawable);
        faceView = (ImageView) findViewById(R.id.iv_face);
        stepProgress = (ProgressBar) findViewById(R.id.pb_step_time);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.bringToFront();
        backButton.setOnClickListener(new GameCloseListener(this));
        timerSwitchView = (ImageView) findViewById(R.id.game_img_timer_switch);
        timerSwitchView.setOnClickListener(timerSwitchListener);

        brushView = (ImageView) findViewById(R.id.brush_iv_1);
        initBrushViews();
        scoreImage1 = (ImageView) findViewById(R.id.iv_score1);
        scoreImage2 = (ImageView) findViewById(R.id.iv_score2);
        scoreImage3 = (ImageView) findViewById(R.id.iv_score3);
        scoreImage4 = (ImageView) findViewById(R.id.iv_score4);
        scoreImage5 = (ImageView) findViewById(R.id.iv_score5);
        scoreImage6 = (ImageView) findViewById(R.id.iv_score6);
        scoreImage7 = (ImageView) findViewById(R.id.iv_score7);
        scoreImage8 = (ImageView) findViewById(R.id.iv_score8);
        scoreImage9 = (ImageView) findViewById(R.id.iv_score9);
        scoreImage10 = (ImageView) findViewById(R.id.iv_score10);
        scoreImage11 = (ImageView) findViewById(R.id.iv_score11);
        scoreImage12 = (ImageView) findViewById(R.id.iv_score12);

        scoreImage13 = (ImageView) findViewById(R.id.iv_score13);
        scoreImage14 = (ImageView) findViewById(R.id.iv_score14);
        scoreImage15 = (ImageView) findViewById(R.id.iv_score15);
        scoreImage16 = (ImageView) findViewById(R.id.iv_score16);
        scoreImage17 = (ImageView) findViewById(R.id.iv_score17);
        scoreImage18 = (ImageView) findViewById(R.id.iv_score18);
        scoreImage19 = (ImageView) findViewById(R.id.iv_score19);
        scoreImage20 = (ImageView) findViewById(R.id.iv_score20);
        scoreImage21 = (ImageView) findViewById(R.id.iv_score21);
        scoreImage22 = (ImageView) findViewById(R.id.iv_score22);
        scoreImage23 = (ImageView) findViewById(R.id.iv_score23);
        scoreImage24 = (ImageView) findViewById(R.id.iv_score24);

        scoreImage25 = (ImageView) findViewById(R.id.iv_score25);
        scoreImage26 = (ImageView) findViewById(R.id.iv_score26);
        scoreImage27 = (ImageView) findViewById(R.id.iv_score27);
        scoreImage28 = (ImageView) findViewById(R.id.iv_score28);
        scoreImage29 = (ImageView) findViewById(R.id.iv_score29);
        scoreImage30 = (ImageView) findViewById(R.id.iv_score30);
        scoreImage31 = (ImageView) findViewById(R.id.iv_score31);
        scoreImage32 = (ImageView) findViewById(R.id.iv_score32);
        scoreImage33 = (ImageView) findViewById(R.id.iv_score33);
        scoreImage34 = (ImageView) findViewById(R.id.iv_score34);
        scoreImage35 = (ImageView) findViewById(R.id.iv_score35);
        scoreImage36 = (ImageView) findViewById(R.id.iv_score36);
        // Added in view order, so list index i holds iv_score(i + 1).
        scoreImages.add(scoreImage1);
        scoreImages.add(scoreImage2);
        scoreImages.add(scoreImage3);
        scoreImages.add(scoreImage4);
        scoreImages.add(scoreImage5);
        scoreImages.add(scoreImage6);
        scoreImages.add(scoreImage7);
        scoreImages.add(scoreImage8);
        scoreImages.add(scoreImage9);
        scoreImages.add(scoreImage10);
        scoreImages.add(scoreImage11);
        scoreImages.add(scoreImage12);

        scoreImages.add(scoreImage13);
        scoreImages.add(scoreImage14);
        scoreImages.add(scoreImage15);
        scoreImages.add(scoreImage16);
        scoreImages.add(scoreImage17);
        scoreImages.add(scoreImage18);
        scoreImages.add(scoreImage19);
        scoreImages.add(scoreImage20);
        scoreImages.add(scoreImage21);
        scoreImages.add(scoreImage22);
        scoreImages.add(scoreImage23);
        scoreImages.add(scoreImage24);

        scoreImages.add(scoreImage25);
        scoreImages.add(scoreImage26);
        scoreImages.add(scoreImage27);
        scoreImages.add(scoreImage28);
        scoreImages.add(scoreImage29);
        scoreImages.add(scoreImage30);
        scoreImages.add(scoreImage31);
        scoreImages.add(scoreImage32);
        scoreImages.add(scoreImage33);
        scoreImages.add(scoreImage34);
        scoreImages.add(scoreImage35);
        scoreImages.add(scoreImage36);
    }

    private void resetHits() {
        hitCount = 0;
        clearHitMarks();
    }

    private void registerBleReceiver() {
        final IntentFilter fi = new IntentFilter();
        fi.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        fi.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        fi.addAction("com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE");
        fi.addAction("com.vigilant.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        fi.addAction("com.vigilant.bluetooth.le.ACTION_GATT_DISCONNECTED");
        fi.addAction("com.vigilant.bluetooth.le.ACTION_GATT_CONNECTED");
        // Registered on create and on each restart; onStop unregisters it.
        registerReceiver(bleReceiver, fi);
    }

    private void initBrushViews() {
    }

    private void initHitViews() {
        hitOneText = (TextView) findViewById(R.id.tv_hit_one);
        hitTwoText = (TextView) findViewById(R.id.tv_hit_two);
        hitThreeText = (TextView) findViewById(R.id.tv_hit_three);
        hitFourText = (TextView) findViewById(R.id.tv_hit_four);
        hitFiveText = (TextView) findViewById(R.id.tv_hit_five);
        hitSixText = (TextView) findViewById(R.id.tv_hit_six);
        hitSevenText = (TextView) findViewById(R.id.tv_hit_seven);
        hitEightText = (TextView) findViewById(R.id.tv_hit_eight);
        hitNineText = (TextView) findViewById(R.id.tv_hit_nine);
    }

    private void clearHitMarks() {
        GradientDrawable gradientDrawable = (GradientDrawable) hitOneText.getBackground();
        gradientDrawable.setColor(resources.getColor(R.color.color_black_overlay));
        hitOneText.setBackground(gradientDrawable);

        hitTwoText.setBackgroundResource(R.color.color_black_overlay);
        hitThreeText.setBackgroundResource(R.color.color_black_overlay);
        hitFourText.setBackgroundResource(R.color.color_black_overlay);
        hitFiveText.setBackgroundResource(R.color.color_black_overlay);
        hitSixText.setBackgroundResource(R.color.color_black_overlay);
        hitSevenText.setBackgroundResource(R.color.color_black_overlay);
        hitEightText.setBackgroundResource(R.color.color_black_overlay);

        GradientDrawable gradientDrawable2 = (GradientDrawable) hitNineText.getBackground();
        gradientDrawable2.setColor(resources.getColor(R.color.color_black_overlay));
        hitNineText.setBackground(gradientDrawable2);
    }

    private void createTimer() {
        // 12000 ms matches the round length that runRound waits for, with a tick every 1000 ms.
        countDownTimer = new GameCountdownTimer(this, 12000, 1000);
    }

    void loadAnimations() {
        // Three separate instances of one scale resource, one for each remaining count in
        // animateScore.
        scaleAnimationA = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_big2small);
        scaleAnimationB = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_big2small);
        scaleAnimationC = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_big2small);

        // All eight frame animations are built once here and reused by startBrushAnimation in
        // every round.
        brushDownUpLeft = createBrushAnimation(R.anim.brush_anim_down_up_left);
        brushUpDownLeft = createBrushAnimation(R.anim.brush_anim_up_down_left);
        brushDownUpRight = createBrushAnimation(R.anim.brush_anim_down_up_right);
        brushUpDownRight = createBrushAnimation(R.anim.brush_anim_up_down_right);

        brushAnimA = createBrushAnimation(R.anim.brush_anim_a);
        brushAnimB = createBrushAnimation(R.anim.brush_anim_b);
        brushAnimC = createBrushAnimation(R.anim.brush_anim_c);
        brushAnimD = createBrushAnimation(R.anim.brush_anim_d);
    }

    public void scanLeDevice(boolean enable) {
        if (enable) {
            // The timeout is posted before the scan starts, so each enabled scan schedules its own
            // ScanTimeoutTask ten seconds out.
            handler.postDelayed(new ScanTimeoutTask(this), 10000);
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    public void sendFrame(byte[] frame) {
        if (bleService != null) {
            bleService.sendBytes(frame);
            // Compared by reference: only the pauseFrame array itself, not an equal one, leads to
            // the 200 ms wait and the disconnect.
            if (pauseFrame == frame) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bleService.disconnect();
            }
        }
    }

    /**
     * @return whether fewer than {@link #RECORD_COUNT} non-zero scores were stored today
     */
    public boolean canRecordScore() {
        // Stays false when the query throws, so a database error counts as no room left today.
        boolean flag = false;
        try {
            Log.i("getID", "" + App.getInstance().getBindedDevice().getId());

            List<Score> list = scoreDao.queryBuilder()
                    .selectColumns("id")
                    .where()
                    .eq("device_id", App.getInstance().getBindedDevice().getId())
                    .and()
                    .eq("day", DateUtils.toDays(DateUtils.currentTimeSeconds()))
                    .and()
                    .not()
                    .eq("score", 0)
                    .query();
            // Example: with RECORD_COUNT 2, one non-zero score today gives true and two give
            // false.
            if (list.size() < RECORD_COUNT) {
                flag = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void showNotSavedDialog() {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            // The message formats RECORD_COUNT into the string resource; ConnectRetryClickListener
            // handles the click.
            DialogUtils.showAlertDialogWithText(this, String.format(getString(R.string.not_save_score_desc), RECORD_COUNT), new ConnectRetryClickListener(this));
        }
    }

    void setVerticalBrushSize() {
        // Changes the params object in place; placeBrush's later setLayoutParams applies it.
        brushView.getLayoutParams().width = layoutScaler.scaleByRatio(360, designWidth, screenWidth);
        brushView.getLayoutParams().height = layoutScaler.scaleByRatio(120, designHeight, screenHeight);
    }

    void setClinedBrushSize() {
        brushView.getLayoutParams().width = layoutScaler.scaleByRatio(360, designWidth, screenWidth);
        brushView.getLayoutParams().height = layoutScaler.scaleByRatio(345, designHeight, screenHeight);
    }

    void showStartDialog() {
        startDialog = new CustomDialog(this, R.layout.alert_dialog_only_text,
                R.style.custom_dialog_no_dim);
        startDialog.setCancelable(false);
        TextView titleView = (TextView) startDialog
                .findViewById(R.id.tv_alert_message);
        // The text starts with the ready string followed by 3; the show listener is a
        // CountdownOnShowListener.
        titleView.setText(getString(R.string.ready) + 3);
        startDialog.setOnShowListener(new CountdownOnShowListener(this));
        startDialog.show();
    }

    public void dismissDialogs() {
        // Each field is null until its dialog is built; the fields are not cleared here.
        if (reviseDialog != null) {
            reviseDialog.dismiss();
        }
        if (startDialog != null) {
            startDialog.dismiss();
        }
        if (gameDialog != null) {
            gameDialog.dismiss();
        }
        DialogUtils.dismissAlertDialog();
    }

    void showReviseFailedDialog() {
        // The wait dialog is closed first so the two do not overlap. Confirm and cancel get a
        // RetryDialogClickListener and an ExitDialogClickListener.
        DialogUtils.dismissWaitDialog();
        reviseDialog = new CustomDialog(this, R.layout.course_wrong_dialog,
                R.style.custom_dialog_with_dim);
        reviseDialog.setCancelable(false);
        TextView titleView = (TextView) reviseDialog
                .findViewById(R.id.tv_revice_failed_context);
        titleView.setText(R.string.dialog_revice_failed_context);
        Button ok = (Button) reviseDialog.findViewById(R.id.btn_confirm);
        Button cancel = (Button) reviseDialog.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new RetryDialogClickListener(this));
        cancel.setOnClickListener(new ExitDialogClickListener(this));
        reviseDialog.show();
    }

    public void sendTime() {
        // The frame is "IT" followed by DateUtils.toHexString of the current time in seconds.
        sendFrame(("IT" + DateUtils.toHexString(DateUtils.currentTimeSeconds())).getBytes());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The window flags are set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);

        resources = getResources();
        // Course mode comes from the "is_course" extra, and is false when the extra is absent.
        isCourse = getIntent().getBooleanExtra("is_course", false);
        View view = LayoutInflater.from(this).inflate(R.layout.game, null);
        setContentView(view);

        background = DrawableUtil.loadDrawable(this, R.drawable.background);
        view.setBackground(background);
        // The adapter is static, so a course-mode instance sees the one left by an earlier
        // instance, or the default one. removeBondedDevices and scanLeDevice use it.
        if (!isCourse) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        // Created before initialize and before any scan, round or dialog can post to it.
        handler = new GameHandler(this);

        try {
            scoreDao = App.getInstance().getDatabaseHelper().getDao(Score.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Runs after setContentView and after resources is set, because it looks up views and
        // loads animations.
        initialize();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is read after initialize, but before any brush is placed.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
        StaticFun.adaptView(this, findViewById(R.id.fullscreen_content_game));
        // Kept as the brush's own params object, so margin changes go straight to the view.
        brushLayoutParams = (RelativeLayout.LayoutParams) brushView.getLayoutParams();
        // sideOffset is static, so each new instance scales it again for its own screen.
        sideOffset = layoutScaler.scaleByRatio(120, designWidth, screenWidth);

        // Runs after the adapter is chosen above, so non-course mode uses the BluetoothManager's
        // adapter.
        removeBondedDevices();
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismissWaitDialog();
        // Clears the bound device held by App.
        App.getInstance().setBindedDevice(null);
        dismissDialogs();
        brushView.clearAnimation();
        brushView.destroyDrawingCache();
        if (currentAnim != null) {
            currentAnim.stop();
            currentAnim = null;
        }
        releaseAnimations();
        background.setCallback(null);
        if (mouthDrawable != null) {
            mouthDrawable.setCallback(null);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The hit boxes are cleared on every resume.
        clearHitMarks();
        super.onResume();
        // Each resume begins with a game that does not count until something sets recordScore.
        recordScore = false;
        // Course mode binds the BLE service and starts at once. Other modes show a wait dialog,
        // load the bound devices and bind with deviceReady false.
        if (isCourse) {
            bindBleService();
            startGame();
        } else {
            DialogUtils.showWaitDialog(this, R.string.couse_waitting);
            try {
                bindedDevices = App.getInstance().getDatabaseHelper().getDao(BindedDevice.class).queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            deviceReady = false;
            bindBleService();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        registerBleReceiver();
        // onStop closed the connection; lets the scan of the next onResume connect once more
        // (GameHandler connects only while no device is bound).
        connectThread = null;
        App.getInstance().setBindedDevice(null);
    }

    @Override
    protected void onStop() {
        // Released first so that a runRound spinning in its hold loop can finish.
        holdTimer = false;
        DialogUtils.dismissWaitDialog();
        if (musicOn && musicService != null) {
            unbindService(musicConnection);
            // Cleared so a later stop does not unbind again; the next startGame binds anew.
            musicService = null;
        }
        // Null while the BLE service has not connected yet.
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
        // Either call throws IllegalArgumentException when its target is not bound or registered;
        // the exception is logged.
        try {
            unbindService(bleConnection);
            unregisterReceiver(bleReceiver);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        if (gameDialog != null) {
            gameDialog.dismiss();
            gameDialog = null;
        }
        running = false;
        revised = false;
        // Reset here; startRound sets it again when the next round starts.
        frameIndex = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerRunning = false;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Applied again on each focus change, gained or lost, so the system bars stay in
        // low-profile mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        super.onWindowFocusChanged(hasFocus);
    }
}
