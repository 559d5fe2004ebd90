/*
 * Carries input and lifecycle events from Java callbacks to native code by packing each event's
 * integers into a Bundle on a Message and handing it to a Handler. The Handler's handleMessage
 * switches on the event type and calls the matching native post method on the HelloWorld activity.
 * The Handler is created with no explicit Looper, so it runs messages on the thread that built
 * this object, and events queued from the GL renderer thread are delivered there. The
 * HOSTEventHandler method is an ordinary method, not a constructor, and must be called before any
 * message is handled, because mainClass is null until then.
 */
package com.calnevel.helloworld;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class HOSTEventHandler implements HOST_Constants {

	/**
	 * Set to 1 after the first resize event calls HOSTConstruct, so native construction happens
	 * once per instance.
	 */
	public int bHOSTConstructed = 0;
	
	public HelloWorld mainClass;
	
	public void HOSTEventHandler(HelloWorld parentClass) {
		
		mainClass = parentClass;
		
	}
	
	// send an event with one data param
	public void queueEvent(int eventType, int eventData1) {
		
		// obtainMessage reuses a pooled Message and stores eventType in msg.what, which the switch
		// below reads.
		Message msg = eventHandler.obtainMessage(eventType);
		
		Bundle bundle = new Bundle();
		bundle.putInt("eventData1", eventData1);
		msg.setData(bundle);
		
		eventHandler.sendMessage(msg);
        
    }
	// send an event with two data params
	public void queueEvent(int eventType, int eventData1, int eventData2) {
		
		Message msg = eventHandler.obtainMessage(eventType);
		
		Bundle bundle = new Bundle();
		bundle.putInt("eventData1", eventData1);
		bundle.putInt("eventData2", eventData2);
		msg.setData(bundle);
		
		eventHandler.sendMessage(msg);
        
    }


	// event handler
	public Handler eventHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			Bundle data = msg.getData();
			
			switch (msg.what) {
			
			case HOST_EventType_PenUpEvent:
				
				mainClass.nativePostPenUpEvent(data.getInt("eventData1"), data.getInt("eventData2"));
				break;
				
			case HOST_EventType_PenDownEvent:
				
				mainClass.nativePostPenDownEvent(data.getInt("eventData1"), data.getInt("eventData2"));
				break;
				
			case HOST_EventType_PenMoveEvent:
				
				mainClass.nativePostPenMoveEvent(data.getInt("eventData1"), data.getInt("eventData2"));
				break;
				
			case HOST_EventType_NilEvent:
				
				mainClass.nativePostNilEvent(data.getInt("eventData1"));
				break;
			
			case HOST_EventType_ResizeEvent:
				// Native construction waits for the first resize so it can follow the first
				// surface size, which the resize post after it delivers.
				if (bHOSTConstructed == 0) {
					
					mainClass.HOSTConstruct();
					bHOSTConstructed = 1;
					
				}
				
				mainClass.nativePostResizeEvent(data.getInt("eventData1"), data.getInt("eventData2"));
				break;
				
			case HOST_EventType_KeyDownEvent:
				
				mainClass.nativePostKeyDownEvent(data.getInt("eventData1"));
				break;
				
			case HOST_EventType_KeyUpEvent:
				
				mainClass.nativePostKeyUpEvent(data.getInt("eventData1"));
				break;
				
			}
			
		}
		
	};

}
