/*
 * Binds the coolcode_exchange_layout tree, rooted at a ConstraintLayout, to seven typed view
 * fields, including an EditText, a Button and an AndroidX Toolbar. inflate creates the tree
 * unattached, attaches it to parent on request and delegates to bind. bind checks each id in order
 * and throws with the name of the first one not found, so a returned binding has every field set.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priderio.life.R;

/** Holds the views of the coolcode_exchange_layout layout. */
@SuppressWarnings("ConstantConditions")
public final class CoolcodeExchangeLayoutBinding {
  /**
   * Private; getRoot exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coolCodeTv;

  @NonNull
  public final EditText coolcodeEdit;

  @NonNull
  public final Button coolcodeExchange;

  /**
   * This is the AndroidX Toolbar, not android.widget.Toolbar. bind casts to this class, so the
   * layout must declare the AndroidX one at coolcode_toolbar.
   */
  @NonNull
  public final Toolbar coolcodeToolbar;

  @NonNull
  public final TextView currentAccount;

  @NonNull
  public final TextView kugouId;

  /**
   * Plain View with no cast in bind, so any View subclass at the line id is accepted.
   */
  @NonNull
  public final View line;

  /**
   * Private so that only bind, after its null checks, builds an instance.
   */
  private CoolcodeExchangeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coolCodeTv, @NonNull EditText coolcodeEdit, @NonNull Button coolcodeExchange,
      @NonNull Toolbar coolcodeToolbar, @NonNull TextView currentAccount,
      @NonNull TextView kugouId, @NonNull View line) {
    this.rootView = rootView;
    this.coolCodeTv = coolCodeTv;
    this.coolcodeEdit = coolcodeEdit;
    this.coolcodeExchange = coolcodeExchange;
    this.coolcodeToolbar = coolcodeToolbar;
    this.currentAccount = currentAccount;
    this.kugouId = kugouId;
    this.line = line;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoolcodeExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoolcodeExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root even when parent is
    // given; the parent is used only for LayoutParams.
    View root = inflater.inflate(R.layout.coolcode_exchange_layout, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoolcodeExchangeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // A break leaves id on the failed lookup. With coolcode_edit absent, id is R.id.coolcode_edit
    // and the five later lookups are skipped.
    missingId: {
      id = R.id.cool_code_tv;
      TextView coolCodeTv = (TextView) rootView.findViewById(id);
      if (coolCodeTv == null) {
        break missingId;
      }

      id = R.id.coolcode_edit;
      EditText coolcodeEdit = (EditText) rootView.findViewById(id);
      if (coolcodeEdit == null) {
        break missingId;
      }

      id = R.id.coolcode_exchange;
      Button coolcodeExchange = (Button) rootView.findViewById(id);
      if (coolcodeExchange == null) {
        break missingId;
      }

      id = R.id.coolcode_toolbar;
      Toolbar coolcodeToolbar = (Toolbar) rootView.findViewById(id);
      if (coolcodeToolbar == null) {
        break missingId;
      }

      id = R.id.current_account;
      TextView currentAccount = (TextView) rootView.findViewById(id);
      if (currentAccount == null) {
        break missingId;
      }

      id = R.id.kugou_id;
      TextView kugouId = (TextView) rootView.findViewById(id);
      if (kugouId == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root cast needs a ConstraintLayout
      // at the top of the layout.
      return new CoolcodeExchangeLayoutBinding((ConstraintLayout) rootView, coolCodeTv,
          coolcodeEdit, coolcodeExchange, coolcodeToolbar, currentAccount, kugouId, line);
    }
    // Builds the package:type/entry name of the failed id for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
