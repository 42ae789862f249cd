// Stand-in for an obfuscated entity class of the Getui push SDK (not served): a unit the socket layer reports as sent.
package com.igexin.b.a.b;

public class e {
}
