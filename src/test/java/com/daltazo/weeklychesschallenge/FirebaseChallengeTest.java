/*
 * Robolectric tests of FirebaseChallenge, the puzzle screen that MainActivity's Play button opens.
 * Server.seed runs before each test, so a version child and the uploaded puzzles are in place. The
 * static helpers here are shared with ChallengeTest: saveProgress writes the preferences an
 * activity reads when it is built, tap clicks square views found by their id names, hasPiece
 * treats a ColorDrawable background as an empty square, and click presses a dialog button and then
 * drains the main looper. The tests cover moves and replies, second solutions, scoring against the
 * timer, version locking and resets, and progress kept across restarts.
 */
package com.daltazo.weeklychesschallenge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseChallengeTest {

    @Before
    public void seed() {
        // Server.seed writes only what is missing, so repeating it before every test is cheap and
        // leaves any puzzles already there in place.
        Server.seed();
    }

    /** Opens the challenge the way Play does. */
    static ActivityController<FirebaseChallenge> play() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_play).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The Intent started by Play is replayed instead of building FirebaseChallenge directly,
        // so the activity receives whatever MainActivity put on that Intent.
        return Robolectric.buildActivity(FirebaseChallenge.class, intent).setup();
    }

    /** Saved progress, as the activity keeps it in its own preferences. */
    static void saveProgress(Class<?> activity, int puzzle, int points, int version) {
        // The preferences file is named after the activity's simple class name, so
        // FirebaseChallenge and Challenge keep separate progress. commit writes synchronously, so
        // the activity built next sees the values.
        RuntimeEnvironment.getApplication().getSharedPreferences(activity.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putInt("countLinesChallenge", puzzle).putInt("usersPoints", points).putInt("version", version).commit();
    }

    static void tap(Activity activity, String... squares) {
        for (String square : squares) {
            // Each square is a view whose id name is the square itself, such as "e5", so every
            // name passed in must match a view id.
            activity.findViewById(activity.getResources().getIdentifier(square, "id", activity.getPackageName())).performClick();
        }
    }

    static boolean hasPiece(Activity activity, String square) {
        // An empty square has a plain ColorDrawable background, and any other background is taken
        // as a piece.
        return !(activity.findViewById(activity.getResources().getIdentifier(square, "id", activity.getPackageName())).getBackground() instanceof ColorDrawable);
    }

    static String question(Activity activity) {
        return ((TextView) activity.findViewById(R.id.question)).getText().toString();
    }

    static String solvedMessage(FirebaseChallenge activity) {
        // The test fails unless the solve dialog exists and is still showing; the text is then
        // read from the dialog's standard message view.
        assertTrue(activity.alertDialog != null && activity.alertDialog.isShowing());
        return ((TextView) activity.alertDialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle() runs whatever the click posted to the main looper, so the next puzzle or a
        // started activity is visible to the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String timer(Activity activity) {
        return ((TextView) activity.findViewById(R.id.timer)).getText().toString();
    }

    @Test
    public void playDrawsPuzzleOneSolvesItAndNextDrawsPuzzleTwo() {
        // Puzzle 1 opens with 00:30 on the timer, and solving it inside the countdown earns 2
        // points.
        FirebaseChallenge activity = play().get();
        assertEquals("#1. White to move", question(activity));
        assertEquals("00:30", timer(activity));
        assertTrue(hasPiece(activity, "e5"));
        assertFalse(hasPiece(activity, "e8"));

        tap(activity, "e5", "e8");
        assertFalse(hasPiece(activity, "e5"));
        assertTrue(hasPiece(activity, "e8"));
        assertTrue(solvedMessage(activity).endsWith("The number of your points = 2"));

        click(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("#2. White to move", question(activity));
        assertTrue(hasPiece(activity, "b3"));
    }

    @Test
    public void aWrongTapBetweenPieceAndTargetDoesNotMoveIt() {
        FirebaseChallenge activity = play().get();
        // Tapping d3 between the piece and its target leaves the piece on e5 and creates no
        // dialog. The right pair of taps afterwards still solves.
        tap(activity, "e5", "d3", "e8");
        assertTrue(hasPiece(activity, "e5"));
        assertNull(activity.alertDialog);

        tap(activity, "e5", "e8");
        assertTrue(activity.alertDialog.isShowing());
    }

    @Test
    public void theReplyIsPlayedByItselfAndTheSecondMoveSolves() {
        // Puzzle 2 takes two moves. After b3 to b8 the reply plays by itself, emptying d8 and
        // filling e7, and no dialog appears until b8 to f8.
        saveProgress(FirebaseChallenge.class, 2, 0, 1);
        FirebaseChallenge activity = play().get();
        tap(activity, "b3", "b8");
        assertFalse(hasPiece(activity, "d8"));
        assertTrue(hasPiece(activity, "e7"));
        assertNull(activity.alertDialog);

        tap(activity, "b8", "f8");
        assertTrue(solvedMessage(activity).endsWith("= 2"));
    }

    @Test
    public void theSecondWayOfTheLastMoveSolves() {
        saveProgress(FirebaseChallenge.class, 3, 0, 1);
        FirebaseChallenge activity = play().get();
        // f1 to f8 is accepted as a second answer to puzzle 3 besides its main line.
        tap(activity, "f1", "f8");
        assertFalse(hasPiece(activity, "f1"));
        assertTrue(hasPiece(activity, "f8"));
        assertTrue(activity.alertDialog.isShowing());
    }

    /** Solves puzzle 3 by its main line; on puzzle 4 only its own answer solves, not 3's second way. */
    static void theSecondWayIsForgotten(Activity activity, Supplier<AlertDialog> solvedDialog) {
        tap(activity, "e6", "e8");
        click(solvedDialog.get(), DialogInterface.BUTTON_POSITIVE);
        tap(activity, "f1", "f8");
        // isShowing stays false only if f1 to f8 did not solve puzzle 4.
        assertFalse(solvedDialog.get().isShowing());
        tap(activity, "b3", "a3");
        assertTrue(solvedDialog.get().isShowing());
    }

    @Test
    public void aSecondWayIsForgottenByTheNextPuzzle() {
        saveProgress(FirebaseChallenge.class, 3, 0, 1);
        FirebaseChallenge activity = play().get();
        theSecondWayIsForgotten(activity, () -> activity.alertDialog);
    }

    @Test
    public void aSolvedPuzzleIsNotDrawnAgainOverTheNextOne() {
        FirebaseChallenge activity = play().get();
        tap(activity, "e5", "e8");
        click(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);
        // A puzzle numbered 1 is added and then removed under "positions" while puzzle 2 is on the
        // board. e5, where puzzle 1 had its piece, must stay empty.
        DatabaseReference again = FirebaseDatabase.getInstance().getReference("positions").push();
        again.setValue(new SendChessPositions.Item(1, "White to move#&Kd8&Qe5!&Kf8*02&Qe5w&Qe8w"));
        again.setValue(null);
        assertFalse(hasPiece(activity, "e5"));
    }

    @Test
    public void aClosedChallengeNoLongerFollowsTheServerVersion() {
        ActivityController<FirebaseChallenge> controller = play();
        // The version child is changed to 2 only after destroy, and it is removed again at once.
        // e5 stays clickable, so the destroyed activity no longer reacts to version changes.
        controller.pause().stop().destroy();
        Server.setVersion(FirebaseDatabase.getInstance().getReference("versionNumber").push(), 2).setValue(null);
        assertTrue(controller.get().findViewById(R.id.e5).isClickable());
    }

    @Test
    public void blackToMoveIsShown() {
        // Puzzle 4 is one where Black moves, and the question shows that.
        saveProgress(FirebaseChallenge.class, 4, 0, 1);
        assertEquals("#4. Black to move", question(play().get()));
    }

    @Test
    public void aSolveAfterTheCountdownScoresOne() {
        FirebaseChallenge activity = play().get();
        // Idling 31 seconds runs the 30-second countdown down to 00:00, and a solve after that
        // earns 1 point instead of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("00:00", timer(activity));
        tap(activity, "e5", "e8");
        assertTrue(solvedMessage(activity).endsWith("The number of your points = 1"));
    }

    @Test
    public void aNewerServerVersionLocksTheBoard() {
        // A server version of 2, above the app's 1, locks the board: the squares are not
        // clickable, the question is empty and a toast is shown.
        Server.setVersion(2);
        try {
            FirebaseChallenge activity = play().get();
            assertFalse(activity.findViewById(R.id.e5).isClickable());
            assertEquals("", question(activity));
            assertEquals("Please update the app to download new chess puzzles.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Version 1 is restored in finally because Server.seed rewrites the version only when
            // no version child exists.
            Server.setVersion(1);
        }
    }

    @Test
    public void aNewerAppVersionResetsTheProgress() {
        // A saved version of 0 is older than the app's 1, so the saved puzzle 5 and 8 points are
        // dropped in favour of puzzle 1 and 0 points.
        saveProgress(FirebaseChallenge.class, 5, 8, 0);
        FirebaseChallenge activity = play().get();
        assertEquals("#1. White to move", question(activity));
        assertEquals(0, activity.points);
    }

    @Test
    public void theProgressSurvivesAStopAndANewStart() {
        ActivityController<FirebaseChallenge> controller = play();
        tap(controller.get(), "e5", "e8");
        // The activity is destroyed without answering the dialog. The new start still opens at
        // puzzle 2 with its 2 points, and solving it through the reply brings the total to 4.
        controller.pause().stop().destroy();

        FirebaseChallenge activity = play().get();
        assertEquals("#2. White to move", question(activity));
        tap(activity, "b3", "b8", "b8", "f8");
        assertTrue(solvedMessage(activity).endsWith("= 4"));
    }

    @Test
    public void afterTheLastPuzzleTheProgressResetsAndTheScoreIsSent() {
        // At the last puzzle, MainActivity.countLines, with 10 points, f2 to h3 sends 12 to
        // SendNickname and resets the activity's counter to 1 and its points to 0.
        saveProgress(FirebaseChallenge.class, MainActivity.countLines, 10, 1);
        FirebaseChallenge activity = play().get();
        assertEquals("#" + MainActivity.countLines + ". White to move", question(activity));
        tap(activity, "f2", "h3");
        click(activity.alertDialog, DialogInterface.BUTTON_POSITIVE);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendNickname.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("score", -1));
        assertEquals(1, activity.countLines);
        assertEquals(0, activity.points);
    }
}
