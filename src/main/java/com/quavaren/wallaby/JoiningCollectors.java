/*
 * Supplies collectors that join a stream of character sequences into one string, separated either
 * by newlines or by single spaces.
 */
package com.quavaren.wallaby;

import java.util.stream.Collector;
import java.util.stream.Collectors;

public final class JoiningCollectors {
    public static Collector<CharSequence, ?, String> joiningLines() {
        return Collectors.joining("\n");
    }

    public static Collector<CharSequence, ?, String> joiningSpaces() {
        return Collectors.joining(" ");
    }
}
