package unnamed;

import java.text.BreakIterator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** The words of a text, in order, as the word break rules of the default locale cut them. */
public final class TokenIterator implements Iterator<String> {
    public final PluginBridge owner;
    public final PluginBridge bridge;
    private final String text;
    private final BreakIterator words = BreakIterator.getWordInstance();
    private int start;
    private String next;

    public TokenIterator(PluginBridge owner, PluginBridge bridge, CharSequence sequence) {
        this.owner = owner;
        this.bridge = bridge;
        this.text = sequence.toString();
        words.setText(text);
        start = words.first();
        advance();
    }

    private void advance() {
        next = null;
        int end;
        while ((end = words.next()) != BreakIterator.DONE) {
            String piece = text.substring(start, end);
            start = end;
            if (piece.codePoints().anyMatch(Character::isLetterOrDigit)) {
                next = piece;
                return;
            }
        }
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public String next() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        String token = next;
        advance();
        return token;
    }
}
