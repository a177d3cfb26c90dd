// Stand-in for the yzq zxing scanner's Constant (library not served): the result extra's name.
package com.yzq.zxinglibrary.common;

public final class Constant {
    public static final String CODED_CONTENT = "codedContent";

    private Constant() {
    }
}
