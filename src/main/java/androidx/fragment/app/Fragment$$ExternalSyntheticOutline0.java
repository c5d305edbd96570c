package androidx.fragment.app;

/**
 * Outlined string builder start, shared by callers that append to a given first string.
 */
public final class Fragment$$ExternalSyntheticOutline0 {
    public static StringBuilder m(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }
}
