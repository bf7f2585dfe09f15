package ixveTec.modules.share.utils;

import java.util.regex.Pattern;

public final class TextHighlighter {

    private TextHighlighter() {

    }

    /**
     * @return the sentence as HTML, each occurrence of the word marked
     */
    public static String highlight(String sentence, String word) {
        return "<html>" + Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE)
                .matcher(sentence).replaceAll("<b><font color=\"red\">$0</font></b>");
    }

}
