/*
 * Main menu that opens the puzzle, leaderboard and about screens. On each resume it checks whether
 * the server's version number is newer than the local versionChallenge string.
 * getVersionFromFirebase registers a listener on the "versionNumber" node in onResume and onPause
 * removes it, so a listener is attached only while the screen is visible. The listener's result is
 * stored in isNewVersion, which onClick passes to FirebaseChallenge when play is pressed.
 * countLines is a shared constant read by SendChessPositions.
 */
package com.daltazo.weeklychesschallenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.Query;

import java.io.Serializable;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Stays false until a version child has been received, so pressing play before the first
     * callback passes false.
     */
    public boolean isNewVersion = false;
    /**
     * Number of asset lines SendChessPositions uploads; it is read when that activity's fields are
     * initialized.
     */
    public static int countLines = 100;
    /**
     * Initialized when the class loads, so refForVersion can be built in a field initializer
     * before onCreate runs.
     */
    private static FirebaseDatabase database = FirebaseDatabase.getInstance();
    private DatabaseReference refForVersion = database.getReference("versionNumber");
    /**
     * Replaced by each call to getVersionFromFirebase; onPause removes whichever listener is
     * current.
     */
    private ChildEventListener versionListener;



    Button btn_play;
    Button btn_leaderBoard;
    Button btn_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btn_play = findViewById(R.id.btn_play);
        btn_leaderBoard = findViewById(R.id.btn_leaderBoard);
        btn_about = findViewById(R.id.btn_about);

        btn_play.setOnClickListener(this);
        btn_leaderBoard.setOnClickListener(this);
        btn_about.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        // All three buttons share this activity as their listener, so the clicked view's id picks
        // the screen to open.
        switch (v.getId()) {
            case R.id.btn_play:
                intent = new Intent(this, FirebaseChallenge.class);

                intent.putExtra("isNewVersion", isNewVersion);
                startActivity(intent);
                break;
            case R.id.btn_leaderBoard:
                intent = new Intent(this, Leaderboard.class);
                startActivity(intent);
                break;
            case R.id.btn_about:
                intent = new Intent(this, About.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        // Registered on every resume. A newly added listener is delivered the existing children
        // again, so the version check reruns and the update toast can appear again.
        getVersionFromFirebase();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // onResume adds the listener again.
        refForVersion.removeEventListener(versionListener);
        super.onPause();
    }

    /******
     * ЭТа часть нужна, чтобы определить нужно ли обновить версию приложения для выгрузки данных.  ***/

    public void  getVersionFromFirebase(){
        // Children arrive sorted ascending by their number field, so when there are several, the
        // one delivered last, the highest number, sets isNewVersion.
        Query myQuery = refForVersion.orderByChild("number");
        versionListener = myQuery.addChildEventListener(new ChildEventListener() {
                                          @Override
                                          public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                              versionFromFB item = dataSnapshot.getValue(versionFromFB.class);

                                              int number = item.number;  //версия программы построенная на сервере

                                              int versionChallenge;   //версия программы построенная на локальной машине
                                              // A versionChallenge string that is not an integer
                                              // counts as 0, so any positive server number then
                                              // asks for an update.
                                              try {
                                                  versionChallenge = Integer.parseInt(getString(R.string.versionChallenge));
                                              }
                                              catch (NumberFormatException e) {
                                                  versionChallenge = 0;
                                              }

                                              // Example: server number 5 with local "4" gives 5 >
                                              // 4, so isNewVersion becomes false and the update
                                              // toast shows; a local "5" or higher sets it to
                                              // true.
                                              if(number > versionChallenge){
                                                  //нужно обновить программу
                                                  isNewVersion = false;
                                                  Toast.makeText(getApplicationContext(), "Please update the app “Weekly Chess Challenge” to download new chess puzzles.", Toast.LENGTH_LONG).show();
                                              }
                                              else{
                                                  isNewVersion = true;
                                              }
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


                                      }
        );
    }


    @IgnoreExtraProperties
    static class versionFromFB implements Serializable {

        public int number;
        public String version;
    }


}
