/*
 * Exposes one shared instance whose methods pass their arguments straight to the object returned
 * by h.g.a.a.e0(), except a, m and n, which create a new h.g.a.c_2 for each call. Results mostly
 * come back through the listener argument; only a and n return a value, taken unchanged from the
 * forwarded call. The methods p and u pick which forwarded call to make from an enum value.
 */
package com.zaltatro.kgmusicsdk;

import android.content.Context;

public class KGMusicSDK {
    /**
     * Holds the shared instance, null until v first runs.
     */
    public static KGMusicSDK a_4 = null;

    public KGMusicSDK() {
    }
    /**
     * The unlocked check skips locking once the instance exists; the second check inside the lock
     * stops a thread that waited on the lock from creating another instance.
     */
    public static KGMusicSDK v() {
        if(a_4 == null) {
            synchronized (KGMusicSDK.class) {
                if(a_4 == null) {
                    a_4 = new KGMusicSDK();
                }
            }
        }
        return a_4;
    }

    /**
     * A new c_2 is built on each call, so this class keeps no c_2 state between calls to a, m and
     * n.
     */
    public boolean a(Context context, String key, String value) {
        return new h.g.a.c_2().d(context, key, value);
    }

    public void b(String s, String fileHash, a listener) {
        h.g.a.a.e0().O(s, fileHash, listener);
    }

    public void c(int id, int page, int pageSize, a listener) {
        h.g.a.a.e0().k(id, page, pageSize, listener);
    }

    public void d(int id, a listener) {
        h.g.a.a.e0().C(id, listener);
    }

    public void e(a listener) {
        h.g.a.a.e0().p(listener);
    }

    public void f(int id, int type, int page, a listener) {
        h.g.a.a.e0().B(id, type, page, listener);
    }

    public void g(int id, int type, int page, int pageSize, a listener) {
        h.g.a.a.e0().j(id, type, page, pageSize, listener);
    }

    public void h(String s, int id, String type, a listener) {
        h.g.a.a.e0().s(s, id, type, listener);
    }

    public void i(String id, a listener) {
        h.g.a.a.e0().N(id, listener);
    }

    public void j(String s, String type, a listener) {
        h.g.a.a.e0().X(s, type, listener);
    }

    public void k(String id, String type, boolean flag, a listener) {
        h.g.a.a.e0().v(id, type, flag, listener);
    }

    public void l(String id, String type, String extra, a listener) {
        h.g.a.a.e0().G(id, type, extra, listener);
    }


    public void m(Context context, String phone, a listener) {
        new h.g.a.c_2().c(context, phone, listener);
    }

    public int n(Context context, String phone, String code) {
       return new h.g.a.c_2().e(context, phone, code);
    }

    /**
     * Pushes the app id and key as fixed strings, then the given user id, token and name, each
     * through its own setter on e0().
     */
    public void o(String userId, String token, String username) {
        h.g.a.a.e0().q("YOUR_APP_ID");
        h.g.a.a.e0().E("YOUR_APP_KEY");
        h.g.a.a.e0().Z(userId);
        h.g.a.a.e0().V(token);
        h.g.a.a.e0().R(username);
    }

    /**
     * Unmatched constants do nothing, and a null type throws NullPointerException when the switch
     * reads it. The hot-special case makes the same call as q(1, 30, listener).
     */
    public void p(b_2 type, a listener) {
        switch (type) {
            case KGMusicMediaTypeRecommendFM:
                h.g.a.a.e0().U(listener);
                break;
            case KGMusicMediaTypeHotSpecial:
                h.g.a.a.e0().l(1, 30, listener);
                break;
            case KGMusicMediaTypeCloudList:
                h.g.a.a.e0().D(listener);
                break;
            case KGMusicMediaTypeRank:
                h.g.a.a.e0().Q(listener);
                break;
            case KGMusicMediaTypeDailyRecommend:
                h.g.a.a.e0().K(listener);
                break;
        }
    }

    public void q(int page, int pageSize, a listener) {
        h.g.a.a.e0().l(page, pageSize, listener);
    }

    public void r(int id, int page, int pageSize, int count, a listener) {
        h.g.a.a.e0().A(id, page, pageSize, count, listener);
    }

    public void s(int id, int page, int count, a listener) {
        h.g.a.a.e0().J(id, page, count, listener);
    }

    public void t(String id, a listener) {
        h.g.a.a.e0().W(id, listener);
    }


    /**
     * All four search types pass the same query and paging arguments and differ only in which e0()
     * method receives them; other constants and null behave as in p.
     */
    public void u(c_2 type, String s, int page, int pageSize, a listener) {
        switch (type) {
            case KGMusicSearchTypeSingleSong:
                h.g.a.a.e0().M(s, page, pageSize, listener);
                break;
            case KGMusicSearchTypeAlbum:
                h.g.a.a.e0().r(s, page, pageSize, listener);
                break;
            case KGMusicSearchTypeSpecial:
                h.g.a.a.e0().S(s, page, pageSize, listener);
                break;
            case KGMusicSearchTypeLyrics:
                h.g.a.a.e0().F(s, page, pageSize, listener);
                break;
        }
    }
}
