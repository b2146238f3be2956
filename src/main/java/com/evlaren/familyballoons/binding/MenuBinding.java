/*
 * Binds an already-inflated menu subtree, such as the one ActivityMainBinding.bind passes in, by
 * finding its buttons and text views by resource id. The class has no inflate methods, so bind is
 * its only entry point. The music and vibration button pairs and the root layout are kept as
 * public final fields. Every other looked-up view must exist, or bind throws, but none of them is
 * stored.
 */
package com.evlaren.familyballoons.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evlaren.familyballoons.R;

public final class MenuBinding {
  /**
   * The music and vibration controls are separate ON and OFF views, each bound on its own, so
   * callers reach each view of a pair through its own field.
   */
  @NonNull
  public final Button btnMusicOFF;

  @NonNull
  public final Button btnMusicON;

  @NonNull
  public final Button btnVibrationOFF;

  @NonNull
  public final Button btnVibrationON;

  /**
   * Not found by id: this is the subtree root itself, cast in bind, so it is the same object that
   * was passed to bind.
   */
  @NonNull
  public final LinearLayout linearLayout0;

  /**
   * Of the views passed in, only the four music and vibration buttons and linearLayout0 are stored
   * in fields. rootLayout receives the same root object that linearLayout0 does.
   */
  private MenuBinding(@NonNull LinearLayout rootLayout, @NonNull Button btnBack,
      @NonNull Button btnExitApp, @NonNull Button btnGetOther, @NonNull Button btnMusicOFF,
      @NonNull Button btnMusicON, @NonNull Button btnPurchase, @NonNull Button btnShareApp,
      @NonNull Button btnVibrationOFF, @NonNull Button btnVibrationON, @NonNull TextView gap11x,
      @NonNull TextView gap2, @NonNull TextView gap22x, @NonNull TextView gap33b,
      @NonNull TextView gapA1, @NonNull TextView gapAA, @NonNull TextView gapB13,
      @NonNull TextView gapB2, @NonNull TextView gapB24, @NonNull TextView gapB33a,
      @NonNull TextView gapB36, @NonNull TextView gapB44, @NonNull TextView gapB44a,
      @NonNull TextView gapB44b, @NonNull TextView gapB45563, @NonNull TextView gapbb,
      @NonNull TextView gapcc, @NonNull LinearLayout linearLayout0, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView44,
      @NonNull TextView textView5, @NonNull TextView textView7, @NonNull TextView textView9,
      @NonNull TextView textView9b, @NonNull TextView textView9c) {
    this.btnMusicOFF = btnMusicOFF;
    this.btnMusicON = btnMusicON;
    this.btnVibrationOFF = btnVibrationOFF;
    this.btnVibrationON = btnVibrationON;
    this.linearLayout0 = linearLayout0;
  }

  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; after a break it still holds the failing one, which
    // the message is built from.
    int id;
    // Every lookup that returns null breaks out of this labeled block to the throw; only a full
    // set reaches the constructor.
    missingId: {
      // Lookups run in a fixed order, so with several views missing, the first missing one in this
      // order is reported.
      id = R.id.btnBack;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnExitApp;
      Button btnExitApp = rootView.findViewById(id);
      if (btnExitApp == null) {
        break missingId;
      }

      id = R.id.btnGetOther;
      Button btnGetOther = rootView.findViewById(id);
      if (btnGetOther == null) {
        break missingId;
      }

      id = R.id.btnMusicOFF;
      Button btnMusicOFF = rootView.findViewById(id);
      if (btnMusicOFF == null) {
        break missingId;
      }

      id = R.id.btnMusicON;
      Button btnMusicON = rootView.findViewById(id);
      if (btnMusicON == null) {
        break missingId;
      }

      id = R.id.btnPurchase;
      Button btnPurchase = rootView.findViewById(id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      Button btnShareApp = rootView.findViewById(id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.btnVibrationOFF;
      Button btnVibrationOFF = rootView.findViewById(id);
      if (btnVibrationOFF == null) {
        break missingId;
      }

      id = R.id.btnVibrationON;
      Button btnVibrationON = rootView.findViewById(id);
      if (btnVibrationON == null) {
        break missingId;
      }

      // These text views are required in the same way as the buttons: a missing one aborts
      // binding, even though the finished binding holds none of them.
      id = R.id.gap11x;
      TextView gap11x = rootView.findViewById(id);
      if (gap11x == null) {
        break missingId;
      }

      id = R.id.gap2;
      TextView gap2 = rootView.findViewById(id);
      if (gap2 == null) {
        break missingId;
      }

      id = R.id.gap22x;
      TextView gap22x = rootView.findViewById(id);
      if (gap22x == null) {
        break missingId;
      }

      id = R.id.gap33b;
      TextView gap33b = rootView.findViewById(id);
      if (gap33b == null) {
        break missingId;
      }

      id = R.id.gapA1;
      TextView gapA1 = rootView.findViewById(id);
      if (gapA1 == null) {
        break missingId;
      }

      id = R.id.gapAA;
      TextView gapAA = rootView.findViewById(id);
      if (gapAA == null) {
        break missingId;
      }

      id = R.id.gapB13;
      TextView gapB13 = rootView.findViewById(id);
      if (gapB13 == null) {
        break missingId;
      }

      id = R.id.gapB2;
      TextView gapB2 = rootView.findViewById(id);
      if (gapB2 == null) {
        break missingId;
      }

      id = R.id.gapB24;
      TextView gapB24 = rootView.findViewById(id);
      if (gapB24 == null) {
        break missingId;
      }

      id = R.id.gapB33a;
      TextView gapB33a = rootView.findViewById(id);
      if (gapB33a == null) {
        break missingId;
      }

      id = R.id.gapB36;
      TextView gapB36 = rootView.findViewById(id);
      if (gapB36 == null) {
        break missingId;
      }

      id = R.id.gapB44;
      TextView gapB44 = rootView.findViewById(id);
      if (gapB44 == null) {
        break missingId;
      }

      id = R.id.gapB44a;
      TextView gapB44a = rootView.findViewById(id);
      if (gapB44a == null) {
        break missingId;
      }

      id = R.id.gapB44b;
      TextView gapB44b = rootView.findViewById(id);
      if (gapB44b == null) {
        break missingId;
      }

      id = R.id.gapB45563;
      TextView gapB45563 = rootView.findViewById(id);
      if (gapB45563 == null) {
        break missingId;
      }

      id = R.id.gapbb;
      TextView gapbb = rootView.findViewById(id);
      if (gapbb == null) {
        break missingId;
      }

      id = R.id.gapcc;
      TextView gapcc = rootView.findViewById(id);
      if (gapcc == null) {
        break missingId;
      }

      // This cast sits among the lookups but checks no id; a root that is not a LinearLayout
      // throws ClassCastException, not the missing-id NullPointerException.
      LinearLayout linearLayout0 = (LinearLayout) rootView;

      // findViewById searches only this subtree, so this id is matched inside the menu even where
      // other layouts use an id with the same name.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = rootView.findViewById(id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textView9b;
      TextView textView9b = rootView.findViewById(id);
      if (textView9b == null) {
        break missingId;
      }

      id = R.id.textView9c;
      TextView textView9c = rootView.findViewById(id);
      if (textView9c == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so rootLayout and linearLayout0 refer to
      // one view.
      return new MenuBinding((LinearLayout) rootView, btnBack, btnExitApp, btnGetOther, btnMusicOFF,
          btnMusicON, btnPurchase, btnShareApp, btnVibrationOFF, btnVibrationON, gap11x, gap2,
          gap22x, gap33b, gapA1, gapAA, gapB13, gapB2, gapB24, gapB33a, gapB36, gapB44, gapB44a,
          gapB44b, gapB45563, gapbb, gapcc, linearLayout0, textView, textView2, textView3,
          textView44, textView5, textView7, textView9, textView9b, textView9c);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the view that was absent from the menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
