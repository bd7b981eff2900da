/*
 * Checks LevelResult and LevelFailure only through the intent they are started with and the result
 * they finish with. Every screen starts from one fixed set of extras that differ only in the total
 * score, and each test then presses retry, next level or back and reads the result code and
 * extras. The expected totals show the rules: retry and a failed level take the level's score plus
 * bonus off the total, floored at zero, while going on or quitting after a result keeps it.
 */
package com.jalmelio.crazycalcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelScreensTest {
    /** Started as the game screen starts it: level 3 scored 80 with a bonus of 20. */
    private static <T extends Activity> T start(Class<T> screen, long totalScore) {
        // Level score 80 plus bonus 20 gives the 100 that the result screen shows and that retry
        // takes off the total.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("selectedgame", 1).putExtra("level", 3).putExtra("levelscore", 80L)
                .putExtra("bonus", 20).putExtra("mistakes", 2).putExtra("totalscore", totalScore)
                .putExtra("bestscore", 900L);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Dialog pressBack(Activity activity) {
        // Both down and up are sent so the back press reaches the screen whether it acts on key
        // down or on key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Back opens the quit dialog and No closes it, the screen staying; Back again, then Yes. */
    private static void quitThroughDialog(Activity activity) {
        Dialog dialog = pressBack(activity);
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        pressBack(activity).findViewById(R.id.yes).performClick();
    }

    /** Asserts the result code, level and total score the screen returned. */
    private static void assertReturned(Activity activity, int resultCode, int level, long totalScore) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The -1 defaults make an absent extra fail the check, and bestscore is expected to come
        // back unchanged as 900.
        assertEquals(1, result.getIntExtra("selectedgame", -1));
        assertEquals(level, result.getIntExtra("level", -1));
        assertEquals(totalScore, result.getLongExtra("totalscore", -1));
        assertEquals(900L, result.getLongExtra("bestscore", -1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsLevelScoreWithBonusAndTotal() {
        LevelResult result = start(LevelResult.class, 250);

        // The expected texts begin with a space, so the screen's formatting is checked exactly.
        assertEquals(" 3", text(result, R.id.level_level));
        assertEquals(" 100", text(result, R.id.level_result_score));
        assertEquals(" 250", text(result, R.id.level_level_score));
    }

    @Test
    public void resultRetryReplaysTheLevelWithoutItsScoreNeverBelowZero() {
        LevelResult result = start(LevelResult.class, 250);
        result.findViewById(R.id.retry).performClick();
        assertReturned(result, Activity.RESULT_OK, 3, 150);

        // 60 - 100 would be -40, and the expected 0 shows the total is floored at zero.
        LevelResult poor = start(LevelResult.class, 60);
        poor.findViewById(R.id.retry).performClick();
        assertReturned(poor, Activity.RESULT_OK, 3, 0);
    }

    @Test
    public void resultNextLevelKeepsTheTotal() {
        LevelResult result = start(LevelResult.class, 250);
        result.findViewById(R.id.nextlevel).performClick();
        assertReturned(result, Activity.RESULT_OK, 4, 250);
    }

    @Test
    public void resultBackAsksToQuitAndYesKeepsTheTotalPastThisLevel() {
        LevelResult result = start(LevelResult.class, 250);
        quitThroughDialog(result);
        // Quitting from a result returns level 4 like next level, but with RESULT_CANCELED.
        assertReturned(result, Activity.RESULT_CANCELED, 4, 250);
    }

    @Test
    public void failureRetryRollsTheTotalBack() {
        LevelFailure failure = start(LevelFailure.class, 250);
        failure.findViewById(R.id.retry).performClick();
        assertReturned(failure, Activity.RESULT_OK, 3, 150);
    }

    @Test
    public void failureBackAsksToQuitAndYesRollsTheTotalBack() {
        LevelFailure failure = start(LevelFailure.class, 250);
        quitThroughDialog(failure);
        // Quitting from a failure stays on level 3 and rolls the total back to 150, unlike
        // quitting from a result.
        assertReturned(failure, Activity.RESULT_CANCELED, 3, 150);
    }
}
