/*
 * Checks that a new ConcurrencyThreadFactory names its threads ConcurrencyUtil#1 and then
 * ConcurrencyUtil#2, counting up with each thread it makes.
 */
package com.welsavel.ignite.authenticator.utils.concurency;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConcurrencyThreadFactoryTest {

    @Test
    public void threadsAreNumberedInOrderFromOne() {
        ConcurrencyThreadFactory factory = new ConcurrencyThreadFactory();
        Runnable task = () -> { };
        assertEquals("ConcurrencyUtil#1", factory.newThread(task).getName());
        assertEquals("ConcurrencyUtil#2", factory.newThread(task).getName());
    }
}
