/*
 * Collects a nickname and a country for the score of a finished series, which arrives as the
 * "score" Intent extra. Send pushes one entry under the "score" location of the Firebase Realtime
 * Database, opens the Leaderboard and closes this screen. onCreate has to run before any click: it
 * binds the views, fills the country spinner from the countries array and registers the activity
 * as the button's listener, and onClick relies on myRef, score and those views.
 */
package com.daltazo.weeklychesschallenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SendNickname extends AppCompatActivity implements View.OnClickListener {
    private static FirebaseDatabase database;
    private DatabaseReference myRef;
    int score;  //очки, набранные за серию задач

    EditText nickname;
    Spinner country;
    Button btn_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendnikname);

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("score");
        // Without the extra, score falls back to 0, so the entry written is 0 points.
        score = getIntent().getIntExtra("score", 0);

        nickname = findViewById(R.id.nickname);
        country = findViewById(R.id.country);
        btn_send = findViewById(R.id.btn_send);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.countries, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(adapter);

        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nickname.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces also counts as empty, and
        // nothing is written or opened.
        if (name.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please enter your nickname.", Toast.LENGTH_LONG).show();
            return;
        }

        // Leaderboard orders "price" ascending and shows it without its first character,
        // so the score is stored negated: the best comes first and the text shown is the score.
        myRef.push().setValue(new Leaderboard.Item(name, -score, country.getSelectedItem().toString()));

        startActivity(new Intent(this, Leaderboard.class));
        finish();
    }
}
