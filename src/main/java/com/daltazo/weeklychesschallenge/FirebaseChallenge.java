/*
 * Runs a timed chess-puzzle screen: an 8x8 board of nested views, puzzles read from the Firebase
 * Realtime Database, and taps checked against each puzzle's answer sequence.
 * getVersionFromFirebase gates start-up on a server version number, then checkCountAndSetPosition
 * fetches the current puzzle, whose callback hands its text to setPosition for parsing and
 * drawing. Taps pass from onClick to checkAnswer, which advances countAnswer and moves pieces; on
 * the last step showDialog scores and loads the next puzzle. Puzzle number, points, remaining
 * seconds, timeout flag and version are shared fields saved to this activity's SharedPreferences
 * on stop and reread on resume.
 */
package com.daltazo.weeklychesschallenge;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.Query;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Registered by setListeners as the click handler of every inner square view, so a single onClick
 * serves the whole board and dispatches on the view id.
 */
public class FirebaseChallenge extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each square is two nested views found by id in findCells: the container whose name ends in
     * cont gets the square's base color or yellow highlight (deleteAllBG, bgYellow), and the inner
     * view with the plain name gets the piece image (setRelativeLayout), is the one made
     * clickable, and is sized slightly smaller by setCellParams.
     */
    RelativeLayout a8, b8, c8, d8, e8, f8, g8, h8, a7, b7, c7, d7, e7, f7, g7, h7, a6, b6, c6,
            d6, e6, f6, g6, h6, a5, b5, c5, d5, e5, f5, g5, h5, a4, b4, c4,
            d4, e4, f4, g4, h4, a3, b3, c3, d3, e3, f3, g3, h3, a2, b2,
            c2, d2, e2, f2, g2, h2, a1, b1, c1, d1, e1, f1, g1, h1,
            a8cont, b8cont, c8cont, d8cont, e8cont, f8cont, g8cont, h8cont,
            a7cont, b7cont, c7cont, d7cont, e7cont, f7cont, g7cont, h7cont,
            a6cont, b6cont, c6cont, d6cont, e6cont, f6cont, g6cont, h6cont,
            a5cont, b5cont, c5cont, d5cont, e5cont, f5cont, g5cont, h5cont,
            a4cont, b4cont, c4cont, d4cont, e4cont, f4cont, g4cont, h4cont,
            a3cont, b3cont, c3cont, d3cont, e3cont, f3cont, g3cont, h3cont,
            a2cont, b2cont, c2cont, d2cont, e2cont, f2cont, g2cont, h2cont,
            a1cont, b1cont, c1cont, d1cont, e1cont, f1cont, g1cont, h1cont;
    /**
     * question shows the puzzle number and side to move, set in setPosition; timer shows the
     * countdown as 00:ss, written on each tick by startTimer and reset to 00:00 between puzzles.
     */
    TextView question, timer;
    /**
     * Kept as a field by showDialog; the dialog it holds cannot be cancelled, and only its Next
     * button moves on.
     */
    public AlertDialog alertDialog;
    /**
     * Pixel sizes computed once in onCreate from the screen width: cellWidth is one eighth of it,
     * and figureWidth takes a further eighth of a cell away, so a piece sits inside its square.
     */
    int cellWidth, figureWidth;

    /**
     * One database instance for the class; the two references below are built from it when each
     * activity object is created.
     */
    private static FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Parent node of the puzzle records, queried by their number child in
     * getPositionsFromFirebase.
     */
    private DatabaseReference refForPositions = database.getReference("positions");
    /**
     * Node whose children carry the puzzle-set version number checked in getVersionFromFirebase.
     */
    private DatabaseReference refForVersion = database.getReference("versionNumber");
    /**
     * Raw text of the current puzzle as stored by setStringToPositionFromFirebase and parsed by
     * setPosition; showDialog clears it before loading the next one, so checkAnswer locks the
     * board in between.
     */
    private String positionFromFirebase = "";
    /**
     * Held so onDestroy can detach them; positionListener stays null until a puzzle has been
     * requested.
     */
    private ChildEventListener versionListener, positionListener;
    /**
     * Log tag used by every Log.d call in this class.
     */
    public static String TAG = "myLog";
    String white;
    String black;
    /**
     * 1-based number of the puzzle being shown; saved under countLinesChallenge, advanced by
     * showDialog and reset to 1 after the last puzzle. A stored 0 is read back as 1.
     */
    int countLines;// номер задачи
    /**
     * Index into chessAnswer of the next square the user must tap; reset to 0 when a puzzle is
     * solved or the version changes.
     */
    int countAnswer = 0;// счетчик ответов
    /**
     * Each row is {piece letter, square name, color code} parsed in setPosition; chessAnswer holds
     * the full sequence, and chessAnswerLastMove holds the two rows after the '^' mark used for
     * the alternative branch.
     */
    String[][] chessAnswer, chessAnswerLastMove;// Ответ системы
    /**
     * Set to the answer length minus 2 when a '^' mark exists, so for a 6-row answer the branch is
     * checked at index 4.
     */
    int alternative;// номер ответа начиная откоторого могут быть альтернативные решения
    boolean isAlternativeExist = false; // проверка, что для этой задачи существуют альтернативные решения
    /**
     * Set when the user taps the first alternative square at step alternative, and required before
     * the second alternative square is accepted on the next step.
     */
    boolean isAlternativePressed = false;
    boolean isFileFinished = false;
    /**
     * Set by checkAnswer when the last answer row is matched; showDialog acts only while it is
     * true and then clears it, and bgYellow refuses to highlight while it is true.
     */
    boolean isTaskSolved = false;
    //таймер
    int seconds;
    /**
     * Set by the countdown's onFinish; showDialog then gives 1 point instead of 2, and setPosition
     * skips starting a new countdown while it is true.
     */
    boolean isTimerOver = false;
    /**
     * Null whenever no countdown is running: stopTimer cancels and nulls it, and setPosition
     * starts a new one only when it is null.
     */
    CountDownTimer countDownTimer;
    /**
     * Score for the current run: showDialog adds 2 for each puzzle solved before time runs out and
     * 1 for one solved after; saved under usersPoints.
     */
    int points = 0;
    /**
     * Puzzle-set version last saved in preferences, read by readCount and raised by
     * compareVersion.
     */
    int version;
    /**
     * Every square checked by checkAnswer is appended here, right or wrong; the move cases read
     * the entry before the last one to confirm the from-square was tapped just before the
     * to-square. Cleared between puzzles.
     */
    ArrayList<String> userLastMove = new ArrayList<>();// массив для ходов пользователя


    /**
     * Maps one child of versionNumber; only number is read. IgnoreExtraProperties lets the
     * database mapping skip stored fields that have no matching member here.
     */
    @IgnoreExtraProperties
    static class versionFromFB implements Serializable {
        public String version;
        public int number;
    }

    /**
     * One puzzle record from "positions". position holds the encoded line parsed in setPosition,
     * and number is the 1-based puzzle number matched by getPositionsFromFirebase.
     */
    @IgnoreExtraProperties
    static class Item implements Serializable {
        public String position;
        public int number;
    }


    /**
     * Highest puzzle number, copied from MainActivity.countLines once, when this activity object
     * is created; puzzles 1 to this value are fetched in turn.
     */
    int countPosition = MainActivity.countLines;

    /**
     * Builds and sizes the board, then leaves every square unclickable until the version check and
     * the puzzle download have run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chess);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // For a 1080-pixel-wide screen, cellWidth = 1080 / 8 = 135 and figureWidth = 135 - 135 / 8
        // = 135 - 16 = 119, using integer division.
        cellWidth = width / 8;
        figureWidth = cellWidth - cellWidth / 8;

        // Must run first: every later call here dereferences the view fields it fills.
        findCells();
        setTextSize(figureWidth);
        // setCellParams sizes the containers from its argument but the inner views from the
        // figureWidth field, so that field has to be set before this call.
        setCellParams(cellWidth);

        setListeners();
        // setOnClickListener makes a view clickable, so disabling has to come after setListeners;
        // taps stay blocked until a puzzle arrives.
        setEnabled(false);

        // Starts the asynchronous chain that ends with setPosition drawing a puzzle; nothing is on
        // the board until it completes.
        getVersionFromFirebase();

    } //конец ОnCreate


    /**
     * Listens for children of versionNumber ordered by number; onChildAdded runs once for each
     * existing child and again for any child added later, so each one reruns the version check and
     * the puzzle load. The listener stays attached until onDestroy.
     */
    public void getVersionFromFirebase() {// читаем версию файла из Firebase
        final Query myQuery = refForVersion.orderByChild("number");
        versionListener = myQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Only the number field of the child is used.
                versionFromFB item = dataSnapshot.getValue(versionFromFB.class);
                int numberVersion = item.number; // взяли версию файла с сервера

                //проверим версию приложения
                int versionChallenge = 0;
                // The app's own version comes from a string resource; if it does not parse,
                // versionChallenge stays 0 and any server number above 0 blocks the board.
                try {
                    versionChallenge = Integer.parseInt(getString(R.string.versionChallenge));
                }
                catch(NumberFormatException nfe) {
                }
                // For a server number of 3 against an app version of 2, the board stays locked and
                // the toast asks for an update; for 2 against 2, or 2 against 3, play continues.
                if (numberVersion > versionChallenge) { // проверяем версию файла и версию приложения
                    setEnabled(false); // нельзя ходить фигурами

                    //выводим всплывающее сообщение
                    Toast.makeText(getApplicationContext(),
                            "Please update the app to download new chess puzzles.", Toast.LENGTH_LONG).show();
                } else {
                    // compareVersion may reset and save the counters; readCount then reloads every
                    // persisted field, so the puzzle request below uses the saved puzzle number.
                    compareVersion(); // проверяем не поменялась ли версия файла и далее обновляем данные
                    readCount();
                    // Enabled before the puzzle text has arrived; a tap in that gap reaches
                    // checkAnswer, which locks the board again while positionFromFirebase is still
                    // empty.
                    setEnabled(true);
                    checkCountAndSetPosition();// проверяем, что счетчик задач не больше максимального значения
                }
            }

            // Changes, removals and moves of version children are ignored, so a version raised
            // inside an existing child is only seen when this activity is created again.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            // A cancelled read is not handled; the board keeps whatever clickable state it already
            // had.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads puzzle countLines while it is at most countPosition. Once it passes the end, clears
     * the board, resets and saves all progress, and opens SendNickname with the final score. With
     * countPosition 20, puzzles 1 to 20 are fetched, and a countLines of 21 ends the run.
     */
    public void checkCountAndSetPosition() {//проверяем, что счетчик задач не больше максимального значения
        if (countLines < countPosition +1) {
            getPositionsFromFirebase(countLines);
        } else { // если файл закончился, то очищаем доску
            // Captured first because points is zeroed below, and the intent must carry the score
            // earned.
            int totalPoints = points;
            deleteAllBG();
            deleteAllFigures();

            // очищаем переменные
            countLines = 1; //начинаем заново
            isTaskSolved = false;
            countAnswer = 0;
            chessAnswer = null;
            userLastMove.clear();
            isTimerOver = false;
            // Cancels any running countdown so it cannot finish and set isTimerOver after the
            // reset; seconds is then restored to the full 30.
            stopTimer();
            seconds = 30;
            points = 0;
            saveCount();
            readCount();
            // The run's score travels to SendNickname as the int extra named score.
            Intent intent = new Intent(this, SendNickname.class);
            intent.putExtra("score", totalPoints);
            startActivity(intent);
        }
    }


    /**
     * Binds every view field from activity_chess; setContentView must have run first, and each
     * later method assumes the ids exist.
     */
    public void findCells() {
        question = findViewById(R.id.question);
        timer = findViewById(R.id.timer);

        // Outer square containers, rank 8 down to rank 1; these carry the square color and the
        // highlight.
        a8cont = findViewById(R.id.a8cont);
        b8cont = findViewById(R.id.b8cont);
        c8cont = findViewById(R.id.c8cont);
        d8cont = findViewById(R.id.d8cont);
        e8cont = findViewById(R.id.e8cont);
        f8cont = findViewById(R.id.f8cont);
        g8cont = findViewById(R.id.g8cont);
        h8cont = findViewById(R.id.h8cont);

        a7cont = findViewById(R.id.a7cont);
        b7cont = findViewById(R.id.b7cont);
        c7cont = findViewById(R.id.c7cont);
        d7cont = findViewById(R.id.d7cont);
        e7cont = findViewById(R.id.e7cont);
        f7cont = findViewById(R.id.f7cont);
        g7cont = findViewById(R.id.g7cont);
        h7cont = findViewById(R.id.h7cont);

        a6cont = findViewById(R.id.a6cont);
        b6cont = findViewById(R.id.b6cont);
        c6cont = findViewById(R.id.c6cont);
        d6cont = findViewById(R.id.d6cont);
        e6cont = findViewById(R.id.e6cont);
        f6cont = findViewById(R.id.f6cont);
        g6cont = findViewById(R.id.g6cont);
        h6cont = findViewById(R.id.h6cont);

        a5cont = findViewById(R.id.a5cont);
        b5cont = findViewById(R.id.b5cont);
        c5cont = findViewById(R.id.c5cont);
        d5cont = findViewById(R.id.d5cont);
        e5cont = findViewById(R.id.e5cont);
        f5cont = findViewById(R.id.f5cont);
        g5cont = findViewById(R.id.g5cont);
        h5cont = findViewById(R.id.h5cont);

        a4cont = findViewById(R.id.a4cont);
        b4cont = findViewById(R.id.b4cont);
        c4cont = findViewById(R.id.c4cont);
        d4cont = findViewById(R.id.d4cont);
        e4cont = findViewById(R.id.e4cont);
        f4cont = findViewById(R.id.f4cont);
        g4cont = findViewById(R.id.g4cont);
        h4cont = findViewById(R.id.h4cont);

        a3cont = findViewById(R.id.a3cont);
        b3cont = findViewById(R.id.b3cont);
        c3cont = findViewById(R.id.c3cont);
        d3cont = findViewById(R.id.d3cont);
        e3cont = findViewById(R.id.e3cont);
        f3cont = findViewById(R.id.f3cont);
        g3cont = findViewById(R.id.g3cont);
        h3cont = findViewById(R.id.h3cont);

        a2cont = findViewById(R.id.a2cont);
        b2cont = findViewById(R.id.b2cont);
        c2cont = findViewById(R.id.c2cont);
        d2cont = findViewById(R.id.d2cont);
        e2cont = findViewById(R.id.e2cont);
        f2cont = findViewById(R.id.f2cont);
        g2cont = findViewById(R.id.g2cont);
        h2cont = findViewById(R.id.h2cont);

        a1cont = findViewById(R.id.a1cont);
        b1cont = findViewById(R.id.b1cont);
        c1cont = findViewById(R.id.c1cont);
        d1cont = findViewById(R.id.d1cont);
        e1cont = findViewById(R.id.e1cont);
        f1cont = findViewById(R.id.f1cont);
        g1cont = findViewById(R.id.g1cont);
        h1cont = findViewById(R.id.h1cont);


        // Inner square views, which carry the piece images and receive taps.
        a8 = findViewById(R.id.a8);
        b8 = findViewById(R.id.b8);
        c8 = findViewById(R.id.c8);
        d8 = findViewById(R.id.d8);
        e8 = findViewById(R.id.e8);
        f8 = findViewById(R.id.f8);
        g8 = findViewById(R.id.g8);
        h8 = findViewById(R.id.h8);

        a7 = findViewById(R.id.a7);
        b7 = findViewById(R.id.b7);
        c7 = findViewById(R.id.c7);
        d7 = findViewById(R.id.d7);
        e7 = findViewById(R.id.e7);
        f7 = findViewById(R.id.f7);
        g7 = findViewById(R.id.g7);
        h7 = findViewById(R.id.h7);

        a6 = findViewById(R.id.a6);
        b6 = findViewById(R.id.b6);
        c6 = findViewById(R.id.c6);
        d6 = findViewById(R.id.d6);
        e6 = findViewById(R.id.e6);
        f6 = findViewById(R.id.f6);
        g6 = findViewById(R.id.g6);
        h6 = findViewById(R.id.h6);

        a5 = findViewById(R.id.a5);
        b5 = findViewById(R.id.b5);
        c5 = findViewById(R.id.c5);
        d5 = findViewById(R.id.d5);
        e5 = findViewById(R.id.e5);
        f5 = findViewById(R.id.f5);
        g5 = findViewById(R.id.g5);
        h5 = findViewById(R.id.h5);

        a4 = findViewById(R.id.a4);
        b4 = findViewById(R.id.b4);
        c4 = findViewById(R.id.c4);
        d4 = findViewById(R.id.d4);
        e4 = findViewById(R.id.e4);
        f4 = findViewById(R.id.f4);
        g4 = findViewById(R.id.g4);
        h4 = findViewById(R.id.h4);

        a3 = findViewById(R.id.a3);
        b3 = findViewById(R.id.b3);
        c3 = findViewById(R.id.c3);
        d3 = findViewById(R.id.d3);
        e3 = findViewById(R.id.e3);
        f3 = findViewById(R.id.f3);
        g3 = findViewById(R.id.g3);
        h3 = findViewById(R.id.h3);

        a2 = findViewById(R.id.a2);
        b2 = findViewById(R.id.b2);
        c2 = findViewById(R.id.c2);
        d2 = findViewById(R.id.d2);
        e2 = findViewById(R.id.e2);
        f2 = findViewById(R.id.f2);
        g2 = findViewById(R.id.g2);
        h2 = findViewById(R.id.h2);

        a1 = findViewById(R.id.a1);
        b1 = findViewById(R.id.b1);
        c1 = findViewById(R.id.c1);
        d1 = findViewById(R.id.d1);
        e1 = findViewById(R.id.e1);
        f1 = findViewById(R.id.f1);
        g1 = findViewById(R.id.g1);
        h1 = findViewById(R.id.h1);
    }

    /**
     * Only the 64 inner views are switched; containers are never made clickable here. Called with
     * false at start, on an outdated version and on a tap with no puzzle loaded, and with true
     * once a puzzle is loaded or a tap finds one loaded.
     */
    public void setEnabled(boolean clickable) { // все клетки доски переводим в состояние isClickable = clickable
        a1.setClickable(clickable);
        b1.setClickable(clickable);
        c1.setClickable(clickable);
        d1.setClickable(clickable);
        e1.setClickable(clickable);
        f1.setClickable(clickable);
        g1.setClickable(clickable);
        h1.setClickable(clickable);

        a2.setClickable(clickable);
        b2.setClickable(clickable);
        c2.setClickable(clickable);
        d2.setClickable(clickable);
        e2.setClickable(clickable);
        f2.setClickable(clickable);
        g2.setClickable(clickable);
        h2.setClickable(clickable);

        a3.setClickable(clickable);
        b3.setClickable(clickable);
        c3.setClickable(clickable);
        d3.setClickable(clickable);
        e3.setClickable(clickable);
        f3.setClickable(clickable);
        g3.setClickable(clickable);
        h3.setClickable(clickable);

        a4.setClickable(clickable);
        b4.setClickable(clickable);
        c4.setClickable(clickable);
        d4.setClickable(clickable);
        e4.setClickable(clickable);
        f4.setClickable(clickable);
        g4.setClickable(clickable);
        h4.setClickable(clickable);

        a5.setClickable(clickable);
        b5.setClickable(clickable);
        c5.setClickable(clickable);
        d5.setClickable(clickable);
        e5.setClickable(clickable);
        f5.setClickable(clickable);
        g5.setClickable(clickable);
        h5.setClickable(clickable);

        a6.setClickable(clickable);
        b6.setClickable(clickable);
        c6.setClickable(clickable);
        d6.setClickable(clickable);
        e6.setClickable(clickable);
        f6.setClickable(clickable);
        g6.setClickable(clickable);
        h6.setClickable(clickable);

        a7.setClickable(clickable);
        b7.setClickable(clickable);
        c7.setClickable(clickable);
        d7.setClickable(clickable);
        e7.setClickable(clickable);
        f7.setClickable(clickable);
        g7.setClickable(clickable);
        h7.setClickable(clickable);

        a8.setClickable(clickable);
        b8.setClickable(clickable);
        c8.setClickable(clickable);
        d8.setClickable(clickable);
        e8.setClickable(clickable);
        f8.setClickable(clickable);
        g8.setClickable(clickable);
        h8.setClickable(clickable);
    }

    /**
     * Every inner view is also given the transparent background, leaving the board empty until
     * setChessPieces draws the puzzle.
     */
    public void setCellParams(int cell) {      // метод для установки размера клеток
        // Containers take the argument as their minimum height and width.
        a8cont.setMinimumHeight(cell);
        a8cont.setMinimumWidth(cell);
        b8cont.setMinimumHeight(cell);
        b8cont.setMinimumWidth(cell);
        c8cont.setMinimumHeight(cell);
        c8cont.setMinimumWidth(cell);
        d8cont.setMinimumHeight(cell);
        d8cont.setMinimumWidth(cell);
        e8cont.setMinimumHeight(cell);
        e8cont.setMinimumWidth(cell);
        f8cont.setMinimumHeight(cell);
        f8cont.setMinimumWidth(cell);
        g8cont.setMinimumHeight(cell);
        g8cont.setMinimumWidth(cell);
        h8cont.setMinimumHeight(cell);
        h8cont.setMinimumWidth(cell);

        a7cont.setMinimumHeight(cell);
        a7cont.setMinimumWidth(cell);
        b7cont.setMinimumHeight(cell);
        b7cont.setMinimumWidth(cell);
        c7cont.setMinimumHeight(cell);
        c7cont.setMinimumWidth(cell);
        d7cont.setMinimumHeight(cell);
        d7cont.setMinimumWidth(cell);
        e7cont.setMinimumHeight(cell);
        e7cont.setMinimumWidth(cell);
        f7cont.setMinimumHeight(cell);
        f7cont.setMinimumWidth(cell);
        g7cont.setMinimumHeight(cell);
        g7cont.setMinimumWidth(cell);
        h7cont.setMinimumHeight(cell);
        h7cont.setMinimumWidth(cell);

        a6cont.setMinimumHeight(cell);
        a6cont.setMinimumWidth(cell);
        b6cont.setMinimumHeight(cell);
        b6cont.setMinimumWidth(cell);
        c6cont.setMinimumHeight(cell);
        c6cont.setMinimumWidth(cell);
        d6cont.setMinimumHeight(cell);
        d6cont.setMinimumWidth(cell);
        e6cont.setMinimumHeight(cell);
        e6cont.setMinimumWidth(cell);
        f6cont.setMinimumHeight(cell);
        f6cont.setMinimumWidth(cell);
        g6cont.setMinimumHeight(cell);
        g6cont.setMinimumWidth(cell);
        h6cont.setMinimumHeight(cell);
        h6cont.setMinimumWidth(cell);

        a5cont.setMinimumHeight(cell);
        a5cont.setMinimumWidth(cell);
        b5cont.setMinimumHeight(cell);
        b5cont.setMinimumWidth(cell);
        c5cont.setMinimumHeight(cell);
        c5cont.setMinimumWidth(cell);
        d5cont.setMinimumHeight(cell);
        d5cont.setMinimumWidth(cell);
        e5cont.setMinimumHeight(cell);
        e5cont.setMinimumWidth(cell);
        f5cont.setMinimumHeight(cell);
        f5cont.setMinimumWidth(cell);
        g5cont.setMinimumHeight(cell);
        g5cont.setMinimumWidth(cell);
        h5cont.setMinimumHeight(cell);
        h5cont.setMinimumWidth(cell);

        a4cont.setMinimumHeight(cell);
        a4cont.setMinimumWidth(cell);
        b4cont.setMinimumHeight(cell);
        b4cont.setMinimumWidth(cell);
        c4cont.setMinimumHeight(cell);
        c4cont.setMinimumWidth(cell);
        d4cont.setMinimumHeight(cell);
        d4cont.setMinimumWidth(cell);
        e4cont.setMinimumHeight(cell);
        e4cont.setMinimumWidth(cell);
        f4cont.setMinimumHeight(cell);
        f4cont.setMinimumWidth(cell);
        g4cont.setMinimumHeight(cell);
        g4cont.setMinimumWidth(cell);
        h4cont.setMinimumHeight(cell);
        h4cont.setMinimumWidth(cell);

        a3cont.setMinimumHeight(cell);
        a3cont.setMinimumWidth(cell);
        b3cont.setMinimumHeight(cell);
        b3cont.setMinimumWidth(cell);
        c3cont.setMinimumHeight(cell);
        c3cont.setMinimumWidth(cell);
        d3cont.setMinimumHeight(cell);
        d3cont.setMinimumWidth(cell);
        e3cont.setMinimumHeight(cell);
        e3cont.setMinimumWidth(cell);
        f3cont.setMinimumHeight(cell);
        f3cont.setMinimumWidth(cell);
        g3cont.setMinimumHeight(cell);
        g3cont.setMinimumWidth(cell);
        h3cont.setMinimumHeight(cell);
        h3cont.setMinimumWidth(cell);

        a2cont.setMinimumHeight(cell);
        a2cont.setMinimumWidth(cell);
        b2cont.setMinimumHeight(cell);
        b2cont.setMinimumWidth(cell);
        c2cont.setMinimumHeight(cell);
        c2cont.setMinimumWidth(cell);
        d2cont.setMinimumHeight(cell);
        d2cont.setMinimumWidth(cell);
        e2cont.setMinimumHeight(cell);
        e2cont.setMinimumWidth(cell);
        f2cont.setMinimumHeight(cell);
        f2cont.setMinimumWidth(cell);
        g2cont.setMinimumHeight(cell);
        g2cont.setMinimumWidth(cell);
        h2cont.setMinimumHeight(cell);
        h2cont.setMinimumWidth(cell);

        a1cont.setMinimumHeight(cell);
        a1cont.setMinimumWidth(cell);
        b1cont.setMinimumHeight(cell);
        b1cont.setMinimumWidth(cell);
        c1cont.setMinimumHeight(cell);
        c1cont.setMinimumWidth(cell);
        d1cont.setMinimumHeight(cell);
        d1cont.setMinimumWidth(cell);
        e1cont.setMinimumHeight(cell);
        e1cont.setMinimumWidth(cell);
        f1cont.setMinimumHeight(cell);
        f1cont.setMinimumWidth(cell);
        g1cont.setMinimumHeight(cell);
        g1cont.setMinimumWidth(cell);
        h1cont.setMinimumHeight(cell);
        h1cont.setMinimumWidth(cell);


        // Inner views use the figureWidth field, not the argument, so they are one cell minus an
        // eighth in each direction.
        a8.setMinimumHeight(figureWidth);
        a8.setMinimumWidth(figureWidth);
        b8.setMinimumHeight(figureWidth);
        b8.setMinimumWidth(figureWidth);
        c8.setMinimumHeight(figureWidth);
        c8.setMinimumWidth(figureWidth);
        d8.setMinimumHeight(figureWidth);
        d8.setMinimumWidth(figureWidth);
        e8.setMinimumHeight(figureWidth);
        e8.setMinimumWidth(figureWidth);
        f8.setMinimumHeight(figureWidth);
        f8.setMinimumWidth(figureWidth);
        g8.setMinimumHeight(figureWidth);
        g8.setMinimumWidth(figureWidth);
        h8.setMinimumHeight(figureWidth);
        h8.setMinimumWidth(figureWidth);

        a7.setMinimumHeight(figureWidth);
        a7.setMinimumWidth(figureWidth);
        b7.setMinimumHeight(figureWidth);
        b7.setMinimumWidth(figureWidth);
        c7.setMinimumHeight(figureWidth);
        c7.setMinimumWidth(figureWidth);
        d7.setMinimumHeight(figureWidth);
        d7.setMinimumWidth(figureWidth);
        e7.setMinimumHeight(figureWidth);
        e7.setMinimumWidth(figureWidth);
        f7.setMinimumHeight(figureWidth);
        f7.setMinimumWidth(figureWidth);
        g7.setMinimumHeight(figureWidth);
        g7.setMinimumWidth(figureWidth);
        h7.setMinimumHeight(figureWidth);
        h7.setMinimumWidth(figureWidth);

        a6.setMinimumHeight(figureWidth);
        a6.setMinimumWidth(figureWidth);
        b6.setMinimumHeight(figureWidth);
        b6.setMinimumWidth(figureWidth);
        c6.setMinimumHeight(figureWidth);
        c6.setMinimumWidth(figureWidth);
        d6.setMinimumHeight(figureWidth);
        d6.setMinimumWidth(figureWidth);
        e6.setMinimumHeight(figureWidth);
        e6.setMinimumWidth(figureWidth);
        f6.setMinimumHeight(figureWidth);
        f6.setMinimumWidth(figureWidth);
        g6.setMinimumHeight(figureWidth);
        g6.setMinimumWidth(figureWidth);
        h6.setMinimumHeight(figureWidth);
        h6.setMinimumWidth(figureWidth);

        a5.setMinimumHeight(figureWidth);
        a5.setMinimumWidth(figureWidth);
        b5.setMinimumHeight(figureWidth);
        b5.setMinimumWidth(figureWidth);
        c5.setMinimumHeight(figureWidth);
        c5.setMinimumWidth(figureWidth);
        d5.setMinimumHeight(figureWidth);
        d5.setMinimumWidth(figureWidth);
        e5.setMinimumHeight(figureWidth);
        e5.setMinimumWidth(figureWidth);
        f5.setMinimumHeight(figureWidth);
        f5.setMinimumWidth(figureWidth);
        g5.setMinimumHeight(figureWidth);
        g5.setMinimumWidth(figureWidth);
        h5.setMinimumHeight(figureWidth);
        h5.setMinimumWidth(figureWidth);

        a4.setMinimumHeight(figureWidth);
        a4.setMinimumWidth(figureWidth);
        b4.setMinimumHeight(figureWidth);
        b4.setMinimumWidth(figureWidth);
        c4.setMinimumHeight(figureWidth);
        c4.setMinimumWidth(figureWidth);
        d4.setMinimumHeight(figureWidth);
        d4.setMinimumWidth(figureWidth);
        e4.setMinimumHeight(figureWidth);
        e4.setMinimumWidth(figureWidth);
        f4.setMinimumHeight(figureWidth);
        f4.setMinimumWidth(figureWidth);
        g4.setMinimumHeight(figureWidth);
        g4.setMinimumWidth(figureWidth);
        h4.setMinimumHeight(figureWidth);
        h4.setMinimumWidth(figureWidth);

        a3.setMinimumHeight(figureWidth);
        a3.setMinimumWidth(figureWidth);
        b3.setMinimumHeight(figureWidth);
        b3.setMinimumWidth(figureWidth);
        c3.setMinimumHeight(figureWidth);
        c3.setMinimumWidth(figureWidth);
        d3.setMinimumHeight(figureWidth);
        d3.setMinimumWidth(figureWidth);
        e3.setMinimumHeight(figureWidth);
        e3.setMinimumWidth(figureWidth);
        f3.setMinimumHeight(figureWidth);
        f3.setMinimumWidth(figureWidth);
        g3.setMinimumHeight(figureWidth);
        g3.setMinimumWidth(figureWidth);
        h3.setMinimumHeight(figureWidth);
        h3.setMinimumWidth(figureWidth);

        a2.setMinimumHeight(figureWidth);
        a2.setMinimumWidth(figureWidth);
        b2.setMinimumHeight(figureWidth);
        b2.setMinimumWidth(figureWidth);
        c2.setMinimumHeight(figureWidth);
        c2.setMinimumWidth(figureWidth);
        d2.setMinimumHeight(figureWidth);
        d2.setMinimumWidth(figureWidth);
        e2.setMinimumHeight(figureWidth);
        e2.setMinimumWidth(figureWidth);
        f2.setMinimumHeight(figureWidth);
        f2.setMinimumWidth(figureWidth);
        g2.setMinimumHeight(figureWidth);
        g2.setMinimumWidth(figureWidth);
        h2.setMinimumHeight(figureWidth);
        h2.setMinimumWidth(figureWidth);

        a1.setMinimumHeight(figureWidth);
        a1.setMinimumWidth(figureWidth);
        b1.setMinimumHeight(figureWidth);
        b1.setMinimumWidth(figureWidth);
        c1.setMinimumHeight(figureWidth);
        c1.setMinimumWidth(figureWidth);
        d1.setMinimumHeight(figureWidth);
        d1.setMinimumWidth(figureWidth);
        e1.setMinimumHeight(figureWidth);
        e1.setMinimumWidth(figureWidth);
        f1.setMinimumHeight(figureWidth);
        f1.setMinimumWidth(figureWidth);
        g1.setMinimumHeight(figureWidth);
        g1.setMinimumWidth(figureWidth);
        h1.setMinimumHeight(figureWidth);
        h1.setMinimumWidth(figureWidth);

        // Transparent is the empty-square state: deleteAllFigures and deleteFigureAndBG restore
        // it, and getBg compares against it.
        a1.setBackgroundResource(R.color.trans);
        b1.setBackgroundResource(R.color.trans);
        c1.setBackgroundResource(R.color.trans);
        d1.setBackgroundResource(R.color.trans);
        e1.setBackgroundResource(R.color.trans);
        f1.setBackgroundResource(R.color.trans);
        g1.setBackgroundResource(R.color.trans);
        h1.setBackgroundResource(R.color.trans);

        a2.setBackgroundResource(R.color.trans);
        b2.setBackgroundResource(R.color.trans);
        c2.setBackgroundResource(R.color.trans);
        d2.setBackgroundResource(R.color.trans);
        e2.setBackgroundResource(R.color.trans);
        f2.setBackgroundResource(R.color.trans);
        g2.setBackgroundResource(R.color.trans);
        h2.setBackgroundResource(R.color.trans);

        a3.setBackgroundResource(R.color.trans);
        b3.setBackgroundResource(R.color.trans);
        c3.setBackgroundResource(R.color.trans);
        d3.setBackgroundResource(R.color.trans);
        e3.setBackgroundResource(R.color.trans);
        f3.setBackgroundResource(R.color.trans);
        g3.setBackgroundResource(R.color.trans);
        h3.setBackgroundResource(R.color.trans);

        a4.setBackgroundResource(R.color.trans);
        b4.setBackgroundResource(R.color.trans);
        c4.setBackgroundResource(R.color.trans);
        d4.setBackgroundResource(R.color.trans);
        e4.setBackgroundResource(R.color.trans);
        f4.setBackgroundResource(R.color.trans);
        g4.setBackgroundResource(R.color.trans);
        h4.setBackgroundResource(R.color.trans);

        a5.setBackgroundResource(R.color.trans);
        b5.setBackgroundResource(R.color.trans);
        c5.setBackgroundResource(R.color.trans);
        d5.setBackgroundResource(R.color.trans);
        e5.setBackgroundResource(R.color.trans);
        f5.setBackgroundResource(R.color.trans);
        g5.setBackgroundResource(R.color.trans);
        h5.setBackgroundResource(R.color.trans);

        a6.setBackgroundResource(R.color.trans);
        b6.setBackgroundResource(R.color.trans);
        c6.setBackgroundResource(R.color.trans);
        d6.setBackgroundResource(R.color.trans);
        e6.setBackgroundResource(R.color.trans);
        f6.setBackgroundResource(R.color.trans);
        g6.setBackgroundResource(R.color.trans);
        h6.setBackgroundResource(R.color.trans);

        a7.setBackgroundResource(R.color.trans);
        b7.setBackgroundResource(R.color.trans);
        c7.setBackgroundResource(R.color.trans);
        d7.setBackgroundResource(R.color.trans);
        e7.setBackgroundResource(R.color.trans);
        f7.setBackgroundResource(R.color.trans);
        g7.setBackgroundResource(R.color.trans);
        h7.setBackgroundResource(R.color.trans);

        a8.setBackgroundResource(R.color.trans);
        b8.setBackgroundResource(R.color.trans);
        c8.setBackgroundResource(R.color.trans);
        d8.setBackgroundResource(R.color.trans);
        e8.setBackgroundResource(R.color.trans);
        f8.setBackgroundResource(R.color.trans);
        g8.setBackgroundResource(R.color.trans);
        h8.setBackgroundResource(R.color.trans);
    }

    public void setListeners() { // метод для назначения слушателя сразу всем соткам
        // Each inner view routes its tap to this activity's onClick; the call also makes the view
        // clickable, which is why onCreate disables the board right after.
        a8.setOnClickListener(this);
        b8.setOnClickListener(this);
        c8.setOnClickListener(this);
        d8.setOnClickListener(this);
        e8.setOnClickListener(this);
        f8.setOnClickListener(this);
        g8.setOnClickListener(this);
        h8.setOnClickListener(this);
        a7.setOnClickListener(this);
        b7.setOnClickListener(this);
        c7.setOnClickListener(this);
        d7.setOnClickListener(this);
        e7.setOnClickListener(this);
        f7.setOnClickListener(this);
        g7.setOnClickListener(this);
        h7.setOnClickListener(this);
        a6.setOnClickListener(this);
        b6.setOnClickListener(this);
        c6.setOnClickListener(this);
        d6.setOnClickListener(this);
        e6.setOnClickListener(this);
        f6.setOnClickListener(this);
        g6.setOnClickListener(this);
        h6.setOnClickListener(this);
        a5.setOnClickListener(this);
        b5.setOnClickListener(this);
        c5.setOnClickListener(this);
        d5.setOnClickListener(this);
        e5.setOnClickListener(this);
        f5.setOnClickListener(this);
        g5.setOnClickListener(this);
        h5.setOnClickListener(this);
        a4.setOnClickListener(this);
        b4.setOnClickListener(this);
        c4.setOnClickListener(this);
        d4.setOnClickListener(this);
        e4.setOnClickListener(this);
        f4.setOnClickListener(this);
        g4.setOnClickListener(this);
        h4.setOnClickListener(this);
        a3.setOnClickListener(this);
        b3.setOnClickListener(this);
        c3.setOnClickListener(this);
        d3.setOnClickListener(this);
        e3.setOnClickListener(this);
        f3.setOnClickListener(this);
        g3.setOnClickListener(this);
        h3.setOnClickListener(this);
        a2.setOnClickListener(this);
        b2.setOnClickListener(this);
        c2.setOnClickListener(this);
        d2.setOnClickListener(this);
        e2.setOnClickListener(this);
        f2.setOnClickListener(this);
        g2.setOnClickListener(this);
        h2.setOnClickListener(this);
        a1.setOnClickListener(this);
        b1.setOnClickListener(this);
        c1.setOnClickListener(this);
        d1.setOnClickListener(this);
        e1.setOnClickListener(this);
        f1.setOnClickListener(this);
        g1.setOnClickListener(this);
        h1.setOnClickListener(this);
    }

    /**
     * Chooses question and timer font sizes from four piece-size bands (below 50, 50 to 64, 65 to
     * 99, 100 and up); the bands cover every int without overlap, so exactly one applies. A
     * 480-pixel screen gives cellWidth 60 and figureWidth 60 - 7 = 53, landing in the 18 and 15
     * band.
     */
    public void setTextSize(int figureWidth) {
        if (figureWidth < 50) { // поставим маленький шрифт текста
            // TextView.setTextSize with one number takes scaled pixels, so these sizes still
            // follow the user's font scale setting.
            question.setTextSize(16);
            timer.setTextSize(13);
        }
        if (50 <= figureWidth && figureWidth < 65) { // поставим средний шрифт текста
            question.setTextSize(18);
            timer.setTextSize(15);
            Log.d(TAG, "размер шрифта 18");
        }
        if (65 <= figureWidth && figureWidth < 100) { // поставим средний шрифт текста
            question.setTextSize(20);
            timer.setTextSize(17);
            Log.d(TAG, "размер шрифта 20");
        }
        // A 1080-pixel screen gives figureWidth 119 and lands here, with 22 for the question and
        // 19 for the timer.
        if (100 <= figureWidth) { // поставим средний шрифт текста
            question.setTextSize(22);
            timer.setTextSize(19);
            Log.d(TAG, "размер шрифта 22");
        }
    }

    public void setNumberPosition() {
        if (isFileFinished) {
            int countLinesDone = countLines - 1;

        }
    }

    /**
     * Stores the downloaded puzzle text that setPosition parses and that checkAnswer tests before
     * accepting taps, and logs it.
     */
    public void setStringToPositionFromFirebase(String position) {
        positionFromFirebase = position;
        Log.d(TAG, "Позиция из Firebase = " + positionFromFirebase);
    }

    /**
     * Asks for the children of "positions" whose number equals positionNumber. Each match calls
     * onChildAdded, which stores the line and draws it. The listener is removed once it has drawn
     * the line, so it never draws this puzzle again. If nothing matches, nothing is drawn until a
     * matching child is added.
     */
    public void getPositionsFromFirebase(int positionNumber) {
        // Filters on the number child equal to the requested puzzle number, so only records
        // carrying that number are delivered.
        final Query myQuery = refForPositions.orderByChild("number").equalTo(positionNumber);
        positionListener = myQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                myQuery.removeEventListener(this);
                Item item = dataSnapshot.getValue(Item.class);
                String position = String.valueOf(item.position);
                setStringToPositionFromFirebase(position);//устанавливаем позицию
                if (positionFromFirebase != null) {
                    // Only switches the board on; setPosition below draws the pieces, sets the
                    // question and restarts the countdown.
                    setEnabled(true); // делаем доску активной
                }
                setPosition();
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

            // Read failures are not handled; the board keeps its last state and no puzzle is
            // drawn.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Only a resource version greater than the saved one triggers the reset; an equal or lower one
     * keeps the saved puzzle number and score. Saved 3 against resource 4 clears progress and
     * saves version 4; saved 4 against 4 changes nothing.
     */
    public void compareVersion() {
        //при старте приложения проверяем и сравниваем версию из strings.xml с версией,
        //которая сохранена в SharedPreferences
        //Если версия поменялась, то начинаем с первой задачи
        //Если версия не поменялась, то продолжаем с того же места, что остановились (запоминаем номер задачи)

        int versionChallenge = 0;
        try {
            versionChallenge = Integer.parseInt(getString(R.string.versionChallenge));
        } catch (NumberFormatException nfe) {
            // The failure is only printed; versionChallenge stays 0 and cannot exceed any saved
            // version, so no reset happens.
            System.err.println("Неверный формат строки!");
        }
        // Loads the saved version into the version field before the comparison, along with the
        // other persisted fields.
        readCount();
        Log.d(TAG, "Достали из стрингов версию = " + versionChallenge);
        Log.d(TAG, "Достали из шере версию = " + version);


        if (versionChallenge > version) { // версия в strings.xml новее сохраненной - начинаем заново

            Log.d(TAG, "Весия новая");
            version = versionChallenge;
            isTaskSolved = false;
            countAnswer = 0;
            // A stored 0 is read back as 1 by readCount, and setPosition also maps 0 to 1.
            countLines = 0;
            points = 0;
            seconds = 30;
            userLastMove.clear();
            chessAnswer = null;
            isTimerOver = false;
            // Written at once so the caller's following readCount sees the reset values rather
            // than the old ones.
            saveCount();

        }
    }

    /**
     * Parses positionFromFirebase and draws it. The text must read: question text, '#', white
     * pieces, '!', black pieces, '*', a two-digit answer count, then answer entries of '&' plus
     * four characters, optionally followed by '^' and two more such entries. Pieces are '&' plus a
     * letter and a square. For "White to move#&Ke1&Qd1!&Ke8*02&Qd1w&Qd8w", white gets a king on e1
     * and a queen on d1, black gets a king on e8, and chessAnswer gets rows {Q,d1,w} and {Q,d8,w}.
     */
    public void setPosition() {


        // After compareVersion's reset, countLines can be 0; it is shown and used as 1.
        if (countLines == 0) { // поправим, вдруг мы чайник и все сотрем)
            countLines = 1;
        }

        // A zero comes from the last tick of a finished countdown, or from readCount when nothing
        // was saved.
        if (seconds == 0) { // воостанвливаем время таймера для каждой новой задачи, если он за предыдущую не успел кончиться
            seconds = 30;
        }

        // stopTimer has just nulled countDownTimer, so the null check passes and a countdown of
        // seconds + 1 starts, e.g. 31 seconds for a fresh puzzle. When the saved timeout flag is
        // true, no countdown starts and the timer text is not changed here.
        if (!isTimerOver) { // если таймер еще не кончился
            stopTimer();
            if (countDownTimer == null) {
                Log.d(TAG, "функция setPosition. запустили таймер с " + seconds);
                startTimer(seconds+1);
            }
        }

        int endQuestion, endWhite, endBlack;

        String line = positionFromFirebase;
        // indexOf searches the whole line, so '#' must come before the first '!' and '*', and none
        // of these marks may appear in the question text; a missing mark gives -1 and substring
        // throws.
        endQuestion = line.indexOf('#'); // находим позицию первого хэштега
        String textQuestion = line.substring(0, endQuestion);// помеещаем в текст вопроса
        // Only the exact text Black to move selects the black prompt; any other question text is
        // shown as white to move.
        if (textQuestion.compareTo("Black to move") == 0) {// если ход черных
            // For puzzle 3 this shows "#3. " followed by the localized prompt.
            question.setText("#" + countLines + ". " + getString(R.string.blackToMove));
        } else {
            question.setText("#" + countLines + ". " + getString(R.string.whiteToMove)); //если ход белых
        }
        setNumberPosition();

        //работаем со строкой позиции белых фигур
        endWhite = line.indexOf('!');
        // Everything between '#' and the first '!' is the white list, handed to setChessPieces
        // with the literal "white".
        white = line.substring(endQuestion + 1, endWhite);
        setChessPieces(white, "white");// ставим фигуры белых на доску

        //работаем со строкой позиции черных фигур
        endBlack = line.indexOf('*');
        black = line.substring(endWhite + 1, endBlack);
        setChessPieces(black, "black");// ставим фигуры черных на доску

        //работаем со строкой позиции ответа
        String answer = line.substring(endBlack + 1, line.length());
        // The first two characters after '*' must be decimal digits; "04" gives four answer rows,
        // and anything non-numeric throws NumberFormatException.
        int length = Integer.parseInt(answer.substring(0, 2));
        Log.d(TAG, "!!!!!!!!!!! длина массива = " + length);
        chessAnswer = new String[length][3]; // объявили массив ответов
        // '^' is searched in the whole line, so it must appear only before the alternative
        // entries.
        int alternativeMark = line.indexOf('^'); // поиск метки '^' для альтернативных ответов
        isAlternativeExist = false; // a puzzle without '^' keeps nothing of the last one's alternative
        isAlternativePressed = false;
        if (alternativeMark != -1) { // если метка существует, то альтернативное решение есть
            isAlternativeExist = true;
            // The branch step is the second-to-last answer row: a length of 4 gives alternative 2.
            alternative = length - 2;
        }

        // Reads up to length entries; if fewer '&' remain, the loop stops early and the later rows
        // stay null.
        for (int i = 0; i < chessAnswer.length; i++) {
            int ampersand = answer.indexOf('&'); // находим позицию следующего амперсанда
            if (ampersand == -1) {
                break;
            } else {
                // Each entry is exactly four characters after '&': piece letter, two-character
                // square, color code. So "Qd8w" becomes Q, d8 and w.
                String figureAndPosition = answer.substring(ampersand + 1, ampersand + 5);// помеещаем в текст буквы фигуры и ее координаты
                chessAnswer[i][0] = figureAndPosition.substring(0, 1);
                chessAnswer[i][1] = figureAndPosition.substring(1, 3);
                chessAnswer[i][2] = figureAndPosition.substring(3, 4);
                // Drops everything up to the end of this entry, so the next indexOf finds the
                // following '&'.
                answer = answer.substring(ampersand + 5, answer.length());// обрезаем строку
            }
        }

        //работаем со строкой ответа альтернативного хода
        if (alternativeMark != -1) { // метка есть
            // Row 0 is the square the user taps to pick the alternative; row 1 gives the square,
            // piece and color drawn when checkAnswer completes it.
            chessAnswerLastMove = new String[2][3]; // объявили массив ответов - два хода?
            // Takes everything after '^'; its entries are read in the same four-character form as
            // the main answer.
            String lastMove = line.substring(alternativeMark + 1, line.length()); // помеещаем в текст
            for (int i = 0; i < chessAnswerLastMove.length; i++) {
                int ampersand = lastMove.indexOf('&'); // находим позицию следующего амперсанда
                if (ampersand == -1) { // если нет амперсанда, то заканчиваем работу
                    break;
                } else {
                    String figureAndPosition = lastMove.substring(ampersand + 1, ampersand + 5);// помеещаем в текст буквы фигуры и ее координаты
                    chessAnswerLastMove[i][0] = figureAndPosition.substring(0, 1);
                    chessAnswerLastMove[i][1] = figureAndPosition.substring(1, 3);
                    chessAnswerLastMove[i][2] = figureAndPosition.substring(3, 4);
                    lastMove = lastMove.substring(ampersand + 5, lastMove.length());// обрезаем строку
                }
            }
        }
    }

    /**
     * Maps a piece letter to a drawable in two steps. First, B, Q, N, R, K and lowercase p become
     * codes 4, 1, 3, 2, 0 and 5; then each code picks the white or black image. Any other letter,
     * uppercase P included, leaves code -1, and the method returns 0.
     */
    public int getFigureImg(String figure, String color) {// выбираем картинку для фигуры и цвета

        int code = -1, img = 0;

        // == compares references. The callers pass the literal "white" or the result of
        // colorAnswer, whose literals Java interns, so a white request matches here; every other
        // value, including colorAnswer's result for an unknown code, gets black images.
        if (color == "white") {
            switch (figure) {
                case "B":
                    code = 4;
                    break;
                case "Q":
                    code = 1;
                    break;
                case "N":
                    code = 3;
                    break;
                case "R":
                    code = 2;
                    break;
                case "K":
                    code = 0;
                    break;
                case "p":
                    code = 5;
                    break;
            }
            switch (code) {
                case 0:
                    img = R.drawable.ic_kingwhite;
                    break;
                case 1:
                    img = R.drawable.ic_queenwhite;
                    break;
                case 2:
                    img = R.drawable.ic_rookwhite;
                    break;
                case 3:
                    img = R.drawable.ic_knightwhite;
                    break;
                case 4:
                    img = R.drawable.ic_bishopwhite;
                    break;
                case 5:
                    img = R.drawable.ic_pawnwhite;
                    break;
            }
        } else {
            switch (figure) {
                case "B":
                    code = 4;
                    break;
                case "Q":
                    code = 1;
                    break;
                case "N":
                    code = 3;
                    break;
                case "R":
                    code = 2;
                    break;
                case "K":
                    code = 0;
                    break;
                case "p":
                    code = 5;
                    break;
            }

            switch (code) {
                case 0:
                    img = R.drawable.ic_kingblack;
                    break;
                case 1:
                    img = R.drawable.ic_qweenblack;
                    break;
                case 2:
                    img = R.drawable.ic_rookblack;
                    break;
                case 3:
                    img = R.drawable.ic_knightblack;
                    break;
                case 4:
                    img = R.drawable.ic_bishopblack;
                    break;
                case 5:
                    img = R.drawable.ic_pawnblack;
                    break;
            }
        }
        // A 0 handed to setBackgroundResource removes the view's background, so an unknown letter
        // leaves that square with no piece shown.
        return img;
    }


    /**
     * Resolves the square name, e.g. "e4", to the inner view R.id.e4 and sets the piece image as
     * its background. getIdentifier returns 0 for a name with no id, and findViewById then finds
     * no view, so only valid square names work.
     */
    public void setRelativeLayout(String chessPosition, int figureImg) {
        int id = getResources().getIdentifier(chessPosition, "id", getPackageName());
        RelativeLayout rl = findViewById(id);
        rl.setBackgroundResource(figureImg);
    }

    /**
     * Writes the five progress values to preferences private to this activity; apply returns at
     * once and writes in the background.
     */
    protected void saveCount() {
        SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt("countLinesChallenge", countLines);
        ed.putInt("usersPoints", points);
        ed.putInt("timerSeconds", seconds);
        ed.putBoolean("isTimerOver", isTimerOver);
        ed.putInt("version", version);
        ed.apply();
    }

    protected void readCount() {
        SharedPreferences sharedPreferences = this.getPreferences(MODE_PRIVATE);
        // A stored 0, or no stored value, becomes puzzle 1.
        int countSP = sharedPreferences.getInt("countLinesChallenge", 0);
        if (countSP == 0) {
            countLines = 1;
        } else {
            countLines = countSP;
        }
        points = sharedPreferences.getInt("usersPoints", 0);
        version = sharedPreferences.getInt("version", 0);
        // Defaults to 0 when nothing is saved; setPosition turns that 0 into a full 30 seconds.
        seconds = sharedPreferences.getInt("timerSeconds", 0);
        isTimerOver = sharedPreferences.getBoolean("isTimerOver", false);
    }

    /**
     * Clears every highlight first, then lights the given square, which must be a square name such
     * as "e4". It does nothing once the puzzle is solved.
     */
    public void bgYellow(String square) {       // функция, которая подвечивает клетку по нажатию на нее
        if (!isTaskSolved) {  // сли задача еще не решена то перекрашиваем
            deleteAllBG();  //сначала удаляем подсветку со всех клеток
            String idCont = square + "cont";// по координатам понимаем, какая клетка нам нужна, теперь зная имя, ищем ее
            int id = getResources().getIdentifier(idCont, "id", getPackageName());// получаем id RelativeLayout для шахматной клетки
            RelativeLayout cell = findViewById(id);
            // Highlights the container, not the inner view, so the piece image above it stays
            // visible.
            cell.setBackgroundResource(R.drawable.yellow_gradient);
        }
    }
    /**
     * Same as bgYellow but without clearing other highlights first; checkAnswer uses the pair to
     * leave both the from-square and the to-square of a reply move lit.
     */
    public void bgYellowSecond(String square) {       // функция, которая подвечивает клетку по нажатию на нее
        if (!isTaskSolved) {  // сли задача еще не решена то перекрашиваем
            String idCont = square + "cont";// по координатам понимаем, какая клетка нам нужна, теперь зная имя, ищем ее
            int id = getResources().getIdentifier(idCont, "id", getPackageName());// получаем id RelativeLayout для шахматной клетки
            RelativeLayout cell = findViewById(id);
            cell.setBackgroundResource(R.drawable.yellow_gradient);
        }
    }

    /**
     * Only acts while isTaskSolved is true: advances to the next puzzle number, scores the puzzle,
     * stops the countdown and shows a dialog whose Next button clears the board and requests the
     * next puzzle.
     */
    public void showDialog() { //функция вызова диалога, если задача решена

        if (isTaskSolved) {// если задача решена, то выводим диалог
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Advanced before the dialog is shown, so state saved by onStop while the dialog is
            // open already points to the next puzzle.
            countLines++;
            isTaskSolved = false;
            countAnswer = 0;
            // Stopped before isTimerOver is read, so the flag can no longer change under the
            // scoring below.
            stopTimer(); // остановили таймер
            String message;
            if (isTimerOver) {
                // Solved after time ran out earns 1 point, so 4 becomes 5; solved in time, 4 would
                // become 6.
                points ++;
                message = getString(R.string.messageTimeOver) + "\nThe number of your points = " + points;
            } else {
                points = points + 2;
                message = getString(R.string.messageTimeNotOver) + "\nThe number of your points = " + points;
            }
            // Full time for the next puzzle; setPosition starts a countdown of seconds + 1 from
            // this.
            seconds = 30;
            builder.setMessage(message);
            // Back presses and outside taps cannot dismiss it, so the Next button is the only way
            // on.
            builder.setCancelable(false);
            builder.setPositiveButton(
                    getString(R.string.next),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Board visuals and per-puzzle state are cleared before the next
                            // puzzle is requested, so the new pieces are not drawn over the old
                            // ones.
                            deleteAllBG();
                            deleteAllFigures();
                            userLastMove.clear();
                            chessAnswer = null;
                            isTimerOver = false;
                            timer.setText("00:00");
                            // An empty text makes checkAnswer lock the board for any tap made
                            // before the next puzzle arrives.
                            positionFromFirebase = "";
                            // Either fetches puzzle countLines or, past the last one, ends the
                            // run.
                            checkCountAndSetPosition();
                        }
                    });

            alertDialog = builder.create();
            alertDialog.setTitle(R.string.goodJob);
            alertDialog.show();

        }
    }

    /**
     * Turns an answer row's color code into the word getFigureImg expects: a code containing w
     * gives white; otherwise, one containing b gives black; anything else gives an empty result. w
     * is tested first, so a code holding both letters gives white.
     */
    public String colorAnswer(String code) {
        String colorAnswer = "";
        if (code.contains("w")) {
            colorAnswer = "white";
        } else if (code.contains("b")) {
            colorAnswer = "black";
        }
        return colorAnswer;
    }

    /**
     * Resets all 64 containers to the base checkerboard: a square whose file number (a = 1) plus
     * its rank is even is black, so a1 (1 + 1) is black and b1 (2 + 1) is white. Piece images on
     * the inner views are left untouched.
     */
    public void deleteAllBG() { // функция, которая удаляет подсветку со всех клеток
        a1cont.setBackgroundResource(R.color.black);
        b1cont.setBackgroundResource(R.color.white);
        c1cont.setBackgroundResource(R.color.black);
        d1cont.setBackgroundResource(R.color.white);
        e1cont.setBackgroundResource(R.color.black);
        f1cont.setBackgroundResource(R.color.white);
        g1cont.setBackgroundResource(R.color.black);
        h1cont.setBackgroundResource(R.color.white);

        a2cont.setBackgroundResource(R.color.white);
        b2cont.setBackgroundResource(R.color.black);
        c2cont.setBackgroundResource(R.color.white);
        d2cont.setBackgroundResource(R.color.black);
        e2cont.setBackgroundResource(R.color.white);
        f2cont.setBackgroundResource(R.color.black);
        g2cont.setBackgroundResource(R.color.white);
        h2cont.setBackgroundResource(R.color.black);

        a3cont.setBackgroundResource(R.color.black);
        b3cont.setBackgroundResource(R.color.white);
        c3cont.setBackgroundResource(R.color.black);
        d3cont.setBackgroundResource(R.color.white);
        e3cont.setBackgroundResource(R.color.black);
        f3cont.setBackgroundResource(R.color.white);
        g3cont.setBackgroundResource(R.color.black);
        h3cont.setBackgroundResource(R.color.white);

        a4cont.setBackgroundResource(R.color.white);
        b4cont.setBackgroundResource(R.color.black);
        c4cont.setBackgroundResource(R.color.white);
        d4cont.setBackgroundResource(R.color.black);
        e4cont.setBackgroundResource(R.color.white);
        f4cont.setBackgroundResource(R.color.black);
        g4cont.setBackgroundResource(R.color.white);
        h4cont.setBackgroundResource(R.color.black);

        a5cont.setBackgroundResource(R.color.black);
        b5cont.setBackgroundResource(R.color.white);
        c5cont.setBackgroundResource(R.color.black);
        d5cont.setBackgroundResource(R.color.white);
        e5cont.setBackgroundResource(R.color.black);
        f5cont.setBackgroundResource(R.color.white);
        g5cont.setBackgroundResource(R.color.black);
        h5cont.setBackgroundResource(R.color.white);

        a6cont.setBackgroundResource(R.color.white);
        b6cont.setBackgroundResource(R.color.black);
        c6cont.setBackgroundResource(R.color.white);
        d6cont.setBackgroundResource(R.color.black);
        e6cont.setBackgroundResource(R.color.white);
        f6cont.setBackgroundResource(R.color.black);
        g6cont.setBackgroundResource(R.color.white);
        h6cont.setBackgroundResource(R.color.black);

        a7cont.setBackgroundResource(R.color.black);
        b7cont.setBackgroundResource(R.color.white);
        c7cont.setBackgroundResource(R.color.black);
        d7cont.setBackgroundResource(R.color.white);
        e7cont.setBackgroundResource(R.color.black);
        f7cont.setBackgroundResource(R.color.white);
        g7cont.setBackgroundResource(R.color.black);
        h7cont.setBackgroundResource(R.color.white);

        a8cont.setBackgroundResource(R.color.white);
        b8cont.setBackgroundResource(R.color.black);
        c8cont.setBackgroundResource(R.color.white);
        d8cont.setBackgroundResource(R.color.black);
        e8cont.setBackgroundResource(R.color.white);
        f8cont.setBackgroundResource(R.color.black);
        g8cont.setBackgroundResource(R.color.white);
        h8cont.setBackgroundResource(R.color.black);
    }

    /**
     * Clears every piece image by setting all inner views transparent; the containers keep their
     * colors and highlights.
     */
    public void deleteAllFigures() {
        a1.setBackgroundResource(R.color.trans);
        b1.setBackgroundResource(R.color.trans);
        c1.setBackgroundResource(R.color.trans);
        d1.setBackgroundResource(R.color.trans);
        e1.setBackgroundResource(R.color.trans);
        f1.setBackgroundResource(R.color.trans);
        g1.setBackgroundResource(R.color.trans);
        h1.setBackgroundResource(R.color.trans);

        a2.setBackgroundResource(R.color.trans);
        b2.setBackgroundResource(R.color.trans);
        c2.setBackgroundResource(R.color.trans);
        d2.setBackgroundResource(R.color.trans);
        e2.setBackgroundResource(R.color.trans);
        f2.setBackgroundResource(R.color.trans);
        g2.setBackgroundResource(R.color.trans);
        h2.setBackgroundResource(R.color.trans);

        a3.setBackgroundResource(R.color.trans);
        b3.setBackgroundResource(R.color.trans);
        c3.setBackgroundResource(R.color.trans);
        d3.setBackgroundResource(R.color.trans);
        e3.setBackgroundResource(R.color.trans);
        f3.setBackgroundResource(R.color.trans);
        g3.setBackgroundResource(R.color.trans);
        h3.setBackgroundResource(R.color.trans);

        a4.setBackgroundResource(R.color.trans);
        b4.setBackgroundResource(R.color.trans);
        c4.setBackgroundResource(R.color.trans);
        d4.setBackgroundResource(R.color.trans);
        e4.setBackgroundResource(R.color.trans);
        f4.setBackgroundResource(R.color.trans);
        g4.setBackgroundResource(R.color.trans);
        h4.setBackgroundResource(R.color.trans);

        a5.setBackgroundResource(R.color.trans);
        b5.setBackgroundResource(R.color.trans);
        c5.setBackgroundResource(R.color.trans);
        d5.setBackgroundResource(R.color.trans);
        e5.setBackgroundResource(R.color.trans);
        f5.setBackgroundResource(R.color.trans);
        g5.setBackgroundResource(R.color.trans);
        h5.setBackgroundResource(R.color.trans);

        a6.setBackgroundResource(R.color.trans);
        b6.setBackgroundResource(R.color.trans);
        c6.setBackgroundResource(R.color.trans);
        d6.setBackgroundResource(R.color.trans);
        e6.setBackgroundResource(R.color.trans);
        f6.setBackgroundResource(R.color.trans);
        g6.setBackgroundResource(R.color.trans);
        h6.setBackgroundResource(R.color.trans);

        a7.setBackgroundResource(R.color.trans);
        b7.setBackgroundResource(R.color.trans);
        c7.setBackgroundResource(R.color.trans);
        d7.setBackgroundResource(R.color.trans);
        e7.setBackgroundResource(R.color.trans);
        f7.setBackgroundResource(R.color.trans);
        g7.setBackgroundResource(R.color.trans);
        h7.setBackgroundResource(R.color.trans);

        a8.setBackgroundResource(R.color.trans);
        b8.setBackgroundResource(R.color.trans);
        c8.setBackgroundResource(R.color.trans);
        d8.setBackgroundResource(R.color.trans);
        e8.setBackgroundResource(R.color.trans);
        f8.setBackgroundResource(R.color.trans);
        g8.setBackgroundResource(R.color.trans);
        h8.setBackgroundResource(R.color.trans);
    }

    /**
     * Clears one square's piece and returns its container to the base color, using the same parity
     * as deleteAllBG; a name outside a1 to h8 matches no case and changes nothing.
     */
    public void deleteFigureAndBG(String square) {
        switch (square) {
            case "a1":
                a1.setBackgroundResource(R.color.trans);
                a1cont.setBackgroundResource(R.color.black);
                break;
            case "b1":
                b1.setBackgroundResource(R.color.trans);
                b1cont.setBackgroundResource(R.color.white);
                break;
            case "c1":
                c1.setBackgroundResource(R.color.trans);
                c1cont.setBackgroundResource(R.color.black);
                break;
            case "d1":
                d1.setBackgroundResource(R.color.trans);
                d1cont.setBackgroundResource(R.color.white);
                break;
            case "e1":
                e1.setBackgroundResource(R.color.trans);
                e1cont.setBackgroundResource(R.color.black);
                break;
            case "f1":
                f1.setBackgroundResource(R.color.trans);
                f1cont.setBackgroundResource(R.color.white);
                break;
            case "g1":
                g1.setBackgroundResource(R.color.trans);
                g1cont.setBackgroundResource(R.color.black);
                break;
            case "h1":
                h1.setBackgroundResource(R.color.trans);
                h1cont.setBackgroundResource(R.color.white);
                break;
            case "a2":
                a2.setBackgroundResource(R.color.trans);
                a2cont.setBackgroundResource(R.color.white);
                break;
            case "b2":
                b2.setBackgroundResource(R.color.trans);
                b2cont.setBackgroundResource(R.color.black);
                break;
            case "c2":
                c2.setBackgroundResource(R.color.trans);
                c2cont.setBackgroundResource(R.color.white);
                break;
            case "d2":
                d2.setBackgroundResource(R.color.trans);
                d2cont.setBackgroundResource(R.color.black);
                break;
            case "e2":
                e2.setBackgroundResource(R.color.trans);
                e2cont.setBackgroundResource(R.color.white);
                break;
            case "f2":
                f2.setBackgroundResource(R.color.trans);
                f2cont.setBackgroundResource(R.color.black);
                break;
            case "g2":
                g2.setBackgroundResource(R.color.trans);
                g2cont.setBackgroundResource(R.color.white);
                break;
            case "h2":
                h2.setBackgroundResource(R.color.trans);
                h2cont.setBackgroundResource(R.color.black);
                break;
            case "a3":
                a3.setBackgroundResource(R.color.trans);
                a3cont.setBackgroundResource(R.color.black);
                break;
            case "b3":
                b3.setBackgroundResource(R.color.trans);
                b3cont.setBackgroundResource(R.color.white);
                break;
            case "c3":
                c3.setBackgroundResource(R.color.trans);
                c3cont.setBackgroundResource(R.color.black);
                break;
            case "d3":
                d3.setBackgroundResource(R.color.trans);
                d3cont.setBackgroundResource(R.color.white);
                break;
            case "e3":
                e3.setBackgroundResource(R.color.trans);
                e3cont.setBackgroundResource(R.color.black);
                break;
            case "f3":
                f3.setBackgroundResource(R.color.trans);
                f3cont.setBackgroundResource(R.color.white);
                break;
            case "g3":
                g3.setBackgroundResource(R.color.trans);
                g3cont.setBackgroundResource(R.color.black);
                break;
            case "h3":
                h3.setBackgroundResource(R.color.trans);
                h3cont.setBackgroundResource(R.color.white);
                break;
            case "a4":
                a4.setBackgroundResource(R.color.trans);
                a4cont.setBackgroundResource(R.color.white);
                break;
            case "b4":
                b4.setBackgroundResource(R.color.trans);
                b4cont.setBackgroundResource(R.color.black);
                break;
            case "c4":
                c4.setBackgroundResource(R.color.trans);
                c4cont.setBackgroundResource(R.color.white);
                break;
            case "d4":
                d4.setBackgroundResource(R.color.trans);
                d4cont.setBackgroundResource(R.color.black);
                break;
            case "e4":
                e4.setBackgroundResource(R.color.trans);
                e4cont.setBackgroundResource(R.color.white);
                break;
            case "f4":
                f4.setBackgroundResource(R.color.trans);
                f4cont.setBackgroundResource(R.color.black);
                break;
            case "g4":
                g4.setBackgroundResource(R.color.trans);
                g4cont.setBackgroundResource(R.color.white);
                break;
            case "h4":
                h4.setBackgroundResource(R.color.trans);
                h4cont.setBackgroundResource(R.color.black);
                break;
            case "a5":
                a5.setBackgroundResource(R.color.trans);
                a5cont.setBackgroundResource(R.color.black);
                break;
            case "b5":
                b5.setBackgroundResource(R.color.trans);
                b5cont.setBackgroundResource(R.color.white);
                break;
            case "c5":
                c5.setBackgroundResource(R.color.trans);
                c5cont.setBackgroundResource(R.color.black);
                break;
            case "d5":
                d5.setBackgroundResource(R.color.trans);
                d5cont.setBackgroundResource(R.color.white);
                break;
            case "e5":
                e5.setBackgroundResource(R.color.trans);
                e5cont.setBackgroundResource(R.color.black);
                break;
            case "f5":
                f5.setBackgroundResource(R.color.trans);
                f5cont.setBackgroundResource(R.color.white);
                break;
            case "g5":
                g5.setBackgroundResource(R.color.trans);
                g5cont.setBackgroundResource(R.color.black);
                break;
            case "h5":
                h5.setBackgroundResource(R.color.trans);
                h5cont.setBackgroundResource(R.color.white);
                break;
            case "a6":
                a6.setBackgroundResource(R.color.trans);
                a6cont.setBackgroundResource(R.color.white);
                break;
            case "b6":
                b6.setBackgroundResource(R.color.trans);
                b6cont.setBackgroundResource(R.color.black);
                break;
            case "c6":
                c6.setBackgroundResource(R.color.trans);
                c6cont.setBackgroundResource(R.color.white);
                break;
            case "d6":
                d6.setBackgroundResource(R.color.trans);
                d6cont.setBackgroundResource(R.color.black);
                break;
            case "e6":
                e6.setBackgroundResource(R.color.trans);
                e6cont.setBackgroundResource(R.color.white);
                break;
            case "f6":
                f6.setBackgroundResource(R.color.trans);
                f6cont.setBackgroundResource(R.color.black);
                break;
            case "g6":
                g6.setBackgroundResource(R.color.trans);
                g6cont.setBackgroundResource(R.color.white);
                break;
            case "h6":
                h6.setBackgroundResource(R.color.trans);
                h6cont.setBackgroundResource(R.color.black);
                break;
            case "a7":
                a7.setBackgroundResource(R.color.trans);
                a7cont.setBackgroundResource(R.color.black);
                break;
            case "b7":
                b7.setBackgroundResource(R.color.trans);
                b7cont.setBackgroundResource(R.color.white);
                break;
            case "c7":
                c7.setBackgroundResource(R.color.trans);
                c7cont.setBackgroundResource(R.color.black);
                break;
            case "d7":
                d7.setBackgroundResource(R.color.trans);
                d7cont.setBackgroundResource(R.color.white);
                break;
            case "e7":
                e7.setBackgroundResource(R.color.trans);
                e7cont.setBackgroundResource(R.color.black);
                break;
            case "f7":
                f7.setBackgroundResource(R.color.trans);
                f7cont.setBackgroundResource(R.color.white);
                break;
            case "g7":
                g7.setBackgroundResource(R.color.trans);
                g7cont.setBackgroundResource(R.color.black);
                break;
            case "h7":
                h7.setBackgroundResource(R.color.trans);
                h7cont.setBackgroundResource(R.color.white);
                break;
            case "a8":
                a8.setBackgroundResource(R.color.trans);
                a8cont.setBackgroundResource(R.color.white);
                break;
            case "b8":
                b8.setBackgroundResource(R.color.trans);
                b8cont.setBackgroundResource(R.color.black);
                break;
            case "c8":
                c8.setBackgroundResource(R.color.trans);
                c8cont.setBackgroundResource(R.color.white);
                break;
            case "d8":
                d8.setBackgroundResource(R.color.trans);
                d8cont.setBackgroundResource(R.color.black);
                break;
            case "e8":
                e8.setBackgroundResource(R.color.trans);
                e8cont.setBackgroundResource(R.color.white);
                break;
            case "f8":
                f8.setBackgroundResource(R.color.trans);
                f8cont.setBackgroundResource(R.color.black);
                break;
            case "g8":
                g8.setBackgroundResource(R.color.trans);
                g8cont.setBackgroundResource(R.color.white);
                break;
            case "h8":
                h8.setBackgroundResource(R.color.trans);
                h8cont.setBackgroundResource(R.color.black);
                break;
        }
    }


    /**
     * Places one side's pieces from entries of '&' plus three characters. For "&Ke1&Qd1", the
     * first pass reads K on e1 and cuts the text to "&Qd1", and the second pass reads Q on d1. At
     * most 16 entries are read, and the loop stops when no '&' remains.
     */
    public void setChessPieces(String chessLine, String color) {
        //функция для расстановки фигур на доске


        int amper, figureImg;
        String figureAndPosition;

        //ставим фигуры
        for (int i = 0; i < 16; i++) {
            amper = chessLine.indexOf('&'); // находим позицию следующего амперсанда
            if (amper == -1) {
                break;
            } else {
                // Exactly three characters must follow each '&', the letter and then the square; a
                // shorter tail makes substring throw.
                figureAndPosition = chessLine.substring(amper + 1, amper + 4);// помеещаем в текст буквы фигуры и ее координаты
                String figure = figureAndPosition.substring(0, 1);
                figureImg = getFigureImg(figure, color);
                String subString = figureAndPosition.substring(1, 3);
                // Draws on the inner view named by the square, replacing any image already there.
                setRelativeLayout(subString, figureImg);
                // Cutting past this entry lets the next indexOf find the following one.
                chessLine = chessLine.substring(amper + 4, chessLine.length());// обрезаем строку
            }
        }
    }

    /**
     * Advances the answer sequence by one tapped square. The answer runs in groups of four rows:
     * user from-square, user to-square, reply from-square, reply to-square. A from-square tap only
     * advances countAnswer through the default case. A to-square tap (cases 1, 5, 9 and so on)
     * moves the piece if the previous tap was the from-square, then calls this method with the
     * reply's from-square; that lands in case 2, 6, 10 and so on, which draws the reply. The
     * explicit cases cover indices up to 29.
     */
    public void checkAnswer(String square) {// проверка ответа пользователя

        // An empty position text means no puzzle is loaded; the tap is ignored and the board is
        // locked.
        if (positionFromFirebase == "") {// проверяем, что номер позиции сброшен
            setEnabled(false); // клетки доски неактивны
        } else {
            setEnabled(true); // клетки доски активны
            // Taps after the last row are ignored; chessAnswer must already have been parsed by
            // this point.
            if (countAnswer < chessAnswer.length) {
                if (isAlternativeExist) { // если у пазла (номер countLines настроен) есть альтернативное решение

                    // At the branch step, a tap on the first alternative square is accepted as
                    // progress even though it differs from the main answer row.
                    if (countAnswer == alternative) { // если мы дошли до первого хода с разветвлением
                        if (square.compareTo(chessAnswerLastMove[0][1]) == 0) { // если пользователь нажал на первую клетку
                            isAlternativePressed = true;
                            Log.d(TAG, "isAlternativePressed = true");
                            Log.d(TAG, "нажали на альтернативную фигуру");
                            countAnswer++;
                        }
                    }
                    // This is normally false on the same tap that set isAlternativePressed,
                    // because the tap would have to equal both squares. It matches on the next
                    // tap, on the alternative to-square.
                    if (countAnswer == alternative + 1 && isAlternativePressed) { // если мы дошли до предыдущего хода и выбрали
                        if (square.compareTo(chessAnswerLastMove[1][1]) == 0) { // если пользователь нажимает на существующую фигуру
                            Log.d(TAG, "Удалили фигуру - ладью!");
                            // Clears the piece and base color on the first alternative square,
                            // then draws row 1's piece; after that, the alternative state is
                            // cleared so later steps follow the main rows.
                            deleteFigureAndBG(chessAnswerLastMove[0][1]);

                            //ставим новую фигуру
                            Log.d(TAG, "Будем ставить эту фигуру!");
                            Log.d(TAG, chessAnswerLastMove[1][0]);
                            Log.d(TAG, chessAnswerLastMove[1][1]);
                            Log.d(TAG, chessAnswerLastMove[1][2]);
                            setRelativeLayout(chessAnswerLastMove[1][1], getFigureImg(chessAnswerLastMove[1][0], colorAnswer(chessAnswerLastMove[1][2])));
                            Log.d(TAG, "Поставили альтернативную фигуру!");

                            isAlternativePressed = false;
                            isAlternativeExist = false;
                            alternative = 0;
                            countAnswer++;
                            // Completing the alternative on the last row solves the puzzle; the
                            // return skips the main-row check for this tap.
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                                return;
                            }
                        }
                    }
                }
                // Main path: the tap must equal the square of the current answer row. This also
                // runs after an alternative step that did not finish the puzzle, using the
                // advanced counter.
                if (chessAnswer[countAnswer][1].compareTo(square) == 0) { // если пользователь нажал на клетку, которая совпадает с ответом
                    Log.d(TAG, "счетчик в начале " + countAnswer);
                    Log.d(TAG, "текущая клетка " + square);
                    // Recorded before the switch because the to-square cases read the entry just
                    // before this one.
                    userLastMove.add(square);
                    Log.d(TAG, "userLastMove = " + userLastMove);
                    // Cases are the answer indices at which a piece moves; every other matched
                    // index falls to default and only advances the counter.
                    switch (countAnswer) {
                        case 1:
                            // Requires the previous checked tap to be the from-square. Taps e2
                            // then e4 against rows e2 and e4 pass, while e2, d3, e4 fail here, and
                            // the counter stays at 1.
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[0][1]) == 0) {
                                // Moves the user's piece: the from-square is cleared, and the
                                // piece of row 1 is drawn on row 1's square.
                                deleteFigureAndBG(chessAnswer[0][1]);
                                setRelativeLayout(chessAnswer[1][1], getFigureImg(chessAnswer[1][0], colorAnswer(chessAnswer[1][2])));
                                countAnswer++;
                                Log.d(TAG, "case 1: счетчик в конце " + countAnswer);
                                // A two-row answer ends here. Otherwise, the reply's from-square
                                // is highlighted and fed back in; it matches row 2 and runs case
                                // 2.
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    // This recursive call adds the reply's square to userLastMove,
                                    // just like a tap.
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 2:
                            // Moves the reply piece from row 2's square to row 3's and leaves both
                            // squares lit.
                            deleteFigureAndBG(chessAnswer[2][1]);
                            setRelativeLayout(chessAnswer[3][1], getFigureImg(chessAnswer[3][0], colorAnswer(chessAnswer[3][2])));
                            bgYellow(chessAnswer[2][1]);
                            bgYellowSecond(chessAnswer[3][1]);
                            // Skips row 3, the reply's to-square, since it was drawn here; the
                            // counter now expects the user's next from-square at index 4.
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "case 2: счетчик в конце " + countAnswer);
                            break;
                        // Same as case 1 for the second user move, in rows 4 and 5.
                        case 5:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[4][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[4][1]);
                                setRelativeLayout(chessAnswer[5][1], getFigureImg(chessAnswer[5][0], colorAnswer(chessAnswer[5][2])));
                                countAnswer++;
                                Log.d(TAG, "5 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        // Same as case 2 for the reply in rows 6 and 7.
                        case 6:
                            deleteFigureAndBG(chessAnswer[6][1]);
                            setRelativeLayout(chessAnswer[7][1], getFigureImg(chessAnswer[7][0], colorAnswer(chessAnswer[7][2])));
                            bgYellow(chessAnswer[6][1]);
                            bgYellowSecond(chessAnswer[7][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        // Rows 8 and 9; the pattern repeats every four rows.
                        case 9:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[8][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[8][1]);
                                setRelativeLayout(chessAnswer[9][1], getFigureImg(chessAnswer[9][0], colorAnswer(chessAnswer[9][2])));
                                countAnswer++;
                                Log.d(TAG, "9 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 10:
                            deleteFigureAndBG(chessAnswer[10][1]);
                            setRelativeLayout(chessAnswer[11][1], getFigureImg(chessAnswer[11][0], colorAnswer(chessAnswer[11][2])));
                            bgYellow(chessAnswer[10][1]);
                            bgYellowSecond(chessAnswer[11][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        case 13:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[12][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[12][1]);
                                setRelativeLayout(chessAnswer[13][1], getFigureImg(chessAnswer[13][0], colorAnswer(chessAnswer[13][2])));
                                countAnswer++;
                                Log.d(TAG, "13 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 14:
                            deleteFigureAndBG(chessAnswer[14][1]);
                            setRelativeLayout(chessAnswer[15][1], getFigureImg(chessAnswer[15][0], colorAnswer(chessAnswer[15][2])));
                            bgYellow(chessAnswer[14][1]);
                            bgYellowSecond(chessAnswer[15][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        // Rows 16 and 17, the fifth user move.
                        case 17:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[16][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[16][1]);
                                setRelativeLayout(chessAnswer[17][1], getFigureImg(chessAnswer[17][0], colorAnswer(chessAnswer[17][2])));
                                countAnswer++;
                                Log.d(TAG, "17 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 18:
                            deleteFigureAndBG(chessAnswer[18][1]);
                            setRelativeLayout(chessAnswer[19][1], getFigureImg(chessAnswer[19][0], colorAnswer(chessAnswer[19][2])));
                            bgYellow(chessAnswer[18][1]);
                            bgYellowSecond(chessAnswer[19][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        case 21:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[20][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[20][1]);
                                setRelativeLayout(chessAnswer[21][1], getFigureImg(chessAnswer[21][0], colorAnswer(chessAnswer[21][2])));
                                countAnswer++;
                                Log.d(TAG, "21 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 22:
                            deleteFigureAndBG(chessAnswer[22][1]);
                            setRelativeLayout(chessAnswer[23][1], getFigureImg(chessAnswer[23][0], colorAnswer(chessAnswer[23][2])));
                            bgYellow(chessAnswer[22][1]);
                            bgYellowSecond(chessAnswer[23][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        case 25:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[24][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[24][1]);
                                setRelativeLayout(chessAnswer[25][1], getFigureImg(chessAnswer[25][0], colorAnswer(chessAnswer[25][2])));
                                countAnswer++;
                                Log.d(TAG, "25 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;
                        case 26:
                            deleteFigureAndBG(chessAnswer[26][1]);
                            setRelativeLayout(chessAnswer[27][1], getFigureImg(chessAnswer[27][0], colorAnswer(chessAnswer[27][2])));
                            bgYellow(chessAnswer[26][1]);
                            bgYellowSecond(chessAnswer[27][1]);
                            countAnswer = countAnswer + 2;
                            Log.d(TAG, "счетчик в конце " + countAnswer);
                            break;
                        // Highest to-square case. An answer long enough to reach index 30 is
                        // handled by default from then on, which advances without drawing.
                        case 29:
                            if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[28][1]) == 0) {
                                deleteFigureAndBG(chessAnswer[28][1]);
                                setRelativeLayout(chessAnswer[29][1], getFigureImg(chessAnswer[29][0], colorAnswer(chessAnswer[29][2])));
                                countAnswer++;
                                Log.d(TAG, "21 итерация счетчик в конце " + countAnswer);
                                if (countAnswer == chessAnswer.length) {
                                    isTaskSolved = true;
                                    showDialog();
                                } else if (countAnswer < chessAnswer.length) {
                                    bgYellow(chessAnswer[countAnswer][1]);
                                    checkAnswer(chessAnswer[countAnswer][1]);
                                }
                            }
                            break;


                        // From-square taps land here; when that row is the last one, matching it
                        // alone solves the puzzle.
                        default:
                            countAnswer++;
                            Log.d(TAG, "счетчик в самом конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            }
                    }
                } else {  // если square не совпадает с chessAnswer
                    // Wrong square: it is recorded, so a following to-square tap fails the
                    // from-square check. If that square's container has a solid color other than
                    // transparent, all highlights are cleared.
                    userLastMove.add(square);
                    Log.d(TAG, "else: userLastMove = " + userLastMove);
                    String idCont = square + "cont";
                    int id = getResources().getIdentifier(idCont, "id", getPackageName());
                    if (getBg(id)) {
                        deleteAllBG();
                    }
                }
            }
        }
    }

    /**
     * Reports whether the view with this id has a solid-color background other than R.color.trans.
     * A background that is not a ColorDrawable, or no background at all, counts as transparent and
     * gives false.
     */
    public boolean getBg(int id) {
        RelativeLayout cell = findViewById(id);
        int colorBgRl = getResources().getColor(R.color.trans);
        Drawable background = cell.getBackground();
        if (background instanceof ColorDrawable) {
            colorBgRl = ((ColorDrawable) background).getColor();
        }
        return (colorBgRl != getResources().getColor(R.color.trans));
    }

    /**
     * Counts down sec seconds with a tick each second; each tick stores the whole seconds left in
     * seconds, so saveCount keeps the remaining time. Does nothing once time has run out.
     */
    public void startTimer(int sec) {
        if (!isTimerOver) {
            Log.d(TAG, "startTimer - начинаем отсчет с " + sec);
            countDownTimer = new CountDownTimer(sec * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished of 7400 gives 7 and the text 00:07; 23000 gives 00:23.
                    seconds = (int) (millisUntilFinished / 1000);
                    if (seconds < 10) {
                        timer.setText("00:" + "0" + seconds);
                    } else {
                        timer.setText("00:" + seconds);
                    }
                }

                public void onFinish() {
                    timer.setText("00:" + "00");
                    // This is the only place the flag becomes true; showDialog then awards 1
                    // point.
                    isTimerOver = true;
                }
            }.start();
        }
    }

    /**
     * Cancelling and nulling lets setPosition see that no countdown is running; a call with none
     * running does nothing.
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStop() {
        // Saves progress, including the seconds from the last tick, each time the screen stops.
        saveCount();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches the database listeners so their callbacks no longer reach this activity after
        // it is destroyed.
        refForVersion.removeEventListener(versionListener);
        if (positionListener != null) {
            refForPositions.removeEventListener(positionListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloads the persisted fields each time the screen comes to the front, including right
        // after onCreate.
        readCount();
        super.onResume();
    }

    /**
     * Turns the tapped inner view's id into its square name, highlights the square when getBg
     * finds no solid non-transparent color on it, and passes the name to checkAnswer. Only the
     * inner views have this listener.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.a1:
                // An empty square has the transparent color, so getBg gives false and the square
                // is highlighted before the answer check; bgYellow itself does nothing once the
                // puzzle is solved.
                if (!getBg(R.id.a1)) {// если клетка еще не подсвечена
                    bgYellow("a1");
                }
                checkAnswer("a1");
                break;
            case R.id.a2:
                if (!getBg(R.id.a2)) {// если клетка еще не подсвечена
                    bgYellow("a2");
                }
                checkAnswer("a2");
                break;
            case R.id.a3:
                if (!getBg(R.id.a3)) {// если клетка еще не подсвечена
                    bgYellow("a3");
                }
                checkAnswer("a3");
                break;
            case R.id.a4:
                if (!getBg(R.id.a4)) {// если клетка еще не подсвечена
                    bgYellow("a4");
                }
                checkAnswer("a4");
                break;
            case R.id.a5:
                if (!getBg(R.id.a5)) {// если клетка еще не подсвечена
                    bgYellow("a5");
                }
                checkAnswer("a5");
                break;
            case R.id.a6:
                if (!getBg(R.id.a6)) {// если клетка еще не подсвечена
                    bgYellow("a6");
                }
                checkAnswer("a6");
                break;
            case R.id.a7:
                if (!getBg(R.id.a7)) {// если клетка еще не подсвечена
                    bgYellow("a7");
                }
                checkAnswer("a7");
                break;
            case R.id.a8:
                if (!getBg(R.id.a8)) {// если клетка еще не подсвечена
                    bgYellow("a8");
                }
                checkAnswer("a8");
                break;
            case R.id.b1:
                if (!getBg(R.id.b1)) {// если клетка еще не подсвечена
                    bgYellow("b1");
                }
                checkAnswer("b1");
                break;
            case R.id.b2:
                if (!getBg(R.id.b2)) {// если клетка еще не подсвечена
                    bgYellow("b2");
                }
                checkAnswer("b2");
                break;
            case R.id.b3:
                if (!getBg(R.id.b3)) {// если клетка еще не подсвечена
                    bgYellow("b3");
                }
                checkAnswer("b3");
                break;
            case R.id.b4:
                if (!getBg(R.id.b4)) {// если клетка еще не подсвечена
                    bgYellow("b4");
                }
                checkAnswer("b4");
                break;
            case R.id.b5:
                if (!getBg(R.id.b5)) {// если клетка еще не подсвечена
                    bgYellow("b5");
                }
                checkAnswer("b5");
                break;
            case R.id.b6:
                if (!getBg(R.id.b6)) {// если клетка еще не подсвечена
                    bgYellow("b6");
                }
                checkAnswer("b6");
                break;
            case R.id.b7:
                if (!getBg(R.id.b7)) {// если клетка еще не подсвечена
                    bgYellow("b7");
                }
                checkAnswer("b7");
                break;
            case R.id.b8:
                if (!getBg(R.id.b8)) {// если клетка еще не подсвечена
                    bgYellow("b8");
                }
                checkAnswer("b8");
                break;
            case R.id.c1:
                if (!getBg(R.id.c1)) {// если клетка еще не подсвечена
                    bgYellow("c1");
                }
                checkAnswer("c1");
                break;
            case R.id.c2:
                if (!getBg(R.id.c2)) {// если клетка еще не подсвечена
                    bgYellow("c2");
                }
                checkAnswer("c2");
                break;
            case R.id.c3:
                if (!getBg(R.id.c3)) {// если клетка еще не подсвечена
                    bgYellow("c3");
                }
                checkAnswer("c3");
                break;
            case R.id.c4:
                if (!getBg(R.id.c4)) {// если клетка еще не подсвечена
                    bgYellow("c4");
                }
                checkAnswer("c4");
                break;
            case R.id.c5:
                if (!getBg(R.id.c5)) {// если клетка еще не подсвечена
                    bgYellow("c5");
                }
                checkAnswer("c5");
                break;
            case R.id.c6:
                if (!getBg(R.id.c6)) {// если клетка еще не подсвечена
                    bgYellow("c6");
                }
                checkAnswer("c6");
                break;
            case R.id.c7:
                if (!getBg(R.id.c7)) {// если клетка еще не подсвечена
                    bgYellow("c7");
                }
                checkAnswer("c7");
                break;
            case R.id.c8:
                if (!getBg(R.id.c8)) {// если клетка еще не подсвечена
                    bgYellow("c8");
                }
                checkAnswer("c8");
                break;
            case R.id.d1:
                if (!getBg(R.id.d1)) {// если клетка еще не подсвечена
                    bgYellow("d1");
                }
                checkAnswer("d1");
                break;
            case R.id.d2:
                if (!getBg(R.id.d2)) {// если клетка еще не подсвечена
                    bgYellow("d2");
                }
                checkAnswer("d2");
                break;
            case R.id.d3:
                if (!getBg(R.id.d3)) {// если клетка еще не подсвечена
                    bgYellow("d3");
                }
                checkAnswer("d3");
                break;
            case R.id.d4:
                if (!getBg(R.id.d4)) {// если клетка еще не подсвечена
                    bgYellow("d4");
                }
                checkAnswer("d4");
                break;
            case R.id.d5:
                if (!getBg(R.id.d5)) {// если клетка еще не подсвечена
                    bgYellow("d5");
                }
                checkAnswer("d5");
                break;
            case R.id.d6:
                if (!getBg(R.id.d6)) {// если клетка еще не подсвечена
                    bgYellow("d6");
                }
                checkAnswer("d6");
                break;
            case R.id.d7:
                if (!getBg(R.id.d7)) {// если клетка еще не подсвечена
                    bgYellow("d7");
                }
                checkAnswer("d7");
                break;
            case R.id.d8:
                if (!getBg(R.id.d8)) {// если клетка еще не подсвечена
                    bgYellow("d8");
                }
                checkAnswer("d8");
                break;
            case R.id.e1:
                if (!getBg(R.id.e1)) {// если клетка еще не подсвечена
                    bgYellow("e1");
                }
                checkAnswer("e1");
                break;
            case R.id.e2:
                if (!getBg(R.id.e2)) {// если клетка еще не подсвечена
                    bgYellow("e2");
                }
                checkAnswer("e2");
                break;
            case R.id.e3:
                if (!getBg(R.id.e3)) {// если клетка еще не подсвечена
                    bgYellow("e3");
                }
                checkAnswer("e3");
                break;
            case R.id.e4:
                if (!getBg(R.id.e4)) {// если клетка еще не подсвечена
                    bgYellow("e4");
                }
                checkAnswer("e4");
                break;
            case R.id.e5:
                if (!getBg(R.id.e5)) {// если клетка еще не подсвечена
                    bgYellow("e5");
                }
                checkAnswer("e5");
                break;
            case R.id.e6:
                if (!getBg(R.id.e6)) {// если клетка еще не подсвечена
                    bgYellow("e6");
                }
                checkAnswer("e6");
                break;
            case R.id.e7:
                if (!getBg(R.id.e7)) {// если клетка еще не подсвечена
                    bgYellow("e7");
                }
                checkAnswer("e7");
                break;
            case R.id.e8:
                if (!getBg(R.id.e8)) {// если клетка еще не подсвечена
                    bgYellow("e8");
                }
                checkAnswer("e8");
                break;
            case R.id.f1:
                if (!getBg(R.id.f1)) {// если клетка еще не подсвечена
                    bgYellow("f1");
                }
                checkAnswer("f1");
                break;
            case R.id.f2:
                if (!getBg(R.id.f2)) {// если клетка еще не подсвечена
                    bgYellow("f2");
                }
                checkAnswer("f2");
                break;
            case R.id.f3:
                if (!getBg(R.id.f3)) {// если клетка еще не подсвечена
                    bgYellow("f3");
                }
                checkAnswer("f3");
                break;
            case R.id.f4:
                if (!getBg(R.id.f4)) {// если клетка еще не подсвечена
                    bgYellow("f4");
                }
                checkAnswer("f4");
                break;
            case R.id.f5:
                if (!getBg(R.id.f5)) {// если клетка еще не подсвечена
                    bgYellow("f5");
                }
                checkAnswer("f5");
                break;
            case R.id.f6:
                if (!getBg(R.id.f6)) {// если клетка еще не подсвечена
                    bgYellow("f6");
                }
                checkAnswer("f6");
                break;
            case R.id.f7:
                if (!getBg(R.id.f7)) {// если клетка еще не подсвечена
                    bgYellow("f7");
                }
                checkAnswer("f7");
                break;
            case R.id.f8:
                if (!getBg(R.id.f8)) {// если клетка еще не подсвечена
                    bgYellow("f8");
                }
                checkAnswer("f8");
                break;
            case R.id.g1:
                if (!getBg(R.id.g1)) {// если клетка еще не подсвечена
                    bgYellow("g1");
                }
                checkAnswer("g1");
                break;
            case R.id.g2:
                if (!getBg(R.id.g2)) {// если клетка еще не подсвечена
                    bgYellow("g2");
                }
                checkAnswer("g2");
                break;
            case R.id.g3:
                if (!getBg(R.id.g3)) {// если клетка еще не подсвечена
                    bgYellow("g3");
                }
                checkAnswer("g3");
                break;
            case R.id.g4:
                if (!getBg(R.id.g4)) {// если клетка еще не подсвечена
                    bgYellow("g4");
                }
                checkAnswer("g4");
                break;
            case R.id.g5:
                if (!getBg(R.id.g5)) {// если клетка еще не подсвечена
                    bgYellow("g5");
                }
                checkAnswer("g5");
                break;
            case R.id.g6:
                if (!getBg(R.id.g6)) {// если клетка еще не подсвечена
                    bgYellow("g6");
                }
                checkAnswer("g6");
                break;
            case R.id.g7:
                if (!getBg(R.id.g7)) {// если клетка еще не подсвечена
                    bgYellow("g7");
                }
                checkAnswer("g7");
                break;
            case R.id.g8:
                if (!getBg(R.id.g8)) {// если клетка еще не подсвечена
                    bgYellow("g8");
                }
                checkAnswer("g8");
                break;
            case R.id.h1:
                if (!getBg(R.id.h1)) {// если клетка еще не подсвечена
                    bgYellow("h1");
                }
                checkAnswer("h1");
                break;
            case R.id.h2:
                if (!getBg(R.id.h2)) {// если клетка еще не подсвечена
                    bgYellow("h2");
                }
                checkAnswer("h2");
                break;
            case R.id.h3:
                if (!getBg(R.id.h3)) {// если клетка еще не подсвечена
                    bgYellow("h3");
                }
                checkAnswer("h3");
                break;
            case R.id.h4:
                if (!getBg(R.id.h4)) {// если клетка еще не подсвечена
                    bgYellow("h4");
                }
                checkAnswer("h4");
                break;
            case R.id.h5:
                if (!getBg(R.id.h5)) {// если клетка еще не подсвечена
                    bgYellow("h5");
                }
                checkAnswer("h5");
                break;
            case R.id.h6:
                if (!getBg(R.id.h6)) {// если клетка еще не подсвечена
                    bgYellow("h6");
                }
                checkAnswer("h6");
                break;
            case R.id.h7:
                if (!getBg(R.id.h7)) {// если клетка еще не подсвечена
                    bgYellow("h7");
                }
                checkAnswer("h7");
                break;
            // Last square; a view with no case here is ignored.
            case R.id.h8:
                if (!getBg(R.id.h8)) {// если клетка еще не подсвечена
                    bgYellow("h8");
                }
                checkAnswer("h8");
                break;
        }
    }
}
