/*
 * Drives HighscoresActivity under Robolectric against the text file that the score server reads,
 * checking board rows, mode and range buttons, the show-me selection, menu boards, the ad layout
 * and failed requests. Score requests answer through posts to the main looper, never inside the
 * call, so every helper that starts a request idles the looper before the test reads the screen.
 * Rows are read back from the list's adapter as rank, name and score strings, so each expected
 * list mirrors the ranks that ScoreServer numbers from 1 after filtering and sorting.
 */
package com.jalmelio.crazycalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.scoreloop.client.android.core.model.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighscoresActivityTest {
    private static final String DATA = "src/test/resources/scores-test.txt";

    /**
     * ScoreServer reads this property afresh for each request, so setting it before every test,
     * and changing it inside one, decides what the next answer holds.
     */
    @Before
    public void pointScoreServerAtTestData() {
        System.setProperty("scoreserver.data", DATA);
    }

    private static HighscoresActivity open(int game, boolean sound) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighscoresActivity.class)
                .putExtra("selectedgame", game).putExtra("soundflag", sound);
        // setup() takes the activity through create, start and resume, and the following idle lets
        // the sign-in and the first board load answer.
        HighscoresActivity activity = Robolectric.buildActivity(HighscoresActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(HighscoresActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps an item of the screen's options menu. */
    private static void menu(HighscoresActivity activity, int id) {
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0));
        idle();
    }

    /**
     * A null convertView makes the adapter build a fresh row, so its texts and background reflect
     * the current data rather than a recycled view.
     */
    private static View row(HighscoresActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row of the board as "rank name score". */
    private static List<String> rows(HighscoresActivity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(activity, i);
            rows.add(((TextView) row.findViewById(R.id.score_rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.player_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.score_info)).getText());
        }
        return rows;
    }

    /**
     * Relies on the progress dialog being the most recently created dialog; a dialog shown after
     * it would be read here instead.
     */
    private static boolean loadingShows() {
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void opensOnTheTopOfTheGivenModesBoard() {
        // Mode 2 is multiplication, so its button is the one expected to be disabled.
        HighscoresActivity activity = open(2, false);

        assertTrue(Session.getCurrentSession().isAuthenticated());
        assertEquals(List.of("1 c1 700", "2 tester 600"), rows(activity));
        assertFalse(loadingShows());
        Button multiplication = activity.findViewById(R.id.multiplication);
        assertFalse(multiplication.isEnabled());
        assertEquals(activity.getColor(R.color.cream), multiplication.getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.addition).isEnabled());
        assertTrue(activity.findViewById(R.id.substraction).isEnabled());
    }

    @Test
    public void modeButtonReloadsThatModeFromRankOneWithAClick() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets a 60-second duration and no preparation delay, so a sound can be
        // prepared and played, and the listener records each player created.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HighscoresActivity activity = open(0, true);

        click(activity, R.id.substraction);

        assertEquals(List.of("1 b1 900", "2 b2 800"), rows(activity));
        assertFalse(activity.findViewById(R.id.substraction).isEnabled());
        assertTrue(activity.findViewById(R.id.addition).isEnabled());
        assertTrue(activity.findViewById(R.id.multiplication).isEnabled());
        // With soundflag true, one click is expected to create exactly one player.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void rangeButtonsPageThroughTheBoard() {
        HighscoresActivity activity = open(0, false);
        Button prev = activity.findViewById(R.id.btn_load_prev);
        Button next = activity.findViewById(R.id.btn_load_next);
        assertEquals(10, rows(activity).size());
        assertFalse(prev.isEnabled());
        assertEquals(Color.GRAY, prev.getCurrentTextColor());
        assertTrue(next.isEnabled());
        assertEquals(Color.BLACK, next.getCurrentTextColor());

        // Clicked without idling, so the loading dialog can be seen while the posted answer is
        // still pending.
        next.performClick();
        assertTrue(loadingShows());
        idle();
        assertFalse(loadingShows());
        // From rank 11 the slice runs to min(20, 15) = 15 on a 15-score board, so 15 < 15 is false
        // and the next button turns off.
        assertEquals(List.of("11 a11 500", "12 a12 400", "13 a13 300", "14 a14 200", "15 tester 100"), rows(activity));
        assertTrue(prev.isEnabled());
        assertEquals(Color.BLACK, prev.getCurrentTextColor());
        assertFalse(next.isEnabled());
        assertEquals(Color.GRAY, next.getCurrentTextColor());

        // Previous goes back to max(1, 11 - 10) = rank 1.
        click(activity, R.id.btn_load_prev);
        assertEquals("1 a1 1500", rows(activity).get(0));
        assertFalse(prev.isEnabled());
    }

    @Test
    public void showMeSelectsThreeRowsAboveThePlayerOrSaysThePlayerIsNotListed() {
        HighscoresActivity activity = open(0, false);

        click(activity, R.id.btn_show_me);

        // The player's rank 15 gives (15 - 1) / 10 * 10 + 1 = 11 as the first rank, so the player
        // is the fifth row, index 4.
        assertEquals("15 tester 100", rows(activity).get(4));
        // Position 1 is index 4 minus three, the row three above the player's.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_view)).getSelectedItemPosition());
        assertEquals(activity.getColor(R.color.color_sl), ((ColorDrawable) row(activity, 4).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(activity, 3).getBackground()).getColor());

        // The subtraction board holds no score of the player, so loadRangeForUser falls back to
        // rank 1 and the screen is expected to answer with the not-listed alert.
        click(activity, R.id.substraction);
        click(activity, R.id.btn_show_me);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.error_message_not_on_highscore_list),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void menuBoardsKeepTodaysOrTheCountrysScores() {
        HighscoresActivity activity = open(0, false);
        TextView header = activity.findViewById(R.id.leaderboard_type);

        // The today list keeps only some scores, and ScoreServer numbers the kept ones from 1, so
        // a1, a3, a4 and a6 take ranks 1 to 4.
        menu(activity, R.id.todayscores);
        assertEquals(activity.getString(R.string.todays_leaderboard), header.getText().toString());
        assertEquals(List.of("1 a1 1500", "2 a3 1300", "3 a4 1200", "4 a6 1000"), rows(activity).subList(0, 4));

        menu(activity, R.id.countryscores);
        assertEquals(activity.getString(R.string.country_leaderboard), header.getText().toString());
        assertEquals(List.of("1 a2 1400", "2 a4 1200", "3 tester 100"), rows(activity));

        // Back on the global list a2 is second again, so no filter carries over from the earlier
        // boards.
        menu(activity, R.id.globalscores);
        assertEquals(activity.getString(R.string.global_leaderboard), header.getText().toString());
        assertEquals("2 a2 1400", rows(activity).get(1));
    }

    @Test
    public void menuOpensTheProfileAndGoesBackToTheMainMenu() {
        HighscoresActivity activity = open(0, false);

        menu(activity, R.id.profile);
        // getNextStartedActivity pops the recorded intent, so the second call below sees only the
        // main menu intent.
        Intent profileIntent = shadowOf(activity).getNextStartedActivity();
        // The profile can read the user because open already idled through the sign-in into the
        // shared session.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        assertEquals("tester", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("tester@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());

        menu(activity, R.id.mainMenu);
        Intent mainIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void adLayoutHoldsTheAdAndHidesWithoutNetwork() {
        HighscoresActivity online = open(0, false);
        View adLayout = online.findViewById(R.id.adlayout);
        assertTrue(((android.view.ViewGroup) adLayout).getChildAt(0) instanceof AdWhirlLayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile disconnected and no wifi entry the screen sees no network, and only a screen
        // created after this change is checked.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals(View.INVISIBLE, open(0, false).findViewById(R.id.adlayout).getVisibility());
    }

    @Test
    public void failedRequestClosesTheDialogAndLetsTheNextLoadRun() {
        HighscoresActivity activity = open(0, false);
        // The missing file makes ScoreServer's constructor throw inside the request, so the
        // controller reports a failure instead of a response.
        System.setProperty("scoreserver.data", "src/test/resources/missing.txt");

        activity.findViewById(R.id.btn_load_next).performClick();
        assertTrue(loadingShows());
        idle();
        assertFalse(loadingShows());
        assertEquals(activity.getString(R.string.error_message_network), ShadowToast.getTextOfLatestToast());
        // A failed load leaves the previous rows in place.
        assertEquals("1 a1 1500", rows(activity).get(0));

        System.setProperty("scoreserver.data", DATA);
        // RequestController clears its open request before answering, so the failed load cancels
        // nothing and this load runs normally.
        click(activity, R.id.btn_load_next);
        assertEquals("11 a11 500", rows(activity).get(0));
    }
}
