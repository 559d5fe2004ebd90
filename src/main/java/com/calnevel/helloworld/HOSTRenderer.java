/*
 * Draws each frame through native calls on the activity and rebuilds native GL state when the
 * activity flags it after a pause.
 */
package com.calnevel.helloworld;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class HOSTRenderer implements GLSurfaceView.Renderer, HOST_Constants {
	
	HelloWorld mainClass;
	HOSTGLSurfaceView mainView;
	
	public HOSTRenderer(HelloWorld parentClass, HOSTGLSurfaceView parentView) {
		
		mainClass = parentClass;
		mainView = parentView;
		
	}

	public void onDrawFrame(GL10 gl) {
		
		if (mainClass.bReconstructOpenGL == 1) {
			
			mainClass.bReconstructOpenGL = 0;
			// This path rebuilds with zero size; it only runs when a frame comes before any
			// surface change has cleared the flag.
			mainClass.HOSTOpenGLConstruct(0, 0);
			
		}
		
		mainClass.HOSTOpenGLRender();
		
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		mainClass.bReconstructOpenGL = 0;
		mainClass.HOSTOpenGLConstruct(width, height);
		
		// Resize is queued rather than posted directly, so the first one also runs HOSTConstruct
		// on the handler's thread.
		mainClass.hostEventHandler.queueEvent(HOST_EventType_ResizeEvent, width, height);
		
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}
}
