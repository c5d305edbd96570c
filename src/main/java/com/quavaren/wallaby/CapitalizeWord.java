/*
 * Upper-cases a word's first character and keeps the rest as is; an empty word makes substring
 * throw.
 */
package com.quavaren.wallaby;

import java.util.function.Function;

public final class CapitalizeWord implements Function<String, String> {
    @Override // java.util.function.Function
    public final String apply(String word) {
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }
}
