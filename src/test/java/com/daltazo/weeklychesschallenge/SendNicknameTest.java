/*
 * Robolectric tests of SendNickname opened with a score extra. A nickname plus a chosen country
 * write one negated entry under "score" and hand over to the Leaderboard. An empty nickname writes
 * nothing, keeps the screen open and shows a toast. clearScores empties the location after each
 * test.
 */
package com.daltazo.weeklychesschallenge;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendNicknameTest {

    @After
    public void clearScores() {
        FirebaseDatabase.getInstance().getReference("score").setValue(null);
    }

    static SendNickname open(int score) {
        // The score travels as the "score" int extra, the same way the challenge screens send it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendNickname.class).putExtra("score", score);
        return Robolectric.buildActivity(SendNickname.class, intent).setup().get();
    }

    @Test
    public void aNicknameAndACountrySendTheScoreAndOpenTheLeaderboard() {
        SendNickname activity = open(14);
        ((EditText) activity.findViewById(R.id.nickname)).setText("Ann");
        // The country is chosen by its index in the same string array the spinner adapter is built
        // from, so the selected item reads back as "Japan".
        List<String> countries = Arrays.asList(activity.getResources().getStringArray(R.array.countries));
        ((Spinner) activity.findViewById(R.id.country)).setSelection(countries.indexOf("Japan"));
        activity.findViewById(R.id.btn_send).performClick();

        List<Leaderboard.Item> scores = Server.children(FirebaseDatabase.getInstance().getReference("score"), Leaderboard.Item.class);
        assertEquals(1, scores.size());
        assertEquals("Ann", scores.get(0).name);
        // The 14 that was passed in comes back as -14.
        assertEquals(-14, scores.get(0).price);
        assertEquals("Japan", scores.get(0).country);
        assertEquals(Leaderboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyNicknameSendsNothing() {
        SendNickname activity = open(14);
        // Nothing is typed, so the click is turned away: no entry, no started activity and no
        // finish.
        activity.findViewById(R.id.btn_send).performClick();

        assertTrue(Server.children(FirebaseDatabase.getInstance().getReference("score"), Leaderboard.Item.class).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Please enter your nickname.", ShadowToast.getTextOfLatestToast());
    }
}
