/*
 * Connects KuGouLoginActivity's annotated fields and click handler to the views of a layout. The
 * constructor looks up each id under source, assigns the typed view to the matching field, and
 * gives six views a debouncing click listener that passes the clicked view to onViewClicked. Views
 * with a listener are also kept in fields of this object, so unbind can detach their listeners.
 * unbind may run only once: it clears the target reference first, so a second call throws
 * IllegalStateException.
 */
package com.draritra.n2.activity.kugou_music;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderio.life.R;

public class KuGouLoginActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs. A null value marks the bindings as already cleared.
   */
  private KuGouLoginActivity target;

  private View kgQuickGetCodeView;

  private View kgPhoneLoginView;

  private View kgQuickLoginView;

  private View protocolView;

  private View titleBackView;

  private View privacyView;

  public KuGouLoginActivity_ViewBinding(final KuGouLoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view found is not of the requested type, so a
    // layout mismatch fails while binding rather than on first use.
    target.kugouLoginPhoneEd = Utils.findRequiredViewAsType(source, R.id.kugou_login_phone_ed, "field 'kugouLoginPhoneEd'", EditText.class);
    target.kugouLoginCodeEd = Utils.findRequiredViewAsType(source, R.id.kugou_login_code_ed, "field 'kugouLoginCodeEd'", EditText.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.kg_quick_get_code, "field 'kgQuickGetCode' and method 'onViewClicked'");
    target.kgQuickGetCode = Utils.castView(view, R.id.kg_quick_get_code, "field 'kgQuickGetCode'", TextView.class);
    kgQuickGetCodeView = view;
    // A debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kg_phone_login, "field 'kgPhoneLogin' and method 'onViewClicked'");
    target.kgPhoneLogin = Utils.castView(view, R.id.kg_phone_login, "field 'kgPhoneLogin'", TextView.class);
    kgPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginPhoneLayout = Utils.findRequiredViewAsType(source, R.id.login_phone_layout, "field 'loginPhoneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.kg_quick_login, "field 'kgQuickLogin' and method 'onViewClicked'");
    target.kgQuickLogin = Utils.castView(view, R.id.kg_quick_login, "field 'kgQuickLogin'", ImageView.class);
    kgQuickLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.quickLoginLine = Utils.findRequiredViewAsType(source, R.id.quick_login_line, "field 'quickLoginLine'", ConstraintLayout.class);
    // The protocol, back and privacy views have no field on the target. They are kept here only so
    // that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.kugou_music_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kugou_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kugou_music_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    KuGouLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so a repeated call stops at the check above.
    this.target = null;

    target.kugouLoginPhoneEd = null;
    target.kugouLoginCodeEd = null;
    target.kgQuickGetCode = null;
    target.kgPhoneLogin = null;
    target.loginPhoneLayout = null;
    target.kgQuickLogin = null;
    target.quickLoginLine = null;

    // Removing the listeners means a click after unbind no longer reaches the activity.
    kgQuickGetCodeView.setOnClickListener(null);
    kgQuickGetCodeView = null;
    kgPhoneLoginView.setOnClickListener(null);
    kgPhoneLoginView = null;
    kgQuickLoginView.setOnClickListener(null);
    kgQuickLoginView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
