/*
 * Keeps a 60-second idle deadline and lets callers block on this object's monitor until it passes,
 * moving the deadline forward once a full minute has gone by since the last move.
 */
package cn.pelmero.net.core;

public class Test {
	// 获取系统当前时间，并赋值给变量 currentTime
	    private Long currentTime = System.currentTimeMillis();
	   /// 给lastTime，timeout赋初始值，lastTime为上一次更新的时间（初始为当前时间），timeout为超时时间
	    private Long lastTime = currentTime;
	    private Long timeout = currentTime + 60000L;

	    /**
	     * 根据当前时间让调用线程等待到超时时间
	    */
	    synchronized void waitIdle() {	
	      try {
	          long currentTime = System.currentTimeMillis();
	        // The strict check matters: when timeout equals currentTime, wait(0) would block until
	        // notified instead of returning at once.
	        if (timeout > currentTime){
	            //让调用wait()方法的线程等待，直到timeout-currentTime的时间差到达
	          wait(timeout.longValue() - currentTime);
	        }
	          //从上一次更新的时间lastTime到当前时间currentTime的差值达到60秒时，
	          //重新设置超时时间和上一次更新的时间
	        if (currentTime - lastTime >= 60000L) {
	          // Example: lastTime 0 and a call at 60000 give timeout 120000 and lastTime 60000.
	          timeout = currentTime + 60000L;
	          lastTime = currentTime;
	        }
	      } catch (Exception exception) {}
	    }
}
