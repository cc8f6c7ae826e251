/*
 * Binds activity_one_more_function_layout, whose root is a ScrollView, to eighteen typed child
 * fields; eleven of them are OneMoreFunctionView entries and the rest are image, text, frame and
 * plain views. The two inflate overloads create the tree and pass it to bind, and bind can also
 * take a tree inflated elsewhere. bind checks the ids one at a time in the order written. It
 * either builds the binding with every field set or throws NullPointerException naming the first
 * id it cannot find.
 */
package com.priderio.life.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draritra.equalizer.view.OneMoreFunctionView;
import com.priderio.life.R;

/**
 * Inflate from {@link com.priderio.life.R.layout}.activity_one_more_function_layout, a binding for
 * the individual view elements
 */
public final class OneMoreFunctionLayoutBinding {
  /**
   * Held as ScrollView because bind casts the given root to that type; a layout with any other top
   * element fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView functionLogo;

  /**
   * Found under R.id.game_mode_cb but typed ImageView, so the layout must place an ImageView or a
   * subclass there; a CheckBox is not an ImageView and would fail the assignment.
   */
  @NonNull
  public final ImageView gameModeCheckbox;

  @NonNull
  public final TextView gameModeText;

  @NonNull
  public final TextView myOverseaLoginOut;

  /**
   * Plain View, so any view class under R.id.one_more_line satisfies the lookup.
   */
  @NonNull
  public final View oneMoreLine;

  @NonNull
  public final OneMoreFunctionView autoPlayFunction;

  @NonNull
  public final OneMoreFunctionView deviceColorFunction;

  @NonNull
  public final OneMoreFunctionView deviceGuideFunction;

  /**
   * Found under R.id.onemore_functioin_1020_set; many field names here differ from their ids, so
   * search the layout by the id string, not by the field name.
   */
  @NonNull
  public final OneMoreFunctionView functionSet1020;

  @NonNull
  public final OneMoreFunctionView aboutFunction;

  @NonNull
  public final OneMoreFunctionView burnFunction;

  @NonNull
  public final OneMoreFunctionView experimentFunction;

  @NonNull
  public final OneMoreFunctionView faqFunction;

  @NonNull
  public final OneMoreFunctionView questionFunction;

  @NonNull
  public final ImageView functionBack;

  /**
   * A FrameLayout separate from gameModeCheckbox and gameModeText; bind does not check that those
   * two lie inside it, only that each id exists somewhere under the root.
   */
  @NonNull
  public final FrameLayout gameModeContainer;

  @NonNull
  public final OneMoreFunctionView musicFestivalFunction;

  @NonNull
  public final OneMoreFunctionView musicsFunction;

  /**
   * Private and fed only by bind, after each argument has passed its null check. The argument
   * order must match the call in bind, because many arguments share the type OneMoreFunctionView
   * and a swap would still compile.
   */
  private OneMoreFunctionLayoutBinding(@NonNull ScrollView rootView,
      @NonNull ImageView functionLogo, @NonNull ImageView gameModeCheckbox,
      @NonNull TextView gameModeText, @NonNull TextView myOverseaLoginOut,
      @NonNull View oneMoreLine, @NonNull OneMoreFunctionView autoPlayFunction,
      @NonNull OneMoreFunctionView deviceColorFunction,
      @NonNull OneMoreFunctionView deviceGuideFunction, @NonNull OneMoreFunctionView functionSet1020,
      @NonNull OneMoreFunctionView aboutFunction, @NonNull OneMoreFunctionView burnFunction,
      @NonNull OneMoreFunctionView experimentFunction, @NonNull OneMoreFunctionView faqFunction,
      @NonNull OneMoreFunctionView questionFunction, @NonNull ImageView functionBack,
      @NonNull FrameLayout gameModeContainer, @NonNull OneMoreFunctionView musicFestivalFunction,
      @NonNull OneMoreFunctionView musicsFunction) {
    this.rootView = rootView;
    this.functionLogo = functionLogo;
    this.gameModeCheckbox = gameModeCheckbox;
    this.gameModeText = gameModeText;
    this.myOverseaLoginOut = myOverseaLoginOut;
    this.oneMoreLine = oneMoreLine;
    this.autoPlayFunction = autoPlayFunction;
    this.deviceColorFunction = deviceColorFunction;
    this.deviceGuideFunction = deviceGuideFunction;
    this.functionSet1020 = functionSet1020;
    this.aboutFunction = aboutFunction;
    this.burnFunction = burnFunction;
    this.experimentFunction = experimentFunction;
    this.faqFunction = faqFunction;
    this.questionFunction = questionFunction;
    this.functionBack = functionBack;
    this.gameModeContainer = gameModeContainer;
    this.musicFestivalFunction = musicFestivalFunction;
    this.musicsFunction = musicsFunction;
  }

  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static OneMoreFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached, so the caller decides where the
    // ScrollView goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneMoreFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the ScrollView itself, which bind casts; with
    // true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_one_more_function_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneMoreFunctionLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id is missing.
    int id;
    // Each step sets id first and then looks it up, so the first null result leaves the block with
    // id still set to the failing id. Example: if the layout lacks onemore_device_color, the six
    // views before it are found and the seventh lookup returns null. The message then names
    // onemore_device_color, and no later ids are checked.
    missingId: {
      id = R.id.function_logo;
      ImageView functionLogo = rootView.findViewById(id);
      if (functionLogo == null) {
        break missingId;
      }

      id = R.id.game_mode_cb;
      ImageView gameModeCheckbox = rootView.findViewById(id);
      if (gameModeCheckbox == null) {
        break missingId;
      }

      id = R.id.game_mode_tv;
      TextView gameModeText = rootView.findViewById(id);
      if (gameModeText == null) {
        break missingId;
      }

      id = R.id.my_oversea_login_out;
      TextView myOverseaLoginOut = rootView.findViewById(id);
      if (myOverseaLoginOut == null) {
        break missingId;
      }

      id = R.id.one_more_line;
      View oneMoreLine = rootView.findViewById(id);
      if (oneMoreLine == null) {
        break missingId;
      }

      id = R.id.onemore_auto_play;
      OneMoreFunctionView autoPlayFunction = rootView.findViewById(id);
      if (autoPlayFunction == null) {
        break missingId;
      }

      id = R.id.onemore_device_color;
      OneMoreFunctionView deviceColorFunction = rootView.findViewById(id);
      if (deviceColorFunction == null) {
        break missingId;
      }

      id = R.id.onemore_device_guide;
      OneMoreFunctionView deviceGuideFunction = rootView.findViewById(id);
      if (deviceGuideFunction == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_1020_set;
      OneMoreFunctionView functionSet1020 = rootView.findViewById(id);
      if (functionSet1020 == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_about;
      OneMoreFunctionView aboutFunction = rootView.findViewById(id);
      if (aboutFunction == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_burn;
      OneMoreFunctionView burnFunction = rootView.findViewById(id);
      if (burnFunction == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_experiment;
      OneMoreFunctionView experimentFunction = rootView.findViewById(id);
      if (experimentFunction == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_faq;
      OneMoreFunctionView faqFunction = rootView.findViewById(id);
      if (faqFunction == null) {
        break missingId;
      }

      id = R.id.onemore_functioin_question;
      OneMoreFunctionView questionFunction = rootView.findViewById(id);
      if (questionFunction == null) {
        break missingId;
      }

      id = R.id.onemore_function_back;
      ImageView functionBack = rootView.findViewById(id);
      if (functionBack == null) {
        break missingId;
      }

      id = R.id.onemore_game_mode;
      FrameLayout gameModeContainer = rootView.findViewById(id);
      if (gameModeContainer == null) {
        break missingId;
      }

      id = R.id.onemore_music_festival;
      OneMoreFunctionView musicFestivalFunction = rootView.findViewById(id);
      if (musicFestivalFunction == null) {
        break missingId;
      }

      id = R.id.onemore_musics;
      OneMoreFunctionView musicsFunction = rootView.findViewById(id);
      if (musicsFunction == null) {
        break missingId;
      }

      // Every argument passed here was checked for null above, and the argument order matches the
      // constructor's parameters one to one.
      return new OneMoreFunctionLayoutBinding((ScrollView) rootView, functionLogo, gameModeCheckbox,
          gameModeText, myOverseaLoginOut, oneMoreLine, autoPlayFunction, deviceColorFunction,
          deviceGuideFunction, functionSet1020, aboutFunction, burnFunction, experimentFunction,
          faqFunction, questionFunction, functionBack, gameModeContainer, musicFestivalFunction,
          musicsFunction);
    }
    // The resource name of the failing id, such as "com.priderio.life:id/function_logo", goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
