package com.taltavex;

import com.facebook.soloader.SoLoader;
import com.taltavex.application.SampleApplication;

/**
 * The manifest's application, with Fresco's native loader in test mode (the JVM has no .so
 * files); the rest of the start chain runs as on a phone.
 */
public class TestApplication extends SampleApplication {
    public TestApplication() {
        SoLoader.setInTestMode();
    }
}
