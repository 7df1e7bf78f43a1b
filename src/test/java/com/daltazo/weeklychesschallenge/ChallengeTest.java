/*
 * Robolectric tests of the Challenge activity, which keeps its progress in the "Challenge"
 * preferences and reuses the board helpers of FirebaseChallengeTest. They cover solving the first
 * puzzle and saving on Back, Back pausing the countdown until Cancel, the reset and hand-off to
 * SendNickname when the lines run out, and forgetting a second solution. Each test builds a fresh
 * activity, and any progress is seeded through saveProgress before the build because the saved
 * values decide what the new activity shows.
 */
package com.daltazo.weeklychesschallenge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.click;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.hasPiece;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.question;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.saveProgress;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.tap;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.theSecondWayIsForgotten;
import static com.daltazo.weeklychesschallenge.FirebaseChallengeTest.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @Test
    public void theFilesFirstPuzzleIsSolvedAndYesSavesAndCloses() {
        Challenge activity = Robolectric.buildActivity(Challenge.class).setup().get();
        assertEquals("White to move", question(activity));
        assertTrue(hasPiece(activity, "e5"));

        // e5 to e8 solves the first puzzle and shows alertDialog. Its positive button then draws
        // the next puzzle, whose piece stands on b3.
        tap(activity, "e5", "e8");
        assertTrue(hasPiece(activity, "e8"));
        click(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(hasPiece(activity, "b3"));

        activity.onBackPressed();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Confirming Back saves the progress: countLinesChallenge 2 is the puzzle to show next,
        // and usersPoints 2 are the points of the single solve.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("Challenge", 0).getInt("countLinesChallenge", 0));
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("Challenge", 0).getInt("usersPoints", 0));
    }

    @Test
    public void backPausesTheCountdownAndCancelResumesIt() {
        Challenge activity = Robolectric.buildActivity(Challenge.class).setup().get();
        // The countdown runs for 5 seconds, then Back freezes it. Another 5 seconds of idling must
        // leave the timer text unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.onBackPressed();
        String paused = timer(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, timer(activity));

        // Cancel keeps the activity open and restarts the countdown, so after 5 more seconds the
        // text has moved on.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        assertFalse(paused.equals(timer(activity)));
    }

    @Test
    public void whenTheLinesRunOutTheProgressResetsAndTheScoreIsSent() {
        // Progress is set to puzzle 100 with 6 points. f2 to h3 solves it, and 6 plus the 2 points
        // of a solve gives the 8 expected in the score extra.
        saveProgress(Challenge.class, 100, 6, 1);
        Challenge activity = Robolectric.buildActivity(Challenge.class).setup().get();
        tap(activity, "f2", "h3");
        click(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendNickname.class.getName(), intent.getComponent().getClassName());
        assertEquals(8, intent.getIntExtra("score", -1));
        // The saved puzzle drops back to 1. e5 to e8, the first puzzle's answer, then solves
        // again, which shows the board was redrawn.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("Challenge", 0).getInt("countLinesChallenge", 0));
        tap(activity, "e5", "e8");
        assertTrue(activity.alertDialog.isShowing());
    }

    @Test
    public void aSecondWayIsForgottenByTheNextTask() {
        saveProgress(Challenge.class, 3, 0, 1);
        Challenge activity = Robolectric.buildActivity(Challenge.class).setup().get();
        // A supplier is passed so the current alertDialog field is read at every check rather than
        // once.
        theSecondWayIsForgotten(activity, () -> activity.alertDialog);
    }
}
