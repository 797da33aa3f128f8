package product.youyou.com.widget.pullToRefreshListview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.list.DataListView;

import product.youyou.com.R;

/**
 * Fills the activity's two view fields from a source view and clears them again on unbind. It
 * holds the target only until unbind.
 */
public class TestPullToRefreshViewActivity_ViewBinding<T extends TestPullToRefreshViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestPullToRefreshViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to be present and of the given type. The quoted string names the
    // field in the error raised when a lookup fails.
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pullToRefresh'", PullToRefreshView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", DataListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefresh = null;
    target.listview = null;

    this.target = null;
  }
}
