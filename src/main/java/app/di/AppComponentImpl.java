/*
 * Builds and holds the application's dependency graph for Dagger Hilt as a chain of components.
 * The root keeps the module instances and cached repository providers, an activity-retained
 * component sits under it, then activity and fragment components, and a view-model component built
 * per SavedStateHandle. Each child receives references to its parents, so anything it asks of the
 * root comes from the same cached providers. Providers are lazy SwitchingProvider objects selected
 * by an integer id, and the ids each initialize() assigns must line up with the switch in the
 * matching SwitchingProvider. Control enters through Builder.build(), and each child is reached
 * only through its parent's builder methods.
 */
package app.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.di.factory.AssetsDownloaderFactory;
import app.di.factory.AssetsDownloaderProvider;
import app.di.factory.ConversationsRepositoryFactory;
import app.di.factory.DiscoverRepositoryFactory;
import app.di.factory.DiscoverRepositoryImplFactory;
import app.di.factory.DiscoverSearchRepositoryFactory;
import app.di.factory.MidAdapterModelFactory;
import app.di.factory.RepositoryModule;
import app.di.factory.StartScreenRepositoryFactory;
import app.di.factory.UtilsManagerFactory;

import com.selrira.ui.screen.conversation.ConversationsFragment;
import com.selrira.ui.screen.conversation.ConversationsRepository;
import com.selrira.ui.screen.conversation.ConversationsViewModel;
import com.selrira.ui.screen.conversation.ConversationsViewModelKeyProvider;
import com.selrira.ui.screen.discover.DiscoverFragment;
import com.selrira.ui.screen.discover.DiscoverFragmentViewModel;
import com.selrira.ui.screen.discover.DiscoverFragmentViewModelKey;
import com.selrira.ui.screen.discover.repository.DiscoverItemFactory;
import com.selrira.ui.screen.discover.repository.DiscoverRepository;
import com.selrira.ui.screen.discover.search.DiscoverSearchFragment;
import com.selrira.ui.screen.discover.search.DiscoverSearchRepository;
import com.selrira.ui.screen.discover.search.DiscoverSearchViewModel;
import com.selrira.ui.screen.discover.search.DiscoverSearchViewModelKey;
import com.selrira.ui.screen.mid.MIDFragment;
import com.selrira.ui.screen.mid.MIDFragmentInjector;
import com.selrira.ui.screen.mid.MIDViewModel;
import com.selrira.ui.screen.mid.MIDViewModelKey;
import com.selrira.ui.screen.navigation.AstNavigationActivity;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.screen.preferences.developer.DeveloperOptionsFragment;
import com.selrira.ui.screen.preferences.developer.DeveloperOptionsViewModel;
import com.selrira.ui.screen.preferences.developer.DeveloperOptionsViewModelKeyProvider;
import com.selrira.ui.screen.preferences.developer.multiassets.AssetsDownloader;
import com.selrira.ui.screen.start.StartScreenFragment;
import com.selrira.ui.screen.start.StartScreenRepository;
import com.selrira.ui.screen.start.StartScreenViewModel;
import com.selrira.ui.screen.start.StartScreenViewModelKeyProvider;
import com.selrira.ui.utils.managers.ConfigManager;

import java.util.Map;
import java.util.Set;

/**
 * Root component and the only holder of the module instances; children read its providers directly
 * as appComponentImpl.xxxProvider.
 */
public final class AppComponentImpl extends AppComponent {
  /**
   * Self reference handed to builders, child components and SwitchingProvider instances so nested
   * static classes can reach this root's private fields.
   */
  private final AppComponentImpl appComponentImpl = this;

  /**
   * Supplies the application Context and Application to getters here and in the child components.
   */
  private final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

  /**
   * Passed to every repository factory and to MidAdapterModelFactory; Builder.build() creates a
   * default one when none was set.
   */
  private final RepositoryModule repositoryModule;

  /**
   * Source for getAssetsDownloader(); Builder.build() defaults it the same way.
   */
  private final AssetsDownloaderProvider assetsDownloaderModule;

  /**
   * These seven fields are null until the constructor runs initialize(). Each then holds a
   * DoubleCheck around a SwitchingProvider, so the first get() creates the object and later calls
   * return that same instance for the life of this component.
   */
  private javax.inject.Provider<ConfigManager> utilsManagerProvider;

  private javax.inject.Provider<ConversationsRepository> conversationsRepositoryProvider;

  private javax.inject.Provider<AssetsDownloader> assetsDownloaderProvider;

  private javax.inject.Provider<DiscoverRepository> discoverRepositoryProvider;

  /**
   * Typed as DiscoverItemFactory and filled by id 4 through DiscoverRepositoryImplFactory;
   * DiscoverFragmentViewModel takes it as its second argument.
   */
  private javax.inject.Provider<DiscoverItemFactory> discoverLocalRepositoryProvider;

  private javax.inject.Provider<DiscoverSearchRepository> discoverSearchRepositoryProvider;

  private javax.inject.Provider<StartScreenRepository> startScreenRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build(). The three module fields are assigned
   * before initialize() because the SwitchingProvider getters read them; no repository is created
   * here, since the providers stay lazy.
   */
  private AppComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam, AssetsDownloaderProvider assetsDownloaderProviderParam, RepositoryModule repositoryModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.repositoryModule = repositoryModuleParam;
    this.assetsDownloaderModule = assetsDownloaderProviderParam;
    initialize(applicationContextModuleParam, assetsDownloaderProviderParam, repositoryModuleParam);

  }

  /**
   * Creates a new AssetsDownloader from the downloader module and the application Context on every
   * call; shared use goes through the cached assetsDownloaderProvider (id 2) instead.
   */
  private AssetsDownloader getAssetsDownloader() {
    return AssetsDownloaderFactory.provideAssetsDownloader(assetsDownloaderModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Starts configuration; applicationContextModule(...) must be set before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new ConfigManager on each call from the repository module and the application
   * Context; it is reached through id 0, so utilsManagerProvider caches the first result.
   */
  private ConfigManager getUtilsManager() {
    return UtilsManagerFactory.provideUtilsManager(repositoryModule, dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * The ids given here must match the cases in the root SwitchingProvider. If one changes on only
   * one side, get() returns an object of the wrong type, which fails with ClassCastException at
   * the caller, or throws AssertionError for an id that has no case.
   */
  private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModuleParam,
      final AssetsDownloaderProvider assetsDownloaderProviderParam,
      final RepositoryModule repositoryModuleParam) {
    this.utilsManagerProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 0));
    this.conversationsRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 1));
    this.assetsDownloaderProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 2));
    this.discoverRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 3));
    this.discoverLocalRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 4));
    this.discoverSearchRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 5));
    this.startScreenRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<>(appComponentImpl, 6));
  }

  /**
   * Empty: no members of KsApplication are injected. BaseApplication.onCreate() calls it after
   * generatedComponent() has already built this component.
   */
  @Override
  public void inject(KsApplication application) {
  }

  /**
   * Returns a fresh builder on each call; each build() makes a separate retained component that
   * shares this root and its cached providers.
   */
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(appComponentImpl);
  }

  /**
   * Needs no inputs, so build() cannot fail for a missing requirement.
   */
  private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(appComponentImpl);
    }
  }

  /**
   * Child of the root that owns one cached ActivityRetainedLifecycle; activity builders and
   * view-model builders take it as their parent.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedComponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned in initialize(); DoubleCheck makes getActivityRetainedLifecycle() return one
     * instance per retained component.
     */
    private javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();

    }

    private void initialize() {
      this.provideActivityRetainedLifecycleProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<dagger.hilt.android.ActivityRetainedLifecycle>(appComponentImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call gives a new ActivityCBuilder bound to this retained component, so the activities
     * built from it share its lifecycle object.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    /**
     * The first call creates the lifecycle through id 0; later calls return the cached instance.
     */
    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Only id 0 has a case here, and initialize() is the only place that uses it.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          // An unknown id fails loudly with an AssertionError carrying the id instead of returning
          // null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * savedStateHandle(handle) must be called before build(), which throws IllegalStateException
   * when it was not.
   */
  private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) stores a non-null value.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle);
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull throws NullPointerException at once for a null handle, so build() never
      // receives null by this path.
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }
  }

  /**
   * One instance per SavedStateHandle. It reads repositories from the root but keeps its own
   * uncached view-model providers.
   */
  private static final class ViewModelCImpl extends ViewModelComponent {
    /**
     * Only ConversationsViewModel receives this handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to this component's SwitchingProvider so that its get() can call the private getters
     * below.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private javax.inject.Provider<ConversationsViewModel> conversationsViewModelProvider;

    private javax.inject.Provider<DeveloperOptionsViewModel> developerOptionsViewModelProvider;

    private javax.inject.Provider<DiscoverFragmentViewModel> discoverFragmentViewModelProvider;

    private javax.inject.Provider<DiscoverSearchViewModel> discoverSearchViewModelProvider;

    private javax.inject.Provider<MIDViewModel> mIDViewModelProvider;

    private javax.inject.Provider<StartScreenViewModel> startScreenViewModelProvider;

    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam);
    }

    /**
     * Pairs the root's cached ConversationsRepository with this component's handle, so every
     * conversations view model from this component shares both.
     */
    private ConversationsViewModel getConversationsViewModel() {
      return new ConversationsViewModel(appComponentImpl.conversationsRepositoryProvider.get(),savedStateHandle);
    }

    /**
     * Uses the Application from the context module and the root's single cached AssetsDownloader.
     */
    private DeveloperOptionsViewModel getDeveloperOptionsViewModel() {
      return new DeveloperOptionsViewModel(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), appComponentImpl.assetsDownloaderProvider.get());
    }

    /**
     * Both arguments come from cached root providers (ids 3 and 4), so repeated calls reuse the
     * same repository objects.
     */
    private DiscoverFragmentViewModel getDiscoverFragmentViewModel() {
      return new DiscoverFragmentViewModel(appComponentImpl.discoverRepositoryProvider.get(),appComponentImpl.discoverLocalRepositoryProvider.get());
    }

    private DiscoverSearchViewModel getDiscoverSearchViewModel() {
      return new DiscoverSearchViewModel(appComponentImpl.discoverSearchRepositoryProvider.get());
    }

    /**
     * The ConfigManager is cached, but MidAdapterModelFactory is called on every invocation rather
     * than through a cached provider.
     */
    private MIDViewModel getMIDViewModel() {
      return new MIDViewModel(appComponentImpl.utilsManagerProvider.get(),MidAdapterModelFactory.provideMidAdapterModel(appComponentImpl.repositoryModule));
    }

    /**
     * Gets the cached StartScreenRepository, root id 6.
     */
    private StartScreenViewModel getStartScreenViewModel() {
      return new StartScreenViewModel(appComponentImpl.startScreenRepositoryProvider.get());
    }

    /**
     * Unlike the root, these providers are stored without the DoubleCheck wrapper, so each get() runs
     * the matching getter and returns a new view model. Ids 0 to 5 must match the switch cases.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.conversationsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.developerOptionsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.discoverFragmentViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.discoverSearchViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.mIDViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.startScreenViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 5);
    }

    // Keys are the fully qualified view model class names
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a six-entry map. The raw Provider cast is needed because a
      // Provider<ConversationsViewModel> is not a Provider<ViewModel> in Java generics. A class
      // name outside these six has no entry.
      return dagger.internal.MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(6).put("com.selrira.ui.screen.conversation.ConversationsViewModel", ((javax.inject.Provider) conversationsViewModelProvider)).put("com.selrira.ui.screen.preferences.developer.DeveloperOptionsViewModel", ((javax.inject.Provider) developerOptionsViewModelProvider)).put("com.selrira.ui.screen.discover.DiscoverFragmentViewModel", ((javax.inject.Provider) discoverFragmentViewModelProvider)).put("com.selrira.ui.screen.discover.search.DiscoverSearchViewModel", ((javax.inject.Provider) discoverSearchViewModelProvider)).put("com.selrira.ui.screen.mid.MIDViewModel", ((javax.inject.Provider) mIDViewModelProvider)).put("com.selrira.ui.screen.start.StartScreenViewModel", ((javax.inject.Provider) startScreenViewModelProvider)).build();
    }

    /**
     * Each case delegates to a private getter on viewModelCImpl; any id outside 0 to 5 throws
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ConversationsViewModel
          return (T) viewModelCImpl.getConversationsViewModel();

          case 1: // DeveloperOptionsViewModel
          return (T) viewModelCImpl.getDeveloperOptionsViewModel();

          case 2: // DiscoverFragmentViewModel
          return (T) viewModelCImpl.getDiscoverFragmentViewModel();

          case 3: // DiscoverSearchViewModel
          return (T) viewModelCImpl.getDiscoverSearchViewModel();

          case 4: // MIDViewModel
          return (T) viewModelCImpl.getMIDViewModel();

          case 5: // StartScreenViewModel
          return (T) viewModelCImpl.getStartScreenViewModel();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * activity(activity) must be called before build(), which throws IllegalStateException when it
   * was not.
   */
  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity(...) stores a non-null Activity; passed on to ActivityCImpl by build().
     */
    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ActivityComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component that hands out fragment builders and the view-model factory, and
   * reaches repositories only through the root.
   */
  private static final class ActivityCImpl extends ActivityComponent {
    /**
     * Self reference passed to FragmentCBuilder so fragment components can delegate back to this
     * activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Builds a new factory on each call from the Application, the key set from getViewModelKeys()
     * and a fresh ViewModelCBuilder. That builder is tied to this activity's retained component,
     * so view models created through it draw on the same retained parent.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    /**
     * Neither navigation activity has members to inject, so both overloads do nothing.
     */
    @Override
    public void injectActivity(AstNavigationActivity activity) {
    }

    @Override
    public void injectActivity(ScpNavigationActivity activity) {
    }

    /**
     * New builder on each call; the fragments built from it share this activity component as their
     * parent.
     */
    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Capacity 6 matches the six keys. This list must name the same view models as
     * ViewModelCImpl.getHiltViewModelMap().
     */
    public Set<String> getViewModelKeys() {
      return dagger.internal.SetBuilder.<String>newSetBuilder(6).add(ConversationsViewModelKeyProvider.getViewModelKey()).add(DeveloperOptionsViewModelKeyProvider.getViewModelKey()).add(DiscoverFragmentViewModelKey.getViewModelKey()).add(DiscoverSearchViewModelKey.getViewModelKey()).add(MIDViewModelKey.getViewModelKey()).add(StartScreenViewModelKeyProvider.getViewModelKey()).build();
    }
  }

  /**
   * fragment(fragment) must be called before build(), which throws IllegalStateException when it
   * was not.
   */
  private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment(...) stores a non-null Fragment.
     */
    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragmentParam);
      return this;
    }
  }

  /**
   * Per-fragment component; only MIDFragment receives injected members, and the other inject
   * methods do nothing.
   */
  private static final class FragmentCImpl extends FragmentComponent {
    private final FragmentCImpl fragmentCImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Sets the root's cached ConfigManager on the fragment through MIDFragmentInjector and returns
     * the same fragment.
     */
    private MIDFragment injectMIDFragmentMembers(MIDFragment fragment) {
      MIDFragmentInjector.injectUtilsManager(fragment, appComponentImpl.utilsManagerProvider.get());
      return fragment;
    }

    /**
     * Delegates to the parent activity, so a fragment sees the same view model keys and a factory
     * tied to the same retained component.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectFragment(DeveloperOptionsFragment fragment) {
    }

    @Override
    public void injectDiscoverFragment(DiscoverFragment fragment) {
    }

    @Override
    public void injectDiscoverSearchFragment(DiscoverSearchFragment fragment) {
    }

    @Override
    public void inject(ConversationsFragment fragment) {
    }

    @Override
    public void injectMIDFragment(MIDFragment fragment) {
      injectMIDFragmentMembers(fragment);
    }

    @Override
    public void injectFragment(StartScreenFragment fragment) {
    }
  }

  /**
   * Only the application context module is required; the other two modules may be left unset and
   * get defaults in build().
   */
  public static final class Builder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    private AssetsDownloaderProvider assetsDownloaderModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException.
     */
    public Builder applicationContextModule(dagger.hilt.android.internal.modules.ApplicationContextModule contextModule) {
      this.applicationContextModule = dagger.internal.Preconditions.checkNotNull(contextModule);
      return this;
    }

    /**
     * Throws IllegalStateException when applicationContextModule(...) was never called. The
     * defaults are stored in this builder, so repeated build() calls reuse the same modules, but
     * each call returns a new AppComponentImpl with its own caches.
     */
    public AppComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      if (assetsDownloaderModule == null) {
        this.assetsDownloaderModule = new AssetsDownloaderProvider();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new AppComponentImpl(applicationContextModule, assetsDownloaderModule, repositoryModule);
    }
  }

  /**
   * Each get() calls the factory again. The DoubleCheck wrapper applied in initialize() sits between
   * callers and this method.
   */
  private static final class SwitchingProvider<T> implements javax.inject.Provider<T> {
    private final AppComponentImpl appComponentImpl;

    private final int id;

    SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
      this.appComponentImpl = appComponentImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Example: id 1 calls ConversationsRepositoryFactory with the root's repositoryModule. Ids 0
      // and 2 go through the root's getters because they also need the application Context.
      switch (id) {
        case 0: // ConfigManager
        return (T) appComponentImpl.getUtilsManager();

        case 1: // ConversationsRepository
        return (T) ConversationsRepositoryFactory.provideConversationsRepository(appComponentImpl.repositoryModule);

        case 2: // AssetsDownloader
        return (T) appComponentImpl.getAssetsDownloader();

        case 3: // DiscoverRepository
        return (T) DiscoverRepositoryFactory.provideDiscoverRepository(appComponentImpl.repositoryModule);

        case 4: // DiscoverItemFactory
        return (T) DiscoverRepositoryImplFactory.provideDiscoverRepositoryImpl(appComponentImpl.repositoryModule);

        case 5: // DiscoverSearchRepository
        return (T) DiscoverSearchRepositoryFactory.provideDiscoverSearchRepository(appComponentImpl.repositoryModule);

        case 6: // StartScreenRepository
        return (T) StartScreenRepositoryFactory.provideStartScreenRepository(appComponentImpl.repositoryModule);

        // Ids come only from initialize(), so reaching this means an id was added there without a
        // matching case here.
        default: throw new AssertionError(id);
      }
    }
  }
}
