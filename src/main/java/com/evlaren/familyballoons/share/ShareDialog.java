/*
 * Builds a plain-text send intent that names the app and links to its store page, then opens the
 * system chooser with it. All of it runs in the constructor, so making an instance shares at once.
 */
package com.evlaren.familyballoons.share;

import android.app.Activity;
import android.content.Intent;

import com.evlaren.familyballoons.MainActivity;
import com.evlaren.familyballoons.R;

/**
 * Opens the system share chooser with a text that names the app and gives its store link.
 */
public class ShareDialog {

    public ShareDialog(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link ends in MainActivity.packageName, read at this moment.
        intent.putExtra(Intent.EXTRA_TEXT, appName
                + ": https://play.google.com/store/apps/details?id=" + MainActivity.packageName);
        activity.startActivity(Intent.createChooser(intent, appName));
    }
}
