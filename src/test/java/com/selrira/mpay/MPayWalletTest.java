package com.selrira.mpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.selrira.mpay.ui.MPayMainFragment;
import com.selrira.mpay.ui.MPaySDK;
import com.selrira.mpay.ui.screens.cardlist.SavedCardListFragment;
import com.selrira.mpower.app.AppHost;
import com.selrira.mpower.app.AppHostRunner;
import com.selrira.mpower.app.R;
import com.selrira.ui.api.ast.AstService;
import com.selrira.ui.screen.navigation.ScpNavigationActivity;
import com.selrira.ui.utils.mpay.MPayManager;
import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.wrapper.NativeInterface;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.MPayServer;

/**
 * The wallet from the start: the login builds the card cache (the user's transit card from the
 * transit-card service, with its balance), the mPay tile screen in the logged-in navigation opens
 * the wallet, and the wallet lists the cached card.
 */
@RunWith(AppHostRunner.class)
public class MPayWalletTest {

    @Test
    public void walletListsTheCardsCachedAtLogin() throws Exception {
        MPayServer.start();
        MPayServer.reset();
        NativeInterface.reset();
        NativeInterface.addUser("demo", "alice", "12345678", "1234");
        AppHost host = new AppHost();
        host.start();
        AstService.Companion.getInstance().sendLoginEvent(new KsUserIdentifier("demo", "alice"), "1234");
        until(host, () -> !MPayManager.INSTANCE.getCards().isEmpty());

        ScpNavigationActivity.Companion.startActivity(host.top(), R.id.mpay_nav_graph, null);
        host.settle();
        Activity scp = host.top();
        assertTrue("shown: " + AppHost.shownFragment(scp), AppHost.shownFragment(scp) instanceof MPayMainFragment);

        scp.findViewById(R.id.constraintlayout_mpay_main_item_wallet).performClick();
        host.settle();
        Activity sdk = host.top();
        assertTrue("top: " + sdk, sdk instanceof MPaySDK);
        assertTrue(AppHost.shownFragment(sdk) instanceof SavedCardListFragment);
        RecyclerView list = sdk.findViewById(R.id.recyclerview_saved_card_list);
        until(host, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** Runs the app, background work included, until the condition holds (at most 20 s). */
    private static void until(AppHost host, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            host.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
