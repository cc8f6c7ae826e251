/*
 * Holds typed references to the eighteen child views of the activity_about_us layout plus its
 * RelativeLayout root, so callers reach each view through a field instead of repeated lookups.
 * Either inflate overload builds the view tree and hands it to bind, and bind can also take a tree
 * built elsewhere. bind looks up every id in a fixed order and builds the object only once all of
 * them are found. The first id not found ends the lookup with a NullPointerException naming that
 * id, so an instance never exists with a null field.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priderio.life.R;

/**
 * Inflate from {@link com.priderio.life.R.layout}.activity_about_us, a binding for
 * the individual view elements
 */
public final class AboutUsBinding {
  /**
   * The view bind received, kept private and exposed only through getRootView; bind casts it to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aboutCompany;

  @NonNull
  public final RelativeLayout appUpgrade;

  @NonNull
  public final ImageView appUpgradeIcon;

  /**
   * Typed as plain View, so whatever view class the layout puts under R.id.app_upgrade_reminder
   * passes the lookup; the typed fields instead need the found view to be of their class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final View appUpgradeReminder;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final View feedbackReminder;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView findUpgradeText;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final RelativeLayout scoreEvaluation;

  @NonNull
  public final TextView titleBarTitle;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final RelativeLayout versionNumber;

  @NonNull
  public final ImageView versionNumberIcon;

  @NonNull
  public final TextView versionNumberText;

  @NonNull
  public final TextView versionText;

  /**
   * Private so that only bind creates instances, after it has checked each view for null; it
   * stores the references and does no lookup of its own.
   */
  private AboutUsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aboutCompany,
      @NonNull RelativeLayout appUpgrade, @NonNull ImageView appUpgradeIcon,
      @NonNull View appUpgradeReminder, @NonNull ImageView backButton,
      @NonNull RelativeLayout feedback, @NonNull View feedbackReminder,
      @NonNull TextView feedbackText, @NonNull TextView findUpgradeText,
      @NonNull TextView privacyAgreement, @NonNull RelativeLayout scoreEvaluation,
      @NonNull TextView titleBarTitle, @NonNull RelativeLayout titleLayout,
      @NonNull TextView userAgreement, @NonNull RelativeLayout versionNumber,
      @NonNull ImageView versionNumberIcon, @NonNull TextView versionNumberText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutCompany = aboutCompany;
    this.appUpgrade = appUpgrade;
    this.appUpgradeIcon = appUpgradeIcon;
    this.appUpgradeReminder = appUpgradeReminder;
    this.backButton = backButton;
    this.feedback = feedback;
    this.feedbackReminder = feedbackReminder;
    this.feedbackText = feedbackText;
    this.findUpgradeText = findUpgradeText;
    this.privacyAgreement = privacyAgreement;
    this.scoreEvaluation = scoreEvaluation;
    this.titleBarTitle = titleBarTitle;
    this.titleLayout = titleLayout;
    this.userAgreement = userAgreement;
    this.versionNumber = versionNumber;
    this.versionNumberIcon = versionNumberIcon;
    this.versionNumberText = versionNumberText;
    this.versionText = versionText;
  }

  /**
   * Returns the same object on every call: the top of the inflated tree, which contains every
   * other bound view.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with no parent the inflater cannot turn the root's
   * layout_ attributes into layout params.
   */
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater but attachToRoot is always false, so the parent only
   * supplies layout params and the inflater returns the layout's own root for bind. Attaching is
   * done here by hand, and attachToParent true with a null parent fails at addView with
   * NullPointerException.
   */
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first lookup that returns null. Because id is set before each lookup, it still
   * holds the failing id. Example: if about_company is found but app_upgrade is not, the block is
   * left at the second check with id equal to R.id.app_upgrade, and the message names that id.
   */
  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    missingId: {
      id = R.id.about_company;
      RelativeLayout aboutCompany = rootView.findViewById(id);
      if (aboutCompany == null) {
        break missingId;
      }

      id = R.id.app_upgrade;
      RelativeLayout appUpgrade = rootView.findViewById(id);
      if (appUpgrade == null) {
        break missingId;
      }

      id = R.id.app_upgrade_icon;
      ImageView appUpgradeIcon = rootView.findViewById(id);
      if (appUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.app_upgrade_reminder;
      View appUpgradeReminder = rootView.findViewById(id);
      if (appUpgradeReminder == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.feedback;
      RelativeLayout feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.feedback_reminder;
      View feedbackReminder = rootView.findViewById(id);
      if (feedbackReminder == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      TextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.find_upgrade_text;
      TextView findUpgradeText = rootView.findViewById(id);
      if (findUpgradeText == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      TextView privacyAgreement = rootView.findViewById(id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.score_evaluation;
      RelativeLayout scoreEvaluation = rootView.findViewById(id);
      if (scoreEvaluation == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      TextView titleBarTitle = rootView.findViewById(id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.version_number;
      RelativeLayout versionNumber = rootView.findViewById(id);
      if (versionNumber == null) {
        break missingId;
      }

      id = R.id.version_number_icon;
      ImageView versionNumberIcon = rootView.findViewById(id);
      if (versionNumberIcon == null) {
        break missingId;
      }

      id = R.id.version_number_text;
      TextView versionNumberText = rootView.findViewById(id);
      if (versionNumberText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new AboutUsBinding((RelativeLayout) rootView, aboutCompany, appUpgrade, appUpgradeIcon,
          appUpgradeReminder, backButton, feedback, feedbackReminder, feedbackText, findUpgradeText,
          privacyAgreement, scoreEvaluation, titleBarTitle, titleLayout, userAgreement,
          versionNumber, versionNumberIcon, versionNumberText, versionText);
    }
    // getResourceName gives the full name, such as "com.priderio.life:id/about_company", so the
    // message names exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, in keeping with the @NonNull return type, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
