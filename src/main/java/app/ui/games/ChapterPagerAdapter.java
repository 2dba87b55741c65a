/*
 * Pager adapter that creates one ChapterGridFragment per ChapterPage entry, passing the entry's
 * title, page number and start and end range as the fragment's arguments.
 */
package app.ui.games;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ChapterPagerAdapter extends FragmentPagerAdapter {

    private List<ChapterPage> entries;

    public ChapterPagerAdapter(FragmentManager fm, List<ChapterPage> entries) {
        super(fm);

        this.entries = entries;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the list as it is at each call.
        return entries.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ChapterGridFragment.newInstance(
                entries.get(position).getTitle(),
                entries.get(position).getPage(),
                entries.get(position).getStartPage(),
                entries.get(position).getEndPage());
    }
}
