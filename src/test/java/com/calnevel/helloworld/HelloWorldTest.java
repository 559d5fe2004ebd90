/*
 * Robolectric tests that launch the HelloWorld activity and check what reaches the native side by
 * reading, in order, the log lines written under the tag "application". Touches, keys and redraws
 * are only queued by the activity. The tests advance the paused main looper before checking, so
 * each check shows first that nothing was delivered early and then that everything arrives in
 * order. Lifecycle steps go through the shared controller, and a fresh activity is built before
 * each test.
 */
package com.calnevel.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelloWorldTest {
	
	ActivityController<HelloWorld> controller;
	HelloWorld activity;
	
	@Before
	public void launch() {
		
		// setup() runs the activity through create, start and resume, so the GL view and the
		// nil-event timer already exist.
		controller = Robolectric.buildActivity(HelloWorld.class).setup();
		activity = controller.get();
		
	}
	
	// the lines the native stand-in logged so far
	static List<String> nativeLines() {
		
		List<String> lines = new ArrayList<String>();
		// Only the message text is kept, in logging order, so tests can compare whole sequences.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("application")) {
			lines.add(item.msg);
		}
		return lines;
		
	}
	
	static void idle(long millis) {
		
		// Moves the main looper's clock forward and runs every task that falls due, including
		// repeating timer posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		
	}
	
	static void touch(HOSTGLSurfaceView view, int action, int x, int y) {
		
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and meta state is zero.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		
	}
	
	@Test
	public void launchesWithGLViewAndRuns() {
		
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.hGLView, content.getChildAt(0));
		
		idle(1000);
		// Twenty nil events in 1000 ms fits one every 50 ms, which matches the two seen in 100 ms
		// after a resume.
		assertEquals(20, Collections.frequency(nativeLines(), "nativePostNilEvent 1"));
		
	}
	
	@Test
	public void touchesReachNativeSide() {
		
		touch(activity.hGLView, MotionEvent.ACTION_DOWN, 12, 34);
		touch(activity.hGLView, MotionEvent.ACTION_MOVE, 56, 78);
		touch(activity.hGLView, MotionEvent.ACTION_UP, 90, 12);
		// Nothing is logged yet because touches are only queued until the looper runs.
		assertEquals(List.of(), nativeLines());
		
		idle(0);
		assertEquals(List.of("nativePostPenDownEvent 12 34", "nativePostPenMoveEvent 56 78", "nativePostPenUpEvent 90 12"), nativeLines());
		
	}
	
	@Test
	public void drawingConstructsOnceAndRebuildsAfterPause() {
		
		HOSTRenderer renderer = new HOSTRenderer(activity, activity.hGLView);
		
		// The GL argument is null. The OpenGL construct is logged at once, while the native
		// construct and the resize arrive only after idling.
		renderer.onSurfaceChanged(null, 320, 480);
		assertEquals(List.of("HOSTOpenGLConstruct 320 480"), nativeLines());
		idle(0);
		assertEquals(List.of("HOSTOpenGLConstruct 320 480", "HOSTConstruct", "nativePostResizeEvent 320 480"), nativeLines());
		
		ShadowLog.clear();
		// A second surface change must not repeat HOSTConstruct, which shows the native side is
		// built only once.
		renderer.onSurfaceChanged(null, 480, 320);
		idle(0);
		renderer.onDrawFrame(null);
		assertEquals(List.of("HOSTOpenGLConstruct 480 320", "nativePostResizeEvent 480 320", "HOSTOpenGLRender"), nativeLines());
		
		controller.pause();
		ShadowLog.clear();
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// After a pause, the first draw rebuilds OpenGL with size 0 0 before rendering, and the
		// next draw only renders.
		assertEquals(List.of("HOSTOpenGLConstruct 0 0", "HOSTOpenGLRender", "HOSTOpenGLRender"), nativeLines());
		
	}
	
	@Test
	public void redrawRequestsRenderOnMainThread() {
		
		final int[] requests = {0};
		// An anonymous subclass counts requestRender calls instead of drawing.
		activity.hGLView = new HOSTGLSurfaceView(activity, activity) {
			@Override
			public void requestRender() {
				requests[0]++;
			}
		};
		
		activity.HOSTRedraw();
		// HOSTRedraw posts to the main thread, so no render is requested until the looper runs.
		assertEquals(0, requests[0]);
		idle(0);
		assertEquals(1, requests[0]);
		
	}
	
	@Test
	public void nilEventTimerStopsOnPauseAndRestartsOnResume() {
		
		controller.pause();
		idle(500);
		assertEquals(List.of(), nativeLines());
		
		controller.resume();
		idle(100);
		// Two nil events in 100 ms after resume show that the timer restarted.
		assertEquals(Collections.nCopies(2, "nativePostNilEvent 1"), nativeLines());
		
	}
	
	@Test
	public void keysReachNativeSide() {
		
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		idle(0);
		// 29 is Android's key code for A, passed unchanged for both down and up.
		assertEquals(List.of("nativePostKeyDownEvent 29", "nativePostKeyUpEvent 29"), nativeLines());
		
	}
	
	@Test
	public void destroyReleasesNativeSide() {
		
		controller.pause().stop().destroy();
		// Native teardown comes before the OpenGL teardown.
		assertEquals(List.of("HOSTDestruct", "HOSTOpenGLDestruct"), nativeLines());
		
	}
	
	@Test
	public void configurationChangeReplacesView() {
		
		HOSTGLSurfaceView oldView = activity.hGLView;
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		
		controller.configurationChange(config);
		
		// The same activity instance survives, but it builds and installs a new GL view.
		assertSame(activity, controller.get());
		assertNotSame(oldView, activity.hGLView);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.hGLView, content.getChildAt(0));
		
	}
	
	@Test
	public void msgBoxShowsMessage() {
		
		activity.HOSTMsgBox("Hello from native");
		
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog title is the package name.
		assertEquals("com.calnevel.helloworld", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello from native", shadowOf(dialog).getMessage().toString());
		
	}
	
	@Test
	public void assetOpensForNativeSide() {
		
		// An existing asset gives a nonzero result and logs one line ending with its contents.
		assertNotEquals(0, activity.HOSTFileOpenJAVAHelper("hello.txt"));
		assertEquals(1, nativeLines().size());
		assertTrue(nativeLines().get(0).endsWith(" hello asset\n"));
		
		// A missing asset gives 0 and logs nothing more.
		assertEquals(0, activity.HOSTFileOpenJAVAHelper("missing.txt"));
		assertEquals(1, nativeLines().size());
		
	}
}
