/*
 * Runs the consent screen that gates entry to the game and keeps the consent record in the
 * "Settings" preferences. onCreate asks shouldShowConsent whether a stored consent still matches
 * the current consent text, and goes straight to MainActivity if it does. Otherwise the layout
 * offers two panels that the click handlers toggle, links opened through openUrl, and an accept
 * button. Accepting calls saveConsent, which stores the flag, version code, consent text and UTC
 * date, and then moves on to MainActivity.
 */
package com.evlaren.familyballoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.evlaren.familyballoons.binding.LayoutConsentBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConsentActivity  extends Activity {

   /**
    * Set only in onCreate; the panel handlers read it, so they depend on the layout having been
    * inflated.
    */
   private LayoutConsentBinding binding;

    private void openMainActivity() {

        // finish() removes this screen from the back stack, so Back from the game does not return
        // here.
        startActivity( new Intent( this, MainActivity.class ) );
        finish();

    }

    /**
     * Joins four string resources with " ; ". The stored copy is compared with this value in
     * shouldShowConsent, so editing any of these strings or the separator makes every user consent
     * again.
     */
    static  String getConsentText( Context ctx ) {
        String buf = ctx.getString( R.string.consent_intro );
        buf = buf + " ; " + ctx.getString( R.string.consent_link_google_admob );
        buf = buf + " ; " + ctx.getString( R.string.consent_link_our_privacy_policy );
        buf = buf + " ; " + ctx.getString( R.string.consent_minimum );
        return buf;
    }

    /**
     * Returns a "dd/MM/yyyy HH:mm:ss" stamp in UTC, or "ERROR" if formatting throws. Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    static String getCurrentDate() {

        try {
            Date date = new Date();

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
            dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String result = dateFormatter.format(date);
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "getCurrentDate="+result);
            return result;
        } catch ( Exception e ) {
            return "ERROR";
        }

    }


    /**
     * Reads the long version code through PackageInfoCompat so it works on every API level; any
     * failure gives 1 instead of throwing.
     */
    private static long getVersionCode(Context context )
    {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long result = PackageInfoCompat.getLongVersionCode(packageInfo);
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "pInfo.versionCode="+result);
            return result;
        }
        catch (Exception e)
        {
            return 1;
        }
    }

    /**
     * Returns false only when CONSENT_DONE is true and the saved text equals getConsentText
     * exactly. The "" default can never match, because the built text always contains " ; ".
     */
    static boolean shouldShowConsent( Context ctx ) {
        Context mContext = ctx.getApplicationContext();
        SharedPreferences sharedFile = mContext.getSharedPreferences( "Settings", 0 );

        boolean CONSENT_DONE = sharedFile.getBoolean( "CONSENT_DONE", false) ;
        String CONSENT_TEXT="";
        try {
            // getString throws ClassCastException if the key holds a non-string value; the catch
            // keeps "" and so shows consent.
            CONSENT_TEXT = sharedFile.getString("CONSENT_TEXT", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "error at getMostrarConsent(): "+e.getMessage());
        }
        if(!MainActivity.logSilenced) Log.e("ConsentActivity", "CONSENT_TEXT= "+CONSENT_TEXT);
        return !(CONSENT_DONE && (CONSENT_TEXT.equals(getConsentText(ctx))));
    }

    static @SuppressLint("ApplySharedPref")
    void saveConsent( Context ctx, boolean revoke ) {
        Context mContext = ctx.getApplicationContext();
        SharedPreferences sharedFile = mContext.getSharedPreferences( "Settings", 0 );
        SharedPreferences.Editor editor = sharedFile.edit();
        // Revoking only clears the flag; the old text, version and date stay, but the cleared flag
        // alone makes shouldShowConsent return true.
        if(revoke)
        {
            editor.putBoolean("CONSENT_DONE", false);
        }
        else {
            editor.putBoolean("CONSENT_DONE", true);
            long currentVersion=0;
            try {
                // getVersionCode already catches its own errors and returns 1, so this catch keeps
                // the 0 default only for errors it lets through.
                currentVersion = getVersionCode(ctx);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if(!MainActivity.logSilenced) Log.e("ConsentActivity", "Error storing current version: "+e.getMessage());
            }
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "Storing current version="+currentVersion );
            editor.putLong("CONSENT_VERSION", currentVersion );

            String tmp = getConsentText( ctx );
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "CONSENT_TEXT="+tmp);
            editor.putString("CONSENT_TEXT", tmp);

            editor.putString("CONSENT_DATE", getCurrentDate() );
        }
        // commit writes synchronously, so the record is on disk before consent_ok_OnClick starts
        // MainActivity.
        editor.commit();


    }

    /**
     * Returns from the second panel to the first.
     */
    public void consent_back_onClick( View v ) {
        binding.parte1.setVisibility( View.VISIBLE );
        binding.parte2.setVisibility( View.GONE );
    }

    public void consent_btn_policy_admob_onClick( View v ) {
        openUrl("https://policies.google.com/privacy");
    }
    public void consent_btn_policy_self_onClick( View v ) {
        openUrl("http://privacy-policy.example/?page_id=103");
    }
    public void consent_buy_no_ads_onClick( View v ) {
        // A market: link throws when no store app handles it; openUrl then returns false and the
        // https store page is tried instead.
        if( !  openUrl( "market://details?id=com.example.familyballoonsnoads" ) ) {
            openUrl( "https://play.google.com/store/apps/details?id=com.example.familyballoonsnoads" );
        }
    }
    public void consent_close_onClick( View v ) {
        // Leaves without saving, so the next launch shows the consent screen again.
        ConsentActivity.this.finish();
    }

    public void consent_ok_OnClick(View view) {
        saveConsent( ConsentActivity.this, false);
        openMainActivity();
    }
    public void consentnone_onClick( View v ) {
        binding.parte2.setVisibility( View.VISIBLE );
        binding.parte1.setVisibility( View.GONE );
    }



    /**
     * Returns false when startActivity throws, for example when no installed app can handle the
     * URI, so callers can fall back.
     */
    public boolean openUrl(String url)   {
        if( !MainActivity.logSilenced ) Log.e( "ConsentActivity", "navegarAurl " + url );
        try {
            Intent i = new Intent( Intent.ACTION_VIEW );
            i.setData( Uri.parse( url ) );
            startActivity( i );
            return true;
        }
        catch( Exception e ) {
            if( !MainActivity.logSilenced) Log.e( "ConsentActivity", "navegarAurl error: " + e.toString() );
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!MainActivity.logSilenced) Log.e("ConsentActivity", "onCreate");
        // finish() inside openMainActivity does not end onCreate, so the window flags and layout
        // below are still applied before this screen closes.
        if ( ! ConsentActivity.shouldShowConsent( this ) ) {
            if(!MainActivity.logSilenced) Log.e("ConsentActivity", "!getMostrarConsent(this)");
            openMainActivity();
        }
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        binding = LayoutConsentBinding.inflate( getLayoutInflater() );
        setContentView(  binding.getRoot() );

    }

   }
