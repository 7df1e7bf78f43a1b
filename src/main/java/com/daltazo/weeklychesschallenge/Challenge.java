/*
 * Runs a timed chess-puzzle screen in which each task is one line of an asset text file.
 * setPosition reads line countLines, shows whose move it is and draws both sides on 64 two-layer
 * squares: a "cont" layer holds the square colour or a yellow highlight, and an inner layer holds
 * the piece image. It also parses the expected moves into chessAnswer. Each tap goes from onClick
 * through a highlight to checkAnswer, which moves the player's piece, plays the stored reply and,
 * after the last row, lets showDialog award points and advance countLines. saveCount and readCount
 * keep the line number, points, remaining seconds, timer flag and task version in
 * SharedPreferences.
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

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The activity is the click listener for the 64 inner piece layers, which setCellParams registers,
 * so every tap on a square arrives in onClick with that layer's id.
 */
public class Challenge extends AppCompatActivity implements View.OnClickListener {

    /**
     * question shows the side to move from the task line; timer shows the countdown as "00:ss",
     * written by startTimer's ticks.
     */
    TextView question, timer;
    /**
     * Also the index of the chessAnswer row the next tap must match. It runs from 0 up to
     * chessAnswer.length, and the reply branches in checkAnswer raise it by 2 at once.
     */
    int countAnswer = 0; //счетчик, который увеличивается на 1 при правильном нажатии на фигуру
    /**
     * Substrings of the current task line: white is the text between '#' and '!', black the text
     * between '!' and '*'. Both keep the "&Ke1"-style entries that setChessPieces draws.
     */
    String black, white;
    /**
     * cellWidth is the side of a square in pixels, one eighth of the screen width; figureWidth is
     * the piece layer's side, cellWidth minus an eighth of itself. A 1080-pixel screen gives 135
     * and 119.
     */
    int cellWidth, figureWidth;
    /**
     * Holds the task-solved dialog built by showDialog; the final and quit dialogs use local
     * variables instead.
     */
    public AlertDialog alertDialog;

    /**
     * Inner piece layers, one per square, named after it. Their background is a piece drawable or
     * R.color.trans when empty, and setRelativeLayout finds them by that name through
     * getIdentifier, so the ids must stay "a1" to "h8".
     */
    RelativeLayout a8, b8, c8, d8, e8, f8, g8, h8;
    RelativeLayout a7, b7, c7, d7, e7, f7, g7, h7;
    RelativeLayout a6, b6, c6, d6, e6, f6, g6, h6;
    RelativeLayout a5, b5, c5, d5, e5, f5, g5, h5;
    RelativeLayout a4, b4, c4, d4, e4, f4, g4, h4;
    RelativeLayout a3, b3, c3, d3, e3, f3, g3, h3;
    RelativeLayout a2, b2, c2, d2, e2, f2, g2, h2;
    RelativeLayout a1, b1, c1, d1, e1, f1, g1, h1;

    /**
     * Outer square layers, named square + "cont". Their background is the board colour from
     * deleteAllBG or deleteFigureAndBG, or the yellow gradient set by bgYellow and bgYellowSecond.
     */
    RelativeLayout a8cont, b8cont, c8cont, d8cont, e8cont, f8cont, g8cont, h8cont;
    RelativeLayout a7cont, b7cont, c7cont, d7cont, e7cont, f7cont, g7cont, h7cont;
    RelativeLayout a6cont, b6cont, c6cont, d6cont, e6cont, f6cont, g6cont, h6cont;
    RelativeLayout a5cont, b5cont, c5cont, d5cont, e5cont, f5cont, g5cont, h5cont;
    RelativeLayout a4cont, b4cont, c4cont, d4cont, e4cont, f4cont, g4cont, h4cont;
    RelativeLayout a3cont, b3cont, c3cont, d3cont, e3cont, f3cont, g3cont, h3cont;
    RelativeLayout a2cont, b2cont, c2cont, d2cont, e2cont, f2cont, g2cont, h2cont;
    RelativeLayout a1cont, b1cont, c1cont, d1cont, e1cont, f1cont, g1cont, h1cont;

    /**
     * Each row is {piece letter, two-char square, colour letter}, e.g. {"Q","d7","w"}, in the
     * order the squares must be tapped. It is set to null between tasks and rebuilt by
     * setPosition.
     */
    String[][] chessAnswer; //массив ответов
    /**
     * Two rows in the same form, parsed from the entries after '^'. Row 0 is the square of the
     * other piece that may make the final move; row 1 gives the piece drawn on that move's target
     * and the target itself.
     */
    String[][] chessAnswerLastMove; //массив 2го варианта последнего хода
    boolean isAlternativeExist = false; //существует-ли 2ой вариант хода
    boolean isAlternativePressed = false; //выбрали-ли 2ой вариант
    /**
     * Set to the row count minus 2, the row where the final player move starts; a six-row answer
     * gives 4.
     */
    int alternative; //номер 2го варианта последнего хода

    /**
     * Asset file name, set in onCreate before the first setPosition opens it.
     */
    String fileName; //название файла с заданиями
    /**
     * Counts from 1: the value 1 selects the first line. readCount and setPosition both turn a
     * stored or reset 0 into 1.
     */
    int countLines; //номер линии в файле
    boolean isFileFinished = false; //закончен файл
    public static String TAG = "myLog";
    /**
     * Set by checkAnswer when the last row is matched; showDialog acts only while it is true and
     * clears it. While it is set, bgYellow and bgYellowSecond leave the board untouched.
     */
    boolean isTaskSolved = false; //задание решено

    /**
     * Updated on every timer tick and saved, so a recreated screen can resume. A 0 read from
     * storage is treated as unset, and setPosition replaces it with 30.
     */
    int seconds; //время отсчета
    /**
     * Set by the timer's onFinish. While true, startTimer does nothing and a solved task earns 1
     * point instead of 2. It is cleared when the next task, the file restart or a new version
     * begins.
     */
    boolean isTimerOver = false;

    /**
     * Null whenever no countdown is running; stopTimer nulls it, and setPosition's null test
     * depends on that to start a fresh countdown.
     */
    CountDownTimer countDownTimer;
    /**
     * Grows by 2 for a task solved in time and by 1 after a timeout. It returns to 0 when the file
     * runs out or a new task version arrives.
     */
    int points = 0; //очки пользователя

    /**
     * Every tapped square of the current task in order, right or wrong. The move-finishing cases
     * in checkAnswer read its second-last entry to require that the piece was tapped directly
     * before its target.
     */
    ArrayList<String> userLastMove = new ArrayList<>(); // массив последних ходов пользователя
    /**
     * Last saved task-set version, compared by compareVersion with the versionChallenge string
     * resource; it is 0 when nothing is stored.
     */
    int version; //версия еженедельных заданий

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findCells, because every findViewById there reads this
        // layout and would return null without it.
        setContentView(R.layout.activity_chess);

        fileName = "everyDayChallenge.txt";

        // compareVersion calls readCount itself and, when the resource version is higher, saves
        // zeroed progress; the readCount below then loads those reset values.
        compareVersion(); //сравниваем версии challenge и обнуляем счетчики, если версия новая

        //определяем размеры полей
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Integer division, so 1080 pixels gives 135 and 1081 gives 135 too; the eight cells may
        // fall a few pixels short of the full width.
        cellWidth = width / 8; //размер поля
        // 135 / 8 is 16, so the piece is 119 pixels, leaving a 16-pixel margin inside its square.
        figureWidth = cellWidth - (cellWidth / 8); // размер фигуры в поле

        // Loads the values compareVersion may just have written; a stored line of 0 becomes 1
        // here.
        readCount();//достаем из памяти данные countLines, points, version, seconds

        // findCells must come before the next three calls, because all of them dereference the
        // view fields it fills.
        findCells();
        setTextSize(figureWidth);
        setCellParams(cellWidth); //этим и след методом устанавливаем фигуры, размеры и фон
        // Drawing the first task comes last because it needs the views sized and listening; it
        // also starts the countdown.
        setPosition();
    }

    /**
     * Binds the two text views and the 128 square layers by resource id. The layout must contain
     * every one of these ids, or the matching field stays null and the later size and colour calls
     * on it fail.
     */
    public void findCells() {
        question = findViewById(R.id.question);
        timer = findViewById(R.id.timer);

        //цвет клеток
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

        // The inner layers bound from here on are the tap targets; onClick switches on these ids,
        // never on the cont ids.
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

    //устанавливаем размеры фона
    public void setCellParams(int i) {

        // i is cellWidth. Minimum sizes guarantee each cont layer is at least i by i pixels, so
        // eight of them span roughly the screen width.
        a8cont.setMinimumHeight(i);
        a8cont.setMinimumWidth(i);
        b8cont.setMinimumHeight(i);
        b8cont.setMinimumWidth(i);
        c8cont.setMinimumHeight(i);
        c8cont.setMinimumWidth(i);
        d8cont.setMinimumHeight(i);
        d8cont.setMinimumWidth(i);
        e8cont.setMinimumHeight(i);
        e8cont.setMinimumWidth(i);
        f8cont.setMinimumHeight(i);
        f8cont.setMinimumWidth(i);
        g8cont.setMinimumHeight(i);
        g8cont.setMinimumWidth(i);
        h8cont.setMinimumHeight(i);
        h8cont.setMinimumWidth(i);

        a7cont.setMinimumHeight(i);
        a7cont.setMinimumWidth(i);
        b7cont.setMinimumHeight(i);
        b7cont.setMinimumWidth(i);
        c7cont.setMinimumHeight(i);
        c7cont.setMinimumWidth(i);
        d7cont.setMinimumHeight(i);
        d7cont.setMinimumWidth(i);
        e7cont.setMinimumHeight(i);
        e7cont.setMinimumWidth(i);
        f7cont.setMinimumHeight(i);
        f7cont.setMinimumWidth(i);
        g7cont.setMinimumHeight(i);
        g7cont.setMinimumWidth(i);
        h7cont.setMinimumHeight(i);
        h7cont.setMinimumWidth(i);

        a6cont.setMinimumHeight(i);
        a6cont.setMinimumWidth(i);
        b6cont.setMinimumHeight(i);
        b6cont.setMinimumWidth(i);
        c6cont.setMinimumHeight(i);
        c6cont.setMinimumWidth(i);
        d6cont.setMinimumHeight(i);
        d6cont.setMinimumWidth(i);
        e6cont.setMinimumHeight(i);
        e6cont.setMinimumWidth(i);
        f6cont.setMinimumHeight(i);
        f6cont.setMinimumWidth(i);
        g6cont.setMinimumHeight(i);
        g6cont.setMinimumWidth(i);
        h6cont.setMinimumHeight(i);
        h6cont.setMinimumWidth(i);

        a5cont.setMinimumHeight(i);
        a5cont.setMinimumWidth(i);
        b5cont.setMinimumHeight(i);
        b5cont.setMinimumWidth(i);
        c5cont.setMinimumHeight(i);
        c5cont.setMinimumWidth(i);
        d5cont.setMinimumHeight(i);
        d5cont.setMinimumWidth(i);
        e5cont.setMinimumHeight(i);
        e5cont.setMinimumWidth(i);
        f5cont.setMinimumHeight(i);
        f5cont.setMinimumWidth(i);
        g5cont.setMinimumHeight(i);
        g5cont.setMinimumWidth(i);
        h5cont.setMinimumHeight(i);
        h5cont.setMinimumWidth(i);

        a4cont.setMinimumHeight(i);
        a4cont.setMinimumWidth(i);
        b4cont.setMinimumHeight(i);
        b4cont.setMinimumWidth(i);
        c4cont.setMinimumHeight(i);
        c4cont.setMinimumWidth(i);
        d4cont.setMinimumHeight(i);
        d4cont.setMinimumWidth(i);
        e4cont.setMinimumHeight(i);
        e4cont.setMinimumWidth(i);
        f4cont.setMinimumHeight(i);
        f4cont.setMinimumWidth(i);
        g4cont.setMinimumHeight(i);
        g4cont.setMinimumWidth(i);
        h4cont.setMinimumHeight(i);
        h4cont.setMinimumWidth(i);

        a3cont.setMinimumHeight(i);
        a3cont.setMinimumWidth(i);
        b3cont.setMinimumHeight(i);
        b3cont.setMinimumWidth(i);
        c3cont.setMinimumHeight(i);
        c3cont.setMinimumWidth(i);
        d3cont.setMinimumHeight(i);
        d3cont.setMinimumWidth(i);
        e3cont.setMinimumHeight(i);
        e3cont.setMinimumWidth(i);
        f3cont.setMinimumHeight(i);
        f3cont.setMinimumWidth(i);
        g3cont.setMinimumHeight(i);
        g3cont.setMinimumWidth(i);
        h3cont.setMinimumHeight(i);
        h3cont.setMinimumWidth(i);

        a2cont.setMinimumHeight(i);
        a2cont.setMinimumWidth(i);
        b2cont.setMinimumHeight(i);
        b2cont.setMinimumWidth(i);
        c2cont.setMinimumHeight(i);
        c2cont.setMinimumWidth(i);
        d2cont.setMinimumHeight(i);
        d2cont.setMinimumWidth(i);
        e2cont.setMinimumHeight(i);
        e2cont.setMinimumWidth(i);
        f2cont.setMinimumHeight(i);
        f2cont.setMinimumWidth(i);
        g2cont.setMinimumHeight(i);
        g2cont.setMinimumWidth(i);
        h2cont.setMinimumHeight(i);
        h2cont.setMinimumWidth(i);

        a1cont.setMinimumHeight(i);
        a1cont.setMinimumWidth(i);
        b1cont.setMinimumHeight(i);
        b1cont.setMinimumWidth(i);
        c1cont.setMinimumHeight(i);
        c1cont.setMinimumWidth(i);
        d1cont.setMinimumHeight(i);
        d1cont.setMinimumWidth(i);
        e1cont.setMinimumHeight(i);
        e1cont.setMinimumWidth(i);
        f1cont.setMinimumHeight(i);
        f1cont.setMinimumWidth(i);
        g1cont.setMinimumHeight(i);
        g1cont.setMinimumWidth(i);
        h1cont.setMinimumHeight(i);
        h1cont.setMinimumWidth(i);

        // Piece layers get the smaller figureWidth and the activity as their listener, which is
        // what routes every square tap to onClick.
        a8.setMinimumHeight(figureWidth);
        a8.setMinimumWidth(figureWidth);
        a8.setOnClickListener(this);
        b8.setMinimumHeight(figureWidth);
        b8.setMinimumWidth(figureWidth);
        b8.setOnClickListener(this);
        c8.setMinimumHeight(figureWidth);
        c8.setMinimumWidth(figureWidth);
        c8.setOnClickListener(this);
        d8.setMinimumHeight(figureWidth);
        d8.setMinimumWidth(figureWidth);
        d8.setOnClickListener(this);
        e8.setMinimumHeight(figureWidth);
        e8.setMinimumWidth(figureWidth);
        e8.setOnClickListener(this);
        f8.setMinimumHeight(figureWidth);
        f8.setMinimumWidth(figureWidth);
        f8.setOnClickListener(this);
        g8.setMinimumHeight(figureWidth);
        g8.setMinimumWidth(figureWidth);
        g8.setOnClickListener(this);
        h8.setMinimumHeight(figureWidth);
        h8.setMinimumWidth(figureWidth);
        h8.setOnClickListener(this);

        a7.setMinimumHeight(figureWidth);
        a7.setMinimumWidth(figureWidth);
        a7.setOnClickListener(this);
        b7.setMinimumHeight(figureWidth);
        b7.setMinimumWidth(figureWidth);
        b7.setOnClickListener(this);
        c7.setMinimumHeight(figureWidth);
        c7.setMinimumWidth(figureWidth);
        c7.setOnClickListener(this);
        d7.setMinimumHeight(figureWidth);
        d7.setMinimumWidth(figureWidth);
        d7.setOnClickListener(this);
        e7.setMinimumHeight(figureWidth);
        e7.setMinimumWidth(figureWidth);
        e7.setOnClickListener(this);
        f7.setMinimumHeight(figureWidth);
        f7.setMinimumWidth(figureWidth);
        f7.setOnClickListener(this);
        g7.setMinimumHeight(figureWidth);
        g7.setMinimumWidth(figureWidth);
        g7.setOnClickListener(this);
        h7.setMinimumHeight(figureWidth);
        h7.setMinimumWidth(figureWidth);
        h7.setOnClickListener(this);

        a6.setMinimumHeight(figureWidth);
        a6.setMinimumWidth(figureWidth);
        a6.setOnClickListener(this);
        b6.setMinimumHeight(figureWidth);
        b6.setMinimumWidth(figureWidth);
        b6.setOnClickListener(this);
        c6.setMinimumHeight(figureWidth);
        c6.setMinimumWidth(figureWidth);
        c6.setOnClickListener(this);
        d6.setMinimumHeight(figureWidth);
        d6.setMinimumWidth(figureWidth);
        d6.setOnClickListener(this);
        e6.setMinimumHeight(figureWidth);
        e6.setMinimumWidth(figureWidth);
        e6.setOnClickListener(this);
        f6.setMinimumHeight(figureWidth);
        f6.setMinimumWidth(figureWidth);
        f6.setOnClickListener(this);
        g6.setMinimumHeight(figureWidth);
        g6.setMinimumWidth(figureWidth);
        g6.setOnClickListener(this);
        h6.setMinimumHeight(figureWidth);
        h6.setMinimumWidth(figureWidth);
        h6.setOnClickListener(this);

        a5.setMinimumHeight(figureWidth);
        a5.setMinimumWidth(figureWidth);
        a5.setOnClickListener(this);
        b5.setMinimumHeight(figureWidth);
        b5.setMinimumWidth(figureWidth);
        b5.setOnClickListener(this);
        c5.setMinimumHeight(figureWidth);
        c5.setMinimumWidth(figureWidth);
        c5.setOnClickListener(this);
        d5.setMinimumHeight(figureWidth);
        d5.setMinimumWidth(figureWidth);
        d5.setOnClickListener(this);
        e5.setMinimumHeight(figureWidth);
        e5.setMinimumWidth(figureWidth);
        e5.setOnClickListener(this);
        f5.setMinimumHeight(figureWidth);
        f5.setMinimumWidth(figureWidth);
        f5.setOnClickListener(this);
        g5.setMinimumHeight(figureWidth);
        g5.setMinimumWidth(figureWidth);
        g5.setOnClickListener(this);
        h5.setMinimumHeight(figureWidth);
        h5.setMinimumWidth(figureWidth);
        h5.setOnClickListener(this);

        a4.setMinimumHeight(figureWidth);
        a4.setMinimumWidth(figureWidth);
        a4.setOnClickListener(this);
        b4.setMinimumHeight(figureWidth);
        b4.setMinimumWidth(figureWidth);
        b4.setOnClickListener(this);
        c4.setMinimumHeight(figureWidth);
        c4.setMinimumWidth(figureWidth);
        c4.setOnClickListener(this);
        d4.setMinimumHeight(figureWidth);
        d4.setMinimumWidth(figureWidth);
        d4.setOnClickListener(this);
        e4.setMinimumHeight(figureWidth);
        e4.setMinimumWidth(figureWidth);
        e4.setOnClickListener(this);
        f4.setMinimumHeight(figureWidth);
        f4.setMinimumWidth(figureWidth);
        f4.setOnClickListener(this);
        g4.setMinimumHeight(figureWidth);
        g4.setMinimumWidth(figureWidth);
        g4.setOnClickListener(this);
        h4.setMinimumHeight(figureWidth);
        h4.setMinimumWidth(figureWidth);
        h4.setOnClickListener(this);

        a3.setMinimumHeight(figureWidth);
        a3.setMinimumWidth(figureWidth);
        a3.setOnClickListener(this);
        b3.setMinimumHeight(figureWidth);
        b3.setMinimumWidth(figureWidth);
        b3.setOnClickListener(this);
        c3.setMinimumHeight(figureWidth);
        c3.setMinimumWidth(figureWidth);
        c3.setOnClickListener(this);
        d3.setMinimumHeight(figureWidth);
        d3.setMinimumWidth(figureWidth);
        d3.setOnClickListener(this);
        e3.setMinimumHeight(figureWidth);
        e3.setMinimumWidth(figureWidth);
        e3.setOnClickListener(this);
        f3.setMinimumHeight(figureWidth);
        f3.setMinimumWidth(figureWidth);
        f3.setOnClickListener(this);
        g3.setMinimumHeight(figureWidth);
        g3.setMinimumWidth(figureWidth);
        g3.setOnClickListener(this);
        h3.setMinimumHeight(figureWidth);
        h3.setMinimumWidth(figureWidth);
        h3.setOnClickListener(this);

        a2.setMinimumHeight(figureWidth);
        a2.setMinimumWidth(figureWidth);
        a2.setOnClickListener(this);
        b2.setMinimumHeight(figureWidth);
        b2.setMinimumWidth(figureWidth);
        b2.setOnClickListener(this);
        c2.setMinimumHeight(figureWidth);
        c2.setMinimumWidth(figureWidth);
        c2.setOnClickListener(this);
        d2.setMinimumHeight(figureWidth);
        d2.setMinimumWidth(figureWidth);
        d2.setOnClickListener(this);
        e2.setMinimumHeight(figureWidth);
        e2.setMinimumWidth(figureWidth);
        e2.setOnClickListener(this);
        f2.setMinimumHeight(figureWidth);
        f2.setMinimumWidth(figureWidth);
        f2.setOnClickListener(this);
        g2.setMinimumHeight(figureWidth);
        g2.setMinimumWidth(figureWidth);
        g2.setOnClickListener(this);
        h2.setMinimumHeight(figureWidth);
        h2.setMinimumWidth(figureWidth);
        h2.setOnClickListener(this);

        a1.setMinimumHeight(figureWidth);
        a1.setMinimumWidth(figureWidth);
        a1.setOnClickListener(this);
        b1.setMinimumHeight(figureWidth);
        b1.setMinimumWidth(figureWidth);
        b1.setOnClickListener(this);
        c1.setMinimumHeight(figureWidth);
        c1.setMinimumWidth(figureWidth);
        c1.setOnClickListener(this);
        d1.setMinimumHeight(figureWidth);
        d1.setMinimumWidth(figureWidth);
        d1.setOnClickListener(this);
        e1.setMinimumHeight(figureWidth);
        e1.setMinimumWidth(figureWidth);
        e1.setOnClickListener(this);
        f1.setMinimumHeight(figureWidth);
        f1.setMinimumWidth(figureWidth);
        f1.setOnClickListener(this);
        g1.setMinimumHeight(figureWidth);
        g1.setMinimumWidth(figureWidth);
        g1.setOnClickListener(this);
        h1.setMinimumHeight(figureWidth);
        h1.setMinimumWidth(figureWidth);
        h1.setOnClickListener(this);

        //установка фона для всех клеток фигур
        a1.setBackgroundResource(R.color.trans);
        // Starting from exactly R.color.trans matters: getBg reads a ColorDrawable of that colour
        // as an empty piece layer.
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
     * Each lower bound belongs to its branch: 50 gives 18 and 15, and a figure width of 119, or
     * 158 from a 1440-pixel screen, gives 22 and 19.
     */
    public void setTextSize(int width) { //устанавливаем размер текста в зависимости от ширины фигуры

        // Sizes are in scaled pixels, the unit TextView.setTextSize(float) uses. The four ranges
        // do not overlap and together cover every width, so exactly one branch runs for any input.
        if (width < 50) {
            question.setTextSize(16);
            timer.setTextSize(13);
        }
        if (50 <= width && width < 65) {
            question.setTextSize(18);
            timer.setTextSize(15);
            Log.d(TAG, "размер шрифта 18");
        }
        if (65 <= width && width < 100) {
            question.setTextSize(20);
            timer.setTextSize(17);
            Log.d(TAG, "размер шрифта 20");
        }
        if (100 <= width) {
            question.setTextSize(22);
            timer.setTextSize(19);
            Log.d(TAG, "размер шрифта 22");
        }
    }

    public void setNumberPosition() {
        if (isFileFinished) {
            int f = countLines - 1;
        }
    }

    /**
     * Loads task line countLines, restarts the countdown unless time already ran out, shows the
     * side to move, draws both sides and fills chessAnswer, plus chessAnswerLastMove when '^' is
     * present. It only adds pieces, so callers clear the board first. A line has this shape: side
     * text, '#', white entries, '!', black entries, '*', a two-digit row count, the answer
     * entries, then optionally '^' and two more entries.
     */
    public void setPosition() {
        String chessLine; //строка из файла
        int amper;
        // One builder is reused for each line: it is cleared and refilled, so after the loop it
        // holds only the last line read.
        StringBuilder stringBuilder = new StringBuilder("");

        // With 0 the loop below would read no line and leave the builder empty, so 0 is moved to
        // the first line.
        if (countLines == 0) {
            countLines = 1;
        }
        // A fresh install, or a save made before any tick, gives 0 here, and the task then gets
        // the full 30 seconds.
        if (seconds == 0) {
            seconds = 30;
        }
        // When time ran out earlier, no countdown starts and the timer text stays as it was; the
        // task can still be solved for 1 point.
        if (!isTimerOver) {
            // stopTimer nulls countDownTimer, so the null test that follows always passes: a
            // running countdown is replaced, never doubled.
            stopTimer();
            if (countDownTimer == null) {
                Log.d(TAG, "функция setPosition. запустили таймер с " + seconds);
                // The extra second covers the first tick: a 31 000 ms countdown whose first tick
                // arrives a few milliseconds late, say at 30 995 ms, shows "00:30" instead of
                // "00:29".
                startTimer(seconds + 1);
            }
        }
        try {
            // Each call opens a new asset stream and scans from the top, so reaching line n costs
            // n line reads.
            Scanner scanner = new Scanner(getAssets().open(fileName));
            //цикл нужен для того, чтобы подняться до нужной строки документа
            for (int i = 0; i < countLines; i++) {
                // With countLines 3 the loop runs three times and keeps only the third line in the
                // builder.
                if (scanner.hasNextLine()) {
                    stringBuilder.delete(0, stringBuilder.length());
                    stringBuilder.append(scanner.nextLine());
                } else {
                    //задания закончились
                    int highScore = points; //временная копия очков для передачи в intent
                    // The file has fewer lines than countLines, so the run of tasks is over. The
                    // board, answer and counters are reset before the score screen opens, and the
                    // board then starts again with line 1.
                    deleteAllBG();
                    deleteAllFigures();
                    countLines = 1;
                    isTaskSolved = false;
                    countAnswer = 0;
                    chessAnswer = null;
                    userLastMove.clear();

                    //сбрасываем значения таймера и очков в значения по умолчанию
                    isTimerOver = false;
                    // isTimerOver false and a null timer let the recursive setPosition start a
                    // fresh 30-second countdown.
                    stopTimer();
                    seconds = 30;
                    points = 0;

                    //сохраняем сброшенные значения в память
                    saveCount();
                    // apply updates the in-memory preferences at once, so this readCount reads
                    // back the reset values, with countLines staying 1.
                    readCount();

                    //открываем экран отправки никнейма
                    Intent intent = new Intent(this, SendNickname.class);
                    // The "score" extra carries the points from before the reset, saved in
                    // highScore because points is already 0.
                    intent.putExtra("score", highScore);
                    startActivity(intent);
                    // The scanner is closed before recursing because the recursive call opens its
                    // own. The return stops this call from parsing its stale builder contents over
                    // the board the recursion just drew.
                    scanner.close();
                    setPosition();
                    return;
                }
            }
            scanner.close();
        } catch (
                FileNotFoundException e)

        {
            // Only getAssets().open throws these here, and when it does the builder stays empty.
            e.printStackTrace();
        } catch (
                IOException e)

        {
            e.printStackTrace();
        }

        chessLine = stringBuilder.toString(); //текущая строка

        // The side text ends at the first '#'. In "White to move#&Ke1&Qd1!&Ke8*02&Qd1w&Qd7w" that
        // '#' is at index 13, and str is "White to move".
        int m = chessLine.indexOf('#'); //находим разделительный #, чтобы узнать, какая сторона начинает шахматы.
        String str = chessLine.substring(0, m); //вырезаем строку Black to move, или White to move
        // Only the exact text "Black to move" selects black; any other text, including other case
        // or spacing, shows white to move.
        if (str.compareTo("Black to move") == 0) {
            question.setText(R.string.blackToMove);
        } else {
            question.setText(R.string.whiteToMove);
        }
        setNumberPosition();

        // The first '!' ends the white entries, so white is "&Ke1&Qd1" in the example line. The
        // white part cannot contain '!', and the first '*' must come after it.
        int endWhite = chessLine.indexOf('!');
        white = chessLine.substring(m + 1, endWhite); //вырезаем белые фигуры и их позиции из строки
        setChessPieces(white, "white"); //устанавливаем белые фигуры

        int endBlack = chessLine.indexOf('*');
        // In the example, black is "&Ke8", and answer starts at "02" just after the '*'.
        black = chessLine.substring(endWhite + 1, endBlack); //вырезаем черные фигуры и их позиции из строки
        setChessPieces(black, "black"); //устанавливаем черные фигуры
        // далее идет ответ

        String answer = chessLine.substring(endBlack + 1, chessLine.length());
        // The row count must be exactly two digits, so six rows are written "06"; "6&" would not
        // parse as a number. The example's "02" gives 2 rows.
        int i = Integer.parseInt(answer.substring(0, 2)); //находим количество ходов ответа
        chessAnswer = new String[i][3]; //2 измерения. i - колич ходов, 3 - само поле "b4w"
        // m is reused here; it now holds the position of '^', or -1 when the task has no second
        // way to end.
        m = chessLine.indexOf('^');//ищем 2й вариант последнего хода
        isAlternativeExist = false; // a task without '^' keeps nothing of the last one's second way
        // Also reset, so a half-made alternative move from the previous task cannot carry over
        // into this one.
        isAlternativePressed = false;
        if (m != -1) { //если не равняется -1, значит найден символ ^
            isAlternativeExist = true; //альтернативные ходы существуют
            Log.d(TAG, "isAlternativeExist = true");
            alternative = i - 2;// номер альтернативного хода = последний ход применяется к предпоследнему
            Log.d(TAG, "номер альтернативного хода" + alternative);
        }
        // The loop reads at most the row count of entries, so the entries after '^' at the end of
        // the answer text are not taken as rows as long as the main part has enough. If fewer '&'
        // entries exist, the remaining rows stay null.
        for (int b = 0; b < chessAnswer.length; b++) {
            amper = answer.indexOf('&');
            if (amper == -1) {
                break;
            } else {
                // An answer entry is five characters, '&' plus piece, two square characters and
                // colour: "&Qd7w" gives {"Q","d7","w"}. Four characters must follow each '&'.
                String newString = answer.substring(amper + 1, amper + 5);
                chessAnswer[b][0] = newString.substring(0, 1); //название фигуры
                chessAnswer[b][1] = newString.substring(1, 3); //позиция
                chessAnswer[b][2] = newString.substring(3, 4); //цвет
                // Cutting past the entry makes the next indexOf find the following '&'. In the
                // example, the second pass reads "&Qd7w".
                answer = answer.substring(amper + 5, answer.length());
            }
        }

        // A second search for '^' in the whole line; the entries after it are read separately into
        // chessAnswerLastMove.
        m = chessLine.indexOf('^');
        if (m != -1) {
            // Allocated only when '^' exists. Otherwise the previous task's array remains, but
            // isAlternativeExist is false, so checkAnswer does not read it.
            chessAnswerLastMove = new String[2][3]; //массив для 2го варианта последнего хода
            // Everything after '^' uses the same five-character entries, and only the first two
            // are read.
            String lastMove = chessLine.substring(m + 1, chessLine.length());
            Log.d(TAG, "определили 2ой вариант последнего хода = " + lastMove);
            for (int j = 0; j < 2; j++) {
                amper = lastMove.indexOf('&');
                if (amper == -1) {
                    break;
                } else {
                    String newString = lastMove.substring(amper + 1, amper + 5);
                    chessAnswerLastMove[j][0] = newString.substring(0, 1);
                    chessAnswerLastMove[j][1] = newString.substring(1, 3);
                    chessAnswerLastMove[j][2] = newString.substring(3, 4);
                    lastMove = lastMove.substring(amper + 5, lastMove.length());
                }
            }
        }
    }

    /**
     * Maps a piece letter (K, Q, R, N, B, or lowercase p for a pawn) and a colour to a drawable id
     * through a code from 0 to 5. colour is compared with ==, so only the literal "white", as
     * passed by setPosition or returned by colorAnswer, selects white images; any other value
     * selects black. An unrecognised letter leaves code -1 and returns 0.
     */
    public int getFigureImg(String piece, String colour) {
        int code = -1;
        int img = 0;
        if (colour == "white") {
            switch (piece) {
                case "K":
                    code = 0;
                    break;
                case "Q":
                    code = 1;
                    break;
                case "R":
                    code = 2;
                    break;
                case "N":
                    code = 3;
                    break;
                case "B":
                    code = 4;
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
            switch (piece) {
                case "K":
                    code = 0;
                    break;
                case "Q":
                    code = 1;
                    break;
                case "R":
                    code = 2;
                    break;
                case "N":
                    code = 3;
                    break;
                case "B":
                    code = 4;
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
        // A 0 passed on to setBackgroundResource clears the layer's background, so an unknown
        // letter shows as an empty square.
        return img;
    }

    /**
     * position must be the id name of a piece layer such as "e4". getIdentifier looks the name up
     * at run time, so a name with no such id yields 0 and no view to draw on.
     */
    public void setRelativeLayout(String position, int image) {
        int id = getResources().getIdentifier(position, "id", getPackageName()); //получаем id rl-ки путем ее поиска по имени
        RelativeLayout rl = findViewById(id); //присваиваем ссылку на полученную rl
        // The new image replaces whatever piece the square held, which is how a move onto an
        // occupied target removes the piece already there.
        rl.setBackgroundResource(image);
    }

    /**
     * Writes the five progress values under fixed keys. It is called from onStop, the quit
     * dialog's Yes, the end-of-file reset and compareVersion; apply updates memory at once and the
     * file in the background.
     */
    protected void saveCount() { //сохраняем данные в память
        // getPreferences uses a file tied to this activity class, so these keys are kept apart
        // from other screens' preferences.
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("countLinesChallenge", countLines); //позиция в файле, где находится текущая строка
        editor.putInt("usersPoints", points); //количество очков
        editor.putInt("timerSeconds", seconds); //количество оставшихся секунд
        editor.putBoolean("isTimerOver", isTimerOver); //закончилось-ли время
        editor.putInt("version", version); //текущая версия (нужна для сравнения с новой версией заданий)
        Log.d(TAG, "сохранили version = " + version);
        editor.apply();
    }

    /**
     * Reads the same five keys saveCount writes; the defaults of 0 and false stand for nothing
     * stored.
     */
    protected void readCount() { //достаем данные из памяти
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        int countSP = sharedPreferences.getInt("countLinesChallenge", 0);
        // A stored 0 and a missing key both mean the first line, which is the same rule
        // setPosition keeps; compareVersion stores 0 when a new version begins.
        if (countSP == 0) {
            countLines = 1;
        } else {
            countLines = countSP;
        }
        points = sharedPreferences.getInt("usersPoints", 0);
        version = sharedPreferences.getInt("version", 0);
        // A 0 here makes setPosition start the task at 30 seconds.
        seconds = sharedPreferences.getInt("timerSeconds", 0);
        isTimerOver = sharedPreferences.getBoolean("isTimerOver", false);
    }

    /**
     * Resets every square's colour and then highlights the given square's cont layer, so after
     * this call that square is the only one lit. Once the task is solved it changes nothing.
     */
    public void bgYellow(String square) {
        if (!isTaskSolved) {
            deleteAllBG();
            String coordinates = square + "cont"; //объединяем с cont, чтобы получить название элемента c фоном
            // square must name a board square, so that square + "cont" matches a layout id.
            int id = getResources().getIdentifier(coordinates, "id", getPackageName());
            RelativeLayout rl = findViewById(id);
            rl.setBackgroundResource(R.drawable.yellow_gradient);
        }
    }

    /**
     * Called right after bgYellow in checkAnswer's reply cases, so both the reply's from-square
     * and to-square stay highlighted.
     */
    public void bgYellowSecond(String square) { //без delete для установки фона второй фигуры
        if (!isTaskSolved) {
            String coordinates = square + "cont"; //объединяем с cont, чтобы получить название элемента c фоном
            int id = getResources().getIdentifier(coordinates, "id", getPackageName());
            RelativeLayout rl = findViewById(id);
            rl.setBackgroundResource(R.drawable.yellow_gradient);
        }
    }

    /**
     * Acts only when isTaskSolved is set; otherwise it does nothing.
     */
    public void showDialog() {
        if (isTaskSolved) { //если задача решена правильно
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // The line advances before the dialog appears, so if the screen stops before Next is
            // pressed, onStop saves the following line and the solved task is not shown again.
            countLines++;
            isTaskSolved = false;
            // countAnswer returns to 0 now, but chessAnswer and userLastMove are cleared only when
            // Next is pressed.
            countAnswer = 0;
            //останавливаем таймер, начисляем очки
            stopTimer();
            String text;
            // Worked numbers: with 4 points, a solve in time gives 6, and a solve after the timer
            // finished gives 5.
            if (isTimerOver) { //если время исчерпано, то + 1 очко
                points++;
                text = getString(R.string.messageTimeOver) + "\nThe number of your points = " + points;
            } else {
                points = points + 2; // если время не вышло, то + 2 очка
                text = getString(R.string.messageTimeNotOver) + "\nThe number of your points = " + points;
            }
            //сбрасываем значения таймера в значения по умолчанию
            seconds = 30;

            // The dialog cannot be cancelled, so it closes only through Next, which clears the
            // board and loads the next line. The countdown stays stopped until then, because
            // setPosition starts it.
            builder.setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.next),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // The board and highlights are cleared first, then the answer
                                    // state; isTimerOver false then lets setPosition start a fresh
                                    // countdown from the 30 seconds set above.
                                    deleteAllBG();
                                    deleteAllFigures();
                                    userLastMove.clear();
                                    chessAnswer = null;
                                    isTimerOver = false;
                                    setPosition();
                                }
                            });
            // Kept in the alertDialog field, unlike the other dialogs.
            alertDialog = builder.create();
            alertDialog.setTitle(R.string.goodJob);
            alertDialog.show();
        }
    }

    public void showFinalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        builder.setMessage(R.string.tasksAreOver)
                .setPositiveButton(getString(R.string.next),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                deleteAllBG();
                                deleteAllFigures();
                                countLines = 1;
                                isTaskSolved = false;
                                countAnswer = 0;
                                chessAnswer = null;
                                isFileFinished = false;
                                setPosition();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // отмена
                                dialog.cancel();
                            }
                        });

        // A local dialog, separate from the alertDialog field that showDialog fills.
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.goodJob);
        alertDialog.show();
    }

    /**
     * Maps a colour letter to the literal "white" or "black" that getFigureImg compares by
     * reference. "w" is checked first; a string with neither letter gives "".
     */
    public String colorAnswer(String str) {
        String color = "";
        // contains, not equals: any string holding a 'w' counts as white, even one that also holds
        // 'b'.
        if (str.contains("w")) {
            color = "white";
        } else if (str.contains("b")) {
            color = "black";
        }
        return color;
    }

    /**
     * Restores all 64 cont layers to the board colours, which also removes every yellow highlight.
     * A square is black when file number plus rank is even: a1 is 1 + 1 = 2, black; b1 is 2 + 1 =
     * 3, white. deleteFigureAndBG must keep the same pattern.
     */
    public void deleteAllBG() {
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
     * Empties all 64 piece layers with R.color.trans, the value getBg treats as empty; the square
     * colours are not touched.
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
     * Clears one square: the piece layer goes back to transparent and the cont layer to its board
     * colour, which also drops a highlight there. A string that names no square matches no case
     * and changes nothing.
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
            // Rank 2 starts on white, the reverse of rank 1: a2 is 1 + 2 = 3, odd.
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
            // a5 is 1 + 5 = 6, even, so black like a1 and a3.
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
            // a8 is 1 + 8 = 9, odd, so white; each rank flips the colour of the one below it.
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
     * Places up to 16 pieces of one colour from entries like "&Ke1&pa2": "K" on e1, then "p" on
     * a2. colour is passed on to getFigureImg, so it must be the literal "white" to get white
     * images. Parsing stops at the first missing '&', and entries past the sixteenth are ignored.
     */
    public void setChessPieces(String pieces, String colour) {
        String newString; //вспомогательная строка: фигура и ее позиция

        for (int k = 0; k <= 15; k++) { //и белых и черных фигур 16
            int amper = pieces.indexOf('&');
            if (amper == -1) {
                break;
            } else {
                // Board entries are four characters ('&', piece letter, square) without the colour
                // letter that answer entries carry, and all three characters must follow each '&'.
                newString = pieces.substring(amper + 1, amper + 4);
                String namePiece = newString.substring(0, 1);
                int figureImg = getFigureImg(namePiece, colour); //определяем какую картинку надо установить

                String str = newString.substring(1, 3); //определяем позицию из двух символов
                setRelativeLayout(str, figureImg); //устанавливаем нужную фигуру на нужное место
                //обрезаем Pieces(белые или черные фигуры), чтобы открыть следующую непроверенную фигуру
                pieces = pieces.substring(amper + 4, pieces.length());
            }
        }
    }

    /**
     * Handles one tap on square square against row countAnswer of chessAnswer. Rows run in groups
     * of four. At 4k the player taps their piece. At 4k+1 they tap the target square, which moves
     * the piece and then at once plays the reply stored in rows 4k+2 and 4k+3, leaving countAnswer
     * at 4k+4. When countAnswer reaches the row count, the task is solved and showDialog runs.
     * chessAnswer must be set before the first tap.
     */
    public void checkAnswer(String square) { //проверяем каждое нажатие на фигуру, является-ли оно правильным
        // Once countAnswer reaches the row count, further taps are ignored until a new task resets
        // it.
        if (countAnswer < chessAnswer.length) { //если ответ еще не пройден до конца
            // This block runs before the normal check so the other piece that may make the final
            // move is also accepted. It spans two taps: that piece while countAnswer equals
            // alternative, then its target at alternative + 1; with six rows, those are rows 4 and
            // 5.
            if (isAlternativeExist) { //если есть 2ой вариант последнего хода
                if (countAnswer == alternative) { // ход, для которого есть 2ой вариант
                    if (square.compareTo(chessAnswerLastMove[0][1]) == 0) { // правильная фигура
                        isAlternativePressed = true; // выбрали 2ю фигуру
                        Log.d(TAG, "isAlternativePressed = true");
                        Log.d(TAG, "нажали на альтернативную фигуру");
                        // After this increment the code below still runs for the same square, so
                        // unless that square also matches, the tap is recorded by the mismatch
                        // branch.
                        countAnswer++;
                    }
                }
                // Only a tap after the alternative piece was chosen can land here, and it must hit
                // the target named in the second row of chessAnswerLastMove.
                if (countAnswer == alternative + 1 && isAlternativePressed) { // последний ход
                    if (square.compareTo(chessAnswerLastMove[1][1]) == 0) { //т.е следующий ход после исходной фигуры.
                        Log.d(TAG, "Удалили фигуру - ладью!");
                        // The alternative piece is lifted from its square, and the piece drawn on
                        // the target takes its letter and colour from the second row, not from the
                        // tapped piece.
                        deleteFigureAndBG(chessAnswerLastMove[0][1]); //удаляем предыдущую фигуру
                        Log.d(TAG, "Будем ставить эту фигуру!");
                        Log.d(TAG, chessAnswerLastMove[1][0]);
                        Log.d(TAG, chessAnswerLastMove[1][1]);
                        Log.d(TAG, chessAnswerLastMove[1][2]);
                        setRelativeLayout(chessAnswerLastMove[1][1], getFigureImg(chessAnswerLastMove[1][0], colorAnswer(chessAnswerLastMove[1][2])));
                        Log.d(TAG, "Поставили альтернативную фигуру!");
                        isAlternativePressed = false;
                        isAlternativeExist = false; // для того, чтобы повторно не заходить сюда.
                        alternative = 0;//сбрасываем номер альтернативного хода в ноль
                        // countAnswer becomes alternative + 2, which equals the row count, so the
                        // task is solved. The return skips the normal check below, which would
                        // otherwise look up a row past the end.
                        countAnswer++;
                        if (countAnswer == chessAnswer.length) {
                            isTaskSolved = true;
                            showDialog();
                            return;
                        }
                    }
                }
            }
            //здесь проверка на правильность хода
            if (chessAnswer[countAnswer][1].compareTo(square) == 0) {
                Log.d(TAG, "счетчик в начале " + countAnswer);
                Log.d(TAG, "текущая клетка " + square);
                //если ухватились за нужную клетку
                userLastMove.add(square); //добавляем ход в массив среди прочих ходов
                Log.d(TAG, "userLastMove = " + userLastMove);
                // Cases 1, 5, 9, 13, 17 and 21 finish a player move, cases 2, 6, 10, 14 and 18
                // play the reply, and default handles the piece rows. Row counts such as 2, 6 or
                // 10 end on a player move, so an odd case marks the task solved.
                switch (countAnswer) {
                    case 1:
                        // The second-last entry is the tap just before this one, so the piece must
                        // be tapped directly before its target. With rows {Q,d1,w} and {Q,d7,w},
                        // tapping d1 and then d7 moves the queen and, with 2 rows, solves the
                        // task.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[0][1]) == 0) { //если правильная фигура
                            deleteFigureAndBG(chessAnswer[0][1]);
                            // The letter and colour of row 1 decide what appears on the target;
                            // the piece that was lifted does not.
                            setRelativeLayout(chessAnswer[1][1], getFigureImg(chessAnswer[1][0], colorAnswer(chessAnswer[1][2]))); //убираем фон и фигуру соответственно
                            countAnswer++;
                            Log.d(TAG, "case 1: счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                // The recursive call passes row 2's own square, so it always
                                // matches, and case 2 plays the opponent's reply immediately,
                                // without waiting for a tap.
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    case 5:
                        // Second player move, rows 4 and 5, checked by the same rule that the
                        // piece was tapped just before the target.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[4][1]) == 0) {
                            deleteFigureAndBG(chessAnswer[4][1]);
                            setRelativeLayout(chessAnswer[5][1], getFigureImg(chessAnswer[5][0], colorAnswer(chessAnswer[5][2])));
                            countAnswer++;
                            Log.d(TAG, "5 итерация счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    case 2:
                        // The reply clears row 2's square and draws row 3's piece, then highlights
                        // both: bgYellow resets the board first, and bgYellowSecond adds the
                        // second square. countAnswer jumps from 2 to 4, the next piece row, and no
                        // solved check is made here.
                        deleteFigureAndBG(chessAnswer[2][1]);
                        setRelativeLayout(chessAnswer[3][1], getFigureImg(chessAnswer[3][0], colorAnswer(chessAnswer[3][2]))); //убираем фон и фигуру соответственно
                        bgYellow(chessAnswer[2][1]); //предыдущая фигура
                        bgYellowSecond(chessAnswer[3][1]); //поставили фон на текущую фигуру
                        countAnswer = countAnswer + 2;
                        Log.d(TAG, "case 2: счетчик в конце " + countAnswer);
                        break;
                    case 6:
                        // Second reply, rows 6 and 7, leaving countAnswer at 8.
                        deleteFigureAndBG(chessAnswer[6][1]);
                        setRelativeLayout(chessAnswer[7][1], getFigureImg(chessAnswer[7][0], colorAnswer(chessAnswer[7][2]))); //убираем фон и фигуру соответственно
                        bgYellow(chessAnswer[6][1]); //предыдущая фигура
                        bgYellowSecond(chessAnswer[7][1]); //поставили фон на текущую фигуру
                        countAnswer = countAnswer + 2;
                        Log.d(TAG, "счетчик в конце " + countAnswer);
                        break;
                    case 9:
                        // Third player move, rows 8 and 9; a ten-row answer is solved here.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[8][1]) == 0) {
                            deleteFigureAndBG(chessAnswer[8][1]);
                            setRelativeLayout(chessAnswer[9][1], getFigureImg(chessAnswer[9][0], colorAnswer(chessAnswer[9][2]))); //убираем фон и фигуру соответственно
                            countAnswer++;
                            Log.d(TAG, "9 итерация счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    case 10:
                        // Third reply, rows 10 and 11, leaving countAnswer at 12.
                        deleteFigureAndBG(chessAnswer[10][1]);
                        setRelativeLayout(chessAnswer[11][1], getFigureImg(chessAnswer[11][0], colorAnswer(chessAnswer[11][2]))); //убираем фон и фигуру соответственно
                        bgYellow(chessAnswer[10][1]); //предыдущая фигура
                        bgYellowSecond(chessAnswer[11][1]); //поставили фон на текущую фигуру
                        countAnswer = countAnswer + 2;
                        Log.d(TAG, "счетчик в конце " + countAnswer);
                        break;

                    case 13:
                        // Fourth player move, rows 12 and 13; a fourteen-row answer is solved
                        // here.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[12][1]) == 0) {
                            deleteFigureAndBG(chessAnswer[12][1]);
                            setRelativeLayout(chessAnswer[13][1], getFigureImg(chessAnswer[13][0], colorAnswer(chessAnswer[13][2]))); //убираем фон и фигуру соответственно
                            countAnswer++;
                            Log.d(TAG, "13 итерация счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    case 14:
                        // Fourth reply, rows 14 and 15, leaving countAnswer at 16.
                        deleteFigureAndBG(chessAnswer[14][1]);
                        setRelativeLayout(chessAnswer[15][1], getFigureImg(chessAnswer[15][0], colorAnswer(chessAnswer[15][2]))); //убираем фон и фигуру соответственно
                        bgYellow(chessAnswer[14][1]); //предыдущая фигура
                        bgYellowSecond(chessAnswer[15][1]); //поставили желтый фон на следующую фигуру
                        countAnswer = countAnswer + 2;
                        Log.d(TAG, "счетчик в конце " + countAnswer);
                        break;
                    case 17:
                        // Fifth player move, rows 16 and 17; an eighteen-row answer is solved
                        // here.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[16][1]) == 0) {
                            deleteFigureAndBG(chessAnswer[16][1]);
                            setRelativeLayout(chessAnswer[17][1], getFigureImg(chessAnswer[17][0], colorAnswer(chessAnswer[17][2]))); //убираем фон и фигуру соответственно
                            countAnswer++;
                            Log.d(TAG, "17 итерация счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    case 18:
                        // Fifth reply, rows 18 and 19, leaving countAnswer at 20.
                        deleteFigureAndBG(chessAnswer[18][1]);
                        setRelativeLayout(chessAnswer[19][1], getFigureImg(chessAnswer[19][0], colorAnswer(chessAnswer[19][2]))); //убираем фон и фигуру соответственно
                        bgYellow(chessAnswer[18][1]); //предыдущая фигура
                        bgYellowSecond(chessAnswer[19][1]); //поставили желтый фон на следующую фигуру
                        countAnswer = countAnswer + 2;
                        Log.d(TAG, "счетчик в конце " + countAnswer);
                        break;
                    case 21:
                        // Rows 20 and 21 are the last pair with a case of their own; a
                        // twenty-two-row answer is solved here.
                        if (userLastMove.get(userLastMove.size() - 2).compareTo(chessAnswer[20][1]) == 0) {
                            deleteFigureAndBG(chessAnswer[20][1]);
                            setRelativeLayout(chessAnswer[21][1], getFigureImg(chessAnswer[21][0], colorAnswer(chessAnswer[21][2])));
                            countAnswer++;
                            Log.d(TAG, "21 итерация счетчик в конце " + countAnswer);
                            if (countAnswer == chessAnswer.length) {
                                isTaskSolved = true;
                                showDialog();
                            } else if (countAnswer < chessAnswer.length) {
                                //ставим желтый фон на следующую фигуру
                                bgYellow(chessAnswer[countAnswer][1]);
                                checkAnswer(chessAnswer[countAnswer][1]);
                            }
                        }
                        break;
                    default: //остальные шаги: только увеличиваем счетчик
                        // Reached for the piece rows 0, 4, 8 and so on, where tapping the right
                        // piece only moves the counter on; a one-row answer would be solved here.
                        countAnswer++;
                        Log.d(TAG, "счетчик в самом конце " + countAnswer);
                        if (countAnswer == chessAnswer.length) {
                            isTaskSolved = true;
                            showDialog();
                        }
                        break;
                }
            } else {
                // Wrong taps are recorded as well, which is why a stray tap between piece and
                // target makes the target tap fail the second-last-entry test.
                userLastMove.add(square);
                Log.d(TAG, "else: userLastMove = " + userLastMove);
                String coordinates = square + "cont"; // если не нажали на нужную, то сбрасываем фон клеток
                int id = getResources().getIdentifier(coordinates, "id", getPackageName());
                // Clears every highlight when the tapped square's cont layer holds a plain colour
                // other than trans, such as an ordinary black or white square.
                if (getBg(id)) {
                    deleteAllBG();
                }
            }
        }
    }

    /**
     * Returns true only when the view's background is a ColorDrawable whose colour differs from
     * the colour R.color.trans; any other background, or none, gives false. The id must belong to
     * a view in the layout, or the lookup returns null and getBackground throws.
     */
    public boolean getBg(int id) {
        RelativeLayout relativeLayout = findViewById(id);
        // The comparison starts from the trans colour, so a missing background or one that is not
        // a colour ends up equal to trans and gives false.
        int color = getResources().getColor(R.color.trans);
        Drawable background = relativeLayout.getBackground();
        if (background instanceof ColorDrawable)
            color = ((ColorDrawable) background).getColor();
        return color != getResources().getColor(R.color.trans);
    }

    @Override
    public void onClick(View v) {
        // Every case takes the same two steps: it highlights the square when getBg is false for
        // its piece layer, then passes the square name to checkAnswer. Because the highlight comes
        // first, checkAnswer's mismatch branch may clear it again.
        switch (v.getId()) {
            case R.id.a1: {
                if (!getBg(R.id.a1)) {
                    bgYellow("a1"); //только фон, без проверки
                }
                checkAnswer("a1");//проверка на соответствие с текущим ответом по счетчику
                break;
            }
            case R.id.b1:
                if (!getBg(R.id.b1)) {
                    bgYellow("b1");
                }
                checkAnswer("b1");
                break;
            case R.id.c1:
                if (!getBg(R.id.c1)) {
                    bgYellow("c1");
                }
                checkAnswer("c1");
                break;
            case R.id.d1:
                if (!getBg(R.id.d1)) {
                    bgYellow("d1");
                }
                checkAnswer("d1");
                break;
            case R.id.e1:
                if (!getBg(R.id.e1)) {
                    bgYellow("e1");
                }
                checkAnswer("e1");
                break;
            case R.id.f1:
                if (!getBg(R.id.f1)) {
                    bgYellow("f1");
                }
                checkAnswer("f1");
                break;
            case R.id.g1:
                if (!getBg(R.id.g1)) {
                    bgYellow("g1");
                }
                checkAnswer("g1");
                break;
            case R.id.h1:
                if (!getBg(R.id.h1)) {
                    bgYellow("h1");
                }
                checkAnswer("h1");
                break;
            // Rank 2 begins here; the name passed on must equal both the view id name and the
            // square text in the task file, e.g. "a2".
            case R.id.a2:
                if (!getBg(R.id.a2)) {
                    bgYellow("a2");
                }
                checkAnswer("a2");
                break;
            case R.id.b2:
                if (!getBg(R.id.b2)) {
                    bgYellow("b2");
                }
                checkAnswer("b2");
                break;
            case R.id.c2:
                if (!getBg(R.id.c2)) {
                    bgYellow("c2");
                }
                checkAnswer("c2");
                break;
            case R.id.d2:
                if (!getBg(R.id.d2)) {
                    bgYellow("d2");
                }
                checkAnswer("d2");
                break;
            case R.id.e2:
                if (!getBg(R.id.e2)) {
                    bgYellow("e2");
                }
                checkAnswer("e2");
                break;
            case R.id.f2:
                if (!getBg(R.id.f2)) {
                    bgYellow("f2");
                }
                checkAnswer("f2");
                break;
            case R.id.g2:
                if (!getBg(R.id.g2)) {
                    bgYellow("g2");
                }
                checkAnswer("g2");
                break;
            case R.id.h2:
                if (!getBg(R.id.h2)) {
                    bgYellow("h2");
                }
                checkAnswer("h2");
                break;
            case R.id.a3:
                if (!getBg(R.id.a3)) {
                    bgYellow("a3");
                }
                checkAnswer("a3");
                break;
            case R.id.b3:
                if (!getBg(R.id.b3)) {
                    bgYellow("b3");
                }
                checkAnswer("b3");
                break;
            case R.id.c3:
                if (!getBg(R.id.c3)) {
                    bgYellow("c3");
                }
                checkAnswer("c3");
                break;
            case R.id.d3:
                if (!getBg(R.id.d3)) {
                    bgYellow("d3");
                }
                checkAnswer("d3");
                break;
            case R.id.e3:
                if (!getBg(R.id.e3)) {
                    bgYellow("e3");
                }
                checkAnswer("e3");
                break;
            case R.id.f3:
                if (!getBg(R.id.f3)) {
                    bgYellow("f3");
                }
                checkAnswer("f3");
                break;
            case R.id.g3:
                if (!getBg(R.id.g3)) {
                    bgYellow("g3");
                }
                checkAnswer("g3");
                break;
            case R.id.h3:
                if (!getBg(R.id.h3)) {
                    bgYellow("h3");
                }
                checkAnswer("h3");
                break;
            // checkAnswer compares these names with compareTo, which is case-sensitive, so a task
            // file square written "A4" would never match "a4".
            case R.id.a4:
                if (!getBg(R.id.a4)) {
                    bgYellow("a4");
                }
                checkAnswer("a4");
                break;
            case R.id.b4:
                if (!getBg(R.id.b4)) {
                    bgYellow("b4");
                }
                checkAnswer("b4");
                break;

            case R.id.c4:
                if (!getBg(R.id.c4)) {
                    bgYellow("c4");
                }
                checkAnswer("c4");
                break;

            case R.id.d4:
                if (!getBg(R.id.d4)) {
                    bgYellow("d4");
                }
                checkAnswer("d4");
                break;

            case R.id.e4:
                if (!getBg(R.id.e4)) {
                    bgYellow("e4");
                }
                checkAnswer("e4");
                break;

            case R.id.f4:
                if (!getBg(R.id.f4)) {
                    bgYellow("f4");
                }
                checkAnswer("f4");
                break;

            case R.id.g4:
                if (!getBg(R.id.g4)) {
                    bgYellow("g4");
                }
                checkAnswer("g4");
                break;

            case R.id.h4:
                if (!getBg(R.id.h4)) {
                    bgYellow("h4");
                }
                checkAnswer("h4");
                break;

            case R.id.a5:
                if (!getBg(R.id.a5)) {
                    bgYellow("a5");
                }
                checkAnswer("a5");
                break;

            case R.id.b5:
                if (!getBg(R.id.b5)) {
                    bgYellow("b5");
                }
                checkAnswer("b5");
                break;

            case R.id.c5:
                if (!getBg(R.id.c5)) {
                    bgYellow("c5");
                }
                checkAnswer("c5");
                break;

            case R.id.d5:
                if (!getBg(R.id.d5)) {
                    bgYellow("d5");
                }
                checkAnswer("d5");
                break;

            case R.id.e5:
                if (!getBg(R.id.e5)) {
                    bgYellow("e5");
                }
                checkAnswer("e5");
                break;

            case R.id.f5:
                if (!getBg(R.id.f5)) {
                    bgYellow("f5");
                }
                checkAnswer("f5");
                break;

            case R.id.g5:
                if (!getBg(R.id.g5)) {
                    bgYellow("g5");
                }
                checkAnswer("g5");
                break;

            case R.id.h5:
                if (!getBg(R.id.h5)) {
                    bgYellow("h5");
                }
                checkAnswer("h5");
                break;

            // bgYellow changes nothing once isTaskSolved is set, so taps after a solve leave the
            // board as the final move drew it.
            case R.id.a6:
                if (!getBg(R.id.a6)) {
                    bgYellow("a6");
                }
                checkAnswer("a6");
                break;

            case R.id.b6:
                if (!getBg(R.id.b6)) {
                    bgYellow("b6");
                }
                checkAnswer("b6");
                break;

            case R.id.c6:
                if (!getBg(R.id.c6)) {
                    bgYellow("c6");
                }
                checkAnswer("c6");
                break;

            case R.id.d6:
                if (!getBg(R.id.d6)) {
                    bgYellow("d6");
                }
                checkAnswer("d6");
                break;

            case R.id.e6:
                if (!getBg(R.id.e6)) {
                    bgYellow("e6");
                }
                checkAnswer("e6");
                break;

            case R.id.f6:
                if (!getBg(R.id.f6)) {
                    bgYellow("f6");
                }
                checkAnswer("f6");
                break;

            case R.id.g6:
                if (!getBg(R.id.g6)) {
                    bgYellow("g6");
                }
                checkAnswer("g6");
                break;

            case R.id.h6:
                if (!getBg(R.id.h6)) {
                    bgYellow("h6");
                }
                checkAnswer("h6");
                break;

            case R.id.a7:
                if (!getBg(R.id.a7)) {
                    bgYellow("a7");
                }
                checkAnswer("a7");
                break;

            case R.id.b7:
                if (!getBg(R.id.b7)) {
                    bgYellow("b7");
                }
                checkAnswer("b7");
                break;

            case R.id.c7:
                if (!getBg(R.id.c7)) {
                    bgYellow("c7");
                }
                checkAnswer("c7");
                break;

            case R.id.d7:
                if (!getBg(R.id.d7)) {
                    bgYellow("d7");
                }
                checkAnswer("d7");
                break;

            case R.id.e7:
                if (!getBg(R.id.e7)) {
                    bgYellow("e7");
                }
                checkAnswer("e7");
                break;

            case R.id.f7:
                if (!getBg(R.id.f7)) {
                    bgYellow("f7");
                }
                checkAnswer("f7");
                break;

            case R.id.g7:
                if (!getBg(R.id.g7)) {
                    bgYellow("g7");
                }
                checkAnswer("g7");
                break;

            case R.id.h7:
                if (!getBg(R.id.h7)) {
                    bgYellow("h7");
                }
                checkAnswer("h7");
                break;

            // For a8, bgYellow appends "cont" to reach a8cont, the outer layer of the same square.
            case R.id.a8:
                if (!getBg(R.id.a8)) {
                    bgYellow("a8");
                }
                checkAnswer("a8");
                break;

            case R.id.b8:
                if (!getBg(R.id.b8)) {
                    bgYellow("b8");
                }
                checkAnswer("b8");
                break;

            case R.id.c8:
                if (!getBg(R.id.c8)) {
                    bgYellow("c8");
                }
                checkAnswer("c8");
                break;

            case R.id.d8:
                if (!getBg(R.id.d8)) {
                    bgYellow("d8");
                }
                checkAnswer("d8");
                break;

            case R.id.e8:
                if (!getBg(R.id.e8)) {
                    bgYellow("e8");
                }
                checkAnswer("e8");
                break;

            case R.id.f8:
                if (!getBg(R.id.f8)) {
                    bgYellow("f8");
                }
                checkAnswer("f8");
                break;

            case R.id.g8:
                if (!getBg(R.id.g8)) {
                    bgYellow("g8");
                }
                checkAnswer("g8");
                break;

            case R.id.h8:
                if (!getBg(R.id.h8)) {
                    bgYellow("h8");
                }
                checkAnswer("h8");
                break;
        }
    }

    /**
     * time is in seconds and the countdown ticks every second. When isTimerOver is already set, no
     * timer starts, so even the quit dialog's Cancel cannot restart an expired countdown.
     */
    public void startTimer(int time) {

        if (!isTimerOver) {
            Log.d(TAG, "startTimer - начинаем отсчет с " + time);
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies to millisUntilFinished before the division, and integer
                    // division rounds down: 9 999 ms left gives 9, shown as "00:09".
                    seconds = (int) millisUntilFinished / 1000;
                    if (seconds < 10) {
                        timer.setText("00:" + "0" + seconds);
                    } else timer.setText("00:" + seconds);
                }

                @Override
                public void onFinish() {
                    timer.setText("00:00");
                    // This only flags the overrun: the task stays open, and showDialog awards 1
                    // point when it is solved.
                    isTimerOver = true;
                }
            }.start();
        }
    }

    /**
     * Cancels the countdown and drops the reference; with no timer running it does nothing.
     * seconds keeps the last ticked value, so a later startTimer(seconds) resumes from about where
     * it stopped.
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only a strictly larger number in the versionChallenge string resource than the stored
     * version resets progress. A resource that does not parse leaves 0, which is not greater than
     * a missing stored version (default 0), so nothing is reset. On a reset, countLines 0 is saved
     * and readCount later turns it into 1.
     */
    public void compareVersion() {
        int versionChallenge = 0;
        try {
            versionChallenge = Integer.parseInt(getString(R.string.versionChallenge));//получаем версию из строковых ресурсов
        } catch (NumberFormatException e) {
            System.err.println("Неверный формат строки!");
        }
        // readCount must run before the comparison so that version holds the stored value; it also
        // loads the other fields, which a reset then overwrites.
        readCount();
        Log.d(TAG, "Достали из стрингов версию = " + versionChallenge);
        Log.d(TAG, "Достали из шере версию = " + version);

        if (versionChallenge > version) {//новая версия должна быть больше прошлых
            Log.d(TAG, "Весия новая");
            version = versionChallenge;
            isTaskSolved = false;
            countAnswer = 0;
            countLines = 0;

            points = 0;
            seconds = 30;
            userLastMove.clear();
            chessAnswer = null;
            isTimerOver = false;
            // Written at once so the readCount that follows in onCreate loads the zeroed values
            // rather than the old ones.
            saveCount();
        }
    }

    @Override
    public void onBackPressed() { //переопределяем метод, обрабатывающий нажатие кнопки Back
        // super is not called, so Back never closes the screen directly; the countdown pauses
        // while the dialog asks.
        stopTimer();
        openQuitDialog();
    }

    // диалог для подтверждения намерения выйти
    private void openQuitDialog() {
        // The dialog cannot be cancelled. Yes saves and finishes; Cancel restarts the countdown
        // from the seconds last ticked, without the extra second setPosition adds.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        builder.setMessage(R.string.sure)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // сохраняем данные
                                saveCount();
                                // finish is followed by onStop, which saves the same values again.
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // отмена
                                startTimer(seconds);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.exit);
        alertDialog.show();
    }

    @Override
    public void onStop() {
        // Saves on every stop, including when SendNickname opens over this screen, so the line,
        // points and seconds are kept if the process is later ended.
        saveCount(); // сохраняем данные в память
        super.onStop();
    }

    @Override
    public void onResume() {
        // Reloads the five stored values into the fields; it redraws nothing and leaves any
        // running countdown as it is.
        readCount();
        super.onResume();
    }
}
