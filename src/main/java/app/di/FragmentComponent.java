/*
 * Declares the fragment-level component type by joining six screen injector interfaces with Hilt's
 * fragment component and view-model entry point. In FragmentCImpl, only the MIDFragment inject
 * method sets a field; the others are empty.
 */
package app.di;

import com.selrira.ui.screen.conversation.ConversationsInjector;
import com.selrira.ui.screen.discover.DiscoverFragmentComponent;
import com.selrira.ui.screen.discover.search.DiscoverSearchComponent;
import com.selrira.ui.screen.mid.MIDFragmentComponent;
import com.selrira.ui.screen.preferences.developer.DeveloperOptionsInjector;
import com.selrira.ui.screen.start.StartScreenInjector;

public abstract class FragmentComponent implements ConversationsInjector, DiscoverFragmentComponent, DiscoverSearchComponent,
        MIDFragmentComponent, DeveloperOptionsInjector, StartScreenInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
