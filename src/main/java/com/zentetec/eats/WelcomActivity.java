/*
 * Shows the welcome layout, whose open_map view starts MapsActivity and then finishes this screen.
 */
package com.zentetec.eats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Welcome screen shown after log out; its button opens the map again.
 */
public class WelcomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.open_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomActivity.this, MapsActivity.class));
                // Finishing removes the welcome screen from the back stack, so Back from the map
                // leaves instead of returning here.
                finish();
            }
        });
    }
}
