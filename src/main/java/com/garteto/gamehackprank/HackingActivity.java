/*
 * Plays a scripted terminal-style log on screen, one line at a time, while a banner ad loads.
 * onCreate fills the frases script and creates the Timer and list adapter. It then starts a chain
 * of one-shot timer tasks: each hops to the UI thread, appends the next frases entry to frasesCMD,
 * and schedules the following task with a delay based on how far the script has got. The index j
 * is the only progress state. The chain ends when j passes the last script line, or at the first
 * tick that finds no Wi-Fi or mobile connection.
 */
package com.garteto.gamehackprank;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HackingActivity extends AppCompatActivity {

    /**
     * Index of the next frases line to show. It is read and advanced only inside the UI-thread
     * runnable, and it also sets the next delay.
     */
    private int j = 0;
    private ListView cmdList;
    /**
     * Backing list of the adapter, so the ListView shows a line only after it is added here and
     * notifyDataSetChanged is called.
     */
    private List<String> frasesCMD;
    /**
     * One Timer serves the whole activity and each tick schedules the next task on it, so it must
     * exist before the first addTimer call.
     */
    private Timer timer;
    private AdView mAdView;
    private ArrayAdapter<String> adapter;
    private String frases[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hacking);
        // Script of 61 lines, indices 0 to 60. The delay bands in adicionarText are cut at indices
        // 6, 11, 30 and 61, so adding or removing lines shifts where each pace applies.
        frases = new String[]{">Searching for the account...",
                ">Select user",
                ">Select skins_user",
                ">Select pets_user",
                ">Select hat_user",
                ">Pet ",
                ">Skin ",
                "...",
                "...",
                "...",
                ">Temp files ready!",
                ">Analyzing data user",
                ">                  -ask+               Whether to ask about submitting updates",
                "                               yes   Ask about each (default)",
                "                               no    Don't ask, don't send",
                "                               auto  Don't ask, just send",
                "       -Cgidirs+           Scan these CGI dirs: \"none\", \"all\", or values like \"/cgi/ /cgi-a/\"",
                "       -config+            Use this config file",
                "       -Display+           Turn on/off display outputs:",
                "                               1     Show redirects",
                "                               2     Show cookies received",
                "                               3     Show all 200/OK responses",
                "                               4     Show URLs which require authentication",
                "                               D     Debug output",
                "                               E     Display all HTTP errors",
                "                               P     Print progress to STDOUT",
                "                               S     Scrub output of IPs and hostnames",
                "                               V     Verbose output",
                "       -dbcheck           Check database and other key files for syntax errors",
                ">nikto -h ",
                "...",
                "...",
                "...",
                ">nikto -h  -ssl",
                ">nikto -h ",
                " Nikto v2.1.6",
                "- STATUS: Starting up!",
                ", Target IP:\t\t\t203.0.113.10",
                ", Target Hostname:\t\t",
                ", Traget Port:\t\t\t443",
                ", SSl Info:\t\t\tSubject:\t/CN=",
                "\t\t\t\t\tAltnames:\t , dipsy-, docs.advance..com, ga.video.cdn.advance..com/, git.advance..com/, heart.ops.advance..com/, hub-dev.advance..com/, image.advance..com/,",
                "                    \t\t\tjaws..advance..com/, kids.advance..com/, koth-qa.svp.advance..com/, login.advance..com/, ops.advance..com/ advance..com/, player.advance..com/, projects.advance..com/, sentry.advance..com/, teacherline.advance..com,",
                "                                urs.advance..com/, video.advance..com/, weta-qa.svp.advance..com/, whut-qa.svp.advance..com, wnet.video-qa.advance..com/, wnet.video-staging.advance..com/, www-cache.advance..com/, www.advance..com/",
                "                    Ciphers:\tECDHE-RSA-AES128-GCM-SHA256",
                "                    Issuer:\t\t/C-US/0=Let's Encrypt/CN=Let's Encrypt Authority X3",
                ", Server: nginx",
                ", The anti-clickjacking X-Frame-Options header is not present.",
                ", The X-XSS-Protection header is not defined. This header can hint to the user agent to protect against some forms of XSS",
                ", Uncommon header 'x-pbs-fwsrvname' found, with contents: fwcacheproxy1",
                ", The site uses SSL and the Strict-Transport-Security HTTP header is not defined.",
                ", The X-Content-Type-Options header is not set. This could allow the user agent to render the content of the site in a different fashion to the MIME type",
                ", Root page / redirects to: https://www.advance..com//",
                ", No CGI Directories found (use '-C all' to force check all possible dirs)",
                ", RC-1918 IP address found in the 'x-pbs-appsvrip' header: The IP is \"10.137.181.52\".",
                ", Uncommon header 'x-cache-fs-status' found, with contents: EXPIRED",
                ", Uncommon header 'x-pbs-appsvrname' found, with contents: fwcacheproxy1",
                ", Uncommon header 'x-pbs-appsvrip' found, with contents: 10.137.181.52",
                ", Server leaks inodes via ETags, header found with file /advance..com/.zip, fields: 0x5b96537e 0x1678",
                ", 7446 requests: 7 error(s) and 10 item(s) reported on remote host",
                ", 1 host(s) tested, fail [x]"

                };
        // prepareUI must run before cmdFuncionando, because addTimer uses the timer and addText
        // uses the adapter that prepareUI creates.
        loadAds();
        prepareUI();
        cmdFuncionando();
    }

    private void cmdFuncionando() {
        // A zero delay shows the first line as soon as the Timer thread runs, and adicionarText
        // sets every later delay.
        addTimer(0);
    }
    private void adicionarText(){
        // The Timer thread may not touch views, so the list update and the next scheduling both
        // happen inside this posted runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tick posted before onDestroy cancelled the timer may not schedule on it.
                if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                if (isNetworkAvailable()) {
                    // Opening lines, indices 0 to 5, come quickly: after index 0 is shown, j is 1
                    // and the next tick waits 1*100+250 = 350 ms.
                    if (j < 6) {
                        addText(frases[j]);
                        j++;
                        addTimer(((j*100)+250));
                    } else if (j >= 6 && j < 11) {
                        addText(frases[j]);
                        j++;
                        addTimer(((j*100)+2000));
                    } else if (j >= 10 && j < 30) {
                        addText(frases[j]);
                        j++;
                        if (j < 30) {
                            // Fast scroll through the option listing, for example j 20 waits 20*50
                            // = 1000 ms.
                            addTimer((j*50));
                        } else {
                            // After index 29 the script pauses 3000 ms before the scan output
                            // starts.
                            addTimer(3000);
                        }
                    } else if (j >= 30 && j < 61) {
                        addText(frases[j]);
                        j++;
                        if (j < 61) {
                            // Adds 300 to j rather than multiplying it, so showing index 31 makes
                            // j 32 and waits 332 ms.
                            addTimer((j+300));
                        } else {
                            // After the last line, index 60, j is 61 and one more tick comes 7000
                            // ms later. That tick matches no branch, adds nothing and schedules
                            // nothing, which ends the chain.
                            addTimer(7000);
                        }
                    }
                }else addText("[X] Smartphone without internet connection! \n Try again restarting the app!");
            }
        });
    }

    /**
     * Each call schedules exactly one task, and the chain continues only because adicionarText
     * calls this again.
     */
    private void addTimer(int tempo) {
        // The task runs on the Timer's background thread after tempo milliseconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                adicionarText();
            }
        }, tempo);
    }

    /**
     * Must run on the UI thread, since it changes the adapter's data and tells the ListView to
     * redraw.
     */
    private void addText(String text) {
        frasesCMD.add(text);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when any network entry of type WIFI or MOBILE reports connected and ignores
     * entries of other types. It is checked again before every line.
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

    private void prepareUI() {

        timer = new Timer();
        cmdList = findViewById(R.id.cmdListHack);
        frasesCMD = new ArrayList<>();
        // The adapter wraps frasesCMD directly, inflating R.layout.adapter for each row and
        // writing its string into R.id.textView.
        adapter = new ArrayAdapter<>(this, R.layout.adapter, R.id.textView, frasesCMD);
        cmdList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any task still waiting on the Timer, so no further tick posts a line
        // after the activity closes.
        timer.cancel();
        super.onDestroy();
    }

    public void loadAds(){
        // Loads a banner into the adView1 view; the script runs whether or not the ad loads.
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
