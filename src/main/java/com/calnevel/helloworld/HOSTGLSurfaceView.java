/*
 * Installs a renderer that draws only when a render is requested, and turns each finger-down, move
 * or up into a pen event queued on the owning activity's event handler.
 */
package com.calnevel.helloworld;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GL view of the activity; draws through HOSTRenderer on request and hands touches to the native
 * side through the event handler.
 */
class HOSTGLSurfaceView extends GLSurfaceView implements HOST_Constants {
	
	HelloWorld mainClass;
	
	public HOSTGLSurfaceView(Context context, HelloWorld parentClass) {
		
		super(context);
		// The parent activity is kept so that touch handling can reach its event handler later.
		mainClass = parentClass;
		
		setRenderer(new HOSTRenderer(mainClass, this));
		// Frames are drawn only after requestRender, not continuously.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The raw action is compared without masking, so cancel, multi-pointer and any other
		// actions queue nothing.
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			// Coordinates are cut to whole pixels by the int cast, so 12.7 becomes 12.
			mainClass.hostEventHandler.queueEvent(HOST_EventType_PenDownEvent, (int)event.getX(), (int)event.getY());
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			mainClass.hostEventHandler.queueEvent(HOST_EventType_PenMoveEvent, (int)event.getX(), (int)event.getY());
			break;
			
		case MotionEvent.ACTION_UP:
			
			mainClass.hostEventHandler.queueEvent(HOST_EventType_PenUpEvent, (int)event.getX(), (int)event.getY());
			break;
			
		}
		
		// Every event is reported as consumed, which keeps the move and up events of a gesture
		// coming to this view.
		return true;
		
	}
}
