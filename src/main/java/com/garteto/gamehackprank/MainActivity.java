/*
 * Runs the start screen: a first-launch notice and terms dialog, a timed progress log, and a
 * button that opens HackingActivity once the log finishes. onCreate reads two flags from the
 * "prefs" SharedPreferences to pick which dialog to show, builds the frases script, loads ads, and
 * schedules 15 Timer ticks 1800 ms apart. Each tick posts to the UI thread, appends the next line,
 * and advances j and the progress bar; when j reaches 16 the button is enabled. A network check at
 * start and another at index 11 can stop the log early, which leaves the button disabled. Clicking
 * shows an interstitial if one has loaded, and starts HackingActivity once it closes or fails to
 * show.
 */
package com.garteto.gamehackprank;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    private Button btGo;
    /**
     * i is only the loop counter of AnimationCmd. j is the index of the next frases line, and
     * reaching 16 marks the log as finished.
     */
    private int i = 0, j = 0;
    private ListView cmdList;
    private ProgressBar progressBar;
    private List<String> frasesCMD;
    private Timer timer;
    private ArrayAdapter<String> adapter;
    private String frases[];
    /**
     * canceladoInternet switches ticks to the offline message. buttonAtivar is checked by the
     * click handler and becomes true only through setButton(true).
     */
    private boolean canceladoInternet, buttonAtivar;
    private Intent intent;
    private AdView mAdView;
    /**
     * Null until a load succeeds, and set back to null when an ad is shown or loading fails. The
     * click handler treats null as a signal to start HackingActivity directly.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Both flags default to true, so a fresh install sees the notice first and then the terms.
        boolean firstStart = prefs.getBoolean("firstStart", true);

        final boolean termsLimit = prefs.getBoolean("terms", true);
        if (firstStart) {
            showStartDialog();
        } else {
            if(termsLimit)showTerms();
        }

        // 16 lines, indices 0 to 15. Index 11 is the offline message and 15 is the final line.
        // AdicionarItem, and the progress bar max of 15, depend on these positions.
        frases = new String[]{">Checking db_...",
                "...",
                "Checked",
                ">Analyzing user_coins (wait)",
                ">Trying connect to the server",
                "...",
                "...",
                "...",
                "...",
                "...",
                "Connected sucessfully!",
                "[X] Smartphone internet connection!",
                ">Sending request to the server",
                "...",
                "...",
                "Ready to hack!"
        };
        LoadAds();
        prepareUI();
        intent = new Intent(MainActivity.this, HackingActivity.class);
        // Needs btGo, so it must follow prepareUI. The button stays disabled until the last line
        // is shown.
        setButton(false);
        // Checked once here. If the device is offline now, the first tick prints the offline
        // message and the log never starts.
        if(isNetworkAvailable()){
            canceladoInternet = false;
        }else canceladoInternet = true;
        // Runs only after canceladoInternet is set, because the first tick fires with no delay and
        // reads it.
        AnimationCmd();
        btGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the log has finished and setButton(true) has run.
                if(buttonAtivar) {
                    if (mInterstitialAd != null) {
                        // The callback is attached right after show. Both dismissal and a failure
                        // to show lead to startActivity, so either outcome reaches
                        // HackingActivity.
                        mInterstitialAd.show(MainActivity.this);
                        if (mInterstitialAd != null) {
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the reference makes a later click, such as after
                                    // returning from HackingActivity, take the else branch and
                                    // start the activity without an ad.
                                    mInterstitialAd = null;
                                }
                            });
                        }
                    } else {
                        // Reached when no ad has loaded yet or the loaded one was already shown;
                        // the activity starts at once.
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void showStartDialog() {
        // Only the positive button stores anything: it writes firstStart false and then opens the
        // terms. Leaving the dialog any other way shows it again on the next launch.
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("The \"Game Hack Prank\" application is not owned by Innersloth LLC. The \"Game Hack Prank\""
                        + " application does not have a criminal or real function of some data manipulation, it is just a simulation for fun.")

                .setPositiveButton("I understand and agree.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                        editor.putBoolean("firstStart", false);
                        editor.apply();
                        showTerms();
                    }
                })
                .create().show();
    }

    private void showTerms() {
        new AlertDialog.Builder(this)
                .setTitle("Terms & Conditions")
                .setMessage("Terms & Conditions" +
                        "\nBy downloading or using the app, these terms will automatically apply to you –"
                        + " you should make sure therefore that you read them carefully before using the app."
                        + " You’re not allowed to copy, or modify the app, any part of the app, or our trademarks in any way."
                        + " You’re not allowed to attempt to extract the source code of the app, and you also shouldn’t try to translate the app into other languages,"
                        + " or make derivative versions. The app itself, and all the trade marks, copyright, database rights and other intellectual property rights related to it,"
                        + " still belong to AppStudio.\n" +
                        "\nAppStudio is committed to ensuring that the app is as useful and efficient as possible."
                        + " For that reason, we reserve the right to make changes to the app or to charge for its services, at any time and for any reason."
                        + " We will never charge you for the app or its services without making it very clear to you exactly what you’re paying for.\n" +


                        "\nThe Game Hack Prank app stores and processes personal data that you have provided to us, in order to provide our Service."
                        + " It’s your responsibility to keep your phone and access to the app secure. We therefore recommend that you do not jailbreak or root your phone,"
                        + " which is the process of removing software restrictions and limitations imposed by the official operating system of your device."
                        + " It could make your phone vulnerable to malware/viruses/malicious programs,"
                        + " compromise your phone’s security features and it could mean that the Game Hack Prank app won’t work properly or at all.\n" +

                        "\nThe app does use third party services that declare their own Terms and Conditions.\n\n" +
                        "Link to Terms and Conditions of third party service providers used by the app\n" +

                        "\nGoogle Play Services" +
                        "\nAdMob" +
                        "\nGoogle Analytics for Firebase" +
                        "\nFirebase Crashlytics" +
                        "\nYou should be aware that there are certain things that AppStudio will not take responsibility for."
                        + " Certain functions of the app will require the app to have an active internet connection."
                        + " The connection can be Wi-Fi, or provided by your mobile network provider,"
                        + " but AppStudio cannot take responsibility for the app not working at full functionality if you don’t have access to Wi-Fi,"
                        + " and you don’t have any of your data allowance left.\n" +

                        "\nIf you’re using the app outside of an area with Wi-Fi, you should remember that your terms of the agreement with your mobile network provider will still apply."
                        + " As a result, you may be charged by your mobile provider for the cost of data for the duration of the connection while accessing the app,"
                        + " or other third party charges. In using the app, you’re accepting responsibility for any such charges,"
                        + " including roaming data charges if you use the app outside of your home territory (i.e. region or country) without turning off data roaming."
                        + " If you are not the bill payer for the device on which you’re using the app, please be aware that we assume that"
                        + " you have received permission from the bill payer for using the app.\n" +

                        "\nAlong the same lines, AppStudio cannot always take responsibility for the way you use the app i.e."
                        + " You need to make sure that your device stays charged – if it runs out of battery and you can’t turn it on to avail the Service,"
                        + " AppStudio cannot accept responsibility.\n" +

                        "\nWith respect to AppStudio’s responsibility for your use of the app, when you’re using the app,"
                        + " it’s important to bear in mind that although we endeavour to ensure that it is updated and correct at all times,"
                        + " we do rely on third parties to provide information to us so that we can make it available to you."
                        + " AppStudio accepts no liability for any loss, direct or indirect, you experience as a result of relying wholly on this functionality of the app.\n" +

                        "\nAt some point, we may wish to update the app. The app is currently available on Android – "
                        + "the requirements for system(and for any additional systems we decide to extend the availability of the app to) may change,"
                        + " and you’ll need to download the updates if you want to keep using the app. AppStudio does not promise"
                        + " that it will always update the app so that it is relevant to you and/or works with the Android version that you have installed on your device."
                        + " However, you promise to always accept updates to the application when offered to you,"
                        + " We may also wish to stop providing the app, and may terminate use of it at any time without giving notice of termination to you."
                        + " Unless we tell you otherwise, upon any termination, (a) the rights and licenses granted to you in these terms will end;"
                        + " (b) you must stop using the app, and (if needed) delete it from your device.\n" +

                        "\nChanges to This Terms and Conditions\n" +
                        "\nWe may update our Terms and Conditions from time to time."
                        + " Thus, you are advised to review this page periodically for any changes."
                        + " We will notify you of any changes by posting the new Terms and Conditions on this page.\n" +

                        "\nThese terms and conditions are effective as of 2020-07-04\n" +

                        "\nContact Us\n" +
                        "\nIf you have any questions or suggestions about our Terms and Conditions,"
                        + " do not hesitate to contact us at contact@appsupport.example." +

                        "\n\nThis Terms and Conditions page was generated by App Privacy Policy Generator")
                .setPositiveButton("I agree.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                        editor.putBoolean("terms", false);
                        editor.apply();
                    }
                })
                .create().show();
    }

    /**
     * Called on the UI thread. The flag and clickable are set at once, and the text and color
     * through runOnUiThread.
     */
    public void setButton(final boolean ativar){
        buttonAtivar = ativar;
        btGo.setClickable(ativar);
        if(ativar){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btGo.setText("HACK!");
                    btGo.setBackgroundColor(0xFF14A316);
                }
            });
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btGo.setText("WAIT A MOMENT...");
                    btGo.setBackgroundColor(0xFF82033A);
                }
            });
        }
    }

    private void AnimationCmd() {
        // The counter is the field i and the tasks do not read it, so each task just calls
        // AdicionarItem. With i from 0 to 14, the delays run 0, 1800, and so on up to 25200 ms.
        for (i = 0; i < 15; i++) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AdicionarItem();

                }
            }, (i * 1800));
        }
    }

    /**
     * Runs on the Timer thread, and every change to the list, j, the progress bar and the button is
     * posted to the UI thread.
     * With a connection, the 15 ticks show indices 0 to 10 and 12 to 15, ending on "Ready to
     * hack!".
     */
    private void AdicionarItem() {
        // Read on the Timer thread before posting, so once j is 16 the remaining scheduled ticks
        // do nothing.
        if (j < 16) {
            // The tick after an offline index 11 finds this flag set and takes the else branch
            // below.
            if (!canceladoInternet) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // index 11 holds the offline message; it is skipped while connected
                        if (j == 11) {
                            // Offline at index 11: the message is shown, j jumps to 13 and
                            // canceladoInternet is set. The next tick then prints the offline line
                            // and sets j to 16 without enabling the button.
                            if (!isNetworkAvailable()) {
                                frasesCMD.add(frases[j]);
                                adapter.notifyDataSetChanged();
                                j += 2;
                                canceladoInternet = true;
                            } else {
                                // Online: index 11 is skipped and index 12 is shown, leaving j at
                                // 13. This tick uses two indices, which is why 15 ticks cover 16
                                // entries.
                                j++;
                                frasesCMD.add(frases[j]);
                                adapter.notifyDataSetChanged();
                                j++;
                            }
                        } else {
                            frasesCMD.add(frases[j]);
                            adapter.notifyDataSetChanged();
                            j++;
                        }
                        // Progress follows j against a max of 15, so the bar is full after the
                        // last line.
                        progressBar.setProgress(j);
                        // Only this path enables the button. The offline paths set j to 16
                        // elsewhere and leave the button disabled.
                        if (j == 16) {
                          setButton(true);
                        }
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frasesCMD.add("[X] Smartphone without internet!");
                        adapter.notifyDataSetChanged();
                        // 16 is past the last index, so the remaining ticks do nothing.
                        j = 16;
                        progressBar.setProgress(j);
                    }
                });
            }
        }
    }

    private void prepareUI() {
        // Creates the timer, views, list and adapter that AnimationCmd, AdicionarItem and
        // setButton use, so this must run before them.
        timer = new Timer();
        progressBar = findViewById(R.id.progressBar);
        cmdList = findViewById(R.id.cmdList);
        btGo = findViewById(R.id.btGO);
        // The max is 15 while j reaches 16; ProgressBar clamps a value above max to the max.
        progressBar.setMax(15);
        frasesCMD = new ArrayList<>();
        // The adapter wraps frasesCMD itself, so an added line appears after notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, R.layout.adapter, R.id.textView, frasesCMD);
        cmdList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks. Runnables already posted to the UI thread are not withdrawn by
        // cancel.
        timer.cancel();
        super.onDestroy();
    }
    public void LoadAds(){
        mAdView = findViewById(R.id.adView);
        // The same AdRequest serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loading is asynchronous. Until onAdLoaded runs, mInterstitialAd stays null and a click
        // starts HackingActivity without an ad.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load sends the click handler down its direct path.
                mInterstitialAd = null;
            }
        });
    }
    /**
     * Same test as in HackingActivity: true when any WIFI or MOBILE entry reports connected. It is
     * called at start and again on the UI thread at index 11.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean redeWIFI = false;
        boolean redeDados = false;

        for(NetworkInfo ni: netInfo){
            if(ni.getTypeName().equalsIgnoreCase("WIFI"))
                if(ni.isConnected())redeWIFI = true;
            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if(ni.isConnected())redeDados = true;
        }
        return redeWIFI || redeDados;
    }

}
