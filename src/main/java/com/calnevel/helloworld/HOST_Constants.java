/*
 * Numbers the event types that HOSTEventHandler switches on; each value selects one native post
 * call.
 */
package com.calnevel.helloworld;

public interface HOST_Constants {

	
	static final int HOST_EventType_PenUpEvent = 1, HOST_EventType_PenDownEvent = 2, HOST_EventType_PenMoveEvent = 3, HOST_EventType_NilEvent = 4, HOST_EventType_ResizeEvent = 5, HOST_EventType_KeyUpEvent = 6, HOST_EventType_KeyDownEvent = 7;
	
}
