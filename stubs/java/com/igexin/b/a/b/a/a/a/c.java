// Stand-in for an obfuscated listener of the Getui push SDK (not served): socket read, error and sent callbacks.
package com.igexin.b.a.b.a.a.a;

import com.igexin.b.a.b.a.a.k;
import com.igexin.b.a.b.e;

public interface c {

    void a(k data);

    void a(Exception exc);

    void a(e entity);
}
