/*
 * Creates threads named with a per-factory counter, giving names ConcurrencyUtil#1, #2 and so on.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrencyThreadFactory implements ThreadFactory
{
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable)
    {
        // getAndIncrement is atomic, so concurrent calls get distinct numbers.
        return new Thread(runnable, "ConcurrencyUtil#" + this.threadNumber.getAndIncrement());
    }
}
