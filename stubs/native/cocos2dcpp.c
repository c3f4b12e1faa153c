/*
 * Stand-in for the game's native library (libcocos2dcpp.so), which holds the game itself: it
 * implements the JniHelper natives that the Java side calls, and prints what each receives.
 */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, const char *name, jstring value)
{
    const char *chars;

    if (value == NULL) {
        printf(" %s=(null)", name);
        return;
    }
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    printf(" %s=%s", name, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_zalrilin_qile_JniHelper_returnLogin(JNIEnv *env, jclass cls)
{
    printf("cocos2dcpp: returnLogin\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zalrilin_qile_JniHelper_saveLoginInfo(JNIEnv *env, jclass cls,
        jstring userId, jstring userName, jstring pwd, jboolean bLogined)
{
    printf("cocos2dcpp: saveLoginInfo");
    print_string(env, "userId", userId);
    print_string(env, "userName", userName);
    print_string(env, "pwd", pwd);
    printf(" bLogined=%s\n", bLogined ? "true" : "false");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_zalrilin_qile_JniHelper_playVideoCallback(JNIEnv *env, jclass cls)
{
    printf("cocos2dcpp: playVideoCallback\n");
    fflush(stdout);
}
