// The addresses ContentStorage asks for: those of the stand-in servers in stubs/server, all under
// one base address taken from $TETOEN_SERVER (default: this machine, port 8089).
#include <jni.h>
#include <cstdlib>
#include <string>

static jstring address(JNIEnv *env, const char *path) {
    const char *base = std::getenv("TETOEN_SERVER");
    std::string url = (base != nullptr && *base != '\0') ? base : "http://localhost:8089/";
    if (url.back() != '/') url += '/';
    return env->NewStringUTF((url + path).c_str());
}

// The key server's base: the app appends get_key and getKeyByID.
extern "C" JNIEXPORT jstring JNICALL
Java_com_tellezo_tetoen_Helper_ContentStorage_stringFromJNI(JNIEnv *env, jclass) {
    return address(env, "");
}

// The translation address: the app appends key=…&text=…&lang=…
extern "C" JNIEXPORT jstring JNICALL
Java_com_tellezo_tetoen_Helper_ContentStorage_stringUrl(JNIEnv *env, jclass) {
    return address(env, "translate?");
}

// The dictionary address: the app appends from=…&dest=…&format=json&phrase=…
extern "C" JNIEXPORT jstring JNICALL
Java_com_tellezo_tetoen_Helper_ContentStorage_stringDict(JNIEnv *env, jclass) {
    return address(env, "dictionary?");
}
