package ru.evtatia.sdk.core_api;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099705;
        public static int purple_200 = 2131100515;
        public static int purple_500 = 2131100516;
        public static int purple_700 = 2131100517;
        public static int teal_200 = 2131100614;
        public static int teal_700 = 2131100615;
        public static int white = 2131100620;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131951646;

        private string() {
        }
    }
}
