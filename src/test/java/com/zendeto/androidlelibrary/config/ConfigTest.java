/*
 * Checks that Config.getBaseURL picks a server URL by id from the info-server response cached in
 * SPreferences, and that ServerConfig lists the cached server names in the order the response
 * gives them.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {

    @Test
    public void baseUrlIsTheUrlOfTheCachedServerWithThatId() {
        Context context = RuntimeEnvironment.getApplication();
        // The response has to be cached before the lookups, since all three assertions below are
        // checked against this stored JSON.
        SPreferences.setInfoServerResponse(context, "{\"success\":true,\"server\":["
                + "{\"id\":1,\"name\":\"Production\",\"url\":\"http://127.0.0.1:8081/\"},"
                + "{\"id\":2,\"name\":\"Staging\",\"url\":\"http://127.0.0.1:8082/\"}]}");

        assertEquals("http://127.0.0.1:8082/", com.zendeto.androidlelibrary.config.Config.getBaseURL(context, 2));
        // An id that matches no cached server (3, with only ids 1 and 2 stored) yields an empty
        // string rather than null or an exception.
        assertEquals("", com.zendeto.androidlelibrary.config.Config.getBaseURL(context, 3));
        assertArrayEquals(new String[]{"Production", "Staging"}, ServerConfig.getServerNameList(ServerConfig.getOfflineList(context)));
    }
}
