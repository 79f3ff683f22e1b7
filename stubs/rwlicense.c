/*
 * Stand-in for the maker's native licensing library and the program's native logger, neither of
 * which can be had here. It licenses nothing: every validation is refused, and the licence dialog
 * only says that no licence can be acquired. Built by the Maven build into target/native.
 */
#include <jni.h>
#include <stdio.h>

/* The level that TeciLogging last handed to the native logger. */
static jint s_nativeLevel;

JNIEXPORT jlong JNICALL Java_melvotra_license3_RockWareLicense_LicObjCreate(JNIEnv *env, jclass cls) {
  return 1;
}

JNIEXPORT void JNICALL Java_melvotra_license3_RockWareLicense_LicObjDestroy(JNIEnv *env, jclass cls, jlong handle) {
}

JNIEXPORT void JNICALL Java_melvotra_license3_RockWareLicense_DoLicensing(JNIEnv *env, jclass cls, jlong handle) {
  fprintf(stderr, "Licensing stand-in: no licence can be acquired here.\n");
  fflush(stderr);
}

JNIEXPORT void JNICALL Java_melvotra_license3_RockWareLicense_RemoveLicense(JNIEnv *env, jclass cls, jlong handle) {
}

/* Always refuses: isValid is 0 and pbOut is left without an answer. */
JNIEXPORT void JNICALL Java_melvotra_license3_RockWareLicense_MyValidateLicense(JNIEnv *env, jclass cls, jlong handle, jobject lic) {
  jfieldID isValid = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, lic), "isValid", "I");
  (*env)->SetIntField(env, lic, isValid, 0);
}

JNIEXPORT void JNICALL Java_melvotra_io_TeciLogging_setNativeLevel(JNIEnv *env, jclass cls, jint level) {
  s_nativeLevel = level;
}
