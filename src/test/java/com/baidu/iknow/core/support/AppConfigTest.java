/*
 * Loads the configuration for the application through AppConfig.loadConfig, then reads back the
 * channel, the HTTP host and the ws host through AppConfig's static getters.
 */
package com.baidu.iknow.core.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void loadConfigReadsTheChannelAndBothHostsFromTheAssets() {
        AppConfig.loadConfig(RuntimeEnvironment.getApplication(), "CUID-1");

        assertEquals("consult", AppConfig.getChannel());
        assertEquals("http://127.0.0.1:8765", AppConfig.getHost());
        assertEquals("ws://127.0.0.1:8766", AppConfig.getLcsHost());
    }
}
