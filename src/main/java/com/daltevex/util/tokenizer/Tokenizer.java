package com.daltevex.util.tokenizer;

/**
 * A source of string tokens read one at a time; a true result from hasMoreTokens means the next
 * nextToken call returns a token.
 */
public interface Tokenizer {

    /**
     * Returns the next token from this string tokenizer.
     *
     * @return     the next token from this string tokenizer.
     */
    String nextToken();

    /**
     * Tests if there are more tokens available from this tokenizer's
     * string. If this method returns <tt>true</tt>, then a subsequent
     * call to <tt>nextToken</tt> with no argument will successfully
     * return a token.
     *
     * @return  <code>true</code> if and only if there is at least one token
     *          in the string after the current position; <code>false</code>
     *          otherwise.
     */
    boolean hasMoreTokens();

    /**
     * Returns the number of tokens.
     *
     * @return     the number of tokens.
     */
    int countTokens();
}
