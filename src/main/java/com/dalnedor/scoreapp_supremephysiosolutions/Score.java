/*
 * Home screen for a signed-in user. It greets them with the name from the local user record and
 * offers a logout button and buttons for the individual and doubles player lists. Each list button
 * finishes this activity. If the session is not marked logged in, onCreate logs out at once.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class Score extends AppCompatActivity {
    Button IndividualBtn, DoubleBtn, Logout;
    SessionManager session;
    SQLiteHandler db;
    TextView wlcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        // The database must exist before logoutUser can run from the session check below.
        db = new SQLiteHandler(getApplicationContext());

        IndividualBtn = findViewById(R.id.individual);
        Logout = findViewById(R.id.logout);
        DoubleBtn = findViewById(R.id.doublee);



        DoubleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent doubleScreen = new Intent(Score.this , DoubleEvent.class);
                startActivity(doubleScreen);
                finish();
            }
        });

        IndividualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent individualPlayer = new Intent(Score.this , Individual.class);
                startActivity(individualPlayer);
                finish();
            }
        });

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser();
            }
        });

        // Assigned after the click listeners, which is fine because no click arrives before
        // onCreate returns. It is still needed before the logout check that uses it.
        session = new SessionManager(getApplicationContext());

        if(!session.isLoggedIn()){
            logoutUser();
        }

        wlcm = findViewById(R.id.wlcmtext);

        HashMap<String, String> user = db.getUserDetails();
        String db_name  = user.get("name");

        wlcm.setText("Welcome "+ db_name);

    }
    /**
     * Resets the login flag, deletes the local user rows and opens Login. It finishes this screen
     * so Back does not return here.
     */
    private void logoutUser() {
        session.setLogin(false);
        db.deleteUsers();
        startActivity(new Intent(Score.this, Login.class));
        Score.this.finish();
    }
}
