/*
 * Shows the activity_inform layout with no logic of its own; the tests expect its info view to
 * hold the info string.
 */
package com.example.android.acelerador;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import game.booster.speed.up.acelerador.juegos.R;

public class Inform extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
    }
}
