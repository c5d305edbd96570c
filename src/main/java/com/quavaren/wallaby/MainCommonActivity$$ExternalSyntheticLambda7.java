package com.quavaren.wallaby;

import android.content.Context;

import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

/**
 * Builds an example phrase for a name; the template is picked at random from formatIds, which must
 * be non-empty or nextInt throws.
 */
public final class MainCommonActivity$$ExternalSyntheticLambda7 implements Function {
    public final MainCommonActivity activity;
    public final String name;
    public final int[] formatIds;
    public final Random random;

    public MainCommonActivity$$ExternalSyntheticLambda7(MainCommonActivity mainCommonActivity, String str, int[] iArr, Random random) {
        this.activity = mainCommonActivity;
        this.name = str;
        this.formatIds = iArr;
        this.random = random;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Context context = this.activity;
        String str = this.name;
        int[] iArr = this.formatIds;
        Random random = this.random;
        String str2 = (String) obj;
        int i = MainCommonActivity.initFlag;
        context.getClass();
        // The literal "app" uses its own template rather than a capitalised word.
        if ("app".equals(str2)) {
            return context.getString(com.sagacom.theriver981.R.string.action_example_app_format, str);
        }
        // Words split on runs of whitespace are capitalised and joined with single spaces: "my
        // song" becomes "My Song". Leading whitespace gives an empty first token, which makes the
        // capitalising step throw.
        return context.getString(iArr[random.nextInt(iArr.length)], str, (String) Arrays.stream(str2.split("\\s+")).map(new MainCommonActivity$$ExternalSyntheticLambda12()).collect(MainCommonActivity$$ExternalSyntheticApiModelOutline0.joiningSpaces()));
    }
}
