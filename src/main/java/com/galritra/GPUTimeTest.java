/*
 * Measures GPU throughput by counting how many full color-and-depth clears fit into a fixed time
 * slice, one slice per run_Impl call. GPUPerformanceTest.run keeps making those calls until the
 * pass count is reached or its time limit force-stops the test. Each slice's clear count and
 * elapsed time become one result. calculateFinalHeuristic averages the counts, sums the times,
 * logs them beside the counter's run time, and calls onTestComplete.
 */
package com.galritra;

import android.opengl.GLES20;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

public class GPUTimeTest extends GPUPerformanceTest
{
	final long m_TimeToRun = 25;//in milliseconds
	
	int m_NumTimesCleared = 0;
	
	/**
	 * Default constructor
	 */
	public GPUTimeTest(
	)
	{		
		super();
	}

	/**
	 * Constructor that accepts a default number of tests to run
	 */
  	public GPUTimeTest(
		int numTestsToRun
	)
	{		
		super(numTestsToRun);
	}
  	
	@Override
	protected void calculateFinalHeuristic(
	)
	{
		long runTime = m_FPSCounter.getRunTime();
		m_IsTestComplete = true;
		
    	int totalHeuristic = 0;
    	
    	Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    	Log.d(TAG, "Device Info:");
    	Log.d(TAG, "Manufacturer: " + Build.MANUFACTURER);
    	Log.d(TAG, "Product: " + Build.PRODUCT);
    	Log.d(TAG, "Model: " + Build.MODEL);
    	
    	for(int i = 0; i < m_NumTestsRun; ++i)
    	{
    		final PerformanceTestResult pResult = m_Results[i];
    		// Sums the slice times: ten slices of 25 ms give 250 ms, which is logged below as 0.25
    		// s.
    		m_TotalTimeTaken += pResult.m_TimeTaken;
    		totalHeuristic += pResult.m_Heuristic;
    		Log.d(TAG, "-----------------------");
    		Log.d(TAG, "Test " + i);
    		Log.d(TAG, "Times cleared: " + pResult.m_Heuristic);
    		Log.d(TAG, "Time taken: " + pResult.m_TimeTaken);
    	}
    	m_TotalTimeTakenInSeconds = m_TotalTimeTaken / 1000.0f;
    	// Integer mean of the per-slice clear counts: 1000, 1003 and 1005 give 3008 / 3 = 1002.
    	// The result is zero when the test was force-stopped before any slice finished.
    	m_FinalHeuristic = m_NumTestsRun > 0 ? totalHeuristic / m_NumTestsRun : 0;
    	Log.d(TAG, "===================================");
    	Log.d(TAG, "Average times cleared: " + m_FinalHeuristic);
    	Log.d(TAG, "Total times cleared: " + totalHeuristic);
    	Log.d(TAG, "Total time taken: " + m_TotalTimeTakenInSeconds + "s");
    	Log.d(TAG, "Actual time taken: " + runTime / 1000.0f + "s");
    	
    	onTestComplete();		
	}
	@Override
	protected void run_Impl(
	)
	{
		if(!m_IsTestComplete)
		{
	        long runTime = 0;
		    long startTime = SystemClock.elapsedRealtime();
		    // Busy-waits inside this call, repeating clears until at least 25 ms of elapsed real
		    // time have passed. The recorded time is therefore 25 ms, or a little more when the
		    // last clear runs past the limit.
		    while(runTime < m_TimeToRun)
		    {
		   		//slow everything down without affecting the average too much
	    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		    	++m_NumTimesCleared;
		    	runTime = SystemClock.elapsedRealtime() - startTime;
		    }
		    
	    	final PerformanceTestResult finalResult = m_Results[m_NumTestsRun];
	    	finalResult.m_Heuristic = m_NumTimesCleared;
	    	finalResult.m_TimeTaken = runTime;
			++m_NumTestsRun;
			// Cleared so the next slice counts from zero. The count is written into the result
			// before this line, so nothing is lost.
			m_NumTimesCleared = 0;
			if(m_NumTestsRun >= m_NumTestsToRun)
			{
				calculateFinalHeuristic();
			}
		}
	}
	
	
}
