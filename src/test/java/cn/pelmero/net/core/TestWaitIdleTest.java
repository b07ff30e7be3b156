/*
 * Checks that waitIdle blocks its caller until the epoch-millisecond deadline stored in the
 * timeout field has passed.
 */
package cn.pelmero.net.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class TestWaitIdleTest {
    @Test
    public void callerWaitsUntilTheDeadline() throws Exception {
        // The name is fully qualified because the org.junit.Test import would otherwise shadow the
        // same-package Test class.
        cn.pelmero.net.core.Test idle = new cn.pelmero.net.core.Test();
        Field timeout = cn.pelmero.net.core.Test.class.getDeclaredField("timeout");
        timeout.setAccessible(true);
        long deadline = System.currentTimeMillis() + 600;
        timeout.set(idle, deadline);
        Thread caller = new Thread(idle::waitIdle);
        caller.start();
        // The caller must still be blocked 200 ms into the 600 ms wait; the 5000 ms join then
        // gives it ample time to return.
        caller.join(200);
        assertTrue(caller.isAlive());
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertTrue(System.currentTimeMillis() >= deadline);
    }
}
