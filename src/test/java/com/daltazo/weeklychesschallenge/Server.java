package com.daltazo.weeklychesschallenge;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Puts on the database what the server holds, as the start does; shared by the start and the tests. */
class Server {
    static DatabaseReference version;

    /** One "versionNumber" child with the app's own version, and the puzzles that SendChessPositions uploads. */
    static void seed() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        if (version == null || children(database.getReference("versionNumber"), MainActivity.versionFromFB.class).isEmpty()) {
            version = database.getReference("versionNumber").push();
            setVersion(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.versionChallenge)));
        }
        if (children(database.getReference("positions"), SendChessPositions.Item.class).isEmpty()) {
            Robolectric.buildActivity(SendChessPositions.class).setup();
        }
    }

    static void setVersion(int number) {
        setVersion(version, number);
    }

    /** Writes a "versionNumber" child, such as a further one from push(); returns it for removal. */
    static DatabaseReference setVersion(DatabaseReference child, int number) {
        MainActivity.versionFromFB item = new MainActivity.versionFromFB();
        item.number = number;
        child.setValue(item);
        return child;
    }

    /** The children of a location in the stand-in's order, read as the app reads them. */
    static <T> List<T> children(Query query, final Class<T> type) {
        final List<T> items = new ArrayList<>();
        query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                items.add(dataSnapshot.getValue(type));
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return new ArrayList<>(items);
    }
}
