/*
 * Measures GPU load capacity by adding one full color-and-depth clear per frame until a frame runs
 * past the frame-time cutoff, then recording the clear count reached as one pass.
 * GPUPerformanceTest.run calls run_Impl once per frame and can force-stop the test when its time
 * limit passes. calculateFinalHeuristic then averages the passes, logs device and per-pass
 * details, and calls onTestComplete. m_NumTimesCleared carries the growing clear count from one
 * frame to the next.
 */
package com.galritra;

import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

public class GPUFramerateTest extends GPUPerformanceTest
{
	final float m_FrameRateCutoff = 55.0f;
	/**
	 * 1000 / 55.0f is about 18.18, which truncates to 18 ms, so a measured frame of 19 ms or more
	 * ends a pass.
	 */
	final int m_FrameTimeCutoff = (int)(1000 / m_FrameRateCutoff);
	
	int m_NumTimesCleared = 0;
	
	/**
	 * Default constructor
	 */
	public GPUFramerateTest(
	)
	{		
		super();
	}

	/**
	 * Constructor that accepts a default number of tests to run
	 */
  	public GPUFramerateTest(
		int numTestsToRun
	)
	{		
		super(numTestsToRun);
	}
  	
	@Override
	protected void calculateFinalHeuristic(
	)
	{
		m_TotalTimeTaken = m_FPSCounter.getRunTime();
		m_TotalTimeTakenInSeconds = m_TotalTimeTaken / 1000.0f;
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
    		totalHeuristic += pResult.m_Heuristic;
    		Log.d(TAG, "-------------------");
    		Log.d(TAG, "Pass " + i);
    		Log.d(TAG, "Heuristic: " + pResult.m_Heuristic);
    		Log.d(TAG, "FrameTime: " + pResult.m_TimeTaken + "ms");
    		Log.d(TAG, "FrameRate: " + 1000.0f / pResult.m_TimeTaken);
    	}
    	
    	// Integer mean: passes of 40, 41 and 42 clears give 123 / 3 = 41. The result is zero if
    	// the test was force-stopped before any pass ended.
    	m_FinalHeuristic = m_NumTestsRun > 0 ? totalHeuristic / m_NumTestsRun : 0;
    	Log.d(TAG, "=============================");
    	Log.d(TAG, "Final Heuristic: " + m_FinalHeuristic);
    	Log.d(TAG, "Total Time Taken: " + m_TotalTimeTakenInSeconds + "s");
    	
    	onTestComplete();
	}
	
	@Override
	public void run_Impl(
	)
	{
		m_FPSCounter.tick();
		if(!m_IsTestComplete)
		{
			final long last_FrameTime = m_FPSCounter.getFrameTime();
			if(last_FrameTime > m_FrameTimeCutoff)
			{
		    	final PerformanceTestResult finalResult = m_Results[m_NumTestsRun];
		    	finalResult.m_Heuristic = m_NumTimesCleared;
		    	finalResult.m_TimeTaken = m_FPSCounter.getFrameTime();
		    	
		    	// This resets the count to zero, and the increment below then makes the next frame
		    	// issue a single clear, so each pass ramps up from one.
		    	m_NumTimesCleared = 0;
		    	
				++m_NumTestsRun;
				if(m_NumTestsRun >= m_NumTestsToRun)
				{
					calculateFinalHeuristic();
				}
			}
	
			++m_NumTimesCleared;
			for(int i=0; i < m_NumTimesCleared; ++i)
			{
		   		//slow everything down without affecting the average too much
	    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			}
		}
	}
	
	
}
