/*
 * Stand-in for the native library rc_android, which com.rc.android.nativebridge.RcNative loads with
 * System.loadLibrary("rc_android"). The real library pairs with remote PCs and talks to them and to
 * a relay; those are other machines, so this one keeps the state itself: this phone's identity,
 * name, form, relay, local subnets and foreground state in memory, and the paired PCs in
 * <filesDir>/rc_devices.tsv. Every change of the PC list is reported through
 * NativeCallback.onDevicesChanged(String json). No PC answers a scan or a call here, so every PC
 * stays offline.
 *
 * Build: gcc -shared -fPIC -O2 -I$JDK/include -I$JDK/include/linux -o librc_android.so rc_android.c
 * and run the JVM with -Djava.library.path=<dir of librc_android.so>.
 */
#include <jni.h>
#include <ctype.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#define MAX_DEVICES 64

typedef struct {
    char id[48];
    char name[64];
    char code[40];
} Device;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized;
static char device_id[128];
static char fingerprint[256];
static char device_name[128];
static char relay_url[512];
static char local_subnets[512];
static char devices_path[1024];
static char hint[16];
static int foreground;
static int self_form;
static jobject callback;
static Device devices[MAX_DEVICES];
static int device_count;

/* Copies a Java string into buf (empty for null), cut at size - 1 bytes. */
static void copy_jstring(JNIEnv *env, jstring value, char *buf, size_t size) {
    buf[0] = 0;
    if (value == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) return;
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

/* Appends text to out as a JSON string literal. */
static void append_json_string(char *out, size_t size, const char *text) {
    size_t n = strlen(out);
    if (n + 1 < size) out[n++] = '"';
    for (const unsigned char *p = (const unsigned char *) text; *p && n + 7 < size; p++) {
        if (*p == '"' || *p == '\\') {
            out[n++] = '\\';
            out[n++] = *p;
        } else if (*p < 0x20) {
            n += snprintf(out + n, size - n, "\\u%04x", *p);
        } else {
            out[n++] = *p;
        }
    }
    if (n + 1 < size) out[n++] = '"';
    out[n] = 0;
}

static void append(char *out, size_t size, const char *text) {
    size_t n = strlen(out);
    snprintf(out + n, size - n, "%s", text);
}

static void append_device(char *out, size_t size, const Device *device) {
    append(out, size, "{\"id\":");
    append_json_string(out, size, device->id);
    append(out, size, ",\"name\":");
    append_json_string(out, size, device->name);
    append(out, size, ",\"online\":false}");
}

/* The PC list as a JSON array. Called with the lock held. */
static void devices_json(char *out, size_t size) {
    out[0] = 0;
    append(out, size, "[");
    for (int i = 0; i < device_count; i++) {
        if (i > 0) append(out, size, ",");
        append_device(out, size, &devices[i]);
    }
    append(out, size, "]");
}

static void load_devices(void) {
    device_count = 0;
    FILE *file = fopen(devices_path, "r");
    if (file == NULL) return;
    char line[256];
    while (device_count < MAX_DEVICES && fgets(line, sizeof line, file) != NULL) {
        Device *device = &devices[device_count];
        line[strcspn(line, "\r\n")] = 0;
        char *id = strtok(line, "\t"), *name = strtok(NULL, "\t"), *code = strtok(NULL, "\t");
        if (id == NULL || name == NULL || code == NULL) continue;
        snprintf(device->id, sizeof device->id, "%s", id);
        snprintf(device->name, sizeof device->name, "%s", name);
        snprintf(device->code, sizeof device->code, "%s", code);
        device_count++;
    }
    fclose(file);
}

static void save_devices(void) {
    FILE *file = fopen(devices_path, "w");
    if (file == NULL) return;
    for (int i = 0; i < device_count; i++)
        fprintf(file, "%s\t%s\t%s\n", devices[i].id, devices[i].name, devices[i].code);
    fclose(file);
}

/* This phone's pairing hint: a short code derived from its id and fingerprint (FNV-1a). */
static void make_hint(void) {
    static const char alphabet[] = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
    uint64_t h = 1469598103934665603ULL;
    const char *parts[] = {device_id, "/", fingerprint};
    for (int k = 0; k < 3; k++)
        for (const unsigned char *p = (const unsigned char *) parts[k]; *p; p++) {
            h ^= *p;
            h *= 1099511628211ULL;
        }
    for (int i = 0, j = 0; i < 8; i++) {
        if (i == 4) hint[j++] = '-';
        hint[j++] = alphabet[(h >> (5 * i)) & 31];
        hint[j] = 0;
    }
}

/* Reports the PC list through NativeCallback.onDevicesChanged, outside the lock. */
static void report_devices(JNIEnv *env) {
    char json[MAX_DEVICES * 160 + 8];
    pthread_mutex_lock(&lock);
    jobject target = callback == NULL ? NULL : (*env)->NewLocalRef(env, callback);
    devices_json(json, sizeof json);
    pthread_mutex_unlock(&lock);
    if (target == NULL) return;
    jclass type = (*env)->GetObjectClass(env, target);
    jmethodID method = (*env)->GetMethodID(env, type, "onDevicesChanged", "(Ljava/lang/String;)V");
    if (method != NULL) {
        jstring text = (*env)->NewStringUTF(env, json);
        (*env)->CallVoidMethod(env, target, method, text);
        (*env)->DeleteLocalRef(env, text);
    }
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, target);
}

static jstring error_json(JNIEnv *env, const char *error) {
    char out[128] = "{\"ok\":false,\"error\":";
    append_json_string(out, sizeof out, error);
    append(out, sizeof out, "}");
    return (*env)->NewStringUTF(env, out);
}

/* The files dir of the context, from context.getFilesDir().getAbsolutePath(). */
static void files_dir(JNIEnv *env, jobject context, char *buf, size_t size) {
    buf[0] = 0;
    if (context == NULL) return;
    jclass contextType = (*env)->GetObjectClass(env, context);
    jmethodID getFilesDir = (*env)->GetMethodID(env, contextType, "getFilesDir", "()Ljava/io/File;");
    jobject dir = getFilesDir == NULL ? NULL : (*env)->CallObjectMethod(env, context, getFilesDir);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (dir != NULL) {
        jclass fileType = (*env)->GetObjectClass(env, dir);
        jmethodID getPath = (*env)->GetMethodID(env, fileType, "getAbsolutePath", "()Ljava/lang/String;");
        jstring path = (jstring) (*env)->CallObjectMethod(env, dir, getPath);
        copy_jstring(env, path, buf, size);
    }
}

JNIEXPORT jstring JNICALL Java_com_rc_android_nativebridge_RcNative_nativeInit(
        JNIEnv *env, jobject self, jobject context, jstring deviceId, jstring deviceFingerprint,
        jobject nativeCallback) {
    char dir[900];
    char id[128];
    copy_jstring(env, deviceId, id, sizeof id);
    if (id[0] == 0) return error_json(env, "missing_device_id");
    files_dir(env, context, dir, sizeof dir);
    pthread_mutex_lock(&lock);
    snprintf(device_id, sizeof device_id, "%s", id);
    copy_jstring(env, deviceFingerprint, fingerprint, sizeof fingerprint);
    if (callback != NULL) (*env)->DeleteGlobalRef(env, callback);
    callback = nativeCallback == NULL ? NULL : (*env)->NewGlobalRef(env, nativeCallback);
    snprintf(devices_path, sizeof devices_path, "%s/rc_devices.tsv", dir[0] ? dir : ".");
    load_devices();
    make_hint();
    initialized = 1;
    char out[512] = "{\"ok\":true,\"deviceId\":";
    append_json_string(out, sizeof out, device_id);
    append(out, sizeof out, ",\"hint\":");
    append_json_string(out, sizeof out, hint);
    snprintf(out + strlen(out), sizeof out - strlen(out), ",\"devices\":%d}", device_count);
    pthread_mutex_unlock(&lock);
    report_devices(env);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeSetDeviceName(
        JNIEnv *env, jobject self, jstring name) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, name, device_name, sizeof device_name);
    pthread_mutex_unlock(&lock);
}

/*
 * Pairs the PC whose code was pasted. Spaces and dashes are dropped and letters upper-cased; the
 * rest must be 6 to 32 letters or digits. Pasting a paired PC's code again answers that PC.
 */
JNIEXPORT jstring JNICALL Java_com_rc_android_nativebridge_RcNative_nativePasteCode(
        JNIEnv *env, jobject self, jstring pasted) {
    char raw[256], code[40];
    size_t n = 0;
    copy_jstring(env, pasted, raw, sizeof raw);
    for (const unsigned char *p = (const unsigned char *) raw; *p; p++) {
        if (*p == ' ' || *p == '-' || *p == '\t' || *p == '\n' || *p == '\r') continue;
        if (!isalnum(*p) || n >= 32) return error_json(env, "invalid_code");
        code[n++] = (char) toupper(*p);
    }
    code[n] = 0;
    if (n < 6) return error_json(env, "invalid_code");
    pthread_mutex_lock(&lock);
    if (!initialized) {
        pthread_mutex_unlock(&lock);
        return error_json(env, "not_initialized");
    }
    int index = -1;
    for (int i = 0; i < device_count; i++)
        if (strcmp(devices[i].code, code) == 0) index = i;
    int added = index < 0;
    if (added) {
        if (device_count == MAX_DEVICES) {
            pthread_mutex_unlock(&lock);
            return error_json(env, "too_many_devices");
        }
        index = device_count++;
        Device *device = &devices[index];
        snprintf(device->code, sizeof device->code, "%s", code);
        snprintf(device->id, sizeof device->id, "pc-%s", code);
        for (char *p = device->id; *p; p++) *p = (char) tolower((unsigned char) *p);
        snprintf(device->name, sizeof device->name, "PC %s", code);
        save_devices();
    }
    char out[256] = "{\"ok\":true,\"added\":";
    append(out, sizeof out, added ? "true" : "false");
    append(out, sizeof out, ",\"device\":");
    append_device(out, sizeof out, &devices[index]);
    append(out, sizeof out, "}");
    pthread_mutex_unlock(&lock);
    if (added) report_devices(env);
    return (*env)->NewStringUTF(env, out);
}

/*
 * Runs a call on the paired PC named by its id or code. No PC can be reached from here, so a
 * known PC answers device_offline, telling whether a wake-up was sent (not when skipWakeup).
 */
JNIEXPORT jstring JNICALL Java_com_rc_android_nativebridge_RcNative_nativeExec(
        JNIEnv *env, jobject self, jstring target, jstring passcode, jstring preDial,
        jboolean skipWakeup) {
    char name[128];
    copy_jstring(env, target, name, sizeof name);
    pthread_mutex_lock(&lock);
    if (!initialized) {
        pthread_mutex_unlock(&lock);
        return error_json(env, "not_initialized");
    }
    int index = -1;
    for (int i = 0; i < device_count; i++)
        if (strcmp(devices[i].id, name) == 0 || strcasecmp(devices[i].code, name) == 0) index = i;
    if (index < 0) {
        pthread_mutex_unlock(&lock);
        return error_json(env, "unknown_device");
    }
    char out[256] = "{\"ok\":false,\"error\":\"device_offline\",\"id\":";
    append_json_string(out, sizeof out, devices[index].id);
    append(out, sizeof out, skipWakeup ? ",\"wakeupSent\":false}" : ",\"wakeupSent\":true}");
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeSetPrimaryRelay(
        JNIEnv *env, jobject self, jstring url) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, url, relay_url, sizeof relay_url);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeOnForeground(
        JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    foreground = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeOnBackground(
        JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    foreground = 0;
    pthread_mutex_unlock(&lock);
}

/* A scan of the local subnets: no PC answers here, so the list is reported as it stands. */
JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeTriggerScan(
        JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int ready = initialized;
    pthread_mutex_unlock(&lock);
    if (ready) report_devices(env);
}

/* A new network means a new scan. */
JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeNetworkChanged(
        JNIEnv *env, jobject self) {
    Java_com_rc_android_nativebridge_RcNative_nativeTriggerScan(env, self);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeSetSelfForm(
        JNIEnv *env, jobject self, jint form) {
    pthread_mutex_lock(&lock);
    self_form = form;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_rc_android_nativebridge_RcNative_nativeSetLocalSubnets(
        JNIEnv *env, jobject self, jstring cidrs) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, cidrs, local_subnets, sizeof local_subnets);
    pthread_mutex_unlock(&lock);
}
