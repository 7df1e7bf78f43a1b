/*
 * Shows the about screen: the textInfo string resource rendered as HTML with tappable links, and a
 * version line built from the versionChallenge string resource.
 */
package com.daltazo.weeklychesschallenge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class About extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Вывод гипер-ссылок:
        TextView textInfo = findViewById(R.id.info);
        String infoText = getResources().getString(R.string.textInfo);

        textInfo.setText(Html.fromHtml(infoText));
        // Without LinkMovementMethod the HTML links are drawn but do not respond to taps.
        textInfo.setMovementMethod(LinkMovementMethod.getInstance());

        //вывод версии приложения
        TextView version = findViewById(R.id.version);
        // For a versionChallenge value of "7" this shows "version 1.7".
        version.setText("version 1." + getString(R.string.versionChallenge));


        setTitle("About the app");
    }
}
