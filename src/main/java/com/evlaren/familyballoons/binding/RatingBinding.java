/*
 * Binds an already-inflated rating subtree by finding its remind-later button and rating bar by
 * resource id. It is reached only through bind, which ActivityMainBinding calls, and it throws if
 * either view is absent.
 */
package com.evlaren.familyballoons.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.evlaren.familyballoons.R;

/**
 * Binding for the included rating layout. Unlike the other bindings, ratingContainer is a public
 * field that holds the LinearLayout root itself.
 */
public final class RatingBinding {
  @NonNull
  public final Button remindLaterButton;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The root arrives twice, as rootLayout and as rootView, because bind passes the same object for
   * both.
   */
  private RatingBinding(@NonNull LinearLayout rootLayout, @NonNull Button remindLaterButton,
      @NonNull LinearLayout rootView, @NonNull RatingBar ratingBar) {
    this.ratingContainer = rootView;
    this.remindLaterButton = remindLaterButton;
    this.ratingBar = ratingBar;
  }

  @NonNull
  public static RatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_recordar_mas_tarde;
      Button remindLaterButton = rootView.findViewById(id);
      if (remindLaterButton == null) {
        break missingId;
      }

      // The cast needs the subtree root to be a LinearLayout; another type throws
      // ClassCastException before the rating bar is looked up.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ratingbar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      return new RatingBinding(rootLayout, remindLaterButton, rootLayout, ratingBar);
    }
    // id still holds whichever lookup failed, so the message names either the button or the rating
    // bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
