package callback;

import androidx.viewpager.widget.ViewPager;

import com.galviren.yqm.ui.fragment.ToDoFragment;

/**
 * The to-do page's pager moved to another page: its title is marked.
 */
public final class ChronometerTickListener implements ViewPager.OnPageChangeListener {
    public final ToDoFragment fragment;

    public ChronometerTickListener(ToDoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPosition = position;
        fragment.titleAdapter.selectedPosition = position;
        // A full refresh is needed so that the old title loses its mark.
        fragment.titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
