/*
 * Keeps one fragment per caller-chosen integer position inside a single container view of an
 * activity, showing one at a time. Creating the helper first strips every fragment the activity's
 * manager already holds. Then each changeFragment call hides the shown fragment and shows the one
 * for the new position. It builds that fragment through the FragmentCreator callback only the
 * first time a position is used. Later calls reuse the cached instance.
 */
package com.zalvoria.libsv1.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

public class FragmentsUtil {

	public interface FragmentCreator {
		Fragment createFragment(FragmentsUtil util, int position);
	}

	private FragmentCreator mCreator;
	/**
	 * Entries are never removed, so fragments for earlier positions stay attached but hidden
	 * rather than being destroyed.
	 */
	private HashMap<Integer, Fragment> mFragmentHash = new HashMap<Integer, Fragment>();

	/**
	 * Minus one means nothing has been shown yet; nothing is ever cached under a negative key, so
	 * getCurrentFragment then returns null.
	 */
	private int mCurrentFragmentPosition = -1;
	private FragmentActivity mFragmentActivity;
	private int mFragmentContainerId;

	private FragmentsUtil(FragmentActivity fragmentActivity, int containerId) {
		mFragmentActivity = fragmentActivity;
		mFragmentContainerId = containerId;
		// Removes fragments the manager already holds, which the empty cache could not track and
		// which would otherwise share the container.
		this.clearAllFragments();
	}

	/**
	 * 通过一个activity和一个用于盛放fragment的containerId创建一个helper对象。
	 * 
	 * @param fragmentActivity
	 *            activity对象。
	 * @param containerId
	 *            用于盛放fragment的activity中view的id。
	 * @return 返回一个helper对象。
	 */
	public static FragmentsUtil with(FragmentActivity fragmentActivity,
			int containerId) {
		return new FragmentsUtil(fragmentActivity, containerId);
	}

	/**
	 * 返回当前的fragment position。
	 * 
	 * @return 返回当前的fragment position。
	 */
	public int getCurrentFragmentPosition() {
		return mCurrentFragmentPosition;
	}

	/**
	 * 返回当前的fragment。
	 * 
	 * @return 返回当前的fragment。
	 */
	public Fragment getCurrentFragment() {
		return mFragmentHash.get(mCurrentFragmentPosition);
	}

	/**
	 * 设置一个Fragment的创建者。 由于Fragment的创建是由用户决定的，所以，创建的时候通过设置一个Fragment的创建者回调进行。
	 *
	 * @param creator
	 *            Fragment的创建者。
	 * @return 返回helper对象自身，用于可以连续设置helper。
	 */
	public FragmentsUtil setFragmentCreator(FragmentCreator creator) {
		mCreator = creator;
		return this;
	}

	/**
	 * 通过一个索引激活一个Fragment，如果这个Fragment之前没有创建过，会创建一个Fragment。该Fragment用户业务需求，
	 * FragmentsUtil不做处理，索引指定方式由用户决定。
	 * 
	 * @param position
	 *            代表要激活的fragment的索引。
	 * @return 返回激活的fragment。
	 */
	public Fragment activeFragment(int position) {
		changeFragment(position);
		// If no fragment could be produced, the current position is unchanged, so this returns the
		// previously shown fragment, or null.
		return getCurrentFragment();
	}

	/**
	 * 移除FragmentManager中的所有fragment。
	 */
	public void clearAllFragments() {
		FragmentManager fragmentManager = mFragmentActivity
				.getSupportFragmentManager();
		if (fragmentManager != null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			if (fragmentTransaction != null) {
				List<Fragment> list = fragmentManager.getFragments();
				if (list != null && list.size() > 0) {
					for (Fragment f : list) {
						// A restored manager keeps null slots where fragments were removed.
						if (f != null)
							fragmentTransaction.remove(f);
					}
					// Unlike commit, this does not throw if the activity's state has already been
					// saved.
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * 切换Fragment，切换后可通过调用getCurrentFragment方法获取当前的Fragment。
	 * 创建的Fragment的将会被存放到内部，再次activeFragment该Fragment，将不会创建新的 Fragment。
	 * 
	 * @param position
	 *            指定一个position，该position由用户确定，对用户有意义即可。
	 * @return 返回helper对象本身，可以用于连写操作。
	 */
	public synchronized FragmentsUtil changeFragment(int position) {
		// Skipping here avoids hiding and re-showing the same fragment.
		if (position == mCurrentFragmentPosition) {
			return this;
		}
		if (position < 0) {
			return this;
		}
		if (mFragmentActivity != null) {
			FragmentManager fragmentManager = mFragmentActivity
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// The guard skips hiding on the first call, when no fragment has been shown.
			if (mCurrentFragmentPosition > -1) {
				fragmentTransaction.hide(mFragmentHash
						.get(mCurrentFragmentPosition));
			}
			Fragment fragment = null;
			fragment = mFragmentHash.get(position);
			if (fragment == null) {
				// should create a new fragment
				if (fragment == null) {
					if (mCreator != null) {
						// For example, after activating 2 then 0, activating 2 again only hides
						// fragment 0 and shows the cached 2; the creator is not called again.
						fragment = mCreator.createFragment(this, position);
						if (fragment != null) {
							mFragmentHash.put(position, fragment);
							fragmentTransaction
									.add(mFragmentContainerId, fragment);
						}
					}

				} else {
	                mFragmentHash.put(position, fragment);
	            }
			}
			// Without a fragment the transaction is never committed, so the queued hide is
			// discarded and the old fragment stays visible.
			if (fragment != null) {
				fragmentTransaction.show(fragment);
				fragmentTransaction.commit();
				mCurrentFragmentPosition = position;
			}

		}

		return this;
	}

}
