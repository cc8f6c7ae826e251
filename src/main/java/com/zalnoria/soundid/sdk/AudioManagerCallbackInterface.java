package com.zalnoria.soundid.sdk;

/**
 * Implementers must provide every method. Overloads share one-letter names and differ only in
 * parameter types, so the argument types pick the callback.
 */
public interface AudioManagerCallbackInterface {

    void a(int code);

    void a(int code, float value);

    void a(int code, int value);

    void a(int code, String text);

    void a(int code, String first, String second);

    void a(int code, boolean flag);

    void a(boolean flag);

    void b(int code);

    void b(int code, int value);

    void b(int code, boolean flag);

    void b(boolean flag);

    void c(int code);

    void c(int code, int value);

    void c(int code, boolean flag);

    void c(boolean flag);

    void d(int code);

    void e(int code);

    void f(int code);

    void g(int code);

    void h(int code);

    void i(int code);

    void j(int code);

    void k(int code);

    void l(int code);

    void m(int code);

    void n(int code);

    void o(int code);

    void p(int code);
}
