package com.quavaren.wallaby;

import com.sagacom.theriver981.R;

import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

/**
 * Builds an example phrase for a feature's name; the template is picked at random from formatIds,
 * which must be non-empty or nextInt throws.
 */
public final class VoiceExampleFormatter implements Function<String, String> {
    public final MainCommonActivity activity;
    public final String appName;
    /**
     * Each template gets appName and the capitalised feature name as its two format arguments.
     */
    public final int[] formatIds;
    /**
     * Passing a seeded Random gives a repeatable choice of template.
     */
    public final Random random;

    public VoiceExampleFormatter(MainCommonActivity activity, String appName, int[] formatIds, Random random) {
        this.activity = activity;
        this.appName = appName;
        this.formatIds = formatIds;
        this.random = random;
    }

    @Override // java.util.function.Function
    public final String apply(String featureName) {
        // The literal "app" uses its own template rather than a capitalised word.
        if ("app".equals(featureName)) {
            // Exact, case-sensitive match: "App" gets a random template. A null name throws at
            // split.
            return activity.getString(R.string.action_example_app_format, appName);
        }
        // Words split on runs of whitespace are capitalised and joined with single spaces: "my
        // song" becomes "My Song". Leading whitespace gives an empty first token, which makes the
        // capitalising step throw.
        return activity.getString(formatIds[random.nextInt(formatIds.length)], appName, Arrays.stream(featureName.split("\\s+")).map(new CapitalizeWord()).collect(JoiningCollectors.joiningSpaces()));
    }
}
