/*
 * Stand-in for the native library "application", which holds the game's drawing and logic and is
 * not part of this project. Each entry point only logs its name and arguments through
 * android.util.Log.i with the tag "application"; HOSTFileOpen really reads the asset's bytes.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

#define HOST_FN(name) JNICALL Java_com_calnevel_helloworld_HelloWorld_##name

static jclass logClass;
static jmethodID logInfo;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	
	JNIEnv *env;
	
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	
	// Found here, through the class loader that loaded the library.
	logClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/util/Log"));
	logInfo = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	
	return JNI_VERSION_1_6;
}

static void logLine(JNIEnv *env, const char *format, ...) {
	
	char line[1024];
	va_list args;
	
	va_start(args, format);
	vsnprintf(line, sizeof(line), format, args);
	va_end(args);
	
	jstring tag = (*env)->NewStringUTF(env, "application");
	jstring msg = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, logClass, logInfo, tag, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, msg);
}

JNIEXPORT void HOST_FN(HOSTConstruct)(JNIEnv *env, jobject obj) { logLine(env, "HOSTConstruct"); }
JNIEXPORT void HOST_FN(HOSTDestruct)(JNIEnv *env, jobject obj) { logLine(env, "HOSTDestruct"); }
JNIEXPORT void HOST_FN(HOSTOpenGLConstruct)(JNIEnv *env, jobject obj, jint width, jint height) { logLine(env, "HOSTOpenGLConstruct %d %d", width, height); }
JNIEXPORT void HOST_FN(HOSTOpenGLDestruct)(JNIEnv *env, jobject obj) { logLine(env, "HOSTOpenGLDestruct"); }
JNIEXPORT void HOST_FN(HOSTOpenGLRender)(JNIEnv *env, jobject obj) { logLine(env, "HOSTOpenGLRender"); }
JNIEXPORT void HOST_FN(nativePostPenUpEvent)(JNIEnv *env, jobject obj, jint x, jint y) { logLine(env, "nativePostPenUpEvent %d %d", x, y); }
JNIEXPORT void HOST_FN(nativePostPenDownEvent)(JNIEnv *env, jobject obj, jint x, jint y) { logLine(env, "nativePostPenDownEvent %d %d", x, y); }
JNIEXPORT void HOST_FN(nativePostPenMoveEvent)(JNIEnv *env, jobject obj, jint x, jint y) { logLine(env, "nativePostPenMoveEvent %d %d", x, y); }
JNIEXPORT void HOST_FN(nativePostNilEvent)(JNIEnv *env, jobject obj, jint x) { logLine(env, "nativePostNilEvent %d", x); }
JNIEXPORT void HOST_FN(nativePostResizeEvent)(JNIEnv *env, jobject obj, jint x, jint y) { logLine(env, "nativePostResizeEvent %d %d", x, y); }
JNIEXPORT void HOST_FN(nativePostKeyDownEvent)(JNIEnv *env, jobject obj, jint keyCode) { logLine(env, "nativePostKeyDownEvent %d", keyCode); }
JNIEXPORT void HOST_FN(nativePostKeyUpEvent)(JNIEnv *env, jobject obj, jint keyCode) { logLine(env, "nativePostKeyUpEvent %d", keyCode); }

// Reads size bytes at byteOffset from the descriptor; returns the count read, 0 when none.
JNIEXPORT jlong HOST_FN(HOSTFileOpen)(JNIEnv *env, jobject obj, jobject fdObject, jint byteOffset, jint size) {
	
	jclass fdClass = (*env)->GetObjectClass(env, fdObject);
	jfieldID fdField = (*env)->GetFieldID(env, fdClass, "fd", "I");
	
	if (fdField == NULL) {
		(*env)->ExceptionClear(env);
		fdField = (*env)->GetFieldID(env, fdClass, "descriptor", "I");
	}
	
	char *bytes = malloc(size + 1);
	ssize_t count = pread((*env)->GetIntField(env, fdObject, fdField), bytes, size, byteOffset);
	
	if (count < 0) {
		count = 0;
	}
	
	bytes[count] = 0;
	logLine(env, "HOSTFileOpen %d %d %s", byteOffset, size, bytes);
	free(bytes);
	
	return count;
}
