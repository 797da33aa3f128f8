/*
 * Binds the activity's two list fields to the views with ids undo_task_list and did_task_list
 * inside the given root, failing if either is missing or of another type. unbind nulls both fields
 * and the target reference, and a second call throws IllegalStateException.
 */
package product.youyou.com.page.house.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvoria.libsv1.list.DataListView;

import product.youyou.com.R;

public class TaskListActivity_ViewBinding<T extends TaskListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TaskListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.unDoTaskList = Utils.findRequiredViewAsType(source, R.id.undo_task_list, "field 'unDoTaskList'", DataListView.class);
    target.didDoTaskList = Utils.findRequiredViewAsType(source, R.id.did_task_list, "field 'didDoTaskList'", DataListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.unDoTaskList = null;
    target.didDoTaskList = null;

    this.target = null;
  }
}
