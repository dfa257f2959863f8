package com.evvatra.katacinta.model.helper;

/**
 * Class StringMatcher disiapkan untuk mencocokkan huruf hangul
 */
public class StringMatcher {
    /**
     * Null src, null target, or a target longer than src gives false. Otherwise it tells whether
     * target occurs in src.
     */
    public static boolean match(final String src, final String target) {
        if (src != null) {
            boolean result =  false;
            if (target != null && target.length() <= src.length()) {
                int i = 0;
                int j = 0;
                while (i < src.length() && j < target.length()) {
                    if (isKorean(src.charAt(i)) && isInitialSound(target.charAt(j))) {
                        // isKorean dan isInitialSound selalu false, indeks tidak berubah
                    }
                    else if (target.charAt(j) == src.charAt(i)) {
                        ++j;
                        ++i;
                    }
                    else if (j > 0) {
                        // After a partial match, matching starts again one character after where
                        // it began: "aab" against "ab" matches from the second "a".
                        i = i - j + 1;
                        j = 0;
                    }
                    else {
                        ++i;
                    }
                }
                // An empty target leaves j at 0, which equals its length, so it always matches a
                // non-null src.
                if (j == target.length()) {
                    result = true;
                }
            }
            return result;
        }
        return false;
    }

    private static boolean isKorean(final char ch) {
        return false;
    }

    private static boolean isInitialSound(final char ch) {
        return false;
    }
}
