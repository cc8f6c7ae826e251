/*
 * Inflates a layout into a PopupWindow, shows it at a location relative to an anchor, and hands a
 * PopupHolder to an OnShownListener so the caller can find views and dismiss it. The window is
 * held in one static field, so only the most recently shown popup is tracked and dismiss() acts on
 * that one. Dismissal clears the field and resets the hosting window's alpha to 1.0, which
 * requires the Context to be an Activity.
 */
package com.draritra.n2.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupLauncher {

  /**
   * Called back when the popup window is shown.
   */
  public interface OnShownListener {
    void onShown(PopupHolder holder);
  }

  private OnShownListener listener;

  /**
   * The listener runs synchronously inside this constructor, before it returns, and is called
   * without a null check. The holder returned by show is not kept, so the callback is the only way
   * to get it.
   */
  public PopupLauncher(
          Context context,
          int contentViewId,
          View anchor,
          int gravity,
          int offsetX,
          int offsetY,
          OnShownListener onShownListener
  ) {
    setListener(onShownListener);
    PopupHolder.show(context, contentViewId, anchor, gravity, offsetX, offsetY, listener);
  }

  private void setListener(OnShownListener listener) {
    this.listener = listener;
  }

  public static class PopupHolder {
    static private PopupWindow popupWindow;
    private SparseArray<View> viewCache = new SparseArray<>();
    private View root;

    private PopupHolder(View root) {
      this.root = root;
    }

    static PopupHolder show(
            Context context,
            int contentViewId,
            View anchor,
            int gravity,
            int offsetX,
            int offsetY,
            OnShownListener listener
    ) {
      LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Without an inflater the layout is null and the popup has no content.
      View layout = layoutInflater != null ? layoutInflater.inflate(contentViewId, null) : null;

      //获取弹框的属性
      popupWindow = new PopupWindow(layout,
              WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      //popupwindow可获取焦点
      popupWindow.setFocusable(true);
      //允许touch事件
      popupWindow.setTouchable(true);
      //允许点击外部后消失
      popupWindow.setOutsideTouchable(true);
      //SOFT_INPUT_ADJUST_PAN: 弹出键盘时平移窗口
      popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
      //消失时恢复窗口透明度
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          popupWindow = null;
          // Assumes an Activity context; any other Context makes this cast throw when the popup is
          // dismissed.
          WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
          lp.alpha = 1.0f;
          ((Activity) context).getWindow().setAttributes(lp);
        }
      });
      //弹框背景图
      ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
      popupWindow.setBackgroundDrawable(colorDrawable); //设置透明背景
      //显示控制
      popupWindow.showAtLocation(anchor, gravity, offsetX, offsetY);
      //可以获取布局控件
      PopupHolder view = new PopupHolder(layout);
      if (popupWindow != null) {
        listener.onShown(view);
      }
      //返回该view
      return view;
    }

    /**
     * Caches each lookup by id. An id that is not found is stored as null and looked up again next
     * time. The cast to T is unchecked, so asking for the wrong view type fails where the result
     * is used.
     */
    public <T extends View> T findView(int id) {
      T view = (T) viewCache.get(id);
      if (view == null) {
        view = root.findViewById(id);
        viewCache.put(id, view);
      }
      return view;
    }

    /**
     * Dismisses whichever popup is current in the static field, which may not be the one this
     * holder was made for. Returns this for chaining.
     */
    public PopupHolder dismiss() {
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      return this;
    }
  }
}
