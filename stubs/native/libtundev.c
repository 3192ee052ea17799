/*
 * Stand-in for the device's TUN interface (host side, used by stubs/host/tundev): the interface's descriptor becomes
 * one end of a Unix SOCK_SEQPACKET socket pair, which keeps packet boundaries as a TUN does (one read, one packet);
 * the other end is the network side that tests write packets into and read packets from.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <poll.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static void fail(JNIEnv *env, const char *what) {
    char message[160];
    snprintf(message, sizeof message, "%s: %s", what, strerror(errno));
    jclass io = (*env)->FindClass(env, "java/io/IOException");
    if (io != NULL) (*env)->ThrowNew(env, io, message);
}

/* The descriptor number inside a java.io.FileDescriptor (JNI reads the private field without reflection). */
JNIEXPORT jint JNICALL Java_tundev_TunDevice_fdOf(JNIEnv *env, jclass cls, jobject fd) {
    jclass type = (*env)->GetObjectClass(env, fd);
    jfieldID field = (*env)->GetFieldID(env, type, "fd", "I");
    return field == NULL ? -1 : (*env)->GetIntField(env, fd, field);
}

/* Puts one end of a new socket pair in place of device_fd; returns the other end. */
JNIEXPORT jint JNICALL Java_tundev_TunDevice_attach(JNIEnv *env, jclass cls, jint device_fd) {
    int pair[2];
    if (socketpair(AF_UNIX, SOCK_SEQPACKET | SOCK_CLOEXEC, 0, pair) < 0) {
        fail(env, "socketpair");
        return -1;
    }
    if (dup2(pair[0], device_fd) < 0) {
        fail(env, "dup2");
        close(pair[0]);
        close(pair[1]);
        return -1;
    }
    close(pair[0]);
    return pair[1];
}

JNIEXPORT void JNICALL Java_tundev_TunDevice_send(JNIEnv *env, jclass cls, jint fd, jbyteArray packet, jint length) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, packet, NULL);
    if (bytes == NULL) return;
    ssize_t n;
    do n = write(fd, bytes, (size_t) length); while (n < 0 && errno == EINTR);
    (*env)->ReleaseByteArrayElements(env, packet, bytes, JNI_ABORT);
    if (n < 0) fail(env, "send");
}

/* One packet into buffer: its length, 0 when none came within timeout_ms, -1 when the device side is closed. */
JNIEXPORT jint JNICALL Java_tundev_TunDevice_receive(JNIEnv *env, jclass cls, jint fd, jbyteArray buffer,
        jint timeout_ms) {
    struct pollfd p = {fd, POLLIN, 0};
    int ready;
    do ready = poll(&p, 1, timeout_ms); while (ready < 0 && errno == EINTR);
    if (ready < 0) {
        fail(env, "poll");
        return -1;
    }
    if (ready == 0) return 0;
    jsize size = (*env)->GetArrayLength(env, buffer);
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    if (bytes == NULL) return -1;
    ssize_t n;
    do n = read(fd, bytes, (size_t) size); while (n < 0 && errno == EINTR);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, 0);
    if (n < 0) {
        fail(env, "receive");
        return -1;
    }
    return n == 0 ? -1 : (jint) n;
}

JNIEXPORT void JNICALL Java_tundev_TunDevice_closeFd(JNIEnv *env, jclass cls, jint fd) {
    close(fd);
}
