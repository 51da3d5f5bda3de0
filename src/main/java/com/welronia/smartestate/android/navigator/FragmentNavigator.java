/*
 * Built through FragmentNavigatorBuilder with a container id, a FragmentManager and entries that
 * map an index to a class. Fragments are found again by the tag navigator:<index>, so ones the
 * FragmentManager already holds are reused rather than made twice. showFragment hides every other
 * registered fragment, then shows or adds the chosen one. It commits and runs the transaction at
 * once, and only then records currentIndex.
 */
package com.welronia.smartestate.android.navigator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * Tabs of fragments in one container: each index names a fragment class, made the first time its
 * tab shows and kept (hidden) while another tab shows.
 */
public class FragmentNavigator {

    private final int containerId;
    private final FragmentManager fragmentManager;
    private final SparseArray<Class<? extends Fragment>> classes;
    /**
     * Stays -1 until the first successful showFragment; until then getCurrentFragment returns
     * null.
     */
    private int currentIndex = -1;

    private FragmentNavigator(FragmentNavigatorBuilder builder) {
        containerId = builder.containerId;
        fragmentManager = builder.fragmentManager;
        classes = builder.classes;
    }

    /**
     * The tag is the only link between an index and its fragment, so changing its format stops
     * existing fragments from being found.
     */
    private static String tag(int index) {
        return "navigator:" + index;
    }

    public Fragment getFragment(int index) {
        // Returns null if the fragment for that index has not been added yet.
        return fragmentManager.findFragmentByTag(tag(index));
    }

    public Fragment getCurrentFragment() {
        return currentIndex < 0 ? null : getFragment(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void showFragment(int index) {
        Class<? extends Fragment> cls = classes.get(index);
        // An index with no registered class is ignored, and the current tab stays as it is.
        if (cls == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < classes.size(); i++) {
            Fragment other = getFragment(classes.keyAt(i));
            // Hides only fragments already added, and never the one about to be shown.
            if (other != null && classes.keyAt(i) != index) transaction.hide(other);
        }
        Fragment fragment = getFragment(index);
        if (fragment == null) {
            try {
                // The class needs a public no-argument constructor; any failure is rethrown as
                // IllegalStateException with the class name.
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + cls.getName(), e);
            }
            transaction.add(containerId, fragment, tag(index));
        } else {
            transaction.show(fragment);
        }
        // Allows a switch even after state has been saved, though that change may then not be
        // restored.
        transaction.commitAllowingStateLoss();
        // Runs the transaction now, so getFragment and getCurrentFragment find the new fragment
        // right after this call.
        fragmentManager.executePendingTransactions();
        // Set last, so an exception above leaves the old index in place.
        currentIndex = index;
    }

    public static class FragmentNavigatorBuilder {
        private int containerId;
        private FragmentManager fragmentManager;
        private final SparseArray<Class<? extends Fragment>> classes = new SparseArray<>();

        public FragmentNavigatorBuilder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public FragmentNavigatorBuilder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public FragmentNavigatorBuilder addFragment(Class<? extends Fragment> cls, int index) {
            // A later call with the same index replaces the earlier class.
            classes.put(index, cls);
            return this;
        }

        public FragmentNavigator build() {
            return new FragmentNavigator(this);
        }
    }
}
