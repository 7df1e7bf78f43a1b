/*
 * Uploads puzzle positions each time its screen is created. Each of up to MainActivity.countLines
 * lines of the everyDayChallenge.txt asset is pushed to the Firebase "positions" node as an Item
 * holding a 1-based number and the line text. push creates a new unique key every time, so opening
 * the screen again adds another copy of each line instead of replacing the old ones.
 */
package com.daltazo.weeklychesschallenge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Scanner;

public class SendChessPositions extends AppCompatActivity {
    private static FirebaseDatabase database;
    private DatabaseReference referenceForPositions;
    String fileName = "everyDayChallenge.txt";
    /**
     * Copied from MainActivity.countLines when this activity's fields are initialized.
     */
    int countLinesThis = MainActivity.countLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendnikname);

        database = FirebaseDatabase.getInstance();
        referenceForPositions = database.getReference("positions");

        sendChessPositionsInFirebase();
    }


    public void sendChessPositionsInFirebase(){
        //разбираем файл построчно
        try {
            InputStream in = getAssets().open(fileName);

            Scanner sc = new Scanner(in);

            // Runs countLinesThis times even after the file runs out, printing a message for each
            // missing line. Example: a 60-line file with a count of 100 pushes 60 items numbered 1
            // to 60 and prints 40 messages.
            for (int i = 0; i < countLinesThis; i++) {
                if (sc.hasNextLine()) {
                    String position = sc.nextLine();

                    //отправляем в Firebase задачи из EveryDay File
                    Item item = new Item((i + 1), position);
                    referenceForPositions.push().setValue(item);

                } else {
                    System.out.println("Нет строк в файле!");
                }

            }

            // Closing the Scanner also closes the asset stream; if opening the asset throws, the
            // stack trace is printed and nothing is pushed.
            sc.close(); // закрываем файл
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @IgnoreExtraProperties
    static class Item implements Serializable {
        public int number;
        public String position;

        public Item(){}

        Item (int number, String position) {
            this.number = number;
            this.position = position;
        }

    }
}
