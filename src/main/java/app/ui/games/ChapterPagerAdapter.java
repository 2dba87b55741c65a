package app.ui.games;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChapterPagerAdapter extends FragmentPagerAdapter {

    /**
     * Every element is cast to ChapterPage, so any other type throws ClassCastException.
     */
    private List entries;

    public ChapterPagerAdapter(FragmentManager fm, List entries) {
        super(fm);

        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a new grid fragment for the entry's title, page and inclusive start..end
        // range.
        return ChapterGridFragment.newInstance(
                ((ChapterPage)entries.get(position)).getTitle(),
                ((ChapterPage)entries.get(position)).getPage(),
                ((ChapterPage)entries.get(position)).getStartPage(),
                ((ChapterPage)entries.get(position)).getEndPage());
    }
}
