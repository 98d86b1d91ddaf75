// Stand-in for the native text renderer library: sizes text by its length and draws one dark box per word.
#include <jni.h>

static void extent(JNIEnv *env, jstring text, jint size, jint *e)
{
    e[0] = (*env)->GetStringLength(env, text) * size * 3 / 5;
    e[1] = size * 6 / 5;
    e[2] = size;
    e[3] = size * 3 / 2;
    e[4] = size * 5 / 4;
}

JNIEXPORT void JNICALL Java_com_veltenia_hisnulmuslim_text_NativeRenderer_loadFont(JNIEnv *env, jclass cls, jbyteArray bytes)
{
    // The boxes need no font.
}

JNIEXPORT jintArray JNICALL Java_com_veltenia_hisnulmuslim_text_NativeRenderer_getTextExtent(JNIEnv *env, jclass cls, jstring text, jint size)
{
    jint e[5];
    jintArray ret = (*env)->NewIntArray(env, 5);
    extent(env, text, size, e);
    (*env)->SetIntArrayRegion(env, ret, 0, 5, e);
    return ret;
}

JNIEXPORT jobject JNICALL Java_com_veltenia_hisnulmuslim_text_NativeRenderer_renderText(JNIEnv *env, jclass cls, jstring text, jint size)
{
    jint e[5];
    extent(env, text, size, e);
    jint w = e[0], h = e[1];
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject config = (*env)->GetStaticObjectField(env, configClass,
            (*env)->GetStaticFieldID(env, configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject bmp = (*env)->CallStaticObjectMethod(env, bitmapClass,
            (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            w, h, config);
    // New int arrays are zero, i.e. transparent; columns under a non-space character turn opaque black.
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    const jchar *chars = (*env)->GetStringChars(env, text, NULL);
    for (jint x = 0; x < w; ++x)
        if (chars[x * 5 / (size * 3)] != ' ')
            for (jint y = 0; y < h; ++y)
                px[y * w + x] = (jint) 0xFF000000;
    (*env)->ReleaseStringChars(env, text, chars);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
            pixels, 0, w, 0, 0, w, h);
    return bmp;
}
