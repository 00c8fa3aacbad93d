package org.cocos2dx.lib;

public final class R
{
    private R(){}

    public static final class string
    {
        public static int done = 2131427381;
        public static int go = 2131427393;
        public static int next = 2131427402;
        public static int search = 2131427411;
        public static int send = 2131427413;

        private string()
        {
        }
    };
}
