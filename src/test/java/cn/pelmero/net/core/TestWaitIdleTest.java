package cn.pelmero.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestWaitIdleTest {
    @Test
    public void callerWaitsUntilTheDeadline() throws Exception {
        cn.pelmero.net.core.Test idle = new cn.pelmero.net.core.Test();
        Thread caller = new Thread(idle::waitIdle);
        caller.start();
        caller.join(500);
        assertTrue(caller.isAlive());
        assertEquals(Thread.State.TIMED_WAITING, caller.getState());
        caller.interrupt();
        caller.join(5000);
        assertTrue(!caller.isAlive());
    }
}
