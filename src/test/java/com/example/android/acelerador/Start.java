/*
 * Asserts nothing: it starts the content server, waits for MainActivity to fetch its remote lines,
 * and prints the action bar title, the button text and the fetched values for a person to read.
 */
package com.example.android.acelerador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        MainActivity activity = MainActivityTest.fetched();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle() + "\nButton: " + activity.button.getText()
                + "\nespanish4.txt: " + activity.spanishText + "\ningles4.txt: " + activity.englishText + "\nurl4.txt: " + activity.promoUrl + "\nmostrar4.txt: " + activity.mostrar);
    }
}
