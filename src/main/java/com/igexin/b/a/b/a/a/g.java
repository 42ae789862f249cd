/*
 * Relays callbacks to the enclosing d. Data goes to d.a, an exception is logged before outer.b()
 * runs, and an entity posts empty message 3 on outer.n.
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.a;

class g implements com.igexin.b.a.b.a.a.a.c {
    final d outer;

    g(d outer) {
        this.outer = outer;
    }

    @Override
    public void a(k data) {
        d.a(this.outer, data);
    }

    @Override
    public void a(Exception exc) {
        a.b("S-SM|w ex = " + exc.toString());
        this.outer.b();
    }

    @Override
    public void a(com.igexin.b.a.b.e entity) {
        this.outer.n.sendEmptyMessage(3);
    }
}
