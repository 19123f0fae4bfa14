package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {

        public static int done = 0x7f130055;
        public static int go = 0x7f130070;
        public static int next = 0x7f130116;
        public static int search = 0x7f130270;
        public static int send = 0x7f130275;

        private string() {}
    }
}
