/*
 * Stand-in for two native libraries that this copy loads under the empty name (System.loadLibrary("") -> lib.so):
 * - the packet engine behind shop.ayanakojivps.tunnel.HevTunnel (hev-socks5-tunnel's JNI, with instance natives
 *   here): TProxyStartService checks the YAML config that AppUtils.buildEngineConfig wrote (tunnel mtu and ipv4,
 *   socks5 address and port) and the tun fd, then a thread reads the packets the apps send into the tun and counts
 *   them (tx); it forwards nothing, so nothing comes back (rx stays 0). Stop ends and joins the thread.
 * - the guards' natives (ConfigGuard, AppGuard), answering as a device with no grant and no tampering does:
 *   nothing enforced, no tether grant, a config grant refused, no findings from the scan or the signer check.
 * standin.PacketEngine.counters gives the engine's counters to the core stand-in.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t worker;
static int started;           /* a worker exists and has not been joined */
static volatile int alive;    /* the worker is still reading */
static int tun = -1;
static int wake[2] = {-1, -1};
static long long counts[4];   /* tx packets, tx bytes, rx packets, rx bytes */

static void trim(char *s) {
    char *end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r' || end[-1] == '\n')) *--end = 0;
    size_t len = strlen(s);
    if (len >= 2 && (s[0] == '\'' || s[0] == '"') && s[len - 1] == s[0]) {
        memmove(s, s + 1, len - 2);
        s[len - 2] = 0;
    }
}

/* 0 when the config names a usable mtu, tunnel ipv4, socks5 address and port. */
static int check_config(const char *path) {
    FILE *f = fopen(path, "r");
    if (f == NULL) return -1;
    char line[512], section[64] = "";
    long mtu = -1, port = -1;
    int has_ipv4 = 0, has_address = 0;
    while (fgets(line, sizeof line, f) != NULL) {
        char *hash = strchr(line, '#');
        if (hash != NULL) *hash = 0;
        char *colon = strchr(line, ':');
        if (colon == NULL) continue;
        int indented = line[0] == ' ' || line[0] == '\t';
        *colon = 0;
        char *key = line;
        while (*key == ' ' || *key == '\t') key++;
        char *value = colon + 1;
        while (*value == ' ' || *value == '\t') value++;
        trim(key);
        trim(value);
        if (!indented) {
            snprintf(section, sizeof section, "%s", key);
            continue;
        }
        unsigned char addr[16];
        if (strcmp(section, "tunnel") == 0 && strcmp(key, "mtu") == 0) {
            mtu = strtol(value, NULL, 10);
        } else if (strcmp(section, "tunnel") == 0 && strcmp(key, "ipv4") == 0) {
            has_ipv4 = inet_pton(AF_INET, value, addr) == 1;
        } else if (strcmp(section, "socks5") == 0 && strcmp(key, "address") == 0) {
            has_address = inet_pton(AF_INET, value, addr) == 1 || inet_pton(AF_INET6, value, addr) == 1;
        } else if (strcmp(section, "socks5") == 0 && strcmp(key, "port") == 0) {
            char *end;
            port = strtol(value, &end, 10);
            if (*end != 0) port = -1;
        }
    }
    fclose(f);
    return mtu >= 576 && mtu <= 65535 && has_ipv4 && has_address && port >= 1 && port <= 65535 ? 0 : -1;
}

static void *run(void *arg) {
    static unsigned char packet[65536];
    struct pollfd fds[2] = {{tun, POLLIN, 0}, {wake[0], POLLIN, 0}};
    for (;;) {
        if (poll(fds, 2, -1) < 0) {
            if (errno == EINTR) continue;
            break;
        }
        if (fds[1].revents) break;
        if (fds[0].revents & POLLIN) {
            ssize_t n = read(tun, packet, sizeof packet);
            if (n > 0) {
                pthread_mutex_lock(&lock);
                counts[0]++;
                counts[1] += n;
                pthread_mutex_unlock(&lock);
                continue;
            }
            if (n < 0 && (errno == EINTR || errno == EAGAIN)) continue;
            break;  /* the tun is gone */
        }
        if (fds[0].revents & (POLLHUP | POLLERR | POLLNVAL)) break;
    }
    alive = 0;
    return NULL;
}

/* Under lock: ends and joins the worker of an earlier run. */
static void finish(void) {
    if (!started) return;
    char byte = 1;
    if (write(wake[1], &byte, 1) < 0) { /* the worker may be gone already */ }
    pthread_join(worker, NULL);
    close(wake[0]);
    close(wake[1]);
    close(tun);
    tun = wake[0] = wake[1] = -1;
    started = 0;
}

JNIEXPORT jboolean JNICALL Java_shop_ayanakojivps_tunnel_HevTunnel_TProxyStartService(JNIEnv *env, jobject self,
        jstring config_path, jint tun_fd) {
    if (config_path == NULL || tun_fd < 0 || fcntl(tun_fd, F_GETFD) < 0) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, config_path, NULL);
    if (path == NULL) return JNI_FALSE;
    int bad = check_config(path);
    (*env)->ReleaseStringUTFChars(env, config_path, path);
    if (bad) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    if (started && alive) {
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    finish();
    /* The engine keeps its own descriptor, as the service closes its copy when it stops. */
    int fd = dup(tun_fd);
    if (fd < 0 || pipe(wake) < 0) {
        if (fd >= 0) close(fd);
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    tun = fd;
    memset(counts, 0, sizeof counts);
    alive = 1;
    if (pthread_create(&worker, NULL, run, NULL) != 0) {
        alive = 0;
        close(tun);
        close(wake[0]);
        close(wake[1]);
        tun = wake[0] = wake[1] = -1;
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    started = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_shop_ayanakojivps_tunnel_HevTunnel_TProxyStopService(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int was = started;
    finish();
    pthread_mutex_unlock(&lock);
    return was ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_shop_ayanakojivps_tunnel_HevTunnel_TProxyIsRunning(JNIEnv *env, jobject self) {
    return started && alive ? JNI_TRUE : JNI_FALSE;
}

static jlongArray counters(JNIEnv *env) {
    jlong values[4];
    pthread_mutex_lock(&lock);
    for (int i = 0; i < 4; i++) values[i] = counts[i];
    pthread_mutex_unlock(&lock);
    jlongArray out = (*env)->NewLongArray(env, 4);
    if (out != NULL) (*env)->SetLongArrayRegion(env, out, 0, 4, values);
    return out;
}

JNIEXPORT jlongArray JNICALL Java_shop_ayanakojivps_tunnel_HevTunnel_TProxyGetStats(JNIEnv *env, jobject self) {
    return counters(env);
}

JNIEXPORT jlongArray JNICALL Java_standin_PacketEngine_counters(JNIEnv *env, jclass self) {
    return counters(env);
}

JNIEXPORT jint JNICALL Java_shop_ayanakojivps_tunnel_ConfigGuard_nativeSetConfigGrant(JNIEnv *env, jobject self,
        jstring token, jlong expiry, jstring config_url, jstring key_path, jstring cert_path) {
    return -1;
}

JNIEXPORT jint JNICALL Java_shop_ayanakojivps_tunnel_ConfigGuard_nativeEnforced(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_shop_ayanakojivps_tunnel_ConfigGuard_nativeTetherGranted(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_shop_ayanakojivps_tunnel_AppGuard_nativeCert(JNIEnv *env, jobject self, jbyteArray cert) {
    return 0;
}

JNIEXPORT jint JNICALL Java_shop_ayanakojivps_tunnel_AppGuard_nativeScan(JNIEnv *env, jobject self) {
    return 0;
}
