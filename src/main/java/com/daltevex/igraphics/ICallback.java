package com.daltevex.igraphics;

/**
 * Called back with the value of the shape that was hit in a pick pass.
 */
public interface ICallback<T> {

    void callingBack(T value);
}
