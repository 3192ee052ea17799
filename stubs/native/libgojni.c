/*
 * Stand-in for the native VPN core that nxb.Nxb binds (a Go library built with gomobile, loaded by go.Seq as
 * libgojni.so). Each native of nxb.Nxb is forwarded to the Java stand-in standin.NxbCore (stubs/java), which does the
 * work; exceptions thrown there reach the caller unchanged. nxb.Nxb.open and Nxb.proxySink.emit have no caller and
 * are not provided.
 */
#include <jni.h>

static jclass core(JNIEnv *env) {
    return (*env)->FindClass(env, "standin/NxbCore");
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig) {
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

JNIEXPORT void JNICALL Java_nxb_Nxb__1init(JNIEnv *env, jclass self) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "init", "()V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m);
}

JNIEXPORT void JNICALL Java_nxb_Nxb_bind(JNIEnv *env, jclass self, jlong h, jobject sink) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "bind", "(JLnxb/Sink;)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, h, sink);
}

JNIEXPORT void JNICALL Java_nxb_Nxb_configure(JNIEnv *env, jclass self, jlong h, jlong id, jstring key,
        jstring value, jstring unit, jstring route) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "configure",
            "(JJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, h, id, key, value, unit, route);
}

JNIEXPORT jlong JNICALL Java_nxb_Nxb_metric(JNIEnv *env, jclass self, jlong h) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "metric", "(J)J");
    return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, m, h);
}

JNIEXPORT jstring JNICALL Java_nxb_Nxb_query(JNIEnv *env, jclass self, jlong h, jlong id, jstring key,
        jstring value, jstring unit) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "query",
            "(JJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return m == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, cls, m, h, id, key, value, unit);
}

JNIEXPORT void JNICALL Java_nxb_Nxb_signal(JNIEnv *env, jclass self, jlong h) {
    jclass cls = core(env);
    jmethodID m = method(env, cls, "signal", "(J)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, h);
}
