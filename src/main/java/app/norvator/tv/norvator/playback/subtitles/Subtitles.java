/*
 * Parses SRT-style caption text into a list of captions with millisecond times, in file order, and
 * finds the caption that covers a playback position. The input is split into blocks at blank
 * lines, and each block must match PATTERN as a whole; any block that does not match is skipped
 * without a message. Caption text has brace tags turned into HTML and is then rendered to styled
 * text. While parsing, each caption's nextStart is set to the following caption's start.
 */
package app.norvator.tv.norvator.playback.subtitles;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Subtitles {
    /**
     * Accepts both CRLF and LF line endings.
     */
    private static final String NEWLINE = "\\r?\\n";
    private static final String SPACE = "[ \\t]*";
    /**
     * The leading \r*\n* absorbs extra newlines left at the start of a block when blocks are
     * separated by more than one blank line.
     */
    private static final String regex =
            "\\r*\\n*".concat
                    ("(?s)")              // (?s) = dot also matches newlines (needed in last group)
                    .concat("(\\d+)")         // Group #1
                    .concat(SPACE)
                    .concat(NEWLINE)          // 0D 0A or 0A
                    .concat("(\\d{1,2}):")    // Group #2     HH (=stunden)
                    .concat("(\\d\\d):")      // Group #3               MM (=minuten) : 00-59
                    .concat("(\\d\\d),")      // Group #4               SS (=sekunden)
                    .concat("(\\d\\d\\d)")    // Group #5               mmm (millisekunden)
                    .concat(SPACE)            // -- Kein Gruppe --
                    .concat("-->")            //
                    .concat(SPACE)            // -- Kein Gruppe --
                    .concat("(\\d{1,2}):")    // Group #6     selbes wie vorher
                    .concat("(\\d\\d):")      // Group #7
                    .concat("(\\d\\d),")      // Group #8
                    .concat("(\\d\\d\\d)")    // Group #9
                    .concat(SPACE)            // -- Kein Gruppe --
                    .concat("(X1:\\d.*?)??")  // Group #10     optionale sachen
                    .concat(NEWLINE)          // -- Kein Gruppe --
                    .concat("(.*)");          // Group #11     <Inhalt>
    private static final Pattern PATTERN = Pattern.compile(regex);

    /**
     * startTime and endTime form an inclusive range in milliseconds; nextStart stays 0 on the last
     * caption, because no following caption writes it.
     */
    static class SubtitleLine {
        int lineNumber;
        long nextStart;
        public long startTime;
        public long endTime;
        public CharSequence text;

        @NonNull
        @Override
        public String toString() {
            return "" + lineNumber + ": " + startTime + " --> " + endTime + ": " + text;
        }
    }

    private ArrayList<SubtitleLine> mCaptions;

    public Subtitles(String source) {
        final Scanner scanner = new Scanner(source);
        init(scanner);
    }

    public Subtitles(File source) throws FileNotFoundException {
        // Read as UTF-8; Scanner throws FileNotFoundException when the file cannot be opened.
        final Scanner scanner = new Scanner(source, "UTF-8");
        Log.w(getClass().getSimpleName(), "File length: " + source.length());
        init(scanner);
    }

    private void init(final Scanner scanner) {
        Log.i(getClass().getSimpleName(), "Start parsing subtitles");
        mCaptions = new ArrayList<>();
        scanner.useDelimiter("\\r?\\n\\r?\\n");
        // A throwaway first line lets the loop set nextStart without a special case for the first
        // caption.
        SubtitleLine prevLine = new SubtitleLine();

        while (scanner.hasNext()) {
            final String matchString = scanner.next();
            final Matcher match = PATTERN.matcher(matchString);
            // Group 1 is only digits, but an index too large for an int makes parseInt throw
            // NumberFormatException out of the constructor.
            if (match.matches()) {
                final SubtitleLine line = new SubtitleLine();
                line.lineNumber = Integer.parseInt(match.group(1));
                line.startTime = parseTime(match.group(2), match.group(3), match.group(4), match.group(5));
                line.endTime =  parseTime(match.group(6), match.group(7), match.group(8), match.group(9));
                // With (?s), group 11 runs to the end of the block, so multi-line text stays in
                // one caption.
                line.text = getFormattedText(match.group(11));
                mCaptions.add(line);
                prevLine.nextStart = line.startTime;
                prevLine = line;
            }
        }

        scanner.close();
    }

    /**
     * For example, 01:02:03,450 gives ((1*60+2)*60+3)*1000+450 = 3723450 ms.
     */
    private long parseTime(final String hh, final String mm, final String ss, final String mmss) {
        final long h = Integer.parseInt(hh);
        final long m = Integer.parseInt(mm);
        final long s = Integer.parseInt(ss);
        final long ms = Integer.parseInt(mmss);
        return ((h * 60 + m) * 60 + s) * 1000 + ms;
    }

    public int length() {
        return mCaptions != null ? mCaptions.size() : 0;
    }

    private static CharSequence getFormattedText(final String source) {
        // Only these six brace tags are mapped; after that the whole string is parsed as HTML, so
        // any literal angle brackets in the text are read as markup.
        final String s = source.toString()
                .replace("{b}", "<b>").replace("{/b}", "</b>")
                .replace("{i}", "<i>").replace("{/i}", "</i>")
                .replace("{u}", "<u>").replace("{/u}", "</u>");

        // Below API 24 the one-argument form is used; from 24 the CSS-colours option is passed.
        if (Build.VERSION.SDK_INT < 24) {
            return android.text.Html.fromHtml(s);
        } else {
            return android.text.Html.fromHtml(s, android.text.Html.FROM_HTML_OPTION_USE_CSS_COLORS);
        }
    }

    @Nullable
    SubtitleLine findNextAt(long currentPosition) {
        for (int i = 0;i < mCaptions.size();i++) {
            final SubtitleLine line = mCaptions.get(i);
            if (line.startTime <= currentPosition && line.endTime >= currentPosition) {
                return line;
            }
        }

        return null;
    }
}
