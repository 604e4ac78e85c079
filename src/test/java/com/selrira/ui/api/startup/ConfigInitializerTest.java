package com.selrira.ui.api.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selrira.ui.utils.appconfig.KsAppConfigManager;
import com.selrira.ui.utils.managers.ConfigManager;
import com.selrira.ui.utils.scpconfig.KsScpConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The configuration job at start: the config files of the assets and the feature switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigInitializerTest {

    @Before
    public void initialize() {
        new ConfigInitializer().create(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsTheAppAndScpConfigurationAndTheSwitches() {
        assertEquals("mpower", KsAppConfigManager.Companion.getEntityInstance().getDefaultEcoId());
        assertEquals("IntelligentStartScreen",
                KsAppConfigManager.Companion.getEntityInstance().firstTenant().getStartScreenAfterLogin());
        assertEquals("eco_trusted_ssl_server_certs.pem",
                KsScpConfigManager.Companion.getInstance().getEcoTrustedSSLServerCerts());
        assertTrue(KsScpConfigManager.Companion.getSettings().getAppSettings().contains("\"iam\""));
        assertTrue(ConfigManager.getInstance().isPaymentEnabled());
        assertFalse(ConfigManager.getInstance().isDarkModeEnabled());
    }

    @Test
    public void aConfigurationThatDoesNotParseKeepsTheLastOne() {
        KsAppConfigManager.Companion.init("{ not json");
        KsScpConfigManager.Companion.init("[");

        assertEquals("mpower", KsAppConfigManager.Companion.getEntityInstance().getDefaultEcoId());
        assertEquals("eco_trusted_ssl_server_certs.pem",
                KsScpConfigManager.Companion.getInstance().getEcoTrustedSSLServerCerts());
    }
}
