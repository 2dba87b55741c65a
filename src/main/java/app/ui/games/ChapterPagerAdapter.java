package app.ui.games;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o_2;

import java.util.List;

public class ChapterPagerAdapter extends o_2 {

    /**
     * Every element is cast to ChapterPage, so any other type throws ClassCastException.
     */
    private List entries;

    public ChapterPagerAdapter(FragmentManager fm, List entries) {
        super(fm);

        this.entries = entries;
    }

    @Override
    public int c() {
        return entries.size();
    }

    @Override
    public Fragment p(int position) {
        // Each page gets a new grid fragment for the entry's title, page and inclusive start..end
        // range.
        return ChapterGridFragment.newInstance(
                ((ChapterPage)entries.get(position)).getTitle(),
                ((ChapterPage)entries.get(position)).getPage(),
                ((ChapterPage)entries.get(position)).getStartPage(),
                ((ChapterPage)entries.get(position)).getEndPage());
    }
}
