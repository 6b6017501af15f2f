package com.welritia.dhap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of one process of the app (each test class runs in a JVM of its own) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void stopServer() {
        host.stop();
    }
}
