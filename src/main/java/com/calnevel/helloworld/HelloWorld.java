/*
 * Hosts a native program in an activity: it loads the native library, shows a GL surface view, and
 * forwards key presses, a periodic tick and lifecycle changes to native code. Input goes through
 * hostEventHandler's queue, while redraws are requested on redrawHandler and drawn by the
 * renderer. While the activity is resumed, a timer posts a nil event every 1000/FPS ms. onPause
 * stops it and sets bReconstructOpenGL so the renderer rebuilds native GL state on the next frame.
 */
package com.calnevel.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public class HelloWorld extends Activity implements HOST_Constants 
{
	/**
	 * With 20, integer division gives 1000/20 = 50 ms between nil events.
	 */
	private int FPS = 20;
	
	private Handler timerHandler = new Handler();
	public Handler redrawHandler = new Handler();

	public HOSTEventHandler hostEventHandler = new HOSTEventHandler();
	public HOSTGLSurfaceView hGLView;
	
	public native void HOSTConstruct();
	public native void HOSTDestruct();
	
	
	public Runnable HOSTRedrawHandler = new Runnable()
	{
		public void run() 
		{
			
			hGLView.requestRender();
			
		}
		
	};
	
	public void HOSTRedraw() {
		
		redrawHandler.post(HOSTRedrawHandler);
		
		
	}
	 
	// periodic nil event, re-posts itself at the frame rate
	private Runnable HOSTNilEvent = new Runnable()
	{
	  public void run() {
	   
	  	hostEventHandler.queueEvent(HOST_EventType_NilEvent, 1);
	    
	    // Rescheduling from inside run keeps the tick going until HOSTStopTimer removes the
	    // pending callback.
	    timerHandler.postDelayed(HOSTNilEvent, 1000/FPS);
	  }
	 };

	private void HOSTStopTimer()
    {
	  timerHandler.removeCallbacks(HOSTNilEvent);
	}
	 
	private void HOSTStartTimer()
	{
	  // Removing first keeps a second chain of ticks from starting if one is already pending.
	  timerHandler.removeCallbacks(HOSTNilEvent);
	  timerHandler.postDelayed(HOSTNilEvent, 1000/FPS);
	}
	
	/**
	 * Loads the native library before any native method of this class can be called.
	 */
	static 
	{ System.loadLibrary("application");  }

	
	// the onCreate function
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        hGLView = new HOSTGLSurfaceView(this, this);
		
		setContentView(hGLView);
		
		// Must run before any queued event is handled, because the handler calls native methods
		// through this reference.
		hostEventHandler.HOSTEventHandler(this);
        
    }
	
	@Override
	protected void onResume() {
		
		super.onResume();
		hGLView.onResume();
		HOSTStartTimer();
		HOSTRedraw();
		
	}
	
	public int bReconstructOpenGL = 1;
	@Override
    public void onPause() {
    	
        super.onPause();
        hGLView.onPause();
        HOSTStopTimer();
        // Marks native GL state for rebuild, since the GL context can be lost while the view is
        // paused.
        bReconstructOpenGL = 1;
        
    }
	
	@Override
    public void onDestroy() {
    	
        super.onDestroy();
        HOSTDestruct();
        HOSTOpenGLDestruct();
        
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
        super.onConfigurationChanged(newConfig);
		
		// A new view and renderer are created, so native GL is built again through
		// onSurfaceChanged at the new size.
		hGLView = new HOSTGLSurfaceView(this, this);
		
		setContentView(hGLView);
        
    }
	
	
	
	public void HOSTMsgBox(String msg) {
		// do the alert part
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getClass().getPackage().getName());
		alert.setMessage(msg);
		 
		// The listener does nothing; the dialog dismisses itself when OK is pressed.
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  }
		});

		alert.show();
	}
	
	public long HOSTFileOpenJAVAHelper(String resourceName) {
		
		long returnVal = 0;
		
        AssetManager mngr = getApplicationContext().getAssets();
        
        try {
        	
        	AssetFileDescriptor fd = mngr.openFd(resourceName);
        
        	// The native side gets the asset's descriptor plus its start offset and length within
        	// the package file, each narrowed to int.
        	returnVal = HOSTFileOpen(fd.getFileDescriptor(), (int)fd.getStartOffset(), (int)fd.getLength());
           
        } catch(Throwable t) {}
        
        return returnVal;
	}

	
	public native long HOSTFileOpen(Object FDNumber, int byteOffset, int size);
	
    public native void nativePostPenUpEvent(int x, int y);
    public native void nativePostPenDownEvent(int x, int y);
    public native void nativePostPenMoveEvent(int x, int y);
    public native void nativePostNilEvent(int x);
    public native void nativePostResizeEvent(int x, int y);
    public native void nativePostKeyDownEvent(int keyCode);
    public native void nativePostKeyUpEvent(int keyCode);
	
	public native void HOSTOpenGLConstruct(int width, int height);
	public native void HOSTOpenGLDestruct();
    public native void HOSTOpenGLRender();
 
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		hostEventHandler.queueEvent(HOST_EventType_KeyDownEvent, keyCode);
		
		// Returning true marks every key as handled, so default actions such as Back finishing the
		// activity do not run.
		return true;
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		hostEventHandler.queueEvent(HOST_EventType_KeyUpEvent, keyCode);
		
		return true;
		
	}

   
}
