/*
 * Wraps the consent layout by finding its buttons, text view and two part containers by resource
 * id. Only the root and the two part layouts are stored on the binding. Both inflate overloads end
 * in bind, and bind throws if any listed id is absent, so a returned binding always has all of
 * these views present. The order of the lookups decides which id is reported when several are
 * missing.
 */
package com.evlaren.familyballoons.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlaren.familyballoons.R;

public final class LayoutConsentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parte1;

  @NonNull
  public final LinearLayout parte2;

  /**
   * bind checks that each button and the text view exist, but of the values passed in, only
   * rootView, parte1 and parte2 are kept as fields.
   */
  private LayoutConsentBinding(@NonNull LinearLayout rootView, @NonNull Button consentBack,
      @NonNull Button consentBtnPolicyAdmob, @NonNull Button consentBtnPolicySelf,
      @NonNull Button consentBuyNoAds, @NonNull Button consentClose,
      @NonNull Button consentOkOnClick, @NonNull LinearLayout parte1,
      @NonNull LinearLayout parte2, @NonNull Button consentNone, @NonNull TextView textView) {
    this.rootView = rootView;
    this.parte1 = parte1;
    this.parte2 = parte2;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the consent layout's root rather than the parent,
    // while the parent still supplies layout params; attaching happens below.
    View root = inflater.inflate(R.layout.layout_consent, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsentBinding bind(@NonNull View rootView) {
    // Records the id of the latest lookup so the failure message can name the view that was not
    // found.
    int id;
    // Any null lookup breaks out of this block; the constructor is reached only when every view
    // was found.
    missingId: {
      id = R.id.consent_back;
      Button consentBack = rootView.findViewById(id);
      if (consentBack == null) {
        break missingId;
      }

      id = R.id.consent_btn_policy_admob;
      Button consentBtnPolicyAdmob = rootView.findViewById(id);
      if (consentBtnPolicyAdmob == null) {
        break missingId;
      }

      id = R.id.consent_btn_policy_self;
      Button consentBtnPolicySelf = rootView.findViewById(id);
      if (consentBtnPolicySelf == null) {
        break missingId;
      }

      id = R.id.consent_buy_no_ads;
      Button consentBuyNoAds = rootView.findViewById(id);
      if (consentBuyNoAds == null) {
        break missingId;
      }

      id = R.id.consent_close;
      Button consentClose = rootView.findViewById(id);
      if (consentClose == null) {
        break missingId;
      }

      id = R.id.consent_ok_OnClick;
      Button consentOkOnClick = rootView.findViewById(id);
      if (consentOkOnClick == null) {
        break missingId;
      }

      id = R.id.consent_parte1;
      // The two part containers are checked after the six buttons, so if a button is also missing,
      // the button's id is the one reported.
      LinearLayout parte1 = rootView.findViewById(id);
      if (parte1 == null) {
        break missingId;
      }

      id = R.id.consent_parte2;
      LinearLayout parte2 = rootView.findViewById(id);
      if (parte2 == null) {
        break missingId;
      }

      id = R.id.consentnone;
      Button consentNone = rootView.findViewById(id);
      if (consentNone == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants, so this textView id resolves
      // within the consent layout even if other layouts reuse the same id.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Casting the root assumes the consent layout's root is a LinearLayout; another root type
      // throws ClassCastException.
      return new LayoutConsentBinding((LinearLayout) rootView, consentBack, consentBtnPolicyAdmob,
          consentBtnPolicySelf, consentBuyNoAds, consentClose, consentOkOnClick, parte1, parte2,
          consentNone, textView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
