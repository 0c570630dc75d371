package com.galritra;

import android.os.SystemClock;
import android.util.Log;

/**
 * run() is meant to be called once per frame. Subclasses fill one m_Results entry per pass until
 * m_NumTestsToRun passes are done, then call calculateFinalHeuristic.
 */
public abstract class GPUPerformanceTest
{
    protected class PerformanceTestResult
    {
        public int m_Heuristic = 0;
        //in milliseconds
        public long m_TimeTaken = 0;
        
        public void reset(){m_Heuristic = 0;m_TimeTaken = 0;}
        
    }
    
    protected final String TAG = "GPUPerformanceTest";
    protected boolean m_IsTestComplete = false;
    protected int m_FinalHeuristic = 0;

    protected final int m_DefaultNumTestsToRun = 10;
    final protected int m_NumTestsToRun;
    
    protected int m_NumTestsRun = 0;
    
    protected long m_TotalTimeTaken = 0;
    protected float m_TotalTimeTakenInSeconds = 0.0f;
    
    protected FPSCounter m_FPSCounter = null;
    
    protected PerformanceTestResult m_Results[] = null;
    
    //The elapsed real time at which the first test was invoked
    private long m_TestStartTime = 0;
    //The duration allowed to run, this is useful to bound the loading time
    private long m_TestTimeMaxDuration = 4000;
    //The actual duration that this test ran for
    //might be force stopped early due to exceeding m_TestTimeMaxDuration
    private long m_TestDuration = 0;
    //Determines if the test will be force stopped after m_TestTimeMaxDuration has elapsed
    private boolean m_UseTestTimeMaxDuration = true;
    	
	/**
	 * Default constructor
	 */
  	public GPUPerformanceTest(
	)
	{
  		m_NumTestsToRun = m_DefaultNumTestsToRun;
  		Init();
	}

	/**
	 * Constructor that accepts a default number of tests to run
	 */
  	public GPUPerformanceTest(
		int numTestsToRun
	)
	{
  		// A zero or negative count falls back to 10.
  		m_NumTestsToRun = numTestsToRun <= 0 ? m_DefaultNumTestsToRun : numTestsToRun;
  		Init();
	}
  	
  	private void Init(
  	)
  	{
  		// Subclasses write m_Results[m_NumTestsRun], so they must stop once m_NumTestsRun equals
  		// this length.
  		m_Results = new PerformanceTestResult[m_NumTestsToRun];
  		for(int i=0;i<m_NumTestsToRun;++i)
  		{
  			m_Results[i] = new PerformanceTestResult();
  		}
  		m_FPSCounter = new FPSCounter();
  	}
  	
  	private void reset(
  	)
  	{
  		// m_IsTestComplete is not cleared here, so a completed test stays complete.
  		m_NumTestsRun = 0;
  		m_TotalTimeTaken = 0;
  		m_TotalTimeTakenInSeconds = 0.0f;
  		for(int i=0;i < m_NumTestsToRun;++i)
  		{
  			m_Results[i].reset();
  		}
  	}
  	
  	
  	public void run(
  	)
  	{  		
  		// The first call stamps the start time, clears the results and restarts the counter.
  		if(m_TestStartTime == 0)
  		{
  			m_TestStartTime = SystemClock.elapsedRealtime();
	  		reset();
	    	m_FPSCounter.restart();
  		}
  		
  		long runTime = SystemClock.elapsedRealtime() - m_TestStartTime;
  		// Elapsed realtime is monotonic. With the default 4000 ms limit, the test ends at the
  		// first call 4000 ms or more after the start.
  		if(m_UseTestTimeMaxDuration && runTime >= m_TestTimeMaxDuration)
  		{
  			m_TestDuration = runTime;
  			stopPerformanceTest();
  		}
  		else
  		{
  			run_Impl();
  		}
  		
  	}
  	
  	/**
  	 * Hook called at the end of each subclass's calculateFinalHeuristic. It does nothing by
  	 * default.
  	 */
  	protected void onTestComplete(
  	)
  	{  		
  	}

  	protected abstract void run_Impl(
  	);
  	
  	protected abstract void calculateFinalHeuristic(
  	);
  	
  	public void stopPerformanceTest(
  	)
  	{
  		// This guard keeps an external stop from calculating the result a second time after the
  		// test finished by itself.
  		if(!m_IsTestComplete)
  		{
  			// m_TestDuration is only set on the timeout path. A stop from outside logs it as 0.
  			Log.d(TAG, "GPU Test force stopped after " + m_TestDuration/1000.0f + " second(s)");
  			m_IsTestComplete = true;
  			calculateFinalHeuristic();
  		}
  	}
  	
  	public int getFinalHeuristic(
  	)
  	{
  		return m_FinalHeuristic;
  	}
  	
  	public boolean getIsTestComplete(
  	)
  	{
  		return m_IsTestComplete;
  	}
}
