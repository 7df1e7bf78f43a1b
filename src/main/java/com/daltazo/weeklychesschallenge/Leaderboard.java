/*
 * Shows up to 100 leaderboard rows read live from the Firebase "score" node. onCreate queries the
 * entries ordered by their price field and appends each one the listener delivers to ItemsAdapter.
 * Its getView draws the name, a trimmed score, a place badge and a country flag for each row. The
 * badge is chosen by comparing each row's score with three thresholds kept as activity fields, so
 * the badges depend on the order in which rows are drawn. getFlag and intFromString are helpers
 * for getView, and onDestroy detaches the listener that onCreate adds.
 */
package com.daltazo.weeklychesschallenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.Query;

import java.io.Serializable;

public class Leaderboard extends AppCompatActivity {
    /**
     * Static, so every Leaderboard instance shares it; onCreate assigns it again each time from
     * FirebaseDatabase.getInstance().
     */
    private static FirebaseDatabase database;
    /**
     * The "score" node; the query in onCreate is built from it and onDestroy calls
     * removeEventListener on it.
     */
    private DatabaseReference myRef;
    /**
     * Handle returned by addChildEventListener, kept so that onDestroy can pass the same object to
     * removeEventListener.
     */
    private ChildEventListener scoreListener;
    /**
     * Highest score seen so far by getView. Together with secondScore and thirdScore it forms
     * descending thresholds that pick the place badge, and 0 means no row has claimed that place
     * yet.
     */
    int firstScore;  //для вывода в leaderBoard мест с цветным указанием их номеров
    int secondScore;
    int thirdScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("score");


        final ListView items = findViewById(R.id.items);
        // Starts empty; rows are added only from onChildAdded, and ArrayAdapter.add notifies the
        // ListView so each row appears as it arrives.
        final  ItemsAdapter adapter = new ItemsAdapter();
        items.setAdapter(adapter);

        //для вывода в leaderBoard мест с цветным указанием их номеров
        firstScore = 0;
        // Zero thresholds let the first row drawn, whatever its score, take the first-place badge.
        secondScore = 0;
        thirdScore = 0;


        // orderByChild sorts ascending by price and limitToFirst keeps the 100 lowest values.
        // Because the adapter appends in delivery order, the list runs from the lowest price
        // upward.
        Query myQuery = myRef.orderByChild("price").limitToFirst(100);

        // The listener stays registered after the initial load, so entries added later are
        // appended too. Changes, removals, moves and cancellation do nothing, so an edited or
        // deleted entry stays on screen as it was first shown.
        scoreListener = myQuery.addChildEventListener(new ChildEventListener() {
                                          @Override
                                          public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                                              // Maps the child's keys onto Item's public fields by
                                              // name; this needs Item's public no-argument
                                              // constructor.
                                              Item item = dataSnapshot.getValue(Item.class);
                                              adapter.add(item);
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

}


    //представление строк leaderboard in Item.xml
    public class ItemsAdapter extends ArrayAdapter<Item> {
        /**
         * The layout passed here is only stored by ArrayAdapter; getView inflates R.layout.item
         * itself.
         */
        ItemsAdapter() {
            super(Leaderboard.this, R.layout.item);
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
          View view = getLayoutInflater().inflate(R.layout.item,null);
          Item item = getItem(position);

            // These views must exist in R.layout.item, because findViewById returns null otherwise
            // and the setText calls below would throw.
            TextView name = view.findViewById(R.id.name);
            TextView number = view.findViewById(R.id.number);
            TextView price = view.findViewById(R.id.price);

            name.setText(item.name);

            String score =  String.valueOf(item.price);
            // Drops the first character of the number's text: a stored -1500 becomes "-1500" and
            // then "1500", while a stored 1500 would become "500". A single-digit value such as 0
            // becomes an empty string.
            score = score.substring(1, score.length());
            // The trimmed text is parsed back to an int for the badge comparison; an empty string
            // fails to parse and counts as 0.
            int userScore = intFromString(score);

            // The label shows the trimmed text, not the parsed number.
            price.setText(score);


            //фон номера места зависит от того, в какую из трёх лучших позиций попадает счёт
            if(userScore >= firstScore){
                firstScore = userScore;
                number.setBackgroundResource(R.drawable.thirst);
            }
            else if(secondScore <= userScore && userScore < firstScore){
                secondScore = userScore;
                number.setBackgroundResource(R.drawable.second);
            }
            else if(thirdScore <= userScore && userScore < secondScore){
                thirdScore = userScore;
                number.setBackgroundResource(R.drawable.third);
            }
            else{
                number.setBackgroundResource(R.drawable.ordinal);
            }

            //Вывод флага в leaderboard
            ImageView flag = view.findViewById(R.id.flag);
            // A country missing from getFlag's table yields 0, which is passed straight to
            // setImageResource.
            flag.setImageResource(getFlag(item.country));

          return view;
        }
    }


    /**
     * Parses a decimal int. On a NumberFormatException, including empty text or a value beyond the
     * int range, it prints a message to standard error and returns 0, so callers cannot tell a
     * failed parse from a real 0.
     */
    public int intFromString(String value)
    {
        int number = 0;

        try {
            number = Integer.parseInt(value);
        }
        catch (NumberFormatException e) {
            System.err.println("Неверный формат строки!");
        }
        return number;
     }


        /**
         * Maps an exact, case-sensitive country name to its flag drawable id. Any name not listed
         * returns 0, and a null name makes the string switch throw NullPointerException.
         */
        public int getFlag(String country)
        {
            int flag = 0;

            switch (country){
                case "Australia":   flag = R.drawable.aus;  break;
                case "Austria":     flag = R.drawable.aut;  break;
                case "Azerbaijan":  flag = R.drawable.aze;  break;
                case "Albania":     flag = R.drawable.alb;  break;
                case "Algeria":     flag = R.drawable.alg;  break;
                case "Angola":      flag = R.drawable.ang;  break;
                case "Antigua and Barbuda":  flag = R.drawable.ant;  break;
                case "Argentina":   flag = R.drawable.arg;  break;
                case "Armenia":     flag = R.drawable.arm;  break;
                case "Aruba":       flag = R.drawable.aru;  break;
                case "Bahamas":     flag = R.drawable.bah;  break;
                case "Bangladesh":  flag = R.drawable.ban;  break;
                case "Bahrain":     flag = R.drawable.brn;  break;
                case "Belarus":     flag = R.drawable.blr;  break;
                case "Belize":      flag = R.drawable.blz;  break;
                case "Belgium":     flag = R.drawable.bel;  break;
                case "Benin":       flag = R.drawable.ben;  break;
                case "Bulgaria":    flag = R.drawable.bul;  break;
                case "Bolivia":     flag = R.drawable.bol;  break;
                case "Bosnia and Herzegovina":  flag = R.drawable.bih;  break;
                case "Botswana":    flag = R.drawable.bot;  break;
                case "Brazil":      flag = R.drawable.bra;  break;
                case "Burkina Faso":flag = R.drawable.bur;  break;
                case "United Kingdom": flag = R.drawable.gbr;  break;
                case "Hungary":     flag = R.drawable.hun;  break;
                case "Venezuela":   flag = R.drawable.ven;  break;
                case "Vietnam":     flag = R.drawable.vie;  break;
                case "Gabon":       flag = R.drawable.gab;  break;
                case "Haiti":       flag = R.drawable.hai;  break;
                case "Ghana":       flag = R.drawable.gha;  break;
                case "Guatemala":   flag = R.drawable.gua;  break;
                case "Guinea-Bissau": flag = R.drawable.gbs;  break;
                case "Germany":     flag = R.drawable.ger;  break;
                case "Honduras":    flag = R.drawable.hon;  break;
                case "Hong Kong":   flag = R.drawable.hkg;  break;
                case "Greece":      flag = R.drawable.gre;  break;
                case "Denmark":     flag = R.drawable.den;  break;
                case "Dominican Republic":   flag = R.drawable.dom;  break;
                case "Egypt":       flag = R.drawable.egy;  break;
                case "Zambia":      flag = R.drawable.zam;  break;
                case "Zimbabwe":    flag = R.drawable.zim;  break;
                case "Yemen":       flag = R.drawable.yem;  break;
                case "Israel":      flag = R.drawable.isr;  break;
                case "India":       flag = R.drawable.ind;  break;
                case "Indonesia":   flag = R.drawable.ina;  break;
                case "Jordan":      flag = R.drawable.jor;  break;
                case "Iran":        flag = R.drawable.iri;  break;
                case "Ireland":     flag = R.drawable.irl;  break;
                case "Iceland":     flag = R.drawable.isl;  break;
                case "Spain":       flag = R.drawable.esp;  break;
                case "Italy":       flag = R.drawable.ita;  break;
                case "Cape Verde":  flag = R.drawable.cpv;  break;
                case "Kazakhstan":  flag = R.drawable.kaz;  break;
                case "Cambodia":    flag = R.drawable.cam;  break;
                case "Cameroon":    flag = R.drawable.cmr;  break;
                case "Canada":      flag = R.drawable.can;  break;
                case "Qatar":       flag = R.drawable.qat;  break;
                case "Kenya":       flag = R.drawable.ken;  break;
                case "Cyprus":      flag = R.drawable.cyp;  break;
                case "China":       flag = R.drawable.chn;  break;
                case "Colombia":    flag = R.drawable.col;  break;
                case "Costa Rica":  flag = R.drawable.crc;  break;
                // The key uses an accented ô and a lowercase "ivoire", so the stored country text
                // must match those characters exactly.
                case "Côte d'ivoire": flag = R.drawable.civ;  break;
                case "Cuba":        flag = R.drawable.cub;  break;
                case "Kuwait":      flag = R.drawable.kuw;  break;
                case "Kyrgyzstan":  flag = R.drawable.kgz;  break;
                case "Laos":        flag = R.drawable.lao;  break;
                case "Latvia":      flag = R.drawable.lat;  break;
                case "Lebanon":     flag = R.drawable.lib;  break;
                case "Lithuania":   flag = R.drawable.ltu;  break;
                case "Liechtenstein": flag = R.drawable.lie;  break;
                case "Luxembourg":  flag = R.drawable.lux;  break;
                case "Mauritius":   flag = R.drawable.mri;  break;
                case "Macau":       flag = R.drawable.mac;  break;
                case "Macedonia":   flag = R.drawable.mkd;  break;
                case "Malaysia":    flag = R.drawable.mas;  break;
                case "Mali":        flag = R.drawable.mli;  break;
                case "Malta":       flag = R.drawable.mlt;  break;
                case "Morocco":     flag = R.drawable.mar;  break;
                case "Mexico":      flag = R.drawable.mex;  break;
                case "Mozambique":  flag = R.drawable.moz;  break;
                case "Moldova":     flag = R.drawable.mda;  break;
                case "Myanmar":     flag = R.drawable.mya;  break;    //Burma
                case "Namibia":     flag = R.drawable.nam;  break;
                case "Nepal":       flag = R.drawable.nep;  break;
                case "Niger":       flag = R.drawable.nig;  break;
                case "Nigeria":     flag = R.drawable.ngr;  break;
                case "Netherlands": flag = R.drawable.ned;  break;
                case "Nicaragua":   flag = R.drawable.nca;  break;
                case "New Zealand": flag = R.drawable.nzl;  break;
                case "Norway":      flag = R.drawable.nor;  break;
                case "United Arab Emirates": flag = R.drawable.uae;  break;
                case "Oman":        flag = R.drawable.oma;  break;
                case "Pakistan":    flag = R.drawable.pak;  break;
                case "Panama":      flag = R.drawable.pan;  break;
                case "Papua New Guinea": flag = R.drawable.png;  break;
                case "Paraguay":    flag = R.drawable.par;  break;
                case "Peru":        flag = R.drawable.per;  break;
                case "Poland":      flag = R.drawable.pol;  break;
                case "Portugal":    flag = R.drawable.por;  break;
                case "Russian Federation": flag = R.drawable.rus;  break;
                case "Rwanda":      flag = R.drawable.rwa;  break;
                case "Romania":     flag = R.drawable.rou;  break;
                case "Salvador":    flag = R.drawable.esa;  break;
                case "Saudi Arabia":    flag = R.drawable.ksa;  break;
                case "Senegal":     flag = R.drawable.sen;  break;
                case "Serbia":      flag = R.drawable.srb;  break;
                case "Singapore":   flag = R.drawable.sin;  break;
                case "Slovakia":    flag = R.drawable.svk;  break;
                case "Slovenia":    flag = R.drawable.slo;  break;
                case "USA":         flag = R.drawable.usa;  break;
                case "Sudan":       flag = R.drawable.sud;  break;
                case "Tajikistan":  flag = R.drawable.tjk;  break;
                case "Thailand":    flag = R.drawable.tha;  break;
                case "Tanzania":    flag = R.drawable.tan;  break;
                case "Togo":        flag = R.drawable.tog;  break;
                case "Trinidad and Tobago":   flag = R.drawable.tri;  break;
                case "Tunisia":     flag = R.drawable.tun;  break;
                case "Turkmenistan":flag = R.drawable.tkm;  break;
                case "Turkey":      flag = R.drawable.tur;  break;
                case "Uganda":      flag = R.drawable.uga;  break;
                case "Uzbekistan":  flag = R.drawable.uzb;  break;
                case "Ukraine":     flag = R.drawable.ukr;  break;
                case "Uruguay":     flag = R.drawable.uru;  break;
                case "Fiji":        flag = R.drawable.fij;  break;
                case "Philippines": flag = R.drawable.phi;  break;
                case "Finland":     flag = R.drawable.fin;  break;
                case "France":      flag = R.drawable.fra;  break;
                case "Croatia":     flag = R.drawable.cro;  break;
                case "Czech Republic":flag = R.drawable.cze;  break;
                case "Chile":       flag = R.drawable.chi;  break;
                case "Switzerland": flag = R.drawable.sui;  break;
                case "Sweden":      flag = R.drawable.swe;  break;
                case "Sri Lanka":   flag = R.drawable.sri;  break;
                case "Ecuador":     flag = R.drawable.ecu;  break;
                case "Estonia":     flag = R.drawable.est;  break;
                case "South Korea": flag = R.drawable.kor;  break;
                case "South Africa":flag = R.drawable.rsa;  break;
                case "Jamaica":     flag = R.drawable.jam;  break;
                case "Japan":       flag = R.drawable.jpn;  break;
        }

        return flag;
    }



    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);   //Переход на "активность 1".
        // CLEAR_TOP removes any activities above an existing MainActivity, and SINGLE_TOP hands
        // the intent to that instance instead of creating another, so Back returns to the main
        // screen already in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish ends this activity explicitly, because CLEAR_TOP removes it only when it sits
        // above an existing MainActivity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener handle stored by onCreate, which is always assigned before
        // onDestroy can run.
        myRef.removeEventListener(scoreListener);
        super.onDestroy();
    }

    @IgnoreExtraProperties
    static class Item implements Serializable {
        public String name;
        public int price;
        public String country;

        /**
         * Needed by DataSnapshot.getValue, which creates the object first and then fills its
         * public fields.
         */
        public Item(){}

        Item (String playerName, int score, String country) {
            this.name = playerName;
            this.price = score;
            this.country = country;
        }

    }
}
