package com.quavaren.wallaby;

import java.util.function.Function;

/**
 * Capitalises the first character of one word. An empty string throws here, so callers must pass
 * non-empty tokens.
 */
public final class MainCommonActivity$$ExternalSyntheticLambda12 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        String str = (String) obj;
        int i = MainCommonActivity.initFlag;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
}
