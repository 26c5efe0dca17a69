/*
 * Entry application that only boots Tinker's loader with flags 7, handing the lifecycle to
 * SampleApplicationLike with load verification off.
 */
package com.taltavex.application;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * 这里最好不要有业务类代码 只用来加载Tinker
 */

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(7, "com.taltavex.application.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
