/*
 * Factory for the conversation, discover, search, MID and start-screen repositories and the config
 * manager.
 */
package app.di.factory

import android.content.Context

import com.selrira.ui.screen.conversation.ConversationsRepository
import com.selrira.ui.screen.discover.repository.DiscoverItemFactory
import com.selrira.ui.screen.discover.repository.DiscoverRepository
import com.selrira.ui.screen.discover.search.DiscoverSearchRepository
import com.selrira.ui.screen.mid.adapter.model.MIDModelRepository
import com.selrira.ui.screen.start.StartScreenRepository
import com.selrira.ui.utils.managers.ConfigManager

class RepositoryModule {

    /**
     * Each provide method builds a new instance on every call and keeps no reference, so a caller
     * that needs one shared object must hold it itself; only ConfigManager takes a Context.
     */
    fun provideManager(context: Context) =  ConfigManager(context)

    fun provideConversationsRepository() =  ConversationsRepository()

    fun provideDiscoverDataRepository() = DiscoverItemFactory()

    fun provideDiscoverRepository() = DiscoverRepository()

    fun provideDiscoverSearchRepository() = DiscoverSearchRepository()

    fun provideMidModel()= MIDModelRepository()

    fun provideStartScreenRepository() = StartScreenRepository()

}
