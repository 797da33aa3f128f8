/*
 * Connects FinanceFragmet's annotated fields and click handler to views found under a root view,
 * and undoes that on unbind. The constructor looks up four views by ID and casts them to the field
 * types. It then gives both top-right buttons a debouncing listener that forwards to
 * target.onClick. unbind clears the fields and listeners and drops the target, so a second call
 * throws IllegalStateException.
 */
package product.youyou.com.page.tabs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.list.DataListView;
import com.zalvoria.libsv1.view.TopTitleView;

import product.youyou.com.R;
import product.youyou.com.widget.TopDoubleSelectionView;

public class FinanceFragmet_ViewBinding<T extends FinanceFragmet> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listeners from these two buttons.
   */
  private View rightImageButtonView;

  private View rightOtherImageButtonView;

  @UiThread
  public FinanceFragmet_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the ID is absent from source or
    // the view has a different type.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", TopTitleView.class);
    target.doubleSelectionView = Utils.findRequiredViewAsType(source, R.id.double_selection_view, "field 'doubleSelectionView'", TopDoubleSelectionView.class);
    target.financeTurnoverList = Utils.findRequiredViewAsType(source, R.id.finance_turnover_list, "field 'financeTurnoverList'", DataListView.class);
    target.financeBudgetList = Utils.findRequiredViewAsType(source, R.id.finance_budget_list, "field 'financeBudgetList'", DataListView.class);
    view = Utils.findRequiredView(source, R.id.base_top_right_imagebutton, "method 'onClick'");
    rightImageButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_top_right_other_imagebutton, "method 'onClick'");
    rightOtherImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topView = null;
    target.doubleSelectionView = null;
    target.financeTurnoverList = null;
    target.financeBudgetList = null;

    rightImageButtonView.setOnClickListener(null);
    rightImageButtonView = null;
    rightOtherImageButtonView.setOnClickListener(null);
    rightOtherImageButtonView = null;

    this.target = null;
  }
}
