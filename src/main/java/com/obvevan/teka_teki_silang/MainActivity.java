/*
 * Runs one crossword level: it reads the level number and mode from the launching intent, loads
 * that puzzle file and saved progress, and builds a Game once the grid table has been laid out. It
 * also manages the banner, rewarded and interstitial ads, a hint counter stored in HintStore, and
 * a persisted count of won games that decides whether an interstitial or an exit dialog appears on
 * leaving. Game reports back through the listener callbacks, and a network callback keeps the
 * game's online flag current. Since the Game is only created on the first pre-draw pass, every
 * handler that uses it checks for null first.
 */
package com.obvevan.teka_teki_silang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.crossword_en.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;

import settings.AdsConfig;
import settings.HintStore;

import game.Game;

import ads.InterstitialHelper;

import dialogs.ExitDialog;
import dialogs.HintDialog;
import dialogs.ResultDialog;

import loader.GameLoader;

import utils.AppUtils;
import utils.StringCodec;

/*
    游戏界面
 */

public class MainActivity extends BaseActivity implements InterstitialHelper.Listener, Game.Listener {

    /**
     * Stays null when the fallback container is used or before the posted banner load runs, so
     * lifecycle calls and visibility changes check it first.
     */
    private AdView adView;
    private HintStore hintStore;
    private Button hintButton;
    private FrameLayout adContainer;
    /**
     * Holds at most one loaded rewarded ad; it is cleared after each show or failure so
     * loadRewardedAd requests a fresh one.
     */
    private RewardedAd rewardedAd;
    /**
     * Kept so onDestroy can unregister the same callback instance that was registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Invoked by the result dialog: the leave result runs the exit sequence in leaveGame, and
     * every other result opens the app's store page.
     */
    private final ResultDialog.Listener resultListener = (dismissResult, isClose, rewardCount) -> {
        if (dismissResult == ResultDialog.RESULT_LEAVE) {
            leaveGame();
        } else {
            AppUtils.openStorePage(MainActivity.this, "com.obvevan.crossword_en");
        }
    };

    private Game game;
    /**
     * Non-null only when shouldShowInterstitial allowed it at startup, which is how leaveGame
     * decides whether to show an interstitial.
     */
    private InterstitialHelper interstitialHelper = null;

    //此变量统计下YOU WON对话框出现的次数
    private int gameWonCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindowFlags();

        setContentView(R.layout.activity_main_v2);

        AppUtils.setupWindow(this);

        // Assigns the inherited colorIndex as it applies it, so later background changes start
        // from the stored color.
        applyBackground(R.id.id_gameplay, colorIndex = loadColorIndex());
        initSettings();
        initHeader(false);

        // Must run before recordStartedLevel and initMobileAds, which both read the restored
        // count.
        loadGameWonCount();
        // Creates hintStore, which must exist before loadGame hands it to the Game.
        initHintButton();

        //获取跳转intent携带的参数
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("GAME_TITLE");
            int gameNumber = intent.getIntExtra("GAME_NUMBER", -1);

            boolean isTema = intent.getBooleanExtra("GAME_TEMA_MODE",false);
            int tDim = intent.getIntExtra("GAME_TEMA_DIMENSION",0);

            // A missing title or an absent level number (default -1) means the game cannot be
            // located, so only the error toast is shown.
            if (title == null || title.equals("") || gameNumber == -1){
                showGameLoadError(title, gameNumber);
            } else {
                loadGame(title, gameNumber,isTema,tDim);
            }
            // Runs even after a load error, possibly seeding the win count from the level number
            // before the ad decisions below.
            recordStartedLevel(isTema,gameNumber);
        } else {
            showGameLoadError("", -1);
        }

        initMobileAds(gameWonCount);
        setupAskFriendButton();
        registerNetworkListener();
    }

    /**
     * Builds a two-digit file name from the level number, e.g. 7 becomes "07" and "tts_07.txt",
     * while 123 stays "tts_123.txt".
     */
    private void loadGame(String gameTitle, int gameNumber,boolean isTema, int tDim) {
        String q_no = String.valueOf(gameNumber);
        if (gameNumber < 10)
            q_no = "0" + gameNumber;

        String filename = "tts_" + q_no + ".txt";

        final GameLoader gameLoader = new GameLoader(getApplication(), gameNumber,true);

        boolean loadResult = gameLoader.load(this, "progress", filename);

        setGameTitle( gameNumber, q_no);
        TextView tvQuestion = findViewById(R.id.tvQuestion);
        TableLayout table = findViewById(R.id.table);
        RecyclerView recycleView = findViewById(R.id.recycleView);

        if (loadResult) {
            // Game needs the table's measured size, so it is created on the first pre-draw pass
            // rather than directly in onCreate.
            table.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Wait until view has been drawn completely
                    if (table.getViewTreeObserver().isAlive()) {
                        // Removing the listener makes this body run once; otherwise a new Game
                        // would be built on every redraw.
                        table.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    game = new Game(MainActivity.this, tvQuestion, table, recycleView,gameLoader, resultListener, hintStore, MainActivity.this);
                    game.start(isTema,tDim);
                    game.setSoundSetting( getSoundSetting() );

                    return true;
                }
            });
        } else {
            //加载题库错误时的处理
            showGameLoadError("", -1);
        }
        // Set even when loading fails; the shared listener ignores clicks while game is null.
        setupArrowButtons();

    }

    private boolean isLowDensityScreen() {
        float density = getResources().getDisplayMetrics().density;
        // Density 1.5 or below counts as low resolution, e.g. 1.5 passes and 2.0 does not.
        return density <= 1.5;
    }

    /**
     * No interstitial below 11 wins; from 11 to 18 only odd counts qualify, and from 19 on every
     * count does, e.g. 12 gives false, 13 true, 20 true.
     */
    private boolean shouldShowInterstitial(int gameWonCount) {
        if (gameWonCount < 11) return false;

        return gameWonCount >= 19 || gameWonCount % 2 != 0;
    }

    private void initInterstitial(){
        interstitialHelper = new InterstitialHelper(this, this);
        interstitialHelper.load(this);
    }


    private void initMobileAds(int gameWonCount)
    {
        MobileAds.initialize(this, initializationStatus -> {
        });

        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("F88B2D0ACF64097197B9F8DC6431A39B","BE6C61DBB2DE74875BA88B18523E86E2"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // The small fallback container is used when ads are enabled but the banner is turned off,
        // or on a low-density screen without low-resolution ads allowed; every other case loads a
        // real banner.
        if (AdsConfig.enabled && (!adSettings.isBannerEnabled() || (isLowDensityScreen() && !adSettings.isLowResAdsEnabled()))) {
            setupFallbackAdContainer();
        } else {
            setupAdContainer();
        }

        // Requested up front so an ad is usually ready when the hint dialog offers one.
        preloadRewardedAd();

        if (shouldShowInterstitial(gameWonCount)) {
            initInterstitial();
        } else {
            interstitialHelper = null;
        }
    }

    /**
     * Reserves the last known banner height first so the layout does not jump, then posts the load
     * so the container has a measured width.
     */
    private void setupAdContainer() {
        adContainer = findViewById(R.id.ad_view_container);
        setAdContainerHeight();
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
    }

    private void setupFallbackAdContainer() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = null;

        // Reserves half the stored banner height, e.g. 50 dp at density 2.0 gives 25 dp, which is
        // 50 pixels.
        int adHeightDp = (int) (getAdaptiveBannerHeight() * 0.5);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        int adHeightPixel = (int)(adHeightDp * density);
        adContainer.setMinimumHeight(adHeightPixel);
    }

    private void setAdVisibility(int visibility) {
        if (adContainer != null) adContainer.setVisibility(visibility);
        if (adView != null) adView.setVisibility(visibility);
    }

    private void hideAds() {
        setAdVisibility(View.INVISIBLE);
    }

    private void showAds() {
        setAdVisibility(View.VISIBLE);
    }

    private void loadBannerAd() {
        adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Clears any earlier banner so the container holds a single AdView.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = getAdaptiveAdSize();

        adView.setAdSize(adSize);
        // Stores the computed height so the next launch can reserve the space before the banner
        // arrives.
        saveAdaptiveBannerHeight(adSize.getHeight());

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private void setAdContainerHeight() {
        int adHeightDp = getAdaptiveBannerHeight();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;
        adContainer.setMinimumHeight((int)(adHeightDp * density));
    }

    private int getAdaptiveBannerHeight() {
        SharedPreferences prefs = getSharedPreferences("ADAPTIVE_BANNER_H_PREF",MODE_PRIVATE);
        // Falls back to 50 dp before any banner height has been saved.
        return prefs.getInt("ADAPTIVE_BANNER_H",50);
    }

    private void saveAdaptiveBannerHeight(int calcH) {
        // Heights under 50 dp are raised to 50.
        int adHeightDp = calcH < 50 ? 50 : calcH;
        SharedPreferences.Editor editor = getSharedPreferences("ADAPTIVE_BANNER_H_PREF",MODE_PRIVATE).edit();
        editor.putInt("ADAPTIVE_BANNER_H",adHeightDp).apply();
    }

    private AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // A zero width means the container has not been measured yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp for the ad size API, e.g. 1080 pixels at density 2.75 gives 392
        // dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupAskFriendButton() {
        Button btnAskFriend = findViewById(R.id.btnAskFriend);
        btnAskFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game == null) return;
                // Builds the shared text from the current question and its answer length, e.g.
                // "...(5 letters): question text" followed by a question mark.
                String message = getString(R.string.help_to_answer) + "(" + game.getAnswerLength() + " " + getString(R.string.letter)+"): "+game.getQuestionText() + "\n?";
                AppUtils.shareText(MainActivity.this, message);
            }
        });
    }

    private void loadGameWonCount() {
        SharedPreferences prefs = getSharedPreferences("GAME_WON_COUNT_PREF", MODE_PRIVATE);
        gameWonCount = prefs.getInt("GAME_WON_COUNT", 0);
    }

    private void saveGameWonCount() {
        SharedPreferences.Editor editor = getSharedPreferences("GAME_WON_COUNT_PREF", MODE_PRIVATE).edit();
        editor.putInt("GAME_WON_COUNT", gameWonCount).apply();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        // Unregisters only if registration happened, which needs API 24 or later.
        if (networkCallback != null) ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    @Override
    public void onGameFinished(boolean isNext, int g, int l) {
        hideAds();
        gameWonCount++;
        saveGameWonCount();
    }

    @Override
    public void onExit() {
        finish();
    }

    private void initHintButton() {
        // The store key is derived from the app id string and must stay the same for the saved
        // hint count to be found again.
        String hintKey = StringCodec.encode(getString(R.string.tts_app_id).getBytes());
        hintStore = new HintStore(this,hintKey);
        hintButton = findViewById(R.id.btnHint);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                useHint();
            }
        });
        updateHintLabel();
    }

    private void useHint() {
        if (game == null) return;
        // A hint is deducted before it is revealed, so a win's result dialog shows the count left;
        // with none left, the dialog offers a rewarded ad instead.
        if (hintStore.getCount() > 0) {
            hintStore.add(MainActivity.this,-1);
            game.revealHint();
            updateHintLabel();
            playSound(R.raw.click6);
        } else {
            showHintDialog();
        }
    }

    private void preloadRewardedAd() {
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        // Does nothing while an ad is already cached, so repeated calls do not start duplicate
        // loads.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, getString(R.string.reward_ad_unit_id),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            // A successful load is also taken as proof the device is online.
                            if (game != null) game.setOnline(true);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            String errorMessage = loadAdError.getMessage();
                            int errorCode = loadAdError.getCode();

                            // Cek apakah error karena masalah jaringan
                            if (errorMessage.contains("Unable to resolve host") || errorCode == 0) {
                                if (game != null) game.setOnline(false);
                            }

                            // Clearing it lets the next loadRewardedAd call try again.
                            rewardedAd = null;
                        }
                    });
        }
    }

    @Override
    public void onDialogDismissed() {
        showAds();
    }

    @Override
    public void onDialogShown() {
        hideAds();
    }

    /**
     * Banner ads stay hidden while the dialog is up; the positive choice goes on to the rewarded
     * ad, and the negative choice shows ads again.
     */
    private void showHintDialog() {
        hideAds();
        HintDialog feedbackDialog = new HintDialog(MainActivity.this, new HintDialog.Listener() {
            @Override
            public void onFeedback(int feedback) {
                if (feedback == HintDialog.POSITIVE) {
                    showRewardedAd();
                } else if (feedback == HintDialog.NEGATIVE){
                    showAds();
                }
            }
        }, 0);
        feedbackDialog.setTitle(getString(R.string.hint_info));
        feedbackDialog.setMessage(getString(R.string.hint_info2));
        feedbackDialog.setNote(getString(R.string.hint_info3));
        feedbackDialog.setPositiveText(getString(R.string.show));
        feedbackDialog.setNegativeText(getString(R.string.Cancel));
        feedbackDialog.setAccentColor(0xFF044953);
        feedbackDialog.setExtraText("",View.GONE);
        feedbackDialog.setSoundSetting(getSoundSetting());
        feedbackDialog.show();
    }

    /**
     * An interstitial takes priority; otherwise exactly 7 wins brings up the exit dialog with its
     * rate choice, and every other count closes the screen directly.
     */
    private void leaveGame() {
        if (interstitialHelper != null) {
            interstitialHelper.show(this);
        } else if (gameWonCount == 7) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        hideAds();
        new ExitDialog(this, new ExitDialog.Listener() {
            @Override
            public void onChoice(int choice) {
                if (choice == ExitDialog.CHOICE_RATE) {
                    finish();
                    AppUtils.openStorePage(MainActivity.this, "com.obvevan.crossword_en");
                } else {
                    finish();
                }
            }
        }).show();
    }

    private void showRewardedAd() {

        // With no ad cached, a new one is requested and the banner hidden by the hint dialog is shown
        // again.
        if (rewardedAd == null) {
            Toast.makeText(MainActivity.this, R.string.ads_failed_to_load, Toast.LENGTH_SHORT).show();
            loadRewardedAd();
            showAds();
            return;
        }

        // Every end path clears the one-time ad, requests a replacement and restores the banner.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAd();
                showAds();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                rewardedAd = null;
                loadRewardedAd();
                Toast.makeText(MainActivity.this, R.string.ads_failed_to_load, Toast.LENGTH_SHORT).show();
                showAds();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                hideAds();
            }
        });

        rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // The hint count grows by the amount the ad reports, and the label is refreshed to
                // match.
                int rewardAmount = rewardItem.getAmount();
                String reward = rewardAmount + " hint added ";
                Toast.makeText(MainActivity.this, reward, Toast.LENGTH_SHORT).show();
                hintStore.add(MainActivity.this, rewardAmount);
                updateHintLabel();
            }
        });
    }

    private void updateHintLabel() {
        int hintCount = hintStore.getCount();
        // A positive count is shown in brackets, e.g. 3 gives "Hint(3)", while zero shows
        // "Hint(?)".
        String hintText = hintCount > 0 ? "Hint(" + hintCount + ")" : "Hint(?)";
        hintButton.setText(hintText);
    }

    private void showGameLoadError(String title, int gameNumber) {
        Toast.makeText(
                this, "Game load error", Toast.LENGTH_SHORT)
                .show();
    }

    private void initWindowFlags() {
    }

    private void recordStartedLevel(boolean isTema, int gameNumber) {
        // Only when no wins are stored and the level is not in theme mode does the count take the
        // level number, e.g. level 15 sets it to 15; it is saved only after a game finishes.
        if (gameWonCount == 0) {
            if (!isTema) {
                gameWonCount = gameNumber;
            }
        }
    }

    //监听网络状态
    public void registerNetworkListener() {
        // The default network callback needs API 24; on older devices the online flag is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        if (game != null) game.setOnline(true);
                    }
                    @Override
                    public void onLost(@NonNull Network network) {
                        if (game != null) game.setOnline(false);
                    }
                });
            } catch (Exception e) {
                // If registration throws, the game is treated as offline.
                if (game != null) game.setOnline(false);
            }
        }
    }

    /**
     * Plays the sound only after an arrow actually moved the selection; clicks before the Game
     * exists or from other views return silently.
     */
    private View.OnClickListener arrowClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arrowLeft:
                    if (game != null) game.selectPreviousQuestion();
                    else return;

                    break;
                case R.id.arrowRight:
                    if (game != null) game.selectNextQuestion();
                    else return;
                    break;
                default:
                    return;
            }
            playSound( R.raw.slap3 );
        }
    };

    /**
     * Levels below 10000 use the plain title; 10001 to 19999, 20001 to 29999 and above 30000 each
     * subtract their base and pad to two digits, e.g. 10005 becomes "05" under the theme title,
     * while exactly 10000, 20000 or 30000 leaves the title unchanged.
     */
    private void setGameTitle(int gameNumber, String qno) {
        String title = "";
        TextView tvTitle = findViewById(R.id.tvGameTitle);
        if (gameNumber < 10000)
            title = getString(R.string.tts_title, qno);
        else if (gameNumber > 10000 && gameNumber < 20000) {
            gameNumber -= 10000;
            String gameNumberString = String.valueOf(gameNumber);
            if (gameNumber < 10)
                gameNumberString = "0" + gameNumber;

            title = getString(R.string.tts_title_tema, gameNumberString);
        } else if (gameNumber > 20000 && gameNumber < 30000) {
            gameNumber -= 20000;
            String gameNumberString = String.valueOf(gameNumber);
            if (gameNumber < 10)
                gameNumberString = "0" + gameNumber;

            title = getString(R.string.tts_title_open, gameNumberString);
        } else if (gameNumber > 30000) {
            gameNumber -= 30000;
            String gameNumberString = String.valueOf(gameNumber);
            if (gameNumber < 10)
                gameNumberString = "0" + gameNumber;

            title = getString(R.string.tts_title_en_id, gameNumberString);
        } else return;
        tvTitle.setText(title);
    }

    private void setupArrowButtons() {
        TextView arrowLeft = findViewById(R.id.arrowLeft);
        TextView arrowRight = findViewById(R.id.arrowRight);
        arrowLeft.setOnClickListener(arrowClickListener);
        arrowRight.setOnClickListener(arrowClickListener);

    }

}
