/*
 * Turns the stream of errors into retry signals for retryWhen. Each error within the limit is
 * answered by a timer whose emission resubscribes the source. The first error past the limit is
 * re-emitted, which ends the chain.
 */
package com.caltaren.app.rxerrorhandler.handler;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For Observable.retryWhen: resubscribes up to maxRetries times, each after delaySeconds, then
 * passes the error on.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delaySeconds;

    public RetryWithDelay(int maxRetries, int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            // Holds one counter per subscription to the errors stream.
            private int retryCount = 0;

            @Override
            public ObservableSource<?> apply(Throwable error) {
                // The counter is incremented before the check. With maxRetries 3, errors one to
                // three each wait delaySeconds and the fourth fails. With 0, the first error fails
                // at once.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
