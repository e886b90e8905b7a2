/* Stand-in for libkonstruct.so, the native Konstruct engine, which is not here and is not rebuilt.
 * It implements the native methods that the Java glue calls. Each writes one android.util.Log line,
 * tag "Konstruct", naming the call and its arguments; Close calls back CloseImpl(), as the engine
 * does. Built by gcc during the Maven build. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define TEXT_SIZE 2048

/* Copies a Java string, or "null", into out, which holds TEXT_SIZE bytes. */
static const char *text(JNIEnv *env, jstring s, char *out)
{
	const char *chars;

	if (s == NULL)
		return "null";
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(out, TEXT_SIZE, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return out;
}

static void log_line(JNIEnv *env, const char *format, ...)
{
	char line[3 * TEXT_SIZE];
	va_list args;
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");

	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Konstruct"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_Accounts_SelectAccActivity_Init(JNIEnv *env, jobject self, jstring userPath, jstring androidId)
{
	char a[TEXT_SIZE], b[TEXT_SIZE];
	log_line(env, "SelectAccActivity.Init(%s, %s)", text(env, userPath, a), text(env, androidId, b));
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_Accounts_SelectAccActivity_OnResult(JNIEnv *env, jobject self, jstring id, jstring data, jint reqId)
{
	char a[TEXT_SIZE], b[TEXT_SIZE];
	log_line(env, "SelectAccActivity.OnResult(%s, %s, %d)", text(env, id, a), text(env, data, b), (int)reqId);
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_Accounts_SelectAccActivity_OnCancel(JNIEnv *env, jobject self, jint reqId)
{
	log_line(env, "SelectAccActivity.OnCancel(%d)", (int)reqId);
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_Accounts_SelectAccActivity_OnError(JNIEnv *env, jobject self, jint reqId, jstring error)
{
	char a[TEXT_SIZE];
	log_line(env, "SelectAccActivity.OnError(%d, %s)", (int)reqId, text(env, error, a));
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_Accounts_SelectAccActivity_SimulateClicked(JNIEnv *env, jobject self, jint btnId)
{
	log_line(env, "SelectAccActivity.SimulateClicked(%d)", (int)btnId);
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_WebView_GameWebView_Init(JNIEnv *env, jobject self)
{
	log_line(env, "GameWebView.Init()");
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_WebView_GameWebView_Close(JNIEnv *env, jobject self)
{
	jmethodID closeImpl = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "CloseImpl", "()V");

	log_line(env, "GameWebView.Close()");
	(*env)->CallVoidMethod(env, self, closeImpl);
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_WebView_GameWebView_RecvHookedJS(JNIEnv *env, jobject self, jstring json)
{
	char a[TEXT_SIZE];
	log_line(env, "GameWebView.RecvHookedJS(%s)", text(env, json, a));
}

JNIEXPORT void JNICALL Java_com_seldavex_Core_WebView_GameWebView_OnExecuteJavaScriptResult(JNIEnv *env, jobject self, jstring json)
{
	char a[TEXT_SIZE];
	log_line(env, "GameWebView.OnExecuteJavaScriptResult(%s)", text(env, json, a));
}
