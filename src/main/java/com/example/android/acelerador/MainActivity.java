/*
 * Runs the main screen: a button starts a staged progress dialog, then a completion alert, a
 * one-time rating prompt and interstitial ads. onCreate loads a banner, starts a thread that
 * fetches four one-line texts over HTTP into fields, and prepares an AdMob interstitial that
 * reloads after each close. A click starts a worker thread that calls downloadFile repeatedly,
 * posts each returned percentage to the progress dialog, then switches to the UI thread to call
 * dialog(). On back press the fetched mostrar value chooses between promoDialog, which shows the
 * other fetched texts, and a normal exit.
 */
package com.example.android.acelerador;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;

import game.booster.speed.up.acelerador.juegos.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;

public class MainActivity extends ActionBarActivity implements InterstitialAdListener {

    Button button;
    /**
     * Written by the fetch thread in onCreate and read later in promoDialog; each stays null if
     * its fetch fails.
     */
    String spanishText;
    String promoUrl;
    String englishText;
    ProgressDialog progressBar;
    /**
     * Last percentage returned by downloadFile, written on the worker thread and read by the
     * posted runnables; the worker loop ends once it reaches 100.
     */
    private int progressBarStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker run on the main looper.
     */
    private Handler progressBarHandler = new Handler();
    /**
     * Counter that downloadFile advances across calls; reset to 0 on each click so the stages
     * start again from 10.
     */
    private long fileSize = 0;
    /**
     * 1 once the user accepted the rating prompt, persisted under "MEM2"; 0 otherwise.
     */
    int rated=0;
    /**
     * Volatile because the fetch thread writes it and onBackPressed reads it on the UI thread;
     * null until that fetch succeeds.
     */
    volatile String mostrar;
    AlertDialog ratingDialog;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ImageView ib;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addButtonListener();
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Four independent fetches, each in its own try block, so one failure leaves only that
        // field null; only the first line of each response is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    URL url=new URL("http://content.booster.example/espanish4.txt");
                    BufferedReader r=new BufferedReader(new InputStreamReader(url.openStream()));
                    spanishText= r.readLine();
                    r.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }


                try{
                    URL url=new URL("http://content.booster.example/ingles4.txt");
                    BufferedReader r=new BufferedReader(new InputStreamReader(url.openStream()));
                    englishText=r.readLine();
                    r.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }

                try{
                    URL url=new URL("http://content.booster.example/url4.txt");
                    BufferedReader r=new BufferedReader(new InputStreamReader(url.openStream()));
                    promoUrl=r.readLine();
                    r.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }

                try{
                    URL url=new URL("http://content.booster.example/mostrar4.txt");
                    BufferedReader r=new BufferedReader(new InputStreamReader(url.openStream()));
                    mostrar=r.readLine();
                    r.close();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        // Reloading on close keeps a fresh ad ready for the next isLoaded check in dialog() and
        // onOptionsItemSelected.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });








       requestNewInterstitial();
    }



    /**
     * Loads into mInterstitialAd, so it must run after the ad unit ID is set in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")

                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Called on the UI thread after a progress run: shows the completion alert, whose Continue
     * button loads the Facebook interstitial, then the rating prompt unless the stored flag is 1.
     */
    public  void  dialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

// Setting Dialog Title
        alertDialog.setTitle("Done!!");

// Setting Dialog Message
        alertDialog.setMessage("Your games is faster now!!");

// Setting "Continue" Button
        alertDialog.setButton("Continue..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadFacebookInter();
                }

        });

// Showing Alert Message
        alertDialog.show();

        // Reset, then reloaded from preferences, so the stored value rather than an earlier
        // in-memory one decides whether the prompt shows.
        rated=0;
        LoadPreferences();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Help Me. Give us 5 Stars")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only Yes stores 1, so later runs skip the prompt; after No nothing is
                        // saved and the prompt returns on the next run.
                        rated = 1;
                        SavePreferences("MEM2", rated);
                        dialog.cancel();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game.booster.speed.up.acelerador.juegos")));

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });
        ratingDialog = builder.create();
        // Shown after the completion alert, so the rating prompt appears on top of it.
        if(rated!=1) {
            ratingDialog.show();
        }
    }
    /**
     * The listener is this activity: onAdLoaded shows the ad as soon as it loads, and onError
     * falls back to the AdMob interstitial if one is ready.
     */
    private void loadFacebookInter() {

        interstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
    }
    /**
     * getPreferences uses this activity's own preferences file, the same one SavePreferences
     * writes; a missing key reads as 0.
     */
    private void LoadPreferences(){
        SharedPreferences sharedPreferences= getPreferences(MODE_PRIVATE);
        rated=sharedPreferences.getInt("MEM2",0);
    }
    private void SavePreferences(String key, Integer value){
        SharedPreferences sharedPreferences=getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putInt(key,value);
        // commit writes synchronously, here on the UI thread inside a click handler.
        editor.commit();
    }
    public void addButtonListener() {

        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second click can't start another worker thread; re-enabled on the
                // UI thread once the run ends.
                view.setEnabled(false);
                // prepare for a progress bar dialog
                progressBar = new ProgressDialog(view.getContext());
                progressBar.setCancelable(true);
                progressBar.setMessage("Improving your games performance ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();

                //reset progress bar status
                progressBarStatus = 0;

                //reset filesize
                fileSize = 0;

                // Each pass gets the next stage from downloadFile and sleeps 1500 ms; the stages
                // 10, 20, 30, 40, 50, 70, 80, 100 take eight passes, about 12 s, plus the final 2
                // s wait.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (progressBarStatus < 100) {

                            // process some tasks
                            progressBarStatus = downloadFile();


                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Update the progress bar
                            progressBarHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the field when the runnable runs, not when it was
                                    // posted.
                                    progressBar.setProgress(progressBarStatus);
                                }
                            });
                        }


                        if (progressBarStatus >= 100) {

                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // close the progress bar dialog

                            progressBar.dismiss();

                            // show the result dialog
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    button.setEnabled(true);
                                    dialog();
                                }
                            });

                        }

                    }
                }).start();

            }
        });

    }
    /**
     * First searches the runtime PackageManager class's declared methods for one named freeStorage
     * and invokes the first match with 0 and null, ignoring any failure; then advances fileSize to
     * the next threshold and returns its percentage.
     */
    public  int downloadFile(){

        // Call this for gently clear cache memory
        PackageManager pm = getPackageManager();

        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = 0; // Request for 0 bytes free
                    // If the matched method's parameters don't fit (long, null), invoke throws and
                    // the empty catch swallows it.
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                }

                break;
            }
        }



        // Trace: the first call counts 1..100000 and returns 10; the sixth counts from 500001 to
        // 700000 and returns 70, since 600000 has no stage; after 80 the next call runs to
        // 1000001, leaves the loop and returns 100, as does every later call until fileSize is
        // reset.
        while(fileSize <= 1000000){

            fileSize++;

            if(fileSize==100000){

                return 10;

            }else if(fileSize==200000){

                return 20;

            }else if(fileSize==300000){

                return 30;

            }else if(fileSize==400000){

                return 40;

            }else if(fileSize==500000){

                return 50;

            }else if(fileSize==700000){

                return 70;

            }
            else if(fileSize==800000){

                return 80;

            }

        }





        return 100;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = false;
        PreferenceManager.getDefaultSharedPreferences(this);
        // The inform item starts Inform and shows the AdMob interstitial if ready; every other
        // item goes to the superclass.
        if (item.getItemId() == R.id.inform) {
            Intent i = new Intent(this, Inform.class);
            startActivity(i);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fallback when the Facebook interstitial fails to load.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {



    }

    @Override
    public void onBackPressed() {


        // Calling equals on the literal handles a null mostrar when the fetch failed or hasn't
        // finished; only an exact "si" shows the promo, and then back doesn't exit until a button
        // is chosen.
        if ("si".equals(mostrar)) {
            promoDialog();


        } else {
            // Lets StartApp handle the back press before the default handling finishes the
            // activity.
            StartAppAd.onBackPressed(this);
            super.onBackPressed();
        }
    }
    /**
     * Builds a non-cancelable dialog from the alertdialog layout: Picasso loads the image
     * asynchronously, and the text and button labels follow the device language, "es" or anything
     * else.
     */
    public void promoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater factory = LayoutInflater.from(MainActivity.this);
        final View view = factory.inflate(R.layout.alertdialog, null);
        final ImageView image = (ImageView) view.findViewById(R.id.imageView);
        final String name = "http://content.booster.example/4.jpg";

        Picasso.with(MainActivity.this).load(name).into(image);

        //saber idioma
        String idioma = Locale.getDefault().getLanguage();


        String no;
        String si;
        final TextView text=(TextView) view.findViewById(R.id.textView) ;
        if(idioma.equals("es")) {
            text.setText(spanishText);
            si = "Si ";
            no = "No";
        }else{
            text.setText(englishText);
            si="Yes";
            no="No";

        }
        builder.setView(view);
        // With cancel disabled, the dialog closes only through one of its two buttons, and both
        // finish the activity.
        builder.setCancelable(false);

        // The positive slot is labelled "No" and only finishes; the negative slot carries the yes
        // label.
        builder.setPositiveButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                finish();
            }
        });

        builder.setNegativeButton(si, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dlg, int sumthin) {
                // Any failure to open promoUrl is caught, so finish still runs.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(promoUrl)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        });

        builder.show();
    }
}
