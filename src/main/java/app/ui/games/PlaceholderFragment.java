/*
 * An empty Fragment base class with a public no-argument constructor.
 */
package app.ui.games;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {

    public PlaceholderFragment() {
    }
}
