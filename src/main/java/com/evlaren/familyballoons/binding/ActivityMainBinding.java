/*
 * Wraps the main activity layout by finding its required child views by resource id and exposing
 * the ad view, the game view and nested menu and rating bindings as final fields. Both inflate
 * overloads end in bind, so a binding built either way has passed the same checks. The menu and
 * rating subtrees are handed to MenuBinding.bind and RatingBinding.bind, which apply their own id
 * checks. If any required id is absent, bind throws instead of returning a partial binding.
 */
package com.evlaren.familyballoons.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlaren.familyballoons.GameView;
import com.evlaren.familyballoons.R;
import com.google.android.gms.ads.AdView;

public final class ActivityMainBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final GameView gameviewContainer;

  @NonNull
  public final MenuBinding menu;

  @NonNull
  public final RatingBinding ratingLayout;

  /**
   * bind passes the same root object twice, once as rootView and once as rootLayout.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull GameView gameviewContainer, @NonNull RelativeLayout rootLayout,
      @NonNull MenuBinding menu, @NonNull RatingBinding ratingLayout,
      @NonNull LinearLayout overlayLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.gameviewContainer = gameviewContainer;
    this.menu = menu;
    this.ratingLayout = ratingLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root rather than the
    // parent, and the parent still supplies layout params; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break the code can name the one that
    // failed.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; only a complete set
    // of views reaches the return.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.gameview_container;
      GameView gameviewContainer = rootView.findViewById(id);
      if (gameviewContainer == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException rather than the missing-id exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.mymenu;
      View menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }
      // The menu subtree is bound before the rating lookup, so an id missing inside the menu
      // layout throws from MenuBinding.bind, not from here.
      MenuBinding binding_menu = MenuBinding.bind(menu);

      id = R.id.ratinglayoutINCLUDE;
      View ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }
      RatingBinding binding_ratingLayout = RatingBinding.bind(ratingLayout);

      id = R.id.sobrepuesto;
      LinearLayout overlayLayout = rootView.findViewById(id);
      if (overlayLayout == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, adView, gameviewContainer,
          rootLayout, binding_menu, binding_ratingLayout, overlayLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
