package com.caltaren.app.loader;

/**
 * A finished load: getLoadDataObj gives what was loaded.
 */
public interface IComDataLoader<T> {

    T getLoadDataObj();
}
