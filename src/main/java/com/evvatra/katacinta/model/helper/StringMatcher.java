package com.evvatra.katacinta.model.helper;

/**
 * Class StringMatcher disiapkan untuk mencocokkan huruf hangul
 */
public class StringMatcher {
    /**
     * Null src, null target, or a target longer than src gives false. Matching starts only at the
     * first character of src equal to target's first character.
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
                        // There is no retry from a later start after a partial match: "aab"
                        // against "ab" stops here and returns false.
                        break;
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
