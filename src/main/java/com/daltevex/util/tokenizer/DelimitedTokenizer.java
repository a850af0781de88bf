package com.daltevex.util.tokenizer;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <code>DelimitedTokenizer</code> is a class that parses strings into simple tokens.
 */
public class DelimitedTokenizer implements Tokenizer, Enumeration {

    /* Current character position */
    private int currentPosition = 0;

    /* New character position */
    private int newPosition = -1;

    /* Maximum Character position - index of last character + 1 */
    private int maxPosition;

    /* The string being parsed */
    private String str;

    /* The delimiter character */
    private char delimiter;

    /* True if a delimiter may be returned as a token */
    private boolean returnDelims;

    /* Used to indicate  to  execute  a  part of the initialization
     * code again elsewhere in the class
     */
    private boolean delimsChanged = false;

    /* The maximum value of delimiters character.*/
    private char maxDelimChar;

    /**
     * With a single delimiter the maximum equals that character, so the "ch <= maxDelimChar" test
     * in scanToken only rules characters out before the equality check.
     */
    private void updateMaxDelimChar() {
        maxDelimChar = delimiter;
    }

    /**
     * Constructs a string tokenizer for the specified string. The
     * character in the <code>delim</code> argument is the delimiter
     * for separating tokens. If <code>returnDelims</code> is
     * <code>true</code>, a delimiter may be returned as a token.
     *
     * @param     str   a string to be parsed.
     * @param     delim the character delimiting the tokens.
     * @param     returnDelims flag indicating whether to return delimiters as tokens.
     */
    public DelimitedTokenizer(String str,
                               char delim,
                               boolean returnDelims) {
        // str must be non-null, because its length is read here; an empty string yields no tokens
        // and a count of 0.
        this.str = str;
        this.maxPosition = str.length();
        this.delimiter = delim;
        this.returnDelims = returnDelims;

        // Update the maximum delimiter character.
        updateMaxDelimChar();
    }

    /**
     * Constructs a string tokenizer for the specified string. The
     * character in the <code>delim</code> argument is the delimiter
     * for separating tokens. Delimiter characters themselves will not
     * be treated as tokens.
     *
     * @param     str   a string to be parsed.
     * @param     delim the character delimiting the tokens.
     */
    public DelimitedTokenizer(String str, char delim) {
        this(str, delim,false);
    }

    /**
     * Skips a single delimiter at the specified position.
     *
     * @param startPos the position to skip delimiter from
     * @return the position after the skipped delimiter, or startPos if there is none
     */
    private int skipDelimiters(int startPos){
        // Skips at most one delimiter, so adjacent delimiters produce an empty token: "a,,b" with
        // ',' gives "a", "", "b". A leading delimiter is skipped without producing a token.
        int position = startPos;
        // if next character is a delimiter, skip
        if (position < maxPosition && str.charAt(position) == delimiter) {
            position++;
        }

        return position;
    }

    /**
     * Skips ahead from startPos and returns the index of the next delimiter
     * character encountered, or maxPosition if no such delimiter is found.
     */
    private int scanToken(int startPos) {
        int position = startPos;
        char ch;

        while (position < maxPosition) {
            ch = str.charAt(position);
            if ((ch <= maxDelimChar) && (delimiter == ch)) {
                break;
            }        
            position++;
        }
        // A scan that stops at once before the end has hit a second delimiter. With returnDelims
        // the delimiter itself becomes the token, so "a,,b" gives "a", ",", "b".
        if (returnDelims && (startPos == position) && (position < maxPosition)) {
            ch = str.charAt(position);

            if ((ch <= maxDelimChar) && (delimiter == ch)) {
                position++;
            }
        }
        
        return position;
    }

    /**
     * Tests if there are more tokens available from this tokenizer's string.
     * If this method returns <tt>true</tt>, then a subsequent call to
     * <tt>nextToken</tt> with no argument will successfully return a token.
     *
     * @return  <code>true</code> if and only if there are more tokens;
     *          <code>false</code> otherwise.
     */
    public boolean hasMoreTokens() {
        newPosition = skipDelimiters(currentPosition);

        return (newPosition < maxPosition);
    }

    /**
     * Returns the next token from this string tokenizer.
     *
     * @return     the next token from this string tokenizer.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public String nextToken() {
        /*
         * If next position already computed in hasMoreTokens() and
         * delimiters have not changed between the computation and this invocation,
         * then use the computed value.
         */

        currentPosition = (newPosition >= 0 && !delimsChanged) ?
                                                newPosition : skipDelimiters(currentPosition);

        /* Reset these anyway */
        delimsChanged = false;
        // Cleared so a value cached before the position moves is never applied to a later call.
        newPosition = -1;

        // At the end an empty token is returned, so a trailing delimiter or a short row reads
        // as empty cells, as GenericDataReader expects.
        if (currentPosition > maxPosition) {
            throw new NoSuchElementException();
        }
        int start = currentPosition;
        currentPosition = scanToken(currentPosition);
        return str.substring(start, currentPosition);        
    }

    /**
     * Enumeration view of the same cursor, so mixing both styles advances one shared position.
     */
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    public Object nextElement() {
        return nextToken();
    }

    /**
     * Calculates the number of times that this tokenizer's
     * <code>nextToken</code> method can be called before it generates an
     * exception. The current position is not advanced.
     *
     * @return  the number of tokens remaining in the string using the current
     * delimiter set.
     * @see     #nextToken()
     */
    public int countTokens() {
        int count = 0;
        // Works on a local copy and repeats the same skip-then-scan steps as nextToken, so the
        // position is not advanced; "a,,b" counts 3.
        int currpos = currentPosition;

        while (currpos < maxPosition) {
            int  current = skipDelimiters(currpos);

            if (current > maxPosition) {
                break;
            }
            currpos = scanToken(current);
            count++;
        }
        return count;
    }


}
