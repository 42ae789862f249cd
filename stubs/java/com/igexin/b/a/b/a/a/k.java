// Stand-in for an obfuscated data class of the Getui push SDK (not served): a packet read from the push socket.
package com.igexin.b.a.b.a.a;

public class k {
}
