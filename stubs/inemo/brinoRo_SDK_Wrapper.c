/*
 * STAND-IN for the brinoRo iNemo SDK (native library brinoRo_SDK_Wrapper).
 *
 * Not the ST/brinoRo SDK: a small simulated iNemo for machines without the
 * device. It implements the ten JNI functions that brinoRo.INemo2SDKWrapper
 * declares. The simulated unit lies still: acceleration about (0, 0, 1000) mg,
 * angular rate about 0 deg/s, a constant magnetic field, ~1013 mbar, ~23 degC,
 * each with small noise. While acquiring, frames fall due in real time at the
 * set output frequency from START into a buffer of DATABUFFERSIZE frames.
 * Return codes are those of brinoRo.enums.DeviceError.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* brinoRo.enums.DeviceError */
#define ERROR_NONE 0
#define ERROR_INVALID_HANDLE 1
#define ERROR_INVALID_PARAMETER 3
#define ERROR_ON_SET_DEVICE_FUNCTION 6
#define ERROR_CMD_UNKWOUN 11
#define ERROR_GET_INFO_UNKWOUN 12
#define ERROR_NO_FRAME_DATA_RECEIVED 14

/* brinoRo.enums.DeviceCommand */
enum { CMD_START_ACQUISTION = 1, CMD_STOP_ACQUISTION, CMD_TRACE_ON, CMD_TRACE_OFF,
       CMD_RESET_BOARD, CMD_ENTER_DFU_MODE, CMD_LED_ON, CMD_LED_OFF };

/* brinoRo.enums.OUTPUT_DATA (equal to the FRAME_VALID_FIELD bits) */
#define DATA_ACC 0x01
#define DATA_GYRO 0x02
#define DATA_MAG 0x04
#define DATA_PRESS 0x08
#define DATA_TEMP 0x10
#define DATA_ALL 0x1F

static const int frequencies[] = { 1, 10, 25, 30, 50, 100, 400 }; /* OUTPUT_FREQ */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int lastHandle = 0;
static int handle = -1;         /* the open handle, -1 when disconnected */
static long bufferSize = 1024;  /* DATABUFFERSIZE */
static int mode, data, frequency, type, samples;
static int acquiring;
static double startMs;          /* time of START */
static long produced;           /* frames fallen due since START */
static long next;               /* number of the next frame to read */
static unsigned int noiseState = 2463534242u;

static double nowMs(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000.0 + ts.tv_nsec / 1e6;
}

/* uniform noise in <-amplitude, amplitude> (xorshift32) */
static int noise(int amplitude)
{
    noiseState ^= noiseState << 13;
    noiseState ^= noiseState >> 17;
    noiseState ^= noiseState << 5;
    return (int) (noiseState % (unsigned int) (2 * amplitude + 1)) - amplitude;
}

/* power-on state: acquisition stopped, raw mode, all sensors, 50 Hz, continuous */
static void resetDevice(void)
{
    acquiring = 0;
    produced = next = 0;
    mode = 0x01;       /* BRINORO_OUTPUT_MODE_RAW */
    data = DATA_ALL;
    frequency = 50;
    type = 0;          /* BRINORO_OUTPUT_TYPE_USB */
    samples = 0;       /* continuous */
}

/* Lets the frames that are due fall into the buffer, dropping the oldest when full. */
static void updateBuffer(void)
{
    if (acquiring) {
        long due = (long) floor((nowMs() - startMs) * frequency / 1000.0) + 1;
        if (samples > 0 && due >= samples) {
            due = samples;
            acquiring = 0;
        }
        produced = due;
    }
    if (produced - next > bufferSize) next = produced - bufferSize;
}

static int validHandle(jint h)
{
    return handle != -1 && h == handle;
}

static long parseLong(const char *conn, const char *key, long def)
{
    const char *p = strstr(conn, key);
    return p ? atol(p + strlen(key)) : def;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1Connect(JNIEnv *env, jclass cls, jstring connectionString)
{
    const char *conn = (*env)->GetStringUTFChars(env, connectionString, NULL);
    char port[256] = "";
    const char *pn = strstr(conn, "PN=");
    if (pn != NULL) sscanf(pn + 3, "%255[^,}]", port);
    long size = parseLong(conn, "DATABUFFERSIZE=", 1024);
    (*env)->ReleaseStringUTFChars(env, connectionString, conn);

    pthread_mutex_lock(&lock);
    jint ret = -1;
    if (handle == -1 && port[0] != '\0' && access(port, F_OK) == 0 && size > 0) {
        handle = ++lastHandle;
        bufferSize = size;
        resetDevice();
        ret = handle;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1Disconnect(JNIEnv *env, jclass cls, jint h)
{
    pthread_mutex_lock(&lock);
    jint ret = ERROR_INVALID_HANDLE;
    if (validHandle(h)) {
        handle = -1;
        ret = ERROR_NONE;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1IsConnect(JNIEnv *env, jclass cls, jint h)
{
    pthread_mutex_lock(&lock);
    jint ret = validHandle(h);
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1Identify(JNIEnv *env, jclass cls, jint h)
{
    pthread_mutex_lock(&lock);
    jint ret = validHandle(h) ? ERROR_NONE : ERROR_INVALID_HANDLE;
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1Command(JNIEnv *env, jclass cls, jint h, jint command)
{
    pthread_mutex_lock(&lock);
    jint ret = ERROR_NONE;
    if (!validHandle(h)) {
        ret = ERROR_INVALID_HANDLE;
    } else {
        switch (command) {
        case CMD_START_ACQUISTION:
            acquiring = 1;
            startMs = nowMs();
            produced = next = 0;
            break;
        case CMD_STOP_ACQUISTION:
            updateBuffer();
            acquiring = 0;
            break;
        case CMD_RESET_BOARD: /* reboot */
        case CMD_ENTER_DFU_MODE:
            resetDevice();
            break;
        case CMD_TRACE_ON: /* nothing to show: the LED and the trace buffer are not simulated */
        case CMD_TRACE_OFF:
        case CMD_LED_ON:
        case CMD_LED_OFF:
            break;
        default: ret = ERROR_CMD_UNKWOUN;
        }
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

static jint intField(JNIEnv *env, jobject obj, const char *name)
{
    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    return (*env)->GetIntField(env, obj, fid);
}

static void setIntField(JNIEnv *env, jobject obj, const char *name, jint value)
{
    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    (*env)->SetIntField(env, obj, fid, value);
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1SetOutput(JNIEnv *env, jclass cls, jint h, jobject output)
{
    int newFreq = intField(env, output, "frequency");
    int newData = intField(env, output, "data");
    int newSamples = intField(env, output, "samples");
    int freqOk = 0;
    for (size_t i = 0; i < sizeof(frequencies) / sizeof(frequencies[0]); i++)
        if (frequencies[i] == newFreq) freqOk = 1;

    pthread_mutex_lock(&lock);
    jint ret = ERROR_NONE;
    if (!validHandle(h)) {
        ret = ERROR_INVALID_HANDLE;
    } else if (!freqOk || newData == 0 || (newData & ~DATA_ALL) != 0 || newSamples < 0) {
        ret = ERROR_INVALID_PARAMETER;
    } else if (acquiring) {
        ret = ERROR_ON_SET_DEVICE_FUNCTION; /* the output is set while the acquisition is stopped */
    } else {
        mode = intField(env, output, "mode");
        data = newData;
        frequency = newFreq;
        type = intField(env, output, "type");
        samples = newSamples;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1GetOutput(JNIEnv *env, jclass cls, jint h, jobject output)
{
    pthread_mutex_lock(&lock);
    jint ret = ERROR_INVALID_HANDLE;
    if (validHandle(h)) {
        setIntField(env, output, "mode", mode);
        setIntField(env, output, "data", data);
        setIntField(env, output, "frequency", frequency);
        setIntField(env, output, "type", type);
        setIntField(env, output, "samples", samples);
        ret = ERROR_NONE;
    }
    pthread_mutex_unlock(&lock);
    return ret;
}

static jobject newComponent(JNIEnv *env, int x, int y, int z)
{
    jclass cc = (*env)->FindClass(env, "brinoRo/Component");
    jobject c = (*env)->NewObject(env, cc, (*env)->GetMethodID(env, cc, "<init>", "()V"));
    (*env)->SetShortField(env, c, (*env)->GetFieldID(env, cc, "x", "S"), (jshort) x);
    (*env)->SetShortField(env, c, (*env)->GetFieldID(env, cc, "y", "S"), (jshort) y);
    (*env)->SetShortField(env, c, (*env)->GetFieldID(env, cc, "z", "S"), (jshort) z);
    return c;
}

static void setComponent(JNIEnv *env, jobject frame, const char *name, jobject c)
{
    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, frame), name, "LbrinoRo/Component;");
    (*env)->SetObjectField(env, frame, fid, c);
}

static void setShortField(JNIEnv *env, jobject obj, const char *name, int value)
{
    jfieldID fid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "S");
    (*env)->SetShortField(env, obj, fid, (jshort) value);
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1GetDataSample(JNIEnv *env, jclass cls, jint h, jobject frame)
{
    pthread_mutex_lock(&lock);
    if (!validHandle(h)) {
        pthread_mutex_unlock(&lock);
        return ERROR_INVALID_HANDLE;
    }
    updateBuffer();
    if (next >= produced) {
        pthread_mutex_unlock(&lock);
        return ERROR_NO_FRAME_DATA_RECEIVED;
    }
    long n = next++;
    int d = data;
    int timeStamp = (int) (n * 1000 / frequency);
    int size = 4; /* time stamp */
    if (d & DATA_ACC) setComponent(env, frame, "accelerometer", newComponent(env, noise(6), noise(6), 1000 + noise(6))), size += 6;
    if (d & DATA_GYRO) setComponent(env, frame, "gyroscope", newComponent(env, noise(1), noise(1), noise(1))), size += 6;
    if (d & DATA_MAG) setComponent(env, frame, "magnetometer", newComponent(env, 200 + noise(3), noise(3), -420 + noise(3))), size += 6;
    if (d & DATA_PRESS) setShortField(env, frame, "pressure", 10130 + noise(2)), size += 2;
    if (d & DATA_TEMP) setShortField(env, frame, "temperature", 230 + noise(1)), size += 2;
    pthread_mutex_unlock(&lock);

    setIntField(env, frame, "size", size);
    setIntField(env, frame, "validFields", d);
    setIntField(env, frame, "sampleTimeStamp", timeStamp);
    return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1GetBufferUsage(JNIEnv *env, jclass cls, jint h, jint buffer)
{
    double usage = 0;
    pthread_mutex_lock(&lock);
    jint ret = ERROR_NONE;
    if (!validHandle(h)) {
        ret = ERROR_INVALID_HANDLE;
    } else if (buffer == 0) { /* BRINORO_BUFFER_DATA_SAMPLE */
        updateBuffer();
        usage = (produced - next) * 100.0 / bufferSize;
    } else if (buffer != 1) { /* BRINORO_BUFFER_TRACE stays empty */
        ret = ERROR_INVALID_PARAMETER;
    }
    pthread_mutex_unlock(&lock);
    if (ret == ERROR_NONE)
        (*env)->SetStaticDoubleField(env, cls, (*env)->GetStaticFieldID(env, cls, "bufferUsage", "D"), usage);
    return ret;
}

JNIEXPORT jint JNICALL Java_brinoRo_INemo2SDKWrapper_BRINORO_1GetInfoText(JNIEnv *env, jclass cls, jint h, jint infoType, jstring text)
{
    static const char *texts[] = {
        "MCU ID: SIMULACE-0001 (náhrada zařízení iNemo)",
        "Firmware: náhrada brinoRo SDK 1.0",
        "Hardware: simulované iNemo bez zařízení",
        "AHRS knihovna: není (náhrada)"
    };
    pthread_mutex_lock(&lock);
    jint ret = !validHandle(h) ? ERROR_INVALID_HANDLE
             : (infoType < 1 || infoType > 4) ? ERROR_GET_INFO_UNKWOUN : ERROR_NONE;
    pthread_mutex_unlock(&lock);
    if (ret == ERROR_NONE)
        (*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "infoText", "Ljava/lang/String;"),
                                     (*env)->NewStringUTF(env, texts[infoType - 1]));
    return ret;
}
