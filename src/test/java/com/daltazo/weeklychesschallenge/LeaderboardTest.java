/*
 * Robolectric tests of the Leaderboard over the "score" location. They check that rows come best
 * first with a name, points, a badge and a flag, that an unknown country shows no flag, and that
 * Back returns to MainActivity and the destroyed screen stops taking new entries. Entries are
 * pushed with negated points, as SendNickname stores them, and clearScores empties the location
 * after each test so none leak into the next.
 */
package com.daltazo.weeklychesschallenge;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    private final DatabaseReference scores = FirebaseDatabase.getInstance().getReference("score");

    @After
    public void clearScores() {
        scores.setValue(null);
    }

    static View row(Leaderboard activity, int position) {
        ListView items = activity.findViewById(R.id.items);
        // A ListView creates row views only when it is laid out, so it is measured and laid out at
        // 720 by 1280 before getChildAt; a row outside that area would not exist.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 720, 1280);
        return items.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int resource(Drawable drawable) {
        // Robolectric records the resource id a drawable was loaded from, so badges and flags are
        // compared by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void rowsComeInScoreOrderWithBadgesAndFlags() {
        // The entries are pushed in mixed order. Ascending order of the negated points puts Bob's
        // -30 first and Di's -3 last.
        scores.push().setValue(new Leaderboard.Item("Cy", -7, "USA"));
        scores.push().setValue(new Leaderboard.Item("Bob", -30, "Japan"));
        scores.push().setValue(new Leaderboard.Item("Di", -3, "Chile"));
        scores.push().setValue(new Leaderboard.Item("Ann", -12, "France"));
        Leaderboard activity = Robolectric.buildActivity(Leaderboard.class).setup().get();

        String[] names = {"Bob", "Ann", "Cy", "Di"};
        String[] points = {"30", "12", "7", "3"};
        // The first three places each get their own badge, and the fourth gets ordinal.
        int[] badges = {R.drawable.thirst, R.drawable.second, R.drawable.third, R.drawable.ordinal};
        int[] flags = {R.drawable.jpn, R.drawable.fra, R.drawable.usa, R.drawable.chi};
        for (int i = 0; i < names.length; i++) {
            View row = row(activity, i);
            assertEquals(names[i], text(row, R.id.name));
            assertEquals(points[i], text(row, R.id.price));
            assertEquals(badges[i], resource(row.findViewById(R.id.number).getBackground()));
            assertEquals(flags[i], resource(((ImageView) row.findViewById(R.id.flag)).getDrawable()));
        }
    }

    @Test
    public void anUnknownCountryShowsNoFlag() {
        // A country with no matching flag leaves the ImageView without any drawable.
        scores.push().setValue(new Leaderboard.Item("Eve", -5, "Atlantis"));
        Leaderboard activity = Robolectric.buildActivity(Leaderboard.class).setup().get();
        assertNull(((ImageView) row(activity, 0).findViewById(R.id.flag)).getDrawable());
    }

    @Test
    public void backReturnsToTheMainMenuAndClosesTheLeaderboard() {
        ActivityController<Leaderboard> controller = Robolectric.buildActivity(Leaderboard.class).setup();
        Leaderboard activity = controller.get();
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP makes the return go to an existing MainActivity, clearing whatever sits above
        // it, instead of stacking a new menu.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // After destroy, a newly pushed entry must not reach the adapter, which shows the listener
        // was removed along with the screen.
        controller.pause().stop().destroy();
        scores.push().setValue(new Leaderboard.Item("Fay", -4, "Chile"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.items)).getAdapter().getCount());
    }
}
