package com.d.lib.aster;

public final class R {
}
