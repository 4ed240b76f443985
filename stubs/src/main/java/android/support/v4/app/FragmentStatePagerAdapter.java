package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment that the
 * platform FragmentManager adds into the pager, tagged with its position, so that a fragment the
 * platform restores after recreation is found again.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /** Returns the fragment already held for the position, else adds a new one. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            String tag = "page:" + position;
            fragment = (Fragment) fragmentManager.platform.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = getItem(position);
                fragmentManager.platform.beginTransaction().add(container.getId(), fragment, tag)
                        .commitNowAllowingStateLoss();
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        fragmentManager.platform.beginTransaction().remove((Fragment) object)
                .commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
